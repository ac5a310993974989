package com.brirono.gcc.sac;

/**
 * Clase <code>Organigrama</code> para el tratamiento del mismo.
 * Extiende la clase NodeJrq
 * 
 */
public class Organigrama extends NodeJrq {

}
