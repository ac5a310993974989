/*
 * Contract for an in-memory large-object holder, implemented by LOB: set or infer a CLOB or BLOB
 * type, capture a JDBC object, load raw data, and read it back as text, bytes or size.
 */
package com.brirono.gcc.taxonomy.sql;

import java.sql.SQLException;

/**
 * LOBDef
 */

public interface LOBDef {

    public int getType();

    public void setType(int type) throws BasicSqlHelperException;

    public void setType(Object object) throws BasicSqlHelperException;

    public boolean isSupported(Object object);

    public long size();

    public String toString();

    public byte[] getBytes() throws BasicSqlHelperException;

    public void setRawData(byte[] byteArray) throws BasicSqlHelperException;

    public void setRawData(String string) throws BasicSqlHelperException;

    public void setRawData(Byte[] byteArray) throws BasicSqlHelperException;

    /**
     * LOB returns itself from this method, so a capture can be chained.
     */
    public LOBDef captureData(Object object) throws BasicSqlHelperException, SQLException, Throwable;

} /// end LOBDef
