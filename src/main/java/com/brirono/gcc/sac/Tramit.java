/*
 * Groups the data of one procedure: its details, its responsible unit, a vector of RelTramit
 * relations and a vector of BasicTramit entries. Every field starts null and is filled only
 * through the setters. The indexed getters cast elements to those types, and the size methods read
 * the vectors directly.
 */
package com.brirono.gcc.sac;

import java.util.Vector;

/**
 * Estructura de dades que engloba el contingut d'una reposteria 
 * associada a un tramit del SAC.
 *
 */
public class Tramit {

  private DadesTramit _dadesTramit;
  private UnitatResp _unitatResp;
  private Vector _relacions;
  private Vector _tramits;
  
  public Tramit() {
    this._dadesTramit = null;
    this._unitatResp = null;
    this._relacions = null;
    this._tramits = null;
  }

  public void setDadesTramit(DadesTramit aDadesTramit){
    this._dadesTramit = aDadesTramit;
  }

  public DadesTramit getDadesTramit(){
        return this._dadesTramit;
    }
  
  public void setUnitResp(UnitatResp aUnitatResp){
    this._unitatResp = aUnitatResp;
  }

  public UnitatResp getUnitResp(){
        return this._unitatResp;
    }
  
  public void setRelacions(Vector aVector){
    this._relacions = aVector;
  }
  
  public Vector getRelacions(){
        return this._relacions;
    }
  
  public void setTramits(Vector aVector){
    this._tramits = aVector;
  }
  
  public Vector getTramits(){
        return this._tramits;
    }
  
  /**
   * Throws if the relations were never set or the index is out of range, and throws on the cast if
   * the element is not a RelTramit.
   */
  public RelTramit getRelacio(int index){
    return (RelTramit) this._relacions.get(index);
  }
  
  public BasicTramit getTramit(int index){
    return (BasicTramit) this._tramits.get(index);
  }
  
  /**
   * Has no null check, so it throws if setRelacions was never called; sizeTramits works the same
   * way.
   */
  public int sizeRelacions(){
    return this._relacions.size();
  }
  
  public int sizeTramits(){
    return this._tramits.size();
  }
  
    /**
     * Writes the details and the responsible unit, each after its label and only when set, using
     * their own toString.
     */
    public String toString(){
    StringBuffer r = new StringBuffer(164);
    if (this._dadesTramit != null) r.append("Dades Tramit:").append(_dadesTramit).append("\n");
    if (this._unitatResp != null) r.append("Unitat Resp:").append(_unitatResp).append("\n");
    if ((this._relacions != null) && (this._relacions.size() > 0)){
      for (int i = 0; i < this._relacions.size(); i++){
      }
    }
    if ((this._tramits != null) && (this._tramits.size() > 0)){
      for (int i = 0; i < this._tramits.size(); i++){
      }
    }
    return r.toString();
    }
  
  }
