/*
 * Declares a section element of a report. It covers its named components, fill and border
 * appearance, visibility, and page and row or column breaking. It also covers height, grow and
 * shrink flags, keep-together and repeat flags, and multi-column settings.
 */
package com.jalnetro.report.engine;

import java.awt.Color;

/**
 * Section interface is the public interface to the Section element
 */
public interface Section extends ElementInterface
{
        /**** Element Interface Methods **************************************************/
        /*********************************************************************************/

        public String getName();

        /**** Section Interface Methods **************************************************/
        /*********************************************************************************/

        public Component[] getComponents();

        public Component getComponent(String name);

        public int getFillStyle();

        /**
         * Several setters declare throws Exception while their getters do not, so an
         * implementation may reject values; setFillColor, setBorderColor, setVisible and the flag
         * setters declare no exception.
         */
        public void setFillStyle(int fillStyle) throws Exception;

        public Color getFillColor();

        public void setFillColor(Color color);

        public Color getBorderColor();

        public void setBorderColor(Color color);

        public double getBorderThickness(int border);

        public void setBorderThickness(int border, double thickness) throws Exception;

        public boolean isVisible();

        public void setVisible(boolean visible);

        /**
         * Both force-new settings are ints rather than booleans, and each setter may throw.
         */
        public int getForceNewPage();

        public void setForceNewPage(int value) throws Exception;

        public int getForceNewRowOrColumn();

        public void setForceNewRowOrColumn(int value) throws Exception;

        /**
         * Height is read and written in a unit chosen by the int argument, and column height takes
         * its unit the same way.
         */
        public double getHeight(int unit) throws Exception;

        public void setHeight(int unit, double height) throws Exception;

        public boolean canGrow();

        public void setCanGrow(boolean canGrow);

        public boolean canShrink();

        public void setCanShrink(boolean canShrink);

        public boolean isKeepTogether();

        public void setKeepTogether(boolean flag);

        public boolean isRepeatSection();

        public void setRepeatSection(boolean repeatSection);

        public int getColumns();

        public void setColumns(int columns) throws Exception;

        public double getColumnHeight(int unit);

        public void setColumnHeight(int unit, double size) throws Exception;

        public int getColumnLayout();

        public void setColumnLayout(int layout) throws Exception;

} //end of Section interface
