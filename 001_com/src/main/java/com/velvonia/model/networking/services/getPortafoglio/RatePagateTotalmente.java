package com.velvonia.model.networking.services.getPortafoglio;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In the loan portfolio, an instalment paid in full. No field of it is read yet, so its keys are
 * kept as they came; it travels in a Parcel with the portfolio.
 */
public class RatePagateTotalmente implements Parcelable {

    private final Map<String, Object> properties = new LinkedHashMap<>();

    public RatePagateTotalmente() {
    }

    protected RatePagateTotalmente(Parcel in) {
        in.readMap(properties, RatePagateTotalmente.class.getClassLoader());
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

    public static final Creator<RatePagateTotalmente> CREATOR = new Creator<RatePagateTotalmente>() {
        @Override
        public RatePagateTotalmente createFromParcel(Parcel in) {
            return new RatePagateTotalmente(in);
        }

        @Override
        public RatePagateTotalmente[] newArray(int size) {
            return new RatePagateTotalmente[size];
        }
    };
}
