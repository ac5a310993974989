/*
 * Declares one contract: implementers report their length as an int.
 */
package com.brirono.gcc.util;

public interface ByteContainerIfc
{
    public int getLength();
}
