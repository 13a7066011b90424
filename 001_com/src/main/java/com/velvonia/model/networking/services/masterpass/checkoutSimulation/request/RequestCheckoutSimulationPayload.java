/*
 * Carries the fields of a checkout simulation request: an OAuth token, card, billing and shipping
 * ids, the authentication mechanism, a pending process id and a main-card flag. Jackson writes
 * them in the listed order and leaves out any field that is still null, so a caller sets only what
 * a given request needs.
 */
package com.velvonia.model.networking.services.masterpass.checkoutSimulation.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(
        {
                "oauthToken",
                "cardId",
                "billingId",
                "shippingId",
                "authenticationMechanism",
                "idPendingProcess",
                "isMainCard"
        }
)
public class RequestCheckoutSimulationPayload
{

    // Token string sent inside the JSON, so it becomes part of the encrypted body and of the
    // signed text. It is separate from the tokenAuthorization argument that the service puts in
    // the Authorization header.
    @JsonProperty("oauthToken")
    private String oauthToken;
    // Identifiers are strings passed through unchanged; an unset one is left out of the JSON
    // rather than sent as null.
    @JsonProperty("cardId")
    private String cardId;
    @JsonProperty("billingId")
    private String billingId;
    @JsonProperty("shippingId")
    private String shippingId;
    // Free-form string with no check here, so whatever the caller sets is what goes into the
    // request.
    @JsonProperty("authenticationMechanism")
    private String authenticationMechanism;
    // Left out of the JSON while null, like every other field in this class.
    @JsonProperty("idPendingProcess")
    private String idPendingProcess;
    // Boxed Boolean rather than boolean so it can stay unset: null leaves isMainCard out of the
    // JSON, while true or false is always written.
    @JsonProperty("isMainCard")
    private Boolean isMainCard;

    /**
     *
     * @return The oauthToken
     */
    @JsonProperty("oauthToken")
    public String getOauthToken() {
        return oauthToken;
    }

    /**
     *
     * @param oauthToken The oauthToken
     */
    @JsonProperty("oauthToken")
    public void setOauthToken(String oauthToken) {
        this.oauthToken = oauthToken;
    }

    /**
     *
     * @return The cardId
     */
    @JsonProperty("cardId")
    public String getCardId() {
        return cardId;
    }

    /**
     *
     * @param cardId The cardId
     */
    @JsonProperty("cardId")
    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     *
     * @return The billingId
     */
    @JsonProperty("billingId")
    public String getBillingId() {
        return billingId;
    }

    /**
     *
     * @param billingId The billingId
     */
    @JsonProperty("billingId")
    public void setBillingId(String billingId) {
        this.billingId = billingId;
    }

    /**
     *
     * @return The shippingId
     */
    @JsonProperty("shippingId")
    public String getShippingId() {
        return shippingId;
    }

    /**
     *
     * @param shippingId The shippingId
     */
    @JsonProperty("shippingId")
    public void setShippingId(String shippingId) {
        this.shippingId = shippingId;
    }

    /**
     *
     * @return The authenticationMechanism
     */
    @JsonProperty("authenticationMechanism")
    public String getAuthenticationMechanism() {
        return authenticationMechanism;
    }

    /**
     *
     * @param authenticationMechanism The authenticationMechanism
     */
    @JsonProperty("authenticationMechanism")
    public void setAuthenticationMechanism(String authenticationMechanism) {
        this.authenticationMechanism = authenticationMechanism;
    }

    /**
     *
     * @return The idPendingProcess
     */
    @JsonProperty("idPendingProcess")
    public String getIdPendingProcess() {
        return idPendingProcess;
    }

    /**
     *
     * @param idPendingProcess The idPendingProcess
     */
    @JsonProperty("idPendingProcess")
    public void setIdPendingProcess(String idPendingProcess) {
        this.idPendingProcess = idPendingProcess;
    }

    /**
     *
     * @return The isMainCard
     */
    @JsonProperty("isMainCard")
    public Boolean getIsMainCard() {
        return isMainCard;
    }

    /**
     *
     * @param isMainCard The isMainCard
     */
    @JsonProperty("isMainCard")
    public void setIsMainCard(Boolean isMainCard) {
        this.isMainCard = isMainCard;
    }

}
