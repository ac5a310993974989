/*
 * Builds static RSS files for every subchannel of one configured site and uploads them by FTP to a
 * numbered list of hosts. `main` loads the properties, gets the channels from `getAllSources`, and
 * builds each channel's link. For every language found in the channel's DESTINOLINKS relations, it
 * fetches the feed with `getContentsForSource` and writes it locally with `refreshSource`. It
 * collects the written paths in a list and sends that whole list to each configured host. The
 * WEBSERVER_DIR value serves both as the local path prefix and as the remote FTP destination.
 */
package com.brirono.gcc.util.rss;

import com.brirono.gcc.remoteCopy.GCC_FTPCopy;
import com.brirono.gcc.util.config.ConfigLoader;
import com.brirono.gcc.util.content.ContentUtils;
import com.brirono.gcc.util.links.GestorLinks;
import com.brirono.gcc.util.log.log4j.LogManager;
import com.vignette.as.client.common.ContentRelationInstance;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.ValidationException;
import com.vignette.as.client.javabean.AttributedObject;
import com.vignette.as.client.javabean.Channel;
import com.vignette.as.client.javabean.ContentInstance;
import com.vignette.as.client.javabean.Site;
import com.vignette.ext.templating.util.ContentUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.log4j.Logger;

//TODO: Revisar Tratamiento de Errores

/**
 * Clase para la obtencion de los RSS para todas las fuentes del sitio WWW.
 * 
 */
public class ProcesadorFuentesRSS {
	
	//Ruta relativa del fichero properties
	public static String PROPERTIES_FILE = "gcc_procesadorfuentesrss.properties";
	
	/**
	 * These constants hold property key names, not settings; each one is looked up in the
	 * Properties loaded from PROPERTIES_FILE.
	 */
	public static String WEBSERVER_URL = "WEBSERVER_URL";
	
	private static String WEBSERVER_DIR = "WEBSERVER_DIR";
	
	private static String RSS_SITENAME = "RSS_SITENAME";
	
	private static String USERNAME = "USERNAME";
	
	private static String PASSWORD = "PASSWORD";
	
	/**
	 * This is used only as a prefix: the real keys are HOST1, HOST2 and so on, read in order by
	 * the upload loop.
	 */
	private static String HOST = "HOST";
	
