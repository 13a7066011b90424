/*
 * Network error for the user categories call that also carries the request's callToken, so
 * subscribers can tell which call failed; the message-only constructor uses the GENERIC code.
 */
package com.velvonia.model.networking.services.userCategories;

import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Classe di tipo ErrorNetwork con in più i dati di contesto necessari
 */
public class ErrorUserCategories extends ErrorNetwork {


    private long callToken;

    public ErrorUserCategories(){
        super();
    }

    public ErrorUserCategories(int code, String body){
        super(code, body);
    }

    public ErrorUserCategories(String message){
        super(GENERIC, message);
    }

    public long getCallToken() {
        return callToken;
    }

    public void setCallToken(long callToken) {
        this.callToken = callToken;
    }

}
