/*
 * Turns an XML link description into a short HTML summary for display. The entry point parses the
 * XML and reads its type child. It then appends lines for the matching link kind (content item,
 * channel, static file or external URL), looking the destination id up in the content repository
 * where needed. For every parsed description it finally appends the new-window settings. Labels
 * are resolved for the given locale, which defaults to ca_ES. Any exception is logged and the HTML
 * built up to that point is returned.
 */
package com.brirono.gcc.util.inline;

import com.brirono.gcc.util.text.TextEscapingHelper;
import com.vignette.as.client.common.RequestParameters;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.common.ref.SiteRef;
import com.vignette.as.client.javabean.Channel;
import com.vignette.as.client.javabean.StaticFile;

import java.io.StringReader;
import java.util.List;
import java.util.Locale;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class Parser_Inline {

	private static final org.apache.log4j.Logger _logger = com.brirono.gcc.util.log.log4j.LogManager.getLogger(Parser_Inline.class);

	/**
	 * Passes a null locale, which the two-argument version replaces with ca_ES.
	 */
	public static String Inline_to_HTML(String in){
		return Inline_to_HTML(in, null);
	}

	public static String Inline_to_HTML(String in, Locale locale){

		if (locale == null) {
			locale = new Locale("ca", "ES");
		}

		_logger.debug("Inline_to_HTML: INICIO");

		// All labels are resolved before the input is checked, so the lookups run even for empty
		// input.
		String titulo = com.brirono.gcc.util.multidioma.GestorEtiquetas.getEtiqueta(locale, "widget.CustomInline.TipusEnllac","Tipus d'enllaç");
		String cabecera = com.brirono.gcc.util.multidioma.GestorEtiquetas.getEtiqueta(locale, "widget.CustomInline.Enllac","Enllaç");
		String canalAsociat = com.brirono.gcc.util.multidioma.GestorEtiquetas.getEtiqueta(locale, "widget.CustomInline.CanalAsociat","Canal Asociat");
		String canalAsociatNoExiste = com.brirono.gcc.util.multidioma.GestorEtiquetas.getEtiqueta(locale, "widget.CustomInline.CanalAsociatNoExiste","No Existe el canal Asociat");
		String FitxerNoExiste = com.brirono.gcc.util.multidioma.GestorEtiquetas.getEtiqueta(locale, "widget.CustomInline.FitxerNoExiste","No Existe el fitxer");
		String NovaFinestra = com.brirono.gcc.util.multidioma.GestorEtiquetas.getEtiqueta(locale, "widget.CustomInline.NovaFinestra","Nova Finestra");
		String TextAlternatiu = com.brirono.gcc.util.multidioma.GestorEtiquetas.getEtiqueta(locale, "widget.CustomInline.TextAlternatiu","Text Alternatiu");
		String Tamany = com.brirono.gcc.util.multidioma.GestorEtiquetas.getEtiqueta(locale, "widget.CustomInline.Tamany","Tamany");
		String NoEnllac = com.brirono.gcc.util.multidioma.GestorEtiquetas.getEtiqueta(locale, "widget.CustomInline.NoEnllac", "No hi ha cap enllac configurat");
		String contingutNoExiste = com.brirono.gcc.util.multidioma.GestorEtiquetas.getEtiqueta(locale, "widget.CustomInline.ContentNoExiste","No Existe el Contingut");
		String Params = com.brirono.gcc.util.multidioma.GestorEtiquetas.getEtiqueta(locale, "widget.CustomInline.Params","Params");
		String formatoName = com.brirono.gcc.util.multidioma.GestorEtiquetas.getEtiqueta(locale, "widget.CustomInline.Format","Format");
		String Name = com.brirono.gcc.util.multidioma.GestorEtiquetas.getEtiqueta(locale, "widget.CustomInline.Nom","Nom");
		String Value = com.brirono.gcc.util.multidioma.GestorEtiquetas.getEtiqueta(locale, "widget.CustomInline.Value","Valor");

		// Only ever appended to; if parsing fails before the first append, the caller gets an
		// empty string.
		String result = "";

		try{
			// Null or empty input returns the NoEnllac label instead of any HTML.
			if (in!=null && !in.equals("")){

				StringReader sr = new StringReader(in);
				SAXBuilder builder = new SAXBuilder();
				Document document = builder.build(sr);

				Element e_root = document.getRootElement();

				// If the type element is absent, getChildText gives null and the equals checks
				// below throw NullPointerException. The catch absorbs it and whatever was appended
				// so far is returned.
				result = result+"<br />-<strong> "+titulo+":</strong> "+ TextEscapingHelper.getEscapedForHTML(e_root.getChildText("type")) +"<br />";

				// The four type checks are separate ifs. Since type holds one value, at most one
				// branch runs. An unknown type adds only the type line and the new-window lines.
				if (e_root.getChildText("type").equals("Content Instance")){

					_logger.debug("Parser_Inline->Inline_to_HTML(): enllaco is to a Content Instance");

					//Si el enllaç es a un contingut
					com.vignette.as.client.javabean.ContentInstance ci_link  = (com.vignette.as.client.javabean.ContentInstance) com.vignette.as.client.javabean.ContentInstance.findByContentManagementId(new
       			ManagedObjectVCMRef(e_root.getChildText("destination")),new RequestParameters(true));

					// A null lookup means the destination id found nothing. The not-found label is
					// shown instead of the name, format, params and channel lines.
					if (ci_link!=null){
						result = result + "-<strong> "+cabecera+": </strong>" +  TextEscapingHelper.getEscapedForHTML(ci_link.getName()) +"<br />";
						String format = e_root.getChildText("format");
						if (format!=null && !format.equals(""))result = result + "-<strong> " + formatoName + ":</strong>" + TextEscapingHelper.getEscapedForHTML(format) + "<BR/>";

						Element params = e_root.getChild("params");

						if (params != null){
							_logger.debug("Parser_Inline->Inline_to_HTML(): Enllaco with parameters");
							result = result + "-<strong> "+Params+":</strong><br />";
							// Each params child gives one indented line from its name and value
							// children. For example, name "id" with value "7" renders as Nom id
							// Valor: 7.
							List lista = params.getChildren();
							for (int k= 0 ; k<lista.size();k++){
								Element ele = (Element) lista.get(k);
								result = result + "&nbsp;&nbsp;&nbsp;<strong>"+Name+" </strong>" + TextEscapingHelper.getEscapedForHTML(ele.getChildText("name")) + "<strong> " +Value+ ": </strong>" +TextEscapingHelper.getEscapedForHTML(ele.getChildText("value"))+ "<br />";
								if (_logger.isDebugEnabled()){
									_logger.debug("añadimos el param " + ele.getChildText("name"));
								}
							}
						}

						//añadimos el channel o sección a la que esta asociada
						String channel_id = e_root.getChildText("on-channel");

						_logger.debug("Parser_Inline->Inline_to_HTML(): channel_id (on-channel) ="+channel_id);
						//El contenido puede no estar asociado a ninguna section (channel), por eso channel_id puede tener el valor literal null.
						if(channel_id != null && !channel_id.equals("") && !"null".equals(channel_id)){
							Channel ch = (Channel)Channel.findByContentManagementId(new ManagedObjectVCMRef(channel_id));
							if(ch!=null){
								// The path is the first site's name, then each breadcrumb name,
								// each followed by a dash; the trailing dash is cut off. Site
								// "Web" with breadcrumb ["Home","News"] gives "Web-Home-News". An
								// empty site array throws and ends in the catch.
								String[] lista_ch = ch.getBreadcrumbNamePath(true);
								SiteRef[] sf = ch.getSiteRefs();
								String path_final = sf[0].getSite().getName()+"-";
								String formatChann = e_root.getChildText("format");
								if(format!=null && !format.equals(""))
									result = result + "-<STRONG> " +formatoName+ ":</STRONG>" + TextEscapingHelper.getEscapedForHTML(formatChann) + "<BR/>";
								for(int j =0;j<lista_ch.length;j++){
									path_final = path_final + lista_ch[j]+"-";
								}
								result = result+"-<STRONG> " + canalAsociat + "</STRONG>"+
								TextEscapingHelper.getEscapedForHTML(path_final.substring(0,path_final.length()-1))+
									"<BR/>";
							}else{
								result = result+"-<STRONG> "+canalAsociat+"</STRONG>"+canalAsociatNoExiste+"<BR/>";
							}
						}
					}else{
						result = result + "-<STRONG> "+cabecera+": </STRONG>"+ contingutNoExiste+"<BR/>";
					}
				}

				//Si el enlaç es una a una sección
				if (e_root.getChildText("type").equals("Channel")){
					// Here the destination itself is the channel; its path is built the same way
					// and shown as the link line.
					Channel ch = (Channel)Channel.findByContentManagementId(new ManagedObjectVCMRef(e_root.getChildText("destination")));
					if(ch!=null){
						String[] lista_ch = ch.getBreadcrumbNamePath(true);
						SiteRef[] sf = ch.getSiteRefs();
						String path_final = sf[0].getSite().getName()+"-";


						for(int j =0;j<lista_ch.length;j++){
							path_final = path_final + lista_ch[j]+"-";
						}
						result = result +"<STRONG>- "+cabecera+": </STRONG>" +
							TextEscapingHelper.getEscapedForHTML(path_final.substring(0,path_final.length()-1)) +
							"<BR/>";
						String format = e_root.getChildText("format");
						if (format!=null && !format.equals(""))result = result+"-<STRONG> "+formatoName+":</STRONG>" +TextEscapingHelper.getEscapedForHTML(format)+"<BR/>";

						Element params = e_root.getChild("params");

						// Params are listed only when the channel was found, in the same format as
						// for content links.
						if (params != null){
							_logger.debug("tenemos parámetros. Intentamos pasarlos");
							result = result + "-<STRONG> "+Params+":</STRONG><br/>";
							List lista = params.getChildren();
							for (int k= 0 ; k<lista.size();k++){
								Element ele = (Element) lista.get(k);
								result = result + "&nbsp;&nbsp;&nbsp;<STRONG>"+Name+" </STRONG>" + TextEscapingHelper.getEscapedForHTML(ele.getChildText("name")) + "<STRONG> " +Value+ ": </STRONG>" +TextEscapingHelper.getEscapedForHTML(ele.getChildText("value"))+ "<BR/>";
								if (_logger.isDebugEnabled()){
									_logger.debug("añadimos el param " + ele.getChildText("name"));
								}
							}
						}
					}else{
						result = result + "<STRONG>- "+cabecera+": </STRONG>"+ canalAsociatNoExiste+"<BR/>";
					}

				}

				//Si el enlaç es a un fitxer estatic
				if (e_root.getChildText("type").equals("Static File")){
					// The name and the optional alt text are shown only when the file lookup
					// succeeds.
					StaticFile sf = (StaticFile)StaticFile.findByContentManagementId(new ManagedObjectVCMRef(e_root.getChildText("destination")));
					if(sf!=null){
						result = result + "- <STRONG>"+cabecera+": </STRONG>" + TextEscapingHelper.getEscapedForHTML(sf.getName()) + "<BR/>";
						String alter = e_root.getChildText("alt-text");
						if (alter != null && !alter.equals(""))result = result + "- <STRONG> " + TextAlternatiu+": </STRONG>" + TextEscapingHelper.getEscapedForHTML(alter) +"<BR/>";
					}else{
						result = result + "- <STRONG>"+cabecera+": </STRONG>"+ FitxerNoExiste+"<BR/>";
					}
				}

				//Si el enllaç és a una pàgina externe
				if (e_root.getChildText("type").equals("External URL")){
					// No lookup is done for external URLs; the destination text is escaped and
					// printed as is.
					result = result + "<STRONG>- "+ cabecera +": </STRONG>"+TextEscapingHelper.getEscapedForHTML(e_root.getChildText("destination"))+"<BR/>";
				}

				//Posem una nova finestra?
				String nw = e_root.getChildText("new-window");
				// Only the exact value "on" counts as a new window. Width and height are then
				// shown as width x height, e.g. 800x600; any other value or absence prints No.
				if (nw != null && nw.equals("on")){
					result = result + "- <STRONG>"+NovaFinestra+"</STRONG>: Si<BR/>";
					result = result + "- <STRONG>"+Tamany+": </STRONG>" + TextEscapingHelper.getEscapedForHTML(e_root.getChildText("window-width"));
					result = result + "x" + TextEscapingHelper.getEscapedForHTML(e_root.getChildText("window-height")) + "<BR/>";
				}else{
					result = result + "- <STRONG>"+NovaFinestra+"</STRONG>: No<BR/>";
				}
			}
			else{
				result = NoEnllac;
			}
		}catch(Exception e){
			_logger.error("Parser_Inline->Inline_to_HTML(): ERROR ", e);
		}

		if (_logger.isDebugEnabled()){
			_logger.debug(result);
			_logger.debug("<--OUT");
		}
		_logger.debug("Inline_to_HTML: FIN");
		return result;
	}
}
