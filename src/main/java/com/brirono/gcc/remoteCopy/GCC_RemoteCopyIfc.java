package com.brirono.gcc.remoteCopy;

/**
 * GCC_SFTPCopy implements conectar with the third argument as a private key file path, not a
 * password.
 */
public interface GCC_RemoteCopyIfc extends GCC_RemoteCopyConstants {
    /**
     * Conexion con un servidor de copias
     * 
     * @param server
     * @param user
     * @param password
     * @throws Exception
     */
    public abstract void conectar(String server, String user, String password) throws Exception;

    // Desconexion 
    public abstract void desconectar();
 }
