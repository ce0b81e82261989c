/*
 * Turns a component's barcode settings into an okapibarcode Symbol and draws it. symbol() parses
 * barType as a number and lets create() pick the symbology class. It then sets height,
 * wide-to-narrow ratio, PDF417 layout, guard bars, check-digit text, text placement and font, all
 * measured in modules, before setting the content. draw() later scales the Graphics2D so that one
 * module is module() points wide and hands the symbol to a Java2DRenderer. That is why every
 * length given to the symbol is first divided by the module width.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.ElementInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import uk.org.okapibarcode.backend.AustraliaPost;
import uk.org.okapibarcode.backend.AztecCode;
import uk.org.okapibarcode.backend.ChannelCode;
import uk.org.okapibarcode.backend.Codabar;
import uk.org.okapibarcode.backend.CodablockF;
import uk.org.okapibarcode.backend.Code11;
import uk.org.okapibarcode.backend.Code128;
import uk.org.okapibarcode.backend.Code2Of5;
import uk.org.okapibarcode.backend.Code3Of9;
import uk.org.okapibarcode.backend.Code3Of9Extended;
import uk.org.okapibarcode.backend.Code93;
import uk.org.okapibarcode.backend.DataMatrix;
import uk.org.okapibarcode.backend.Ean;
import uk.org.okapibarcode.backend.HumanReadableLocation;
import uk.org.okapibarcode.backend.KixCode;
import uk.org.okapibarcode.backend.MaxiCode;
import uk.org.okapibarcode.backend.MsiPlessey;
import uk.org.okapibarcode.backend.Pdf417;
import uk.org.okapibarcode.backend.Plessey;
import uk.org.okapibarcode.backend.Postnet;
import uk.org.okapibarcode.backend.QrCode;
import uk.org.okapibarcode.backend.RoyalMail4State;
import uk.org.okapibarcode.backend.Symbol;
import uk.org.okapibarcode.backend.Upc;
import uk.org.okapibarcode.backend.UspsOneCode;
import uk.org.okapibarcode.graphics.TextAlignment;
import uk.org.okapibarcode.output.Java2DRenderer;

/**
 * Barcode components: the okapibarcode symbol of a BARCODE_SYMBOLOGY_* code, laid out in modules
 * and drawn with one module the component's x dimension wide.
 */
class Barcodes implements ElementInterface {

