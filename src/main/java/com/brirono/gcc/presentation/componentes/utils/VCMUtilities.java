package com.brirono.gcc.presentation.componentes.utils;

import com.vignette.as.client.common.ref.ManagedObjectRef;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.ValidationException;
import com.vignette.as.client.javabean.ContentType;
import com.vignette.as.client.javabean.ManagedObject;
import com.vignette.ext.templating.util.ContentUtil;
import com.vignette.ext.templating.util.PageUtil;
import com.vignette.logging.Category;
import com.vignette.util.CustomerMsg;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Variety of xml utilities <br><br>
 * Clase con funcionalidad útil para manipular xml.
 * Se implementan metodos para crear tags y ademas una
 * utilidad para buscar una cadena en un String-parametro y encerrarla
 * en una clase span con un atributo class y valores pasados. <em>texto, cadena y clase</em>.
 */
public class VCMUtilities {

	static Class vcmUtilitiesClass;

	/**
	 * vcmUtilitiesClass is always null while the class initializes, so loadClass runs once and the
	 * category takes this class's name.
	 */
	private static Category log = Category.getInstance(vcmUtilitiesClass == null ? (vcmUtilitiesClass = loadClass("com.brirono.gcc.presentation.componentes.utils.VCMUtilities")) : vcmUtilitiesClass);
	/**
	 * Messages sent through Logger use this name as their category, which is separate from log.
	 */
	static final String nomClase = "XMLUtilities.java";
	
	final static String VignVCMId = "VignVCMId";

	/**
	 * Crea un tag <i>/tag</i> con el <i>value</i> que se le pasa en el
	 * parametro de entrada
	 * @param name el nombre de la etiqueta, sin los signos (<,>), que se va
	 * a utilizar para encerrar el <i>value</i> de entrada.
	 * @param value el valor que se quiere encerrar en el tag con el nombre
	 * <i>name</i> de entrada.
	 */
	public static String createTag(String name, String value) {
		// name and value are inserted verbatim, with no escaping. Example: createTag("a", "1")
		// gives "<a>1</a>".
		StringBuffer tag = new StringBuffer("<");// punto de partida del tag
		tag.append(name + ">");// añade el campo del nombre y un ">"
		tag.append(value);// agrega el valor del tag
		tag.append("</" + name + ">");// cierra el tag con un "</", el nombre
		// y un ">"
		log.debug(CustomerMsg.getMsgObject("tag agregada: " + tag.toString()));
		return tag.toString();
	}//createTag

	/**
	 * Recibe como parametro de entrada una cadena de texto que contiene un numero indefinido de
	 * pares <b><i>nombre = valor</i></b> separados por comas ',' y retorna un HashMap con dichos
	 * valores almacenados respectivamente de forma que son <b>key</b> y<b>value</b> del HashMap
	 * @param params es un String con un numero indefinido de pares <b>nombre = valor</b> 
	 */
	public static HashMap paramTokenizer(String params) {
		// Example: "a = 1, b=2" gives {a=1, b=2}. A null or empty string gives an empty map, and a
		// repeated name keeps its last value.
		HashMap map = new HashMap();
		String keys = new String();
		String values = new String();

		if (params != null && params.length() > 0) {
			// parto el String por las comas
			StringTokenizer commas = new StringTokenizer(params, ",");
			if (commas != null) {
				while (commas.hasMoreElements()) {
					// parto el String por el simbolo =
					StringTokenizer divider = new StringTokenizer((String) commas.nextElement(), "=");
					if (divider != null) {
						// Tokens are read in pairs, so "a=1=b=2" stores a=1 and b=2. A part with
						// no value, such as "a" or "a=", stores an empty value, and a blank part
						// is skipped.
						while (divider.hasMoreElements()) {
							// guardo las variables de cada pareja
							// <nombre=valor> y las limpio de espacios
							keys = divider.nextToken().trim();
							values = divider.hasMoreTokens() ? divider.nextToken().trim() : "";
							if (keys != null && !keys.equals(""))
								map.put(keys, values);
						}//while
					}
				}//in commas
			}
		}
		return map;
	}//paramTokenizer

