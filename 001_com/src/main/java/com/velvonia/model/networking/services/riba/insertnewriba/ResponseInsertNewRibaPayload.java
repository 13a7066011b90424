/*
 * Result of inserting a riba: the RibaItem plus id, totals, operation key and execution and
 * revocability times. Jackson fills it from the decrypted JSON, and Parcelable lets Android pass
 * it through Bundles or Intents. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.velvonia.model.networking.services.riba.insertnewriba;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.riba.RibaItem;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseInsertNewRibaPayload implements Parcelable {

    /**
     * Defaults to an empty RibaItem, so JSON without ribaItem still yields a non-null item. Parcel
     * restoration returns whatever was written, including null.
     */
    @JsonProperty("ribaItem")
    private RibaItem ribaItem = new RibaItem();

    @JsonProperty("id")
    private String id;

    @JsonProperty("semaforo")
    private String semaforo;

    @JsonProperty("saldoResiduo")
    private String saldoResiduo;

    @JsonProperty("importoTotale")
    private float importoTotale;

    @JsonProperty("commissioniTotale")
    private float commissioniTotale;

    @JsonProperty("chiaveOperazione")
    private String chiaveOperazione;

    @JsonProperty("noticeUniqueId")
    private String noticeUniqueId;

    @JsonProperty("oraEsecuzione")
    private String oraEsecuzione;

    @JsonProperty("oraRevocabilita")
    private String oraRevocabilita;

    @JsonProperty("dataEsecuzione")
    private long dataEsecuzione;

    @JsonProperty("dataRevocabilita")
    private long dataRevocabilita;

    public ResponseInsertNewRibaPayload() {
    }

    /**
     * Reads all twelve fields in writeToParcel's order. A new field must take the same position in
     * both methods, otherwise every later field is read from the wrong slot.
     */
    protected ResponseInsertNewRibaPayload(Parcel in) {
        // The RibaItem class loader is required because readParcelable resolves the item's Creator
        // from its stored class name.
        ribaItem = in.readParcelable(RibaItem.class.getClassLoader());
        id = in.readString();
        semaforo = in.readString();
        saldoResiduo = in.readString();
        importoTotale = in.readFloat();
        commissioniTotale = in.readFloat();
        chiaveOperazione = in.readString();
        noticeUniqueId = in.readString();
        oraEsecuzione = in.readString();
        oraRevocabilita = in.readString();
        dataEsecuzione = in.readLong();
        dataRevocabilita = in.readLong();
    }

    /**
     * Android uses this Creator to rebuild single instances and arrays from a Parcel; a Parcelable
     * cannot be unparcelled without it.
     */
    public static final Creator<ResponseInsertNewRibaPayload> CREATOR = new Creator<ResponseInsertNewRibaPayload>() {
        @Override
        public ResponseInsertNewRibaPayload createFromParcel(Parcel in) {
            return new ResponseInsertNewRibaPayload(in);
        }

        @Override
        public ResponseInsertNewRibaPayload[] newArray(int size) {
            return new ResponseInsertNewRibaPayload[size];
        }
    };

    public RibaItem getRibaItem() {
        return ribaItem;
    }

    public String getId() {
        return id;
    }

    public String getSemaforo() {
        return semaforo;
    }

    public String getSaldoResiduo() {
        return saldoResiduo;
    }

    public float getImportoTotale() {
        return importoTotale;
    }

    public float getCommissioniTotale() {
        return commissioniTotale;
    }

    public String getChiaveOperazione() {
        return chiaveOperazione;
    }

    public String getNoticeUniqueId() {
        return noticeUniqueId;
    }

    public String getOraEsecuzione() {
        return oraEsecuzione;
    }

    public String getOraRevocabilita() {
        return oraRevocabilita;
    }

    public long getDataEsecuzione() {
        return dataEsecuzione;
    }

    public long getDataRevocabilita() {
        return dataRevocabilita;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no special objects such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the item's class name ahead of its data, and the constructor's
        // readParcelable uses that name to find the Creator.
        dest.writeParcelable(ribaItem, 0);
        dest.writeString(id);
        dest.writeString(semaforo);
        dest.writeString(saldoResiduo);
        dest.writeFloat(importoTotale);
        dest.writeFloat(commissioniTotale);
        dest.writeString(chiaveOperazione);
        dest.writeString(noticeUniqueId);
        dest.writeString(oraEsecuzione);
        dest.writeString(oraRevocabilita);
        dest.writeLong(dataEsecuzione);
        dest.writeLong(dataRevocabilita);
    }
}
