package com.velvonia.model.networking.services.nfc.modifypin.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Result block of the NFC PIN change reply. The app only carries it along, so no field is mapped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResultModifyPinNfc {

    public ResultModifyPinNfc() {
    }
}