	//Logger
	private static Logger _logger = LogManager.getLogger(ProcesadorFuentesRSS.class);
	
	
	/**
	 * Runs the whole job in one pass; checked exceptions from the content API, the FTP copy or the
	 * config loader reach the caller.
	 */
	public static void main(String[] args)
		throws ApplicationException, Exception{
		
		Properties propiedades = null;
		
		List ficherosRss = new ArrayList();
		
		List listaCanales = null;
		
		String siteName = null;
		
		propiedades = ConfigLoader.loadProperties(PROPERTIES_FILE);
		
		siteName = propiedades.getProperty(RSS_SITENAME);
		
		// `getAllSources` returns an empty list rather than null when the site cannot be read, so
		// a lookup failure usually ends with zero iterations.
		listaCanales = getAllSources(siteName);
		
		if(listaCanales != null){
			ListIterator itr = listaCanales.listIterator();
			
			while(itr.hasNext()){
				
				Channel canal = (Channel)itr.next();
				// When no link can be built for a channel, that channel is skipped and produces no
				// files.
				String url = GestorLinks.linkToCanal(canal.getContentManagementId().getId(), "", null, new Hashtable(), false);
				
				if (url != null) {
				
					String nombreCanal = canal.getData().getName();
					// The directory and the channel name are joined with no separator, so
					// WEBSERVER_DIR must end with one; "/rss/" plus "noticias" gives
					// "/rss/noticias".
					String ruta = new StringBuffer().append(propiedades.getProperty(WEBSERVER_DIR)).append(nombreCanal).toString();
					
					if(_logger.isDebugEnabled()){
						_logger.debug(new StringBuffer().append("ProcesadorRSS Main: RUTA: ").append(ruta).toString());
					}
					
					//Obtenemos el objeto canalExt para conseguir los idiomas a partir de las relaciones DESTINOLINKS
					ContentInstance ci = null;
					
					ci = ContentUtils.getCanalExtFromChannel( canal.getContentManagementId().getId());
					
					// Each DESTINOLINKS relation gives one language, and each language leads to
					// one HTTP fetch and one file.
					AttributedObject[] relations = ci.getRelations("DESTINOLINKS");
					
					for (int i = 0; i < relations.length; i++) {
						
						ContentRelationInstance relationItem = (ContentRelationInstance) relations[i];
						
						String idioma = (String)relationItem.getAttributeValue("idioma");
						
						// The link is assumed to already carry a query string; link "L" with
						// idioma "es" becomes "L&newLang=es".
						String urlIdioma = new StringBuffer().append(url).append("&newLang=").append(idioma).toString();
						if(_logger.isDebugEnabled()){
							_logger.debug(new StringBuffer().append("ProcesadorRSS Main: Obteniendo el rss de la url: ").append(urlIdioma).toString());
						}
						
						String rss = getContentsForSource(urlIdioma);
						
						if(_logger.isDebugEnabled()){
							_logger.debug(new StringBuffer().append("ProcesadorRSS Main: RSS: ").append(rss).toString());
						}
						
						//Crear el fichero con el idioma de la variable newLang. Formato: canal-idioma
						String rutaIdioma = new StringBuffer().append(ruta).append("-").append(idioma).append(".xml").toString();
						
						// A null feed means the request failed or did not return 200; that
						// language then gets no file and no upload.
						if (rss != null) {
		
							refreshSource(rss, rutaIdioma);
							
							// The path is queued whether or not refreshSource managed to
							// write the file.
							ficherosRss.add(rutaIdioma);
						
						} else {
							if(_logger.isDebugEnabled()){
								_logger.debug(new StringBuffer().append("ProcesadorRSS Main: el RSS del canal: ").
										append(nombreCanal).append(" es igual a NULL").toString());
							}
						}
					}
				}
			}
			// The FTP step runs only when at least one path was queued in this run.
			if(ficherosRss.size()>0){
				String username = propiedades.getProperty(USERNAME);
				String password = propiedades.getProperty(PASSWORD);
				String destino = propiedades.getProperty(WEBSERVER_DIR);
				int i = 1;
				String host = null;
				
				GCC_FTPCopy ftp = new GCC_FTPCopy();
				
				do{
					// Keys are read from HOST1 upward until the first missing or empty value; with
					// HOST1 and HOST2 set and HOST3 absent, exactly two hosts are used, and a gap
					// in the numbering stops the loop early.
					host = propiedades.getProperty(new StringBuffer().append(HOST).append(i).toString());
					
					if(host != null && !host.equals("")){
	
						// The counter is raised before the upload so that the next pass of the
						// loop reads the next key.
						i++;
						ListIterator itrFicheros = ficherosRss.listIterator();
						
						// The same FTP object is reconnected for each host, and every queued file
						// is sent to that host.
						ftp.conectar(host, username, password);
	
						while(itrFicheros.hasNext()){
							String ruta = (String)itrFicheros.next();
							
							ftp.enviarFichero(ruta, destino);
						}
					}else{
						// This branch also runs on the pass that ends the loop, so the message
						// appears even after hosts were found.
						_logger.debug("ProcesadorRSS Main: no se han encontrado host : NULL ");
					}
				}while(host != null && !host.equals(""));
				
				i = 1;
				// Disconnection happens once, after the loop over all hosts.
				ftp.desconectar();
			}
		}else if(_logger.isDebugEnabled()){
			_logger.debug(new StringBuffer().append("ProcesadorRSS Main: La lista de canales del site: ").append(siteName).append(" es igual a NULL").toString());
		}
	}
	
	/**
	 * Obtiene todos los canales de un site
	 * @return Lista con todos los canales del site.
	 */
	private static List getAllSources(String siteName){
		
		Site site = null;
		Channel[] canales = null;
		List listaCanales = new ArrayList();
		
		try{
	        if(_logger.isDebugEnabled()){
	        	_logger.debug(new StringBuffer().append("ProcesadorRSS; getAllSources: Obteniendo el site correspondiente a ").append(siteName).toString());
	        }
	        
	        // Only the subchannels returned for the site's home channel are collected.
	        site = ContentUtil.getSiteByName(siteName);
	        canales = site.getHomeChannel().getAllSubchannels();
	        
	        if(_logger.isDebugEnabled()){
	        	_logger.debug(new StringBuffer().append("ProcesadorRSS; getAllSources: Obteniendo lista de canales. Canales: ").append(canales.length).toString());
	        }
	        
	        for(int i = 0; i < canales.length; ++i){
	        	listaCanales.add(canales[i]);
	        }
		}
		catch(ApplicationException e){
			_logger.error(new StringBuffer().append("Application Exception; getAllSources: ").append(e.getMessage()).toString(), e);
		}catch(ValidationException e){
			_logger.error(new StringBuffer().append("Validation Exception; getAllSources: ").append(e.getMessage()).toString(), e);
		}catch(Exception e){
			_logger.error(new StringBuffer().append("Excepcion; getAllSources: ").append(e.getMessage()).toString(), e);
		}
		
		// Every failure is logged and swallowed, so callers get an empty or partial list and never
		// an exception.
		return listaCanales;
	}
	
