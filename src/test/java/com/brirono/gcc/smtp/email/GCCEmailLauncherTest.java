package com.brirono.gcc.smtp.email;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.subethamail.smtp.auth.EasyAuthenticationHandlerFactory;
import org.subethamail.wiser.Wiser;
import org.subethamail.wiser.WiserMessage;

/** GCCEmailLauncher and Mailer against an SMTP server (Wiser) on a free loopback port. */
class GCCEmailLauncherTest {

    private Wiser wiser;
    private String port;
    private final List<String> logins = new ArrayList<>();

    @BeforeEach
    void start() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) { port = String.valueOf(s.getLocalPort()); }
        wiser = new Wiser(Integer.parseInt(port));
        wiser.getServer().setBindAddress(InetAddress.getLoopbackAddress());
        wiser.getServer().setAuthenticationHandlerFactory(
            new EasyAuthenticationHandlerFactory((user, password) -> logins.add(user + "/" + password)));
        wiser.start();
    }

    @AfterEach
    void stop() { wiser.stop(); }

    @Test
    void mainSendsHtmlMailToEveryRecipientOnTheGivenPort() throws Exception {
        GCCEmailLauncher.main(new String[] {"-host", "127.0.0.1", "-port", port, "-from", "a@x.org",
            "-remitente", "Nom", "-to", "b@x.org;c@x.org", "-subject", "Prova", "-texto", "<p>Hola \u00e0\u00e8</p>",
            "-charset", "UTF-8"});

        List<WiserMessage> rebuts = wiser.getMessages();
        assertEquals(List.of("b@x.org", "c@x.org"), rebuts.stream().map(WiserMessage::getEnvelopeReceiver).toList());
        MimeMessage msg = rebuts.get(0).getMimeMessage();
        assertEquals("Prova", msg.getSubject());
        InternetAddress de = (InternetAddress) msg.getFrom()[0];
        assertEquals("Nom <a@x.org>", de.getPersonal() + " <" + de.getAddress() + ">");
        assertTrue(msg.getContentType().matches("text/html; ?charset=UTF-8"), msg.getContentType());
        assertEquals("<p>Hola \u00e0\u00e8</p>", ((String) msg.getContent()).trim());
        assertTrue(logins.isEmpty());
    }

    @Test
    void attachmentIsSentWithAuthentication(@TempDir Path tmp) throws Exception {
        File adjunt = Files.write(tmp.resolve("dades.bin"), new byte[] {1, 2, 3, (byte) 200}).toFile();
        Vector<File> adjunts = new Vector<>(List.of(adjunt));
        Mailer.sendWithAttachment("127.0.0.1:" + port, new SMTPAuthenticator("usuari", "clau"), "a@x.org", "Nom",
            "b@x.org", "Amb adjunt", "<b>Vegeu</b>", adjunts);

        assertEquals(List.of("usuari/clau"), logins);
        MimeMessage msg = wiser.getMessages().get(0).getMimeMessage();
        MimeMultipart mp = (MimeMultipart) msg.getContent();
        assertEquals("<b>Vegeu</b>", mp.getBodyPart(0).getContent());
        assertEquals("dades.bin", mp.getBodyPart(1).getFileName());
        assertArrayEquals(new byte[] {1, 2, 3, (byte) 200}, mp.getBodyPart(1).getInputStream().readAllBytes());
    }

    @Test
    void lastFlagWithoutValueStillSendsWhatWasRead() {
        GCCEmailLauncher.main(new String[] {"-host", "127.0.0.1", "-port", port, "-to", "b@x.org",
            "-subject", "Prova", "-texto", "x", "-remitente"});
        assertEquals(List.of("b@x.org"), wiser.getMessages().stream().map(WiserMessage::getEnvelopeReceiver).toList());
    }

    @Test
    void valueStartingWithDashPrintsUsage() {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        System.setErr(new PrintStream(new ByteArrayOutputStream(), true)); // the failed send's trace
        try {
            GCCEmailLauncher.main(new String[] {"-host", "127.0.0.1", "-port", port, "-to", "-subject", "x"});
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        assertTrue(buf.toString().startsWith("Uso: GCCEmailLauncher"), buf.toString());
        assertTrue(wiser.getMessages().isEmpty());
    }
}
