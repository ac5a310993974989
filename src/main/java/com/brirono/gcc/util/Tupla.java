/*
 * Serializable pair of code and value strings. Both constructors store empty strings instead of
 * null, but the setters store whatever they receive. equals compares both fields by content, and
 * toString renders them as "codigo:valor".
 */
package com.brirono.gcc.util;

import java.io.Serializable;

public class Tupla implements Constants, Serializable
{


  String codigo = null;
  String valor = null;



  public Tupla ()
  {
    this.codigo =  "";
    this.valor =  "";
  }

  public Tupla (String codigo, String valor)
  {
  	if (codigo == null) codigo=Constants.VACIO;
  	if (valor  == null) valor=Constants.VACIO;
    this.codigo = codigo;
    this.valor = valor;
  }

  public String getCodigo ()
  { return this.codigo; }

  public void setCodigo (String aCodigo)
  { this.codigo = aCodigo; }

  public String getValor ()
  { return this.valor; }

  public void setValor (String aValor)
  { this.valor = aValor; }

  /**
   * An empty string counts as having no value.
   */
  public boolean hasValor (){
    return (this.valor != null && this.valor.length() > 0);
  }

  /**
   * Compares both fields by content; anything that is not a Tupla is not equal.
   */
  public boolean equals (Object aObject){
    if (!(aObject instanceof Tupla)) return false;
    Tupla tupla = (Tupla) aObject;
    // Relies on both fields being non-null, which the constructors guarantee but the setters do
    // not.
    if (!this.codigo.equals (tupla.getCodigo())) return false;
    if (!this.valor.equals (tupla.getValor())) return false;
    return true;
  }

  public String toString () {
    StringBuffer sb = new StringBuffer(32);
    sb.append (this.codigo != null ? this.codigo : NULL);
    sb.append (":");
    // An empty value prints as NULL, so Tupla("A", "") renders "A:NULL".
    sb.append (this.hasValor() ? this.valor : NULL);
    return sb.toString();
  }

}
