package com.velvonia.model.networking.services.managebookmarkmobile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Reply of the bookmark confirmation. The screens only need the event, so no field is mapped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseManageBookmarkMobile {

    public ResponseManageBookmarkMobile() {
    }
}
