/*
 * Carries the structural data of one organisation-chart entry: its code, the person in charge with
 * their post and form of address, descriptive and function texts, and a novelty period, status and
 * mode. Each of the ten text fields has an independent setter and getter, so an instance is filled
 * field by field and may stay partly empty. Organisme holds one instance and prints it through
 * this toString.
 */
package com.brirono.gcc.sac;

/**
 * Clase <code>DadesOrganigrama</code> para el tratamiento de las dades estructurales del organigrama.
 * Esta clase entre otros es un parametro para la clase <code>Organisme</code>
 * 
 */
public class DadesOrganigrama
{

    /**
     * All fields start as null and stay null until their setter runs; getters return whatever was
     * last set, including null, with no defaulting.
     */
    private String _codi;
    private String _nomresponsable;
    private String _carrec;
    private String _tractament;
    private String _descripcio;
    private String _funcio;
    private String _funcioresum;
    private String _periodeNovetat;
    private String _estat;
    private String _mode;

    public void setCodi(String aCodi) {
        this._codi = aCodi;
    }

    public String getCodi()
    {
        return _codi;
    }

    public void setResponsable(String aResponsable)
    {
        this._nomresponsable = aResponsable;
    }

    public String getResponsable()
    {
        return _nomresponsable;
    }

    public void setCarrec(String aCarrec)
    {
        this._carrec = aCarrec;
    }

    public String getCarrec()
    {
        return _carrec;
    }

    public void setTractament(String aTractament)
    {
        this._tractament = aTractament;
    }

    public String getTractament()
    {
        return _tractament;
    }

    public void setDescripcio(String aDescripcio)
    {
        this._descripcio = aDescripcio;
    }

    public String getDescripcio()
    {
        return _descripcio;
    }

    public void setFuncio(String aFuncio)
    {
        this._funcio = aFuncio;
    }

    public String getFuncio()
    {
        return _funcio;
    }

    public void setFuncioResum(String aFuncioResum)
    {
        this._funcioresum = aFuncioResum;
    }

    public String getFuncioResum()
    {
        return _funcioresum;
    }

    /**
     * The novelty period is kept as free text with no date parsing or range check, so any string,
     * including an empty one, is accepted.
     */
    public void setPeriodeNovetat(String aPeriode)
    {
        this._periodeNovetat = aPeriode;
    }

    public String getPeriodeNovetat()
    {
        return _periodeNovetat;
    }

    public void setEstat(String aEstat)
    {
        this._estat = aEstat;
    }

    public String getEstat()
    {
        return _estat;
    }

    public void setMode(String aMode)
    {
        this._mode = aMode;
    }

    public String getMode()
    {
        return _mode;
    }

    /**
     * Imprime la informació de les dades de l'organigrama.
     */
    public String toString()
    {
        // Builds up to ten labelled lines in declaration order, skipping null fields; the
        // 164-character starting capacity only avoids early regrowth and does not limit the
        // length. For instance, with only the code "A1" and a status set, the result is "CODI:
        // A1\n" followed by the ESTAT line.
        StringBuffer sb = new StringBuffer(164);
        if (_codi != null)
            sb.append("CODI: ").append(_codi).append("\n");
        if (_nomresponsable != null)
            sb.append("NOM RESPONSABLE: ").append(_nomresponsable).append("\n");
        if (_carrec != null)
            sb.append("CARREC: ").append(_carrec).append("\n");
        if (_tractament != null)
            sb.append("TRACTAMENT: ").append(_tractament).append("\n");
        if (_descripcio != null)
            sb.append("DESCRIPCIO: ").append(_descripcio).append("\n");
        if (_funcio != null)
            sb.append("FUNCIO: ").append(_funcio).append("\n");
        if (_funcioresum != null)
            sb.append("FUNCIO RESUM: ").append(_funcioresum).append("\n");
        if (_periodeNovetat != null)
            sb.append("PERIODE NOVETAT: ").append(_periodeNovetat).append("\n");
        if (_estat != null)
            sb.append("ESTAT: ").append(_estat).append("\n");
        if (_mode != null)
            sb.append("MODEL: ").append(_mode).append("\n");
        return sb.toString();
    }

}
