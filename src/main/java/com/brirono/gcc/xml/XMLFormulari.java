/*
 * Turns an XML form description into an HTML form fragment and a JavaScript function, ValidaForm,
 * that checks required fields. The DOM overload of formatXMLFormulari serializes the first
 * formulari node under an i18n node and passes the text to the String overload. That overload
 * loads messages and turns &lt;/&gt; into tags, then calls parser, which builds a JDOM document
 * and hands each root child to a pintar* method by name. Instance fields carry state between those
 * calls: orden numbers field names, js collects validation code and obligatori records any
 * required field. None of them is reset, so a second parse on the same instance continues from the
 * first. getGFormsURL builds a URL from a properties file and caches the parts in static fields.
 */
package com.brirono.gcc.xml;

import com.brirono.gcc.util.config.GCCConfigLoader;
import com.brirono.gcc.util.log.log4j.LogManager;
import com.brirono.gcc.util.multidioma.GestorEtiquetas;
import com.vignette.ext.templating.util.RequestContext;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class XMLFormulari {

        // Document del xml origen
    
        Document doc = null;
    
        /**
         * Only the String overload of formatXMLFormulari assigns this; parser, afegirCondicio and
         * the message lookups all read it, so calling parser directly first passes a null context
         * to GestorEtiquetas.
         */
        RequestContext reqC = null;
        /**
         * Messages for date and number validation, reloaded on each formatXMLFormulari call and
         * embedded in the onblur handlers that pintarInput writes.
         */
        String validacioData = null;
        String validacioNum = null;
        
        // Control de campos obligatorios
        
        boolean obligatori = false;  
    
        // Control de orden del formulario
    
        int orden = 1;
        
        /**
         * preClau and postClau surround the counter in every field name: pre "f", orden 3, post
         * "_" and ref "nom" give "f3_nom". A null part is written as the text null by string
         * concatenation.
         */
        String postClau = null;
        String preClau = null;
        
        // String para Debug
    
        String nomDebug = "XMLFormulari";
    
        // Ejecución JaVascRipt
    
        String js = "function ValidaForm(objForm){ var continuar = true; var objField = \"\";";  
    
    // Constantes de acceso al fichero de configuración de las propiedades. 
    private static final Logger _logger = LogManager.getLogger(XMLFormulari.class);
    /**
     * Property keys for the host and the path of the forms URL, and the file both are read from.
     */
    static String HOST_GFORMS = "HostBrironoForms";
    static String URL_GFORMS = "UrlBrironoForms";
    static String FICHERO_CONFIGURACION = "gencatforms.properties";

    // Fetch the properties as stored in the file.
    static Properties propiedades = GCCConfigLoader.loadProperties(FICHERO_CONFIGURACION);

    /**
     * Static, so the cached host and path are shared by every instance and loaded at most once
     * while both stay non-null.
     */
    static String brironoFormsHost = null;
    
    static String brironoFormsPost = null;
    
    /**
     * Finds the first top-level node named i18n and, among its children, the first formulari node.
     * An identity transform turns that node into XML text, which is passed to the String overload.
     * Returns "" when there is no i18n node, it has no children, no formulari child exists, or
     * every formulari child fails to transform.
     */
    public String formatXMLFormulari (org.w3c.dom.NodeList originalxml, String id, RequestContext rc,String pre,String post) {

            if(_logger.isDebugEnabled())
               _logger.debug("XMLFormulari : formatXMLFormulari : "+originalxml.toString());
            org.w3c.dom.Node i18n = null;
            org.w3c.dom.Node formulari = null;
            // break keeps only the first i18n node; later ones are ignored.
            for(int i=0; i< originalxml.getLength(); i++){
               if(originalxml.item(i).getNodeName().equals("i18n")){
                       if(_logger.isDebugEnabled())
                           _logger.debug("XMLFormulari : formatXMLFormulari : Té node <i18n>");
                       i18n = originalxml.item(i);
                       break;
               }
            }
            
            if(i18n!=null && i18n.hasChildNodes()){
                org.w3c.dom.NodeList nList=i18n.getChildNodes();
                for(int j=0; j< nList.getLength(); j++){
                   if(nList.item(j).getNodeName().equals("formulari")){
                           if(_logger.isDebugEnabled())
                               _logger.debug("XMLFormulari : formatXMLFormulari : Té node <formulari>");
                           try{
                            // Set up the source
                                Source source = new DOMSource(nList.item(j));

                                // Creo oputputstream para resultado
                                StringWriter sw = new StringWriter();
                                Result result = new StreamResult(sw);

                                // Get a Transformer
                                TransformerFactory xFactory = TransformerFactory.newInstance();
                                // A Transformer created without a stylesheet copies its input
                                // unchanged, so the output is the formulari subtree written out as
                                // XML text.
                                Transformer xformer = xFactory.newTransformer();

                                // Perform the transform
                                xformer.transform(source, result);
                                // Returns on the first formulari node that transforms, so any
                                // later formulari siblings are not rendered.
                                return formatXMLFormulari(sw.getBuffer().toString(),id,rc,pre,post);
                        } catch(TransformerConfigurationException e) {
                            // After a transform failure the loop goes on to the next child instead
                            // of returning.
                            e.printStackTrace();
                        } catch(TransformerException e){
                            e.printStackTrace();
                        }
                   }
                }             
            }           
            // Reached only when no formulari node was rendered.
            return "";
    }
    
    // Funció principal
    public String formatXMLFormulari (String originalxml, String id, RequestContext rc,String pre,String post) {
        
        _logger.debug("XMLFormulari: Init...");
        String xmlResult = "";
        try{
            // Carregar valors etiquetes
            reqC = rc;
            // The Catalan texts are fallbacks used when the label key has no value.
            validacioData = GestorEtiquetas.getEtiqueta(reqC, "comu.formulari.validacio.data", "La data no és vàlida o el format no és correcte (dd/mm/aaaa)");
            validacioNum = GestorEtiquetas.getEtiqueta(reqC, "comu.formulari.validacio.numero", "El valor introduït ha de ser numèric");
            postClau = post;
            preClau =  pre;
            
            // Markup stored as escaped text (&lt; / &gt;) must become real tags before parsing, or
            // the form elements would arrive as plain text.
            String xmlcorrecto = reparsear(originalxml);
            
            // Parsejar document
            xmlResult = parser(xmlcorrecto, id);
        }catch(Exception e){
            // Any exception from the message lookups, the unescaping or parser lands here, and the
            // marker text "www" is returned in place of HTML.
            _logger.error("XMLFormulari: formatXMLFormulari: Error: "+e.getMessage(), e);
            xmlResult = "www";                    
        }
    _logger.debug("XMLFormulari: End!! ");
    return xmlResult;
    }
    
    /**
    * Le aplica expresiones regulares al String origen para sustituir '&lt;' por '<' y '&gt;' por '>'.
    * @param origen - Cadena xml a la cual se le desea aplicar las exp.reg.
    * @return String - La cadena resultante con las sustituciones de '&lt;' y '&gt;', o null si origen es null.
    */
    public String reparsear( String origen ){
    // Stays null for null input; parser then receives null and returns "A".
    String resultado = null;
    Pattern pat = null;
    Matcher mat = null;
        
    if (origen!=null){
        // Only &lt; and &gt; are rewritten; &amp; and other entities stay as they are for the XML
        // parser.
        pat = Pattern.compile("&lt;");
        // Example: "&lt;input ref=\"x\"/&gt;" becomes "<input ref=\"x\"/>". "&amp;lt;" is left as
        // it is, because the pattern needs & directly before "lt;".
        mat = pat.matcher(origen);
        resultado = mat.replaceAll("<");
        
        pat = Pattern.compile("&gt;");
        mat = pat.matcher(resultado);
        resultado = mat.replaceAll(">");
    }
    return resultado;
    }
    
    // Funció de parsejar
    public String parser(String xml, String id) {
        if(_logger.isDebugEnabled())
            _logger.debug("XMLFormulari: parser : id: "+id);
        String html = "";
        // Null or empty input skips parsing and returns the marker "A".
        if(xml!=null &&  !xml.equals("")){
            try{
                String url = "";
                
                // false makes the builder non-validating, so no DTD or schema check is done on the
                // form XML.
                SAXBuilder builder = new SAXBuilder(false);
                // Evitar la resolució d'entitats i DTD externs
                builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                StringReader reader = new StringReader(xml);
                // Document del xml origen
                try{
                    // Kept in the field so getNodeId can read the root's id child after parsing.
                    doc = builder.build(reader);
                }catch(Exception e){
                    // A malformed document returns "CC" plus the parser message rather than HTML,
                    // and js gets no closing code.
                    return "CC"+e.getMessage();
                }
                            
                // element arrel
                Element elementRoot = doc.getRootElement();
                // Only direct children of the root are rendered. A child whose name is not listed
                // in the loop below is skipped without output. titol is handled at this level but
                // not inside pintarGroup.
                String arrel = elementRoot.getName();
                
                // Totes les fills del root
                List children = elementRoot.getChildren();
                
                // Bucle per aplicar a cada fill. 
                for(int i=0; i < children.size(); i++) {
                    
                    // Obtenim l'i-éssim element del llistat de fills del node principal.
                    Element element = (Element) children.get(i);
                    
                    // Obtenim el nom del node.
                    String nom = element.getName();
                    
                    // En funció del nom del node, apliquem un mètode per a cada node i compondrem l'estructura HTML. 
                    if(nom.equals("input"))
                        html += pintarInput(element);
                    else if(nom.equals("textarea"))
                        html += pintarTextArea(element);
                    else if(nom.equals("select"))
                        html += pintarSelect(element);
                    else if(nom.equals("select1"))
                        html += pintarSelect1(element);
                    else if(nom.equals("group"))
                        html += pintarGroup(element);
                    else if(nom.equals("menu"))
                            html += pintarMenu(element);
                    else if(nom.equals("titol"))
                        html += pintarTitol(element);
                }
                
                // Validación des del javascript
                
                js += "\ttry{ if(continuar==false) objField.focus(); return continuar; } catch(e){ return continuar;}";
                
                // Indicación de campos obligatorios
                
                if(obligatori){
                    // obligatori is set only by pintarInput and pintarTextArea, and only for
                    // required="y" fields, so the note appears if at least one of those was
                    // rendered.
                    html += "<br/>"+
                            "<div class=\"etiqueta\">"+
                            GestorEtiquetas.getEtiqueta(reqC, "comu.formulari.obligatori.text", "Els camps marcats amb asterisc (*) són obligatoris")+
                            "</div>";
                
                }
                
                // Botón submit
                html += "<br/>"+
                        "<div class=\"submit_formulari\">"+
                        "<input value=\""+GestorEtiquetas.getEtiqueta(reqC, "comu.formulari.submit", "Envia")+
                        "\" onclick=\"javascript:NomsCamps(document.forms['"+escapeHtml(escapeJs(id))+"'])\" type=\"submit\"></input>"+
                        "</div>";
                
                
                // Afegir script al formulari
                html += " <script type=\"text/javascript\">"+
                        js+
                        "}"+
                        "</script>"+
                        "<noscript>"+
                        "</noscript>";
                // The fragment is ordered as fields, required note, submit button, then the
                // script. js begins with the ValidaForm header and its open brace, and the "}"
                // added above closes it after the tail that focuses objField.
                return html;
            } catch(Exception e){
              _logger.error("XMLFormulari: parser: Error: "+e.getMessage(), e);
              // Any other failure, such as a label lookup or a non-element child cast, returns the
              // marker "B".
              return "B"; 
            }
        }        
        // Marker for null or empty XML.
        return "A";
    }
    
    /**
     * Aquesta funció interpreta el node Input per crear la HTML.
     * @param xml
     * @return
     */
    public String pintarInput( Element xml ){
        // getChildText returns null when there is no label child; escapeHtml passes null through,
        // and the label is then written as the text null.
        String label         = xml.getChildText("label");
        String ref_original  = xml.getAttributeValue("ref");
        // Built from the raw attribute. Each use below escapes it for its context: escapeHtml in
        // attributes and escapeJs inside afegirCondicio.
        String ref           = preClau+orden+postClau+ref_original;
        String max           = xml.getAttributeValue("maxlength");
        String req           = xml.getAttributeValue("required");
        String def           = xml.getAttributeValue("defaultvalue");
        String val           = xml.getAttributeValue("validation");
        String obl    = "";
        String xmlVal = "";
    

        
        // Validacions, els input només poden ser number o date
        
        if(req!=null && req.equals("y")){
                // Adds a check for this field to the shared ValidaForm body; checks run in the
                // order the fields were rendered.
                js += afegirCondicio(ref,label);
                obligatori=true;
                obl = "(*)";
        }
        
        String html = "<div class=\"fila_formulari\">"+
                      "<div class=\"etiqueta\">"+
                      "<label for=\""+escapeHtml(ref)+"\">"+
                      escapeHtml(label)+
                      " "+
                      obl+
                      "</label>"+
                      "</div>"+
                      "<div class=\"camp_formulari\">";
        
        if(val!=null && val.equals("number")){
            // escapeJs runs first and escapeHtml second. The text sits in a JS string inside an
            // HTML attribute: the browser decodes the entities first and then runs the script, so
            // both layers are undone in the right order.
            xmlVal = "onblur=\"javascript:isNumeric(this.value,'"+escapeHtml(escapeJs(validacioNum))+"')?true:this.select()\" ";
        }
        // The two checks exclude each other. Any other validation value, or none, gives no onblur
        // handler.
        if(val!=null && val.equals("date")){
            xmlVal = "onblur=\"javascript:validarData(this.value,'"+escapeHtml(escapeJs(validacioData))+"')?true:this.select()\" ";
        }
        // Appended after any handler, so xmlVal can hold both an onblur and a value attribute.
        if(def!= null && !def.equals("")){
            xmlVal += "value=\""+escapeHtml(def)+"\" ";
        }
        // maxlength is only HTML-escaped here, not checked to be numeric as in pintarTextArea,
        // because it stays an attribute and is never put into script.
        if(max!=null && !max.equals("")){
            html += "<input name=\""+escapeHtml(ref)+"\" id=\""+escapeHtml(ref)+"\" class=\"cerca\" type=\"text\" maxlength=\""+escapeHtml(max)+"\" "+xmlVal+">";
        }else{
            html += "<input name=\""+escapeHtml(ref)+"\" id=\""+escapeHtml(ref)+"\" class=\"cerca\" type=\"text\" "+xmlVal+">";
        }
        html += "</input>";
        html += "</div>"+
                "</div>";
        // The counter moves on after the name is built, so the next field gets the next number
        // whether or not this one was required.
        orden++;
        return html;
    }
    
    /**
     * Aquesta funció interpreta el node select per crear la HTML.
     * @param xml
     * @return
     */
    public String pintarSelect( Element xml ){
        // label and ref are escaped once here, so id1, id2 and every checkbox name and id below
        // reuse already-escaped text.
        String label         = escapeHtml(xml.getChildText("label"));
        String ref_original  = xml.getAttributeValue("ref");
        String ref           = escapeHtml(preClau+orden+postClau+ref_original);
        // Example: ref "f3_nom" gives ids "f3_nom_1" for the label div and "f3_nom_2" for the
        // options div.
        String id1   = ref + "_1";
        String id2   = ref + "_2";
        
        // La etiqueta:
        
        String html = "<div class=\"fila_formulari\">";
        html += "<div id=\""+id1+"\" class=\"etiqueta\">"+label+"</div>";
        
        // Escribir las opciones:
        
        html += "<div id=\""+id2+"\" class=\"camp_formulari\" >";
        
        // Includes the label child and any other elements; only those named item become
        // checkboxes.
        List children = xml.getChildren();
        
        for(int i=0; i < children.size(); i++) {
                Element child = (Element) children.get(i);
                String lab = escapeHtml(child.getChildText("label"));
                if(child.getName().equals("item")){
                    String chk = ""; String value = "";
                    try{
                        chk        = child.getAttributeValue("checked");
                        value      = escapeHtml(child.getChildText("value"));
                        if(chk!=null && chk.equals("y")){
                            try{
                                // Each checkbox is its own field named ref_value, e.g. "f3_nom_a"
                                // for value "a", so every ticked option is sent separately.
                                html+= "<div class=\"check\"><input type=\"checkbox\" name=\""+ref+"_"+value+"\" id=\""+ref+"_"+value+"\" value=\""+value+"\"" +
                                                        " checked=\"checked\" "+
                                                        "></input>"+
                                                        "<label for=\""+ref+"_"+value+"\">"+lab+"</label>"+
                                                        "</div>";
                            }catch(Exception e){
                                // On an exception the method returns a marker instead of its
                                // markup and skips the orden increment. The same holds for the
                                // other single-letter returns here and in pintarSelect1 and
                                // pintarMenu.
                                return "I";
                            }
                        }else{
                            try{
                                html+= "<div class=\"check\"><input type=\"checkbox\" name=\""+ref+"_"+value+"\" id=\""+ref+"_"+value+"\" value=\""+value+"\"" +
                                                        "></input>"+
                                                        "<label for=\""+ref+"_"+value+"\">"+lab+"</label>"+
                                                        "</div>";
                            }catch(Exception e){
                                return "J";
                            }
                        }
                    }catch(Exception e){
                        return "H";
                    }
    
        
                }
        }
        
        
        html += "</div>";
        // Final de los dos DIV
        html += "</div>";
    
        // No required check is written for checkbox groups; js and obligatori are untouched.
        orden++;
        return html;
    }

    /**
     * Aquesta funció interpreta el node select1 per crear la HTML.
     * @param xml
     * @return
     */
    public String pintarSelect1( Element xml ){
        String label         = escapeHtml(xml.getChildText("label"));
        String ref_original  = xml.getAttributeValue("ref");
        // Same naming as pintarSelect, but here every radio shares the name ref, so the browser
        // sends only the chosen value.
        String ref           = escapeHtml(preClau+orden+postClau+ref_original);
        String id1   = ref + "_1";
        String id2   = ref + "_2";
        
        // La etiqueta:
        
        String html = "<div class=\"fila_formulari\">";
        html += "<div id=\""+id1+"\" class=\"etiqueta\">"+label+"</div>";
        
        // Escribir las opciones:
        
        html += "<div id=\""+id2+"\" class=\"camp_formulari\">";
        
        List children = xml.getChildren();
        
        for(int i=0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            String lab = escapeHtml(child.getChildText("label"));
            if(child.getName().equals("item")){
                String chk = ""; String value = "";
                try{
                    chk        = child.getAttributeValue("checked");
                    value      = escapeHtml(child.getChildText("value"));
                    if(chk!=null && chk.equals("y")){
                        try{
                            // The id still gets the _value suffix so that each label's for
                            // attribute points at its own radio.
                            html+= "<div class=\"check\"><input type=\"radio\" name=\""+ref+"\" id=\""+ref+"_"+value+"\" value=\""+value+"\"" +
                                       " checked=\"checked\" "+
                                       "></input>"+
                                       "<label for=\""+ref+"_"+value+"\">"+lab+"</label>"+
                                       "</div>";
                        }catch(Exception e){
                            return "I";
                        }
                    }else{
                        try{
                            html+= "<div class=\"check\"><input type=\"radio\" name=\""+ref+"\" id=\""+ref+"_"+value+"\" value=\""+value+"\"" +
                                       "></input>"+
                                       "<label for=\""+ref+"_"+value+"\">"+lab+"</label>"+
                                       "</div>";
                        }catch(Exception e){
                            return "J";
                        }
                    }
                }catch(Exception e){
                    return "H";
                }
    
    
            }
        }
        
        
        html += "</div>";
        // Final de los dos DIV
        html += "</div>";
    
        // One counter step for the whole radio group, as for the other multi-option fields.
        orden++;
        return html;
    }    
    
    /**
     * Aquesta funció interpreta el node menu per crear la HTML.
     * @param xml
     * @return
     */
    public String pintarMenu( Element xml ){
        String label         = escapeHtml(xml.getChildText("label"));
        String ref_original  = xml.getAttributeValue("ref");
        // The select element takes ref as both name and id, and id1/id2 derive from it as in
        // pintarSelect.
        String ref           = escapeHtml(preClau+orden+postClau+ref_original);
        String id1   = ref + "_1";
        String id2   = ref + "_2";
        
        // La etiqueta:
        
        String html = "<div class=\"fila_formulari\"> <div id=\""+id1+"\" class=\"etiqueta\"> "+
                      "<label for=\""+ref+"\">"+label+"</label>"+
                      "</div>";
        
        // Escribir las opciones:
        
        html += "<div id=\""+id2+"\" class=\"camp_formulari\"  style=\"width:57%\">"+
                "<select id=\""+ref+"\" name=\""+ref+"\">";
        
        List children = xml.getChildren();
        
        for(int i=0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            String lab = escapeHtml(child.getChildText("label"));
            if(child.getName().equals("item")){
                String sel = ""; String value = "";
                try{
                    sel        = child.getAttributeValue("selected");
                    value      = escapeHtml(child.getChildText("value"));
                    // selected="y" marks the option shown first. If several items have it, each
                    // gets the attribute and the browser decides which shows.
                    if(sel!=null && sel.equals("y")){
                        try{
                            html+= "<option  value=\""+value+"\" selected=\"selected\">"+lab+"</option>";
                        }catch(Exception e){
                            return "I";
                        }
                    }else{
                        try{
                            html+= "<option  value=\""+value+"\">"+lab+"</option>";
                        }catch(Exception e){
                            return "J";
                        }
                    }
                }catch(Exception e){
                    return "H";
                }
    
    
            }
        }
        
        html += "</select>";
        
        html += "</div>";
        // Final de los dos DIV
        html += "</div>";
    
        // As with the other option fields, no required check is generated for the menu.
        orden++;
        return html;
    }    
          
    /**
     * Aquesta funció interpreta el node textarea per crear la HTML.
     * @param xml
     * @return
     */
    public String pintarTextArea( Element xml ){
        _logger.debug("XMLFormulari: pintarTextArea... ");
        String label         = xml.getChildText("label");
        String ref_original  = xml.getAttributeValue("ref");
        // Same name scheme as pintarInput: the raw text is escaped at each use, not here.
        String ref           = preClau+orden+postClau+ref_original;
        String max           = xml.getAttributeValue("maxlength");
        String req           = xml.getAttributeValue("required");
        String def           = xml.getAttributeValue("defaultvalue");
        String obl    = "";
        String id1    = ref + "_1";
        String id2    = ref + "_2";
    
        // A required textarea gets the same empty-value check in ValidaForm as a required input.
        if(req!=null && req.equals("y")){
                js += afegirCondicio(ref,label);
                obligatori=true;
                obl = "(*)";
        }
        
        // The label row's div is closed before the field div opens, so camp_formulari sits outside
        // fila_formulari here, unlike in pintarInput.
        String html = "<div id=\""+escapeHtml(id1)+"\" class=\"fila_formulari\">"+
                      "<div class=\"etiqueta\">"+
                      escapeHtml(label)+
                      " "+
                      obl+
                      "</div>"+
                      "</div>";
        html += "<div id=\""+escapeHtml(id2)+"\" class=\"camp_formulari\">";
        // max.trim() goes into the script unescaped, so only values made entirely of digits after
        // trimming get the handler. " 200 " gives textarea_maxlength(this,200), while "20px" gives
        // a plain textarea.
        if(max!=null && max.trim().matches("\\d+")){
            html += "<textarea name=\""+escapeHtml(ref)+"\" cols=\"65\" rows=\"4\" id=\""+escapeHtml(ref)+"\" onkeyup=\"javascript:textarea_maxlength(this,"+max.trim()+")\"></textarea>";
        }else{
            html += "<textarea name=\""+escapeHtml(ref)+"\" cols=\"65\" rows=\"4\" id=\""+escapeHtml(ref)+"\"></textarea>";
        }
        html += "</div>";
        
        // Incremented after every textarea, keeping names unique across all field types through
        // the shared counter.
        orden++;
        _logger.debug("XMLFormulari: pintarTextArea: END!!! ");
        return html;
    }    
          
    /**
     * Aquesta funció interpreta el node group per crear la HTML.
     * @param xml
     * @return
     */
    public String pintarGroup( Element xml ){
        String label        = escapeHtml(xml.getChildText("label"));
        // A missing label or info child writes the text null, since escapeHtml returns null and
        // concatenation prints it.
        String info         = escapeHtml(xml.getChildText("info"));
    
        // Cridar a la construcció de l'etiqueta:  
        
        String html = "<div class=\"fila_formulari\"><br/>"+
                      "</div>"+
                      "<div class=\"fila_formulari\">"+
                      "<strong>"+
                      label+
                      "</strong>"+
                      "</div>";
        html += "<div class=\"fila_formulari\">"+info+"</div>";
        
        // Generar l'estructura de label i contingut
        
        List children = xml.getChildren();
        
        // Recurses for nested groups through the same shared orden, js and obligatori, so
        // numbering runs on through the whole form. titol is not among the names here, so a titol
        // inside a group is dropped.
        for(int i=0; i < children.size(); i++) {
    
                // Obtenim l'i-éssim element del llistat de fills del node principal.
                Element element = (Element) children.get(i);
                    
                // Obtenim el nom del node.
                String nom = element.getName();
                    
                // En funció del nom del node, apliquem un mètode per a cada node i compondrem l'estructura HTML. 
                if(nom.equals("input"))
                    html += pintarInput(element);
                else if(nom.equals("textarea"))
                    html += pintarTextArea(element);
                else if(nom.equals("select"))
                    html += pintarSelect(element);
                else if(nom.equals("select1"))
                    html += pintarSelect1(element);
                else if(nom.equals("group"))
                    html += pintarGroup(element);
                else if(nom.equals("menu"))
                        html += pintarMenu(element);
            }        
            html += "<br/>";
        return html;
    }    
              
    /**
     * Aquesta funció crea un títol sense elements fills.
     * @param xml
     * @return
     */
    public String pintarTitol( Element xml ){
        // A title creates no field, so it neither uses nor advances orden.
        String label = xml.getChildText("label");    
        String html = "<div class=\"fila_formulari\"><br/>"+
                     "</div><div class=\"fila_formulari\">"+
                     "<div class=\"subtitulo\">"+
                     escapeHtml(label)+
                     "</div>"+
                     "</div>";
        return html;
        
    
    }   

    
    // Javascript
    
    private String afegirCondicio(String camp,String label){
        
    // Produces: if(continuar==true && objForm["ref"].value==""){alert(...); continuar=false;
    // objField=objForm["ref"];}. The continuar guard means only the first empty required field in
    // render order raises an alert and gets focus.
    String codi ="";
        
        // This code runs inside a script element, not an attribute, so escapeJs alone keeps the
        // name within its double-quoted literal.
        codi += "if(continuar==true && objForm[\""+escapeJs(camp)+"\"].value==\"\"){";
        codi += "alert(\""+GestorEtiquetas.getEtiqueta(reqC,"comu.formulari.obligatori.inci", "El camp")+" "+escapeJs(label)+" "+GestorEtiquetas.getEtiqueta(reqC,"comu.formulari.obligatori.fi", "és obligatori")+" \"); continuar=false; objField = objForm[\""+escapeJs(camp)+"\"];}";
        return codi;        
    }

    /**
     * Replaces the five characters that can end an attribute value or open markup. Example: a"<b
     * becomes a&quot;&lt;b. Null comes back as null.
     */
    private static String escapeHtml(String s){
        if(s==null)
            return null;
        StringBuffer sb = new StringBuffer(s.length());
        for(int i=0; i < s.length(); i++){
            char c = s.charAt(i);
            switch(c){
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String escapeJs(String s){
        if(s==null)
            return null;
        StringBuffer sb = new StringBuffer(s.length());
        for(int i=0; i < s.length(); i++){
            char c = s.charAt(i);
            switch(c){
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                case '&': sb.append("\\u0026"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
    // Getters
    
    public String getNodeId(){
        // Reads the id child of the document from the last successful parser call. Any exception,
        // such as a null doc before parsing or a missing id child, is turned into the string
        // "null".
        try{
                String res = doc.getRootElement().getChild("id").getText();
                return res;
            }catch(Exception e){
                return "null";
            }        
    }


    //Metodo que carga las propiedades de configuración del gencatform. 
    private void loadProperties() {
        try{
             // getProperty returns null for a missing key, and the toString call then throws. If
             // the host is missing, brironoFormsPost has already been set while brironoFormsHost
             // stays null.
             brironoFormsPost = propiedades.getProperty(URL_GFORMS).toString();
             brironoFormsHost = propiedades.getProperty(HOST_GFORMS).toString();
         }
         catch(Exception e){
            // The error text takes the place of the URL value; brironoFormsHost is left as it was.
            brironoFormsPost = e.getMessage();
         }
    
        return;
        
     }

    /**
     * Loads the properties again on each call while either part is still null, and returns ""
     * until both are set. With host H and path P the result is H followed directly by P, with no
     * separator added.
     */
    public String getGFormsURL(){
        if (brironoFormsHost == null || brironoFormsPost == null){
            this.loadProperties();
            // After a failed load brironoFormsPost holds the error message and the host may still
            // be null, which ends here with "".
            if(brironoFormsHost == null || brironoFormsPost == null)
                return "";            
        }
        return (brironoFormsHost+brironoFormsPost);
        
    }

}
