/*
 * SSH key type that GCC_SFTPCopy requests when connecting.
 */
package com.brirono.gcc.remoteCopy;

public interface GCC_RemoteCopyConstants {
    public static final String KEYTYPE="ssh-rsa";
}
