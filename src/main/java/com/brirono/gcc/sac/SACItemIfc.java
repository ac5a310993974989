package com.brirono.gcc.sac;

/**
 * Interficie comuna a totes les classes que envolten els items dels diferents
 * catálegs SAC.
 */
public interface SACItemIfc {

    /**
     * Common contract for SAC catalog items: a code and a name.
     */
    public String getCodi();

    public String getNom();

}
