/*
 * Tests EWebEditProHelper, which emits HTML and JavaScript for an in-page editor, and
 * ConfigSpaceUtils.getRunValue. The repository is reloaded from taxonomyutil/repository.xml before
 * each test. Output from initialize, and error output from editor, go to a mocked JspWriter and
 * are read back through escrit. The other helper methods return their markup as strings.
 */
package com.brirono.gcc.taxonomy.util;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.javabean.Repository;
import javax.servlet.jsp.JspWriter;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class EditorIConfiguracioTest {

    @BeforeEach
    void repositori() throws Exception {
        System.setProperty("vignette.repository", new java.io.File(EditorIConfiguracioTest.class.getResource("/taxonomyutil/repository.xml").toURI()).getPath());
        Repository.reset();
    }

    /**
     * Captures the single String passed to print. verify fails if print was called zero times or
     * more than once, so a test makes a fresh mock before reading output again.
     */
    static String escrit(JspWriter out) throws Exception {
        ArgumentCaptor<String> c = ArgumentCaptor.forClass(String.class);
        verify(out).print(c.capture());
        return c.getValue();
    }

    @Test
    void editor() throws Exception {
        EWebEditProHelper h = new EWebEditProHelper();
        JspWriter out = mock(JspWriter.class);
        // initialize returns an empty string and writes its script block to the writer instead.
        // editor HTML-escapes the initial value (< to &lt;, & to &amp;) into the hidden input
        // named after the field.
        assertEquals("", h.initialize(out, true, true, false));
        String js = escrit(out);
        assertTrue(js.startsWith("<script language=\"JavaScript\" src=\"/editor/ewebeditpro.js\"></script><script language=\"Javascript1.2\">\nif (typeof eWebEditPro"), js);
        assertTrue(js.endsWith("addToPreSubmitFunctions( saveData );</script>"), js);
        assertEquals("<input type='hidden' name='cos' value =\"&lt;p&gt;a &amp; b&lt;/p&gt;\">\n<script language='JavaScript1.2'>"
                + "\neWebEditPro.create('cos','100%','250');\n</script>", h.editor(null, "cos", null, "", "<p>a & b</p>"));
        assertTrue(h.button(null, "Desa", "cos", "boto").contains("tagAttributes='class=boto';\neWebEditPro.createButton('Desa','cos');"));
        assertTrue(h.initConfig(null, "/cfg.xml").contains("\nconfigPath=\"/cfg.xml\";"));
        assertTrue(h.validateObject().startsWith("<script language='JavaScript1.2'>\nif (typeof eWebEditPro != \"object\")"));
        assertTrue(h.putCOESupport(null).startsWith("<script language=\"Javascript1.2\">\n\nfunction saveData()"));
    }

    @Test
    void editorAmbErrors() throws Exception {
        EWebEditProHelper h = new EWebEditProHelper();
        JspWriter out = mock(JspWriter.class);
        // With a null field name, editor prints the error message to the writer and returns an
        // empty string rather than throwing.
        assertEquals("", h.editor(out, null, null, null, null));
        assertTrue(escrit(out).contains("fieldName is not allowed to be null or empty"));
        Repository.get().management = false;
        out = mock(JspWriter.class);
        // Outside the management stage, initialize with a writer prints the ApplicationException
        // as red HTML and returns an empty string. The call with a null writer and true as last
        // argument throws it instead.
        assertEquals("", h.initialize(out, false, false, false));
        assertTrue(escrit(out).startsWith("<font color=red><b><i>com.vignette.as.client.exception.ApplicationException:</i>"));
        assertThrows(ApplicationException.class, () -> h.initialize(null, false, false, true));
        // An empty field name passed to button is an assertion failure thrown to the caller, not
        // printed output.
        ApplicationException e = assertThrows(ApplicationException.class, () -> h.button(null, "Desa", "", null));
        assertSame(VMCExtErrorCode.ERR_ASSERTION, e.getErrorCode());
    }

    @Test
    void configuracio() throws Exception {
        // The urlBase variable is read from gcc.cfg under /cfg. A name that is absent fails with
        // ILLEGAL_STATE and a message naming the variable.
        assertEquals("http://127.0.0.1/gcc", ConfigSpaceUtils.getRunValue("/cfg", "gcc.cfg", "urlBase"));
        ApplicationException e = assertThrows(ApplicationException.class, () -> ConfigSpaceUtils.getRunValue("/cfg", "gcc.cfg", "cap"));
        assertSame(VMCExtErrorCode.ILLEGAL_STATE, e.getErrorCode());
        assertTrue(e.getMessage().contains("Failed to retrieve configuration variable: cap"), e.getMessage());
    }
}
