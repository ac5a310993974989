package com.brirono.gcc.remoteCopy;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.apache.sshd.common.cipher.BuiltinCiphers;
import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.mac.BuiltinMacs;
import org.apache.sshd.common.signature.BuiltinSignatures;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystem;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * GCC_SFTPCopy against an SSH server (Apache MINA sshd) on 127.0.0.1:22, the port the code uses,
 * limited to the old algorithms that j2ssh 0.2.9 speaks. user.home (known_hosts) is the temp folder.
 */
class GCC_SFTPCopyTest {

    @TempDir Path tmp;
    private Path arrel;
    private Path clau;
    private SshServer sshd;
    private String home;

    @BeforeEach
    void start() throws Exception {
        home = System.getProperty("user.home");
        System.setProperty("user.home", tmp.toString());
        arrel = Files.createDirectories(tmp.resolve("sftp"));

        // The user's key: old-style PEM RSA (PKCS#1), no passphrase. Java encodes PKCS#8, which holds
        // the PKCS#1 key after a 26-byte header (keys of 1024 bits and more).
        KeyPairGenerator generador = KeyPairGenerator.getInstance("RSA");
        generador.initialize(2048);
        KeyPair usuari = generador.generateKeyPair();
        byte[] pkcs8 = usuari.getPrivate().getEncoded();
        clau = Files.writeString(tmp.resolve("id_rsa"), "-----BEGIN RSA PRIVATE KEY-----\n"
            + Base64.getMimeEncoder(64, new byte[] {'\n'}).encodeToString(Arrays.copyOfRange(pkcs8, 26, pkcs8.length))
            + "\n-----END RSA PRIVATE KEY-----\n");

        sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(22);
        SimpleGeneratorHostKeyProvider claus = new SimpleGeneratorHostKeyProvider();
        claus.setAlgorithm(KeyUtils.RSA_ALGORITHM);
        sshd.setKeyPairProvider(claus);
        sshd.setKeyExchangeFactories(List.of(ServerBuilder.DH2KEX.apply(BuiltinDHFactories.dhg1)));
        sshd.setCipherFactories(List.of(BuiltinCiphers.tripledescbc, BuiltinCiphers.blowfishcbc));
        sshd.setMacFactories(List.of(BuiltinMacs.hmacsha1, BuiltinMacs.hmacmd5));
        sshd.setSignatureFactories(List.of(BuiltinSignatures.rsa));
        sshd.setPublickeyAuthenticator((user, key, session) -> "gcc".equals(user) && KeyUtils.compareKeys(usuari.getPublic(), key));
        sshd.setSubsystemFactories(List.of(new SftpSubsystemFactory() {
            @Override
            public Command createSubsystem(ChannelSession canal) throws IOException {
                return new SftpSubsystem(canal, this) {
                    @Override // "dir/" names dir, as on OpenSSH (a virtual file system reads "dir/.")
                    protected Path resolveFile(String ruta) throws IOException {
                        return super.resolveFile(ruta.length() > 1 && ruta.endsWith("/") ? ruta.substring(0, ruta.length() - 1) : ruta);
                    }
                };
            }
        }));
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(arrel));
        sshd.start();

        PublicKey host = claus.loadKeys(null).iterator().next().getPublic();
        Files.writeString(Files.createDirectories(tmp.resolve(".ssh")).resolve("known_hosts"),
            "localhost,127.0.0.1 " + PublicKeyEntry.toString(host) + "\n");
    }

    @AfterEach
    void stop() throws Exception {
        sshd.stop(true);
        System.setProperty("user.home", home);
    }

    @Test
    void sendsFileAndTree() throws Exception {
        Path fitxer = Files.write(tmp.resolve("a.bin"), new byte[] {0, 13, 10, (byte) 255});
        Path local = Files.createDirectories(tmp.resolve("local/sub"));
        Files.writeString(local.resolve("x.txt"), "baix");
        Files.writeString(tmp.resolve("local/top.txt"), "dalt");

        GCC_SFTPCopy sftp = new GCC_SFTPCopy();
        sftp.conectar("localhost", "gcc", clau.toString());
        sftp.enviarFichero(fitxer.toString(), "/pub/nou/a.bin");
        sftp.enviarDirectorio(tmp.resolve("local").toString(), "/arbre");
        assertThrows(GCC_CopyException.class, () -> sftp.enviarFichero(tmp.resolve("no-hi-es").toString(), "/pub/b"));
        sftp.desconectar();

        assertArrayEquals(new byte[] {0, 13, 10, (byte) 255}, Files.readAllBytes(arrel.resolve("pub/nou/a.bin")));
        // As GCC_LocalCopy does, the directory itself lands in the destination.
        assertEquals("dalt", Files.readString(arrel.resolve("arbre/local/top.txt")));
        assertEquals("baix", Files.readString(arrel.resolve("arbre/local/sub/x.txt")));
    }
}
