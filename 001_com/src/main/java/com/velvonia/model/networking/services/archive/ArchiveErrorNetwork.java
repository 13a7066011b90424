/*
 * Archive-specific network error that hands the HTTP status code and the raw response text
 * straight to ErrorNetwork; the empty constructor sets nothing.
 */
package com.velvonia.model.networking.services.archive;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ArchiveErrorNetwork extends ErrorNetwork {

    public ArchiveErrorNetwork () {

    }


    public ArchiveErrorNetwork (int httpCode, String response) {
        super(httpCode, response);
    }
}
