package com.brirono.gcc.util.multidioma;

import com.epicentric.common.website.I18nUtils;
import com.epicentric.common.website.SessionInfo;
import com.epicentric.site.Site;
import com.epicentric.user.User;
import com.epicentric.user.UserManager;
import com.brirono.gcc.util.content.ContentOrdering;
import com.brirono.gcc.util.dps.cache.framework.CanalsCache;
import com.brirono.gcc.util.dps.cache.framework.ElementCanals;
import com.brirono.gcc.util.dps.cache.framework.ElementSites;
import com.brirono.gcc.util.dps.cache.framework.SitesCache;
import com.brirono.gcc.util.log.log4j.LogManager;
import com.vignette.as.client.common.ref.ManagedObjectRef;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.javabean.AttributedObject;
import com.vignette.as.client.javabean.ContentInstance;
import com.vignette.ext.templating.util.ContentUtil;
import com.vignette.ext.templating.util.PageUtil;
import com.vignette.ext.templating.util.RequestContext;
import com.vignette.portal.website.enduser.PortalContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import org.apache.log4j.Logger;

/**
 * Handles the user's language in the portal session and checks which languages a site or channel
 * allows.
 */
public class IdiomaSesion {

 private static Logger logger = LogManager.getLogger (IdiomaSesion.class);

 public IdiomaSesion () {}


 /**
  * Cambia el idioma del usuario que está navegando por el site si éste no está
  *  registrado
  *  Si el usuario está registrado en el site, no hace nada
  * @param httpRequest
  * @param idioma
  * @return devuelve el idioma asociado y en que se ha cambiado el request de acceso
  */
 public static Locale canviarIdioma(HttpServletRequest httpRequest, String idioma) {
  if (logger.isDebugEnabled()) {
   logger.debug("---> canviarIdioma");
   logger.debug("Idioma [" + idioma + "]");
  }

  SessionInfo sessionInfo = (SessionInfo) httpRequest.getSession().getAttribute("epicentric_session_info");
  Locale loc = formateaIdioma(idioma);
  User currentUser = sessionInfo.getUser();

  if (logger.isDebugEnabled()) {
   logger.debug("Current user [" + currentUser + "]");
   logger.debug("Idioma [" + idioma + "] locale [" + loc + "]");
  }

   //Si no está identificado en el site, se usa el usuario UsuariIdioma del idioma elegido
  //y se guarda en la sesión.
  if (!isRegistered(currentUser)) {

   if (logger.isDebugEnabled()) {
        logger.debug("Current User [" + currentUser + "] not registered");
   }

   String userName = "UsuariIdioma_" + loc.getLanguage() + "_" + loc.getCountry();
   if (logger.isDebugEnabled()) {
        logger.debug("UserName [" + userName + "]");
   }

   try {
    // If this lookup throws, the original session user is kept and still receives the new locale
    // below.
    currentUser = UserManager.getInstance().getUser("logon", userName);
    if (logger.isDebugEnabled()) {
        logger.debug("Usuario actual [" + currentUser.getDisplayName() + "]");
    }
    sessionInfo.setUser(currentUser);
    httpRequest.getSession().setAttribute("epicentric_session_info", sessionInfo);
   } catch (Exception e) {
        logger.error("ERROR [" + e.getMessage() + "]",e);
   }

  }

  // Se aplica el cambio de locale al antiguo user, o al "UsuariIdioma", pero al usuario en curso
  if (logger.isDebugEnabled()) {
   logger.debug("Antiguio idioma [" + I18nUtils.getUserLocale(currentUser) + "]");
  }
  I18nUtils.setUserLocale(currentUser, loc);

  if (logger.isDebugEnabled()) {
   logger.debug("Nuevo idioma [" + I18nUtils.getUserLocale(currentUser) + "]");
   logger.debug("<--- canviarIdioma");
  }
  return loc;
 }

