/*
 * Generic result item holding an identifier, a name, a text set through setResposta, a numeric
 * department identifier, a department name and a Vector of centres. Values are stored as given by
 * the setters and returned by the underscore-named getters, and toString lists the ones that are
 * set.
 */
package com.brirono.gcc.sac;

import java.util.Vector;

/**
 * Clase <code>Item</code> para el tratamiento del Item genérico.
 * 
 */
public class Item {
    private String _id;
    private String _nom;
    private String _resp;
    /**
     * Kept as an Integer rather than an int so that null can mean "not set"; the null check in
     * toString relies on that.
     */
    private Integer _idDep;
    private String _dep;
    private Vector _centres;

    public void setId(String aId) {
        this._id = aId;
    }

    public void setNom(String aNom) {
        this._nom = aNom;
    }

    public void setResposta(String aResp) {
        this._resp = aResp;
    }

    public void setIdDep(Integer aIdDep) {
        this._idDep = aIdDep;
    }

    public void setDepartament(String aDep) {
        this._dep = aDep;
    }

    public void setCentres(Vector aVector) {
        this._centres = aVector;
    }

    public Vector get_centres() {
        return _centres;
    }

    public String get_dep() {
        return _dep;
    }

    public String get_id() {
        return _id;
    }

    public Integer get_idDep() {
        return _idDep;
    }

    public String get_nom() {
        return _nom;
    }

    public String get_resp() {
        return _resp;
    }

    /**
     * Imprime la informació d'aquest item.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer(164);
        if (_id != null) sb.append("ID: ").append(_id).append("\n");
        if (_nom != null) sb.append("Nom: ").append(_nom).append("\n");
        if (_resp != null) sb.append("Resp: ").append(_resp).append("\n");
        if (_idDep != null) sb.append("IdDep: ").append(_idDep).append("\n");
        // The centres Vector prints through its own toString, as one bracketed, comma-separated
        // line of its elements' toString output, with any null element printed as "null".
        if (_centres != null) sb.append(_centres.toString()).append("\n");
        return sb.toString();
    }
}
