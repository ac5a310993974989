/*
 * Contract for objects that write their own XML through a supplied XMLFormatter.
 */
package com.brirono.gcc.util.xml;

public interface XMLFormateable {
	public String getAsXML(XMLFormatter formatter);
}
