/*
 * Collects the string names used to look up content types, attributes and relations on content
 * instances, together with a few request and session keys, file extensions and icon names. Classes
 * implement the interface to use the names unqualified, as SalaPremsaUtils does. Fields in an
 * interface are implicitly public, static and final, so every entry here is a constant even where
 * final is not written. Many names share one value, so changing one field leaves its twins
 * unchanged. Literal constants are inlined into callers at compile time, so every class using a
 * changed field must be recompiled.
 */
package com.brirono.gcc.util.content;

public interface NomAtributConstants {

    /**
     * Base URL ending in a slash, so a relative document path can be appended to it without adding
     * a separator.
     */
    public static String WEB_SERVER = "http://10.30.19.11/docs/";

    // Noms dels atributs
    public static String ATTR_CACHE = "cache";
    /**
     * Same value as SITES_XML_NAME, so either name reaches the same content type.
     */
    public static String CT_Sites = "Sites";

    public static String ATTR_TIPUS_SITE = "tipussite";
    public static String FORMATO_DETALLE = "Detall";
    /**
     * The relation name MULTIIDIOMA is also held by SITES_RELATIONS_IDIOMA,
     * CANAL_RELATIONS_IDIOMA, LISTA_CANAL_RELATOR, TBL_SITE, TBL_CANALS and MULTIDIOMA_RELATION;
     * SalaPremsaUtils reads a document's per-language rows through MULTIDIOMA_RELATION.
     */
    public static String RELATION_MULTIIDIOMA = "MULTIIDIOMA";

    public static String RELATION_MULTIIOMA_ORDER = "ordre";
    /**
     * SalaPremsaUtils reads this key on each relation row and compares it, ignoring case, with the
     * string form of the request locale to pick the row for the current language.
     */
    public static String RELATION_MULTIIOMA_IDIOMA = "idioma";
    public static String RELATION_MULTIIOMA_PUBLICABLE = "pub";
    /**
     * Holds the same flag value as VALUE_PUBLICABLE; reference it with its mixed-case spelling
     * exactly as declared.
     */
    public static String RELATION_MULTIIOMA_PUBLICAble_TRUE = "S";


    public static String CT_DEFINICIO_XML = "gcc_cm_def_xml";

    public static String ATTR_MAXIM = "maxim";
    public static String ATTR_QUERY = "query";
    /**
     * These pagination keys differ in value from MAX_ELEM_PAGINA_ATTRIBUTE, PRIMER_ELEMENTO,
     * PAGINACION_FLAG and PAGINACION_PAGINACION further down, so the two sets are not
     * interchangeable when reading stored attributes.
     */
    public static String ATTR_PAGINACIO = "paginacio";
    public static String ATTR_PAG_ELEMENT_INICI = "paginacio_element_inici";
    public static String ATTR_PAGINACIO_PAGINES = "paginacio_pagines";
    public static String ATTR_ELEMENTS_PER_PAGINA = "elements_x_pagina";
    public static String ATTR_PAGINACIO_ELEMENTS = "gcc_cm_paginacio_elements";
    public static String ATTR_IDIOMA = "idioma";
    public static String ATTR_NOM = "nom";
    public static String ATTR_DESCRIPCIO = "descripcio";
    /**
     * The value pub is shared with RELATION_MULTIIOMA_PUBLICABLE and PUBLICABLE_ATTRIBUTE.
     */
    public static String ATTR_PUBLICABLE = "pub";
    /**
     * The value urlinterna is also held by ATTR_FIT_EXT, ATTR_URL_INT_CHANNEL, ATTR_URL_INTERNA,
     * BANNER_ENLLAC and NOTICIES_BUT_ENLLAC; ATTR_FIT_EXT holds urlinterna, not urlexterna.
     */
    public static String ATTR_FILE = "urlinterna";

