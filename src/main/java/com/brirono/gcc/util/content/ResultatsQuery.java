/*
 * Carries the results of a query as a plain list, a separately held ordered ArrayList, a starting
 * counter kept as a string, and a ParametresCerca object.
 */
package com.brirono.gcc.util.content;

import java.util.ArrayList;
import java.util.List;

public class ResultatsQuery {

	/**
	 * The two lists are independent: each setter stores the caller's reference rather than a copy,
	 * and neither fills the other.
	 */
	private List resultats;
	private ArrayList resultatsOrd;
	/**
	 * Starts as the string "0"; callers must parse it to do arithmetic.
	 */
	private String conInicial = "0";
	private ParametresCerca paramCerca;
	
	
	public List getResultats() {
		return resultats;
	}
	public void setResultats(List results) {
		this.resultats = results;
	}
	public ArrayList getResultatsOrd() {
		return resultatsOrd;
	}
	public void setResultatsOrd(ArrayList resultatsOrd) {
		this.resultatsOrd = resultatsOrd;
	}
	public String getConInicial() {
		return conInicial;
	}
	public void setConInicial(String conInicial) {
		this.conInicial = conInicial;
	}
	public ParametresCerca getParamCerca() {
		return paramCerca;
	}
	public void setParaCerca(ParametresCerca paramCerca) {
		this.paramCerca = paramCerca;
	}
}