	/**
	 * Crea el fichero con la ruta indicada, si no existe, y escribe en el el RSS.
	 * @param rss --> RSS de la fuente
	 * @param name --> Ruta del fichero
	 */
	private static void refreshSource(String rss, String name){
		
		File fichero = null;
		FileInputStream is = null;
		BufferedOutputStream os = null;
				
		try{
			
			fichero = new File(name);
			
			if(_logger.isDebugEnabled()){
				_logger.debug(new StringBuffer().append("Creacion del nuevo fichero con path: ").append(name).toString());
			}
			
				// An existing file is reused; opening a FileOutputStream on it truncates it, so it
				// ends up holding only the new feed.
				if(fichero.exists() || fichero.createNewFile()){
				
					if(_logger.isDebugEnabled()){
						_logger.debug(new StringBuffer().append("Creado nuevo fichero con path: ").append(name).toString());
					}
					
					os = new BufferedOutputStream(new FileOutputStream(fichero));
					
					// `getBytes()` encodes with the platform default charset.
					os.write(rss.getBytes());
				}
				else{
						if(_logger.isDebugEnabled()){
							_logger.debug(new StringBuffer().append("No se ha podido crear el nuevo fichero con path: ").append(name).toString());
						}
				}
		}catch(FileNotFoundException e){
			_logger.error(new StringBuffer().append("FileNotFoundException; refreshSource: ").append(e.getMessage()).toString(), e);
		}catch(IOException e){
			_logger.error(new StringBuffer().append("IOException; refreshSource: ").append(e.getMessage()).toString(), e);
		}finally{
			// Closing `os` flushes its buffer; without this close, the buffered bytes might never
			// reach the file.
			try{
				
				if(is!= null){
					is.close();
				}
				
				if(os!=null){
					os.close();
				}
			}catch(IOException ioe){
				_logger.warn("Se han producido errores cerrando los canales de comunicacion.", ioe);
			}
		}
	}
	
	/**
	 * Obtiene mediante una peticion GET el contenido de la url indicada.
	 * @param url--> url.
	 * @return --> String con el contenido de la respuesta, o null si la peticion falla. 
	 */
	private static String getContentsForSource(String url){
		
		// Each call creates its own HttpClient, so no connection state is shared between fetches.
		HttpClient cliente = new HttpClient();
		
		GetMethod method = null;
			
		String response = null;
		
		try{
			if(_logger.isDebugEnabled()){
				_logger.debug(new StringBuffer().append("getContentsForSource; Creando method con la url: ").append(url).toString());
			}
			
			method = new GetMethod(url);
			
			int statusCode = cliente.executeMethod(method);
			
			if(_logger.isDebugEnabled()){
				_logger.debug(new StringBuffer().append("getContentsForSource; statusCode: ").append(statusCode).toString());	
			}
			// Any status other than 200, including redirects, leaves `response` null.
			if(statusCode != HttpStatus.SC_OK){
				
				_logger.error( new StringBuffer().append("Method failed: ").append(method.getStatusLine()).toString() );
				_logger.error(new StringBuffer().append("Conexion HTTP con código erroneo '").append(statusCode).append("' [").append(url).append("]").toString());
		    	
			}else{
				_logger.debug("getContentsForSource; Obteniendo ResponseBody: ");
				
				// The body is decoded using the charset declared in the response headers.
				response = method.getResponseBodyAsString();
			}
		}catch (HttpException e) { 
		    _logger.error(new StringBuffer().append("getContentsForSource: executeMethod failed: ").append(e.getMessage()).toString(), e);
		    e.printStackTrace();
		} catch (IOException ex) {
			_logger.error(new StringBuffer().append("getContentsForSource: IOException: ").append(ex.getMessage()).toString(), ex);
		} finally {
			if(method != null){
				// The connection is released on both success and failure paths.
				method.releaseConnection();
			}
		}
		
		// The result is null for any HTTP error or exception, and the body text otherwise.
		return response;
	}
}
