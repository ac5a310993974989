package com.brirono.gcc.util.links;

import com.brirono.gcc.util.content.ContentUtils;
import com.brirono.gcc.util.content.NomAtributConstants;
import com.brirono.gcc.util.dps.cache.framework.CanalsCache;
import com.brirono.gcc.util.dps.cache.framework.ElementCanals;
import com.brirono.gcc.util.log.log4j.LogManager;
import com.brirono.gcc.util.multidioma.GestorEtiquetas;
import com.brirono.gcc.util.url.URLUtils;
import com.vignette.as.client.common.ContentRelationInstance;
import com.vignette.as.client.common.ref.ManagedObjectRef;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.common.ref.SiteRef;
import com.vignette.as.client.exception.ASErrorCode;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.AuthorizationException;
import com.vignette.as.client.exception.ValidationException;
import com.vignette.as.client.javabean.AttributedObject;
import com.vignette.as.client.javabean.Channel;
import com.vignette.as.client.javabean.ContentInstance;
import com.vignette.as.client.javabean.ContentType;
import com.vignette.as.client.javabean.ManagedObject;
import com.vignette.as.client.javabean.Site;
import com.vignette.as.client.javabean.StaticFile;
import com.vignette.ext.templating.client.javabean.Format;
import com.vignette.ext.templating.client.javabean.Page;
import com.vignette.ext.templating.client.javabean.Template;
import com.vignette.ext.templating.link.LinkBuilder;
import com.vignette.ext.templating.link.LinkSpec;
import com.vignette.ext.templating.util.ContentUtil;
import com.vignette.ext.templating.util.PageUtil;
import com.vignette.ext.templating.util.RequestContext;
import com.vignette.util.CustomerMsg;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Classe que permet la creacio d'enlla\u00e7os a contenidors i canals.
 * 
 */

public class GestorLinks implements NomAtributConstants {

    /**
     * Most link methods log failures and return "", so an empty result can mean either a missing
     * target or an error. linkToCanal returns null on an exception.
     */
    private static Logger logger = LogManager.getLogger(GestorLinks.class);

    /**
     * Every member is static; an instance holds no state.
     */
    public GestorLinks() {
    }

    /**
     * Crea un link al canal entrat com par&agrave;metre amb el format indicat i amb els par&agrave;metres entrats.
     * 
     * @param idChannel String correspon a l'identificador del canal que volem enlla\u00e7ar.
     * @param idFormato String correspon al identificador del format que volem enlla\u00e7ar.
     * @param rc   RequestContext correspondent a la sessi&oacute; de l'usuari.
     * @param parametros Hashtable clau-valor, amb els parametres URL
     * @param checkLink Boolean Indica si volem comprovar si el canal t\u00e9 un enlla\u00e7 associat.
     * @return String amb la URL a que apunta aquest canal.
     */
    public static String linkToCanal(String idChannel, String idFormato, RequestContext rc, Hashtable parametros, boolean checkLink) {
        logger.debug("---> linkToCanal");
        String url = "";
        try {
            // A null idChannel still builds a link, just with no channel set. With checkLink, the
            // cached ElementCanals is used and the link points to its content instance instead of
            // the channel.
            if (idChannel == null || !checkLink) {
                url = GestorLinks.construirLink(null, idChannel, idFormato, rc, parametros);
            } else {
                logger.debug("getCanalFromChannel");
                ElementCanals element = CanalsCache.getElementFromCache(idChannel);

                // If the cache has no element, or the element has no content id, the result stays
                // "".
                if (element != null && element.getCi() != null) {
                    ContentInstance idContenido = element.getCi();
                    url = GestorLinks.linkToContenidoVCM(idContenido, idChannel, idFormato, rc, parametros);
                }
            }
        } catch (Exception e) {
            logger.error("Error em linkToCanal ", e);
            // An exception yields null, not "". Callers that only test for an empty string will
            // not see this case.
            url = null;
        }
        logger.debug("<--- linkToCanal");
        return url;
    }

    private static void showParamsInLog(Hashtable parametros) {
        // Volcamos a log
        if (logger.isDebugEnabled()) {
            logger.debug("PARAMETROS [" + parametros + "]");

            if (parametros == null || parametros.isEmpty()) {
                logger.debug("No hay parametros de URL");
            } else {
                for (Iterator it = parametros.entrySet().iterator(); it.hasNext();) {
                    Map.Entry param = (Map.Entry) it.next();
                    logger.debug(param.getKey() + ": " + param.getValue());
                }
            }
        }

    }

    /**
     * Fills the given table from <params><param><name/><value/></param></params> under the root. A
     * null root or a missing params element leaves the table unchanged.
     */
    private static void setParamsFromURLElement(Element urlElement, Hashtable parametros) {
        logger.debug("Parsing xml to read parameters");

        if (urlElement == null) {
            logger.error("Elemento root no existe !");
            return;
        }

        try {
            // lectura de los parametros del link y se guardan en una tabla
            Element params = urlElement.getChild("params");
            if (params == null) {
                logger.info("Enlace sin parametros.");
                return;
            }
            List paramsList = params.getChildren("param");
            if (paramsList == null || paramsList.isEmpty()) {
                return;
            } else {
                for (Iterator it = paramsList.iterator(); it.hasNext();) {
                    Element paramElement = (Element) it.next();
                    // A param without a name or value child throws here. The catch then stops
                    // reading, and the params already stored are kept.
                    String paramName = paramElement.getChild("name").getText();
                    String paramValue = paramElement.getChild("value").getText();
                    logger.debug("Name [" + paramName + "] Value [" + paramValue + "]");

                    if (parametros == null) {
                        parametros = new Hashtable();
                    }
                    // A key that is already present is overwritten. A later param with the same
                    // name in the XML replaces an earlier one.
                    parametros.put(paramName, paramValue);
                }
            }
        } catch (Exception e) {
            logger.error("Error en la descripcion xml de parametros <url>" + e);
        }
    }

