package com.brirono.gcc.vcm.login;

import com.brirono.gcc.util.config.Config;
import com.vignette.authn.AuthnBundle;
import com.vignette.authn.LoginMgr;
import com.vignette.cms.client.javabean.CMS;

import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * @Function:
 *    Obtener un usuario de autentificacion en el VCM.
 *    Los datos de conexion se obtienen del properties recibido.
 */
public class GCC_VCMLogin {

    /**
      * Zona para configuración de logs
      */
    private static final Logger logger = com.brirono.gcc.util.log.log4j.LogManager.getLogger(
            GCC_VCMLogin.class);

    public static final String FACTORY = "vcm.factory";
    public static final String HOST = "vcm.host";
    public static final String PORT = "vcm.port";
    public static final String PROTOCOL = "vcm.protocol";
    public static final String USER = "vcm.user";
    public static final String PASSWORD = "vcm.password";    
    
    public static CMS getCmslogin(Properties aProps) throws com.brirono.gcc.ApplicationException {
      try { 
      	logger.debug("--> getCmslogin()");
        // All six keys are read before any connection attempt is made.
        String factory = Config.getNotNull(aProps, FACTORY);        
        String host = Config.getNotNull(aProps, HOST);
        String protocol = Config.getNotNull(aProps, PROTOCOL);
        String port = Config.getNotNull(aProps, PORT);
        String user = Config.getNotNull(aProps, USER);
        String password = Config.getNotNull(aProps, PASSWORD);
        if(logger.isDebugEnabled()){
          // The password is read but left out of this log line.
          logger.debug("Datos de Conexi\u00f3n; Factory:"+factory+", Protocol:"+protocol+", Host:"+host+", Port:"+port+", User:"+user+".");   
        }      
        // Create an authentication properties object
        AuthnBundle bundle = new AuthnBundle();
 
        // setup the factory
        bundle.setFactory(factory);
 
        // setup the authentication method
        bundle.setAuthType("com.vignette.authn.method.weblogic");
 
        // setup the hostname/ip address
        bundle.setHost(host);
        // setup the protocol
        bundle.setProtocol(protocol);
        // setup the port
        bundle.setPort(port);        
        
        // setup the username to be used to make the request
        bundle.setUsername(user);
 
        // setup the password of the user
        bundle.setPassword(password);
        
        // setup enableSSL equals to false
        bundle.setEnableSSL(false);
        //Realizamos el login.
        // Lets validate the given username and password
        LoginMgr loginMgr = new LoginMgr();
        // The credentials are validated first; if login throws, no CMS object is built.
        loginMgr.login(bundle);
        CMS cms =  new CMS(bundle);
        return cms;

      } catch (Exception e) {
          logger.error(e, e);
          // Any exception from reading the properties, logging in or building the CMS is logged
          // and rethrown wrapped, with the cause kept.
          throw new com.brirono.gcc.ApplicationException(e);
      } finally{
        // Runs on both success and failure, so the exit is always logged at debug level.
        logger.debug("<-- getCmslogin()");
      }
    }	
	
}//Fi de GCC_VCMLogin
