package com.velvonia.model.networking.services.detailF24;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The taxpayer data in the detail of a revocable F24. The revoke screens read no field of it, so
 * every key of the answer is kept as it came and travels with the detail in a Parcel.
 */
public class DatiContribuente implements Parcelable {

    private final Map<String, Object> properties = new LinkedHashMap<>();

    public DatiContribuente() {
    }

    protected DatiContribuente(Parcel in) {
        in.readMap(properties, DatiContribuente.class.getClassLoader());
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

    public static final Creator<DatiContribuente> CREATOR = new Creator<DatiContribuente>() {
        @Override
        public DatiContribuente createFromParcel(Parcel in) {
            return new DatiContribuente(in);
        }

        @Override
        public DatiContribuente[] newArray(int size) {
            return new DatiContribuente[size];
        }
    };
}
