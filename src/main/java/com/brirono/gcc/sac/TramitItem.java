/*
 * Holds the code and name of one procedure item behind the SACItemIfc getters. Both start as empty
 * strings, so they are null only if a setter is given null, and toString writes each non-null one
 * as a labelled line.
 */
package com.brirono.gcc.sac;

/**
 * Item que envolta un tramit del catáleg SAC
 */
public class TramitItem implements SACItemIfc {

    private String _codi;
    private String _nom;

    public TramitItem() {
      this._codi = "";
      this._nom = "";
    }

    public void setCodi(String aCodi){
      this._codi = aCodi;
    }

    public void setNom(String aNom){
      this._nom = aNom;
    }

    public String getCodi(){
      return _codi;
    }

    public String getNom(){
        return this._nom;
    }

    /**
     * Returns an empty string whatever the item holds.
     */
    public String getGrup(){
        return "";
    }

    public String toString(){
      StringBuffer r = new StringBuffer(164);
      if (_codi != null) r.append("CODI: ").append(_codi).append("\n");
      if (_nom != null) r.append("NOM: ").append(_nom).append("\n");
      return r.toString();
    }
}
