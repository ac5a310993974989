/*
 * Adds no members to ByteContainerIfc, so cacheable objects must still supply getLength.
 */
package com.brirono.gcc.util;

public interface CacheableIfc extends ByteContainerIfc
{
}
