/*
 * Error type for the check PE status service that hands a code and description to ErrorNetwork;
 * Jackson skips unknown JSON keys when reading it.
 */
package com.velvonia.model.networking.services.checkPEStatus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties( ignoreUnknown = true )
public class ErrorCheckPEStatus extends ErrorNetwork {

    /**
     * public no-arg constructor di default
     */
    public ErrorCheckPEStatus () {
        super();
    }

    public ErrorCheckPEStatus ( int error , String description ) {
        super( error , description );
    }

    /**
     * Uses the inherited GENERIC code when only a description is available.
     */
    public ErrorCheckPEStatus ( String description ) {
        super( GENERIC , description );
    }
}
