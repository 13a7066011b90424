/*
 * Holds the wallet fields sent when a wallet is inserted: operation limits, card and address
 * lists, and the daily checkout counter. Jackson writes them in that order and leaves out null
 * members. UserWallet extends this class with identifiers and a status, and the copy constructor
 * goes the other way, reducing a UserWallet to just these fields.
 */
package com.velvonia.model.networking.services.masterpass;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.R;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoAddressData;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoCardData;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoOperationLimits;

import java.util.ArrayList;

/**
 * Questa classe rappresenta il wallet di interesse dell'utente
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(
        {"dtoOperationLimits", "dtoCardDataList", "dtoAddressDataList", "checkoutDailyCounter"})
public class UserWalletForInsert {

    @JsonProperty("dtoOperationLimits")
    private DtoOperationLimits dtoOperationLimits;
    @JsonProperty("dtoCardDataList")
    private ArrayList<DtoCardData> dtoCardDataList = null;
    @JsonProperty("dtoAddressDataList")
    private ArrayList<DtoAddressData> dtoAddressDataList = null;
    // Primitive, so NON_NULL never drops it; an unset counter is sent as 0.
    @JsonProperty("checkoutDailyCounter")
    private long checkoutDailyCounter;


    // Lets Jackson create an instance before filling it through the setters.
    public UserWalletForInsert() {
    }

    // Copies only the four insert fields and drops the identifiers and status. The lists are
    // assigned by reference, so both objects share the same ArrayList instances. A null wallet
    // throws NullPointerException.
    public UserWalletForInsert(UserWallet wallet) {
        this.dtoOperationLimits = wallet.getDtoOperationLimits();
        this.dtoCardDataList = wallet.getDtoCardDataList();
        this.dtoAddressDataList = wallet.getDtoAddressDataList();
        this.checkoutDailyCounter = wallet.getCheckoutDailyCounter();
    }


    @JsonProperty("dtoOperationLimits")
    public DtoOperationLimits getDtoOperationLimits() {
        return dtoOperationLimits;
    }

    @JsonProperty("dtoOperationLimits")
    public void setDtoOperationLimits(DtoOperationLimits dtoOperationLimits) {
        this.dtoOperationLimits = dtoOperationLimits;
    }

    @JsonProperty("dtoCardDataList")
    public ArrayList<DtoCardData> getDtoCardDataList() {
        return dtoCardDataList;
    }

    @JsonProperty("dtoCardDataList")
    public void setDtoCardDataList(ArrayList<DtoCardData> dtoCardDataList) {
        this.dtoCardDataList = dtoCardDataList;
    }

    @JsonProperty("dtoAddressDataList")
    public ArrayList<DtoAddressData> getDtoAddressDataList() {
        return dtoAddressDataList;
    }

    @JsonProperty("dtoAddressDataList")
    public void setDtoAddressDataList(ArrayList<DtoAddressData> dtoAddressDataList) {
        this.dtoAddressDataList = dtoAddressDataList;
    }

    @JsonProperty("checkoutDailyCounter")
    public long getCheckoutDailyCounter() {
        return checkoutDailyCounter;
    }

    @JsonProperty("checkoutDailyCounter")
    public void setCheckoutDailyCounter(long checkoutDailyCounter) {
        this.checkoutDailyCounter = checkoutDailyCounter;
    }


    // Separate from UserWallet.MASTERPASS_STATUS and without UNAVAILABLE; ACTIVE and BLOCKED map
    // to localized strings, and NONE maps to an empty string.
    public enum MASTERPASS_STATUS {
        ACTIVE, BLOCKED, NONE;

        public String getDescription(Context context) {
            String description="";

            switch (this) {
                case ACTIVE:
                    description = context.getString(R.string.active);
                    break;
                case BLOCKED:
                    description = context.getString(R.string.locked);
                    break;
                case NONE:
                    description = "";
                    break;
            }

            return description;
        }
    }

}
