/*
 * Groups the string keys the presentation components use for content attributes, relations,
 * content type names and component parameters, one static nested class per group, plus default
 * paging numbers. The nested classes hold only constants; the single method, getImagesURL, logs
 * its entry and returns one of these keys. Several keys repeat the same value under different
 * names, within a group and across groups, so changing one does not change the others.
 */
package com.brirono.gcc.presentation.componentes.constants;

import com.brirono.gcc.presentation.componentes.utils.Logger;

public class Constantes {

/**
 * Inside Constantes the simple name Calendar means this nested class, so code here that needs
 * java.util.Calendar must give its full name.
 */
public static class Calendar
{
	public static final String nombre="Calendar";
	/**
	 * These attribute names carry the gcc_ prefix; observacions and allFlag below do not.
	 */
	public static final String diaUnic="gcc_dia_unic";
	public static final String dataIni="gcc_data_ini";
	public static final String dataFi="gcc_data_fi";
	public static final String diesCelebra="gcc_dies_celebra";
	public static final String excepcions="gcc_excepcions";
	public static final String descriPeriode="gcc_descri_periode";
	public static final String entrada="gcc_entrada";
	public static final String descriHoraris="gcc_descri_horaris";
	public static final String observacions="observacions";
	public static final String relacion="gcc_relacion";
	public static final String taula_dies = "gcc_taula_dies";
	public static final String taula_horaris = "gcc_taula_horaris";
	public static final String taula_observacions = "gcc_taula_observacions";
	public static final String taula_preus = "gcc_taula_preus";
	
	public static final String allFlag = "all";
	
}

public static class ManualList 
{
	public static final String Titulo ="titol";
	/**
	 * The same attribute name that dataPubUtils reads as the publication date.
	 */
	public static final String FechaInicio = "datapub";
	public static final String ElementoPres = "PRESENTACIO";
	public static final String PaginaId = "id";
	public static final String PaginaParam = "pagina";
	
	// Relación con el contenido
	public static final String RelatorContenidos = "RELACIONATS";
	public static final String IdContenido = "CONTINGUT-RELACIONAT";
	public static final String OrdenContenidos = "id_ordre";
	public static final String TipoPres = "tipo_presentacio";
	public static final String JSP = "jsp_nom";
	
	/**
	 * maximunpages, contperpage and paginacion hold the same values as ATTR_NUMERO_MAXIMO_PAGINAS,
	 * ATTR_ELEMENTOS_POR_PAGINA and ATTR_PAGINACION below, and pageactual matches
	 * TAG_PAGINA_ACTUAL, so code may read either name of each pair.
	 */
	public static final String maximunpages = "MAXPAG";
	public static final String contperpage= "MAXCONT";
	public static final String paginacion= "PAGINACIO";
	public static final String elemento_inicio = "PAG-ELEMENT-INICI";
	public static final String anterior ="anterior";
	public static final String siguiente ="siguiente";
	public static final String pageactual ="pagina_actual";
	
	public static final String ParamsElementoPres = "GCC-ELEPRE-PARAM";
	
	public static final String TAG_PAGINA_ACTUAL = "pagina_actual";
	public static final String TAG_PAGINA_ANTERIOR = "pagina_anterior";
	public static final String TAG_PAGINA_SIGUIENTE = "pagina_siguiente";
	public static final String TAG_PAGINA = "pagina";
	public static final String TAG_INDICE_PAGINA = "indice";
	public static final String TAG_URL_PAGINA = "url";
	
	public static final String ATTR_PAGINACION = "PAGINACIO";
	public static final String ATTR_ELEMENTOS_POR_PAGINA = "MAXCONT";
	public static final String ATTR_NUMERO_MAXIMO_PAGINAS = "MAXPAG";
	public static final String PARAMETRO_PAGINA = "pagina";
	
	public static final String PAGINABLE = "S";
	
	/**
	 * The defaults are page 1, five elements per page and a single page; these fields are not
	 * final, so any code may reassign them and later readers see the new value.
	 */
	public static int PAGINA_DEFECTO = 1;
    public static int ELEMENTOS_POR_PAGINA_DEFECTO = 5;
    public static int PAGINAS_DEFECTO = 1;
    
	//Attributo relatorio para visualizar el nivel 
     
	public static final String Attr_nivel = "nivel";

	
	// Relación multiidioma
	public static final String paramRelMultiidioma ="MULTIIDIOMA";
	public static final String elemIdioma = "ID-IDIOMA";
}

/**
 * Galeria is the content type name, and the two attribute keys name its related-content list and
 * its title.
 */
public static class NuevoContent {
	
	public static final String ContentTypeName = "Galeria";
	public static final String AtributoContenidosRelacionados = "R-CO-CREL-ID";
	public static final String AtributoTitulo = "TITULO";
	
}

public static class Detalle 
{
	public static final String Titulo ="EXTQUERYCOMP-T-QUERY-TITULO";
}

public static class XSLUtilities 
{
	/**
	 * ListaSAC.Llista_Manual_Pres_Name and Xsl.XSL_formesType repeat this type name.
	 */
	public static final String XSL_TYPE_NAME = "formesPresentacio";
	public static final String RelFichero = "FR-FICHERO";
	public static final String RFimPath = "GCC-FR-PATH";
	public static final String RFimAncho = "GCC-FR-ANCHO";
	public static final String RFimAlto = "GCC-FR-ALTO";
}

public static class ListaSAC 
{
	public static final String Titulo ="titol";
	public static final String Xml ="XML";
	public static final String Lang ="Lang";
	/**
	 * ListaSAC uses its own keys for the publication date, the relation and the related content
	 * id, each different from its counterpart in ManualList.
	 */
	public static final String FechaInicio = "GCC-FECHAPUBLI";
	public static final String ElementoPres = "presentacio";
	public static final String ParamsElementoPres = "GCC-ELEPRE-PARAM";
	
