package com.velvonia.model.networking.services.tiraggioConfirmation;

import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Failure of the drawdown confirmation, as posted on the network bus. The error is wrapped so
 * that the summary screen can tell it from any other ErrorNetwork, and may replace it with one
 * carrying the message key of the server.
 */
public class WrapperErrorTiraggioConfirmation {

    private ErrorNetwork errorNetwork;

    public ErrorNetwork getErrorNetwork() {
        return errorNetwork;
    }

    public void setErrorNetwork(ErrorNetwork errorNetwork) {
        this.errorNetwork = errorNetwork;
    }
}
