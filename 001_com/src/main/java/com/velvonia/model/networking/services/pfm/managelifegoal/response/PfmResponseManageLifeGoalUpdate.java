/*
 * Gives update responses their own type. It adds no fields, and its writeToParcel only calls the
 * parent, so its parcel layout matches PfmResponseManageLifeGoal's.
 */
package com.velvonia.model.networking.services.pfm.managelifegoal.response;

import android.os.Parcel;

public class PfmResponseManageLifeGoalUpdate extends PfmResponseManageLifeGoal {

    public PfmResponseManageLifeGoalUpdate() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected PfmResponseManageLifeGoalUpdate(Parcel in) {
        super(in);
    }

    /**
     * Android looks up CREATOR on the class written into the parcel, so without this field a
     * parcelled instance of this type could not be rebuilt.
     */
    public static final Creator<PfmResponseManageLifeGoalUpdate> CREATOR = new Creator<PfmResponseManageLifeGoalUpdate>() {
        @Override
        public PfmResponseManageLifeGoalUpdate createFromParcel(Parcel source) {
            return new PfmResponseManageLifeGoalUpdate(source);
        }

        @Override
        public PfmResponseManageLifeGoalUpdate[] newArray(int size) {
            return new PfmResponseManageLifeGoalUpdate[size];
        }
    };
}
