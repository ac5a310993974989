package com.brirono.gcc.remoteCopy;

import com.brirono.gcc.util.log.log4j.LogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.LinkedList;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.log4j.Logger;

/**
 * Component para la realización de copias de archivos en servidores FTP.
 */

public class GCC_FTPCopy {

    // Logs debug, info, warn ,error, fatal errors.
    private static Logger _logger =
        LogManager.getLogger(com.brirono.gcc.remoteCopy.GCC_FTPCopy.class);

    /**
     * Conexion FTP del component
     */
    private FTPClient _conexionFtp = null;


    /**
     * Each instance owns one FTPClient. conectar must run before the send methods, which reuse its
     * connection and working directory.
     */
    public GCC_FTPCopy() {
        super();
        _conexionFtp = new FTPClient();
    }


    /**
     * Conexion con un servidor FTP sin clave privada.
     *
     * @param server
     * @param user
     * @param password
     * @return boolean
     */
    public boolean conectar(String server, String user, String password) {

        boolean res=false;

        try {

            if (_logger.isDebugEnabled()){
                _logger.debug("Datos ftp: " + server +
                             " " + user);
            }

           // Configuramos la conexion.
            FTPClientConfig conf;
            // Makes the client parse directory listings in UNIX format.
            conf = new FTPClientConfig (FTPClientConfig.SYST_UNIX);
            _conexionFtp.configure( conf );

            _conexionFtp.connect(server);
            boolean logueado = _conexionFtp.login(user, password);
            // Binary mode sends files byte for byte, with no line-ending conversion.
            _conexionFtp.setFileType(FTP.BINARY_FILE_TYPE);

            // isConnected reports the control connection only, so the boolean returned by login is
            // also required.
            res = logueado && _conexionFtp.isConnected();

            if (_logger.isDebugEnabled()){
                _logger.debug("#Conexion FTP creada: " + res);
            }

        } catch (SocketException e) {
            _logger.error("Conectar: SocketException",e);
        } catch (IOException e) {
            _logger.error("Conectar: SocketException",e);
        }

            return res;
    }


    /**
     * Conexion con clave privada: no soportada, siempre devuelve false.
     *
     * @param server
     * @param user
     * @param password
     * @param keyFile
     * @return boolean
     */
    public boolean conectar(String server, String user, String password, String keyFile) {
        // Key-file login is not supported over FTP; this always returns false.
        return false;
    }


    // Desconexion de un servidor FTP.
    public void desconectar(){

        // Does nothing when not connected, so repeated calls are harmless.
        if(_conexionFtp.isConnected()){
            try {
                try {
                    _conexionFtp.logout();
                } finally {
                    _conexionFtp.disconnect();
                }
            } catch (IOException e) {
                _logger.error("Desconectar: IOException",e);
            }
        }
    }

    // Enviar directorio a un servidor FTP, toda la estructura de ficheros a partir de un path.

    /**
     *
     * @param directory   (Path principal donde se encuentran los ficheros que se copiaran)
     * @param path_destino (Path principal del destino remoto)
     * @return true si se ha realizado correctamente.
     */
    public boolean enviarDirectorio(String directory, String path_destino){

        // Holds the reply of the last uploaded file only; earlier uploads do not affect the
        // result.
        String result = null;

        try {

            File dir = new File(directory);

            // listFiles returns null when directory is not a readable directory. The length access
            // below then throws NullPointerException, which is not caught here.
            File[] files = dir.listFiles();

            if (_logger.isDebugEnabled()){
                _logger.debug("Number of files in dir: " + directory +
                              " : " + files.length);
            }

            LinkedList fileSystem = new LinkedList();

            for (int i = 0; i < files.length; i++) {
                    fileSystem.addLast(files[i]);
            }

            if (_logger.isDebugEnabled()){
                _logger.debug("fileSystem tamaño: " + fileSystem.size());
                _logger.debug("Cambiando a directorio : " + path_destino + "  desde " + _conexionFtp.printWorkingDirectory());
            }

            if (!_conexionFtp.changeWorkingDirectory(path_destino)) {
                _logger.error("No se puede cambiar al directorio: " + path_destino);
                return false;
            }

            _logger.debug("Directorio cambiado");

            // Breadth-first queue: a directory is created remotely before its children are queued,
            // so parents exist before their files are stored.
            while (fileSystem.size()>0){
                // Cogemos el primero de la cola.

                File fichero = (File) fileSystem.getFirst();
                String nombreFichero = fichero.getName();

                if (_logger.isDebugEnabled()){
                    _logger.debug("NombreFichero: " + nombreFichero);
                    _logger.debug("Creando fichero : " + fichero.getParent() + File.separator + nombreFichero);
                }

                File file = new File(fichero.getParent() +File.separator + nombreFichero);

                File fil = (File) fileSystem.removeFirst();
                // Ruta remota relativa a path_destino (el directorio de trabajo): "sub/fichero".
                String rutaRemota = fil.getPath().substring(dir.getPath().length() + 1).replace(File.separatorChar, '/');

                if (_logger.isDebugEnabled()){
                    _logger.debug("Creando :" + fil.getName());
                }

                if (fil.isDirectory()) {

                    if (_logger.isDebugEnabled()){
                        _logger.debug("Creando directorio: " + fil.getName());
                    }

                    _conexionFtp.makeDirectory(rutaRemota);

                    File[] files_aux = fil.listFiles();
                    if (files_aux == null) {
                        throw new IOException("No se puede leer el directorio: " + fil.getPath());
                    }

                    for (int j = 0; j < files_aux.length; j++) {
                        fileSystem.addLast(files_aux[j]);
                        if (_logger.isDebugEnabled()){
                            _logger.debug("        filename \t" + files_aux[j].getParent());
                        }
                    }

                } else {
                    if (_logger.isDebugEnabled()){
                        _logger.debug("** enviando a : " + rutaRemota);
                     }

                    FileInputStream fis = new FileInputStream(file);
                    try {
                        _conexionFtp.storeFile(rutaRemota,fis);
                        result = _conexionFtp.getReplyString();
                    } finally {
                        fis.close();
                    }
                }
            }

          } catch (IOException e) {
                _logger.error("************  IOException",e);
                result = null;
           }
        // Success means the last reply starts with 226. A tree with no files returns false.
        return (result != null && result.substring(0,3).equals("226"));
    }

    // Enviar 1 fichero a un servidor FTP.
    public boolean enviarFichero(String fichero, String path_destino){

        String result = null;

        try {

            _logger.debug("enviarFichero");
            File file = new File(fichero);
             _logger.debug("creando fis");
            InputStream fis = new FileInputStream(fichero);
            try {
                _logger.debug("mandando");
                // Stored under the local file name in path_destino.
                _conexionFtp.storeFile(path_destino + "/" + file.getName(), fis);
                 result = _conexionFtp.getReplyString();

                if (_logger.isDebugEnabled()){
                    _logger.debug("Result: " + result);
                }

            } finally {
                fis.close();
            }

        } catch (FileNotFoundException e) {
            _logger.error(e,e);
        } catch (IOException e) {
            _logger.error(e,e);
        }

        // True only when the server reply starts with code 226.
        return (result != null && result.substring(0,3).equals("226"));
    }
}
