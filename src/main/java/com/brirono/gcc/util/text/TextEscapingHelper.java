package com.brirono.gcc.util.text;

/**
 * Escapa texto para insertarlo en HTML.
 */
public class TextEscapingHelper {

	/**
	 * Devuelve el texto con &amp; &lt; &gt; &quot; y ' escapados.
	 * 
	 * @param text el texto a escapar.
	 * @return el texto escapado, o "" si es null.
	 */
	public static String getEscapedForHTML(String text) {
		if (text == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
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
}
