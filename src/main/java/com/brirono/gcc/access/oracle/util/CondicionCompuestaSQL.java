/*
 * Composite node of a SQL condition tree that keeps an ordered list of child conditions, simple or
 * composite, plus one operator string placed between them when rendered. concatCondiciones visits
 * the children in order, delegates to each child's own concatCondiciones and wraps the whole in
 * parentheses, so nested composites produce nested parentheses.
 */
package com.brirono.gcc.access.oracle.util;

import com.brirono.gcc.access.oracle.ConstantsJDBC;
import com.brirono.gcc.util.Tupla;
import com.brirono.gcc.util.TuplaList;

import java.util.Vector;

/**
 * Esta clase será usada para componer una condición SQL, ya sean propiedades
 * (campo, valor), como otras CondicionCompuestasSQL.
 */
public class CondicionCompuestaSQL
    implements CondicionSQLIfc
{

	/**
	 * Children in insertion order; getCondiciones returns this same Vector, so changes made
	 * through it alter the condition.
	 */
	private Vector _condiciones = new Vector();

    /**
     * Empty by default, so without a set operator the rendered texts of several children are
     * joined with nothing between them.
     */
    private String _operador = "";

    public boolean isCompuesta()
    {
	return true;
    }

    public boolean isSimple()
    {
	return false;
    }

    public boolean isEmpty()
    {
	return size() == 0;
    }

    public int size()
    {
	return _condiciones.size();
    }

    public String getOperador()
    {
	return _operador;
    }

    public void setOperador(String aOperador)
    {
	_operador = aOperador;
    }

    public void setOperadorAND()
    {
	_operador = ConstantsJDBC.AND;
    }

    public void setOperadorOR()
    {
	_operador = ConstantsJDBC.OR;
    }

    public void addCondicion(CondicionSQLIfc aCondicion)
    {
	if (aCondicion != null)
	{
	    _condiciones.add(aCondicion);
	}
    }

    /**
     * Adds every element with no null or duplicate check; elements must implement CondicionSQLIfc,
     * or the cast in getCondicion(int) fails.
     */
    public void addCondiciones(Vector aCondiciones)
    {
	_condiciones.addAll(aCondiciones);
    }

    public void addCondicion(Tupla aCondicion)
    {
	if (aCondicion != null)
	{
	    CondicionSQLIfc condicion = CondicionSQLFactory.nuevaInstancia(aCondicion);
	    _condiciones.add(condicion);
	}
    }

    public void addCondicion(String aCodi, String aValor) throws Throwable
    {
	CondicionSQLIfc condicion = CondicionSQLFactory.nuevaInstancia(aCodi, aValor);
	// The new condition is skipped when an equal one, as judged by equals, is already a child.
	if (!_condiciones.contains(condicion))
	{
	    addCondicion(condicion);
	}
    }

    public Tupla getCondicion() throws Throwable
    {
	if (size() > 0 && _condiciones.firstElement() instanceof Tupla)
	{
	    return (Tupla) _condiciones.firstElement();
	}

	return null;
    }

    public CondicionSQLIfc getCondicion(int index)
    {
	// An index past the end gives null; a negative index makes elementAt throw.
	if (_condiciones.size() > index)
	{
	    return (CondicionSQLIfc) _condiciones.elementAt(index);
	}

	return null;
    }

    public Tupla getCondicion(String aName)
    {
	CondicionSQLIfc condicion = null;
	int size = size();
	for (int i = 0; i < size; i++)
	{
	    condicion = (CondicionSQLIfc) getCondicion(i);
	    // Only direct simple children are searched, not nested composites, and the first matching
	    // code wins.
	    if (condicion.isSimple() && ((CondicionSimpleSQL) condicion).getCodigo().equals(aName))
	    {
		return (Tupla) condicion;
	    }
	}

	return null;
    }

    public Vector getCondiciones()
    {
	return _condiciones;
    }

    public String concatCondiciones(TuplaList fields)
    {
	int size = size();
	StringBuffer sb = new StringBuffer(128);
	sb.append(ConstantsJDBC.OPEN_PARENTESIS);
	// With AND and two simple children this yields ((A = 'x') AND (B = 'y')), with A and B taken
	// from fields; with no children it yields ().
	for (int i = 0; i < size; i++)
	{
	    CondicionSQLIfc condicion = getCondicion(i);
	    if (i != 0)
	    {
	    	sb.append(getOperador());
	    }
	    sb.append(condicion.concatCondiciones(fields));
	}
	sb.append(ConstantsJDBC.CLOSE_PARENTESIS);

	return sb.toString();
    }

    public String toString()
    {
	StringBuffer sb = new StringBuffer(124);
	if (_operador.length() > 0)
	{
	    sb.append("OPERADOR: ").append(_operador).append("\n");
	}

	if (_condiciones.size() > 0)
	{
	    for (int i = 0; i < _condiciones.size(); i++)
	    {
	        sb.append(i).append(".- ").append(getCondicion(i)).append("\n");
	    }
	}

	return sb.toString();
    }
}