	/**
	 * The symbol of the symbology's family, with its check-digit or mode option; null for a code
	 * that okapibarcode cannot draw, or whose check-digit option it cannot make.
	 */
	static Symbol create(int code) {
		// Codes in one case group get the same symbol. Only the Code 11, Code 39, extended Code 39
		// and MSI groups derive an option from the code itself.
		switch (code) {
		case BARCODE_SYMBOLOGY_CODABAR_NO_CHECKSUM:
			return new Codabar();
		case BARCODE_SYMBOLOGY_CODE_11_ONE_MOD11: case BARCODE_SYMBOLOGY_CODE_11_TWO_MOD11:
			Code11 c11 = new Code11();
			// The count is code minus CODE_11_NO_CHECKSUM, so ONE_MOD11 and TWO_MOD11 must sit one
			// and two places after it to give one and two check digits.
			c11.setCheckDigitCount(code - BARCODE_SYMBOLOGY_CODE_11_NO_CHECKSUM);
			return c11;
		case BARCODE_SYMBOLOGY_CODE_128_AUTO_NO_CHECKSUM: case BARCODE_SYMBOLOGY_CODE_128_AUTO_MOD103:
			return new Code128();
		case BARCODE_SYMBOLOGY_CODE_128A_NO_CHECKSUM: case BARCODE_SYMBOLOGY_CODE_128A_MOD103:
			return new Code128(Code128.CodeSet.A);
		case BARCODE_SYMBOLOGY_CODE_128B_NO_CHECKSUM: case BARCODE_SYMBOLOGY_CODE_128B_MOD103:
			return new Code128(Code128.CodeSet.B);
		case BARCODE_SYMBOLOGY_CODE_128C_NO_CHECKSUM: case BARCODE_SYMBOLOGY_CODE_128C_MOD103: case BARCODE_SYMBOLOGY_CODE128C_SWISS_POST:
			return new Code128(Code128.CodeSet.C);
		case BARCODE_SYMBOLOGY_SCC_14_UCC_EAN128_NO_CHECKSUM: case BARCODE_SYMBOLOGY_SCC_14_UCC_EAN128_MOD103:
		case BARCODE_SYMBOLOGY_SSCC_18_NO_CHECKSUM: case BARCODE_SYMBOLOGY_SSCC_18_MOD103:
		case BARCODE_SYMBOLOGY_UCC_EAN_128_NO_CHECKSUM: case BARCODE_SYMBOLOGY_UCC_EAN_128_MOD103:
			Code128 gs1 = new Code128();
			// GS1 mode makes okapibarcode read the content as GS1 element strings rather than
			// plain text.
			gs1.setDataType(Symbol.DataType.GS1);
			return gs1;
		case BARCODE_SYMBOLOGY_CODE_39_NO_CHECKSUM: case BARCODE_SYMBOLOGY_CODE_39_MOD43:
		case BARCODE_SYMBOLOGY_CODE39_FRENCH_POST: case BARCODE_SYMBOLOGY_CODE39_DANISH_POST:
			Code3Of9 c39 = new Code3Of9();
			// Only the MOD43 code turns the check digit on; the other three codes in this group
			// draw Code 39 without one.
			c39.setCheckDigit(code == BARCODE_SYMBOLOGY_CODE_39_MOD43 ? Code3Of9.CheckDigit.MOD43 : Code3Of9.CheckDigit.NONE);
			return c39;
		case BARCODE_SYMBOLOGY_EXTENDED_CODE_39_NO_CHECKSUM: case BARCODE_SYMBOLOGY_EXTENDED_CODE_39_MOD43:
			Code3Of9Extended e39 = new Code3Of9Extended();
			e39.setCheckDigit(code == BARCODE_SYMBOLOGY_EXTENDED_CODE_39_MOD43 ? Code3Of9Extended.CheckDigit.MOD43 : Code3Of9Extended.CheckDigit.NONE);
			return e39;
		case BARCODE_SYMBOLOGY_CODE_93_NO_CHECKSUM: case BARCODE_SYMBOLOGY_CODE_93_MOD47:
		case BARCODE_SYMBOLOGY_FULL_CODE_93_NO_CHECKSUM: case BARCODE_SYMBOLOGY_FULL_CODE_93_MOD47:
			return new Code93();
		case BARCODE_SYMBOLOGY_BOOKLAND: case BARCODE_SYMBOLOGY_BOOKLAND_5: case BARCODE_SYMBOLOGY_BOOKLAND_2:
		case BARCODE_SYMBOLOGY_EAN13: case BARCODE_SYMBOLOGY_EAN13_5: case BARCODE_SYMBOLOGY_EAN13_2:
		case BARCODE_SYMBOLOGY_ISBN: case BARCODE_SYMBOLOGY_ISBN_5: case BARCODE_SYMBOLOGY_ISBN_2:
		case BARCODE_SYMBOLOGY_ISSN: case BARCODE_SYMBOLOGY_ISSN_5: case BARCODE_SYMBOLOGY_ISSN_2:
		case BARCODE_SYMBOLOGY_JAN13: case BARCODE_SYMBOLOGY_JAN13_5: case BARCODE_SYMBOLOGY_JAN13_2:
			return new Ean(Ean.Mode.EAN13);
		case BARCODE_SYMBOLOGY_EAN8: case BARCODE_SYMBOLOGY_EAN8_5: case BARCODE_SYMBOLOGY_EAN8_2:
		case BARCODE_SYMBOLOGY_JAN8: case BARCODE_SYMBOLOGY_JAN8_5: case BARCODE_SYMBOLOGY_JAN8_2:
			return new Ean(Ean.Mode.EAN8);
		case BARCODE_SYMBOLOGY_INDUSTRIAL_2_of_5_NO_CHECKSUM: case BARCODE_SYMBOLOGY_STANDARD_2_of_5_NO_CHECKSUM:
			return new Code2Of5(Code2Of5.ToFMode.INDUSTRIAL);
		case BARCODE_SYMBOLOGY_INTERLEAVED_2_of_5_NO_CHECKSUM: case BARCODE_SYMBOLOGY_ITF5_USPS_TRAY_LABEL: case BARCODE_SYMBOLOGY_ITF5_USPS_SACK_LABEL:
			return new Code2Of5(Code2Of5.ToFMode.INTERLEAVED);
		case BARCODE_SYMBOLOGY_INTERLEAVED_2_of_5_MOD10:
			return new Code2Of5(Code2Of5.ToFMode.INTERLEAVED_WITH_CHECK_DIGIT);
		case BARCODE_SYMBOLOGY_SCC_14_I2_5_NO_CHECKSUM: case BARCODE_SYMBOLOGY_SCC_14_I2_5_MOD10:
			return new Code2Of5(Code2Of5.ToFMode.ITF14);
		case BARCODE_SYMBOLOGY_MATRIX_2_of_5_NO_CHECKSUM:
			return new Code2Of5(Code2Of5.ToFMode.MATRIX);
		case BARCODE_SYMBOLOGY_ITF5_GERMAN_POST_LEITCODE:
			return new Code2Of5(Code2Of5.ToFMode.DP_LEITCODE);
		case BARCODE_SYMBOLOGY_ITF5_GERMAN_POST_IDENTCODE:
			return new Code2Of5(Code2Of5.ToFMode.DP_IDENTCODE);
		case BARCODE_SYMBOLOGY_MSI_CODE_NO_CHECKSUM: case BARCODE_SYMBOLOGY_MSI_CODE_MOD10: case BARCODE_SYMBOLOGY_MSI_CODE_MOD11:
		case BARCODE_SYMBOLOGY_MSI_CODE_MOD11_10: case BARCODE_SYMBOLOGY_MSI_CODE_MOD10_10:
			MsiPlessey msi = new MsiPlessey();
			// The array is indexed by the offset from MSI_CODE_NO_CHECKSUM, so the five MSI
			// constants must run consecutively in this order for each to get its own check scheme.
			msi.setCheckDigit(new MsiPlessey.CheckDigit[] { MsiPlessey.CheckDigit.NONE, MsiPlessey.CheckDigit.MOD10, MsiPlessey.CheckDigit.MOD11,
				MsiPlessey.CheckDigit.MOD11_MOD10, MsiPlessey.CheckDigit.MOD10_MOD10 }[code - BARCODE_SYMBOLOGY_MSI_CODE_NO_CHECKSUM]);
			return msi;
		case BARCODE_SYMBOLOGY_PLESSEY_NO_CHECKSUM: case BARCODE_SYMBOLOGY_PLESSEY_CRC8:
			return new Plessey();
		case BARCODE_SYMBOLOGY_UPCA: case BARCODE_SYMBOLOGY_UPCA_5: case BARCODE_SYMBOLOGY_UPCA_2:
			return new Upc(Upc.Mode.UPCA);
		case BARCODE_SYMBOLOGY_UPCE: case BARCODE_SYMBOLOGY_UPCE_5: case BARCODE_SYMBOLOGY_UPCE_2:
			return new Upc(Upc.Mode.UPCE);
		case BARCODE_SYMBOLOGY_MAXICODE: return new MaxiCode();
		case BARCODE_SYMBOLOGY_PDF417: return new Pdf417();
		case BARCODE_SYMBOLOGY_DATAMATRIX: return new DataMatrix();
		case BARCODE_SYMBOLOGY_PLANET: return new Postnet(Postnet.Mode.PLANET);
		case BARCODE_SYMBOLOGY_POSTNET: return new Postnet(Postnet.Mode.POSTNET);
		case BARCODE_SYMBOLOGY_4STATE: return new UspsOneCode();
		case BARCODE_SYMBOLOGY_4STATE_UK_POST: case BARCODE_SYMBOLOGY_4STATE_SINGAPORE_POST: return new RoyalMail4State();
		case BARCODE_SYMBOLOGY_4STATE_AUSTRALIAN_POST: return new AustraliaPost();
		case BARCODE_SYMBOLOGY_4STATE_KIX_DUTCH_POST: return new KixCode();
		case BARCODE_SYMBOLOGY_QRCODE: return new QrCode();
		case BARCODE_SYMBOLOGY_AZTEC: return new AztecCode();
		case BARCODE_SYMBOLOGY_CODABLOCKF: return new CodablockF();
		case BARCODE_SYMBOLOGY_CHANNELCODE: return new ChannelCode();
		}
		// Any other code, including the -1 that symbol() passes for a non-numeric type, gives
		// null.
		return null;
	}

