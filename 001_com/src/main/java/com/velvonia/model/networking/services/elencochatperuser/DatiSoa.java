/*
 * Plain data holder for the DatiSoa object referenced by Filiale, with four String fields, their
 * getters and setters, and a toString. Values are stored and returned as given, with no checks or
 * defaults, so each getter returns null until its setter runs.
 */
package com.velvonia.model.networking.services.elencochatperuser;

public class DatiSoa {
    private String codiceClasse;

    private String chiave;

    private String descrizioneFiliale;

    private String descrizioneClasse;

    public String getCodiceClasse() {
        return codiceClasse;
    }

    public void setCodiceClasse(String codiceClasse) {
        this.codiceClasse = codiceClasse;
    }

    public String getChiave() {
        return chiave;
    }

    public void setChiave(String chiave) {
        this.chiave = chiave;
    }

    public String getDescrizioneFiliale() {
        return descrizioneFiliale;
    }

    public void setDescrizioneFiliale(String descrizioneFiliale) {
        this.descrizioneFiliale = descrizioneFiliale;
    }

    public String getDescrizioneClasse() {
        return descrizioneClasse;
    }

    public void setDescrizioneClasse(String descrizioneClasse) {
        this.descrizioneClasse = descrizioneClasse;
    }

    @Override
    public String toString() {
        // Lists the four fields in declaration order under a ClassPojo label; null fields print as
        // the text null.
        return "ClassPojo [codiceClasse = " + codiceClasse + ", chiave = " + chiave + ", descrizioneFiliale = " + descrizioneFiliale + ", descrizioneClasse = " + descrizioneClasse + "]";
    }
}
