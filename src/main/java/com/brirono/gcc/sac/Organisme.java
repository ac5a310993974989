/*
 * Aggregates the pieces describing one organisation: a UnitatResp, a DadesOrganigrama, a
 * DadesCentre list of centres and a Vector of hierarchies. All four start as null and are set
 * independently, and toString embeds each present part's own text under a heading.
 */
package com.brirono.gcc.sac;

import java.util.Vector;

/**
 * Clase <code>Organisme</code> para el tratamiento del mismo.
 * 
 */
public class Organisme {

    private UnitatResp _unitatResp = null;
    private DadesOrganigrama _dadesOrganigrama = null;
    private DadesCentre _dadesCentre = null;
    private Vector _jerarquies = null;

    public void setUnitatResponsable(UnitatResp aUnitat) {
        this._unitatResp = aUnitat;
    }

    public void setDadesOrganigrama(DadesOrganigrama aDades) {
        this._dadesOrganigrama = aDades;
    }

    public void setDadesCentre(DadesCentre aDades) {
        this._dadesCentre = aDades;
    }

    public void setJerarquies(Vector aVector) {
        this._jerarquies = aVector;
    }

    public UnitatResp getUnitatResponsable() {
        return _unitatResp;
    }

    public DadesOrganigrama getDadesOrganigrama() {
        return _dadesOrganigrama;
    }

    public DadesCentre getDadesCentre() {
        return _dadesCentre;
    }

    public Vector getJerarquies() {
        return _jerarquies;
    }

    /**
     * Imprime la informació d'un Organisme.
     */
    public String toString()
    {
        // append(Object) calls each part's toString, so the centres come out as numbered blocks
        // from DadesCentre and the hierarchies Vector as one bracketed, comma-separated list.
        // Parts that were never set are skipped.
        StringBuffer sb = new StringBuffer(164);
        if (_unitatResp != null)
            sb.append("UNITAT RESP: ").append(_unitatResp).append("\n");
        if (_dadesOrganigrama != null)
            sb.append("DADES ORGANIGRAMA: ").append(_dadesOrganigrama).append("\n");
        if (_dadesCentre != null)
            sb.append("DADES CENTRE: ").append(_dadesCentre).append("\n");
        if (_jerarquies != null)
            sb.append("JERARQUIES: ").append(_jerarquies).append("\n");

        return sb.toString();
    }

}
