/*
 * Holds five text attributes of a procedure (type, name, code, URL and model) as a plain mutable
 * bean. Each attribute has its own setter and getter with no validation, so setters may be called
 * in any order and a value can be reset to null. toString renders the non-null attributes as
 * labelled lines.
 */
package com.brirono.gcc.sac;

public class BasicTramit
{
    private String _tipus;
    private String _nom;
    private String _codinfu;
    private String _url;
    private String _model;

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

    public void setCodinfu(String aCodInfu)
    {
        this._codinfu = aCodInfu;
    }

    public String getCodinfu()
    {
        return _codinfu;
    }

    public void setUrl(String aURL)
    {
        this._url = aURL;
    }

    public String getUrl()
    {
        return _url;
    }

    public void setModel(String aModel)
    {
        this._model = aModel;
    }

    public String getModel()
    {
        return _model;
    }

    /**
     * Imprime la informació d'aquest objecte.
     */
    public String toString()
    {
        // The buffer starts with room for 164 characters and grows as needed. Each non-null field
        // adds one "LABEL: value" line in the fixed order below: an object with only name and URL
        // set prints "NOM: x\nURL: y\n", and one with nothing set prints an empty string.
        StringBuffer sb = new StringBuffer(164);
        if (_tipus != null)
            sb.append("TIPUS: ").append(_tipus).append("\n");
        if (_nom != null)
            sb.append("NOM: ").append(_nom).append("\n");
        if (_codinfu != null)
            sb.append("CODINFU: ").append(_codinfu).append("\n");
        if (_url != null)
            sb.append("URL: ").append(_url).append("\n");
        if (_model != null)
            sb.append("MODEL: ").append(_model).append("\n");
        return sb.toString();
    }
}
