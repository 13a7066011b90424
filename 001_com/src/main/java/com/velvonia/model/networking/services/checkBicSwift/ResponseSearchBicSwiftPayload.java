/*
 * Payload of the BIC/SWIFT search response. Jackson fills bicSwifts from the "listaBicSwift" JSON
 * array and turns each element into a BicSwift. BicSwift also implements Android's Parcelable, so
 * one match can be put in a Bundle or Intent and rebuilt on the other side. writeToParcel and the
 * Parcel constructor have to keep the same field order.
 */
package com.velvonia.model.networking.services.checkBicSwift;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseSearchBicSwiftPayload {

    /**
     * This is null when the response has no "listaBicSwift" key, and an empty list when the array
     * is empty.
     */
    @JsonProperty("listaBicSwift")
    private List<BicSwift> bicSwifts;

    @JsonProperty("updatedServiceProfile")
    private Object updatedServiceProfile;

    public List<BicSwift> getBicSwifts() {
        return bicSwifts;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class BicSwift implements Parcelable {

        @JsonProperty("codiceBic")
        private String codiceBic;

        @JsonProperty("denominazione")
        private String denominazione;

        @JsonProperty("localita")
        private String localita;

        @JsonProperty("paese")
        private String paese;

        @JsonProperty("codiceFiliale")
        private String codiceFiliale;

        @JsonProperty("codiceBic")
        public String getCodiceBic() {
            return codiceBic;
        }

        @JsonProperty("codiceBic")
        public void setCodiceBic(String codiceBic) {
            this.codiceBic = codiceBic;
        }

        @JsonProperty("denominazione")
        public String getDenominazione() {
            return denominazione;
        }

        @JsonProperty("denominazione")
        public void setDenominazione(String denominazione) {
            this.denominazione = denominazione;
        }

        @JsonProperty("localita")
        public String getLocalita() {
            return localita;
        }

        @JsonProperty("localita")
        public void setLocalita(String localita) {
            this.localita = localita;
        }

        @JsonProperty("paese")
        public String getPaese() {
            return paese;
        }

        @JsonProperty("paese")
        public void setPaese(String paese) {
            this.paese = paese;
        }

        @JsonProperty("codiceFiliale")
        public String getCodiceFiliale() {
            return codiceFiliale;
        }

        @JsonProperty("codiceFiliale")
        public void setCodiceFiliale(String codiceFiliale) {
            this.codiceFiliale = codiceFiliale;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the Parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.codiceBic);
            dest.writeString(this.denominazione);
            dest.writeString(this.localita);
            dest.writeString(this.paese);
            dest.writeString(this.codiceFiliale);
        }

        /**
         * Jackson needs this no-argument constructor to create each list entry before it calls the
         * setters.
         */
        public BicSwift() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel wrote them. A null string written
         * with writeString comes back as null from readString, so null fields survive the round
         * trip.
         */
        protected BicSwift(Parcel in) {
            this.codiceBic = in.readString();
            this.denominazione = in.readString();
            this.localita = in.readString();
            this.paese = in.readString();
            this.codiceFiliale = in.readString();
        }

        /**
         * Android looks up this static CREATOR field by name to rebuild BicSwift instances from a
         * Parcel.
         */
        public static final Parcelable.Creator<BicSwift> CREATOR = new Parcelable.Creator<BicSwift>() {
            @Override
            public BicSwift createFromParcel(Parcel source) {
                return new BicSwift(source);
            }

            @Override
            public BicSwift[] newArray(int size) {
                // Only allocates the array; every slot starts out null.
                return new BicSwift[size];
            }
        };
    }
}
