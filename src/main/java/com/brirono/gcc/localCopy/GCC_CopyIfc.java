package com.brirono.gcc.localCopy;

/**
 * 
 *         API basica para la copia de ficheros y directorios.
 */
public interface GCC_CopyIfc {
	

	/**
	 * Envia un fichero a un host remoto.
	 * 
	 * @param fichero
	 * @param host
	 */
	public void enviarFichero(String fichero, String host) throws Exception;

	/**
	 * Envia un directorio a un host remoto.
	 * 
	 * @param directorio
	 * @param host
	 */
	public void enviarDirectorio(String directorio, String host) throws Exception;

}
