/*
 * Checks that XMLConfig.readDocument accepts a URL, raw bytes or a file path, and that each call
 * replaces the document returned by getDocumentXML.
 */
package com.brirono.gcc.util.config.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XMLConfigTest {

    @Test
    void readsDocumentFromUrlBytesAndFile(@TempDir File dir) throws Exception {
        File f = new File(dir, "cfg.xml");
        Files.write(f.toPath(), "<cfg><a>1</a></cfg>".getBytes("UTF-8"));
        XMLConfig cfg = new XMLConfig();
        cfg.readDocument(f.toURI().toURL());
        assertEquals("1", cfg.getDocumentXML().getRootElement().getChildText("a"));
        // The root is now b, not cfg, so the earlier document is not kept.
        cfg.readDocument("<b/>".getBytes("UTF-8"));
        assertEquals("b", cfg.getDocumentXML().getRootElement().getName());
        cfg.readDocument(f.getPath());
        assertEquals("cfg", cfg.getDocumentXML().getRootElement().getName());
    }
}
