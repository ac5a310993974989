// Stand-in for the host API, written from this project's callers.
package com.vignette.as.ui.common;

import org.apache.struts.action.ActionMessage;

/** A struts message carrying a host error text (key "errors.detail", the text as its value). */
public class VgnActionError extends ActionMessage {
    /** The message is a text, a message object or an exception (its message is used). */
    public VgnActionError(Object msg) {
        super("errors.detail", msg instanceof Throwable ? ((Throwable) msg).getMessage() : String.valueOf(msg));
    }
}
