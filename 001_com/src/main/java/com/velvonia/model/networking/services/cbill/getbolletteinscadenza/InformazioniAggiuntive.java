package com.velvonia.model.networking.services.cbill.getbolletteinscadenza;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One additional piece of information a biller attaches to a bill; the detail screen shows the
 * first one's name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class InformazioniAggiuntive implements Parcelable {

    @JsonProperty("nome")
    private String nome;

    public InformazioniAggiuntive() {
    }

    protected InformazioniAggiuntive(Parcel in) {
        nome = in.readString();
    }

    public String getNome() {
        return nome;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nome);
    }

    public static final Creator<InformazioniAggiuntive> CREATOR = new Creator<InformazioniAggiuntive>() {
        @Override
        public InformazioniAggiuntive createFromParcel(Parcel in) {
            return new InformazioniAggiuntive(in);
        }

        @Override
        public InformazioniAggiuntive[] newArray(int size) {
            return new InformazioniAggiuntive[size];
        }
    };
}
