package com.velvonia.model.networking.services.getMovimentiCarta;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Association between an error of {@link ServiceGetMovimentiCarta} and the request arguments.
 */
public class WrappedErrorGetMovimentiCarta {


    /**
     * Copied from the originating request so the error can be matched to the card queried.
     */
    private String pan;
    /**
     * Either the error returned by the call or one built from an HTTP or internal failure code.
     */
    private ErrorGetMovimentiCarta error;
    /**
     * <p>The call token is used to correlate a service's call/request with its response.
     */
    @JsonIgnore
    private String callToken;


    /**
     * Constructor.
     */
    public WrappedErrorGetMovimentiCarta() {
    }


    public String getPan() {
        return pan;
    }


    public void setPan(String pan) {
        this.pan = pan;
    }


    public ErrorGetMovimentiCarta getError() {
        return error;
    }


    public void setError(ErrorGetMovimentiCarta error) {
        this.error = error;
    }


    public String getCallToken() {
        return callToken;
    }

    /**
     * <p>Set the call token of a request's wrapped error.
     *
     * @param token Call token
     */
    public void setCallToken(String token) {
        // The service sets this from the request's token, so it is null when the request carried
        // none.
        callToken = token;
    }

}
