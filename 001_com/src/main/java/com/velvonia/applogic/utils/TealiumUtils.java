/*
 * Collects analytics data and sends it through TealiumHelper.trackEvent. The map keys come from
 * string resources read in initKeys. The constructor builds a default map once, holding the
 * session unique id and, when a context payload exists, the user's ABI code and user id; both
 * sending paths merge it into their event. Callers either pass feature, flow and step values to
 * attachTealiumFeatures, or store them with the setters and call trackEvent. As a Parcelable,
 * writeToParcel and the Parcel constructor must agree on field order.
 */
package com.velvonia.applogic.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.velvonia.R;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.session.SessionDataManager;

import java.util.HashMap;
import java.util.Map;

public class TealiumUtils implements Parcelable {

    /**
     * Event map keys, read from string resources by initKeys; the Parcel constructor restores them
     * from the parcel instead.
     */
    private String funzionalitaKey;
    private String flussoKey;
    private String stepKey;

    private String defaultSessionTokenKey;

    /**
     * Values sent by trackEvent; they start as empty strings and change only through the setters.
     */
    private String funzionalitaValue;
    private String flussoValue;
    private String stepValue;

    /**
     * Entries merged into every event; a snapshot of session data taken at construction and not
     * refreshed afterwards.
     */
    private Map<String, String> defaultData;

    public TealiumUtils(Context context) {
        // initKeys must run first: prepareDefaultData uses defaultSessionTokenKey as a map key,
        // which is still null before initKeys.
        initKeys(context);
        defaultData = prepareDefaultData(context);
        funzionalitaValue = "";
        flussoValue = "";
        stepValue = "";
    }


    public void setStepValue(String stepValue) {
        this.stepValue = stepValue;
    }

    public void setFunzionalitaValue(String funzionalitaValue) {
        this.funzionalitaValue = funzionalitaValue;
    }

    public void setFlussoValue(String flussoValue) {
        this.flussoValue = flussoValue;
    }

    private Map<String, String> prepareDefaultData(Context context) {
        DataBuilder dataBuilder = new DataBuilder().put(defaultSessionTokenKey, SessionDataManager.getInstance().getUniqueId());

        // Prefers the active context payload and falls back to the pending one; with neither, only
        // the session id entry is added.
        ContextPojoPayload contextPojoPayload = SessionDataManager.getInstance().getContextPayload() != null ? SessionDataManager.getInstance().getContextPayload() :
                SessionDataManager.getInstance().getPendingContextPayload();

        if (contextPojoPayload != null) {
            dataBuilder.put(context.getString(R.string.tealium_abi_key), contextPojoPayload.getUser().getAbiCode());
            dataBuilder.put(context.getString(R.string.tealium_bt_key), contextPojoPayload.getUser().getUserId());
        }

        return dataBuilder.build();
    }

    public void attachTealiumFeatures(String funzionalita, String flusso, String step) {
        Map<String, String> data = new HashMap<>();
        data.put(funzionalitaKey, funzionalita);
        data.put(flussoKey, flusso);
        data.put(stepKey, step);

        // Merged last, so a default entry overwrites a feature, flow or step entry that shares its
        // key.
        data.putAll(defaultData);
        TealiumHelper.trackEvent("Stack trace Tealium", data);
    }

    public void trackRequestError(String requestTypeName, String endPointName) {
        Map<String, String> data = new HashMap<>();
        // The request type and endpoint reuse the feature and flow keys; no step entry is put.
        data.put(funzionalitaKey, requestTypeName);
        data.put(flussoKey, endPointName);

        data.putAll(defaultData);
        TealiumHelper.trackEvent("SPECIAL_EVENTS", data);
    }

    public void trackEvent() {
        // Sends the values stored by the setters; any setter not yet called contributes an empty
        // string.
        attachTealiumFeatures(funzionalitaValue, flussoValue, stepValue);
    }

    public void initKeys(Context context) {
        defaultSessionTokenKey = context.getString(R.string.tealium_default_session_token);

        funzionalitaKey = context.getString(R.string.tealium_funzionalita_key);
        flussoKey = context.getString(R.string.tealium_flusso_key);
        stepKey = context.getString(R.string.tealium_step_key);
    }

    /**
     * Reads in the order writeToParcel writes: three keys, three values, then a count and that
     * many key/value pairs. defaultSessionTokenKey is not parcelled and stays null, and
     * defaultData stays null when the count is zero.
     */
    protected TealiumUtils(Parcel source) {
        funzionalitaKey = source.readString();
        flussoKey = source.readString();
        stepKey = source.readString();

        funzionalitaValue = source.readString();
        flussoValue = source.readString();
        stepValue = source.readString();

        int dataSize = source.readInt();
        if (dataSize > 0) {
            defaultData = new HashMap<>(dataSize);
        }

        for (int i=0; i < dataSize; i++) {
            String key = source.readString();
            String value = source.readString();

            defaultData.put(key, value);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.funzionalitaKey);
        dest.writeString(this.flussoKey);
        dest.writeString(this.stepKey);

        dest.writeString(this.funzionalitaValue);
        dest.writeString(this.flussoValue);
        dest.writeString(this.stepValue);

        // The count and entries are written only when defaultData is not null.
        if (defaultData != null) {
            dest.writeInt(defaultData.size());

            for (Map.Entry<String, String> entry: defaultData.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
    }

    public static final Creator<TealiumUtils> CREATOR = new Creator<TealiumUtils>() {
        @Override
        public TealiumUtils createFromParcel(Parcel in) {
            return new TealiumUtils(in);
        }

        @Override
        public TealiumUtils[] newArray(int size) {
            return new TealiumUtils[size];
        }
    };

    /**
     * Chainable map builder; build returns the builder's own map rather than a copy, so later put
     * calls still change it.
     */
    public static class DataBuilder {

        private Map<String, String> data;

        public DataBuilder() {
            data = new HashMap<>();
        }

        public DataBuilder put(String key, String value) {
            data.put(key, value);
            return this;
        }

        public Map<String, String> build() {
            return data;
        }
    }
}
