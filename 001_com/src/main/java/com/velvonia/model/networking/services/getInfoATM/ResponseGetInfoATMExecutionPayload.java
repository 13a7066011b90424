package com.velvonia.model.networking.services.getInfoATM;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.Rapporto;

import java.util.List;

/**
 * The accounts the withdrawal at this ATM can be drawn on. The ATM screens hand it on in a Bundle.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetInfoATMExecutionPayload implements Parcelable {

    @JsonProperty("listaRapporti")
    private List<Rapporto> listaRapporti;

    public ResponseGetInfoATMExecutionPayload() {
    }

    protected ResponseGetInfoATMExecutionPayload(Parcel in) {
        listaRapporti = in.createTypedArrayList(Rapporto.CREATOR);
    }

    public List<Rapporto> getListaRapporti() {
        return listaRapporti;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(listaRapporti);
    }

    public static final Creator<ResponseGetInfoATMExecutionPayload> CREATOR = new Creator<ResponseGetInfoATMExecutionPayload>() {
        @Override
        public ResponseGetInfoATMExecutionPayload createFromParcel(Parcel in) {
            return new ResponseGetInfoATMExecutionPayload(in);
        }

        @Override
        public ResponseGetInfoATMExecutionPayload[] newArray(int size) {
            return new ResponseGetInfoATMExecutionPayload[size];
        }
    };
}
