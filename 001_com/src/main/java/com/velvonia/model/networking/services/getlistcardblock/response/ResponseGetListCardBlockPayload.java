/*
 * Carries the response's list of CardBlock and makes it Parcelable. writeToParcel writes the list
 * with a length prefix, each card through CardBlock.writeToParcel. The Parcel constructor rebuilds
 * the list through CardBlock.CREATOR, so the list is the only data that goes into the Parcel.
 */
package com.velvonia.model.networking.services.getlistcardblock.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetListCardBlockPayload implements Parcelable {

    /**
     * Starts empty, so a reply without listaCarte yields an empty list, unless the setter is
     * called with null.
     */
    @JsonProperty("listaCarte")
    private List<CardBlock> listaCarte = new ArrayList<>();

    public ResponseGetListCardBlockPayload() {
    }

    /**
     * @return The listaCarte
     */
    @JsonProperty("listaCarte")
    public List<CardBlock> getListaCarte() {
        return listaCarte;
    }

    /**
     * @param listaCarte The listaCarte
     */
    @JsonProperty("listaCarte")
    public void setListaCarte(List<CardBlock> listaCarte) {
        this.listaCarte = listaCarte;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written with length -1 and comes back as null, not as an empty list.
        dest.writeTypedList(this.listaCarte);
    }

    protected ResponseGetListCardBlockPayload(Parcel in) {
        // Each card is rebuilt in the order it was written, through CardBlock's Parcel
        // constructor.
        this.listaCarte = in.createTypedArrayList(CardBlock.CREATOR);
    }

    public static final Parcelable.Creator<ResponseGetListCardBlockPayload> CREATOR = new Parcelable.Creator<ResponseGetListCardBlockPayload>() {
        @Override
        public ResponseGetListCardBlockPayload createFromParcel(Parcel source) {
            return new ResponseGetListCardBlockPayload(source);
        }

        @Override
        public ResponseGetListCardBlockPayload[] newArray(int size) {
            return new ResponseGetListCardBlockPayload[size];
        }
    };
}
