/*
 * Subclass of ErrorNetwork holding nothing extra; whatever message, numeric id or Parcel is
 * supplied goes unchanged to the parent, and the default constructor relies on the parent's
 * no-argument one.
 */
package com.velvonia.model.networking.services.nfc.errors;

import android.os.Parcel;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ModifyHceCardsSimulationErrorNetwork extends ErrorNetwork {


    public ModifyHceCardsSimulationErrorNetwork() {
    }

    public ModifyHceCardsSimulationErrorNetwork(String message) {
        super(message);
    }

    public ModifyHceCardsSimulationErrorNetwork(int idError, String message) {
        super(idError, message);
    }

    public ModifyHceCardsSimulationErrorNetwork(Parcel in) {
        super(in);
    }

}
