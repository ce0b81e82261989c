/*
 * Declares a request element. It has named parameters, print and convert targets, a source string,
 * and cache settings made up of a flag, a directory and a URL. Its run method writes to an
 * OutputStream and returns a String.
 */
package com.jalnetro.report.engine;

import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Request interface is the public interface to the Request element
 * 
 * @see com.jalnetro.report.engine.Report
 * @see com.jalnetro.report.engine.Query
 * @see com.jalnetro.report.engine.Parameter
 * @see com.jalnetro.report.engine.PrintTo
 * @see com.jalnetro.report.engine.ConvertTo
 */
public interface Request extends ElementInterface
{
        /**** Element Interface Methods **************************************************/
        /*********************************************************************************/

        public String getName();

        public Parameter[] getParameters();

        public Parameter getParameter(String name);

        public PrintTo[] getPrintTos();

        public PrintTo getPrintTo(String name);

        public ConvertTo[] getConvertTos();

        public ConvertTo getConvertTo(String name);

        /**** Request Interface Methods ***************************************************/
        /*********************************************************************************/

        public String getSource();

        /**
         * Source and each of the three cache settings have a plain getter and setter pair.
         */
        public void setSource(String source);

        public boolean getCached();

        public void setCached(boolean cached);

        public String getCacheDir();

        public void setCacheDir(String cacheDir);

        public String getCacheURL();

        public void setCacheURL(String cacheURL);

        /**
         * Unlike Report.run, this takes request parameters and an output stream, has no properties
         * table, and returns a String.
         */
        public String run(RuntimeInterface vo, com.jalnetro.report.engine.StatusInterface statusInterface,
							 java.util.Hashtable options, Hashtable requestParameters, OutputStream out) throws Exception;
} //end of Request interface
