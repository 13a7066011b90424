package com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The products of the customer with their settings (nickname, defaults, statements), under
 * "payload". It is cached for the session and passed to the settings screen as a Parcelable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PrelievoStrutturaImpostazioneProdottiPojo implements Parcelable {

    @JsonProperty("payload")
    private Payload payload;

    public PrelievoStrutturaImpostazioneProdottiPojo() {
    }

    @JsonProperty("payload")
    public Payload getPayload() {
        return payload;
    }

    /**
     * True when the reply carries a list of products.
     */
    public static boolean isSafeAccessPayload(PrelievoStrutturaImpostazioneProdottiPojo pojo) {
        return pojo != null && pojo.payload != null && pojo.payload.rapporti != null;
    }

    /**
     * The settings of the product with the given id, looked up among the products and the ones
     * associated with them; null when there is none.
     */
    public static Value findRapportoById(String id, PrelievoStrutturaImpostazioneProdottiPojo pojo) {
        if (id == null || !isSafeAccessPayload(pojo)) {
            return null;
        }
        for (Rapporto rapporto : pojo.payload.rapporti) {
            Value value = rapporto != null ? rapporto.getValue() : null;
            if (value == null) {
                continue;
            }
            if (id.equals(value.getId())) {
                return value;
            }
            if (value.getRapportiAssociati() != null) {
                for (Rapporto associato : value.getRapportiAssociati()) {
                    if (associato != null && associato.getValue() != null && id.equals(associato.getValue().getId())) {
                        return associato.getValue();
                    }
                }
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.payload, flags);
    }

    protected PrelievoStrutturaImpostazioneProdottiPojo(Parcel in) {
        this.payload = in.readParcelable(Payload.class.getClassLoader());
    }

    public static final Creator<PrelievoStrutturaImpostazioneProdottiPojo> CREATOR = new Creator<PrelievoStrutturaImpostazioneProdottiPojo>() {
        @Override
        public PrelievoStrutturaImpostazioneProdottiPojo createFromParcel(Parcel source) {
            return new PrelievoStrutturaImpostazioneProdottiPojo(source);
        }

        @Override
        public PrelievoStrutturaImpostazioneProdottiPojo[] newArray(int size) {
            return new PrelievoStrutturaImpostazioneProdottiPojo[size];
        }
    };

    /**
     * The products of the customer.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Payload implements Parcelable {

        @JsonProperty("rapporti")
        private List<Rapporto> rapporti;

        public Payload() {
        }

        @JsonProperty("rapporti")
        public List<Rapporto> getRapporti() {
            return rapporti;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.rapporti);
        }

        protected Payload(Parcel in) {
            this.rapporti = in.createTypedArrayList(Rapporto.CREATOR);
        }

        public static final Creator<Payload> CREATOR = new Creator<Payload>() {
            @Override
            public Payload createFromParcel(Parcel source) {
                return new Payload(source);
            }

            @Override
            public Payload[] newArray(int size) {
                return new Payload[size];
            }
        };
    }
}
