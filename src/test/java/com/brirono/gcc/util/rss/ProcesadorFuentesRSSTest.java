/*
 * Runs ProcesadorFuentesRSS.main end to end against loopback servers. An HTTP server answers each
 * feed request with a body echoing its vgnextoid and newLang parameters, and an FTP server
 * receives the uploads. A generated properties file sets the site name, output directory, FTP
 * credentials and host for the program. The assertions check which feed files are written, that
 * each uploaded copy equals the local one, and that a file left from an earlier run is
 * overwritten.
 */
package com.brirono.gcc.util.rss;

import static org.junit.jupiter.api.Assertions.*;

import com.brirono.gcc.remoteCopy.GCC_FTPCopyTest;
import com.sun.net.httpserver.HttpServer;
import com.vignette.as.client.javabean.Repository;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.ftpserver.FtpServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** ProcesadorFuentesRSS.main against an HTTP server and an FTP server (127.0.0.1:21) on loopback. */
class ProcesadorFuentesRSSTest {

    @TempDir Path tmp;

    @Test
    void writesAndUploadsOneFilePerChannelAndLanguage() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/portal", ex -> {
            String q = ex.getRequestURI().getQuery();
            // The body echoes the requested object id and language, so each file's content shows
            // which request produced it; a query lacking either parameter gets "?".
            Matcher oid = Pattern.compile("vgnextoid=(\\w+)").matcher(q);
            Matcher lang = Pattern.compile("newLang=(\\w+)").matcher(q);
            byte[] body = (oid.find() && lang.find() ? "<rss>" + oid.group(1) + " " + lang.group(1) + "</rss>" : "?")
                    .getBytes(StandardCharsets.UTF_8);
            // Any query containing "0013VCMO" gets a 500, so one fetch fails; the expected set
            // below has only three files.
            ex.sendResponseHeaders(q.contains("0013VCMO") ? 500 : 200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        http.start();

        Path ftpRoot = Files.createDirectories(tmp.resolve("ftp"));
        Path dir = Files.createDirectories(tmp.resolve("rss"));
        Files.writeString(dir.resolve("noticies-es_ES.xml"), "<rss>vell</rss>"); // left by an earlier run
        // the web server's directory, as it stands on each FTP host
        Path received = Files.createDirectories(ftpRoot.resolve(dir.toString().substring(1)));
        FtpServer ftp = GCC_FTPCopyTest.servidor(ftpRoot, "rss", "rss");

        // "PORT" in the data file is replaced by the HTTP server's port, chosen when the server
        // was created with port 0.
        String data = new String(getClass().getResourceAsStream("/rss/rss-repository.xml").readAllBytes(), StandardCharsets.UTF_8)
                .replace("PORT", String.valueOf(http.getAddress().getPort()));
        Path repo = Files.writeString(tmp.resolve("repo.xml"), data);
        System.setProperty("vignette.repository", repo.toString());
        // The reset makes the repository reload from the file just written rather than from an
        // earlier test's data.
        Repository.reset();
        Path props = Files.writeString(tmp.resolve("rss.properties"), "RSS_SITENAME=portal\nWEBSERVER_DIR=" + dir + "/\n"
                + "USERNAME=rss\nPASSWORD=rss\nHOST1=127.0.0.1\n");
        // PROPERTIES_FILE is a static field, so it is restored in finally, and both servers are
        // stopped even if main throws.
        String original = ProcesadorFuentesRSS.PROPERTIES_FILE;
        ProcesadorFuentesRSS.PROPERTIES_FILE = props.toString();
        try {
            ProcesadorFuentesRSS.main(new String[0]);
        } finally {
            ProcesadorFuentesRSS.PROPERTIES_FILE = original;
            ftp.stop();
            http.stop(0);
        }

        Set<String> expected = new TreeSet<>(List.of("noticies-ca_ES.xml", "noticies-es_ES.xml", "agenda-ca_ES.xml"));
        Set<String> written = new TreeSet<>();
        Files.list(dir).forEach(p -> written.add(p.getFileName().toString()));
        assertEquals(expected, written);
        for (String name : expected) {
            assertEquals(Files.readString(dir.resolve(name)), Files.readString(received.resolve(name)));
        }
        // The stale "vell" content has been replaced by the echoed response for es_ES.
        assertEquals("<rss>5173a0c3d8e3a110VgnVCM1000000000000011VCMO es_ES</rss>",
                Files.readString(dir.resolve("noticies-es_ES.xml")));
    }
}
