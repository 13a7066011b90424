/*
 * Jackson-mapped, Parcelable model of one alert from the alert-list response. Jackson can build it
 * through the no-arg constructor and the annotated setters, and Android can rebuild it from a
 * Parcel through CREATOR. The full constructor and setTipoAvviso both pass the type through
 * checkTipoAvviso. That check only writes a debug log when the value is not an enum name, and the
 * value is stored either way. writeToParcel and the Parcel constructor handle the eleven fields in
 * the same fixed order. ICONS_MAP is a shared static lookup from upper-case category keys to
 * drawable ids.
 */
package com.velvonia.model.networking.services.listaavvisi.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"id", "oggetto", "mittente", "dataInvio", "dataScadenza", "letto", "tipologia", "stato", "urgente", "tipoAvviso", "descrizione"})
public class Avviso implements Parcelable {

    // Log tag for the debug line written by checkTipoAvviso.
    private static final String TAG = Avviso.class.getSimpleName();

    // Read-only map from category key to drawable id. Two pairs of keys share an icon: NOVITA and
    // ISTITUZIONALE both give icon_news, and COMUNICAZIONE and INOFFERTA both give icon_comunicaz.
    // Map.get returns null for any key not listed, including lower-case forms such as "carte".
    public static final Map<String, Integer> ICONS_MAP;

    static {
        Map<String, Integer> tmp = new HashMap<>();
        tmp.put("URGENTE", R.drawable.icon_urgent);
        tmp.put("NOVITA", R.drawable.icon_news);
        tmp.put("PRESTITI", R.drawable.icon_conto);
        tmp.put("CARTE", R.drawable.icon_rinnovo_carte);
        tmp.put("PAGAMENTI", R.drawable.icon_pagamenti);
        tmp.put("COMUNICAZIONE", R.drawable.icon_comunicaz);
        tmp.put("ISTITUZIONALE", R.drawable.icon_news);
        tmp.put("INOFFERTA", R.drawable.icon_comunicaz);
        // Wrapping the filled HashMap means any later put or remove throws
        // UnsupportedOperationException, so all entries must be added above this line.
        ICONS_MAP = Collections.unmodifiableMap(tmp);
    }

    @JsonProperty("id")
    private String id;
    @JsonProperty("oggetto")
    private String oggetto;
    @JsonProperty("mittente")
    private String mittente;
    @JsonProperty("dataInvio")
    private long dataInvio;
    @JsonProperty("dataScadenza")
    private long dataScadenza;
    @JsonProperty("letto")
    private boolean letto;
    @JsonProperty("tipologia")
    private String tipologia;
    @JsonProperty("stato")
    private String stato;
    @JsonProperty("urgente")
    private boolean urgente;
    @JsonProperty("tipoAvviso")
    private String tipoAvviso;
    @JsonProperty("descrizione")
    private String descrizione;

    /**
     * No args constructor for use in serialization
     *
     */
    public Avviso() {
    }

    /**
     *
     * @param oggetto Subject
     * @param id Alert ID
     * @param descrizione Descr.
     * @param mittente Creator
     * @param tipoAvviso Person or bank
     * @param dataScadenza Goes expired at
     * @param tipologia CARTE, PRESTITI, pagamenti...
     * @param dataInvio sent at
     * @param letto Has been read?
     * @param urgente Urgent?
     */
    public Avviso(String id, String oggetto, String mittente, long dataInvio, long dataScadenza, boolean letto, String tipologia, String stato, boolean urgente, String tipoAvviso, String descrizione) {
        this.id = id;
        this.oggetto = oggetto;
        this.mittente = mittente;
        this.dataInvio = dataInvio;
        this.dataScadenza = dataScadenza;
        this.letto = letto;
        this.tipologia = tipologia;
        this.stato = stato;
        this.urgente = urgente;
        // The check runs before the assignment but never blocks it, so an unknown or null type is
        // still stored.
        checkTipoAvviso(tipoAvviso);
        this.tipoAvviso = tipoAvviso;
        this.descrizione = descrizione;
    }

    // The two type names that checkTipoAvviso treats as valid.
    public enum TipoAvviso {
        AVVISO_BANCA,
        AVVISO_PERSONALE;