	/** Funcion auxiliar que devuelve un string con la etiquetacion de lo que se le pasa por parametros. */
	public static String insertaClass(String texto, String search, String clase) {
		String cad = texto;
		String busq = escaparExprRegulares(search);

		String cade = escaparExprRegulares(clase);

		// search is split on whitespace, and each word is wrapped separately wherever it occurs.
		StringTokenizer st = new StringTokenizer(busq);
		int posini = 0;
		String cambio;
		String busco;
		StringBuffer palabras = new StringBuffer();

		Logger.debug(nomClase, "Texto de entrada: " + texto);
		Logger.debug(nomClase, "Cadena de busqueda: " + search);
		Logger.debug(nomClase, "Clase que se aplica: " + clase);

		while (st.hasMoreTokens()) {
			busco = st.nextToken();
			posini = 0;
			posini = cad.indexOf(busco, posini);
			// The words are joined into one pattern, each quoted so that it matches literally, and
			// replaced in a single pass, so no word matches inside markup inserted for another.
			// Example: texto "la casa", search "casa", clase "x" gives
			// "la <span class=\"x\">casa</span>".
			palabras.append(palabras.length() == 0 ? "" : "|").append(Pattern.quote(revertirExprRegulares(busco)));
		}
		cambio = "<span class=\"" + Matcher.quoteReplacement(clase) + "\">$0</span>";
		if (palabras.length() > 0)
			cad = cad.replaceAll(palabras.toString(), cambio);
		Logger.debug(nomClase, "Texto transformado: " + cad);

		return cad;
	}//insertaClass

	/** Dados tres campos de entrada devuelve el documento con el/los campos etiquetados. */
	public static Document insertSpan(String texto, String search, String clase) {
		String spanned = insertaClass(texto, search, clase);
		// stringToDocument depends on the exact span layout that insertaClass produces.
		return stringToDocument(spanned, clase);
	}//insertSpan

