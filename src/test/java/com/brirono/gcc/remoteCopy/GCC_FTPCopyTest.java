package com.brirono.gcc.remoteCopy;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** GCC_FTPCopy against an FTP server (Apache FtpServer) on 127.0.0.1:21, the port the code uses. */
public class GCC_FTPCopyTest {

    @TempDir Path tmp;
    private Path arrel;
    private Path fitxer;
    private FtpServer server;

    @BeforeEach
    void start() throws Exception {
        arrel = Files.createDirectories(tmp.resolve("ftp/pub/arbre")).getParent().getParent();
        fitxer = Files.writeString(tmp.resolve("a.txt"), "hola");
        server = servidor(arrel, "gcc", "clau");
    }

    /** An FTP server on 127.0.0.1:21 with one user who may write under home, started. */
    public static FtpServer servidor(Path home, String nom, String clau) throws Exception {
        BaseUser usuari = new BaseUser();
        usuari.setName(nom);
        usuari.setPassword(clau);
        usuari.setHomeDirectory(home.toString());
        usuari.setAuthorities(List.of(new WritePermission()));
        UserManager usuaris = new PropertiesUserManagerFactory().createUserManager();
        usuaris.save(usuari);
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(21);
        FtpServerFactory factory = new FtpServerFactory();
        factory.addListener("default", listener.createListener());
        factory.setUserManager(usuaris);
        FtpServer server = factory.createServer();
        server.start();
        return server;
    }

    @AfterEach
    void stop() { server.stop(); }

    @Test
    void sendsFileAndTreeUnderTheDestination() throws Exception {
        Path local = Files.createDirectories(tmp.resolve("local/sub/deep"));
        Files.write(local.resolve("x.bin"), new byte[] {0, 13, 10, (byte) 255});
        Files.writeString(tmp.resolve("local/top.txt"), "dalt");

        GCC_FTPCopy ftp = new GCC_FTPCopy();
        assertTrue(ftp.conectar("127.0.0.1", "gcc", "clau"));
        assertTrue(ftp.enviarFichero(fitxer.toString(), "/pub"));
        assertTrue(ftp.enviarDirectorio(tmp.resolve("local").toString(), "/pub/arbre"));
        ftp.desconectar();

        assertEquals("hola", Files.readString(arrel.resolve("pub/a.txt")));
        assertEquals("dalt", Files.readString(arrel.resolve("pub/arbre/top.txt")));
        assertArrayEquals(new byte[] {0, 13, 10, (byte) 255}, Files.readAllBytes(arrel.resolve("pub/arbre/sub/deep/x.bin")));
    }

    @Test
    void wrongPasswordMakesTheUploadFail() {
        GCC_FTPCopy ftp = new GCC_FTPCopy();
        assertFalse(ftp.conectar("127.0.0.1", "gcc", "dolenta"));
        assertFalse(ftp.enviarFichero(fitxer.toString(), "/pub"));
        ftp.desconectar();
        assertFalse(Files.exists(arrel.resolve("pub/a.txt")));
    }

    @Test
    void missingLocalFileReportsFailure() {
        GCC_FTPCopy ftp = new GCC_FTPCopy();
        assertTrue(ftp.conectar("127.0.0.1", "gcc", "clau"));
        assertFalse(ftp.enviarFichero(tmp.resolve("no-hi-es.txt").toString(), "/pub"));
        ftp.desconectar();
    }
}
