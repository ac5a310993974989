/*
 * Write-only service entry: an identifier, a name and a numeric type are set through setters and
 * read back only through the labelled lines of toString.
 */
package com.brirono.gcc.sac;

public class ItemServei
{

    private String _id;
    private String _nom;
    private Integer _tipus;

    public void setId(String aId)
    {
        this._id = aId;
    }

    public void setNom(String aNom)
    {
        this._nom = aNom;
    }
    
    /**
     * Stores the Integer in _tipus; passing null leaves the Tipus line out of toString.
     */
    public void setT(Integer aValue)
    {
        this._tipus = aValue;
    }

    /**
     * Imprime la informació d'un Servei.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(164);

        if (_id != null) sb.append("Id: ").append(_id).append("\n");
        if (_nom != null) sb.append("Nom: ").append(_nom).append("\n");
        if (_tipus != null) sb.append("Tipus: ").append(_tipus).append("\n");

        return sb.toString();
    }

}
