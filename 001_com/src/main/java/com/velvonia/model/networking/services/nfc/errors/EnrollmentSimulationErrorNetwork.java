/*
 * Carries no data of its own beyond ErrorNetwork; the empty constructor implicitly calls the
 * parent's no-argument constructor, and the other three hand message, id and Parcel to super.
 */
package com.velvonia.model.networking.services.nfc.errors;

import android.os.Parcel;

import com.velvonia.model.networking.services.ErrorNetwork;

public class EnrollmentSimulationErrorNetwork extends ErrorNetwork {


    public EnrollmentSimulationErrorNetwork() {
    }

    public EnrollmentSimulationErrorNetwork(String message) {
        super(message);
    }

    public EnrollmentSimulationErrorNetwork(int idError, String message) {
        super(idError, message);
    }

    public EnrollmentSimulationErrorNetwork(Parcel in) {
        super(in);
    }

}
