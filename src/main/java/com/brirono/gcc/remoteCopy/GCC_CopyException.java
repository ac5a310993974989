/*
 * Checked exception that GCC_SFTPCopy throws, with or without a wrapped cause, to report
 * connection, authentication and transfer failures.
 */
package com.brirono.gcc.remoteCopy;

public class GCC_CopyException  extends Exception {

    public GCC_CopyException() {
        super();
    }

    /**
     * @param message
     */
    public GCC_CopyException(String message) {
        super(message);
    }

    /**
     * @param message
     * @param cause
     */
    public GCC_CopyException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * @param cause
     */
    public GCC_CopyException(Throwable cause) {
        super(cause);
    }
}
