package com.velvonia.model.networking.services.getMovimentiCartaDebito.request;

/**
 * The debit movements request with the card's pan and the call token. Only the request is sent;
 * the service copies pan and token onto the wrapped answer, so that CarteMovimentiMultipleRetriever
 * can tell apart the answers of the cards it waits for.
 */
public class WrappedRequestGetMovimentiCartaDebito {

    private String pan;
    private RequestGetMovimentiCartaDebito request;
    private String callToken;

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public RequestGetMovimentiCartaDebito getRequest() {
        return request;
    }

    public void setRequest(RequestGetMovimentiCartaDebito request) {
        this.request = request;
    }

    public String getCallToken() {
        return callToken;
    }

    public void setCallToken(String callToken) {
        this.callToken = callToken;
    }
}
