/*
 * Marks failures by type alone: no state is added to ErrorNetwork, and each constructor with
 * arguments forwards its message, error id or Parcel unchanged to the parent.
 */
package com.velvonia.model.networking.services.nfc.errors;

import android.os.Parcel;

import com.velvonia.model.networking.services.ErrorNetwork;

public class EnrollmentExecutionErrorNetwork extends ErrorNetwork {


    public EnrollmentExecutionErrorNetwork() {
    }

    public EnrollmentExecutionErrorNetwork(String message) {
        super(message);
    }

    public EnrollmentExecutionErrorNetwork(int idError, String message) {
        super(idError, message);
    }

    public EnrollmentExecutionErrorNetwork(Parcel in) {
        super(in);
    }

}
