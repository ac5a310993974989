/*
 * Copies files and whole directory trees on the local file system through the GCC_CopyIfc calls,
 * where the host argument is used as a destination path. enviarDirectorio derives the target
 * folder and hands off to the recursive copyDirectory, while enviarFichero uses copyFile. Failures
 * are logged and surface as GCC_CopyException.
 */
package com.brirono.gcc.localCopy;

import com.brirono.gcc.remoteCopy.GCC_CopyException;
import com.brirono.gcc.util.log.log4j.LogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;

public class GCC_LocalCopy implements GCC_CopyIfc {

	private static Logger _logger = LogManager.getLogger(GCC_LocalCopy.class);

	public void enviarDirectorio(String pathOrigen, String pathDestino) throws Exception {
		try {
			File origen  = new File(pathOrigen);
			// The last segment of the source, slash included, becomes a subfolder of the
			// destination: "/home/usuario/tot" into "/usr/iop" gives "/usr/iop/tot". A trailing
			// slash leaves just "/", so the contents land straight in the destination.
			int lastDir = pathOrigen.lastIndexOf("/");
			if (lastDir < 0){
				throw new GCC_CopyException("Imposible determinar el directorio destino.");					
			}
			String destDir = pathOrigen.substring(lastDir);
			File destino = new File(pathDestino+destDir);
			this.copyDirectory(origen, destino);  
		} catch (Exception e) {
			String msg = "GCC_LocalCopy.enviarDirectorio:";
			_logger.error(msg, e);
			throw new GCC_CopyException(msg, e);			
		}
	}
	
	/**
	 * Here pathDestino is the full target file path, not a parent folder as in enviarDirectorio.
	 */
	public void enviarFichero(String fichero, String pathDestino) throws Exception {
		File origen  = new File(fichero);
		File destino = new File(pathDestino);
		this.copyFile(origen, destino);
	}
	
	private void copyDirectory(File sourceLocation, File targetLocation) throws Exception {
		if (_logger.isDebugEnabled())
			_logger.debug(
					"GCC_LocalCopy.copyDirectory -->: " 
					+ "Directorio origen:" 
					+ sourceLocation.getAbsolutePath()
					+ ", Directorio destino:" 
					+ targetLocation.getAbsolutePath() 
					+ ".");		
		try{
			// Each directory is recreated under the target, and each child is copied under the
			// same name. Anything that is not a directory is copied byte by byte. Every recursion
			// level catches and rewraps, so a deep failure is logged once per level.
			if (sourceLocation.isDirectory()) {
				if (!targetLocation.exists()) {
					targetLocation.mkdirs();
				}

				String[] children = sourceLocation.list();
				for (int i=0; i < children.length; i++) {
					copyDirectory(new File(sourceLocation, children[i]), new File(targetLocation, children[i]));
				}
			} else {
				try (InputStream in     = new FileInputStream(sourceLocation);
						OutputStream out   = new FileOutputStream(targetLocation)) {
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) > 0){
						out.write(buf, 0, len);
					}
				}
			}
				
		} catch (Exception e) {
			String msg = "GCC_LocalCopy.copyDirectory:";
			_logger.error(msg, e);
			throw new GCC_CopyException(msg, e);			
		} finally{
			_logger.debug("GCC_LocalCopy.copyDirectory <--"); 			
		}		    
	}
	
	private void copyFile(File sourceFile, File destFile) throws Exception {
		try{				
			// The source is opened first, so a missing source fails before the existing
			// destination is deleted.
			try (FileInputStream fis = new FileInputStream(sourceFile)) {
				if (destFile.exists()){
					destFile.delete();
				}
				
				if (!destFile.createNewFile()) {
					throw new GCC_CopyException(
							"Imposible crear el fichero \"" +
							destFile.getAbsolutePath() +
							"\" ." );								
				}
				
				try (FileOutputStream fos = new FileOutputStream(destFile)) {
					byte[] buf = new byte[1024];
					int i = 0;
					while ((i=fis.read(buf)) != -1) {
						fos.write(buf, 0, i);
						fos.flush();
					}
				}
			}
		} catch (GCC_CopyException ce) {
			_logger.error(ce,ce);
			throw ce;			
		} catch (Exception e) {
			String msg = "GCC_LocalCopy.copyFile:";
			_logger.error(msg, e);
			throw new GCC_CopyException(msg, e);			
		} 
	}
	
	public static void main(String[] args){
		try {
   		    GCC_LocalCopy localCopy = new GCC_LocalCopy();		    
			localCopy.enviarDirectorio("/home/usuario/tot", "/usr/iop");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
