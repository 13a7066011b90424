package com.velvonia.model.networking.services.recuperaultimedispositive;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * One of the last operations authorized by the customer: the channel it came from ("IB" web,
 * "AND", "IOS", "MWP" app), its description, the browser or device, when and where, and how the
 * OTP was generated. Parcelable because the detail screen receives it in its arguments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "tipoCanale",
        "descrizioneCompleta",
        "browser",
        "nomeDevice",
        "dataInserimento",
        "modalitaGenerazioneOTPSW",
        "geolocDevice"
})
public class Dispositiva implements Parcelable {

    @JsonProperty("tipoCanale")
    private String tipoCanale;

    @JsonProperty("descrizioneCompleta")
    private String descrizioneCompleta;

    @JsonProperty("browser")
    private String browser;

    @JsonProperty("nomeDevice")
    private String nomeDevice;

    // Epoch milliseconds.
    @JsonProperty("dataInserimento")
    private long dataInserimento;

    @JsonProperty("modalitaGenerazioneOTPSW")
    private String modalitaGenerazioneOTPSW;

    @JsonProperty("geolocDevice")
    private String geolocDevice;

    public Dispositiva() {
    }

    @JsonProperty("tipoCanale")
    public String getTipoCanale() {
        return tipoCanale;
    }

    @JsonProperty("descrizioneCompleta")
    public String getDescrizioneCompleta() {
        return descrizioneCompleta;
    }

    @JsonProperty("browser")
    public String getBrowser() {
        return browser;
    }

    @JsonProperty("nomeDevice")
    public String getNomeDevice() {
        return nomeDevice;
    }

    @JsonProperty("dataInserimento")
    public long getDataInserimento() {
        return dataInserimento;
    }

    @JsonProperty("modalitaGenerazioneOTPSW")
    public String getModalitaGenerazioneOTPSW() {
        return modalitaGenerazioneOTPSW;
    }

    @JsonProperty("geolocDevice")
    public String getGeolocDevice() {
        return geolocDevice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Parcel order must match the Parcel constructor below.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tipoCanale);
        dest.writeString(this.descrizioneCompleta);
        dest.writeString(this.browser);
        dest.writeString(this.nomeDevice);
        dest.writeLong(this.dataInserimento);
        dest.writeString(this.modalitaGenerazioneOTPSW);
        dest.writeString(this.geolocDevice);
    }

    protected Dispositiva(Parcel in) {
        this.tipoCanale = in.readString();
        this.descrizioneCompleta = in.readString();
        this.browser = in.readString();
        this.nomeDevice = in.readString();
        this.dataInserimento = in.readLong();
        this.modalitaGenerazioneOTPSW = in.readString();
        this.geolocDevice = in.readString();
    }

    public static final Creator<Dispositiva> CREATOR = new Creator<Dispositiva>() {
        @Override
        public Dispositiva createFromParcel(Parcel source) {
            return new Dispositiva(source);
        }

        @Override
        public Dispositiva[] newArray(int size) {
            return new Dispositiva[size];
        }
    };
}
