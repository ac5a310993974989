/*
 * Copies local files and directory trees to a remote host over SFTP with j2ssh, using public-key
 * authentication. conectar must run first: it creates the SshClient that the transfer methods and
 * desconectar use. Each transfer opens its own SftpClient on that connection and quits it in a
 * finally block, so the SSH session outlives single transfers. Every failure is logged and
 * rethrown as GCC_CopyException.
 */
package com.brirono.gcc.remoteCopy;

import com.brirono.gcc.localCopy.GCC_CopyIfc;
import com.brirono.gcc.util.log.log4j.LogManager;
import com.sshtools.j2ssh.SftpClient;
import com.sshtools.j2ssh.SshClient;
import com.sshtools.j2ssh.authentication.AuthenticationProtocolState;
import com.sshtools.j2ssh.authentication.PublicKeyAuthenticationClient;
import com.sshtools.j2ssh.configuration.ConfigurationLoader;
import com.sshtools.j2ssh.configuration.SshConnectionProperties;
import com.sshtools.j2ssh.transport.publickey.SshPrivateKey;
import com.sshtools.j2ssh.transport.publickey.SshPrivateKeyFile;

import java.io.File;
import java.util.Vector;

import org.apache.log4j.Logger;

public class GCC_SFTPCopy implements GCC_RemoteCopyIfc, GCC_CopyIfc {
	/**
	 * Null until conectar runs; the transfer methods dereference it without a check.
	 */
	private SshClient sshClient;

	// Logs debug, info, warn ,error, fatal errors.
	private static Logger _logger = LogManager.getLogger(GCC_SFTPCopy.class);
	
	private static Vector connPool = new Vector();


	/**
	 * Conexion con un servidor con clave privada.
	 * 
	 * @param server
	 * @param user
	 * @param keyFile
	 * @throws GCC_CopyException
	 */
	@Override
	public void conectar(String server, String user, String keyFile) throws Exception {
		// The third argument is used as the path of a private key file, not as a password.
		if (_logger.isDebugEnabled())
			_logger.debug("GCC_SFTPCopy.conectar: --> server:" + server + ", user:" + user + ", keyfile:" + keyFile + ".");
		try {
		    sshClient = new SshClient();
		    //Initialize the configuration loader SshTools
		    ConfigurationLoader.initialize(false);
		    SshConnectionProperties props = new SshConnectionProperties();
		    props.setHost(server);
		    props.setPrefPublicKey(KEYTYPE);

		    // The connection is opened before the key file is checked, so a missing file still
		    // leads to the disconnect in the catch below.
		    sshClient.connect(props);
		    File privateKeyFile = new File(keyFile);
		    if(!privateKeyFile.exists()) {
		         throw new  GCC_CopyException("Imposible encontrar el fichero de claves privadas \""+keyFile+"\"");
		    }
		    SshPrivateKeyFile sshPrivateKeyFile = SshPrivateKeyFile.parse(privateKeyFile);             
		    // The key is decoded with a null passphrase.
		    SshPrivateKey key = sshPrivateKeyFile.toPrivateKey(null);             
		   
		    //Authenticate the user    
		    PublicKeyAuthenticationClient pk = new PublicKeyAuthenticationClient();    
		    pk.setUsername(user);             
		    pk.setKey(key);             
		    // Only COMPLETE counts as success. PARTIAL and FAILED get specific messages, and any
		    // other state reports its numeric code.
		    int result = sshClient.authenticate(pk);             
		    if (result != AuthenticationProtocolState.COMPLETE) {
		    	if(result == AuthenticationProtocolState.PARTIAL) {
		    		throw new  GCC_CopyException("Imposible establecer conexión, \"Autentificación Parcial\" con el servidor:\"" + server + "\", usuario:\"" + user + "\".");
		    	} else if (result == AuthenticationProtocolState.FAILED) {
		    		throw new  GCC_CopyException("Imposible establecer conexión, \"Autentificación Fallida\" con el servidor:\"" + server + "\", usuario:\"" + user + "\".");
		    	} else {
		    		throw new  GCC_CopyException("GCC_SFTPCopy.conectar: Imposible establecer conexión, Result:"+result);
		    	}
		    }else{
		    	if (_logger.isDebugEnabled())
		    	   _logger.debug ("Conexión establecida con el servidor:\"" + server + "\", usuario:\"" + user + "\".");
		    }
		} catch (GCC_CopyException ce) {
			_logger.error(ce,ce);
			// Here sshClient is always set, because it is assigned before anything that throws
			// GCC_CopyException.
			if (sshClient.isConnected()) sshClient.disconnect();
			throw ce;
		} catch (Exception e) {
			_logger.error("GCC_SFTPCopy.conectar:", e );
			// The null check covers a failure in the SshClient constructor itself.
			if (sshClient != null && sshClient.isConnected()) sshClient.disconnect();
			throw new  GCC_CopyException("GCC_SFTPCopy.conectar:", e);
		} finally {
			_logger.debug("GCC_SFTPCopy.conectar: <--" );
		}
	}
	