        /**
         * Scans the constants and compares each name() to the value, so the match is exact and
         * case-sensitive. For example "AVVISO_BANCA" gives true, "avviso_banca" gives false, and
         * null gives false because name().equals(null) is false.
         */
        public static boolean contains(String value){
            boolean isContained = false;
            for(TipoAvviso tipoAvviso : TipoAvviso.values()){
                if(tipoAvviso.name().equals(value)){
                    isContained = true;
                    break;
                }
            }
            return isContained;
        }
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("oggetto")
    public String getOggetto() {
        return oggetto;
    }

    @JsonProperty("oggetto")
    public void setOggetto(String oggetto) {
        this.oggetto = oggetto;
    }

    @JsonProperty("mittente")
    public String getMittente() {
        return mittente;
    }

    @JsonProperty("mittente")
    public void setMittente(String mittente) {
        this.mittente = mittente;
    }

    @JsonProperty("dataInvio")
    public long getDataInvio() {
        return dataInvio;
    }

    @JsonProperty("dataInvio")
    public void setDataInvio(long dataInvio) {
        this.dataInvio = dataInvio;
    }

    @JsonProperty("dataScadenza")
    public long getDataScadenza() {
        return dataScadenza;
    }

    @JsonProperty("dataScadenza")
    public void setDataScadenza(long dataScadenza) {
        this.dataScadenza = dataScadenza;
    }

    @JsonProperty("letto")
    public boolean isLetto() {
        return letto;
    }

    @JsonProperty("letto")
    public void setLetto(boolean letto) {
        this.letto = letto;
    }

    @JsonProperty("tipologia")
    public String getTipologia() {
        return tipologia;
    }

    @JsonProperty("tipologia")
    public void setTipologia(String tipologia) {
        this.tipologia = tipologia;
    }

    @JsonProperty("stato")
    public String getStato() {
        return stato;
    }

    @JsonProperty("stato")
    public void setStato(String stato) {
        this.stato = stato;
    }

    @JsonProperty("urgente")
    public boolean isUrgente() {
        return urgente;
    }

    @JsonProperty("urgente")
    public void setUrgente(boolean urgente) {
        this.urgente = urgente;
    }

    @JsonProperty("tipoAvviso")
    public String getTipoAvviso() {
        return tipoAvviso;
    }

    @JsonProperty("tipoAvviso")
    public void setTipoAvviso(String tipoAvviso) {
        // The same check as in the full constructor, so values set through this setter are logged
        // the same way.
        checkTipoAvviso(tipoAvviso);
        this.tipoAvviso = tipoAvviso;
    }

    // Never throws and never changes state; its only effect is the debug log for a value outside
    // TipoAvviso.
    private void checkTipoAvviso(String tipoAvviso) {
        if(!TipoAvviso.contains(tipoAvviso)){
            LogUtils.d(TAG,"Wrong TipoAvviso: " + tipoAvviso);
        }
    }

    @JsonProperty("descrizione")
    public String getDescrizione() {
        return descrizione;
    }

    @JsonProperty("descrizione")
    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }



    // Must read fields in exactly the order writeToParcel writes them, or later fields get shifted
    // values. Each boolean comes back as true for any nonzero byte.
    protected Avviso(Parcel in) {
        id = in.readString();
        oggetto = in.readString();
        mittente = in.readString();
        dataInvio = in.readLong();
        dataScadenza = in.readLong();
        letto = in.readByte() != 0;
        tipologia = in.readString();
        stato = in.readString();
        urgente = in.readByte() != 0;
        tipoAvviso = in.readString();
        descrizione = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(oggetto);
        dest.writeString(mittente);
        dest.writeLong(dataInvio);
        dest.writeLong(dataScadenza);
        // Each boolean goes in as a single byte, 1 for true and 0 for false, matching the
        // readByte() != 0 in the Parcel constructor.
        dest.writeByte((byte) (letto ? 1 : 0));
        dest.writeString(tipologia);
        dest.writeString(stato);
        dest.writeByte((byte) (urgente ? 1 : 0));
        dest.writeString(tipoAvviso);
        dest.writeString(descrizione);
    }

    // Factory that Android looks up by this name to rebuild Avviso objects and arrays from a
    // Parcel; it delegates to the protected Parcel constructor.
    public static final Parcelable.Creator<Avviso> CREATOR = new Parcelable.Creator<Avviso>() {
        @Override
        public Avviso createFromParcel(Parcel in) {
            return new Avviso(in);
        }

        @Override
        public Avviso[] newArray(int size) {
            return new Avviso[size];
        }
    };
}
