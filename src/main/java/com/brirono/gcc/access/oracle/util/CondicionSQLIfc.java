/*
 * Common contract for simple and composite SQL conditions, so a caller can build and render a
 * condition tree without knowing which kind a node is. concatCondiciones renders a node as
 * parenthesized condition text, and CondicionSimpleSQL throws Throwable for the list operations it
 * cannot support.
 */
package com.brirono.gcc.access.oracle.util;

import com.brirono.gcc.access.oracle.ConstantsJDBC;
import com.brirono.gcc.util.Constants;
import com.brirono.gcc.util.Tupla;
import com.brirono.gcc.util.TuplaList;

import java.util.Vector;

public interface CondicionSQLIfc
    extends Constants, ConstantsJDBC
{

    public boolean isCompuesta();

    public boolean isSimple();

    public boolean isEmpty();

    public int size();

    public String getOperador();

    public void setOperador(String aOperador);

    public void setOperadorAND();

    public void setOperadorOR();

    public Tupla getCondicion(String aName) throws Throwable;

    public Tupla getCondicion() throws Throwable;

    public void addCondicion(CondicionSQLIfc aCondicion) throws Throwable;

    public void addCondiciones(Vector aCondiciones) throws Throwable;

    public void addCondicion(String aCodi, String aValor) throws Throwable;

    public void addCondicion(Tupla aCondicion) throws Throwable;

    public CondicionSQLIfc getCondicion(int index) throws Throwable;

    public Vector getCondiciones() throws Throwable;

    /**
     * fields maps each logical condition code to its physical column name.
     */
    public String concatCondiciones(TuplaList fields);

    public String toString();

}
