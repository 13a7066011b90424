/*
 * Payload of the profile response, holding an operation id and the Avvisi tree, read by Jackson
 * and passed as a Parcelable. Three static helpers walk a ResponseSimulazioneInsertProfile down
 * through getPayload() and getAvvisi(). Each reports whether a deeper value can be read without
 * hitting null. NON_NULL leaves a null idOp or avvisi out of written JSON.
 */
package com.velvonia.model.networking.services.getprofile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.simulazioneinsertprofile.ResponseSimulazioneInsertProfile;

/**
 * Class relative to the response payload of getProfile.
 * This class is simply a POJO representing the payload of the JSON response of getProfile.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetProfilePayload implements Parcelable {

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("avvisi")
    private Avvisi avvisi;

    /**
     * Each && stops at the first null, so the result is true only when the response, its payload,
     * its Avvisi and the card list are all non-null; an empty card list still gives true.
     */
    public static boolean isSafeAccessCarte(ResponseSimulazioneInsertProfile responseSimulazioneInsertProfile) {
        return (responseSimulazioneInsertProfile != null) &&
                (responseSimulazioneInsertProfile.getPayload() != null) &&
                (responseSimulazioneInsertProfile.getPayload().getAvvisi() != null) &&
                (responseSimulazioneInsertProfile.getPayload().getAvvisi().getCarte() != null);
    }

    /**
     * Walks the same chain but ends at the phone number, so a response whose Avvisi has cards but
     * no phone number gives false here.
     */
    public static boolean isSafeAccessNumeroTelefono(ResponseSimulazioneInsertProfile responseSimulazioneInsertProfile) {
        return (responseSimulazioneInsertProfile != null) &&
                (responseSimulazioneInsertProfile.getPayload() != null) &&
                (responseSimulazioneInsertProfile.getPayload().getAvvisi() != null) &&
                (responseSimulazioneInsertProfile.getPayload().getAvvisi().getNumeroTelefono() != null);
    }

    /**
     * Performs the same walk as isSafeAccessNumeroTelefono with one more step, so it is true only
     * when the phone number also has a non-null Ots.
     */
    public static boolean isSafeAccessOts(ResponseSimulazioneInsertProfile responseSimulazioneInsertProfile) {
        return (responseSimulazioneInsertProfile != null) &&
                (responseSimulazioneInsertProfile.getPayload() != null) &&
                (responseSimulazioneInsertProfile.getPayload().getAvvisi() != null) &&
                (responseSimulazioneInsertProfile.getPayload().getAvvisi().getNumeroTelefono() != null) &&
                (responseSimulazioneInsertProfile.getPayload().getAvvisi().getNumeroTelefono().getOts() != null);
    }

    @JsonProperty("avvisi")
    public Avvisi getAvvisi() {
        return avvisi;
    }

    @JsonProperty("avvisi")
    public void setAvvisi(Avvisi avvisi) {
        this.avvisi = avvisi;
    }

    /**
     * These accessors carry no annotation, but the field's JsonProperty still binds the value to
     * the key idOp.
     */
    public String getIdOp() {
        return idOp;
    }

    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes idOp then avvisi, the same order in which the Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idOp);
        dest.writeParcelable(avvisi, flags);
    }

    public ResponseGetProfilePayload() {
    }

    protected ResponseGetProfilePayload(Parcel in) {
        idOp = in.readString();
        avvisi = in.readParcelable(Avvisi.class.getClassLoader());
    }

    public static final Creator<ResponseGetProfilePayload> CREATOR = new Creator<ResponseGetProfilePayload>() {
        @Override
        public ResponseGetProfilePayload createFromParcel(Parcel in) {
            return new ResponseGetProfilePayload(in);
        }

        @Override
        public ResponseGetProfilePayload[] newArray(int size) {
            return new ResponseGetProfilePayload[size];
        }
    };
}
