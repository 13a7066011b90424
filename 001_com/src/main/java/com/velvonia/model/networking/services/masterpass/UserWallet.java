/*
 * Models a wallet as read back from the service: it inherits the insert-side fields (operation
 * limits, card and address lists, daily checkout counter) and adds identifiers and a status.
 * Jackson writes the identifiers first, then the inherited fields, then status, as the property
 * order lists them. The nested status enum turns a status into a display label.
 */
package com.velvonia.model.networking.services.masterpass;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.R;

/**
 * NON_NULL omits null strings and a null status, but the inherited long counter is a primitive, so
 * it is always written, even as 0.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(
        {"dsiWalletId", "multichannelId", "abi", "bt", "dtoOperationLimits", "dtoCardDataList", "dtoAddressDataList", "checkoutDailyCounter", "status"})
public class UserWallet extends UserWalletForInsert {


    @JsonProperty("dsiWalletId")
    private String dsiWalletId;
    @JsonProperty("multichannelId")
    private String multichannelId;
    @JsonProperty("abi")
    private String abi;
    @JsonProperty("bt")
    private String bt;
    // Typed by this class's own nested enum, which hides the one declared in UserWalletForInsert;
    // the two are separate types, and only this one has UNAVAILABLE.
    @JsonProperty("status")
    private MASTERPASS_STATUS status;

    @JsonProperty("dsiWalletId")
    public String getDsiWalletId() {
        return dsiWalletId;
    }

    @JsonProperty("dsiWalletId")
    public void setDsiWalletId(String dsiWalletId) {
        this.dsiWalletId = dsiWalletId;
    }

    @JsonProperty("multichannelId")
    public String getMultichannelId() {
        return multichannelId;
    }

    @JsonProperty("multichannelId")
    public void setMultichannelId(String multichannelId) {
        this.multichannelId = multichannelId;
    }

    @JsonProperty("abi")
    public String getAbi() {
        return abi;
    }

    @JsonProperty("abi")
    public void setAbi(String abi) {
        this.abi = abi;
    }

    @JsonProperty("bt")
    public String getBt() {
        return bt;
    }

    @JsonProperty("bt")
    public void setBt(String bt) {
        this.bt = bt;
    }

    @JsonProperty("status")
    public MASTERPASS_STATUS getStatus() {
        return status;
    }

    @JsonProperty("status")
    public void setStatus(MASTERPASS_STATUS status) {
        this.status = status;
    }

    public enum MASTERPASS_STATUS {
        ACTIVE, BLOCKED, NONE, UNAVAILABLE;

        /**
         * ACTIVE and BLOCKED are looked up as localized strings through the given Context;
         * UNAVAILABLE and NONE both give an empty string, so a caller showing the result displays
         * nothing for them.
         */
        public String getDescription(Context context) {
            String description="";
            switch (this) {
                case ACTIVE:
                    description = context.getString(R.string.active);
                    break;
                case BLOCKED:
                    description = context.getString(R.string.locked);
                    break;
                case UNAVAILABLE:
                    description = "";
                    break;
                case NONE:
                    description = "";
                    break;
            }
            return description;
        }
    }


}
