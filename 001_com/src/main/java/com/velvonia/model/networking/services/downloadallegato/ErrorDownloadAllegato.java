/*
 * Error event for the attachment download; unknown JSON properties are skipped when Jackson reads
 * it, and the one-argument constructor uses the inherited GENERIC code.
 */
package com.velvonia.model.networking.services.downloadallegato;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorDownloadAllegato extends ErrorNetwork {

    public ErrorDownloadAllegato() {
    }

    public ErrorDownloadAllegato(String detail) {
        super(GENERIC, detail);
    }

    public ErrorDownloadAllegato(int codeHttp, String detail) {
        super(codeHttp, detail);
    }
}
