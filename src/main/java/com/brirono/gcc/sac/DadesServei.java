package com.brirono.gcc.sac;

/**
 * Clase <code>DadesServei</code> para el tratamiento de las dades del servicio.
 * 
 */
public class DadesServei
{

    /**
     * Three text fields, each null until set.
     */
    private String _codi;
    private String _titol;
    private String _descripcio;

    public void setCodi(String aCodi)
    {
        this._codi = aCodi;
    }

    public void setTitol(String aTitol)
    {
        this._titol = aTitol;
    }

    public void setDescripcio(String aDesc)
    {
        this._descripcio = aDesc;
    }

    /**
     * Retorna un String amb la informació del codi del servei.
     */
    public String getCodi()
    {
        return _codi;
    }

    /**
     * Retorna un String amb la informació del titol del servei.
     */
    public String getTitol()
    {
        return _titol;
    }

    /**
     * Retorna un String amb la informació de la descripció del servei.
     */
    public String getDescripcio()
    {
        return _descripcio;
    }

    /**
     * Retorna la informació sobre el servei.
     */
    public String toString()
    {
        // Prints CODI, TITOL and DESC lines in that order and omits null fields. The description
        // is labelled "DESC", not "DESCRIPCIO" as in DadesTramit. An empty object prints as "".
        StringBuffer sb = new StringBuffer(164);
        if (_codi != null)
            sb.append("CODI: ").append(_codi).append("\n");
        if (_titol != null)
            sb.append("TITOL: ").append(_titol).append("\n");
        if (_descripcio != null)
            sb.append("DESC: ").append(_descripcio).append("\n");

        return sb.toString();
    }

}