	/**
	 * Convierte el parametro de entrada en un objeto de tipo Document bajo
	 * un elemento raiz "Etiquetado", transformando cada fragmento etiquetado
	 * en un elemento span con el atributo class indicado y el resto en nodos de texto.
	 * @param cadenaAIntroducir
	 * @return el objeto pasado por parametro en tipo <b>Document</b>
	 */
	public static Document stringToDocument(String cadenaAIntroducir, String clase) {

		Document arbol = null;
		Element raiz = null;

		try {
			// inicializo el objeto builder
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			String val;
			Text valor;
			int posMin = 0, posMax = 0;
			boolean cambio = false;
			String apertura = "<span class=\"" + clase + "\">";
			arbol = builder.newDocument();
			raiz = arbol.createElement("Etiquetado");
			// Each group starts at the opening span tag of clase, so a '<' inside the plain text
			// stays in its text node.
			posMin = cadenaAIntroducir.indexOf(apertura);
			if (posMin != -1) {
				Logger.debug(nomClase, "Se encuentra alguna de las palabras buscadas: " + posMin);
				cambio = true;
			}
			while (posMin != -1) {
				if (posMin != 0) {// texto anterior
					// posMax still points at the closing '>' of the previous span, so step past
					// it. posMax is 0 only on the first pass.
					if (posMax != 0)
						posMax++;
					// Anado al arbol un nodo con el texto anterior al etiquetado
					val = cadenaAIntroducir.substring(posMax, posMin);
					Logger.debug(nomClase, "Se va a introducir la cadena (" + val + ")");
					if (val != null) {
						valor = arbol.createTextNode(val);
						Logger.debug(nomClase, "TextNode: " + valor.toString());
						raiz.appendChild(valor);
					}
				}
				// posInt1 ends the opening tag, posInt2 starts the closing tag, and posMax ends
				// it. For "ab<span class=\"x\">cd</span>ef": posMin 2, posInt1 17, posInt2 20,
				// posMax 26, span text "cd".
				int posInt1 = cadenaAIntroducir.indexOf(">", posMin);
				int posInt2 = cadenaAIntroducir.indexOf("</span>", posInt1);
				posMax = cadenaAIntroducir.indexOf(">", posInt2 + 1);
				String newStr = cadenaAIntroducir.substring(posInt1 + 1, posInt2);
				Logger.debug(nomClase, "Span clase(" + clase + ") y valor (" + newStr + ")");
				if (newStr != null) {
					Element span = arbol.createElement("span");
					span.setAttribute("class", clase);
					Text valorSpan = arbol.createTextNode(newStr);
					span.appendChild(valorSpan);
					raiz.appendChild(span);
				}
				posMin = cadenaAIntroducir.indexOf(apertura, posMax);
				Logger.debug(nomClase, "La nueva posicion inicial es: " + posMin);
			}
			// After at least one span, the tail starts one past the last '>' (27 in the example,
			// giving "ef"). With no span, posMax is still 0 and the whole input becomes one text
			// node.
			if (cambio) {
				posMin = posMax + 1;
			}
			else
				posMin = posMax;
			if (posMin < cadenaAIntroducir.length()) {
				Logger.debug(nomClase, "La subcadena empieza en: " + posMin);
				val = cadenaAIntroducir.substring(posMin);
				Logger.debug(nomClase, "La subcadena es: " + val);
				if (val != null) {
					valor = arbol.createTextNode(val);
					Logger.debug(nomClase, "TextNode: " + valor);
					raiz.appendChild(valor);
				}
			}
			arbol.appendChild(raiz);
		} catch (Exception e) {
			Logger.error(nomClase, "Error al crear documento: ", e);//$NON-NLS-1$
		}
		Logger.debug(nomClase, "arbol devuelto: " + arbol.toString());
		return arbol;
	}//stringToDocument

	/**
	 * Formatea un <b>String</b> de entrada para que sea compatible
	 * con la sintaxis de las **expresiones regulares**. Si el <b>String</b> de entrada contiene alguno de los símbolos
	 * <i>
	 * <br>
	 * <br>. [ ] & ^ ?
	 * </i> el resultado correspondiente es un String en el que se ha precedido
	 * cada uno de ellos por una barra invertida "<b>\</b>".
	 * @param cadenaAEscapar recibe como entrada el String a tratar
	 * @return el mismo String recibido como parametro pero con todos los
	 * caracteres especiales escapados supuestos.
	 */
	public static String escaparExprRegulares(String cadenaAEscapar) {
		StringBuffer result = new StringBuffer();

		// Characters are checked one at a time, so a backslash is added only before the six listed
		// symbols. Example: "a.b?" gives "a\.b\?".
		StringCharacterIterator iterator = new StringCharacterIterator(cadenaAEscapar);
		char caracter = iterator.current();
		while (caracter != CharacterIterator.DONE) {
			if (caracter == '.') {
				result.append("\\.");
			}
			else if (caracter == '[') {
				result.append("\\[");
			}
			else if (caracter == ']') {
				result.append("\\]");
			}
			else if (caracter == '&') {
				result.append("\\&");
			}
			else if (caracter == '^') {
				result.append("\\^");
			}
			else if (caracter == '?') {
				result.append("\\?");
			}
			else {
				result.append(caracter);
			}
			caracter = iterator.next();
		}
		return result.toString();
	}//escaparExprRegulares

