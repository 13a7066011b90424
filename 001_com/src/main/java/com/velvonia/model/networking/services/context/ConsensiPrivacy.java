/*
 * Carries a list of ConsensoPrivacy entries under the JSON key listaConsensiPrivacy and parcels
 * them as a typed list, so each element is written by ConsensoPrivacy's own writeToParcel and
 * rebuilt by its CREATOR.
 */
package com.velvonia.model.networking.services.context;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "listaConsensiPrivacy"
})
public class ConsensiPrivacy implements Parcelable {

    @JsonProperty("listaConsensiPrivacy")
    private List<ConsensoPrivacy> listaConsensiPrivacy = null;

    /**
     * @return The listaConsensiPrivacy
     */
    @JsonProperty("listaConsensiPrivacy")
    public List<ConsensoPrivacy> getListaConsensiPrivacy() {
        return listaConsensiPrivacy;
    }

    /**
     * @param listaConsensiPrivacy The listaConsensiPrivacy
     */
    @JsonProperty("listaConsensiPrivacy")
    public void setListaConsensiPrivacy(List<ConsensoPrivacy> listaConsensiPrivacy) {
        this.listaConsensiPrivacy = listaConsensiPrivacy;
    }

    public static final Creator<ConsensiPrivacy> CREATOR = new Creator<ConsensiPrivacy>() {
        @Override
        public ConsensiPrivacy createFromParcel(Parcel in) {
            return new ConsensiPrivacy(in);
        }

        @Override
        public ConsensiPrivacy[] newArray(int size) {
            return new ConsensiPrivacy[size];
        }
    };
    public ConsensiPrivacy(){}

    protected ConsensiPrivacy(Parcel in) {
        // Pairs with writeTypedList: a null list comes back as null, otherwise each element is
        // rebuilt through ConsensoPrivacy.CREATOR in the order written.
        listaConsensiPrivacy = in.createTypedArrayList(ConsensoPrivacy.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(listaConsensiPrivacy);
    }
}
