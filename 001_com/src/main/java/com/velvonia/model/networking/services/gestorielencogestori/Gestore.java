/*
 * Holds one entry of the manager list that Jackson reads from JSON, together with the nested
 * holders, portfolio, employee and branch objects it links to. Jackson fills it through the
 * no-args constructor and the annotated setters, and reads it back through the annotated getters.
 * Each JSON key is pinned by @JsonProperty on both the field and its accessors, so renaming a Java
 * member does not change the wire name. The class keeps no logic beyond storing and returning what
 * it is given.
 */
package com.velvonia.model.networking.services.gestorielencogestori;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * On output, fields that are null are dropped; the two ints and the boolean are primitives, so
 * they are always written, as 0 or false when never set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Gestore {

    /**
     * A primitive int, so a JSON body without this key leaves it at 0 rather than null; callers
     * cannot tell "absent" from "zero".
     */
    @JsonProperty("numeroMessaggi")
    private int numeroMessaggi;
    @JsonProperty("numeroMessaggiNonLetti")
    private int numeroMessaggiNonLetti;
    @JsonProperty("gestoreDefault")
    private String gestoreDefault;
    @JsonProperty("gestorePa")
    private boolean gestorePa;
    /**
     * Starts as an empty list, so a response without this key still gives callers an empty list
     * rather than null; an explicit JSON null goes through the setter and replaces it with null.
     */
    @JsonProperty("listaIntestatari")
    private List<Intestatari> listaIntestatari = new ArrayList<>();
    @JsonProperty("portafoglio")
    private Portafoglio portafoglio;
    @JsonProperty("listaNdg")
    private List<String> listaNdg = new ArrayList<>();
    @JsonProperty("listaIdRapporto")
    private List<String> listaIdRapporto = new ArrayList<>();
    @JsonProperty("dipendenteIsp")
    private DipendenteIsp dipendenteIsp;
    @JsonProperty("filialeGeoloc")
    private Filiale filialeGeoloc;

    /**
     * No args constructor for use in serialization
     */
    public Gestore() {
    }

    @JsonProperty("numeroMessaggi")
    public int getNumeroMessaggi() {
        return numeroMessaggi;
    }

    @JsonProperty("numeroMessaggi")
    public void setNumeroMessaggi(int numeroMessaggi) {
        this.numeroMessaggi = numeroMessaggi;
    }

    @JsonProperty("numeroMessaggiNonLetti")
    public int getNumeroMessaggiNonLetti() {
        return numeroMessaggiNonLetti;
    }

    @JsonProperty("numeroMessaggiNonLetti")
    public void setNumeroMessaggiNonLetti(int numeroMessaggiNonLetti) {
        this.numeroMessaggiNonLetti = numeroMessaggiNonLetti;
    }

    @JsonProperty("gestoreDefault")
    public String getGestoreDefault() {
        return gestoreDefault;
    }

    @JsonProperty("gestoreDefault")
    public void setGestoreDefault(String gestoreDefault) {
        this.gestoreDefault = gestoreDefault;
    }

    @JsonProperty("gestorePa")
    public boolean getGestorePa() {
        return gestorePa;
    }

    @JsonProperty("gestorePa")
    public void setGestorePa(boolean gestorePa) {
        this.gestorePa = gestorePa;
    }

    @JsonProperty("dipendenteIsp")
    public DipendenteIsp getDipendenteIsp() {
        return dipendenteIsp;
    }

    @JsonProperty("dipendenteIsp")
    public void setDipendenteIsp(DipendenteIsp dipendenteIsp) {
        this.dipendenteIsp = dipendenteIsp;
    }

    @JsonProperty("filialeGeoloc")
    public Filiale getFilialeGeoloc() {
        return filialeGeoloc;
    }

    @JsonProperty("filialeGeoloc")
    public void setFilialeGeoloc(Filiale filialeGeoloc) {
        this.filialeGeoloc = filialeGeoloc;
    }

    @JsonProperty("listaIntestatari")
    public List<Intestatari> getListaIntestatari() {
        // Returns the stored list itself, not a copy, so adding to or clearing it changes this
        // object.
        return listaIntestatari;
    }

    @JsonProperty("listaIntestatari")
    public void setListaIntestatari(List<Intestatari> listaIntestatari) {
        this.listaIntestatari = listaIntestatari;
    }

    @JsonProperty("portafoglio")
    public Portafoglio getPortafoglio() {
        return portafoglio;
    }

    @JsonProperty("portafoglio")
    public void setPortafoglio(Portafoglio portafoglio) {
        this.portafoglio = portafoglio;
    }

    @JsonProperty("listaNdg")
    public List<String> getListaNdg() {
        return listaNdg;
    }

    @JsonProperty("listaNdg")
    public void setListaNdg(List<String> listaNdg) {
        this.listaNdg = listaNdg;
    }

    @JsonProperty("listaIdRapporto")
    public List<String> getListaIdRapporto() {
        return listaIdRapporto;
    }

    @JsonProperty("listaIdRapporto")
    public void setListaIdRapporto(List<String> listaIdRapporto) {
        this.listaIdRapporto = listaIdRapporto;
    }

}