	/**
	 * Retorna la cadena <b>String</b> de entrada en la que ha eliminado los símbolos
	 * precedentes de barra invertida "<b>\</b>" cuando se correspondan con alguno de los
	 * símbolos especiales reservados en las **expresiones regulares**.
	 * <br>
	 * Los símbolos que se tratan como caracteres habilitados son:
	 * <br>
	 * <br>. [ ] & ^ ?
	 * @param fragmentoHTML recibe como entrada una cadena **character**
	 * formateada con los **escapes** necesarios para su correcta
	 * visualizacción por parte de un navegador.
	 * @return el mismo <b>String</b> recibido como parametro pero eliminando todas las barras invertidas
	 * precedentes de un caracter especial reservado en las **expresiones regulares**
	 */
	public static String revertirExprRegulares(String fragmentoHTML) {
		String result = new String();
		try {
			// Each pattern matches a backslash followed by the symbol. Example: "a\.b" gives
			// "a.b". A backslash before any other character is kept.
			result = fragmentoHTML.replaceAll("\\\\\\.", ".");
			result = result.replaceAll("\\\\\\[", "[");
			result = result.replaceAll("\\\\\\]", "]");
			result = result.replaceAll("\\\\&", "&");
			result = result.replaceAll("\\\\\\^", "^");
			result = result.replaceAll("\\\\\\?", "?");
		} catch (Exception e) {
			Logger.error(nomClase, "Error al revertir Expresion Regular: ", e);//$NON-NLS-1$
		}
		return result;
	}//revertirExprRegulares

	/**
	 * Elimina la primera etiqueta de un documento <b>XML</b> correspondiente al inicio del mismo; el String de entrada
	 * debe estar en formato compatible con **XML**
	 * @param xml es el String con el cual se va a trabajar
	 * @return el mismo String pasado por parametro pero con la etiqueta inicial del documento <b>XML</b> eliminada
	 */
	public static String removeXMLDeclaration(String xml) {
		// If there is no "?>", indexOf returns -1 and only the first character is dropped.
		int posIni = xml.indexOf("?>");
		return xml.substring(posIni + 2);
	}//removeXMLDeclaration

	/**
	 * Formatea un <b>String</b> de entrada para que sea compatible con la		sintaxis <b>HTML</b>. En la salida se tienen en cuenta para el escape son:
	 * 
	 * <br>
	 * <br>
	 * < , > , " , ' , \ y &
	 * <br>
	 * Que son susceptibles de tener precedidas barras invertidas "\".
	 * 
	 * @param cadenaAEscapar Es el String con el cual se va a trabajar.
	 * @return el mismo String recibido como parametro pero con todos los
	 * caracteres especiales escapados supuestos.
	 */
	public static String escaparCadena(String cadenaAEscapar) {
		StringBuffer result = new StringBuffer();

		StringCharacterIterator iterator = new StringCharacterIterator(cadenaAEscapar);
		char caracter = iterator.current();
		while (caracter != CharacterIterator.DONE) {
			// Characters are converted one at a time, so the '&' produced for the other entities
			// is never escaped again.
			if (caracter == '<') {
				result.append("&lt;");
			}
			else if (caracter == '>') {
				result.append("&gt;");
			}
			else if (caracter == '\"') {
				result.append("&quot;");
			}
			else if (caracter == '\'') {
				result.append("&#039;");
			}
			else if (caracter == '\\') {
				result.append("&#092;");
			}
			else if (caracter == '&') {
				result.append("&amp;");
			}
			else {
				result.append(caracter);
			}
			caracter = iterator.next();
		}
		return result.toString();
	}//escaparCadena

