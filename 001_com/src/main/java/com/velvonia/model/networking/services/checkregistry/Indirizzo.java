package com.velvonia.model.networking.services.checkregistry;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The address of a person found by checkregistry. The app reads no field of it: it hands the
 * address on, unchanged, to the transfer that names that person as the effective payer, so every
 * key of the answer is kept and written back as it came.
 */
public class Indirizzo implements Parcelable {

    private final Map<String, Object> properties = new LinkedHashMap<>();

    public Indirizzo() {
    }

    protected Indirizzo(Parcel in) {
        in.readMap(properties, Indirizzo.class.getClassLoader());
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

    public static final Creator<Indirizzo> CREATOR = new Creator<Indirizzo>() {
        @Override
        public Indirizzo createFromParcel(Parcel in) {
            return new Indirizzo(in);
        }

        @Override
        public Indirizzo[] newArray(int size) {
            return new Indirizzo[size];
        }
    };
}
