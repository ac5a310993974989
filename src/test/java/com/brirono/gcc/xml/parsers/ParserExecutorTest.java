/*
 * Feeds small XML documents to ParserExecutor.process and checks the object graph it returns. A
 * tramit root gives a Tramit, an organisme root gives an Organisme, and an unknown root gives
 * null. The same content is passed as bytes, as a file path and as a file URL, so every overload
 * meets the same expectations. Files are written under a JUnit temporary directory created for the
 * test.
 */
package com.brirono.gcc.xml.parsers;

import static org.junit.jupiter.api.Assertions.*;

import com.brirono.gcc.sac.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParserExecutorTest {

    @TempDir
    File dir;

    /**
     * Encodes as UTF-8, since the documents carry no encoding declaration and accented letters
     * such as those in "Llicència" must reach the parser intact.
     */
    private File write(String name, String xml) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), xml.getBytes("UTF-8"));
        return f;
    }

    @Test
    void tramitDocumentBecomesTramit() throws Exception {
        Tramit t = (Tramit) ParserExecutor.process(("<tramit><dadesTramit><codi>T1</codi><titol>Llicència</titol>"
                + "</dadesTramit><unitResp><unitat>U</unitat><unitatCodi>9</unitatCodi></unitResp>"
                + "<relacions><relacio><titol>R1</titol><url>u1</url></relacio><relacio><titol>R2</titol></relacio></relacions>"
                + "<tramits><basicTramit><nom>Alta</nom><codinfu>C1</codinfu></basicTramit></tramits></tramit>")
                .getBytes("UTF-8"));
        // The expected text shows DadesTramit.toString giving one upper-case label, colon and
        // value per line, with codi before titol.
        assertEquals("CODI: T1\nTITOL: Llicència\n", t.getDadesTramit().toString());
        assertEquals("9", t.getUnitResp().getUnitatCodi());
        // Two relacio elements give two entries; the second has no url element, and only its titol
        // is checked.
        assertEquals(2, t.sizeRelacions());
        assertEquals("u1", t.getRelacio(0).getUrl());
        assertEquals("R2", t.getRelacio(1).getTitol());
        assertEquals("C1", t.getTramit(0).getCodinfu());
    }

    @Test
    void organismeDocumentWithNestedOrganigrama() throws Exception {
        // The file name holds a space and an accented letter, so both the plain path and the file
        // URL, where the space becomes %20, must still reach the same file.
        File f = write("org ànim.xml", "<organisme><unitatResponsable><unitat>Dept</unitat></unitatResponsable>"
                + "<dadesOrganigrama><responsable>Maria</responsable></dadesOrganigrama>"
                + "<dadesCentre><centre><poblacio>Girona</poblacio></centre></dadesCentre>"
                + "<jerarquies><organigrama><nom>Arrel</nom><node><nom>A</nom><node><nom>A1</nom></node></node>"
                + "<node><nom>B</nom></node></organigrama></jerarquies></organisme>");
        // The path form and the URL form are run through the same assertions.
        for (Object o : new Object[] {ParserExecutor.process(f.getPath()), ParserExecutor.process(f.toURI().toURL())}) {
            Organisme org = (Organisme) o;
            assertEquals("Dept", org.getUnitatResponsable().getUnitat());
            assertEquals("Maria", org.getDadesOrganigrama().getResponsable());
            assertEquals("Girona", org.getDadesCentre().getCentre(0).getPoblacio());
            Organigrama arrel = (Organigrama) org.getJerarquies().get(0);
            assertEquals("Arrel", arrel.getNom());
            // size counts only the organigrama's direct node children, A and B; A1 is nested under
            // A and is reached through getNode(0).getNode(0).
            assertEquals(2, arrel.size());
            assertEquals("A1", arrel.getNode(0).getNode(0).getNom());
            assertEquals("B", arrel.getNode(1).getNom());
        }
    }

    @Test
    void unknownRootGivesNullFromEveryForm() throws Exception {
        File f = write("altre.xml", "<altre><codi>1</codi></altre>");
        // readAllBytes sends the same file content through the byte-array overload, so all three
        // forms are checked against one document.
        assertNull(ParserExecutor.process(Files.readAllBytes(f.toPath())));
        assertNull(ParserExecutor.process(f.getPath()));
        assertNull(ParserExecutor.process(f.toURI().toURL()));
    }
}
