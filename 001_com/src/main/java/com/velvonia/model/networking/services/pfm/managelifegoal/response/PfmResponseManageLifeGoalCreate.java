/*
 * Gives create responses their own type. It adds no fields, and its writeToParcel only calls the
 * parent, so its parcel layout matches PfmResponseManageLifeGoal's.
 */
package com.velvonia.model.networking.services.pfm.managelifegoal.response;

import android.os.Parcel;

public class PfmResponseManageLifeGoalCreate extends PfmResponseManageLifeGoal {

    public PfmResponseManageLifeGoalCreate() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected PfmResponseManageLifeGoalCreate(Parcel in) {
        super(in);
    }

    /**
     * Android looks up CREATOR on the class written into the parcel, so without this field a
     * parcelled instance of this type could not be rebuilt.
     */
    public static final Creator<PfmResponseManageLifeGoalCreate> CREATOR = new Creator<PfmResponseManageLifeGoalCreate>() {
        @Override
        public PfmResponseManageLifeGoalCreate createFromParcel(Parcel source) {
            return new PfmResponseManageLifeGoalCreate(source);
        }

        @Override
        public PfmResponseManageLifeGoalCreate[] newArray(int size) {
            return new PfmResponseManageLifeGoalCreate[size];
        }
    };
}
