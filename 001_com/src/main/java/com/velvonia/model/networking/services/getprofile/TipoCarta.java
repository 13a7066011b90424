package com.velvonia.model.networking.services.getprofile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The card type of a card of the alert profile. No field of it is read, so its keys are kept as
 * they came; it travels in a Parcel with the card.
 */
public class TipoCarta implements Parcelable {

    private final Map<String, Object> properties = new LinkedHashMap<>();

    public TipoCarta() {
    }

    protected TipoCarta(Parcel in) {
        in.readMap(properties, TipoCarta.class.getClassLoader());
    }

    @JsonAnyGetter
    public Map<String, Object> getProperties() {
        return properties;
    }

    @JsonAnySetter
    public void setProperty(String key, Object value) {
        properties.put(key, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(properties);
    }

    public static final Creator<TipoCarta> CREATOR = new Creator<TipoCarta>() {
        @Override
        public TipoCarta createFromParcel(Parcel in) {
            return new TipoCarta(in);
        }

        @Override
        public TipoCarta[] newArray(int size) {
            return new TipoCarta[size];
        }
    };
}
