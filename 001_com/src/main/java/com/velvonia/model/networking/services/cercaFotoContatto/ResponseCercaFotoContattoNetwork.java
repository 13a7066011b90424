/*
 * Parsed reply of the photo lookup, which is also posted on the event bus as the success event.
 * Jackson fills the server fields and ignores unknown properties, while the services set the
 * contact id and tag afterwards so subscribers can match the reply to their request. isSafeAccess
 * guards reads of the nested photo.
 */
package com.velvonia.model.networking.services.cercaFotoContatto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.applogic.utils.StringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode", "payload", "sessionId", "timestamp"})
public class ResponseCercaFotoContattoNetwork {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("payload")
    private ResponseCercaFotoContattoPayloadElement payload;
    @JsonProperty("sessionId")
    private String sessionId;
    // Primitive, so it stays 0 when the reply has no timestamp and is always written even under
    // NON_NULL.
    @JsonProperty("timestamp")
    private long timestamp;

    // Not read from JSON: onSuccess copies it from the request's idContatto.
    @JsonIgnore
    private String idContatto;

    @JsonIgnore
    private Object tag;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("payload")
    public ResponseCercaFotoContattoPayloadElement getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseCercaFotoContattoPayloadElement payload) {
        this.payload = payload;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getIdContatto() {
        return idContatto;
    }

    public void setIdContatto(String idContatto) {
        this.idContatto = idContatto;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    // True only if every link from response to photo content is non-null and the base64 text is
    // not blank by StringUtils.isBlank; a reply with a payload but no foto gives false.
    public static boolean isSafeAccess(ResponseCercaFotoContattoNetwork responseNetwork) {
        return responseNetwork != null
                && responseNetwork.getPayload() != null
                && responseNetwork.getPayload().getFoto() != null
                && !StringUtils.isBlank(responseNetwork.getPayload().getFoto().getBase64Content());
    }

}