    /**
     * ATTR_AUTOR equals AUTOR_ID_ATTRIBUTE, and ATTR_ALIES equals ALIAS_ATTRIBUTE and
     * AUT_CANAL_ALIES.
     */
    public static String ATTR_AUTOR = "autor";
    public static String ATTR_ALIES = "alies";
    /**
     * The value forma is shared with XSL_ATTRIBUTE and AUT_CANAL_FORMA.
     */
    public static String ATTR_FITXER_PRESENTACIO = "forma";
    public static String ATTR_DATA_PUBLICACIO = "datapub";
    public static String ATTR_DATA_DESPUBLICACIO = "datades";
    public static String ATTR_DATA_ARXIVAT = "gcc_cm_data_arxivat";
    public static String ATTR_UTMX = "utmx";
    public static String ATTR_UTMY = "utmy";
    public static String ATTR_UTMZ = "utmz";
    public static String ATTR_APROVAR = "aprovar";
    public static String VALUE_PUBLICABLE = "S";

    public static String ATTR_ID_DEF_MAPPING = "id_def_mapping";
    public static String ATTR_ID_DEF_LOGIC = "id_def_logic";
    public static String ATTR_ID_DEF_CONDITION = "id_def_condition";
    public static String ATTR_DEFINICIO_XML = "definicio_xml";
    public static String ATTR_DATASOURCE = "datasource";

    public static String SITES_XML_NAME = "Sites"; // nombre de ContentType
    public static String SITES_GUID_SITE = "guidsite";
    public static String SITES_URL = "urlexterna";
    public static String SITES_RELATIONS_IDIOMA = "MULTIIDIOMA";
    public static String SITES_IDIOMA = "idioma";
    public static String SITES_NOMBRE = "nom"; // nombre del sitio

    public static String CANAL_RELATIONS_IDIOMA = "MULTIIDIOMA";
    public static String CANAL_IDIOMA = "idioma";
    public static String CANAL_NOMBRE = "nom";
    public static String CANAL_GUID_CHANNEL = "guid";
    public static String CANAL_NOMBRE_CORTO = "nomcurt";
    public static String CANAL_DESCRIPCION = "descripcio";
    public static String CANAL_XML_NAME = "Canals"; // nombre de ContentType
    public static String CANAL_URL = "url";
    public static String CANAL_DESC_LLARGA = "descripciollarga";
    public static String CANAL_TIPUS = "tipus";
    public static String AUTOR_ID_ATTRIBUTE = "autor";
    public static String ALIAS_ATTRIBUTE = "alies";
    public static String MAX_ELEM_PAGINA_ATTRIBUTE = "max_num_elem_pagina";
    public static String PRIMER_ELEMENTO = "element_inicial";
    public static String PAGINACION_FLAG = "flag_paginacio";
    public static String XSL_ATTRIBUTE = "forma";
    public static String PAGINACION_PAGINACION = "max_pagines_paginacio";
    public static String CANAL_ITEMS_RELATOR = "CANALS";
    /**
     * Some keys carry a numeric suffix that is part of the stored name. This applies here and in
     * ID_IDIOMA_ATTRIBUTE, ATTR_URL_EXT_SITE, ATTR_URL_INT_SITE, ORDREATTRSI and ORDREATTRCH, so
     * the plain ordre of RELATION_MULTIIOMA_ORDER will not match them.
     */
    public static String ORDEN_ATTRIBUTE = "ordre0233";
    public static String DESTACADO_ATTRIBUTE = "destacat";
    public static String CANAL_ID_ATTRIBUTE = "id_canal";
    public static String LISTA_CANAL_RELATOR = "MULTIIDIOMA";
    public static String ID_IDIOMA_ATTRIBUTE = "id_idioma0232";
    public static String TITULO_ATTRIBUTE = "titol";
    public static String DESCRIPCION_ATTRIBUTE = "descripcio";
    public static String PUBLICABLE_ATTRIBUTE = "pub";
    public static String POBLACIONS_ATTRIBUTE = "Poblacions";
    public static String COMARQUES_ATTRIBUTE = "Comarques";
    public static String POBLACION_ID_COMARCA = "idcomarca";
    public static String CHANNEL_XML_NAME = "Channel";
    public static String TBL_SITE = "MULTIIDIOMA";
    public static String TBL_CANALS = "MULTIIDIOMA";
    public static String TBL_FITXERS = "TIPUSFITXER";
    /**
     * The value urlexterna is shared with SITES_URL and ATTR_URL_EXT_CHANNEL.
     */
    public static String ATTR_URL_EXT = "urlexterna";
    public static String ATTR_FIT_EXT = "urlinterna";
    public static String ATTR_URL_EXT_SITE = "urlexterna0032";
    public static String ATTR_URL_INT_SITE = "urlinterna0032";

