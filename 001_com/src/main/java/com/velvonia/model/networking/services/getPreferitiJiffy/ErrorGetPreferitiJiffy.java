/*
 * Carries an HTTP status code and message for a failed preferiti call; the message-only
 * constructor fills the code with ErrorNetwork's GENERIC constant.
 */
package com.velvonia.model.networking.services.getPreferitiJiffy;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetPreferitiJiffy extends ErrorNetwork {

    public ErrorGetPreferitiJiffy(){
    }

    public ErrorGetPreferitiJiffy(int httpStatusCode, String errorMsg) {
        super(httpStatusCode, errorMsg);
    }

    public ErrorGetPreferitiJiffy(String errorMsg){ super(GENERIC, errorMsg); }
}
