/*
 * Groups string constants into nested static classes for content paths, XSL records, channel
 * records with their related records, and sites, plus one method that returns the images prefix.
 * Nothing here holds state; each value is a compile-time literal.
 */
package com.brirono.gcc.util.dps;

/**
 * <p>
 * Classe que guarda diferents constants d'usos general en el paquet de
 * continguts.
 * </p>
 * 
 */
public class ContentConstants {

    public static class ContentUtils {
        public static final String static_file_url_path_prefix = "static_files";
        public static final String prefix_url_to_images = "urltoimages";
    }
    
    /**
     * XSL_TYPE_NAME is "XSL" and XSL_CACHE_NAME is "xsl"; a case-sensitive equals treats them as
     * different strings.
     */
    public static class Xsl {
        public static final String XSL_TYPE_NAME = "XSL";
        public static final String XSL_ID = "ID";
        public static final String XSL_FILE = "FICHERO";
        public static final String XSL_CACHE_NAME = "xsl";
        public static final String XSL_NAME = "NOMBRE";
    }
    
    /**
     * CT_NAME and CANAL_XML_NAME both hold "Canals", while CI_CACHE_NAME holds the lowercase
     * "canals". The field keys here carry several prefixes, such as CHANNELINFO-T-CINFO,
     * CHANNELTRAD-ID, CHANNELJS-ID and CHANNEL-CSS-T.
     */
    public static class Canals {
        public static final String CT_NAME = "Canals";
        public static final String CI_CACHE_NAME = "canals";
        public static final String CANAL_GUID_CHANNEL = "guid";
        public static final String CANAL_XML_NAME = "Canals";
        public static final String CI_ID = "CHANNELINFO-T-CINFO-ID";
        public static final String CI_RELATION_TRADUC = "VCMMGMT-CHANNELTRAD-ID";
        public static final String CI_LOCALE = "CHANNELTRAD-ID-CTRAD-LOCALE";
        public static final String CI_NAME_TRADUCIDO =  "CHANNELTRAD-ID-CTRAD-NOMBRE";
        public static final String CI_RELATION_JS = "VCMMGMT-CHANNELJS-ID";
        public static final String CI_JS_FILE = "CHANNELJS-ID-CJS-FILE";
        public static final String CI_RELATION_CSS = "CHANNEL-CSS";
        public static final String CI_PATH_CSS = "CHANNEL-CSS-T-CICS-PATH";
        public static final String CI_CSS_TYPE= "CHANNEL-CSS-T-CICS-TYPE";
        public static final String CI_METAS = "CHANNELINFO-T-CINFO-META";
        public static final String PATH = "CHANNELINFO-T-CINFO-PATH";
        public static final String ASPECTO = "CHANNELINFO-T-CINFO-ASPECTO";
        public static final String URL = "CHANNELINFO-T-CINFO-URL";
        /**
         * URL_TYPE and TIPO_URL hold the same string, so either constant yields the same key.
         */
        public static final String URL_TYPE = "CHANNELINFO-T-CINFO-TIPO";
        public static final String TIPO_URL = "CHANNELINFO-T-CINFO-TIPO";		
		public static final String FRECUENCY = "CHANNELINFO-T-CINFO-FRECUENCIA";
		public static final String DATE_ON_PATH = "CHANNELINFO-T-CINFO-ESCDIRFECHA";
        public static final String CI_JS_HEREDABLE = "CHANNELJS-ID-CJS-HEREDABLE";
        
        /**
         * These codes are strings ("0", "1", "2"), so a numeric value must become a string before
         * it can equal one of them.
         */
        public static class UrlType {
            public static final String None = "0";
            public static final String Url = "1";
            public static final String Separator = "2";
        }
        
        /**
         * relationName and the three field keys below it all contain "CIMAPPS-T".
         */
        public static class Formats {
            public static final String relationName = "VCMMGMT-CIMAPPS-T";
            public static final String typeName = "CIMAPPS-T-CIMP-CTNAME";
            public static final String sourceType = "CIMAPPS-T-CIMP-FORIGEN";
            public static final String destType = "CIMAPPS-T-CIMP-FDESTINO";
        }
        
        public static class DateOnPath {
        	public static final String enabled = "1";
        }
        
    }
    
    public static class Sites {
        public static final String CI_CACHE_NAME = "sites";
    }

    /**
     * The literal is the same text as ContentUtils.prefix_url_to_images but is written separately,
     * so changing one leaves the other as it is.
     */
    public static String getImagesURL() { return "urltoimages"; 
    }

}
