/*
 * Copies a directory tree and a single file inside a JUnit temporary directory, then checks the
 * copied content and the two failure cases.
 */
package com.brirono.gcc.localCopy;

import static org.junit.jupiter.api.Assertions.*;

import com.brirono.gcc.remoteCopy.GCC_CopyException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GCC_LocalCopyTest {

    @TempDir Path tmp;

    @Test
    void copiaFitxerIArbre() throws Exception {
        Path origen = tmp.resolve("tot");
        Files.createDirectories(origen.resolve("sub"));
        Files.writeString(origen.resolve("sub/f.txt"), "hola");
        GCC_LocalCopy copy = new GCC_LocalCopy();

        // The source directory's own name, tot, is kept under the destination, giving
        // dest/tot/sub/f.txt.
        copy.enviarDirectorio(origen.toString(), tmp.resolve("dest").toString());
        assertEquals("hola", Files.readString(tmp.resolve("dest/tot/sub/f.txt")));

        Path desti = Files.writeString(tmp.resolve("copia.txt"), "vell i llarg");
        // Copying onto a longer existing file must leave only the new content, with no tail of the
        // old text.
        copy.enviarFichero(origen.resolve("sub/f.txt").toString(), desti.toString());
        assertEquals("hola", Files.readString(desti));
    }

    @Test
    void origenSenseBarraIFitxerInexistent() {
        GCC_LocalCopy copy = new GCC_LocalCopy();
        // Both a relative source path and a missing source file are expected to fail with
        // GCC_CopyException.
        assertThrows(GCC_CopyException.class, () -> copy.enviarDirectorio("tot", tmp.toString()));
        assertThrows(GCC_CopyException.class,
                () -> copy.enviarFichero(tmp.resolve("no.txt").toString(), tmp.resolve("x").toString()));
    }
}