	/**
	 * One module's width in points: the PDF x dimension for PDF417 when set, else the bar x
	 * dimension, else one point.
	 */
	static double module(ComponentImpl c, Symbol s) throws Exception {
		// PDF417 uses its own x dimension only when it is positive. For example, pdfXDimension 0
		// with barXDimension 0.75 gives 0.75 points.
		double x = s instanceof Pdf417 && c.getPdfXDimension(POINTS) > 0 ? c.getPdfXDimension(POINTS) : c.getBarXDimension(POINTS);
		// A zero or negative width falls back to one point, which keeps the divisions in symbol()
		// and the scale in draw() away from zero.
		return x > 0 ? x : 1;
	}

	/**
	 * The encoded symbol of the value; throws for a code okapibarcode cannot draw, or a value the
	 * symbology cannot hold.
	 */
	static Symbol symbol(ComponentImpl c, String value) throws Exception {
		String type = c.getBarType();
		// Only a trimmed all-digit barType is parsed, so null, blank or "12a" become -1. A digit
		// string too long for an int makes parseInt throw NumberFormatException.
		Symbol s = create(type != null && type.trim().matches("\\d+") ? Integer.parseInt(type.trim()) : -1);
		if (s == null)
			throw new Exception("Barcode symbology '" + type + "' of component '" + c.getName() + "' cannot be drawn.");
		double x = module(c, s);
		if (c.getBarRatio() > 0) {
			try {
				// Reflection is used because only some symbology classes have setModuleWidthRatio.
				// A missing method is ignored, but any other reflection failure reaches the
				// caller.
				s.getClass().getMethod("setModuleWidthRatio", new Class[] { double.class }).invoke(s, new Object[] { Double.valueOf(c.getBarRatio()) });
			} catch (NoSuchMethodException ex) {
				// this symbology has no wide to narrow ratio
			}
		}
		if (s instanceof Pdf417) {
			Pdf417 pdf = (Pdf417) s;
			// PDF417 takes its row height in modules from pdfRowHeight. Columns and rows are left
			// to okapibarcode when they are zero, and the ECC level when it is below zero.
			pdf.setMode(c.isPdfTruncated() ? Pdf417.Mode.TRUNCATED : Pdf417.Mode.NORMAL);
			if (c.getPdfColumns() > 0) pdf.setDataColumns(c.getPdfColumns());
			if (c.getPdfRows() > 0) pdf.setRows(c.getPdfRows());
			if (c.getPdfECCLevel() >= 0) pdf.setPreferredEccLevel(c.getPdfECCLevel());
			pdf.setBarHeight(c.getPdfRowHeight());
			pdf.setReaderInit(c.isPdfInitCharacter());
		} else if (c.getBarHeight(POINTS) > 0)
			s.setBarHeight((int) Math.round(c.getBarHeight(POINTS) / x));
		// check is true unless the checksum is to be hidden. Only UPC, Code 93, Plessey and MSI
		// read it.
		boolean check = !c.isBarTextHideChecksum();
		// Guard extension in rounded modules, so 3 points at a 0.75-point module gives 4; zero or
		// less leaves okapibarcode's default.
		int guard = (int) Math.round(c.getBarGuardLength(POINTS) / x);
		if (s instanceof Upc) {
			((Upc) s).setShowCheckDigit(check);
			if (guard > 0) ((Upc) s).setGuardPatternExtraHeight(guard);
		} else if (s instanceof Ean && guard > 0)
			((Ean) s).setGuardPatternExtraHeight(guard);
		else if (s instanceof Code93)
			((Code93) s).setShowCheckDigits(check);
		else if (s instanceof Plessey)
			((Plessey) s).setCheckDigitInHumanReadableText(check);
		else if (s instanceof MsiPlessey)
			((MsiPlessey) s).setCheckDigitInHumanReadableText(check);
		else if (s instanceof Code11) {
			// '\0' is what the getters return for a missing attribute, and here it means keep
			// okapibarcode's own delimiter.
			if (c.getBarStartCharacter() != '\0') ((Code11) s).setStartDelimiter(Character.valueOf(c.getBarStartCharacter()));
			if (c.getBarStopCharacter() != '\0') ((Code11) s).setStopDelimiter(Character.valueOf(c.getBarStopCharacter()));
		} else if (s instanceof DataMatrix && c.isBarRectangular())
			((DataMatrix) s).setForceMode(DataMatrix.ForceMode.RECTANGULAR);
		// Text is hidden when it is not visible, placed on top only for TEXTPOSITION_TOP, and
		// placed below otherwise.
		s.setHumanReadableLocation(!c.isBarTextVisible() ? HumanReadableLocation.NONE
				: c.getBarTextPosition() == TEXTPOSITION_TOP ? HumanReadableLocation.TOP : HumanReadableLocation.BOTTOM);
		// Any alignment other than left or right centres the text.
		s.setHumanReadableAlignment(c.getBarTextAlignment() == TEXTALIGN_LEFT ? TextAlignment.LEFT
				: c.getBarTextAlignment() == TEXTALIGN_RIGHT ? TextAlignment.RIGHT : TextAlignment.CENTER);
		Font f = c.font();
		// The font size is divided by the module width because draw() scales it back up. A 9-point
		// font with a 0.75-point module becomes 12 modules and is drawn at 9 points.
		s.setFont(f.deriveFont((float) (f.getSize2D() / x)));
		// Content is set last because okapibarcode encodes on setContent, so every option above
		// must already be in place.
		s.setContent(value);
		return s;
	}

	/**
	 * Draws the symbol from the top left of the box, in the component's colour on its background.
	 */
	static void draw(ComponentImpl c, Graphics2D g, Object symbol, Rectangle2D r) throws Exception {
		Symbol s = (Symbol) symbol;
		Color ink = c.getColor(), paper = c.getBackgroundColor();
		// The translate and scale change the Graphics2D that is passed in; ComponentImpl.draw
		// passes a copy made with create() and disposes it afterwards.
		g.translate(r.getX(), r.getY());
		// scaled here rather than by the renderer, which rounds to whole units
		g.scale(module(c, s), module(c, s));
		// Magnification 1 leaves the module-to-point scale to the transform above. Paper is the
		// background colour and ink the component colour, both carried over through their RGB
		// values.
		new Java2DRenderer(g, 1, new uk.org.okapibarcode.graphics.Color(paper.getRGB()), new uk.org.okapibarcode.graphics.Color(ink.getRGB())).render(s);
	}
}
