/*
 * Response payload that wraps a single MassimaleCartaCredito under the key massimaleCartaCredito.
 * Jackson fills it, and it is parceled as one nested Parcelable, so the whole limit tree moves
 * with the parent response.
 */
package com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseDettaglioCartaCreditoVariazioneTemporaneaPayload implements Parcelable {
    @JsonProperty("massimaleCartaCredito")
    private MassimaleCartaCredito massimaleCartaCredito;

    public ResponseDettaglioCartaCreditoVariazioneTemporaneaPayload() { }

    protected ResponseDettaglioCartaCreditoVariazioneTemporaneaPayload(Parcel in) {
        // Reads the nested object with its own class loader, matching the single writeParcelable
        // call below. When the JSON lacked the key, the field is null and comes back as null.
        massimaleCartaCredito = in.readParcelable(MassimaleCartaCredito.class.getClassLoader());
    }

    /**
     * Public static CREATOR that Android uses, through the parent's readParcelable, to rebuild
     * this payload.
     */
    public static final Creator<ResponseDettaglioCartaCreditoVariazioneTemporaneaPayload> CREATOR = new Creator<ResponseDettaglioCartaCreditoVariazioneTemporaneaPayload>() {
        @Override
        public ResponseDettaglioCartaCreditoVariazioneTemporaneaPayload createFromParcel(Parcel in) {
            return new ResponseDettaglioCartaCreditoVariazioneTemporaneaPayload(in);
        }

        @Override
        public ResponseDettaglioCartaCreditoVariazioneTemporaneaPayload[] newArray(int size) {
            return new ResponseDettaglioCartaCreditoVariazioneTemporaneaPayload[size];
        }
    };

    @JsonProperty("massimaleCartaCredito")
    public MassimaleCartaCredito getMassimaleCartaCredito() {
        return massimaleCartaCredito;
    }

    @JsonProperty("massimaleCartaCredito")
    public void setMassimaleCartaCredito(MassimaleCartaCredito massimaleCartaCredito) {
        this.massimaleCartaCredito = massimaleCartaCredito;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Delegates to MassimaleCartaCredito.writeToParcel after a class-name header and forwards
        // flags unchanged.
        dest.writeParcelable(massimaleCartaCredito, flags);
    }
}
