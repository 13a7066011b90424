/*
 * Gives delete responses their own type. It adds no fields, and its writeToParcel only calls the
 * parent, so its parcel layout matches PfmResponseManageLifeGoal's.
 */
package com.velvonia.model.networking.services.pfm.managelifegoal.response;

import android.os.Parcel;

public class PfmResponseManageLifeGoalDelete extends PfmResponseManageLifeGoal {

    public PfmResponseManageLifeGoalDelete() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected PfmResponseManageLifeGoalDelete(Parcel in) {
        super(in);
    }

    /**
     * Android looks up CREATOR on the class written into the parcel, so without this field a
     * parcelled instance of this type could not be rebuilt.
     */
    public static final Creator<PfmResponseManageLifeGoalDelete> CREATOR = new Creator<PfmResponseManageLifeGoalDelete>() {
        @Override
        public PfmResponseManageLifeGoalDelete createFromParcel(Parcel source) {
            return new PfmResponseManageLifeGoalDelete(source);
        }

        @Override
        public PfmResponseManageLifeGoalDelete[] newArray(int size) {
            return new PfmResponseManageLifeGoalDelete[size];
        }
    };
}
