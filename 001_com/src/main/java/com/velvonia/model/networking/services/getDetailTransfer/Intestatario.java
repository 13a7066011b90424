package com.velvonia.model.networking.services.getDetailTransfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A holder of an account in the detail of a transfer. The app reads no field of it, so its keys
 * are kept as they came; it travels in a Parcel with the detail.
 */
public class Intestatario implements Parcelable {

    private final Map<String, Object> properties = new LinkedHashMap<>();

    public Intestatario() {
    }

    protected Intestatario(Parcel in) {
        in.readMap(properties, Intestatario.class.getClassLoader());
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

    public static final Creator<Intestatario> CREATOR = new Creator<Intestatario>() {
        @Override
        public Intestatario createFromParcel(Parcel in) {
            return new Intestatario(in);
        }

        @Override
        public Intestatario[] newArray(int size) {
            return new Intestatario[size];
        }
    };
}
