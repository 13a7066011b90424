/*
 * Gives deposit responses their own type. It adds no fields, and its writeToParcel only calls the
 * parent, so its parcel layout matches PfmResponseManageLifeGoal's.
 */
package com.velvonia.model.networking.services.pfm.managelifegoal.response;

import android.os.Parcel;

public class PfmResponseManageLifeGoalDeposit extends PfmResponseManageLifeGoal {
    public PfmResponseManageLifeGoalDeposit() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected PfmResponseManageLifeGoalDeposit(Parcel in) {
        super(in);
    }

    /**
     * Android looks up CREATOR on the class written into the parcel, so without this field a
     * parcelled instance of this type could not be rebuilt as this subclass.
     */
    public static final Creator<PfmResponseManageLifeGoalDeposit> CREATOR = new Creator<PfmResponseManageLifeGoalDeposit>() {
        @Override
        public PfmResponseManageLifeGoalDeposit createFromParcel(Parcel source) {
            return new PfmResponseManageLifeGoalDeposit(source);
        }

        @Override
        public PfmResponseManageLifeGoalDeposit[] newArray(int size) {
            return new PfmResponseManageLifeGoalDeposit[size];
        }
    };
}
