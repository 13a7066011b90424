package com.velvonia.model.networking.services.getRevocableList;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.context.Rapporto;


/**
 * A revocable payment of the list: its type (BONIFICO, MAV, CBILL, F24SEMPLIFICATO...), the
 * account it is drawn on, amount and currency, reason, payee, the cut-off date (epoch
 * milliseconds) and time until which it can be revoked, and the detail of the order. The revoke
 * screens pass it in a Bundle.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ElencoDisposizioniRevocabili implements Parcelable {

    @JsonProperty("tipologia")
    private String tipologia;

    @JsonProperty("rapporto")
    private Rapporto rapporto;

    @JsonProperty("importo")
    private Double importo;

    @JsonProperty("codiceDivisa")
    private String codiceDivisa;

    @JsonProperty("causale")
    private String causale;

    @JsonProperty("beneficiario")
    private String beneficiario;

    @JsonProperty("dataCutoff")
    private Long dataCutoff;

    @JsonProperty("oraCutoff")
    private Long oraCutoff;

    @JsonProperty("disposizioneRevocabile")
    private DisposizioneRevocabile disposizioneRevocabile;

    public ElencoDisposizioniRevocabili() {
    }

    protected ElencoDisposizioniRevocabili(Parcel in) {
        tipologia = in.readString();
        rapporto = in.readParcelable(Rapporto.class.getClassLoader());
        importo = (Double) in.readSerializable();
        codiceDivisa = in.readString();
        causale = in.readString();
        beneficiario = in.readString();
        dataCutoff = (Long) in.readSerializable();
        oraCutoff = (Long) in.readSerializable();
        disposizioneRevocabile = in.readParcelable(DisposizioneRevocabile.class.getClassLoader());
    }

    public String getTipologia() {
        return tipologia;
    }

    public Rapporto getRapporto() {
        return rapporto;
    }

    public Double getImporto() {
        return importo;
    }

    public String getCodiceDivisa() {
        return codiceDivisa;
    }

    public String getCausale() {
        return causale;
    }

    public String getBeneficiario() {
        return beneficiario;
    }

    public Long getDataCutoff() {
        return dataCutoff;
    }

    public Long getOraCutoff() {
        return oraCutoff;
    }

    public DisposizioneRevocabile getDisposizioneRevocabile() {
        return disposizioneRevocabile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tipologia);
        dest.writeParcelable(rapporto, flags);
        dest.writeSerializable(importo);
        dest.writeString(codiceDivisa);
        dest.writeString(causale);
        dest.writeString(beneficiario);
        dest.writeSerializable(dataCutoff);
        dest.writeSerializable(oraCutoff);
        dest.writeParcelable(disposizioneRevocabile, flags);
    }

    public static final Creator<ElencoDisposizioniRevocabili> CREATOR = new Creator<ElencoDisposizioniRevocabili>() {
        @Override
        public ElencoDisposizioniRevocabili createFromParcel(Parcel in) {
            return new ElencoDisposizioniRevocabili(in);
        }

        @Override
        public ElencoDisposizioniRevocabili[] newArray(int size) {
            return new ElencoDisposizioniRevocabili[size];
        }
    };
}
