/*
 * Checks the configuration readers. Config serves the framework settings through get, has and
 * getNotNull and hands out one shared Properties object. ConfigLoader and GCCConfigLoader resolve
 * a name as a file path or as a classpath resource, and give empty Properties when neither exists.
 * GCCProperties keeps each loaded file until removeProperties drops it. The typed settings
 * classes, GoogleLoader and ProjectPathLoader are checked against the values in the test
 * resources.
 */
package com.brirono.gcc.util.config;

import static org.junit.jupiter.api.Assertions.*;

import com.brirono.gcc.util.ProjectPathLoader;
import com.brirono.gcc.util.google.GoogleLoader;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class ConfigTest {

    @Test
    void configReadsTheFrameworkFile() {
        assertEquals("gccParserXMLCfg.xml", Config.get("GCC_CFG_XML_SAC"));
        assertTrue(Config.has("GCC_LOG4J_XML"));
        assertFalse(Config.has("NO_EXISTEIX"));
        // getNotNull gives an empty string for a key that does not exist.
        assertEquals("", Config.getNotNull("NO_EXISTEIX"));
        assertSame(Config.getProperties(), Config.getProperties());
    }

    @Test
    void loadersFindClasspathThenPathAndGiveEmptyForMissing() throws Exception {
        // The space in the temporary file name checks that a path containing a space still loads.
        File f = Files.createTempFile("gcc cfg", ".properties").toFile();
        try (FileWriter w = new FileWriter(f)) {
            w.write("clau=valor\n");
        }
        assertEquals("valor", ConfigLoader.loadProperties(f.getPath()).getProperty("clau"));
        assertEquals("valor", GCCConfigLoader.loadProperties(f.getPath()).getProperty("clau"));
        assertEquals("http", ConfigLoader.loadProperties("genericws.properties").getProperty("protocol"));
        assertEquals("http", GCCConfigLoader.loadProperties("genericws.properties").getProperty("protocol"));
        // A name found neither as a path nor on the classpath yields empty Properties, whereas
        // loadFileXml returns null for a missing file.
        assertTrue(ConfigLoader.loadProperties("no_existeix.properties").isEmpty());
        assertTrue(GCCConfigLoader.loadProperties("no_existeix.properties").isEmpty());
        assertNotNull(ConfigLoader.loadFileXml("gcc_log4j.xml"));
        assertNull(ConfigLoader.loadFileXml("no_existeix.xml"));
        // getPath turns a classpath name into the path of an existing file.
        assertTrue(Loader.getPath("gcc_fw.properties").endsWith("gcc_fw.properties"));
        assertTrue(new File(Loader.getPath("gcc_fw.properties")).isFile());
        assertNull(Loader.getResource(null));

        // GCCProperties caches by path, so the second call returns the same object.
        GCCProperties gp = GCCProperties.getInstance();
        Properties p = gp.getProperties(f.getPath());
        assertSame(p, gp.getProperties(f.getPath()));
        // removeProperties reports true only while the path is cached; the next getProperties then
        // loads a new object.
        assertTrue(gp.removeProperties(f.getPath()));
        assertFalse(gp.removeProperties(f.getPath()));
        assertNotSame(p, gp.getProperties(f.getPath()));
        f.delete();
    }

    @Test
    void typedSettings() throws Exception {
        assertEquals("http", new StyleProperties("genericws.properties").getProperty("protocol"));
        // StyleProperties is also empty when its file is missing.
        assertTrue(new StyleProperties("no_existeix.properties").isEmpty());
        GenericWSProperties g = new GenericWSProperties();
        assertEquals("http://localhost:8080", g.getProtocol() + "://" + g.getIP() + ":" + g.getPort());
        EquipamentsWSProperties e = new EquipamentsWSProperties();
        assertEquals("/equipaments/imatges/", e.getPathImatge());
        assertEquals("equipaments", e.getUser());

        GoogleLoader google = new GoogleLoader();
        // A locale without its own mapping, such as fr_FR, falls back to ca.
        assertEquals("es", google.getIdiomaGoogle("es_ES"));
        assertEquals("ca", google.getIdiomaGoogle("fr_FR"));
        // The collection name is trimmed before use.
        assertEquals("portal", google.getColeccioGoogle(" portal "));
        assertNotNull(google.getActionGoogle());
        assertNotEquals(google.getActionGoogle(), google.getActionAvanzadaGoogle());

        assertEquals("/Framework/Canals", ProjectPathLoader.getProjectPath());
        assertEquals("/Framework/Sites", ProjectPathLoader.getProjectPathSite());
    }
}
