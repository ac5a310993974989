package com.brirono.gcc.sac;

/**
 * Classe de dades que envoltora una relacio de tramits
 */
public class RelTramit {

    /**
     * All fields start as null and stay null until their setter is called. Nothing is validated or
     * copied; each setter stores the reference it is given.
     */
    private String _tipusInf;
    private String _titol;
    private String _estat;
    private String _codiInf;
    private String _url;
    private String _path;
    private String _nomDiari;
    private String _numDiari;
    private String _dataDiari;
    private String _descripcio;


    /**
     * Inicialitza el valor del tipus d'informacio
     * @param aTipusInf tipus
     */
    public void setTipusInf(String aTipusInf){
        this._tipusInf = aTipusInf;
    }

    /**
     * Inicialitza el titol
     * @param aTitol
     */
    public void setTitol(String aTitol){
        this._titol = aTitol;
    }

    /**
     * Inicialitza l'estat
     * @param aEstat
     */
    public void setEstat(String aEstat){
        this._estat = aEstat;
    }

    /**
     * Inicialitza el codi d'informacio
     * @param aCodInf
     */
    public void setCodiInf(String aCodInf){
        this._codiInf = aCodInf;
    }

    /**
     * Inicialitza el url
     * @param aUrl
     */
    public void setUrl(String aUrl){
        this._url = aUrl;
    }

    /**
     * Inicialitza l'atribut path
     * @param aPath
     */
    public void setPath(String aPath){
        this._path = aPath;
    }
    /**
     * Inicialitza l'atribut nomDiari
     * @param aNomDiari
     */
    public void setNomDiari(String aNomDiari){
        this._nomDiari = aNomDiari;
    }
    /**
     * Inicialitza l'atribut NumDiari
     * @param aNumDiari
     */
    public void setNumDiari(String aNumDiari){
        this._numDiari = aNumDiari;
    }
    /**
     * Inicialitza l'atribut dataDiari
     * @param aDataDiari
     */
    public void setDataDiari(String aDataDiari){
        this._dataDiari = aDataDiari;
    }
    /**
     * Inicialitza l'atribut descripcio
     * @param aDescripcio
     */
    public void setDescripcio(String aDescripcio){
        this._descripcio = aDescripcio;
    }

    public String getTipusInf(){
        return this._tipusInf;
    }

    /**
     * @return El titol
     */
    public String getTitol(){
        return this._titol;
    }

    /**
     * @return L'estat
     */
    public String getEstat(){
        return this._estat;
    }

    /**
     * @return El codi d'informacio
     */
    public String getCodiInf(){
        return this._codiInf;
    }
    /**
     * @return La url
     */
    public String getUrl(){
        return this._url;
    }
    /**
     * @return L'atribut path
     */
    public String getPath(){
        return this._path;
    }
    /**
     * @return L'atribut nomDiari
     */
    public String getNomDiari(){
        return this._nomDiari;
    }
    /**
     * @return L'atribut numDiari
     */
    public String getNumDiari(){
        return this._numDiari;
    }
    /**
     * @return L'atribut dataDiari
     */
    public String getDataDiari(){
        return this._dataDiari;
    }
    /**
     * @return L'atribut descripcio
     */
    public String getDescripcio(){
        return this._descripcio;
    }

    /**
     * Writes one "LABEL: value" line per field, always in the same order. Fields that are null are
     * left out entirely, so an object with nothing set gives an empty string. An empty string
     * value still prints its label.
     */
    public String toString(){
        // 164 is only the starting buffer capacity; longer output grows the buffer.
        StringBuffer r = new StringBuffer(164);
        if (this._tipusInf != null) r.append("TIPUSINF: ").append(_tipusInf).append("\n");
        if (this._titol != null) r.append("TITOL: ").append(_titol)
                                   .append("\n");
        if (this._estat != null) r.append("ESTAT: ").append(_estat).append("\n");
        if (this._codiInf != null) r.append("CODIINF: ").append(_codiInf).append("\n");
        if (this._url != null) r.append("URL: ").append(_url).append("\n");
        if (this._path != null) r.append("PATH: ").append(_path).append("\n");
        if (this._nomDiari != null) r.append("NOM DIARI: ").append(_nomDiari).append("\n");
        if (this._numDiari != null) r.append("NUM DIARI: ").append(_numDiari).append("\n");
        if (this._dataDiari != null) r.append("DATA DIARI: ").append(_dataDiari).append("\n");
        if (this._descripcio != null) r.append("DESC: ").append(_descripcio).append("\n");
        return r.toString();
    }

}
