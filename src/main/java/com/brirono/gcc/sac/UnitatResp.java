/*
 * Holds the scope, department, unit and unit code of the unit responsible for a procedure or an
 * office, each set and read through a plain setter and getter. Every field starts null, and
 * toString writes one labelled line for each field that has been set.
 */
package com.brirono.gcc.sac;

/**
 * Classe de dades que envolotora una unitat responsable de
 * la reposteria, tant d'un tramit com d'una oficina.
 *
 */
public class UnitatResp {

    private String _ambit;
    private String _departament;
    private String _unitat;
    private String _unitatcodi;

    public void setAmbit(String aAmbit){
        this._ambit = aAmbit;
    }

    public String getAmbit(){
        return this._ambit;
    }

    public void setDepartament(String aDepartament){
        this._departament = aDepartament;
     }

    public String getDepartament(){
        return this._departament;
    }
    
    public void setUnitat(String aUnitat){
        this._unitat = aUnitat;
     }

    public String getUnitat(){
        return this._unitat;
    }
   
    public void setUnitatCodi(String aUnitatCodi){
        this._unitatcodi = aUnitatCodi;
     }

    public String getUnitatCodi(){
        return this._unitatcodi;
    }
    
    /**
     * Null fields are skipped, but an empty string still prints its label. For example, with only
     * the department set to "X", the result is "DEPARTAMENT: X\n".
     */
    public String toString() {
      StringBuffer r = new StringBuffer(164);
      if (_ambit != null) r.append("AMBIT: ").append(_ambit).append("\n");
      if (_departament != null) r.append("DEPARTAMENT: ").append(_departament).append("\n");
      if (_unitat != null) r.append("UNITAT: ").append(_unitat).append("\n");
      if (_unitatcodi != null) r.append("UNITAT CODI: ").append(_unitatcodi).append("\n");
      return r.toString();
    }

}
