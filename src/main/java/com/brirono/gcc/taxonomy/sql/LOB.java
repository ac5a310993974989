/*
 * Holds the contents of a database large object in memory, either as bytes for a BLOB or as a
 * string for a CLOB, chosen by a java.sql.Types code. The type must be set first, by a
 * constructor, setType or captureData, because every setRawData overload refuses to run while it
 * is still 0. captureData reads a JDBC Clob or Blob into the matching field. The getters then
 * convert between text and bytes with the platform default charset when the stored form differs
 * from the one asked for.
 */
package com.brirono.gcc.taxonomy.sql;

import java.io.InputStream;
import java.io.Serializable;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;

import oracle.sql.BLOB;

/**
 * default LOBdef utility class
 */
public class LOB implements LOBDef, Serializable {
    /**
     * 0 means no type yet; otherwise it is Types.CLOB or Types.BLOB, the only values setType
     * accepts.
     */
    protected int type = 0;
    private byte[] bytes = null;
    private String stringData = null;

    public LOB() {
    }

    public LOB(int type) throws BasicSqlHelperException {
        this.setType(type);
    }

    /**
     * Infers the type from the object and copies its contents at once.
     */
    public LOB(Object object) throws BasicSqlHelperException, SQLException, Throwable {

        captureData(object);

    } /// end object constructor

    public int getType() {
        return this.type;
    }

    public void setType(int t) throws BasicSqlHelperException {
        if (t == Types.CLOB || t == Types.BLOB) {
            this.type = t;
        } else {
            throw new BasicSqlHelperException("unsupported LOB type:" + t);
        }
    }

    public void setType(Object object) throws BasicSqlHelperException {
        if (object instanceof Clob) {
            this.type = Types.CLOB;
        } else if (object instanceof Blob) {
            this.type = Types.BLOB;
        } else {
            // A null argument reaches getClass here and throws NullPointerException.
            throw new BasicSqlHelperException("object is not a LOB: " + object.getClass().getName());
        }
    }

    public boolean isSupported(Object object) {
        boolean rtn = false;
        if ((object instanceof Clob) || (object instanceof Blob)) rtn = true;
        return rtn;
    }

    public long size() {
        if (this.type == Types.BLOB && this.bytes != null) {
            return this.bytes.length;
        } else if (this.type == Types.CLOB && this.stringData != null) {
            // Counts characters for a CLOB but bytes for a BLOB, so the two sizes differ for
            // non-ASCII text.
            return this.stringData.length();
        }
        return 0;
    }

    public String toString() {
        if (this.type == Types.BLOB) {
            return this.bytes == null ? null : new String(this.bytes);
        } else if (this.type == Types.CLOB) {
            return this.stringData;
        } else {
            return null;
        }
    }

    public byte[] getBytes() {
        if (this.type == Types.BLOB) {
            return this.bytes;
        } else if (this.type == Types.CLOB) {
            return this.stringData == null ? null : this.stringData.getBytes();
        }

        return null;

    } /// end getBytes()

    public void setRawData(byte[] byteArray) throws BasicSqlHelperException {
        if (this.type == 0) throw new BasicSqlHelperException("LOB type not defined");

        // Null or empty input clears both fields, so size() then returns 0 and the getters return
        // null.
        if (byteArray == null || byteArray.length == 0) {
            this.bytes = null;
            this.stringData = null;
        } else {
            if (this.type == Types.BLOB) {
                this.bytes = byteArray;
            } else if (this.type == Types.CLOB) {
                this.stringData = new String(byteArray);
            }
        }
    } /// end setRawData()


    public void setRawData(String string) throws BasicSqlHelperException {

        if (this.type == 0) throw new BasicSqlHelperException("LOB type not defined");

        // Unlike the byte-array overloads, an empty string is stored as is, giving "" for a CLOB
        // or a zero-length array for a BLOB.
        if (string == null) {
            this.bytes = null;
            this.stringData = null;
        } else {
            if (this.type == Types.BLOB) {
                this.bytes = string.getBytes();
            } else if (this.type == Types.CLOB) {
                this.stringData = string;
            }
        }

    } /// end setRawData()


    public void setRawData(Byte[] byteArray) throws BasicSqlHelperException {

        if (this.type == 0) throw new BasicSqlHelperException("LOB type not defined");
        int len = byteArray == null ? 0 : byteArray.length;

        if (byteArray == null || byteArray.length == 0) {
            this.bytes = null;
            this.stringData = null;
        } else {
            if (this.type == Types.BLOB) {
                this.bytes = new byte[len];
                for (int i = 0; i < len; i++) {
                    this.bytes[i] = byteArray[i].byteValue();
                }
            } else {
                if (this.type == Types.CLOB) {
                    StringBuffer buf = new StringBuffer("");
                    for (int i = 0; i < len; i++) {
                        // Each byte is masked to 0-255 and used directly as a character with no
                        // charset, so byte -1 becomes char 255; the byte[] overload decodes with
                        // the default charset instead.
                        buf.append((char) (byteArray[i].byteValue() & 0xff));
                    }
                    this.stringData = buf.toString();
                }
            }
        }

    } /// end setRawData()


    public LOBDef captureData(Object object) throws BasicSqlHelperException, SQLException, Throwable {
        // A type that is already set is kept, so an object of the other LOB kind then fails the
        // cast below with ClassCastException.
        if (this.type == 0) {
            this.setType(object);
        }
        if (this.type == Types.CLOB) {
            this.setRawClob((Clob) object);
        } else if (this.type == Types.BLOB) {
            this.setRawBlob((Blob) object);
        }

        return this;

    } /// end captureData()

    ////// private methods /////////////////////

    private void setRawBlob(Blob blob) throws BasicSqlHelperException, SQLException {
        ArrayList bytes = new ArrayList();
        // Read buffer size used when the Blob is not an Oracle BLOB; an Oracle BLOB supplies its
        // own buffer size.
        int size = 10;
        InputStream in = null;

        try {

            if (blob instanceof BLOB) {
                BLOB blobber = (BLOB) blob;
                size = blobber.getBufferSize();
                in = blobber.getBinaryStream();
            } else {
                in = blob.getBinaryStream();
            }

            byte[] buffer = new byte[size];
            int length = -1;
            // Chunks are gathered as boxed Bytes because the total length is not known beforehand,
            // and are then copied into one array of exact size.
            while ((length = in.read(buffer)) != -1) {
                for (int i = 0; i < length; i++) {
                    bytes.add(new Byte(buffer[i]));
                }
            }

            this.bytes = new byte[bytes.size()];

            int i = 0;
            Iterator iterator = bytes.iterator();
            while (iterator.hasNext()) {
                this.bytes[i++] = ((Byte) iterator.next()).byteValue();
            }


        } catch (SQLException se) {
            // SQL errors pass through unchanged, while any other failure, such as an IOException
            // from the stream, is wrapped.
            throw se;
        } catch (Exception ex) {
            throw new BasicSqlHelperException(ex, "blob read failure");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }

    } /// end setRawBlob

    private void setRawClob(Clob clob) throws Throwable {
        // The conversion is delegated to the shared helper, whose exceptions propagate to
        // captureData.
        this.stringData = BasicSqlHelper.clobToString(clob);
    } /// end setRawClob()
}