	/**
	 * Envia un fichero a un servidor SFTP.
	 * 
	 * @param fichero  Nombre completo del fichero original a copiar.
	 * @param pathDestino Nombre del fichero destino de la copia.
	 * @throws GCC_CopyException
	 */
	@Override
	public void enviarFichero(String fichero, String pathDestino) throws Exception {
		try {
			// These checks throw inside the try, so the outer catch re-wraps them with the generic
			// transfer message.
			if(fichero == null || fichero.length() == 0)
				throw new GCC_CopyException("GCC_SFTPCopy.enviarFichero: El fichero orígen de la copia es nulo.");
			if(pathDestino == null || pathDestino.length() == 0)
				throw new GCC_CopyException("GCC_SFTPCopy.enviarFichero: El fichero destino de la copia es nulo.");
			// Extraer el path del fichero local y el path remoto asi como el nombre local y remoto.
			File localFile = new File (fichero);
			String localDir = localFile.getParent();
			String localName = localFile.getName();
			// pathDestino is a full remote file path, split with local File rules:
			// "/data/out/a.xml" gives dir "/data/out" and name "a.xml".
			File remoteFile = new File (pathDestino);
			String remoteDir = remoteFile.getParent();
			String remoteName = remoteFile.getName();
			
			// Abre el cliente SFTP sobre la conexion
			SftpClient sftpClient = sshClient.openSftpClient();
			try {
				// The remote directory chain is created before changing into it, so cd does not
				// fail on a new path.
				sftpClient.mkdirs(remoteDir);
				sftpClient.cd(remoteDir);
				sftpClient.lcd(localDir);
				// Copies the file from the local directory set by lcd into the remote directory,
				// under the remote name.
				sftpClient.put(localName, remoteName);
			} finally {
				// Closes the SFTP channel even when put fails, keeping the SSH connection for
				// later calls.
				sftpClient.quit();
			}
		} catch (Exception e) {
			String msg="GCC_SFTPCopy.enviarFichero:Imposible enviar el fichero: \""+fichero+"\" al directorio remoto: \""+pathDestino+"\"";
			_logger.error(msg,e);
			throw new GCC_CopyException(msg, e);
		}
	}



	/* (non-Javadoc)
	 * @see com.brirono.gcc.remoteCopy.GCC_RemoteCopyIfc#desconectar()
	 */
	@Override
	public void desconectar() {
		_logger.debug("GCC_SFTPCopy.desconectar: -->");
		try {
			// Any error, including calling this before conectar, is logged as a warning and never
			// thrown.
			sshClient.disconnect();
		}  catch (Exception e ) {
			_logger.warn("Desconexión con errores",e);
		} finally {
			_logger.debug("GCC_SFTPCopy.desconectar: <--");
		}
	}



	/* (non-Javadoc)
	 * @see com.brirono.gcc.localCopy.GCC_CopyIfc#enviarDirectorio(java.lang.String, java.lang.String)
	 */
	@Override
	public void enviarDirectorio(String pathOrigen, String pathDestino)
			throws Exception {
		if (_logger.isDebugEnabled())
	       _logger.debug ("GCC_SFTPCopy.enviarDirectorio: --> pathOrigen:"+pathOrigen+", pathDestino:"+pathDestino);
		try {
	        // Abre el cliente SFTP sobre la conexion
	        SftpClient sftpClient = sshClient.openSftpClient();
	        try {
	            // Ensures the destination exists before copying the local tree at pathOrigen into
	            // it.
	            sftpClient.mkdirs(pathDestino);

	            sftpClient.copyLocalDirectory(pathOrigen, pathDestino,true,false,true,null);
	        } finally {
	            sftpClient.quit();
	        }
		} catch (Exception e) {
			String msg="GCC_SFTPCopy.enviarDirectorio:";
			_logger.error(msg,e);
			// The wrapped message carries no paths; they appear only in the entry debug log.
			throw new GCC_CopyException(msg, e);
		} finally {
			_logger.debug("GCC_SFTPCopy.enviarDirectorio: <--");
		}
	}
}