    public static String ATTR_GUID_SITE = "guidsite";

    public static String ATTR_GUID_CHANNEL = "guid";
    public static String ATTR_GUID_PREVIOUS_CHANNEL = "guidprevio";
    public static String ATTR_URL_INT_CHANNEL = "urlinterna";
    public static String ATTR_URL_EXT_CHANNEL = "urlexterna";


    public static String ORDREATTRSI = "ordre0032";
    public static String ORDREATTRCH = "ordre0031";


    // These keys have to do with inline widgets used in the body of a Content Instance,
    // and, also, in some other page placeholders or attributes.
    public static final String IN_LINE_WIDGET_TYPE_URL = "type";
    public static final String IN_LINE_WIDGET_DESTINATION = "destination";

    // Values for previous keys;
    public static final String IN_LINE_WIDGET_TYPE_URL_CHANNEL = "Channel";
    /**
     * These values contain spaces and capitals and must match exactly; the Channel value equals
     * CHANNEL_XML_NAME.
     */
    public static final String IN_LINE_WIDGET_TYPE_URL_EXTERNAL_URL = "External URL";
    public static final String IN_LINE_WIDGET_TYPE_URL_CONTENT_INSTANCE = "Content Instance";
    public static final String IN_LINE_WIDGET_TYPE_URL_STATIC_FILE = "Static File";
    public static final String IN_LINE_WIDGET_ON_CHANNEL = "on-channel";
    public static final String IN_LINE_WIDGET_FORMAT = "format";

    // For Static-File profiles that have to do with inline widget usage,
    // the names are prefixed by this constant value.
    public static final String IN_LINE_WIDGET_STATIC_FILE_PREFIX_RESOURCE_NAME = "static_file";

    public static String ENLLACOS_XML_NAME = "Enllacos";
    /**
     * Written with a Unicode escape so the source stays ASCII; unlike ENLLACOS_XML_NAME, this
     * value contains a non-ASCII character.
     */
    public static String ENLLACOS_NAME = "Enlla\u00e7os";
    public static String ENLLACOS_URL = "url";

    public static String ARTICULO_XML_NAME = "Article";
    public static String IMAGEN_XML_NAME = "Imatges";
    public static String IMAGEN_RELATION_TIPO_IMAGEN = "TIPUSIMATGE";

    /**
     * obtenerDocument passes this type name when building a reference from a document id.
     */
    public static String DOCUMENTO_XML_NAME = "Documents";
    public static String MULTIDIOMA_RELATION = "MULTIIDIOMA";
    public static String ATTR_TIPO_DOCUMENTO = "tipus";
    /**
     * obtenerLinkDocument reads this key from the matching language row of a document.
     */
    public static String ATTR_URL_INTERNA = "urlinterna";

    public static String REQUEST_IDIOMA_ATTR = "idioma";

    public static String WRAPPER_XML_NAME = "WrapperSAC";
    public static String ID_CONTENIDO_SAC = "idContenidoSAC";
    public static String TIPO_CONTENIDO_SAC = "tipoContenidoSAC";
    public static String URL_ATTRIBUTE = "url";

