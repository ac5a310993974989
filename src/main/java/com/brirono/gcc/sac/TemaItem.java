/*
 * Holds one topic of a tree: its code, its name and the code of its parent topic, plus its own
 * vector of child items. hasChilds reports whether any children have been added.
 */
package com.brirono.gcc.sac;

import java.util.Vector;

/**
  * Item que defineix un tema per la biblitoteca
  */
public class TemaItem {

   private String codi;
   private String nom;
   private String codiPare;
   private Vector childItems;

   /**
     * Constructor
     * @param nom el nom del tema
     */
   public TemaItem (String nom,
                    String codiPare,
                    String codi) {
       this.nom = nom;
       this.codiPare = codiPare;
       this.codi = codi;
       // Starts as an empty vector, so hasChilds is false and getChildItems returns an empty
       // vector until children are added.
       this.childItems = new Vector();
   }

   public String getCodi(){
      return this.codi;
   }

   public String getNom(){
      return this.nom;
   }

   public String getCodiPare(){
      return this.codiPare;
   }

   public void setCodi(String codi){
       this.codi = codi;
   }

   public void setNom(String nom){
       this.nom = nom;
   }

   public void setCodiPare(String codiPare){
       this.codiPare = codiPare;
   }

   /**
    * Appends every element of the given vector, so a null argument throws.
    */
   public void addChildItem(Vector items){
       this.childItems.addAll(items);
   }

   public boolean hasChilds(){
      if (this.childItems.size() > 0) return true;
      else return false;
   }

   public Vector getChildItems(){
     return this.childItems;
   }

}
