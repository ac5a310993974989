// Stand-in for the host API, written from this project's callers.
package com.vignette.util;

/** Escapes text for XML. */
public class HTMLEncoder {
    public static String encodeXML(String s) {
        if (s == null)
            return null;
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            switch (c) {
            case '&': b.append("&amp;"); break;
            case '<': b.append("&lt;"); break;
            case '>': b.append("&gt;"); break;
            case '"': b.append("&quot;"); break;
            case '\'': b.append("&apos;"); break;
            default: b.append(c);
            }
        }
        return b.toString();
    }
}
