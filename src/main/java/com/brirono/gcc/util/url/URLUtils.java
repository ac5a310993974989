/*
 * Static helpers for building portal links and paths. Some read settings: static-file and RSS URL
 * prefixes through ConfigUtil, binaries paths through Config, and the SAC docs path from a
 * properties file. The send-to-friend and mail methods take the portal context stored as a request
 * attribute and call its createDisplayURI by reflection, linkContenidoIdioma rebuilds the current
 * link with a new language, and parsear escapes text for HTML. The methods share no state apart
 * from the logger, and several log failures and return a fallback value instead of throwing.
 */
package com.brirono.gcc.util.url;

import com.brirono.gcc.util.config.Config;
import com.brirono.gcc.util.config.GCCConfigLoader;
import com.brirono.gcc.util.log.log4j.LogManager;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.config.ConfigUtil;
import com.vignette.config.client.common.ConfigException;
import com.vignette.ext.templating.link.LinkBuilder;
import com.vignette.ext.templating.link.LinkSpec;
import com.vignette.ext.templating.util.RequestContext;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class URLUtils {

    /**
     * Keys looked up in the portal configuration: the first two through
     * ConfigUtil.getURLPathPrefix, the binaries keys through Config.get, and SacPath inside the
     * SAC_PATH_FILE properties file.
     */
    private static final String pathResource = "static_file";
    private static final String IP_RSS = "rss_ip";
    private static final String SAC_PATH_FILE = "SACPath.properties";
    private static final String SAC_PATH = "SacPath";
    private static final String BINARIES_PATH_KEY = "gcc.binary.path";
    private static final String RELATIVE_BINARIES_PATH_KEY = "gcc.relative.binaries.path";
    private static final String RELATIVE_BINARIES_IMAGES_PATH_KEY = "gcc.relative.binaries.images.path";

    private static Logger _logger = LogManager.getLogger(URLUtils.class);

    /**
     * Devuelve el resource de ficheros estaticos
     *
     * @return String
     */
    public static String getStaticFilesUrl() {
    	// On ConfigException the literal "ERROR" is returned instead of a path, so callers
    	// building URLs from it get that text rather than null.
    	try {
      String path = ConfigUtil.getURLPathPrefix(pathResource);

      if (_logger.isDebugEnabled())
        _logger.debug("Recuperado el path del resource " + path);
      return path;
    } catch (ConfigException e) {
      _logger.error("No se pudo obtener el path del resource " + pathResource, e);
      return "ERROR";
    }
    
    	
    }
    
    /** 
     * Obtiene el path relativo de los binarios del GCC
     * @return
     */
    public static String getRelativeBinariesPath(){
		// Each of the three Config readers returns the value unchanged and logs it only when debug
		// is enabled.
		String res = Config.get(RELATIVE_BINARIES_PATH_KEY);
		if(_logger.isDebugEnabled())
        	_logger.debug("URLUtiles->getRelativeBinariesPath(): " + RELATIVE_BINARIES_PATH_KEY + "=" + res);
    	return res;
    }
    
    /**
     * Obtiene el path absoluto del binario
     * @return     
     */
    public static String getBinariesPath(){
		String res = Config.get(BINARIES_PATH_KEY);
		if(_logger.isDebugEnabled())
        	_logger.debug("URLUtiles->getBinariesPath(): " + BINARIES_PATH_KEY + "=" + res);
    	return res;
    	
    }
    
    /** 
     * Obtiene el path relativo de las imagenes del binario del GCC
     * @return
     */
    public static String getRelativeImagesPath(){
		String res = Config.get(RELATIVE_BINARIES_IMAGES_PATH_KEY);
		if(_logger.isDebugEnabled())
        	_logger.debug("URLUtiles->getRelativeImagesPath(): " + RELATIVE_BINARIES_IMAGES_PATH_KEY + "=" + res);
    	return res;
    }

    /**
     * Returns the gcc.relative.binaries.path value, the same as getRelativeBinariesPath, not the
     * images key read by getRelativeImagesPath.
     */
    public static String getItmagePath() {
        return URLUtils.getRelativeBinariesPath();
    }

    /**
     * Devuelve la ip  donde se encuentra la carpeta rss en ips
     *
     * @return String
     */
    public static String getRssIp() {
        _logger.debug(
                "getRssIp  -->");
        // Starts empty so a ConfigException yields "" rather than null; the error log does not
        // include the exception.
        String ip = "";
        try {
            ip = ConfigUtil.getURLPathPrefix(IP_RSS);
            _logger.debug("getRssIP : la ip del rss es  " + ip);
        } catch (ConfigException e) {
            _logger.error("getRssIP: No se pudo obtener la ip del rss ");
        }
        _logger.debug(
                "getRssIp  <--");
        return ip;
    }

    /**
     * Devuelve el contexto relativo del portal
     *
     * @return String
     */
    public static String getRelativeContext() {

        _logger.debug(
                "getRelativeContext  -->");
        String imagesPath = null;
        String contexto = null;
        try {
            imagesPath = ConfigUtil.getURLPathPrefix(pathResource);
            int Pos = imagesPath.indexOf(
                    "/", 8);
            contexto = imagesPath.substring(Pos, imagesPath.length());
            _logger.debug("getRelativeContext : El contexto relativo es " + contexto);
        } catch (Exception e) {
            _logger.error(
                    "Error obteniendo el path del portal", e);
        }
        _logger.debug(
                "getRelativeContext  <-- " + contexto);
        return contexto;
    }


    public static String getURLEnviarAmigo(RequestContext rc)
            throws Exception {
        return getURLEnviarAmigo(rc, null);
    }

    /**
     * Builds "<display URI>?contentId=<id>&url=<encoded current URL>". Any exception is logged and
     * swallowed, so the pieces keep whatever was set before the failure; with no portalContext
     * attribute getClass throws and the result is "?contentId=&url=".
     */
    public static String getURLEnviarAmigo(RequestContext rc, String id)
            throws Exception {

        String myUrl = "";
        String parametro = "contentid";
        Object enviar = "";
        String oid = "";
            try {
                HttpServletRequest request = rc.getRequest();
                Object portalContextObj = request.getAttribute("portalContext");
                if (portalContextObj != null)
                    _logger.debug("getURLEnviarAmigo: portalContextObj NO es null");
                else
                    _logger.debug("getURLEnviarAmigo: portalContextObj SI es null");
                // createDisplayURI is found by reflection on the portal context's own class, with
                // String loaded through that class's loader so the parameter type is resolved by
                // the same loader as the method's class.
                Class portalContextClass = portalContextObj.getClass();
                ClassLoader classLoader = portalContextClass.getClassLoader();
                Class stringClass = classLoader.loadClass("java.lang.String");
                if (stringClass != null)
                    _logger.debug("getURLEnviarAmigo: stringClass NO es null");
                else
                    _logger.debug("getURLEnviarAmigo: stringClass SI es null");
                Method createDisplayURIMethod = portalContextClass.getMethod("createDisplayURI", stringClass);
                String enviarAmigo = "enviarAmigoId";
                if (createDisplayURIMethod != null)
                    _logger.debug("getURLEnviarAmigo: metodo NO es null");
                else
                    _logger.debug("getURLEnviarAmigo: metodo SI es null");

                enviar = createDisplayURIMethod.invoke(portalContextObj, enviarAmigo);
                // The request's contentid parameter is URL-encoded, but a non-null id argument
                // replaces it as given, without encoding.
                oid = request.getParameter(parametro);
                if (oid != null)
                    oid = URLEncoder.encode(oid, "UTF-8");

                if (id != null) {

                    oid = id;
                }
                // The request URL and its query string are encoded together as the url= value.
                myUrl = request.getRequestURL().toString();

                if (request.getQueryString() != null)
                    myUrl = myUrl + "?" + request.getQueryString();
                myUrl = URLEncoder.encode(myUrl, "UTF-8");
            } catch (Exception e) {
                _logger.error("getURLEnviarAmigo:Error al generar la url " + e.getMessage(), e);

            }
            _logger.debug("getURLEnviarAmigo: la url es " + enviar + "?contendId=" + oid + "&url=" + myUrl);
            return enviar + "?contentId=" + oid + "&url=" + myUrl;
    }

    /**
     * @return String
     */
    public static String getSACDocsPath() {

        // Returns the SacPath entry of SACPath.properties as loaded by GCCConfigLoader;
        // Properties.getProperty gives null when the key is absent.
        Properties prop = GCCConfigLoader.loadProperties(SAC_PATH_FILE);

        String Path = prop.getProperty(SAC_PATH);

        return Path;
    }


    public static String getURLEnviamentMail(RequestContext rc)
            throws Exception {
        // Same reflective createDisplayURI call as getURLEnviarAmigo, for the "EnviamentMailId"
        // target. On any exception enviar is still "", so "" is returned; a null result from
        // invoke becomes the text "null" through the string concatenation.
        String enviarAmigo = "EnviamentMailId";
        Object enviar = "";
        try {
            HttpServletRequest request = rc.getRequest();
            Object portalContextObj = request.getAttribute("portalContext");
            Class portalContextClass = portalContextObj.getClass();
            ClassLoader classLoader = portalContextClass.getClassLoader();
            Class stringClass = classLoader.loadClass("java.lang.String");
            Method createDisplayURIMethod = portalContextClass.getMethod("createDisplayURI", stringClass);
            enviar = createDisplayURIMethod.invoke(portalContextObj, enviarAmigo);
            return enviar + "";
        } catch (Exception e) {
            _logger.error("getURLEnviamentMail: Error al generar la url " + e.getMessage(), e);
            return enviar + "";
        }
    }

    /**
     * Encoding caracteres HTML.
     * Se reutiliza
     *
     * @param origen String
     * @return String
     */
    public static String parsear(String origen) {

        // Escaping runs as a chain of regex replaceAll passes over the same resultado, in the
        // order "&", "amp;amp;", then either the XML-declaration check or "<"; the "&" pass must
        // come first or the "&lt;" it writes later would be escaped again.
        String resultado = null;
        Pattern pat = null;
        Matcher mat = null;

        if (origen != null) {

            pat = Pattern.compile("&");
            mat = pat.matcher(origen);
            // The ampersand is escaped first, and the duplicate is then collapsed so existing
            // entities are not escaped twice. For example, "&amp;" becomes "&amp;amp;" and then
            // "&amp;" again.
            resultado = mat.replaceAll("&amp;");

            pat = Pattern.compile("amp;amp;");
            mat = pat.matcher(resultado);
            resultado = mat.replaceAll("amp;");

            pat = Pattern.compile("<\\?xml.*?>");
            // This checks the original input, not the escaped result. When the whole input matches
            // the pattern, the result is empty. Otherwise every "<" becomes "&lt;". A null input
            // returns null.
            mat = pat.matcher(origen);

            if (mat.matches()) {
                resultado = mat.replaceAll("");
            } else {
                // Only "<" is escaped; ">" and quotes stay as they are, so "a<b>c" becomes
                // "a&lt;b>c".
                pat = Pattern.compile("<");
                mat = pat.matcher(resultado);
                resultado = mat.replaceAll("&lt;");
            }

        }

        return resultado;
    }

    /**
     * Option MultiLenguaje
     * Link al mismo contenido pero en otro idioma
     *
     * @param idiomaFinal String
     * @param rc RequestContext
     * @return String
     */
    public static String linkContenidoIdioma(String idiomaFinal, RequestContext rc) {

        // Returns "" when getting the link spec or building the link throws ApplicationException;
        // other runtime exceptions are not caught. The newLang attribute is set on the spec
        // returned by getCurrentLinkSpec before LinkBuilder reads it.
        _logger.debug("linkContenidoIdioma: BEGIN ");
        LinkSpec currentLinkSpec;
        String url = "";
        try {
            currentLinkSpec = rc.getCurrentLinkSpec();
            // Idioma destino del enlace
            currentLinkSpec.setAttribute("newLang", idiomaFinal);
            // Construye la url y la recoge.
            url = LinkBuilder.buildLink(currentLinkSpec, rc, true, false);
        } catch (ApplicationException e) {
            _logger.error("linkContenidoIdioma: error obteniendo el linkspec ");
        }
        _logger.debug("linkContenidoIdioma: END ");
        return url;
    }



}
