/*
 * Holds a hierarchy entry's type and name. NodeJrq extends this class and replaces toString with a
 * listing of its child nodes.
 */
package com.brirono.gcc.sac;

/**
 * Clase <code>Jerarquia</code> para el tratamiento de la jerarquía.
 * 
 */
public class Jerarquia {

    private String _tipus;
    private String _nom;

    public void setTipus(String aTipus)
    {
        this._tipus = aTipus;
    }

    public String getTipus()
    {
        return _tipus;
    }

    public void setNom(String aNom)
    {
        this._nom = aNom;
    }

    public String getNom()
    {
        return _nom;
    }

    /**
     * Imprime la informació d'una Jerarquia.
     */
    public String toString() {
        // Prints the name before the type, the reverse of the field order, and skips either one
        // when it is null.
        StringBuffer sb = new StringBuffer(164);

        if (_nom != null) sb.append("NOM: ").append(_nom).append("\n");
        if (_tipus != null) sb.append("TIPUS: ").append(_tipus).append("\n");

        return sb.toString();
    }

}