	/**
	 * Formatea un <b>String</b> de entrada para que sea compatible con formato
	 * <b>HTML</b>. En la salida de datos son contempladas .
	 * 
	 * <br>
	 * <br>
	 * < , > , " , ' y \
	 * 
	 * Estos caracteres son convertidos a su equivalente en sintaxis <b>HTML</b>
	 * 
	 * @param fragmentoHTML es la cadena <b>String</b> con la cual se trabaja. Esta cadena debe estar en
	 * formato compatible con <b>HTML</b>.
	 * @return el String que habia pasado por parametro pero eliminando todos los caracteres especiales escapados.
	 */
	public static String revertirCadenaHTML(String fragmentoHTML) {
		String result = new String();
		try {
			// "&amp;" is decoded last, so "&amp;lt;" becomes the literal "&lt;" rather than "<".
			result = fragmentoHTML.replaceAll("&lt;", "<");
			result = result.replaceAll("&gt;", ">");
			result = result.replaceAll("&quot;", "\"");
			result = result.replaceAll("&#039;", "'");
			// After both Java and replaceAll escaping, the replacement "\\\\" inserts a single
			// backslash.
			result = result.replaceAll("&#092;", "\\\\");
			result = result.replaceAll("&amp;", "&");
		} catch (Exception e) {
			Logger.error(nomClase, "Error al revertir HTML: ", e);//$NON-NLS-1$
		}
		return result;
	}//revertirCadenaHTML

	/**
	 * Elimina las etiquetas inicial y final del String de entrada <b>xml</b>.
	 * 
	 * @param xml es la cadena <b>String</b> con la cual se trabaja.
	 * @return la subcadena comprendida entre el segundo caracter '>' y el ultimo caracter '<'.
	 */
	public static String limpiaTagXML(String xml) {
		// Skips up to the second '>'. Example: "<?xml version=\"1.0\"?><r>txt</r>" gives "txt". If
		// the second '>' comes after the last '<', substring throws.
		int posIni = xml.indexOf(">", xml.indexOf(">") + 1);
		int posFin = xml.lastIndexOf("<");
		return xml.substring(posIni + 1, posFin);
	}//limpiaTagXML

	/**
	 * Metodo de acceso a la API de vcm directamente. Dado un objeto y un id, te devuelve un objeto
	 * de vcm, con el PK que le resida en el primer parametro y con la definicion de tipo de contenido del segundo.
	 * 
	 * @param valorPk
	 * @param contentTypeName
	 * @return mo es el ManagedObject de vcm con lo que se trabaja.
	 * @throws ApplicationException 
	 * @throws ValidationException 
	 */
	public static ManagedObject getContentInstanceByPk(Object valorPk, String contentTypeName) throws ApplicationException, ValidationException {
		ManagedObjectRef moRef = PageUtil.buildManagedObjectRef(contentTypeName, valorPk, null);
		ManagedObject mo = ContentUtil.getManagedObject(moRef);
		return mo;
	}//getContentInstanceByPk

	/**
	 * Metodo de acceso a la API de vcm directamente. Dado un objeto y un id, te devuelve un objeto
	 * de vcm, con el PK que le resida en el primer parametro y con la definicion de tipo de contenido del segundo.
	 * 
	 * @param valorPk
	 * @param tipoContenido es un objeto de vcm de tipo contentType con el que resolveremos la llamada
	 * para obtener el ManagedObject.
	 * @return la instancia del objeto gestionado
	 * @throws ApplicationException 
	 * @throws ValidationException 
	 */
	public static ManagedObject getContentInstanceListByPk(Object valorPk, ContentType tipoContenido) throws ApplicationException, ValidationException {
		// Same lookup as getContentInstanceByPk, using the content type's name.
		ManagedObjectRef moRef = PageUtil.buildManagedObjectRef(tipoContenido.getData().getName(), valorPk, null);
		ManagedObject mo = ContentUtil.getManagedObject(moRef);
		return mo;
	}//getContentInstanceListByPk

	/**
	  * Elimina las etiquetas HTML de la cadena de entrada.
	  */
	public static String withoutHTML(String html) {
		// The reluctant .*? removes each tag separately. '.' does not match line breaks, so a tag
		// that spans lines is left in place.
		return html.replaceAll("<.*?>", "");
	}

	static Class loadClass(String className) {
		try {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				// initCause returns Throwable, so the error passes through the outer catch and
				// into rethrow.
				throw new NoClassDefFoundError().initCause(e);
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * The cast to T is unchecked and erased, so any Throwable, checked or not, leaves here without
	 * being declared. The RuntimeException return type only lets callers write "throw rethrow(t)".
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
