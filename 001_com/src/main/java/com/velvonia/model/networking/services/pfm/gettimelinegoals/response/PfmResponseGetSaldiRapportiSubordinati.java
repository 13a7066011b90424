/*
 * Maps a JSON response made of an exit code and a payload holding a list of Rapporto entries, and
 * exposes that list through getRapporti.
 */
package com.velvonia.model.networking.services.pfm.gettimelinegoals.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.context.Rapporto;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "exitCode", "payload" })
@JsonIgnoreProperties(ignoreUnknown = true)
public class PfmResponseGetSaldiRapportiSubordinati {

    @JsonProperty("exitCode")
    private String mExitCode;
    @JsonProperty("payload")
    private Payload mPayload;

    /**
     * Retrieves listaRapporti from Payload.
     *
     * @return list of Rapporto objects, or null when there is no payload
     */

    public List<Rapporto> getRapporti() {
        // Also returns null when the payload exists but had no listaRapporti key.
        return mPayload == null ? null : mPayload.getListaRapporti();
    }

    // This nested Payload shadows the package's Parcelable Payload class, so inside this file the
    // name means this one-field type.
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({ "listaRapporti" })
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Payload {
        @JsonProperty("listaRapporti")
        List<Rapporto> mRapportoList;

        public List<Rapporto> getListaRapporti() {
            return mRapportoList;
        }
    }
}
