/*
 * Pairs a Parcelable value with an ErrorNetwork, both held as plain mutable fields with no checks.
 * The class itself is not Parcelable. Its Jackson annotations drop null fields on output and skip
 * unknown keys on input.
 */
package com.velvonia.model.networking.services.common;

import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class WrapperErrorTransactionExecution {

    private Parcelable parcelable;

    private ErrorNetwork errorNetwork;

    public Parcelable getParcelable() {
        return parcelable;
    }

    public void setParcelable(Parcelable parcelable) {
        this.parcelable = parcelable;
    }

    public ErrorNetwork getErrorNetwork() {
        return errorNetwork;
    }

    public void setErrorNetwork(ErrorNetwork errorNetwork) {
        this.errorNetwork = errorNetwork;
    }
}
