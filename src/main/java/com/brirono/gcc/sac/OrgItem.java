/*
 * Describes an organisation as a SACItemIfc implementation, with code, name, person in charge and
 * department as text plus a Vector of addresses. The Vector is stored by reference as given to
 * setAdreces and returned as the same object by getAdreces, so changes made on either side are
 * visible on the other. toString lists the set text fields followed by the addresses.
 */
package com.brirono.gcc.sac;

import java.util.Vector;

/**
 * Clase <code>OrgItem</code> para el tratamiento del Item organismo.
 * 
 */
public class OrgItem implements SACItemIfc 
{
    private String _codi;
    private String _nom;
    private String _responsable;
    private String _dpt;
    private Vector _adreces;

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
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        if (_codi != null) sb.append("Codi: ").append(_codi).append("\n");
        if (_nom != null) sb.append("Nom: ").append(_nom).append("\n");
        if (_responsable != null) sb.append("Responsable: ").append(_responsable).append("\n");
        if (_dpt != null) sb.append("Departament: ").append(_dpt).append("\n");
        if (_adreces != null)
        {
            // Each address is printed through its own toString on a separate line, so every
            // element must be non-null. An empty Vector adds nothing, and size() is re-read on
            // each pass.
            for (int i = 0; i < _adreces.size(); i++)
            {
                sb.append(_adreces.get(i).toString()).append("\n");
            }
        }
        return sb.toString();
    }

}
