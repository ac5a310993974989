/*
 * Stores the location data of a centre (postal code, town, region, street type, address and
 * remarks) as six independent text fields, set and read through plain setters and getters. Nothing
 * is checked or derived, and toString is the only method that reads several fields together,
 * listing those that are not null.
 */
package com.brirono.gcc.sac;

/**
 * Clase <code>Centre</code> para el tratamiento de los datos de un centro.
 * 
 */
public class Centre {
    private String _cp;
    private String _pob;
    private String _com;
    private String _via;
    private String _direc;
    private String _observ;

    public void setCodiPostal(String aCP) {
        this._cp = aCP;
    }

    public void setPoblacio(String aPob) {
        this._pob = aPob;
    }

    public void setComunitat(String aCom) {
        this._com = aCom;
    }

    public void setVia(String aVia) {
        this._via = aVia;
    }

    public void setDireccion(String aDireccion) {
        this._direc = aDireccion;
    }

    public void setObservacions(String aObservacions) {
        this._observ = aObservacions;
    }

    public String getCodiPostal() {
        return _cp;
    }

    public String getPoblacio() {
        return _pob;
    }

    public String getComunitat() {
        return _com;
    }

    public String getVia() {
        return _via;
    }

    public String getDireccion() {
        return _direc;
    }

    public String getObservacions() {
        return _observ;
    }

    /**
     * Imprime la informació del centre.
     */
    public String toString() {
        // Fields are printed in declaration order, one labelled line each, and null fields are
        // left out entirely rather than shown as empty. For example, a centre with only the town
        // set yields a single line, and a new Centre yields the empty string.
        StringBuffer sb = new StringBuffer(164);

        if (_cp != null)
            sb.append("Codi Portal: ").append(_cp).append("\n");
        if (_pob != null)
            sb.append("Població: ").append(_pob).append("\n");
        if (_com != null)
            sb.append("Comunitat: ").append(_com).append("\n");
        if (_via != null)
            sb.append("Via: ").append(_via).append("\n");
        if (_direc != null)
            sb.append("Direccio: ").append(_direc).append("\n");
        if (_observ != null)
            sb.append("Observacions: ").append(_observ).append("\n");

        return sb.toString();
    }
}
