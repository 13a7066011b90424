package com.velvonia.model.networking.services.context;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A profiling of the customer in the context's personal data. No field of it is read; its keys are
 * kept as they came, so that they survive a Parcel.
 */
public class Profilature implements Parcelable {

    private final Map<String, Object> properties = new LinkedHashMap<>();

    public Profilature() {
    }

    protected Profilature(Parcel in) {
        in.readMap(properties, Profilature.class.getClassLoader());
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

    public static final Creator<Profilature> CREATOR = new Creator<Profilature>() {
        @Override
        public Profilature createFromParcel(Parcel in) {
            return new Profilature(in);
        }

        @Override
        public Profilature[] newArray(int size) {
            return new Profilature[size];
        }
    };
}
