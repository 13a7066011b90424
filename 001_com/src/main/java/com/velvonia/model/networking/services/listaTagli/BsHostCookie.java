package com.velvonia.model.networking.services.listaTagli;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The session cookie of the mobile operator's host, which the amounts list hands out and the
 * simulation and the execution of the top-up send back. The app reads no field of it, so every key
 * is kept as it came; it travels in a Parcel and in the saved top-up settings.
 */
public class BsHostCookie implements Parcelable, Serializable {

    private final Map<String, Object> properties = new LinkedHashMap<>();

    public BsHostCookie() {
    }

    protected BsHostCookie(Parcel in) {
        in.readMap(properties, BsHostCookie.class.getClassLoader());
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

    public static final Creator<BsHostCookie> CREATOR = new Creator<BsHostCookie>() {
        @Override
        public BsHostCookie createFromParcel(Parcel in) {
            return new BsHostCookie(in);
        }

        @Override
        public BsHostCookie[] newArray(int size) {
            return new BsHostCookie[size];
        }
    };
}