    public static String AUT_CANAL_ID = "id";
    public static String AUT_CANAL_ORIGEN = "origen";
    public static String AUT_CANAL_NIVELL = "nivell";
    public static String AUT_CANAL_COMPACTE = "compacte";
    public static String AUT_CANAL_MOSTRAR = "mostrar";
    public static String AUT_CANAL_EXPANSIO = "expansio";
    public static String AUT_CANAL_ALIES = "alies";
    public static String AUT_CANAL_FORMA = "forma";

    public static String FORMA_XML_NAME = "formesPresentacio";
    public static String FORMA_TIPO_ATTR = "tipus";
    public static String FORMA_PATH_ATTR = "fitxer";

    /**
     * Extensions are stored without a leading dot.
     */
    public static String EXTENSION_WORD = "doc";
    public static String EXTENSION_PDF = "pdf";
    public static String ICONO_WORD = "ico_word.gif";
    public static String ICONO_PDF = "ico_pdf_2.gif";
    public static String ATTRIBUTO_CAMBIO_IDIOMA = "newLang";
    /**
     * The session key shares the value idioma with REQUEST_IDIOMA_ATTR, ATTR_IDIOMA, SITES_IDIOMA,
     * CANAL_IDIOMA and RELATION_MULTIIOMA_IDIOMA.
     */
    public static String ATTRIBUTO_IDIOMA_SESSION = "idioma";

    public static String ATTR_TITULAR = "titular";
    /**
     * perteneceAcord matches this attribute for equality against a note id on instances of the
     * ACORD_GOVERN_XML_NAME type.
     */
    public static String ATTR_ID_NOTA_PREMSA = "id_nota_premsa";
    public static String ACORD_GOVERN_XML_NAME = "gcc_tc_acords_govern";

    /**
     * obtenirDocumentsAcords walks this relation on an acord and collects each row's annex value.
     */
    public static String DOCUMENTS_RELATION = "DOCUMENTS";
    public static String ATTR_DOCUMENTS_ANNEXES_ACORDS = "annex";


    // Atributos para mostrar el numero de DOGC en las subvenciones
    public static String ATTR_SUBVENCIO_NOM = "numdogc";
    public static String ATTR_TITOL_GENERAL_SUBVENCIO = "VGNMSCON-GCCTB0272-TITOL-SUBVENCIO";
    // Nombre del campo de un Object definition. permite definir modo debug.
    public static String NOM_DEBUG_VARIABLE = "c_debug";

    public static String CANALS_EXT_XML_NAME = "CanaslExt";
    public static String CANALS_EXT_FORMATO_ORIGEN = "formatoOrigen";
    public static String CANALS_EXT_TIPO_CONTENIDO = "tipoContenido";
    public static String CANALS_EXT_CANAL_DESTINO = "canalDestino";
    public static String CANALS_EXT_FORMATO_DESTINO = "formatoDestino";

    public static String IDIOMA_CT_NAME = "Idiomes";
    public static String IDIOMA_ID = "id";
    public static String IDIOMA_DESCRIPCION = "descripcio";

    public static String CONTENT_COMPONENTE_RELATOR = "COMPONENTS";

    public static String CONTENT_COMPONENT_ID = "componentid";
    public static String CONTENT_COMPONENT_TITOL = "titol";
    public static String CONTENT_COMPONENT_FITXER = "fitxer";
    public static String CONTENT_COMPONENT_DESCRIPCIO = "cos";

    public static String BANNER_XML_NAME = "Banners";
    public static String BANNER_ENLLAC = "urlinterna";

    public static String NOTICIES_BUT_XML_NAME = "Noticies_butlletins";
    public static String NOTICIES_BUT_ENLLAC = "urlinterna";
    
    public static String EQUIPAMENT_XML_NAME = "Equipaments";
    public static String EQUIPAMENT_PREVIEW = "preview";
    public static String EQUIPAMENT_ENTITAT_SAC = "entsac";
    
    public static String NOTICIES_XML_NAME = "Noticies";
    public static String NOTICIES_TIPUS_NAME = "tipus";
    public static String NORMATIVES_XML_NAME = "Normativa";
    public static String NORMATIVES_CONTINGUT_NAME = "contingutrel";
}
