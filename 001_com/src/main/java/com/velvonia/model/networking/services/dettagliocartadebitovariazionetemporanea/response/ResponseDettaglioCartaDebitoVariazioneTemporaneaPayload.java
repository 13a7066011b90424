/*
 * Wraps the single group object found under the JSON key massimaliDebito, between the top-level
 * response and the four items. Jackson fills it through the setter, and it parcels the group as
 * one nested Parcelable. A missing key leaves the group null, which is written and read back as
 * null.
 */
package com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseDettaglioCartaDebitoVariazioneTemporaneaPayload implements Parcelable{


    @JsonProperty("massimaliDebito")
    private MassimaleCartaDebito massimaliDebito;

    public ResponseDettaglioCartaDebitoVariazioneTemporaneaPayload() {
    }

    /**
     * Reads back the one nested group written by writeToParcel, using the group class's loader to
     * resolve it.
     */
    protected ResponseDettaglioCartaDebitoVariazioneTemporaneaPayload(Parcel in) {
        this.massimaliDebito = in.readParcelable(MassimaleCartaDebito.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.massimaliDebito, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Factory required by Parcelable: createFromParcel delegates to the protected constructor, and
     * newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<ResponseDettaglioCartaDebitoVariazioneTemporaneaPayload> CREATOR = new Creator<ResponseDettaglioCartaDebitoVariazioneTemporaneaPayload>() {
        @Override
        public ResponseDettaglioCartaDebitoVariazioneTemporaneaPayload createFromParcel(Parcel in) {
            return new ResponseDettaglioCartaDebitoVariazioneTemporaneaPayload(in);
        }

        @Override
        public ResponseDettaglioCartaDebitoVariazioneTemporaneaPayload[] newArray(int size) {
            return new ResponseDettaglioCartaDebitoVariazioneTemporaneaPayload[size];
        }
    };

    @JsonProperty("massimaliDebito")
    public MassimaleCartaDebito getMassimaliDebito() {
        return massimaliDebito;
    }

    @JsonProperty("massimaliDebito")
    public void setMassimaliDebito(MassimaleCartaDebito massimaliDebito) {
        this.massimaliDebito = massimaliDebito;
    }

}
