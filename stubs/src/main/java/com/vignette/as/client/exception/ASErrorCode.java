// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.exception;

import com.vignette.util.EnumObject;
import com.vignette.util.IVgnErrorCode;

/** Error codes of the content-management API. */
public class ASErrorCode extends EnumObject implements IVgnErrorCode {
    public static final ASErrorCode OBJECT_NOT_FOUND_ERROR = new ASErrorCode(1, "ObjectNotFound");
    public static final ASErrorCode DAPI_UNAPPROVED_CONTENT_ERROR = new ASErrorCode(2, "UnapprovedContent");
    private final String name;

    private ASErrorCode(int val, String name) {
        super(val);
        this.name = name;
    }

    public String toString() {
        return "Error " + _val + " (" + name + ")";
    }
}
