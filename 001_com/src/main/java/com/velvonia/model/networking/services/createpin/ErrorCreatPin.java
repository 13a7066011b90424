/*
 * Create-pin error carrying a numeric code and text into ErrorNetwork; the one-argument form
 * supplies the inherited GENERIC code.
 */
package com.velvonia.model.networking.services.createpin;

import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Model generic request error.
 */
public class ErrorCreatPin extends ErrorNetwork {

    public ErrorCreatPin(int code, String description) {

        super(code, description);

    }


    public ErrorCreatPin(String description) {

        super(GENERIC, description);

    }

}
