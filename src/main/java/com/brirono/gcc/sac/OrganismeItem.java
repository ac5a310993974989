/*
 * Describes an organisation as a SACItemIfc implementation, with the same code, name, person,
 * department and address data as OrgItem plus a type text. Fields are stored and returned as
 * given, and the address Vector is shared by reference rather than copied. toString prints the set
 * text fields, then the type, then one line per address.
 */
package com.brirono.gcc.sac;

import java.util.Vector;

/**
 * Clase <code>OrganismeItem</code> para el tratamiento del organismo.
 * 
 */
public class OrganismeItem implements SACItemIfc {
    private String _codi;
    private String _nom;
    private String _responsable;
    private String _dpt;
    private Vector _adreces;
    private String _tipus;

    /**
     * There is no group field: this always returns an empty string, never null, whatever else has
     * been set.
     */
    public String getGrup() {
        return "";
    }

    public void setTipus(String aTipus) {
        this._tipus = aTipus;
    }

    public void setCodi(String aCodi) {
        this._codi = aCodi;
    }

    public void setNom(String aNom) {
        this._nom = aNom;
    }

    public void setResponsable(String aResp) {
        this._responsable = aResp;
    }

    public void setDepartament(String aDpt) {
        this._dpt = aDpt;
    }

    public void setAdreces(Vector aAdreces) {
        this._adreces = aAdreces;
    }

    public String getTipus() {
        return _tipus;
    }

    public String getCodi() {
        return _codi;
    }

    public String getDepartament() {
        return _dpt;
    }

    public String getNom() {
        return _nom;
    }

    public String getResponsable() {
        return _responsable;
    }

    public Vector getAdreces() {
        return _adreces;
    }

    /**
     * Imprime la informació d'un objecte.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        if (_codi != null) sb.append("Codi: ").append(_codi).append("\n");
        if (_nom != null) sb.append("Nom: ").append(_nom).append("\n");
        if (_responsable != null) sb.append("Responsable: ").append(_responsable).append("\n");
        if (_dpt != null) sb.append("Departament: ").append(_dpt).append("\n");
        if (_tipus != null) sb.append("Tipus: ").append(_tipus).append("\n");
        // toString is called on each address element, so null elements are not allowed. With no
        // Vector set, or an empty one, the output ends after the text fields.
        if (_adreces != null) {
            for (int i = 0; i < _adreces.size(); i++) {
                sb.append(_adreces.get(i).toString()).append("\n");
            }
        }
        return sb.toString();
    }
}
