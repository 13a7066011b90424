/*
 * Same shape as ErrorNetwork under a different class name, so this failure can be matched by type;
 * each argument-taking constructor only calls the corresponding super constructor.
 */
package com.velvonia.model.networking.services.nfc.errors;

import android.os.Parcel;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ModifyHceCardsExecutionErrorNetwork extends ErrorNetwork {


    public ModifyHceCardsExecutionErrorNetwork() {
    }

    public ModifyHceCardsExecutionErrorNetwork(String message) {
        super(message);
    }

    public ModifyHceCardsExecutionErrorNetwork(int idError, String message) {
        super(idError, message);
    }

    public ModifyHceCardsExecutionErrorNetwork(Parcel in) {
        super(in);
    }

}
