/*
 * Carries an eligibility outcome made of a yes/no flag, an optional message and a drawable
 * resource id for an icon. It is Parcelable, so it can be passed between Android components.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;

import com.velvonia.R;

public class EligibilityState implements Parcelable {

    public static final String ELIGIBILITY_UNDEFINED_ERROR = "ELIGIBILITY_UNDEFINED_ERROR";

    /**
     * The defaults give a not-eligible state with no message and the negative-outcome icon. The
     * first two constructors keep that icon whatever isEligible is, so an eligible state built
     * with them still carries the negative icon unless setIconId or the three-argument constructor
     * supplies another.
     */
    private boolean isEligible = false;
    private String errorMessage = null;

    @DrawableRes
    private int iconId = R.drawable.icon_esito_negativo;

    public EligibilityState(boolean isEligible) {
        this.isEligible = isEligible;
    }

    public EligibilityState(boolean isEligible, String errorMessage) {
        this.isEligible = isEligible;
        this.errorMessage = errorMessage;
    }

    public EligibilityState(boolean isEligible, String errorMessage, @DrawableRes int iconId) {
        this.isEligible = isEligible;
        this.errorMessage = errorMessage;
        this.iconId = iconId;
    }

    public boolean isEligible() {
        return isEligible;
    }

    public void setEligible(boolean eligible) {
        isEligible = eligible;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The boolean travels as one byte, 1 or 0, followed by the message and then the icon id. The
     * Parcel constructor reads back in this same order and treats any nonzero byte as true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isEligible ? (byte) 1 : (byte) 0);
        dest.writeString(this.errorMessage);
        dest.writeInt(this.iconId);
    }

    protected EligibilityState(Parcel in) {
        this.isEligible = in.readByte() != 0;
        this.errorMessage = in.readString();
        this.iconId = in.readInt();
    }

    public static final Parcelable.Creator<EligibilityState> CREATOR = new Parcelable.Creator<EligibilityState>() {
        @Override
        public EligibilityState createFromParcel(Parcel source) {
            return new EligibilityState(source);
        }

        @Override
        public EligibilityState[] newArray(int size) {
            return new EligibilityState[size];
        }
    };
}
