/*
 * Holds the device's security settings as string flags mapped from JSON. It is Parcelable, so the
 * parsed object can be passed between Android components. Each isXxxEnabled method reads one flag
 * through isEnabled, which counts a setting as on only when it is exactly "1". The Parcel
 * constructor must read the five fields in the same order that writeToParcel writes them: touchId,
 * dispositive, push, ricordamiAttivo, fastLogin.
 */
package com.velvonia.model.networking.services.statoimpostazionidevice;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseStatoImpostazioniDevicePayloadSec implements Parcelable {


    /**
     * touchId
     * <p>
     */
    @JsonProperty("touchId")
    private String touchId;
    /**
     * dispositive
     * <p>
     */
    @JsonProperty("dispositive")
    private String dispositive;
    /**
     * push
     * <p>
     */
    @JsonProperty("push")
    private String push;
    /**
     * ricordamiAttivo
     * <p>
     */
    @JsonProperty("ricordamiAttivo")
    private String ricordamiAttivo;
    /**
     * fast login
     *
     * */
    @JsonProperty("fastLogin")
    private String fastLogin;

    /**
     * touchId
     * <p>
     *
     * @return The touchId
     */
    @JsonProperty("touchId")
    public String getTouchId() {
        return touchId;
    }

    /**
     * touchId
     * <p>
     *
     * @param touchId The touchId
     */
    @JsonProperty("touchId")
    public void setTouchId(String touchId) {
        this.touchId = touchId;
    }

    /**
     * dispositive
     * <p>
     *
     * @return The dispositive
     */
    @JsonProperty("dispositive")
    public String getDispositive() {
        return dispositive;
    }

    /**
     * dispositive
     * <p>
     *
     * @param dispositive The dispositive
     */
    @JsonProperty("dispositive")
    public void setDispositive(String dispositive) {
        this.dispositive = dispositive;
    }

    /**
     * push
     * <p>
     *
     * @return The push
     */
    @JsonProperty("push")
    public String getPush() {
        return push;
    }

    /**
     * push
     * <p>
     *
     * @param push The push
     */
    @JsonProperty("push")
    public void setPush(String push) {
        this.push = push;
    }

    /**
     * ricordamiAttivo
     * <p>
     *
     * @return The ricordamiAttivo
     */
    @JsonProperty("ricordamiAttivo")
    public String getRicordamiAttivo() {
        return ricordamiAttivo;
    }

    /**
     * ricordamiAttivo
     * <p>
     *
     * @param ricordamiAttivo The ricordamiAttivo
     */
    @JsonProperty("ricordamiAttivo")
    public void setRicordamiAttivo(String ricordamiAttivo) {
        this.ricordamiAttivo = ricordamiAttivo;
    }

    /**
     * Strict match on the string "1": null, "0", "true" and " 1" all give false.
     */
    private boolean isEnabled(String setting) {
        return "1".equals(setting);
    }

    public boolean isPushEnabled() {
        return isEnabled(push);
    }

    public boolean isDispositiveEnabled() {
        return isEnabled(dispositive);
    }

    public boolean isTouchIdEnabled() {
        return isEnabled(touchId);
    }

    public boolean isRicordamiEnabled() {
        return isEnabled(ricordamiAttivo);
    }

    public boolean isFastLoginEnabled() {
        return isEnabled(fastLogin);
    }

    /**
     * Jackson binds "fastLogin" through the annotated field. These accessors share that property
     * name by bean convention, so they need no annotation of their own.
     */
    public String getFastLogin() {
        return fastLogin;
    }

    public void setFastLogin(String fastLogin) {
        this.fastLogin = fastLogin;
    }

    /**
     * Zero because no file descriptors are written to the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the Parcel layout. A new field has to be appended here and read at the
     * same position in the Parcel constructor, or every later field is read into the wrong member.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.touchId);
        dest.writeString(this.dispositive);
        dest.writeString(this.push);
        dest.writeString(this.ricordamiAttivo);
        dest.writeString(this.fastLogin);
    }

    /**
     * Jackson needs a no-argument constructor, and Java supplies none implicitly once the Parcel
     * constructor is declared.
     */
    public ResponseStatoImpostazioniDevicePayloadSec() {
    }

    protected ResponseStatoImpostazioniDevicePayloadSec(Parcel in) {
        this.touchId = in.readString();
        this.dispositive = in.readString();
        this.push = in.readString();
        this.ricordamiAttivo = in.readString();
        this.fastLogin = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances from a
     * Parcel, and newArray supplies typed arrays of the requested size.
     */
    public static final Creator<ResponseStatoImpostazioniDevicePayloadSec> CREATOR = new Creator<ResponseStatoImpostazioniDevicePayloadSec>() {
        @Override
        public ResponseStatoImpostazioniDevicePayloadSec createFromParcel(Parcel source) {
            return new ResponseStatoImpostazioniDevicePayloadSec(source);
        }

        @Override
        public ResponseStatoImpostazioniDevicePayloadSec[] newArray(int size) {
            return new ResponseStatoImpostazioniDevicePayloadSec[size];
        }
    };
}
