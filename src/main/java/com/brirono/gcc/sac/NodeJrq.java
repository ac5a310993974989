package com.brirono.gcc.sac;

import java.util.Vector;

public class NodeJrq extends Jerarquia {

    /**
     * The child list starts empty, so a new node has size() 0. After setNodes(null), size, getNode
     * and toString throw NullPointerException.
     */
    private Vector _nodes = new Vector();

    /**
     * Afegeix un NodeJrq a la llista a partir de l'objecte NodeJrq
     * 
     * @param aNodeJrq
     *            NodeJrq a afegir a la llista amb els demes objectes NodeJrq.
     */
    public void addNode(NodeJrq aNodeJrq) 
    {
        _nodes.add(aNodeJrq);
    }

    /**
     * Estableix el vector de nodes.
     * 
     * @param aVector
     *            vector de NodeJrq.
     */
    public void setNodes(Vector aVector) {
        this._nodes = aVector;
    }

    /**
     * Retorna el vector de nodes.
     */
    public Vector getNodes() {
        return _nodes;
    }

    /**
     * Retorna un NodeJrq de la llista a partir de la posició index.
     */
    public NodeJrq getNode(int index)
    {
        // The cast assumes every element is a NodeJrq.
        return (NodeJrq) _nodes.get(index);
    }
 
    /**
     * Retorna la quantitat d'objectes <code>NodeJrq</code>
     */
    public int size()
    {
        return _nodes.size();
    }

    /**
     * Imprime la informació de cada node fill.
     */
    public String toString() {
        // Prints only the children, numbered from 0. This node's own nom and tipus from Jerarquia
        // are not included, and a childless child prints as "0.- " followed by an empty line.
        StringBuffer sb = new StringBuffer(164);
        int size = size();
        for (int i = 0; i < size; i++) {
            sb.append(i + ".- ").append(getNode(i).toString()).append("\n");
        }
        return sb.toString();
    }
}
