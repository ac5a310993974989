/*
 * Builds condition objects: single code-value pairs become CondicionSimpleSQL, and lists or pairs
 * of conditions become CondicionCompuestaSQL joined by AND or OR. Trivial cases are collapsed
 * instead of wrapped.
 */
package com.brirono.gcc.access.oracle.util;

import com.brirono.gcc.access.oracle.ConstantsJDBC;
import com.brirono.gcc.util.Tupla;
import com.brirono.gcc.util.TuplaList;

/**
 * Esta clase se utiliza para generar CondicionSQL tanto del tipo 'Compuesta' como
 * del tipo 'Simple'.
 */
public class CondicionSQLFactory implements ConstantsJDBC
{


    public static CondicionSimpleSQL nuevaInstancia(String aName, String aValor)
    {
    	return new CondicionSimpleSQL(aName, aValor);
    }

    public static CondicionSimpleSQL nuevaInstancia(Tupla aTupla)
    {
    	return new CondicionSimpleSQL(aTupla);
    }

    public static CondicionSQLIfc nuevaInstanciaOR(TuplaList aCondiciones) throws Throwable
    {
    	return nuevaInstancia(aCondiciones, OR);
    }

    public static CondicionSQLIfc nuevaInstanciaAND(TuplaList aCondiciones) throws Throwable
    {
    	return nuevaInstancia(aCondiciones, AND);
    }

    /**
     * An empty list gives null and one tuple gives a simple condition that ignores aOperador. Two
     * or more give a composite; for example, three tuples with OR render as ((a) OR (b) OR (c)).
     */
    public static CondicionSQLIfc nuevaInstancia(TuplaList aCondiciones, String aOperador) throws Throwable
    {
    	CondicionSQLIfc condicion = null;

    	int size = aCondiciones.size();
    	if (size > 0)
    	{
    	    if (size == 1)
    	    {
    	        condicion = new CondicionSimpleSQL((Tupla) aCondiciones.getTupla(0));
    	    }
    	    else
    	    {
    	        condicion = new CondicionCompuestaSQL();
    	        condicion.setOperador(aOperador);
    	        for (int i = 0; i < size; i++)
    	        {
    	            condicion.addCondicion((Tupla) ((TuplaList) aCondiciones).getTupla(i));
    	        }
    	    }
    	}

    	return condicion;
    }

    /**
     * A null or empty side returns the other side unchanged, so two nulls give null. Otherwise
     * both become children of a new AND composite without merging existing composites.
     */
    public static CondicionSQLIfc nuevaInstanciaAND(CondicionSQLIfc aCondicionA, CondicionSQLIfc aCondicionB)
    {
	    if(aCondicionA == null || aCondicionA.isEmpty())
	    {
	        return aCondicionB;
	    }
    	else if(aCondicionB == null || aCondicionB.isEmpty())
    	{
    	    return aCondicionA;
    	}
        else
	    {
	        CondicionCompuestaSQL condicion = new CondicionCompuestaSQL();
	        condicion.setOperadorAND();
	        condicion.addCondicion(aCondicionA);
	        condicion.addCondicion(aCondicionB);
		    return condicion;
	    }
    }

}