 /**
  * Convierte una cadena que representa un lenguaje en un Objeto Locale
  * @param idioma el lenguaje
  * @return el idioma como Objeto  Locale
  */
 public static Locale formateaIdioma(String idioma) {
  logger.debug("---> formateaIdioma");
  if (idioma == null) {
   logger.error("ERROR: No existe idioma");
   return null;
  }

  String language = null;
  String country = null;
  Locale formatedLang = null;
  int underscore = idioma.indexOf('_');
  if (underscore != -1) {
   language = idioma.substring(0, underscore);
   country = idioma.substring(underscore + 1);
   formatedLang = new Locale(language, country);
  } else {
   language = idioma;
   formatedLang = new Locale(language);

  }
  if (logger.isDebugEnabled()) {
   logger.debug("Formatted language [" + formatedLang + "]");
   logger.debug("<--- formateaIdioma");
  }
  return formatedLang;
 }

 /**
  * Comprueba si el usuario identificado en el site es usuario
  * identificado. Se considera no registrado si es usuario invitado
  * o si su nombre empieza por "UsuariIdioma"
  * @param usr
  * @return devuelve true si el usuario está identificado en el site
  * y false si no lo está
  */
 public static boolean isRegistered(User usr) {
   boolean b = true;
   String nombreUsr = usr.getDisplayName();
   if (usr.isGuestUser() || nombreUsr.startsWith("UsuariIdioma"))
    b = false;

   return b;
  }

  public static void saveLanguageOnContext(PageContext pageContext, PortalContext portalContext) {
   // This runs outside the try, so a failure here reaches the caller.
   RequestContext rc = PageUtil.getCurrentRequestContext(pageContext);
   try{
    logger.debug("INIT <== IdiomaSesion.saveLanguageOnContext ");
     User usuario = portalContext.getCurrentUser();
     Locale loc = null;

     // Guests always get the site's default locale. Registered users get it only when they have no
     // locale of their own.
     boolean isGuest = usuario.isGuestUser();

     Site siteVap = null;

     //Si el usuario no es guest, recuperar su locale
     if (!isGuest){
      loc = I18nUtils.getUserLocale(usuario);
     }

     //Si el locale es null por lo que sea
     if (loc == null){
      //coger el idioma por defecto del contexto
      siteVap =  portalContext.getCurrentSite();
      loc = siteVap.getDefaultLocale();
     }

     // Stored as "<language>_<country>", for example "ca_ES". A locale without a country gives
     // "ca_".
     String language = loc.getLanguage()+"_"+loc.getCountry();

     if (logger.isDebugEnabled()){
      logger.debug("INIT  ESTILO Locale "+ language);
     }

     // The same value goes to the request-context session, the page session, page scope, the
     // request session and the request. An exception stops the writes at the failing step and is
     // only logged.
     String PARAMETRO_IDIOMA = "idioma";
     rc.setSessionVariable(PARAMETRO_IDIOMA, language);
     pageContext.getSession().setAttribute(PARAMETRO_IDIOMA, language);
     pageContext.setAttribute(PARAMETRO_IDIOMA, language);

     rc.getRequest().getSession().setAttribute(PARAMETRO_IDIOMA, language);
     rc.getRequest().setAttribute(PARAMETRO_IDIOMA, language);

     logger.debug(" IdiomaSesion.saveLanguageOnContext ==> END");

    }catch(Exception e){
     logger.error("ESTILO: SE HA PRODUCIDO UN ERROR: " + e.toString(), e);
    }

  }


