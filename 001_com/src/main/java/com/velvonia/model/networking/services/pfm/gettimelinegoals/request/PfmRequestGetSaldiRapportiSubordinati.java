/*
 * Builds the request body that asks for the balances of subordinate accounts: a tipologia and a
 * list of account ids, nested under payload. It is not Parcelable and is only built and then
 * written by Jackson; isAiConti exposes whether the request is for the SALVADANAIO tipologia.
 */
package com.velvonia.model.networking.services.pfm.gettimelinegoals.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.pfm.LifeGoal;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"payload"})
public class PfmRequestGetSaldiRapportiSubordinati {

    @JsonProperty("payload")
    private Payload mPayload;

    // Accepts either Rapporto objects or ready-made ids, deciding by the type of the first element
    // only: Rapporto items are mapped to their ids, a String list is used as given, and a null or
    // empty list, a null first element, or any other element type gives an empty id list. When the
    // first element is a Rapporto, every element is cast to Rapporto.
    public PfmRequestGetSaldiRapportiSubordinati(List<?> rapporti, LifeGoal.Tipologia tipologia) {

        List<String> rapportiIds = new ArrayList<>();
        if (rapporti != null && !rapporti.isEmpty() && rapporti.get(0) != null) {
            if (rapporti.get(0) instanceof Rapporto) {
                for (int i = 0; i < rapporti.size(); i++) {
                    rapportiIds.add(((Rapporto) rapporti.get(i)).getId());
                }
            } else if (rapporti.get(0) instanceof String) {
                // The caller's list is kept, not copied, so later changes to it show in the
                // serialized ids.
                rapportiIds = (List<String>) rapporti;
            }
        }

        mPayload = new Payload(tipologia, rapportiIds);
    }

    // accountIds is stored as given; if it is null, NON_NULL leaves listaIdRapporti out of the
    // JSON.
    public PfmRequestGetSaldiRapportiSubordinati(List<String> accountIds, LifeGoal.Tipologia tipologia, boolean lifeGoal) {
        mPayload = new Payload(tipologia, accountIds);
    }

    // Both constructors set mPayload, so this delegation never meets a null payload.
    public boolean isAiConti() {
        return mPayload.isAiConti();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({"tipologiaRapportiSubordinati", "listaIdRapporti"})
    public static class Payload {

        @JsonProperty("tipologiaRapportiSubordinati")
        private LifeGoal.Tipologia mTipologia;

        @JsonProperty("listaIdRapporti")
        private List<String> mRapporti;

        public Payload(LifeGoal.Tipologia tipologia, List<String> rapporti) {
            mTipologia = tipologia;
            mRapporti = rapporti;
        }

        public boolean isAiConti() {
            // True only for SALVADANAIO; a null tipologia gives false.
            return mTipologia != null && mTipologia == LifeGoal.Tipologia.SALVADANAIO;
        }
    }
}
