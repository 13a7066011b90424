/*
 * Wraps the list of per-card entries from the reply and picks out the virtual cards linked to one
 * card number. Each VirtualCardListO is matched by its pan field, and a match hands back that
 * entry's virtualCardList. The list is parcelled as a typed list through VirtualCardListO.CREATOR.
 */
package com.velvonia.model.networking.services.getcardlistvirtuali.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetCardListVirtualiPayload implements Parcelable {

    @JsonProperty("virtualCardListO")
    private List<VirtualCardListO> virtualCardListO;


    /**
     * The list starts empty so lookups work before any JSON is applied. A JSON null can still
     * replace it with null.
     */
    public ResponseGetCardListVirtualiPayload() {
        this.virtualCardListO = new ArrayList<>();
    }

    protected ResponseGetCardListVirtualiPayload(Parcel in) {
        // writeTypedList records a null list as -1, and createTypedArrayList turns that back into
        // null.
        this.virtualCardListO = in.createTypedArrayList(VirtualCardListO.CREATOR);
    }

    @JsonProperty("virtualCardListO")
    public List<VirtualCardListO> getVirtualCardListO() {
        return virtualCardListO;
    }

    @JsonProperty("virtualCardListO")
    public void setVirtualCardListO(List<VirtualCardListO> virtualCardListO) {
        this.virtualCardListO = virtualCardListO;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.virtualCardListO);
    }

    public static final Creator<ResponseGetCardListVirtualiPayload> CREATOR = new Creator<ResponseGetCardListVirtualiPayload>() {
        @Override
        public ResponseGetCardListVirtualiPayload createFromParcel(Parcel in) {
            return new ResponseGetCardListVirtualiPayload(in);
        }

        @Override
        public ResponseGetCardListVirtualiPayload[] newArray(int size) {
            return new ResponseGetCardListVirtualiPayload[size];
        }
    };

    /**
     * Returns the virtual cards of the first entry whose pan equals the argument, ignoring case.
     * For example, with entries "ab12" and "AB12", a call with "Ab12" gets the first entry's list.
     * That list is the entry's own object, not a copy, and it is null if that entry's list was set
     * to null. A null list, no match or a null argument each give a new empty list. Entries with a
     * null pan are skipped.
     */
    public List<VirtualCard> getRightVirtualCardList(String pan) {
        if (this.virtualCardListO == null) {
            return new ArrayList<>();
        }
        for (VirtualCardListO virtualCardListO: this.virtualCardListO) {
            if (virtualCardListO.getPan() != null && virtualCardListO.getPan().equalsIgnoreCase(pan)) {
                return virtualCardListO.getVirtualCardList();
            }
        }
        return new ArrayList<>();
    }
}
