/*
 * Plain holder of search criteria: type, identifier, search text, a resp value, town, postal code,
 * comarca and a display value. It has eight String fields with matching getters and setters, no
 * validation, no defaults beyond null and no toString, so callers read each criterion separately.
 */
package com.brirono.gcc.sac;

public class ItemCriteri {
    private String tipus;
    private String id;
    private String cerca;
    private String resp;
    private String pob;
    private String cp;
    private String comarca;
    /**
     * prettyVal is set and read independently of the other fields; nothing here derives it from
     * them.
     */
    private String prettyVal;
    
    
    public String getCerca() {
        return cerca;
    }
    public void setCerca(String cerca) {
        this.cerca = cerca;
    }
    public String getComarca() {
        return comarca;
    }
    public void setComarca(String comarca) {
        this.comarca = comarca;
    }
    public String getCp() {
        return cp;
    }
    public void setCp(String cp) {
        this.cp = cp;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getPob() {
        return pob;
    }
    public void setPob(String pob) {
        this.pob = pob;
    }
    public String getPrettyVal() {
        return prettyVal;
    }
    public void setPrettyVal(String prettyVal) {
        this.prettyVal = prettyVal;
    }
    public String getResp() {
        return resp;
    }
    public void setResp(String resp) {
        this.resp = resp;
    }
    public String getTipus() {
        return tipus;
    }
    public void setTipus(String tipus) {
        this.tipus = tipus;
    }
}
