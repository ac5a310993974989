/*
 * Leaf of the condition tree: a single code-value pair inherited from Tupla that renders as one
 * equality test. Its operator setters do nothing and size is always 1. The add methods overwrite
 * the pair instead of appending, and its index and list accessors throw Throwable.
 */
package com.brirono.gcc.access.oracle.util;

import com.brirono.gcc.access.oracle.ConstantsJDBC;
import com.brirono.gcc.util.Tupla;
import com.brirono.gcc.util.TuplaList;

import java.util.Vector;

/**
 * Esta clase se utiliza para generar las condicones 'Simples', o sea
 * propiedades.
 *
 * @see CondicionSQLFactory
 */
public class CondicionSimpleSQL
    extends Tupla
    implements CondicionSQLIfc
{


    public CondicionSimpleSQL()
    {
    }

    public CondicionSimpleSQL(Tupla aCondicion)
    {
        // Copies the code and value from the given tuple; a null argument throws
        // NullPointerException.
        super(aCondicion.getCodigo(), aCondicion.getValor());
    }

    public CondicionSimpleSQL(String aName, String aValor)
    {
        super(aName, aValor);
    }

    public boolean isCompuesta()
    {
	return false;
    }

    public boolean isSimple()
    {
    	return true;
    }

    public String getOperador()
    {
    	return "";
    }

    public void setOperador(String aOperador)
    {
    	;
    }

    public void setOperadorAND()
    {
    	;
    }

    public void setOperadorOR()
    {
    	;
    }

    public boolean isEmpty()
    {
    	// A condition whose value hasValor reports as absent counts as empty, and
    	// CondicionSQLFactory.nuevaInstanciaAND then returns the other side instead.
    	return !super.hasValor();
    }

    public int size()
    {
    	return 1;
    }

    public void addCondicion(CondicionSQLIfc aCondicion) throws Throwable
    {
	    // A null argument throws NullPointerException here, and a composite is refused.
	    if (aCondicion.isSimple())
	    {
            setCodigo(((Tupla) aCondicion).getCodigo());
	    	setValor(((Tupla) aCondicion).getValor());
	    }
	    else
	    {
	    	throw new Throwable("CondicionSimpleSQL no acepta añadir una condicion Compuesta.");
    	}
    }

    public void addCondiciones(Vector aCondiciones) throws Throwable
    {
    	throw new Throwable("CondicionSimpleSQL no acepta añadir varias condiciones.");
    }

    public void addCondicion(Tupla aCondicion)
    {
    	setCodigo(aCondicion.getCodigo());
    	setValor(aCondicion.getValor());
    }

    public void addCondicion(String aCodi, String aValor)
    {
    	setCodigo(aCodi);
    	setValor(aValor);
    }

    public Tupla getCondicion() throws Throwable
    {
    	return this;
    }

    public CondicionSQLIfc getCondicion(int index) throws Throwable
    {
    	throw new Throwable("CondicionSimpleSQL no acepta devolver una condicion por indice.");
    }

    public Vector getCondiciones() throws Throwable
    {
    	throw new Throwable("CondicionSimpleSQL no acepta devolver varias condiciones.");
    }

    public Tupla getCondicion(String aName) throws Throwable
    {
	    // The name is ignored, and this condition is returned whatever is asked for.
	    return getCondicion();
    }

    public String concatCondiciones(TuplaList fields)
    {
        String campoLogico = getCodigo();
        // The logical code is mapped to the physical column name through fields before rendering.
        String campoFisico = fields.getValorConCodigo(campoLogico);
        String valor = getValor();
        // Se duplican las comillas simples para que el valor no rompa el literal SQL
        String valorEscapado = valor == null ? null : valor.replace("'", "''");

        // For a code mapped to COL and the value d'x the result is (COL = 'd''x'); a null value is
        // appended by StringBuffer as the text null inside the quotes.
        StringBuffer sb = new StringBuffer(32);
        sb.append(ConstantsJDBC.OPEN_PARENTESIS);
        sb.append(campoFisico).append(ConstantsJDBC.EQUAL).append("'").append(valorEscapado).append("'");
        sb.append(ConstantsJDBC.CLOSE_PARENTESIS);

        return sb.toString();
    }

    public String toString()
    {
    	return super.toString();
    }
}
