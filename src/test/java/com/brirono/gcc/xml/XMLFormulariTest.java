/*
 * Checks XMLFormulari, which turns a form described in XML into HTML fields plus a JavaScript
 * check for required fields. FORM holds text inputs with required, length, number and date rules
 * and a default value, a textarea, a checkbox list, a radio list, a drop-down menu and a group.
 * The tests pass it with entities escaped, as plain text, as DOM nodes, and as broken or null
 * input. The request context on a web6b page is built once and shared.
 */
package com.brirono.gcc.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirono.gcc.util.WebProva;
import com.vignette.ext.templating.util.RequestContext;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class XMLFormulariTest {
    /**
     * Fields are numbered by position from 1, skipping the group element itself: nom is 1, edat 2,
     * dia 3, obs 4, temes 5, sexe 6, comarca 7 and mail 8. Ids are formed from the prefix, the
     * number, the separator and the ref, e.g. "f" + 1 + "_" + "nom".
     */
    static final String FORM = "<formulari><id>F77</id><titol><label>Dades</label></titol>"
            + "<input ref=\"nom\" required=\"y\" maxlength=\"40\"><label>Nom</label></input>"
            + "<input ref=\"edat\" validation=\"number\" defaultvalue=\"18\"><label>Edat</label></input>"
            + "<input ref=\"dia\" validation=\"date\"><label>Dia</label></input>"
            + "<textarea ref=\"obs\" maxlength=\"200\"><label>Observacions</label></textarea>"
            + "<select ref=\"temes\"><label>Temes</label><item checked=\"y\"><label>Cultura</label><value>cult</value></item></select>"
            + "<select1 ref=\"sexe\"><label>Sexe</label><item><label>Dona</label><value>d</value></item></select1>"
            + "<menu ref=\"comarca\"><label>Comarca</label><item selected=\"y\"><label>Garraf</label><value>g</value></item></menu>"
            + "<group><label>Contacte</label><info>Opcional</info><input ref=\"mail\"><label>Correu</label></input></group></formulari>";
    static RequestContext rc;

    @BeforeAll
    static void dades() throws Exception {
        WebProva.carregar("/webutils/repository.xml");
        rc = WebProva.pagina("http://www.exemple.cat/web6b/contacte", null, null);
    }

    @Test
    void formulariAmbTotsElsCamps() throws Exception {
        XMLFormulari f = new XMLFormulari();
        // The arguments are the form name used in the script's document.forms lookup, the id
        // prefix and the separator.
        String html = f.formatXMLFormulari(FORM.replace("<", "&lt;").replace(">", "&gt;"), "form1", rc, "f", "_");
        // Expected fragments: a required field gets " (*)" in its label and a check in the
        // generated script. Number and date rules add onblur validators, and the textarea enforces
        // maxlength on keyup. Checkbox ids append "_" and the value; checked="y" and selected="y"
        // become HTML attributes; the group prints its label and info.
        for (String part : new String[] { "<div class=\"subtitulo\">Dades</div>",
                "<label for=\"f1_nom\">Nom (*)</label></div><div class=\"camp_formulari\"><input name=\"f1_nom\" id=\"f1_nom\" class=\"cerca\" type=\"text\" maxlength=\"40\" >",
                "onblur=\"javascript:isNumeric(this.value,'El valor introdu\u00eft ha de ser num\u00e8ric')?true:this.select()\"",
                "onblur=\"javascript:validarData(this.value,'La data no \u00e9s v\u00e0lida",
                "id=\"f4_obs\" onkeyup=\"javascript:textarea_maxlength(this,200)\"></textarea>",
                "<input type=\"checkbox\" name=\"f5_temes_cult\" id=\"f5_temes_cult\" value=\"cult\" checked=\"checked\" ></input><label for=\"f5_temes_cult\">Cultura</label>",
                "<input type=\"radio\" name=\"f6_sexe\" id=\"f6_sexe_d\" value=\"d\"></input>",
                "<select id=\"f7_comarca\" name=\"f7_comarca\"><option  value=\"g\" selected=\"selected\">Garraf</option></select>",
                "<strong>Contacte</strong></div><div class=\"fila_formulari\">Opcional</div>", "name=\"f8_mail\"",
                "Els camps marcats amb asterisc (*) s\u00f3n obligatoris", "NomsCamps(document.forms['form1'])",
                "if(continuar==true && objForm[\"f1_nom\"].value==\"\"){alert(\"El camp Nom \u00e9s obligatori \");" })
            assertTrue(html.contains(part), part + " in " + html);
        // After formatting, getNodeId returns the form's id element, and getGFormsURL comes from
        // the repository configuration.
        assertEquals("F77", f.getNodeId());
        assertEquals("http://localhost:8080/forms/enviar", f.getGFormsURL());

        String dom = "<pagina><i18n><formulari><input ref=\"nom\"><label>Nom</label></input></formulari></i18n></pagina>";
        org.w3c.dom.Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(dom.getBytes(StandardCharsets.UTF_8)));
        // The NodeList overload is given the children of the root, with the form nested under
        // i18n, and numbers its single field g1.
        assertTrue(new XMLFormulari().formatXMLFormulari(doc.getDocumentElement().getChildNodes(), "form2", rc, "g", "_")
                .contains("<input name=\"g1_nom\" id=\"g1_nom\" class=\"cerca\" type=\"text\" ></input>"));
    }

    @Test
    void valorPerDefecteDinsElCamp() {
        String html = new XMLFormulari().formatXMLFormulari(FORM, "form1", rc, "f", "_");
        // Given unescaped, the defaultvalue of edat becomes the field's value attribute after its
        // validator.
        assertTrue(html.contains("this.select()\" value=\"18\" ></input>"), html);
    }

    @Test
    void documentsErronis() {
        // The test expects malformed XML to give text starting with "CC", null input to give "A",
        // and getNodeId before any formatting to give the string "null".
        assertTrue(new XMLFormulari().formatXMLFormulari("<formulari><input>", "form1", rc, "f", "_").startsWith("CC"));
        assertEquals("A", new XMLFormulari().formatXMLFormulari((String) null, "form1", rc, "f", "_"));
        assertEquals("null", new XMLFormulari().getNodeId());
    }
}
