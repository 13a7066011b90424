/*
 * Describes one card in the HCE modification request: a ccid, a pan and an operation, written as
 * JSON in the order operation, ccid, pan, with null fields left out. Constructors fill it from a
 * UserCard, from a CarteDetail or from raw strings, and OPERATION_TYPE holds the two operation
 * values.
 */
package com.velvonia.model.networking.services.nfc.modifyhcecards.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;

/**
 * User Card's object for Request payload.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "operation", "ccid", "pan" })
public class CardRequestModifyHceCards
{

    @JsonProperty("ccid")
    private String ccid;

    @JsonProperty("pan")
    private String pan;

    @JsonProperty("operation")
    private String operation;

    /**
     * No args constructor for use in serialization.
     */
    public CardRequestModifyHceCards() {
    }

    /**
     * Constructor based on UserCard param.
     */
    public CardRequestModifyHceCards(UserCard uc)
    {
        // Leaves operation null, so the field is absent from the JSON unless setOperation is
        // called.
        this.ccid = uc.getCcid();
        this.pan = uc.getPan();
    }

    /**
     * @param operation operation's param
     * @param ccid rapporto
     * @param pan pan param
     */
    public CardRequestModifyHceCards(String operation, String ccid, String pan) {
        this.operation = operation;
        this.ccid = ccid;
        this.pan = pan;
    }

    public CardRequestModifyHceCards(CarteDetail uc, String operation)
    {
        // Here the ccid comes from the card's getIdRapporto.
        this.ccid = uc.getIdRapporto();
        this.pan = uc.getPan();
        this.operation = operation;
    }

    @JsonProperty("operation")
    public String getOperation() {

        return operation;
    }

    @JsonProperty("operation")
    public void setOperation(String operation) {

        this.operation = operation;
    }

    @JsonProperty("ccid")
    public String getCcid() {

        return ccid;
    }

    @JsonProperty("ccid")
    public void setCcid(String ccid) {

        this.ccid = ccid;
    }

    @JsonProperty("pan")
    public String getPan() {

        return pan;
    }

    @JsonProperty("pan")
    public void setPan(String pan) {

        this.pan = pan;
    }

    // Constants for the operation field; nothing in this class checks operation against them, so
    // any string is accepted.
    public final class OPERATION_TYPE
    {
        public static final String TO_BE_CANCELLED = "TO_BE_CANCELLED";
        public static final String TO_BE_INSTALLED = "TO_BE_INSTALLED";
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        CardRequestModifyHceCards that = (CardRequestModifyHceCards) o;

        // Equality looks only at ccid and pan, with two nulls counting as equal; operation is
        // ignored, so a TO_BE_CANCELLED entry and a TO_BE_INSTALLED entry for the same card
        // compare equal.
        if (ccid != null ? !ccid.equals(that.ccid) : that.ccid != null)
        {
            return false;
        }
        return pan != null ? pan.equals(that.pan) : that.pan == null;

    }

    @Override
    public int hashCode()
    {
        // Combines the same two fields as equals, with null hashing to 0; for example, a null ccid
        // and a null pan give 31*0+0 = 0.
        int result = ccid != null ? ccid.hashCode() : 0;
        result = 31 * result + (pan != null ? pan.hashCode() : 0);
        return result;
    }
}
