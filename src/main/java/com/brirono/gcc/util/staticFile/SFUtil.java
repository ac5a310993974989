/*
 * Computes a file's size and renders it as readable text in bytes, KB or MB, with a comma as the
 * decimal mark. One path reads the content stored in the content management system for a placement
 * path and counts its bytes. The other asks a web server for the file's content length. Both hand
 * the count to calcularTamanoFichero and log exceptions instead of throwing them.
 */
package com.brirono.gcc.util.staticFile;

import com.brirono.gcc.util.log.log4j.LogManager;
import com.brirono.gcc.util.url.URLUtils;
import com.vignette.as.client.common.RequestParameters;
import com.vignette.as.client.common.ref.StaticFileRef;
import com.vignette.as.client.javabean.ContentManagementOps;
import com.vignette.as.client.javabean.IPagingList;
import com.vignette.as.client.javabean.StaticFile;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SFUtil {

	private static final Logger _logger = 
    	LogManager.getLogger(SFUtil.class);
	
	/**
	 * Counts the bytes by reading the whole stored content in 1024-byte chunks, so the cost grows
	 * with the file size.
	 */
	public static String sizeSF_StaticFile(String filePath) {
		if (_logger.isDebugEnabled())
			_logger.debug("BEGIN");
		int total = 0;
		try {
			int tam = 0;
			InputStream is = null;
			
			String[] args = new String[1];
			args[0] = filePath;
			IPagingList lista = StaticFile.findByPlacementPath(args,
					RequestParameters.requestParametersFullRelation);
			List l = null;
			if (lista != null)
				l = lista.asList();
			else
				l = new ArrayList();
			
			// An empty result makes get(0) throw; the catch below logs it, total stays 0 and the
			// method returns "0 bytes".
			Object object = l.get(0);
			if (object != null && object instanceof StaticFile) {
				if (_logger.isDebugEnabled())
					_logger.debug("is a StaticFile");
				byte[] bytes = new byte[1024];
				StaticFile stfl = (StaticFile) l.get(0);
				StaticFileRef stflRef = new StaticFileRef(stfl);
				is = ContentManagementOps
						.getStaticFileContentsToInputStream(stflRef);
				
				if (is != null) {
					if (_logger.isDebugEnabled())
						_logger.debug("is != null");
					try {
						// read returns -1 at end of stream, which ends the loop; each pass adds
						// the number of bytes actually read.
						while ((tam = is.read(bytes)) >= 0) {
							if (tam <= 1024 && tam >= 0) {
								total += tam;
							}
						}
					} finally {
						is.close();
					}
				}
				if (_logger.isDebugEnabled())
					_logger.debug("Tamaño: "+total);
			}

		} catch (Exception e) {
			_logger.error(e, e);
		}
		if (_logger.isDebugEnabled())
			_logger.debug("END");
		
		double totalD = total;		
		return calcularTamanoFichero(totalD);
	}
	
	public static String sizeSF(String filePath) {
		return sizeSF(filePath, false);
	}
	
	public static String sizeSF(String filePath, boolean external) {
		if (_logger.isDebugEnabled())
			_logger.debug("BEGIN");
		long total = 0;		
		
		if (filePath == null || filePath.equals("")) {
			_logger.warn("File path empty!");
			return "";
		}
		
		// Spaces become %20 before encoding, encode turns them into %2520, and the last replace
		// restores %20; / and : are turned back so the path keeps its structure. Example: "a
		// b/c.pdf" ends as "a%20b/c.pdf".
		filePath=filePath.replaceAll(" ","%20");
		
		try {
			
			// Doble encoding 
			String myURL2 = URLEncoder.encode(filePath,"UTF-8");
			myURL2=myURL2.replaceAll("%2F","/");
			myURL2=myURL2.replaceAll("%3A",":");
			filePath=myURL2.replaceAll("%2520","%20");
			URL url;
			if(external){
				url = new URL(filePath);
			}else{
				url = new URL(URLUtils.getStaticFilesUrl()+filePath); 
			}
			URLConnection url_conn = url.openConnection();
			// The size comes from the Content-Length header, without downloading the body.
			total = url_conn.getContentLength();
			
			_logger.debug("******HEADER FIELDS INI******");
			_logger.debug(url_conn.getHeaderFields());
			_logger.debug("******HEADER FIELDS END******");
			
			// A short response may be a server error page, so its body is read and checked for a
			// 404 title; the thrown exception is caught below, which sets the size to 0.
			if(total < 1024){
				byte[] buff  = new byte[(int) total];
				InputStream in = url_conn.getInputStream();
				try {
					in.read(buff, 0, (int) total);
				} finally {
					in.close();
				}
				String aux = new String(buff);
				if(aux.indexOf("<title>404 Not Found</title>") >= 0){
					throw new Exception("404 File Not Found -> "+url);
				}
			}
			
			if (_logger.isDebugEnabled())
				_logger.debug("Tamaño: "+total);
		} catch (Exception e) {
			_logger.error(e.getMessage());
			total = 0;
		}
		
		if (_logger.isDebugEnabled())
			_logger.debug("END");
		double totalD = total;		
		return calcularTamanoFichero(totalD);
	}
	
	
	/**
	 * Divides by 1024 once for KB and again for MB, truncating to at most two decimals. Examples:
	 * 500 gives "500 bytes", 1536 gives "1,5 KB.", 2000 gives 1.953125 and so "1,95 KB.".
	 */
	public static String calcularTamanoFichero(double total) {
		
		String tamanoFichero = "";
		
		String totalString;
		if(total >= 1024){
			// The remainder is taken before dividing; zero means an exact multiple of 1024,
			// printed without decimals.
			double modulo = total % 1024;
			total = total / 1024;
			if(total >= 1024){
				// moduloM is the remainder of the KB value, so it is nonzero for 1048577 bytes;
				// that case still prints "1 MB." because its decimals start with 00.
				double moduloM = total % 1024;
				total = total / 1024;
				
				String aux = String.valueOf(total);
				// Values whose decimal digits start with "00" go to the whole-number branch, so
				// 1026 bytes print as "1 KB." instead of "1,00 KB.".
				if((moduloM != 0) && ((aux.substring(aux.indexOf(".")+1) == null) || (aux.substring(aux.indexOf(".")+1).length() != 2) || !aux.substring(aux.indexOf(".")+1).equalsIgnoreCase("00")) 
						&& ((aux.substring(aux.indexOf(".")+1) == null) || (aux.substring(aux.indexOf(".")+1).length() <= 2) || !aux.substring(aux.indexOf(".")+1,aux.indexOf(".")+3).equalsIgnoreCase("00"))){				
					aux = aux.replace('.', ',');
					
					if((aux.substring(aux.indexOf(",")) == null) || (aux.substring(aux.indexOf(",")+1).length() < 3)){
						if (_logger.isDebugEnabled())
							_logger.debug("tamano A: "+aux+" MB.");
						tamanoFichero = aux+" MB.";
					}
					else{
						if (_logger.isDebugEnabled())
							_logger.debug("tamano A: "+aux.substring(0,aux.indexOf(",")+3)+" MB.");
						tamanoFichero = aux.substring(0,aux.indexOf(",")+3)+" MB.";
					}
				}
				else{
					if (_logger.isDebugEnabled())
						_logger.debug("tamano B: "+aux.substring(0,aux.indexOf("."))+" MB.");
					tamanoFichero = aux.substring(0,aux.indexOf("."))+" MB.";
				}
			}
			else{
				totalString = String.valueOf(total);
				if((modulo != 0) && ((totalString.substring(totalString.indexOf(".")+1) == null) || (totalString.substring(totalString.indexOf(".")+1).length() != 2) || !totalString.substring(totalString.indexOf(".")+1).equalsIgnoreCase("00")) 
						&& ((totalString.substring(totalString.indexOf(".")+1) == null) || (totalString.substring(totalString.indexOf(".")+1).length() <= 2) || !totalString.substring(totalString.indexOf(".")+1,totalString.indexOf(".")+3).equalsIgnoreCase("00"))){	
					totalString = totalString.replace('.', ',');
					
					if((totalString.substring(totalString.indexOf(",")) == null) || (totalString.substring(totalString.indexOf(",")+1).length() < 3)){
						if (_logger.isDebugEnabled())
							_logger.debug("tamano C1: "+totalString+" KB.");
						tamanoFichero = totalString+" KB.";
					}
					else{
						if (_logger.isDebugEnabled())
							_logger.debug("tamano C2: "+totalString.substring(0,totalString.indexOf(",")+3)+" KB.");
						tamanoFichero = totalString.substring(0,totalString.indexOf(",")+3)+" KB.";
					}
				}
				else{
					if (_logger.isDebugEnabled())
						_logger.debug("tamano C: "+totalString.substring(0,totalString.indexOf("."))+" KB.");
					tamanoFichero = totalString.substring(0,totalString.indexOf("."))+" KB.";
				}
			}
		}
		else{
			// For 500, String.valueOf gives "500.0", and only the text before the dot is kept.
			totalString = String.valueOf(total);
			if (_logger.isDebugEnabled())
				_logger.debug("tamano D: "+totalString.substring(0,totalString.indexOf("."))+" bytes");
			tamanoFichero = totalString.substring(0,totalString.indexOf("."))+" bytes";
		}
		return tamanoFichero;
	}
	
}
