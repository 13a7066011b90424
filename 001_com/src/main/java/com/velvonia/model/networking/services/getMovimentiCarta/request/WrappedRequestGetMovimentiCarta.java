package com.velvonia.model.networking.services.getMovimentiCarta.request;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Association between the arguments of a request to {@link
 * com.velvonia.model.networking.services.getMovimentiCarta.ServiceGetMovimentiCarta
 * ServiceGetMovimentiCarta} and its request.
 */
public class WrappedRequestGetMovimentiCarta {


    public static final String STANDARD_TYPE = "ST";
    /**
     * The leading space becomes part of every token built from it, so comparisons must use this
     * constant rather than a bare "AGG".
     */
    public static final String AGGREGATE_TYPE = " AGG";


    private String pan;
    private RequestGetMovimentiCarta request;
    /**
     * <p>The call token is used to correlate a request to a response of
     * {@link com.velvonia.model.networking.services.getMovimentiCarta.ServiceGetMovimentiCarta
     * ServiceGetMovimentiCarta}.
     */
    @JsonIgnore
    private String callToken;


    /**
     * Constructor.
     */
    public WrappedRequestGetMovimentiCarta() {
    }


    /**
     * <p>Given a time and a type, produces a call token for a request to
     * {@link com.velvonia.model.networking.services.getMovimentiCarta.ServiceGetMovimentiCarta
     * ServiceGetMovimentiCarta}.
     *
     * @param time Time in milliseconds of the request's instant
     * @param calculationType {@link #STANDARD_TYPE} or {@link #AGGREGATE_TYPE}
     * @return The call token
     */
    public static final String getCallToken(long time, String calculationType) {
        // Plain concatenation, e.g. time 1700 with STANDARD_TYPE gives "1700ST". Two requests with
        // the same time and type get the same token.
        return time + calculationType;
    }


    public String getPan() {
        return pan;
    }


    public void setPan(String pan) {
        this.pan = pan;
    }


    public RequestGetMovimentiCarta getRequest() {
        return request;
    }


    public void setRequest(RequestGetMovimentiCarta request) {
        this.request = request;
    }


    /**
     * <p>Set the call token of the wrapped request.
     *
     * @param token Call token
     */
    public void setCallToken(String token) {
        // Nothing sets this automatically. If the caller skips it, the wrapped response or error
        // carries null.
        callToken = token;
    }


    public String getCallToken() {
        return callToken;
    }

}
