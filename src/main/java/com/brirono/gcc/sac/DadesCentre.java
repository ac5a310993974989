package com.brirono.gcc.sac;

import java.util.Iterator;
import java.util.Vector;

/**
 * Ordered list of Centre objects backed by a Vector, kept in insertion order.
 */
public class DadesCentre
{

    Vector _centre = new Vector();

    /**
     * Afegeix un Centre a la llista.
     */
    public void addCentre(Centre aCentre)
    {
        _centre.add(aCentre);
    }

    /**
     * Retorna un <code>Centre</code> de la llista a partir de la posició index.
     */
    public Centre getCentre(int aIndex)
    {
        // The cast assumes only Centre objects were added. An index outside 0..size()-1 throws
        // ArrayIndexOutOfBoundsException.
        return (Centre) _centre.get(aIndex);
    }

    /**
     * Retorna un Iterator el qual podrem utilitzar per navegar per aquest objecte.
     */
    public Iterator iterator()
    {
        return _centre.iterator();
    }

    /**
     * Retorna un vector amb tots els centres.
     */
    public Vector getCentres()
    {
        // Returns the live Vector, so changes made through it alter this list.
        return _centre;
    }

    /**
     * Retorna la quantitat de Centres.
     */
    public int size()
    {
        return _centre.size();
    }

    /**
     * Imprime la informació dels centres.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer(164);
        int size = size();
        for (int i = 0; i < size; i++)
        {
            // Entries are numbered from 0, e.g. "0.- " followed by that centre's lines.
            sb.append(i + ".- ").append(getCentre(i).toString()).append("\n");
        }
        return sb.toString();
    }
}
