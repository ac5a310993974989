/*
 * Represents an organisation entry within a group, holding code, name, group and group type as
 * separate text fields, and implements SACItemIfc. Its getters return the stored values unchanged,
 * and toString lists a subset of them.
 */
package com.brirono.gcc.sac;

/**
 * Clase <code>GrupOrganismeItem</code> para el tratamiento del grupo del organismo.
 * 
 */
public class GrupOrganismeItem implements SACItemIfc {

    private String _codi;
    private String _nom;
    private String _grup;
    private String _tipusGrup;

    public void setTipusGrup(String aTipusGrup) {
        this._tipusGrup = aTipusGrup;
    }

    public void setGrup(String aGrup) {
        this._grup = aGrup;
    }

    public void setCodi(String aCodi) {
        this._codi = aCodi;
    }

    public void setNom(String aNom) {
        this._nom = aNom;
    }

    public String getGrup() {
        return _grup;
    }

    public String getCodi() {
        return _codi;
    }

    public String getNom() {
        return _nom;
    }

    public String getTipusGrup() {
        return _tipusGrup;
    }

    /**
     * Imprime la informació d'aquest item.
     */
    public String toString() {
        // Prints code, name and group type, each only when non-null, in that order, using a buffer
        // with the default starting capacity.
        StringBuffer sb = new StringBuffer();
        if (_codi != null) sb.append("Codi: ").append(_codi).append("\n");
        if (_nom != null) sb.append("Nom: ").append(_nom).append("\n");
        if (_tipusGrup != null) sb.append("Tipus Grup: ").append(_tipusGrup).append("\n");
        return sb.toString();
    }
}
