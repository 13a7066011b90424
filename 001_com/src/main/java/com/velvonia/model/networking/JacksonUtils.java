package com.velvonia.model.networking;

import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.common.Telefono;

/**
 * Turns the Request classes into the JSON bodies the server expects and the server's answers (and
 * the JSON the app keeps in its settings) back into objects, through one shared Jackson mapper.
 * The mapper keeps Jackson's defaults, so the annotations on each class decide what is written and
 * whether unknown keys are skipped.
 * <p>
 * Nothing here throws: a value that cannot be written gives null, and a text that cannot be read
 * (or the text "null") gives null, which the callers test for and replace with their defaults.
 * The call sites use several names for the same reading and writing; they are all kept here.
 */
public class JacksonUtils {

    // Empty payload classes (RequestStatusRicordami's, for one) are written as {}.
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .addMixIn(Parcelable.class, ParcelableMixIn.class)
            .addMixIn(Telefono.class, TelefonoMixIn.class)
            .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);

    /**
     * Newer Android versions give Parcelable a default getStability(), which is no data of the
     * app's: without this Jackson would write it into the JSON of every Parcelable class, and the
     * classes that don't skip unknown keys would then refuse to read their own JSON back.
     */
    private interface ParcelableMixIn {
        @JsonIgnore
        int getStability();
    }

    /**
     * Telefono's isValid() checks the number; it is no field of the JSON, which Telefono doesn't
     * read back (the profile screens copy the customer's data through JSON, ObjectUtils.convert).
     */
    private interface TelefonoMixIn {
        @JsonIgnore
        boolean isValid();
    }

    private JacksonUtils() {
    }

    public static String toJson(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return MAPPER.readValue(json, type);
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            return null;
        }
    }

    public static <T> T fromJson(byte[] json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return MAPPER.readValue(json, type);
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            return null;
        }
    }

    /**
     * Converts an already-read JSON value (for example a Map) into type, as reading it from text
     * would; null when it does not fit.
     */
    public static <T> T convertValue(Object value, Class<T> type) {
        try {
            return MAPPER.convertValue(value, type);
        } catch (IllegalArgumentException e) {
            LogUtils.logThrowable(e);
            return null;
        }
    }

    // The other names the call sites use.

    public static String serialize(Object value) {
        return toJson(value);
    }

    public static String toJsonString(Object value) {
        return toJson(value);
    }

    public static <T> T readValue(byte[] json, Class<T> type) {
        return fromJson(json, type);
    }

    public static <T> T readCellulareValue(byte[] json, Class<T> type) {
        return fromJson(json, type);
    }

    public static <T> T fromBytes(byte[] json, Class<T> type) {
        return fromJson(json, type);
    }

    public static <T> T fromJsonBytes(byte[] json, Class<T> type) {
        return fromJson(json, type);
    }

    public static <T> T deserialize(byte[] json, Class<T> type) {
        return fromJson(json, type);
    }

    public static <T> T parseJson(byte[] json, Class<T> type) {
        return fromJson(json, type);
    }
}
