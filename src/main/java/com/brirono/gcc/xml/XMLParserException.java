/*
 * Checked exception that only wraps a given throwable as its cause.
 */
package com.brirono.gcc.xml;

public class XMLParserException extends Exception {

    public XMLParserException(Throwable thr) {
        super(thr);
    }
}
