/*
 * Error type for manage-life-goal calls. Each constructor only forwards to ErrorNetwork, so the
 * message, code and Parcel handling all come from that class.
 */
package com.velvonia.model.networking.services.pfm.managelifegoal.response;

import android.os.Parcel;

import com.velvonia.model.networking.services.ErrorNetwork;

public class PfmManageLifeGoalErrorNetwork extends ErrorNetwork {

    public PfmManageLifeGoalErrorNetwork() {
        super();
    }
    public PfmManageLifeGoalErrorNetwork(String message) {
        super(message);
    }
    public PfmManageLifeGoalErrorNetwork(int code, String message) {
        super(code, message);
    }
    public PfmManageLifeGoalErrorNetwork(Parcel in) {
        super(in);
    }
}
