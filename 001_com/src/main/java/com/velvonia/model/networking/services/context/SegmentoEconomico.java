package com.velvonia.model.networking.services.context;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The economic segment of the customer in the context's personal data. No field of it is read; its
 * keys are kept as they came, so that they survive a Parcel.
 */
public class SegmentoEconomico implements Parcelable {

    private final Map<String, Object> properties = new LinkedHashMap<>();

    public SegmentoEconomico() {
    }

    protected SegmentoEconomico(Parcel in) {
        in.readMap(properties, SegmentoEconomico.class.getClassLoader());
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

    public static final Creator<SegmentoEconomico> CREATOR = new Creator<SegmentoEconomico>() {
        @Override
        public SegmentoEconomico createFromParcel(Parcel in) {
            return new SegmentoEconomico(in);
        }

        @Override
        public SegmentoEconomico[] newArray(int size) {
            return new SegmentoEconomico[size];
        }
    };
}
