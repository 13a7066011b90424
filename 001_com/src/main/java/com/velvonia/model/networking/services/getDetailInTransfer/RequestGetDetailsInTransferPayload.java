/*
 * Request payload naming one operation by relationship id, resource code, operation date,
 * operation code and operation number. Jackson writes it as JSON in the listed property order,
 * skipping nulls. It also round-trips through a Parcel via the methods declared by the
 * detail-payload interface it implements.
 */
package com.velvonia.model.networking.services.getDetailInTransfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.getDetailsRevocable.ResponseDetailPayload;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idRapporto",
        "codiceRisorsa",
        "dataOperazione",
        "codiceOperazione",
        "numeroOperazione"
})
public class RequestGetDetailsInTransferPayload implements ResponseDetailPayload {

    @JsonProperty("idRapporto")
    private String idRapporto;
    @JsonProperty("codiceRisorsa")
    private String codiceRisorsa;
    // Kept as a boxed Long so it can be absent. A null date is dropped from JSON by NON_NULL and
    // survives parcelling through writeValue/readValue.
    @JsonProperty("dataOperazione")
    private Long dataOperazione;
    @JsonProperty("codiceOperazione")
    private String codiceOperazione;
    @JsonProperty("numeroOperazione")
    private String numeroOperazione;

    @JsonProperty("idRapporto")
    public String getIdRapporto() {
        return idRapporto;
    }

    @JsonProperty("idRapporto")
    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    @JsonProperty("codiceRisorsa")
    public String getCodiceRisorsa() {
        return codiceRisorsa;
    }

    @JsonProperty("codiceRisorsa")
    public void setCodiceRisorsa(String codiceRisorsa) {
        this.codiceRisorsa = codiceRisorsa;
    }

    @JsonProperty("dataOperazione")
    public Long getDataOperazione() {
        return dataOperazione;
    }

    @JsonProperty("dataOperazione")
    public void setDataOperazione(Long dataOperazione) {
        this.dataOperazione = dataOperazione;
    }

    @JsonProperty("codiceOperazione")
    public String getCodiceOperazione() {
        return codiceOperazione;
    }

    @JsonProperty("codiceOperazione")
    public void setCodiceOperazione(String codiceOperazione) {
        this.codiceOperazione = codiceOperazione;
    }

    @JsonProperty("numeroOperazione")
    public String getNumeroOperazione() {
        return numeroOperazione;
    }

    @JsonProperty("numeroOperazione")
    public void setNumeroOperazione(String numeroOperazione) {
        this.numeroOperazione = numeroOperazione;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idRapporto);
        dest.writeString(this.codiceRisorsa);
        // writeValue is used instead of writeLong because it writes a type tag first and so can
        // encode null. writeLong would throw on unboxing a null date.
        dest.writeValue(this.dataOperazione);
        dest.writeString(this.codiceOperazione);
        dest.writeString(this.numeroOperazione);
    }

    public RequestGetDetailsInTransferPayload() {
    }

    protected RequestGetDetailsInTransferPayload(Parcel in) {
        this.idRapporto = in.readString();
        this.codiceRisorsa = in.readString();
        // readValue returns Object, so the cast is needed. It yields null when null was written.
        this.dataOperazione = (Long) in.readValue(Long.class.getClassLoader());
        this.codiceOperazione = in.readString();
        this.numeroOperazione = in.readString();
    }

    // Android finds this CREATOR by name when unparcelling the payload, including when it is
    // passed as its interface type.
    public static final Parcelable.Creator<RequestGetDetailsInTransferPayload> CREATOR = new Parcelable.Creator<RequestGetDetailsInTransferPayload>() {
        @Override
        public RequestGetDetailsInTransferPayload createFromParcel(Parcel source) {
            return new RequestGetDetailsInTransferPayload(source);
        }

        @Override
        public RequestGetDetailsInTransferPayload[] newArray(int size) {
            return new RequestGetDetailsInTransferPayload[size];
        }
    };
}
