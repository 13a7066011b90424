/*
 * Data holder for the FasciaOrarioSportelloFiliale object nested in a Filiale. It holds an id, a
 * description, text flags for sabato, flexi, continuato, mattina, pomeriggio and sera, and a
 * String array listaFasceAttive. Every value is a String or String array stored as given; nothing
 * is parsed, validated or defaulted, so unset fields read as null.
 */
package com.velvonia.model.networking.services.elencochatperuser;

public class FasciaOrarioSportelloFiliale {

    private String idFascia;

    private String descrizione;

    /**
     * sabato and the later day-part fields are Strings, not booleans, so their values are kept as
     * text and callers decide how to read them.
     */
    private String sabato;

    private String flexi;

    /**
     * Null until set; no empty array is supplied by default.
     */
    private String[] listaFasceAttive;

    private String continuato;

    private String pomeriggio;

    private String mattina;

    private String sera;

    public String getIdFascia() {
        return idFascia;
    }

    public void setIdFascia(String idFascia) {
        this.idFascia = idFascia;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getSabato() {
        return sabato;
    }

    public void setSabato(String sabato) {
        this.sabato = sabato;
    }

    public String getFlexi() {
        return flexi;
    }

    public void setFlexi(String flexi) {
        this.flexi = flexi;
    }

    /**
     * Returns the array itself, so changes to its elements reach this object.
     */
    public String[] getListaFasceAttive() {
        return listaFasceAttive;
    }

    /**
     * Stores the reference as given, without copying.
     */
    public void setListaFasceAttive(String[] listaFasceAttive) {
        this.listaFasceAttive = listaFasceAttive;
    }

    public String getContinuato() {
        return continuato;
    }

    public void setContinuato(String continuato) {
        this.continuato = continuato;
    }

    public String getPomeriggio() {
        return pomeriggio;
    }

    public void setPomeriggio(String pomeriggio) {
        this.pomeriggio = pomeriggio;
    }

    public String getMattina() {
        return mattina;
    }

    public void setMattina(String mattina) {
        this.mattina = mattina;
    }

    public String getSera() {
        return sera;
    }

    public void setSera(String sera) {
        this.sera = sera;
    }

    @Override
    public String toString() {
        // Prints all nine fields in declaration order under a ClassPojo label, with nulls shown as
        // the text null.
        return "ClassPojo [idFascia = " + idFascia + ", descrizione = " + descrizione + ", sabato = " + sabato + ", flexi = " + flexi + ", listaFasceAttive = " + listaFasceAttive + ", continuato = " + continuato + ", pomeriggio = " + pomeriggio + ", mattina = " + mattina + ", sera = " + sera + "]";
    }
}