    /**
     * Genera un link a partir de una descripci&oacute;n del enlace en xml, que coincide con el que usa navegando (cuando se genera un
     * link). El link puede ser externo o interno y apuntando a un format. El link se generara para un site en concreto que
     * ser&aacute; el actual.
     * 
     * @param atributoURL String, es la definici&oacute;n del enlace en xml
     * @param idFormato String correspondiente al identificador del format
     * @param rc     context RequestContext contexto actual
     * @param parametros Hashtable clau-valor, amb els parametres del link.
     * @return String amb el link generat
     */
    public static String getLinkfromXML(String atributoURL, String idFormato, RequestContext rc, Hashtable parametros)
            throws ApplicationException {
        if (logger.isDebugEnabled()) {
            logger.debug("---> getLinkfromXML");
            logger.debug("Atributo URL [" + atributoURL + "]");
        }
        String url = "";

        SAXBuilder builder = new SAXBuilder(false);
        Document doc = null;
        try {
            // Disabling both external entity features stops the parser from reading entity text
            // from outside the stored string. The builder is also non-validating.
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            StringReader s = new StringReader(atributoURL);
            doc = builder.build(s);
        } catch (Exception e) {
            logger.error("Error " + "parseando el xml " + atributoURL);
            // A parse failure returns "" rather than throwing. A missing content instance below,
            // by contrast, throws ApplicationException.
            return "";
        }
        Element elementRoot = doc.getRootElement();
        // The type is trimmed and compared ignoring case against "Channel", "External URL",
        // "Content Instance" and "Static File". Any other value leaves url as "". The other fields
        // are read without trimming.
        String tipoEnlace = elementRoot.getChildTextTrim("type");
        String onChannel = elementRoot.getChildText("on-channel");
        String formato = elementRoot.getChildText("format");
        String destination = elementRoot.getChildText("destination");

        // Carga de parametros en parametros
        if (parametros == null) {
            parametros = new Hashtable();
        }
        setParamsFromURLElement(elementRoot, parametros);

        logger.debug("PARAMETROS [" + parametros + "]");
        showParamsInLog(parametros);

        // Miramos si es un link a canal, a external URL, a content o a static file y resolem per cada cas

        if (tipoEnlace != null && tipoEnlace.equalsIgnoreCase("Channel")) {
            // checkLink is false here, so the destination is linked directly as a channel, not
            // through CanalsCache.
            url = linkToCanal(destination, formato, rc, parametros, false);
        }

        if (tipoEnlace != null && tipoEnlace.equalsIgnoreCase("External URL")) {

            // The external URL is returned exactly as stored: no escaping, and the parameters are
            // not added.
            url = destination;
            if (logger.isDebugEnabled()) {
                logger.debug("External URL [" + url + "]");
            }
        }

        if (tipoEnlace != null && tipoEnlace.equalsIgnoreCase("Content Instance")) {

            ContentInstance ci = (ContentInstance) ContentUtil.getManagedObject(new ManagedObjectVCMRef(destination));
            if (ci == null) {
                throw ApplicationException.getOne(ASErrorCode.OBJECT_NOT_FOUND_ERROR, GestorLinks.class, CustomerMsg
                        .getMsgObject("Content instance not found with ci[" + destination + "]"));
            }
            String idioma = null;
            if (rc != null) {
                // The language comes from the request attribute "idioma" and defaults to "ca_ES"
                // when rc or the attribute is absent.
                idioma = (String) rc.getRequest().getAttribute("idioma");
            }
            if (idioma == null)
                idioma = "ca_ES";

            // Documents and Enllacos destinations do not go through LinkBuilder. Their URL comes
            // from the MULTIIDIOMA row for the language.
            if (ci.getObjectType().getName().equals("Documents")) {// si el destino es un documento los links tiene otra forma
                url = getURLDocument(ci, idioma);
            } else if (ci.getObjectType().getName().equals("Enllacos")) {// si el destino es un enlace los links tiene otra forma
                url = getURLEnllacos(ci, idioma);
            } else {
                // An empty on-channel, or the literal text "null", counts as missing. The request
                // channel is then used, which needs a non-null rc.
                if (onChannel != null && !onChannel.equalsIgnoreCase("") && !onChannel.equalsIgnoreCase("null")) {
                    url = construirLink(destination, onChannel, formato, rc, parametros);
                } else {
                    url = construirLink(destination, rc.getRequestChannelId().getId(), formato, rc, parametros);
                }
            }
        }

        if (tipoEnlace != null && tipoEnlace.equalsIgnoreCase("Static File")) {
            ManagedObjectVCMRef moVCMRef = new ManagedObjectVCMRef(destination);
            StaticFile sf = (StaticFile) ContentUtil.getManagedObject(moVCMRef);
            if (sf != null && sf.getStaticFileData() != null) {
                // Static file URL = relative context + placement path. If the file or its data is
                // missing, url stays "".
                url = URLUtils.getRelativeContext() + sf.getStaticFileData().getPlacementPath();
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Usando relative [" + url + "]");
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("<--- getLinkfromXML");
        }
        return url;
    }

    /**
     * Genera el link cap un contingut a partir del seu identificador que es troba a la base de dades de Vignette
     * 
     * @param idContenido String l'identificador del contingut que volem enlla\u00e7ar.
     * @param idCanal String l'identificador del canal en el que es troba l'enlla\u00e7.
     * @param idFormato String correspondiente al identificador del format
     * @param rc   RequestContext correspondent a la sessi&oacute; del usuari.
     * @param parametros Hashtable clau-valor, amb els parametres del link.
     * @return String amb la URL a la que apunta l'enlla\u00e7.
     */
    public static String linkToContenidoVCM(String idContenido, String idCanal, String idFormato, RequestContext rc, Hashtable parametros) {
        if (logger.isDebugEnabled()) {
            logger.debug("---> linkToContenidoVCM1");
            logger.debug("Contenido [" + idContenido + "]");
            logger.debug("Canal [" + idCanal + "]");
            logger.debug("Formato [" + idFormato + "]");
        }

        String url = "";// es la url que finalmente retorna la funcion

        try {
            // A null or empty id, or an id that resolves to something other than a ContentInstance
            // (a channel, for example), returns "".
            if ((idContenido != null) && !idContenido.equals("")) {
                ManagedObjectVCMRef moRef = new ManagedObjectVCMRef(idContenido);
                Object object = ContentUtil.getManagedObject(moRef);

                if (!(object instanceof ContentInstance)) {
                    return url;
                }

                ContentInstance ci = (ContentInstance) object;

                url = linkToContenidoVCM(ci, idCanal, idFormato, rc, parametros);
            }
        } catch (Exception e) {
            logger.error("Exception [" + idContenido + "]", e);
            e.printStackTrace(System.out);
        }

        if (logger.isDebugEnabled()) {
            logger.debug("<--- linkToContenidoVCM1");
        }
        return url;
    }

    /**
     * Used only in debug logging. Returns the c_debug request parameter, or the fixed text when rc
     * or the parameter is absent.
     */
    private static String getNomDebug(RequestContext aRequestContext) {
        String result = "";

        if (aRequestContext == null) {
            result = "NO HAY REQUESTCONTEXT";
        } else {
            result = aRequestContext.getRequest().getParameter("c_debug");
        }

        if (result == null) {
            result = "NO HAY REQUESTCONTEXT";
        }

        return result;
    }

    /**
     * Genera el link que redirecciona a un contingut a partir de la instancia de contingut de l'objecte
     * 
     * @param ci ContentInstance instancia de contingut
     * @param idCanal String l'identificador del canal en el que es troba l'enlla\u00e7.
     * @param idFormato String correspondiente al identificador del format
     * @param rc   RequestContext correspondent a la sessi&oacute; del usuari.
     * @param parametros Hashtable clau-valor, amb els parametres del link.
     * @return String amb la URL a la que apunta l'enlla\u00e7.
     */
    public static String linkToContenidoVCM(ContentInstance ci, String idCanal, String idFormato, RequestContext rc, Hashtable parametros) {

        String url = "";// es la url que finalmente retorna la funcion
        if (logger.isDebugEnabled()) {
            logger.debug("---> linkToContenidoVCM3");
            logger.debug("Canal [" + idCanal + "]");
            logger.debug("Formato [" + idFormato + "]");
            logger.debug("CI [" + (ci != null ? ci.toString() : null) + "]");
        }
        ContentRelationInstance relation = null;
        String contentTypeName = "";
        String currentLanguage = "ca_ES"; // defecto
        try {

            if (ci != null) {
                // When ci is null the type name stays "", so no type branch matches. The link is
                // then built for the channel alone, with no content id.
                contentTypeName = ci.getObjectType().getData().getName();
            }
            // update idCanal var
            if (idCanal == null || idCanal.equalsIgnoreCase("")) {
                if (rc != null && rc.getRequestedChannel() != null && rc.getRequestedChannel().getContentManagementId() != null) {
                    idCanal = rc.getRequestedChannel().getContentManagementId().getId();
                }
            }
            if (rc != null) {
                Locale currentLocale = rc.getLocale();
                if (currentLocale != null) {
                    // Locale.toString joins language and country with an underscore, giving values
                    // such as "ca_ES" that match the stored idioma rows.
                    currentLanguage = currentLocale.toString();
                    if (logger.isDebugEnabled()) {
                        logger.debug("CurrentLanguage " + currentLanguage);
                    }
                }
            }

            // Noticies counts as a link item only when its "tipus" attribute is "1". Other news
            // items fall through to the general channel and format link below.
            if (contentTypeName != null
                    && (contentTypeName.equalsIgnoreCase("Canals")
                            || (contentTypeName.equalsIgnoreCase("Noticies") && ci.getAttribute("tipus").getValue() != null && ci
                                    .getAttribute("tipus").getValue().equals("1")) || contentTypeName.equalsIgnoreCase("Enllacos"))) {
                String atributoURL = "";
                if (contentTypeName.equalsIgnoreCase("Canals")) {
                    atributoURL = (String) ci.getAttributeValue("url");
                } else {

                    // aqui hay que localizar URL dependiendo de idioma
                    AttributedObject[] relations = ci.getRelations("MULTIIDIOMA");
                    for (int i = 0; relations != null && i < relations.length; i++) {
                        relation = (ContentRelationInstance) relations[i];

                        if (logger.isDebugEnabled()) {
                            logger.debug("Obteniendo fila [" + relation.getAttributeValue("idioma") + "]");
                        }

                        // The row is chosen by exact match against the locale string, e.g.
                        // "ca_ES". The loop has no break, so when several rows carry the same
                        // language, the last one wins. A row with no idioma value throws, and the
                        // result is "".
                        if (relation.getAttributeValue("idioma").equals(currentLanguage)) {
                            atributoURL = (String) relation.getAttributeValue("url");
                        }
                    }

                }
                // A stored URL XML always takes precedence. Without one, only Canals falls back to
                // its own channel; Enllacos or Noticies with no row for the language return "".
                if (atributoURL != null && !atributoURL.equalsIgnoreCase("")) {
                    // obtenerlo de el campo laUrl con los parametros
                    url = GestorLinks.getLinkfromXML(atributoURL, idFormato, rc, parametros);

                } else if (contentTypeName.equalsIgnoreCase("Canals")) {
                    // obtenerlo del mismo canal
                    url = GestorLinks.construirLink(null, idCanal, idFormato, rc, parametros);
                }
            } else if (contentTypeName != null && contentTypeName.equalsIgnoreCase("Documents")) {
                // Unlike the branch above, the language here comes from the request attribute
                // "idioma", not from the locale of rc. It is compared ignoring case.
                String idioma = null;

                if (rc == null) {
                    idioma = "ca_ES";
                } else {
                    idioma = (String) rc.getRequest().getAttribute("idioma");
                }

                if (idioma == null) {
                    idioma = "ca_ES";
                }

                // Si el content es de tipo documento hay que localizar el enlace al idioma correspondiente
                AttributedObject[] relations = ci.getRelations("MULTIIDIOMA");
                String urlInterna = "";
                for (int i = 0; relations != null && i < relations.length; i++) {
                    relation = (ContentRelationInstance) relations[i];
                    String idIdioma = (String) relation.getAttributeValue("idioma");

                    if (idIdioma.equalsIgnoreCase(idioma)) {
                        urlInterna = (String) relation.getAttributeValue("urlinterna");

                        // The internal path is preferred and gets the relative context prefixed.
                        // When it is empty or missing, the external URL is returned as stored.
                        if (urlInterna != null && urlInterna.length() > 0) {
                            // miramos si es interno, si es un link interno cogemos el path relativo
                            url = URLUtils.getRelativeContext() + urlInterna;

                            if (logger.isDebugEnabled()) {
                                logger.debug("Usando relative [" + url + "]");
                            }
                        } else {
                            // caso externo devolvemos la propiedad url
                            url = (String) relation.getAttributeValue("urlexterna");
                        }
                    }
                }
            } else {
                if (contentTypeName != null && contentTypeName.equalsIgnoreCase("Banners")) {

                    // Banners and Noticies_butlletins hold in urlinterna the id of an Enllacos
                    // item. The link is that item's link, built with the same channel, format and
                    // parameters.
                    String idEnllac = (String) ci.getAttributeValue("urlinterna");
                    logger.debug("NomAtributConstants.BANNER_ENLLAC urlinterna");
                    logger.debug("NomAtributConstants.BANNER_XML_NAME Banners");

                    ContentInstance enllac = (ContentInstance) ContentUtil.getManagedObject(PageUtil.buildManagedObjectRef("Enllacos",
                            idEnllac, null));

                    return linkToContenidoVCM(enllac, idCanal, idFormato, rc, parametros);

                }

                if (contentTypeName != null && contentTypeName.equalsIgnoreCase("Noticies_butlletins")) {

                    String idEnllac = (String) ci.getAttributeValue("urlinterna");
                    logger.debug("NomAtributConstants.NOTICIES_BUT_ENLLAC urlinterna");
                    logger.debug("NomAtributConstants.NOTICIES_BUT_XML_NAME Noticies_butlletins");

                    ContentInstance enllac = (ContentInstance) ContentUtil.getManagedObject(PageUtil.buildManagedObjectRef("Enllacos",
                            idEnllac, null));

                    return linkToContenidoVCM(enllac, idCanal, idFormato, rc, parametros);

                }

                // aqui es donde entra, en el caso de que sea una normativa
                if (contentTypeName != null && contentTypeName.equalsIgnoreCase("Normativa")) {
                    // Normativa links to the content named in contingutrel, through the string
                    // overload. That overload returns "" when the id is empty or does not resolve
                    // to a content instance.
                    String id = (String) ci.getAttributeValue("contingutrel");
                    return linkToContenidoVCM(id, idCanal, idFormato, rc, parametros);
                }

                Page pagina = Page.findById(idCanal);
                if (idFormato == null) {
                    idFormato = "";
                }

                boolean formatoDetalle = false;

                if (pagina != null) {
                    Format[] formatos = pagina.getFormats();
                    // recorremos todos los formatos de la pagina que hemos pasado como parametro para
                    // saber si el formato pasado es uno de ellos
                    for (int i = 0; i < formatos.length; i++) {
                        // The name match is exact and case-sensitive. If the page does not declare
                        // idFormato, the link is built with an empty format.
                        if (formatos[i].getName().equals(idFormato)) {
                            formatoDetalle = true;
                        }
                    }
                }
                if (contentTypeName != null && contentTypeName.equalsIgnoreCase("WrapperSAC")) {
                    String idContenidoSAC = (String) ci.getAttributeValue("idContenidoSAC");
                    String idTipoSAC = (String) ci.getAttributeValue("tipoContenidoSAC");
                    if (idContenidoSAC != null) {
                        // These puts write into the caller's table, so both keys are still there
                        // after the call returns. With a null table the put throws, the catch
                        // below logs it, and the result is "".
                        parametros.put("idContenidoSAC", idContenidoSAC);
                    }
                    if (idTipoSAC != null) {
                        parametros.put("tipoContenidoSAC", idTipoSAC);
                    }
                }
                // Construir el resto de links
                String contentManagementId = (ci != null && ci.getContentManagementId() != null) ? ci.getContentManagementId().toString()
                        : null;
                if (logger.isDebugEnabled()) {
                    logger.debug("ContentManagementId [" + contentManagementId + "]");
                }
                if (formatoDetalle) {
                    url = GestorLinks.construirLink(contentManagementId, idCanal, idFormato, rc, parametros);
                } else {
                    url = GestorLinks.construirLink(contentManagementId, idCanal, "", rc, parametros);
                }

            }

        } catch (Exception e) {
            logger.error("Error [" + e.toString() + "]", e);

        }
        if (logger.isDebugEnabled()) {

            logger.debug("URL [" + url + "]");
            logger.debug("<--- linkToContenidoVCM3");
        }

        return url;
    }

    /**
     * Genera el link que redirecciona a un contingut a partir de la instancia de contingut de l'objecte
     * 
     * @param idContenido String l'identificador del contingut que volem enlla\u00e7ar.
     * @param idCanal String l'identificador del canal en el que es troba l'enlla\u00e7.
     * @param idFormato String correspondiente al identificador del format
     * @param rc   RequestContext correspondent a la sessi&oacute; del usuari.
     * @param parametros Hashtable clau-valor, amb els parametres del link.
     * @param buscarCanal String
     * @return String amb la URL a la que apunta l'enlla\u00e7.
     */
    public static String linkToContenidoVCM(String idContenido, String idCanal, String idFormato, RequestContext rc, Hashtable parametros,
            String buscarCanal) {
        String url = "";// es la url que finalmente retorna la funcion
        // The target channel comes from obtenerCanalFinal using idFormato, and the link format is
        // always "detall".
        String idFormatoFinal = "detall";
        String idCanalFinal = obtenerCanalFinal(idFormato, rc);
        url = linkToContenidoVCM(idContenido, idCanalFinal, idFormatoFinal, rc, parametros);
        return url;
    }

    /**
     * Genera el link que redirecciona a un contingut a partir de la instancia de contingut de l'objecte
     * 
     * @param idContenido String l'identificador del contingut que volem enlla\u00e7ar.
     * @param idCanal String l'identificador del canal en el que es troba l'enlla\u00e7.
     * @param idFormato String correspondiente al identificador del format
     * @param rc   RequestContext correspondent a la sessi&oacute; del usuari.
     * @param buscarCanal String
     * @return String amb la URL a la que apunta l'enlla\u00e7.
     */
    public static String linkToContenidoVCM(String idContenido, String idCanal, String idFormato, RequestContext rc, String buscarCanal) {
        // Same resolution as the overload above, but with a new empty parameter table.
        Hashtable parametros = new Hashtable();
        String url = "";// es la url que finalmente retorna la funcion
        String idFormatoFinal = "detall";
        String idCanalFinal = obtenerCanalFinal(idFormato, rc);
        url = linkToContenidoVCM(idContenido, idCanalFinal, idFormatoFinal, rc, parametros);
        return url;
    }

    /**
     * Genera el link que redirecciona a un ContentType.
     * 
     * @param idContentType String l'identificador del contentType que volem enlla\u00e7ar.
     * @param idCanal String l'identificador del canal en el que es troba l'enlla\u00e7.
     * @param idFormato String correspondiente al identificador del format
     * @param rc   RequestContext correspondent a la sessi&oacute; del usuari.
     * @param parametros Hashtable clau-valor, amb els parametres del link.
     * @return String amb la URL a la que apunta l'enlla\u00e7.
     */
    public static String linkToContentType(String idContentType, String idCanal, String idFormato, RequestContext rc, Hashtable parametros) {

        String url = ""; // es la url que finalmente retorna la funcion
        if (logger.isDebugEnabled()) {
            logger.debug("---> linkToContentTypeVCM1");
            logger.debug("Contenido [" + idContentType + "]");
            logger.debug("Canal [" + idCanal + "]");
            logger.debug("Formato [" + idFormato + "]");
        }

        try {
            if (logger.isDebugEnabled() && rc != null) {
                logger.debug("Name [" + rc.getCurrentSite().getName() + "][" + getNomDebug(rc) + "]");
            }

            // update idCanal var
            if (idCanal == null || idCanal.equalsIgnoreCase("")) {
                if (rc != null && rc.getRequestedChannel() != null && rc.getRequestedChannel().getContentManagementId() != null) {
                    idCanal = rc.getRequestedChannel().getContentManagementId().getId();
                }
            }

            // idContentType is passed in the content id position, so it ends up in the "contentid"
            // attribute of the link.
            url = GestorLinks.construirLink(idContentType, idCanal, idFormato, rc, parametros);

        } catch (Exception e) {
            logger.error("Exception [" + idContentType + "]", e);
        }

        if (logger.isDebugEnabled()) {
            logger.debug("<--- linkToContentTypeVCM1");
        }

        return url;
    }

    /**
     * Retorna l'identificador del canal final
     * 
     * @param idFormato String correspondiente al identificador del format
     * @param rc   RequestContext correspondent a la sessi&oacute; del usuari.
     * @return String amb l'identificador del canal final.
     */

    public static String obtenerCanalFinal(String idFormato, RequestContext rc) {
        String idCanalFinal = "";
        String idCanal = null;

        if (logger.isDebugEnabled()) {
            logger.debug("---> obtenerCanalFinal");
        }

        ManagedObjectVCMRef moVCMRef = null;
        try {
            if (idCanal == null || idCanal.equals("null")) {
                // Tries the request channel first. Without one, it takes the portal's selected
                // menu item, the first template for it, and that template's default channel path
                // (without a template, the menu item itself with '>' read as '/') in the current
                // site.
                moVCMRef = rc.getRequestChannelId();
                if (moVCMRef != null) {
                    idCanal = moVCMRef.getId();
                } else {

                    PageContext pageContext = rc.getPageContext();
                    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();

                    // El menu item seleccionado se obtiene por reflexion del portalContext de la request
                    Object portalContextObj = request.getAttribute("portalContext");
                    // The method is looked up by name on the "portalContext" request attribute. A
                    // missing attribute or method ends in the catch, and the result is "".
                    Method getMenuItem = portalContextObj.getClass().getMethod("getSelectedMenuItemId");
                    String mitem = (String) getMenuItem.invoke(portalContextObj, new Class[0]);

                    String siteName = "";

                    if (rc.getCurrentSite() != null) {
                        siteName = rc.getCurrentSite().getName();
                    }

                    Site site = ContentUtil.getSiteByName(siteName);
                    String uri = "";
                    Template template = ContentUtil.getFirstTemplateByURIOrMenuItem(mitem);

                    if (template != null) {
                        uri = template.getDefaultVCMChannelPath();
                    } else {
                        uri = mitem.replace('>', '/');
                    }

                    if (ContentUtil.getChannelByPath(site, uri) != null && ContentUtil.getChannelByPath(site, uri).getContentManagementId() != null) {
                        idCanal = ContentUtil.getChannelByPath(site, uri).getContentManagementId().getId();
                    }
                }
                // The final channel is found from the template bound to idFormato on that page:
                // its default VCM channel path, resolved in the site of the starting channel.
                Page page = Page.findById(idCanal);
                Template template = ContentUtil.getTemplateForFormat(page, idFormato);

                moVCMRef = new ManagedObjectVCMRef(idCanal);
                Channel canal = (Channel) ContentUtil.getManagedObject(moVCMRef);
                Site vcmSite = ContentUtil.getSiteByChannel(canal);

                Channel canalFinal = ContentUtil.getChannelByPath(vcmSite, template.getDefaultVCMChannelPath());
                if (canalFinal != null && canalFinal.getContentManagementId() != null) {

                    idCanalFinal = canalFinal.getContentManagementId().getId();
                }
            }
        } catch (Exception e) {
            logger.error("Error", e);
        }

        if (logger.isDebugEnabled()) {
            logger.debug("<--- obtenerCanalFinal");
        }
        // Returns "" on any failure, never null.
        return idCanalFinal;
    }

    /**
     * Genera el link que redirecciona al site que tu indiques como par&agrave;metre.
     * 
     * @param idSite String correspon a l'identificador del site que volem enlla\u00e7ar.
     * @param rc   RequestContext correspondent a la sessi&oacute; de l'usuari.
     * @param parametros Hashtable clau-valor, amb els parametres del link.
     * @return String amb la URL a que apunta aquest site.
     */
    public static String linkToSite(String idSite, RequestContext rc, Hashtable parametros) {
        if (logger.isDebugEnabled()) {
            logger.debug("---> linkToSite");
        }
        String url = "";
        SiteRef siteRef = new SiteRef(idSite);

        try {
            if (idSite != null) {
                // The site link is looked up for the locale of rc, so rc must be non-null when
                // idSite is given.
                url = ContentUtils.obtenerEnlaceSite(idSite, rc.getLocale().toString());

            }

            // Only a null result triggers the fallback to the home channel with format "default";
            // an empty string is kept as is.
            if ((url == null) && (Site.findById(siteRef) != null) && (Site.findById(siteRef).getHomeChannel() != null)
                    && (Site.findById(siteRef).getHomeChannel().getContentManagementId() != null)) {

                String idCanal = Site.findById(siteRef).getHomeChannel().getContentManagementId().getId();
                url = linkToCanal(idCanal, "default", rc, parametros, false);
            }

            // Escapamos los & de la url como entidades html.
            if (url != null)
                url = parsingURL(url);

        } catch (Exception e) {
            logger.error("Exception", e);
        }

        if (logger.isDebugEnabled()) {
            logger.debug("URL [" + url + "]");
            logger.debug("<--- linkToSite");
        }
        return url;
    }

    /**
     * Escapa las entidades de la url
     * 
     * @param url String a parsejar endregada.*
     */

    private static String parsingURL(String url) {
        // & => &amp;
        logger.debug("Parsing URL [" + url + "]");
        // Replaces every ampersand, so "a=1&b=2" becomes "a=1&amp;b=2". Running it twice gives
        // "a=1&amp;amp;b=2", so each string must pass through here only once.
        url = url.replaceAll("&", "&amp;");
        logger.debug("Parsed URL [" + url + "]");
        return url;
    }

    /**
     * Construeix un link a un canal concret amb el format i el site entrats com a par&agrave;metres
     * 
     * @param idContenido String l'identificador del contingut
     * @param idCanal String correspon a l'identificador del canal que volem enlla\u00e7ar.
     * @param idFormato String correspon a l'identificador del format que volem enlla\u00e7ar.
     * @param rc   RequestContext correspondent a la sessi&oacute; de l'usuari.
     * @param parametros Hashtable clau-valor, amb els parametres del link.
     * @return String amb la URL a que apunta aquest canal.
     */
    public static String construirLink(String idContenido, String idCanal, String idFormato, RequestContext rc, Hashtable parametros)
            throws ApplicationException {
        if (logger.isDebugEnabled()) {
            logger.debug("---> construirLink");
        }

        boolean mismoSite = true;
        // Definim un parametre de tipus LinkSpec
        LinkSpec lsp = new LinkSpec();

        try {
            // Si hi ha canal, posem el parametre channelId
            if ((idCanal != null) && !idCanal.equalsIgnoreCase("")) {
                // Posem l'id del canal
                if (logger.isDebugEnabled()) {
                    logger.debug("Guardando oid [" + idCanal + "]");
                }

                // The same id is set as both channelId and oid.
                lsp.setChannelId(idCanal);
                lsp.setOid(idCanal);

                ManagedObject mo = ContentUtil.getManagedObject(new ManagedObjectVCMRef(idCanal));

                if (mo instanceof Channel) {
                    Channel channel = (Channel) mo;
                    Site site = ContentUtil.getSiteByChannel(channel);

                    if (rc != null) {
                        Site currentSite = rc.getCurrentSite();

                        // Site ids are compared ignoring case. A channel in another site clears
                        // mismoSite, so the link is built without rc.
                        if (site != null && currentSite != null && !site.getContentManagementId().getId().equalsIgnoreCase(currentSite.getContentManagementId().getId())) {
                            mismoSite = false;
                        }

                        // The spec's current site is the channel's own site, and it is set only
                        // when rc is present.
                        lsp.setCurrentSite(site);
                    }
                }

            }
            // Si hi ha contingut, posem l'identificador del contingut
            if ((idContenido != null) && !idContenido.equalsIgnoreCase("")) {
                lsp.setAttribute("contentid", idContenido);

            }
            // Si hi ha format, posem el nom del format
            if (idFormato != null && !idFormato.equalsIgnoreCase("")) {
                lsp.setFormat(idFormato);
            }

            // Si hi ha parametres, els possem tots
            if (parametros != null) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Contentid [" + idContenido + "] idcanal [" + idCanal + "]. Hay parametros. ");
                }
                Set claves = parametros.keySet();
                if (claves != null) {
                    Iterator i = claves.iterator();
                    Object clave = null;
                    while (i.hasNext()) {
                        clave = i.next();

                        if (parametros.get(clave) != null) {
                            // Only String keys with String values are copied. Any other entry is
                            // dropped without a log line.
                            if (clave instanceof String && parametros.get(clave) instanceof String) {
                                lsp.setAttribute((String) clave, (String) parametros.get(clave));
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {

            // A failure while filling the spec is logged, and the link is still built from
            // whatever was set before it.
            logger.error("Error [" + e.toString() + "]", e);

        }
        String url = "";
        try {
            // A null rc, or a channel in another site, uses the buildLink overload without the
            // request context.
            if (rc != null && mismoSite) {
                url = LinkBuilder.buildLink(lsp, rc, true, true);
            } else {
                url = LinkBuilder.buildLink(lsp, true, true);
                if (logger.isDebugEnabled()) {
                    logger.debug("NO RC");
                }
            }
        } catch (ApplicationException e) {
            // A build failure returns "".
            logger.error("Exception ", e);
        }

        if (logger.isDebugEnabled()) {
            logger.debug("<--- construirLink ");
        }
        return url;
    }

    /**
     * Genera el link cap la versio HTML d'un contingut a partir del seu identificador que es troba a la base de dades de Vignette
     * 
     * @param idContenido String l'identificador del contingut que volem enlla\u00e7ar.
     * @param idCanal String l'identificador del canal en el que es troba l'enlla\u00e7.
     * @param idFormato String correspondiente al identificador del format
     * @param rc   RequestContext correspondent a la sessi&oacute; del usuari.
     * @param parametros Hashtable clau-valor, amb els parametres del link.
     * @return String amb la URL a la que apunta l'enlla\u00e7.
     */
    public static String linkToContenidoVCMHTML(String idContenido, String idCanal, String idFormato, RequestContext rc, Hashtable parametros) {
        // Produces the anchor with no class, id, style, title, target or name attributes.
        return linkToContenidoVCMHTML_multiAttrib(idContenido, idCanal, idFormato, rc, parametros, null, null, null, null, null, null, null);
    }

    /**
     * Genera el link cap la versio HTML d'un contingut a partir del seu identificador que es troba a la base de dades de Vignette
     * 
     * @param idContenido String l'identificador del contingut que volem enlla\u00e7ar.
     * @param idCanal String l'identificador del canal en el que es troba l'enlla\u00e7.
     * @param idFormato String correspondiente al identificador del format
     * @param rc   RequestContext correspondent a la sessi&oacute; del usuari.
     * @param parametros Hashtable clau-valor, amb els parametres del link.
     * @param str_class String de classe pel link
     * @return String amb la URL a la que apunta l'enlla\u00e7.
     */

    public static String linkToContenidoVCMHTML_CLASS(String idContenido, String idCanal, String idFormato, RequestContext rc,
            Hashtable parametros, String str_class) {
        return linkToContenidoVCMHTML_multiAttrib(idContenido, idCanal, idFormato, rc, parametros, str_class, null, null, null, null, null, null);
    }

    /**
     * Genera el link cap la versio HTML d'un contingut a partir del seu identificador que es troba a la base de dades de Vignette amb tots
     * els atributs del link
     * 
     * @param idContenido String l'identificador del contingut que volem enlla\u00e7ar.
     * @param idCanal String l'identificador del canal en el que es troba l'enlla\u00e7.
     * @param idFormato String correspondiente al identificador del format
     * @param rc   RequestContext correspondent a la sessi&oacute; del usuari.
     * @param parametros Hashtable clau-valor, amb els parametres del link.
     * @param str_class String de classe pel link
     * @param str_id String identificador pel link
     * @param str_style String style pel link
     * @param str_title String de titol pel link
     * @param str_target String
     * @param str_name String
     * @param str_receivedLinkText String
     * @return String amb la URL a la que apunta l'enlla\u00e7.
     */
    public static String linkToContenidoVCMHTML_multiAttrib(String idContenido, String idCanal, String idFormato, RequestContext rc,
            Hashtable parametros, String str_class, String str_id, String str_style, String str_title, String str_target, String str_name,
            String str_receivedLinkText) {
        logger.debug("---> linkToContenidoVCMHTML_multiAttrib");

        StringBuffer html = new StringBuffer();
        try {

            // idContenido must name a content instance. Otherwise the cast or the null ci throws,
            // and the result is "".
            ContentInstance ci = (ContentInstance)ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(idContenido));
            
            boolean nw = false;
            String height = "";
            String width = "";

            // URL por defecto
            String url = "";
            boolean existeRSSIdioma = false;

            String sLinkText = null;

            if (str_receivedLinkText != null && !str_receivedLinkText.equals("")) {
                sLinkText = str_receivedLinkText;
            } else {
                sLinkText = ContentUtils.obtenerNombreContenido(rc, ci);
            }

            // The href is computed before the type checks, using the same parameters.
            String enlace = linkToContenidoVCM(idContenido, idCanal, idFormato, rc, parametros);

            // Si el tipoContenido es Canals o enlaces
            if (ci.getObjectType().getData().getName().equals("Enllacos")
                    || ci.getObjectType().getData().getName().equals("Canals")
                    || (ci.getObjectType().getData().getName().equals("Noticies") && ci.getAttribute("tipus").getValue() != null && ci
                            .getAttribute("tipus").getValue().equals("1"))) {
                // Es un canal o enlace
                // Si no es un enlace obtenemos la URL del CI
                if (ci.getObjectType().getData().getName().equals("Enllacos") || ci.getObjectType().getData().getName().equals("Noticies")) {
                    AttributedObject[] arrAttrs = ci.getRelations("MULTIIDIOMA");
                    String idiomaLocal = rc.getLocale().toString();
                    if (arrAttrs != null && arrAttrs.length > 0) {
                        for (int j = 0; j < arrAttrs.length && !existeRSSIdioma; j++) {
                            String idioma = (String) arrAttrs[j].getAttribute("idioma").getValue();
                            if (idiomaLocal.equals(idioma)) {
                                existeRSSIdioma = true;

                                // Establecemos la URL como la nueva URL
                                url = (String) arrAttrs[j].getAttribute("url").getValue();

                            }
                        }
                    }
                } else {

                    // Recoger la URL del Enlance
                    url = (String) ci.getAttribute("url").getValue();

                    existeRSSIdioma = true;
                }

                // The URL XML is read only for the new-window flag. window-width and window-height
                // are read as siblings of it under the root, so
                // <url><new-window/><window-width>600</window-width><window-height>400</window-height></url>
                // gives ObrePopUp(event, this,600,400).
                if (url != null && !url.equals("")) {
                    // Leemos la descripcion xml del enlace para saber si abre ventana nueva
                    StringReader s = new StringReader(url);
                    Document doc = null;
                    SAXBuilder builder = new SAXBuilder(false);
                    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    // Malformed XML throws before anything is appended, so the result is "".
                    doc = builder.build(s);
                    Element elementRoot = doc.getRootElement();

                    List children = elementRoot.getChildren();
                    for (int i = 0; i < children.size(); i++) {
                        Element element = (Element) children.get(i);
                        String nom = element.getName();
                        if (nom.equals("new-window")) {
                            nw = true;
                            width = elementRoot.getChildText("window-width");
                            height = elementRoot.getChildText("window-height");
                        }
                    }
                }
            } else {
                // All other content types always get an anchor.
                existeRSSIdioma = true;
            }

            if (!existeRSSIdioma) {
                html.append(sLinkText);
            } else {// Componer link
                html.append("<a href=\"");
                html.append(enlace);
                html.append("\"");

                // Null or empty values leave the attribute out.
                if (str_class != null && !str_class.equals("")) {
                    html.append(" class=\"");
                    html.append(str_class);
                    html.append("\"");
                }
                if (str_id != null && !str_id.equals("")) {
                    html.append(" id=\"");
                    html.append(str_id);
                    html.append("\"");
                }
                if (str_style != null && !str_style.equals("")) {
                    html.append(" style=\"");
                    html.append(str_style);
                    html.append("\"");
                }
                if (str_title != null && !str_title.equals("")) {
                    html.append(" title=\"");
                    html.append(str_title);
                    html.append("\"");
                }
                if (str_target != null && !str_target.equals("")) {
                    html.append(" target=\"");
                    html.append(str_target);
                    html.append("\"");
                }
                if (str_name != null && !str_name.equals("")) {
                    html.append(" name=\"");
                    html.append(str_name);
                    html.append("\"");
                }
                // width and height are written as text. If the size children are missing,
                // getChildText gives null and "null" is written.
                if (nw) {// Hay un link a ventana nueva
                    html.append(" onclick=\"return ObrePopUp(event, this,");
                    html.append(width);
                    html.append(",");
                    html.append(height);
                    html.append(")\" onkeypress=\"return ObrePopUp(event, this,");
                    html.append(width);
                    html.append(",");
                    html.append(height);
                    html.append(")\"");
                }

                html.append(">");
                html.append(sLinkText);
                html.append("</a>");
            }
        } catch (Exception e) {
            logger.error("Error [" + e.toString() + "]", e);
        }

        String html_str = html.toString();
        // The escape runs over the whole tag, so every '&' in the href, the attributes and the
        // link text becomes "&amp;". An input that already holds "&amp;" comes out as "&amp;amp;".
        html_str = parsingURL(html_str);

        if (logger.isDebugEnabled()) {
            logger.debug("<--- linkToContenidoVCMHTML_multiAttrib" + html_str);
        }

        return html_str;
    }

    /**
     * Genera el tag HTML d'un link amb els atributs indicats
     * 
     * @param enlace String enlace por defecto
     * @param str_class String de classe pel link
     * @param str_id String identificador pel link
     * @param str_style String style pel link
     * @param str_title String de titol pel link
     * @param sLinkText String enlace recibido
     * @param nw boolean nueva ventana
     * @param width Ancho ventana
     * @param height Alto ventana
     * @return String amb el tag HTML del link.
     */

    public static String buildLinkTag(String enlace, String str_class, String str_id, String str_style, String str_title, String sLinkText,
            boolean nw, int height, int width) {
        if (logger.isDebugEnabled()) {
            logger.debug("---> buildLinkTag");
        }

        StringBuffer html = new StringBuffer();

        try {
            html.append("<a");
            if (enlace != null) {
                html.append(" href=\"");
                html.append(enlace);
                html.append("\"");
            }
            // With nw, FW_sLinkEWebEditPro follows any given class after a space, e.g. "menu
            // FW_sLinkEWebEditPro".
            if (nw || str_class != null) {
                html.append(" class=\"");
                if (str_class != null) {
                    html.append(str_class);
                    if (nw) {
                        html.append(' ');
                    }
                }
                if (nw) {
                    html.append("FW_sLinkEWebEditPro");
                }
                html.append("\"");
            }
            // Here only null leaves an attribute out; an empty string still writes, e.g., id="".
            if (str_id != null) {
                html.append(" id=\"");
                html.append(str_id);
                html.append("\"");
            }
            if (str_style != null) {
                html.append(" style=\"");
                html.append(str_style);
                html.append("\"");
            }
            // With nw, the title starts with the popup label, followed by ": " and the given
            // title, or by "." when no title is given.
            if (nw || str_title != null) {
                html.append(" title=\"");
                if (nw) {
                    html.append(GestorEtiquetas.getEtiqueta("comu.popups.titulo", "Aquest enlla\u00e7 s'obrir\u00e0 en una nova finestra"));
                    if (str_title != null) {
                        html.append(": ");
                    } else {
                        html.append('.');
                    }
                }
                if (str_title != null) {
                    html.append(str_title);
                }
                html.append("\"");
            }
            if (nw) {
                html.append(" rel=\"external\"");
                // The popup call takes width first and then height, but this method's parameters
                // are height before width. So buildLinkTag(..., true, 400, 600) writes
                // ObrePopUp(event, this,600,400).
                html.append(" onclick=\"return ObrePopUp(event, this,");
                html.append(width);
                html.append(",");
                html.append(height);
                html.append(")\" onkeypress=\"return ObrePopUp(event, this,");
                html.append(width);
                html.append(",");
                html.append(height);
                html.append(")\"");
            }
            // Null link text produces a self-closing "<a .../>".
            if (sLinkText == null) {
                html.append("/>");
            } else {
                html.append(">");
                html.append(sLinkText);
                html.append("</a>");
            }
        } catch (Exception e) {
            logger.error("Error [" + e.toString() + "]", e);
        }

        String html_str = html.toString();

        if (logger.isDebugEnabled()) {
            logger.debug("<--- buildLinkTag" + html_str);
        }

        return html_str.toString();

    }

    /**
     * retorna la URl susceptible de ser usada en un enlace para los casos en que el destino sea un Documento
     * 
     * @param ci ContentInstance
     * @param idioma String
     * @return String
     * @throws ApplicationException
     */
    private static String getURLDocument(ContentInstance ci, String idioma) throws ApplicationException {
        AttributedObject[] relations = ci.getRelations("MULTIIDIOMA");
        AttributedObject relation = null;
        String urlInterna = "";
        String url = "";

        if (logger.isDebugEnabled()) {
            logger.debug("getURLDocument::" + "ci.getName()=<" + ci.getName() + ">" + "," + "idioma=<" + idioma + ">");
        }
        // The language is compared ignoring case, and the last matching row wins. With no matching
        // row the result is "".
        for (int i = 0; relations != null && i < relations.length; i++) {
            relation = (ContentRelationInstance) relations[i];
            String idIdioma = (String) relation.getAttributeValue("idioma");
            if (idIdioma != null && idIdioma.equalsIgnoreCase(idioma)) {
                urlInterna = (String) relation.getAttributeValue("urlinterna");
                if (urlInterna != null && urlInterna.length() > 0) {
                    // miramos si es interno, si es un link interno cogemos el path relativo
                    url = URLUtils.getRelativeContext() + urlInterna;
                } else {
                    // caso externo devolvemos la propiedad url
                    url = (String) relation.getAttributeValue("urlexterna");
                }
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("getURLDocument::" + "url=<" + url + ">");
        }

        return url;
    }

    /**
     * retorna la URL susceptible de ser usada en un enlace para los casos en que el destino sea un Enlace
     * 
     * @param ci ContentInstance
     * @param idioma String
     * @return String
     * @throws ApplicationException
     */
    private static String getURLEnllacos(ContentInstance ci, String idioma) throws ApplicationException {
        AttributedObject[] relations = ci.getRelations("MULTIIDIOMA");
        AttributedObject relation = null;
        String atributoURL = "";
        String url = "";

        if (logger.isDebugEnabled()) {
            logger.debug("getURLEnllacos::" + "ci.getName()=<" + ci.getName() + ">" + "," + "idioma=<" + idioma + ">");
        }
        for (int i = 0; relations != null && i < relations.length; i++) {
            relation = (ContentRelationInstance) relations[i];
            String idIdioma = (String) relation.getAttributeValue("idioma");
            // Here the language match is case-sensitive, unlike in getURLDocument.
            if (idIdioma != null && idIdioma.equals(idioma)) {
                atributoURL = (String) relation.getAttributeValue("url");
                SAXBuilder builder = new SAXBuilder(false);
                Document doc = null;
                StringReader s = new StringReader(atributoURL);
                try {
                    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    doc = builder.build(s);
                } catch (Exception e) {
                    logger.error(" getURLEnllacos : error parseando el xml ");
                    // A parse error returns "", even if an earlier row had already set url.
                    return "";
                }
                Element elementRoot = doc.getRootElement();
                String tipoEnlace = elementRoot.getChildTextTrim("type");
                String destination = elementRoot.getChildText("destination");

                if (tipoEnlace != null && tipoEnlace.equalsIgnoreCase("External URL")) {
                    url = destination;
                } else if (tipoEnlace != null && tipoEnlace.equalsIgnoreCase("Content Instance")) {
                    ContentInstance enlace = (ContentInstance) ContentUtil.getManagedObject(new ManagedObjectVCMRef(destination));

                    if (enlace == null) {
                        // A destination that does not resolve throws instead of returning "".
                        throw ApplicationException.getOne(ASErrorCode.OBJECT_NOT_FOUND_ERROR, GestorLinks.class, CustomerMsg
                                .getMsgObject("Content instance not found with ci=" + destination));
                    }

                    // Only Documents destinations are followed. Any other destination or link type
                    // stops the loop and returns the url set so far.
                    if (enlace.getObjectType().getName().equals("Documents")) {// si el destino es un documento los
                                                                               // links tiene otra forma
                        url = getURLDocument(enlace, idioma);
                    } else {
                        break;
                    }
                } else {
                    break;
                }

            }
        }

        if (logger.isDebugEnabled()) {
            logger.debug("getURLEnllacos::" + "url=<" + url + ">");
        }
        return url;
    }

    /**
     * Obtiene la URL (esquema y host) sobre la que se encuentra el usuario en el site.
     * 
     * @param aRequestContext RequestContext
     * @return String
     */

    public static String getURLPagina(RequestContext aRequestContext) {
        String result = new String();
        if (aRequestContext != null) {
            String resultTemp = aRequestContext.getRequest().getRequestURL().toString();
            logger.debug("resultTemp: " + resultTemp);
            // Obtener el site en el cual se encuentra.

            logger.debug("aRequestContext.getRequest().getContextPath().toString(): "
                    + aRequestContext.getRequest().getContextPath().toString());
            logger.debug("aRequestContext.getRequest().getPathInfo().toString(): "
                    + aRequestContext.getRequest().getPathInfo());
            logger.debug("aRequestContext.getRequest().getProtocol().toString(): "
                    + aRequestContext.getRequest().getProtocol().toString());
            logger.debug("aRequestContext.getRequest().getRequestURI().toString(): "
                    + aRequestContext.getRequest().getRequestURI().toString());
            logger.debug("aRequestContext.getRequest().getServletPath().toString(): "
                    + aRequestContext.getRequest().getServletPath().toString());
            logger.debug("aRequestContext.getRequest().getServerPort(): " + aRequestContext.getRequest().getServerPort());
            logger.debug("aRequestContext.getRequest().getScheme().toString(): " + aRequestContext.getRequest().getScheme().toString());

            result = resultTemp.substring(0, resultTemp.indexOf("/", resultTemp.indexOf("/") + 2));
            return result;
        }

        if (result == null) {
            result = "NO HAY REQUESTCONTEXT";
        }

        return result;
    }

    /**
     * Obtiene la URL codificada con la que se accedera a la pagina.
     * 
     * @param url String
     * @return String
     */

    public static String getPaginaCodificada(String url) {

        if (url != null) {
            try {
                String result = URLEncoder.encode(url, "UTF-8");
                logger.debug("result: " + result);
                return result;
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                return url;
            }
        } else {
            return url;
        }

    }

    /**
     * Genera el link a un contenido a\u00f1adiendo el parametro newLang con el idioma que se quiere forzar en el destino.
     * 
     * @param newLang String l'idioma que se quiere forzar
     * @param idContenido String l'identificador del contingut que volem enlla\u00e7ar.
     * @param idCanal String l'identificador del canal en el que es troba l'enlla\u00e7.
     * @param idFormato String correspondiente al identificador del format
     * @param rc   RequestContext correspondent a la sessi&oacute; del usuari.
     * @param parametros Hashtable clau-valor, amb els parametres del link.
     * @return String amb la URL a la que apunta l'enlla\u00e7.
     */

    public static String linkToContenidoVCM(String newLang, String idContenido, String idCanal, String idFormato, RequestContext rc,
            Hashtable parametros) {
        if (logger.isDebugEnabled()) {
            logger.debug("---> linkToContenidoVCM4");
        }
        if (logger.isDebugEnabled()) {
            logger.debug("Contenido [" + idContenido + "]");
            logger.debug("Canal [" + idCanal + "]");
            logger.debug("Formato [" + idFormato + "]");
            logger.debug("NewLang [" + newLang + "]");
        }

        String url = "";
        try {
            // "&newLang=" is appended only to a non-empty link; an empty link returns "". A null
            // newLang gives "&newLang=null".
            String link = linkToContenidoVCM(idContenido, idCanal, idFormato, rc, parametros);
            if (link != null && !link.equals("")) {
                url = link + "&newLang=" + newLang;
            }
        } catch (Exception e) {
            logger.error("Exception linkToContenidoVCM4 " + idContenido, e);
        }
        if (logger.isDebugEnabled()) {
            logger.debug("Url [" + url + "]");
            logger.debug("<--- linkToContenidoVCM4");
        }
        return url;
    }

    /**
     * Obtiene el id del canal
     * 
     * @param context RequestContext
     * @return String
     */

    public static String getIdCanal(RequestContext context) {
        String idChannel = "";
        if (logger.isDebugEnabled()) {
            logger.debug("---> getIdCanal");
        }
        Channel channel = null;
        try {
            // context must be non-null. An ApplicationException leaves the result as "".
            channel = context.getRequestedChannel();
        } catch (ApplicationException e) {
            e.printStackTrace();
        }
        if (logger.isDebugEnabled()) {
            logger.debug("channel: " + channel);
        }
        if (channel != null) {
            idChannel = channel.getContentManagementId().getId();

            if (logger.isDebugEnabled()) {
                logger.debug("idChannel [" + idChannel + "]");
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("<--- getIdCanal");
        }
        return idChannel;
    }

    /**
     * Determina si existe una pagina para un canal un formato determinado
     * 
     * @param idCanal String identificador del canal
     * @param idFormato String identificador del formato
     * @param rc RequestContext
     * @return String SI o NO
     */
    public static String isCanalFormat(String idCanal, String idFormato, RequestContext rc) {

        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN for isCanalFormat");
        }

        Template template = null;
        // Returns the text "SI" or "NO", not a boolean. "SI" requires both a template id for the
        // format and a resolvable template.
        String tieneFormato = "NO";

        try {
            Page page = Page.findById(idCanal);

            if (page != null) {
                // Se obtiene el identificador del VgnExtTemplate que se debe usar
                // con este format
                String templateId = page.getTemplateIdForFormat(idFormato, false);

                // Obtener el VgnExtTemplate a partir de su identificado
                if (templateId != null) {
                    ManagedObjectRef templateRef = PageUtil.buildManagedObjectRef("VgnExtTemplate", templateId, null);
                    template = (Template) (Object) ContentUtil.getManagedObject(templateRef);
                }

                if (template != null) {
                    tieneFormato = "SI";
                }
            }
            if (logger.isDebugEnabled()) {
                logger.debug("END for isCanalFormat");
            }
        } catch (ApplicationException e) {
            logger.error("isCanalFormat -> Excepci\u00f3 ApplicationException", e);
            e.printStackTrace();
        } catch (AuthorizationException e) {
            logger.error("isCanalFormat -> Excepci\u00f3 AuthorizationException", e);
            e.printStackTrace();
        } catch (ValidationException e) {
            // Runtime exceptions other than these three propagate to the caller.
            logger.error("isCanalFormat -> Excepci\u00f3 ValidationException", e);
            e.printStackTrace();
        }

        return tieneFormato;
    }

    /**
     * Genera el link a un canal o a un contenido. Para un contenido se busca en el relator DESTINOLINKS del canal actual el canal y
     * formato de destino; si no hay coincidencia se usa el canal actual con el formato "Detall".
     * 
     * @param contentId String identificador del canal o contenido
     * @param formatoEntrada String formato de origen
     * @param rc RequestContext
     * @return String el link generado
     */
    public static String linkToContentFlex(String contentId, String formatoEntrada, RequestContext rc) throws ApplicationException,
            ValidationException {

        String link = "";

        if (logger.isDebugEnabled()) {
            logger.debug("Obteniendo vcmRef del contentId:  " + contentId);
        }

        ManagedObjectVCMRef vcmRef = new ManagedObjectVCMRef(contentId);

        // Comprobamos si es un canal
        if (logger.isDebugEnabled()) {
            logger.debug("Obteniendo el ManagedObject");
        }
        ManagedObject mo = ContentUtil.getManagedObject(vcmRef);

        // An id that does not resolve returns "".
        if (mo == null) {
            logger.debug("El managedObject resulta null");
        } else {

            logger.debug("Comprobando si el contenido corresponde a un canal");
            if (mo instanceof Channel) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Generando el link del canal");
                }
                // Channels are linked directly, with no cache check and a new empty table.
                link = linkToCanal(contentId, formatoEntrada, rc, new Hashtable(), false);
                if (logger.isDebugEnabled()) {
                    logger.debug("Link del canal: " + link);
                }
            } else {

                if (logger.isDebugEnabled()) {
                    logger.debug("Generando el link de la ContentInstance");
                }

                ContentInstance ci = (ContentInstance) mo;

                if (logger.isDebugEnabled()) {
                    logger.debug("Obteniendo el contentType del contentInstance");
                }
                ContentType ct = (ContentType) (Object) ContentUtil.getObjectTypeByName(ci.getObjectType().getName());

                // A content type that cannot be found returns "".
                if (ct == null) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("El contentType de la instancia: NULL");
                    }
                } else {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Obteniendo el id del canal actual");
                    }
                    // rc must have a requested channel; otherwise the exception propagates to the
                    // caller.
                    String canalActualId = rc.getRequestedChannel().getContentManagementId().getId();

                    if (canalActualId == null) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("canalActualId :  NULL");
                        }
                    } else {
                        ContentInstance canalsExt = null;
                        if (logger.isDebugEnabled()) {
                            logger.debug("Obteniendo el canalsExt del canalActualId: " + canalActualId);
                        }
                        // The DESTINOLINKS relations of the current channel's extension content
                        // hold the target channel and format for each content type and source
                        // format.
                        canalsExt = ContentUtils.getCanalExtFromChannel(canalActualId);

                        // Obteniendo las relaciones del canalsExt
                        AttributedObject[] relations = canalsExt.getRelations("DESTINOLINKS");

                        if (relations == null) {
                            if (logger.isDebugEnabled()) {
                                logger.debug("Relations : NULL");
                            }
                        } else {
                            if (logger.isDebugEnabled()) {
                                logger.debug("Obtenido el relations");
                            }
                            // Variables locales a inicializar en el for
                            String formatoOrigen, tipoContenido, canalDestino, formatoDestino;
                            // Existe en el relator
                            boolean existe = false;
                            for (int i = 0; i < relations.length && !existe; i++) {
                                // Obtenemos la relacion actual
                                ContentRelationInstance relationItem = (ContentRelationInstance) relations[i];
                                formatoOrigen = (String) relationItem.getAttributeValue("formatoOrigen");
                                tipoContenido = (String) relationItem.getAttributeValue("tipoContenido");
                                if (tipoContenido.equals(ct.getName()) && formatoEntrada.equals(formatoOrigen)) {
                                    canalDestino = (String) relationItem.getAttributeValue("canalDestino");
                                    formatoDestino = (String) relationItem.getAttributeValue("formatoDestino");

                                    link = linkToContenidoVCM(ci, canalDestino, formatoDestino, rc, new Hashtable());
                                    existe = true;
                                    if (logger.isDebugEnabled()) {
                                        logger.debug("Generando el link: " + link);
                                    }

                                }
                            }
                            // Si no existe relacion coincidente
                            if (!existe) {

                                if (logger.isDebugEnabled()) {
                                    logger.debug("No existe coincidencia en el relator." + " Generando link con el canal actual y formato detall");
                                }
                                // When no row matches, the current channel is used with format
                                // "Detall". If the relations are null, the link stays "".
                                link = linkToContenidoVCM(ci, canalActualId, "Detall", rc, new Hashtable());
                            }
                        }
                    }
                }
            }
        }

        return link;
    }

}
