/*
 * Gathers the descriptive texts of one procedure (code, title, description, recipient,
 * beneficiaries, deadline, requirements, remarks and required documents) into nine write-only
 * fields. Values go in through setters, and the only way to read them back is the text produced by
 * toString, which lists the non-null ones.
 */
package com.brirono.gcc.sac;

public class DadesTramit {
    private String _codi;
    private String _titol;
    private String _descripcio;
    private String _destinatari;
    private String _beneficiaris;
    private String _termini;
    private String _requisits;
    private String _observacions;
    private String _documentacio;

    public void setCodi(String aCodi) {
        this._codi = aCodi;
    }

    public void setTitol(String aTitol) {
        this._titol = aTitol;
    }

    public void setDescripcio(String aDesc) {
        this._descripcio = aDesc;
    }

    public void setDestinatari(String aDestinatari) {
        this._destinatari = aDestinatari;
    }

    public void setBeneficiaris(String aBeneficiaris) {
        this._beneficiaris = aBeneficiaris;
    }

    public void setTermini(String aTermini) {
        this._termini = aTermini;
    }

    public void setRequisits(String aRequisits) {
        this._requisits = aRequisits;
    }

    public void setObservacions(String aObservacions) {
        this._observacions = aObservacions;
    }

    public void setDocumentacio(String aDocumentacio) {
        this._documentacio = aDocumentacio;
    }

    /**
     * Imprime la informació d'un Tràmit.
     */
    public String toString() {
        // Each non-null field becomes one "LABEL: value" line in declaration order. A procedure
        // with only a title and a deadline set prints two lines, TITOL first and TERMINI second,
        // and an object with no fields set yields an empty string.
        StringBuffer sb = new StringBuffer(164);
        if (_codi != null)
            sb.append("CODI: ").append(_codi).append("\n");
        if (_titol != null)
            sb.append("TITOL: ").append(_titol).append("\n");
        if (_descripcio != null)
            sb.append("DESCRIPCIO: ").append(_descripcio).append("\n");
        if (_destinatari != null)
            sb.append("DESTINATARI: ").append(_destinatari).append("\n");
        if (_beneficiaris != null)
            sb.append("BENEFICIARIS: ").append(_beneficiaris).append("\n");
        if (_termini != null)
            sb.append("TERMINI: ").append(_termini).append("\n");
        if (_requisits != null)
            sb.append("REQUISITS: ").append(_requisits).append("\n");
        if (_observacions != null)
            sb.append("OBSERVACIONS: ").append(_observacions).append("\n");
        if (_documentacio != null)
            sb.append("DOCUMENTACIO: ").append(_documentacio).append("\n");

        return sb.toString();
    }

}