  /**
   * <p>Gives us if the changing language is valid in the current channel or not</p>
   *
   * @param canalID The identification of the current channel (through which the requests will come)
   * @param cambioIdioma The new value of the changing language
   * @param siteName The name of the site
   * @return boolean -> True if the language is valid, false otherwise
   */
   public static boolean isValidLanguage( String canalID,
                                          String cambioIdioma,
                                          String siteName, Idioma primerIdioma)
   throws ApplicationException
   {
    if (logger.isDebugEnabled()) logger.debug("---> isValidLanguage");
      List listaIdiomas = null;
      //Comprobar si hay canal
    if (canalID == null || canalID.equals("") ){
     //Se usa la lista de idiomas del site
     listaIdiomas =  listaIdiomasSite(siteName);
     logger.debug("Se usa la lista de idiomas del site porque no hay rc");
    } else{
     ElementCanals elementCanal=CanalsCache.getElementFromCache(canalID);
     if (elementCanal != null){
      //Se usa la lista de idiomas del canal
      ContentInstance ci =elementCanal.getCi();
      // A cached channel with no content instance leaves the list null, and the method then
      // returns false.
      if (ci != null){
       listaIdiomas = getLanguagesFromCI(ci, true);
      }
      logger.debug("Se usa la lista de idiomas del canal");
     } else{
      //Se usa la lista de idiomas del site
      listaIdiomas =  listaIdiomasSite(siteName);
      logger.debug("Se usa la lista de idiomas del site, porque no se ha encontrado canal");
     }
    }

  //Recorrer la lista de idiomas asociados al Site y ver el actual se encuentra en esa lista de idiomas
  boolean contiene = false;
   // Only that case gives null, because listaIdiomasSite and getLanguagesFromCI always return a
   // list.
   if (listaIdiomas == null){
    logger.debug("La lista de idiomas obtenida es vacía!!!");
   }
   //Si la lista de contenidos está vacia
   else{
      Iterator iIdiomas = listaIdiomas.iterator();
      Idioma idioma = null;
        // An empty list means no restriction, so any language is valid.
        if (!iIdiomas.hasNext()){
          contiene = true;
        }
      while (iIdiomas.hasNext()){
       idioma = (Idioma) iIdiomas.next();

       /*
       * Si el primerIdioma en vacio se le cargan los valores
       */
       if (primerIdioma != null &&  primerIdioma.getId().equals("")){
        primerIdioma.setDescription(idioma.getDescription());
        primerIdioma.setId(idioma.getId());
       }

       if (logger.isDebugEnabled()) logger.debug("Recorriendo la lista de idiomas para comparar [" + idioma.getId() + "] con el actual [" + cambioIdioma + "]");
       if (idioma.getId().equals(cambioIdioma)){
        contiene = true;
        if (logger.isDebugEnabled()) logger.debug("Encontrado [" + idioma.getId() + "]");
        break;
       }
      }

   }

   if (logger.isDebugEnabled()) logger.debug("Return value [" + contiene + "]");
   if (logger.isDebugEnabled()) logger.debug("<--- isValidLanguage");
   return contiene;
  }

  /**
    * <p>Return the languages linked to a certain site with the attribute <strong>idioma</strong> in MultiIdioma relationship for the Site structure</p>
    * @param siteName Name of the site to which is related the content Page
    * @return List of languages configured
    */
   public static List listaIdiomasSite(String siteName) throws ApplicationException{
    if (logger.isDebugEnabled()) logger.debug("---> listaIdiomasSite");
    List resIdiomes = new ArrayList();

    try{
     com.vignette.as.client.javabean.Site siteVCM = ContentUtil.getSiteByName(siteName);

     if (siteVCM != null) {
      String siteID = siteVCM.getContentManagementId().getId();

      ElementSites elementSite = SitesCache.getElementFromCache(siteID);
      ContentInstance site = elementSite.getCi();

      if (site != null){
        resIdiomes = getLanguagesFromCI(site, true);
      } else{
       logger.error("No se ha encontrado el objeto Site asociado al site actual");
      }
     } else{
      logger.error("No se puede cargar el site vcm [" + siteName + "]");
     }
    }catch(ApplicationException apple){
     logger.error("Error buscando los idiomas asociados al site [" + siteName + "]", apple);
     throw apple;
    }

    if (logger.isDebugEnabled()) logger.debug("<--- listaIdiomasSite");
    return resIdiomes;
   }

