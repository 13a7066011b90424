/*
 * Serializable Jackson model holding eight prelogin settings: the ricaricaInPrelogin flag, a phone
 * number and prefix, an Operatore, the selected taglio as a String, a BsHostCookie, an account id
 * and the list of available TaglioRicarica. Each field has a getter and setter that store or
 * return the value as is. There is no NON_NULL annotation, so whether null fields reach the JSON
 * depends on the mapper's own inclusion setting.
 */
package com.velvonia.model.sharedpreferences.services.preloginimpostazioni;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.listaTagli.BsHostCookie;
import com.velvonia.model.networking.services.listaTagli.Operatore;
import com.velvonia.model.networking.services.listaTagli.TaglioRicarica;

import java.io.Serializable;
import java.util.ArrayList;

public class ImpostazioneRicaricaCellulare implements Serializable {



    @JsonProperty("ricaricaInPrelogin")
    private boolean ricaricaInPrelogin;

    @JsonProperty("numeroCellulare")
    private String numeroCellulare;

    @JsonProperty("bsHostCookie")
    private BsHostCookie bsHostCookie;

    @JsonProperty("idRapporto")
    private String idRapporto;

    @JsonProperty("operatoreRicarica")
    private Operatore operatoreRicarica;

    /**
     * Kept as a String rather than a TaglioRicarica, so nothing here ties it to an entry of
     * listaTagli.
     */
    @JsonProperty("taglioRicarica")
    private String taglioRicarica;

    @JsonProperty("prefisso")
    private String prefisso;

    /**
     * Declared as ArrayList, so the setter and Jackson work with that concrete type rather than
     * any List.
     */
    @JsonProperty("listaTagli")
    private ArrayList<TaglioRicarica> listaTagli;

    public Operatore getOperatoreRicarica() {
        return operatoreRicarica;
    }

    public void setOperatoreRicarica(Operatore operatoreRicarica) {
        this.operatoreRicarica = operatoreRicarica;
    }

    public String getTaglioRicarica() {
        return taglioRicarica;
    }

    public void setTaglioRicarica(String taglioRicarica) {
        this.taglioRicarica = taglioRicarica;
    }

    public String getNumeroCellulare() {
        return numeroCellulare;
    }

    public void setNumeroCellulare(String numeroCellulare) {
        this.numeroCellulare = numeroCellulare;
    }

    public String getPrefisso() {
        return prefisso;
    }

    public void setPrefisso(String prefisso) {
        this.prefisso = prefisso;
    }

    public BsHostCookie getBsHostCookie() {
        return bsHostCookie;
    }

    public void setBsHostCookie(BsHostCookie bsHostCookie) {
        this.bsHostCookie = bsHostCookie;
    }

    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    public String getIdRapporto(){
        return this.idRapporto;
    }


    /**
     * Returns the stored list itself, so a caller that adds or removes items also changes this
     * settings object.
     */
    public ArrayList<TaglioRicarica> getListaTagli() {
        return listaTagli;
    }

    public void setListaTagli(ArrayList<TaglioRicarica> listaTagli) {
        this.listaTagli = listaTagli;
    }

    public boolean getRicaricaInPrelogin() {
        return ricaricaInPrelogin;
    }

    public void setRicaricaInPrelogin(boolean ricaricaInPrelogin) {
        this.ricaricaInPrelogin = ricaricaInPrelogin;
    }
}
