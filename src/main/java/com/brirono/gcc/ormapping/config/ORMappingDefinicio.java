/*
 * Holds one object-to-relational mapping definition. It stores the Java class name and its XML
 * tag, the tables, conditions, identifier and department columns, the ordering columns, and a map
 * from attribute name to an XML tag and column pair. ORMappingXMLConfig fills an instance through
 * the add and set methods while reading a configuration document, and callers read it back through
 * the getters. Each list keeps insertion order and drops duplicates, while the attribute map keeps
 * the last pair given for a name. Getters hand out the live collections, so changes made through
 * them alter this definition.
 */
package com.brirono.gcc.ormapping.config;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class ORMappingDefinicio
{
    String  _clase         = null;
    String  _tagXMLClase   = null;
    /**
     * Table names in the order they were first added; addTabla skips any name already present, so
     * no name appears twice.
     */
    Vector  _tablas        = new Vector();
    Vector  _condiciones   = new Vector();
    /**
     * Maps each attribute name to a two-element array: index 0 is the XML tag (or INTERNAL_TAG for
     * hidden attributes) and index 1 is the column.
     */
    HashMap _atributos     = new HashMap();
    Vector  _orderByAsc    = new Vector();
    Vector  _orderByDesc   = new Vector();
    Vector  _identificador = new Vector();
    Vector  _departament   = new Vector();

    public ORMappingDefinicio ()
    {
    }

    public void setClase (String aClase )
    {
        _clase = aClase;
    }

    public String getClase ()
    {
        return _clase;
    }

    public void setTagXMLClase (String aTagXMLClase )
    {
        _tagXMLClase = aTagXMLClase;
    }

    public String getTagXMLClase ()
    {
        return _tagXMLClase;
    }

    /**
     * Passes each element to addTabla, so duplicates inside aTables or against existing tables are
     * dropped; every element must be a String or the cast throws ClassCastException.
     */
    public void addTables (Vector aTables )
    {
        int mida = aTables.size ();

        for (int i = 0; i < mida; i++)
            addTabla ((String) aTables.elementAt (i));
    }

    public void addTabla (String aTabla )
    {
        if (!_tablas.contains (aTabla))
            _tablas.add (aTabla);
    }

    public Vector getTables ()
    {
        return _tablas;
    }

    public void addDepartament (String aIdent )
    {
        if (!_departament.contains (aIdent))
            _departament.add (aIdent);
    }

    public void addDepartament (Vector aIdent )
    {
        int mida = aIdent.size ();

        for (int i = 0; i < mida; i++)
            addDepartament ((String) aIdent.elementAt (i));
    }

    public Vector getDepartament ()
    {
        return _departament;
    }

    public void addIdentificador (String aIdent )
    {
        if (!_identificador.contains (aIdent))
            _identificador.add (aIdent);
    }

    public void addIdentificadors (Vector aIdent )
    {
        int mida = aIdent.size ();

        for (int i = 0; i < mida; i++)
            addIdentificador ((String) aIdent.elementAt (i));
    }

    public Vector getIdentificadors ()
    {
        return _identificador;
    }

    public void addCondicio (String aCond )
    {
        if (!_condiciones.contains (aCond))
            _condiciones.add (aCond);
    }

    public void addCondicions (Vector aCond )
    {
        int mida = aCond.size ();

        for (int i = 0; i < mida; i++)
            addCondicio ((String) aCond.elementAt (i));
    }

    public Vector getCondicions ()
    {
        return _condiciones;
    }

    /**
     * Wraps the tag and column as {aTagXml, aColumna}, the layout that getTagXML and getColumna
     * index into.
     */
    public void addAtribut (String aName, String aTagXml, String aColumna )
    {
        String[] cols = { aTagXml, aColumna };
        addAtribut (aName, cols);
    }

    /**
     * Stores the given array itself rather than a copy, and replaces any pair already registered
     * under aName.
     */
    public void addAtribut (String aName, String[] aCol )
    {
        _atributos.put (aName, aCol);
    }

    /**
     * Names come out in HashMap iteration order, which is unspecified and unrelated to the order
     * the attributes were added.
     */
    public String[] getAtributNames ()
    {
        Iterator it = _atributos.keySet ().iterator ();
        Vector v = new Vector ();

        while (it.hasNext ())
            v.add (it.next ());

        int mida = v.size ();
        String[] c = new String[mida];

        for (int i = 0; i < mida; i++)
            c[i] = (String) v.elementAt (i);

        return c;
    }

    /**
     * Works like getAtributNames but leaves out attributes whose tag slot holds
     * ORMappingXMLConfig.INTERNAL_TAG, which readAtribut writes for type="hidden". For example,
     * with id hidden and nom tagged NOM, only nom is returned.
     */
    public String[] getAtributNamesNotHidden ()
    {
        Iterator it = _atributos.keySet ().iterator ();
        Vector v = new Vector ();

        while (it.hasNext ())
        {
            String key = (String) it.next ();
            if (!getAtribut (key)[0].equals (ORMappingXMLConfig.INTERNAL_TAG))
                v.add (key);
        }

        int mida = v.size ();
        String[] c = new String[mida];

        for (int i = 0; i < mida; i++)
            c[i] = (String) v.elementAt (i);

        return c;
    }

    /**
     * Returns null for a name that was never added.
     */
    public String[] getAtribut (String aKey )
    {
        return (String[]) _atributos.get (aKey);
    }

    public void addAtributs (HashMap aAtributs )
    {
        Iterator claus = aAtributs.keySet ().iterator ();
        String cuantas[];

        while (claus.hasNext ())
        {
            String clau1 = (String) claus.next ();
            cuantas = (String[]) aAtributs.get (clau1);
            addAtribut (clau1, cuantas);
        }
    }

    public HashMap getAtributs ()
    {
        return _atributos;
    }

    /**
     * aKey must already be registered, because the array from getAtribut is indexed without a null
     * check; returns slot 0, the XML tag.
     */
    public String getTagXML (String aKey )
    {
        String[] col = getAtribut (aKey);
        return col[0];
    }

    /**
     * Returns slot 1, the column; aKey must be registered, as in getTagXML.
     */
    public String getColumna (String aKey )
    {
        String[] col = getAtribut (aKey);
        return col[1];
    }

    /**
     * Only the exact, case-sensitive string "DESC" selects descending; "desc", "ASC", null or
     * anything else adds the column to the ascending list.
     */
    public void addOrderBy (String aOrder, String aColumn )
    {
        if ("DESC".equals (aOrder))
            addOrderByDesc (aColumn);
        else
            addOrderByAsc (aColumn);
    }

    public void addOrdersByAsc (Vector aOrdersBy )
    {
        int mida = aOrdersBy.size ();

        for (int i = 0; i < mida; i++)
            addOrderByAsc ((String) aOrdersBy.elementAt (i));
    }

    public void addOrdersByDesc (Vector aOrders )
    {
        int mida = aOrders.size ();
        for (int i = 0; i < mida; i++)
            addOrderByDesc ((String) aOrders.elementAt (i));
    }

    public void addOrderByAsc (String aColumn )
    {
        if (!_orderByAsc.contains (aColumn))
            _orderByAsc.add (aColumn);
    }

    public void addOrderByDesc (String aColumn )
    {
        if (!_orderByDesc.contains (aColumn))
            _orderByDesc.add (aColumn);
    }

    public Vector getOrdersByAsc ()
    {
        return _orderByAsc;
    }

    public Vector getOrdersByDesc ()
    {
        return _orderByDesc;
    }

    /**
     * Builds a new definition by passing each getter's result to the matching add or set method,
     * so each list is a new Vector with the same entries and order. The attribute map is also new,
     * but its String[] pairs are the same array objects as in this instance.
     */
    public Object clone ()
    {
        ORMappingDefinicio cfg;
        cfg = new ORMappingDefinicio ();

        cfg.setClase (this.getClase ());
        cfg.setTagXMLClase (this.getTagXMLClase ());
        cfg.addTables (this.getTables ());
        cfg.addIdentificadors (this.getIdentificadors ());
        cfg.addDepartament (this.getDepartament ());
        cfg.addCondicions (this.getCondicions ());
        cfg.addAtributs (this.getAtributs ());
        cfg.addOrdersByAsc (this.getOrdersByAsc ());
        cfg.addOrdersByDesc (this.getOrdersByDesc ());
        return cfg;
    }
}