   /**
     * <p>Return the languages linked to a certain channel with the attribute <strong>idioma</strong> in MultiIdioma relationship for the channel structure</p>
     * @param canalID Identifier of the channel
     * @return List of languages configured
     */
    public static List listaIdiomasCanal(String canalID) throws ApplicationException{
     // A null or empty canalID gives an empty list.
     List resIdiomes = new ArrayList();

     try{
      if (canalID != null && !canalID.equals("")) {
       ElementCanals elementCanal=CanalsCache.getElementFromCache(canalID);
       ContentInstance canal = (elementCanal != null) ? elementCanal.getCi() : null;
       if (canal != null){
        resIdiomes = getLanguagesFromCI(canal, true);
       } else{
        logger.error("No se ha encontrado el objeto Canal asociado al canal " + canalID);
       }
      } else{
       logger.error("No se puede cargar el canals para el canal " + canalID);
      }
     }catch(ApplicationException apple){
      logger.error("Se ha producido una excepción de aplicación buscando los idiomas asociados al canal: " + canalID, apple);
      throw apple;
     }

     return resIdiomes;
    }


    /**
     * The result follows the order of the array returned by ContentOrdering.ordenarAttObj for
     * "ordre". Null entries are skipped. When controlaPublicable is set, only entries with "pub"
     * equal to "S" are kept.
     */
    public static List getLanguagesFromCI(ContentInstance ci , boolean controlaPublicable) throws ApplicationException{
     if (logger.isDebugEnabled()) logger.debug("---> getLanguagesFromCI");
     List res = new ArrayList();
     if (ci != null){
       AttributedObject[] relationsIdioma = ContentOrdering.ordenarAttObj(ci.getRelations("MULTIIDIOMA"), "ordre");

       if (relationsIdioma != null){
          int sizeRelation = relationsIdioma.length;

          if (logger.isDebugEnabled()) logger.debug("El número de idiomas es [" + sizeRelation + "] para el contenido [" + ci.getName() + "]");
          boolean publicable = true;
          String idioma = "";
          String pubValue = "";
          AttributedObject ao = null;

          for (int x = 0; x < sizeRelation; x++){
           ao = relationsIdioma[x];
           if (ao != null){
            idioma = (String) ao.getAttributeValue("idioma");
            // The publicable flag is reset for each entry, so one skipped entry does not affect
            // the next.
            publicable = true;
           } else{
            publicable = false;
            if (logger.isDebugEnabled()) logger.debug("En la posición [" + x + "] es NULL");
           }

           if (controlaPublicable && publicable){
            pubValue = (String) relationsIdioma[x].getAttributeValue("pub");
            if (logger.isDebugEnabled()) logger.debug("En la posición [" + x + "] el publicable es [" + pubValue + "]");

            if (pubValue == null || !pubValue.equals("S")){
             publicable = false;
            }
           }

           if (publicable){

            if (logger.isDebugEnabled()) logger.debug("El idiomas de la posicion [" + x + "] es [" + idioma + "] y es publicable");

            // Each kept language costs one lookup of its "Idiomes" content to read "descripcio".
            ManagedObjectRef mngObject = PageUtil.buildManagedObjectRef("Idiomes", idioma, null);
            ContentInstance idiomaCI = (ContentInstance) ContentUtil.getManagedObject(mngObject);

            String descripcio = (String) idiomaCI.getAttributeValue("descripcio");
            Idioma idiomaObj = new Idioma(idioma, descripcio);

            res.add(idiomaObj);
           } else{
            if (logger.isDebugEnabled()) logger.debug("El idiomas de la poscion [" + x + "] es [" + idioma + "] NO publicable");
           }
          }
       }
     }

     if (logger.isDebugEnabled()) logger.debug("<--- getLanguagesFromCI");
     return res;
    }


 }
