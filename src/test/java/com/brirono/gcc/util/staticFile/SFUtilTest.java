/*
 * Tests SFUtil's file-size texts, both from a raw byte count and from a file located through the
 * repository's static-file settings or through a direct URL. A loopback HTTP server serves a
 * temporary directory under /static/. A repository XML is written with that server's port and the
 * file's absolute path filled in, so the size lookups measure a real file. The server starts once
 * for the class and stops after all tests.
 */
package com.brirono.gcc.util.staticFile;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.vignette.as.client.javabean.Repository;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SFUtilTest {
    static HttpServer server;
    static String base;

    /** Serves the files of dir under /static/ on loopback; a missing file gets the 404 page. */
    @BeforeAll
    static void servidor(@TempDir Path dir) throws Exception {
        // 1536 zero bytes make exactly 1.5 KB; the space in the name makes the lookups handle a
        // path that needs encoding in a URL.
        Path fitxer = Files.createDirectories(dir.resolve("docs")).resolve("informe final.pdf");
        Files.write(fitxer, new byte[1536]);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/static/", ex -> {
            // getPath returns the decoded path, so a request for "informe%20final.pdf" matches the
            // file with the space.
            Path f = dir.resolve(ex.getRequestURI().getPath().substring("/static/".length()));
            byte[] body = Files.isRegularFile(f) ? Files.readAllBytes(f)
                    : "<html><head><title>404 Not Found</title></head></html>".getBytes(StandardCharsets.US_ASCII);
            // A missing file still gets an HTML body with a 404 status; fitxersQueNoHiSon expects
            // "0 bytes" in that case, not the page's length.
            ex.sendResponseHeaders(Files.isRegularFile(f) ? 200 : 404, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        String dades = new String(SFUtilTest.class.getResourceAsStream("/webutils/sfutil.xml").readAllBytes(), StandardCharsets.UTF_8)
                .replace("@PORT@", String.valueOf(server.getAddress().getPort())).replace("@FILE@", fitxer.toString());
        Path xml = Files.writeString(dir.resolve("repository.xml"), dades);
        System.setProperty("vignette.repository", xml.toString());
        Repository.reset();
    }

    @AfterAll
    static void atura() {
        server.stop(0);
    }

    @Test
    void midesDelsFitxers() {
        // Below 1024 the count is shown in bytes; above it is divided by 1024 (2048 -> "2 KB.",
        // 1100 -> 1.074 -> "1,07 KB.") or by 1048576 (2621440 -> "2,5 MB."), with a comma decimal
        // and trailing zeros dropped.
        assertEquals("512 bytes", SFUtil.calcularTamanoFichero(512));
        assertEquals("2 KB.", SFUtil.calcularTamanoFichero(2048));
        assertEquals("1,07 KB.", SFUtil.calcularTamanoFichero(1100));
        assertEquals("2,5 MB.", SFUtil.calcularTamanoFichero(2621440));
        assertEquals("1,5 KB.", SFUtil.sizeSF_StaticFile("/docs/informe final.pdf"));
        assertEquals("1,5 KB.", SFUtil.sizeSF("/docs/informe final.pdf"));
        // The true flag makes sizeSF treat the argument as a full URL and fetch it over HTTP.
        assertEquals("1,5 KB.", SFUtil.sizeSF(base + "/static/docs/informe final.pdf", true));
    }

    @Test
    void fitxersQueNoHiSon() {
        assertEquals("0 bytes", SFUtil.sizeSF("/docs/cap.pdf"));
        assertEquals("0 bytes", SFUtil.sizeSF_StaticFile("/docs/cap.pdf"));
        // An empty path gives an empty string, unlike a missing file, which gives "0 bytes".
        assertEquals("", SFUtil.sizeSF(""));
    }
}