	// Relación con el contenido
	public static final String RelatorContenidos = "VCMS-GCCTB0062-IDRELACIONATSLLISTAM";
	public static final String IdContenido = "id_ContAsoc";
	public static final String OrdenContenidos = "id_ordre";
	public static final String TipoPres = "tipo_presentacio";
	public static final String JSP = "jsp_nom";
	public static final String FormaPresentacion = "PRESENTACIO";
	public static final String Identificador = "sacId";
	public static final String Type = "tipusContingut";

	public static final String Llista_Manual_Pres_Name = "formesPresentacio";
}
	/**
	 * Attribute names for the manual SAC list component; its title key gcc_cm_nom is also
	 * Xsl.XSL_NAME.
	 */
	public static class ListaManualSACMakerComponent
	{
		public static final String ATTR_ID_CONTENIDO = "gcc_cm_id_contenido_sac";
		public static final String ATTR_TIPO_SAC = "gcc_cm_tipo_contenido_sac";
		public static final String ATTR_TITULO = "gcc_cm_nom";
		public static final String ATTR_PAGINACIO = "gcc_cm_paginacio";
		public static final String ATTR_PAGINACIO_ELEMENTS = "gcc_cm_max_elements-pagina";
		public static final String ATTR_PAGINACIO_PAGINES = "gcc_cm_max_pagines_pagina";
		public static final String ATTR_PAGINA = "gcc_cm_pagina";
		public static final String ATTR_IDIOMA = "gcc_cm_idioma";
		public static final String ATTR_DESCRIPCIO = "gcc_cm_descripcio";
		public static final String ATTR_PUBLICABLE = "gcc_cm_publicable";
		/**
		 * Same value as ManualList.RelatorContenidos.
		 */
		public static final String ATTR_RELACIONADOS = "RELACIONATS";
		
		public static final String TipoPres = "tipo_presentacio";
		public static final String JSP = "jsp_nom";
		public static final String ElementoPres = "gcc_cm_presentacio";
		public static final String ParamsElementoPres = "GCC-ELEPRE-PARAM";
	}

public static class RelatedContent 
{
	public static final String relContID = "GCC-ID";
	public static final String relFirma = "Firma";
	public static final String relFuente= "Fuente";
}

public static class Literales 
{
	public static final String CI_APROBADO="approved";
}

public static class Xsl 
{
	public static final String XSL_ID ="id";
	public static final String XSL_FILE ="fitxer";
	public static final String XSL_CACHE_NAME ="xsl";
	public static final String XSL_NAME ="gcc_cm_nom";
	public static final String XSL_formesType = "formesPresentacio";
}

public static class ContentTypeUtil
{
	public static final String recurso = "RecursoXML";
	public static final String contenido = "Properties";
	/**
	 * recurso and recursoNew hold the same type name.
	 */
	public static final String recursoNew = "RecursoXML";
	public static final String idVgn = "VignVCMId";
}
  
public static class Relations
{
	public static final String firma = "REL-FIRMA";
	public static final String fuente = "REL-FUENTE";
	public static final String acceso = "REL-ACCESO";
	
	// Esta constante se utiliza para obtener cualquier contenido relacionado
	// comodín para la propiedad de relación
	public static final String relCont = "REL-CONTENIDO";
	
	public static final String descrip = "REL-DESCRIPTOR";
}

public static class ExtDetCo 
{
	public static final String XSL_ID ="presentacio";
	public static final String XSL_PARAMS ="GCC-XSL-PARAMETROS";
	/**
	 * Ends in n, unlike the tipo_presentacio key in ManualList, ListaSAC and
	 * ListaManualSACMakerComponent, so the two keys cannot be swapped.
	 */
	public static final String TipoPres = "tipo_presentacion";
	public static final String JSP = "jsp_nom";
}

public static class ContentUtils
{
	public static final String static_file_url_path_prefix = "static_file";
    
	//Propiedad para obtener el prefijo de url de imagenes
	public static final String prefix_url_to_images="urltoimages";
	
	// Atributos
	public static final String ctDescId = "R-DE-DESC-ID";
	public static final String titulo_corto = "TITULO-CORTO";
	/**
	 * Pattern letters in the SimpleDateFormat style: day, month and four-digit year separated by
	 * hyphens, a different layout from the one dataPubUtils parses.
	 */
	public static final String dataFormat = "dd-MM-yyyy";
	
	// Extracción del texto en XML de un contenido
	public static final String xmlpresentacio = "FITXER-PRESENTACIO";
	public static final String presentacioDetall = "PRESENTACIO";
}

/**
 * Tag passed to Logger.debug, so log lines from getImagesURL carry the name ContentUtils.java
 * rather than Constantes.
 */
private static final String nomClase = "ContentUtils.java";

/**
 * Returns the property key urltoimages itself, not a URL built from it, after logging entry under
 * nomClase.
 */
public static String getImagesURL()
{	
	Logger.debug(Constantes.nomClase, "Entro a getImagesURL.");	
	return Constantes.ContentUtils.prefix_url_to_images;
	
}
}
