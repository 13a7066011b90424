/*
 * Jackson binding for the "request" object nested in InitializeCheckoutResponse, holding checkout
 * parameters such as a token, the amount, accepted card brands, merchant display data and OTP
 * flags. Many fields are typed Object, so their JSON values arrive untyped (String, Integer, Map,
 * List or null), and callers must check the runtime type before use. Reference fields that are
 * null are omitted on output, while the primitive long and boolean fields are always written.
 */
package com.velvonia.model.networking.services.masterpass.getCheckoutInfo.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * Output key order follows this list, not the order the fields are declared in.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "oauthToken",
        "amount",
        "currency",
        "orderNumber",
        "acceptedCardBrands",
        "flow",
        "targetOrigin",
        "clientOrigin",
        "walletId",
        "checkoutIdentifier",
        "pairingRequestToken",
        "checkoutToken",
        "authOptions",
        "transactionDate",
        "merchantId",
        "merchantName",
        "merchantLogoUrl",
        "merchantReturnUrl",
        "merchantSuppressShipping",
        "merchantSuppressSignup",
        "insertedOTP",
        "otprequired"
})
public class Request {

    @JsonProperty("oauthToken")
    private String oauthToken;
    // Kept as text with no numeric parsing, so "10.50" stays exactly that string, and any
    // conversion falls to the caller.
    @JsonProperty("amount")
    private String amount;
    @JsonProperty("currency")
    private Object currency;
    @JsonProperty("orderNumber")
    private Object orderNumber;
    // The explicit null keeps the key out of output until a list is set; an empty list, by
    // contrast, is written as [].
    @JsonProperty("acceptedCardBrands")
    private List<String> acceptedCardBrands = null;
    @JsonProperty("flow")
    private Object flow;
    @JsonProperty("targetOrigin")
    private Object targetOrigin;
    @JsonProperty("clientOrigin")
    private Object clientOrigin;
    @JsonProperty("walletId")
    private Object walletId;
    @JsonProperty("checkoutIdentifier")
    private Object checkoutIdentifier;
    @JsonProperty("pairingRequestToken")
    private Object pairingRequestToken;
    @JsonProperty("checkoutToken")
    private Object checkoutToken;
    // Elements are untyped like the Object fields; the list stays null until set, which keeps the
    // key off the output.
    @JsonProperty("authOptions")
    private List<Object> authOptions = null;
    // Primitive long: with Jackson's default settings, a missing or null key reads as 0, and 0 is
    // still written on output because NON_NULL does not apply to primitives.
    @JsonProperty("transactionDate")
    private long transactionDate;
    @JsonProperty("merchantId")
    private Object merchantId;
    // merchantName and merchantLogoUrl are the only merchant fields typed String; merchantId,
    // merchantReturnUrl and merchantSuppressSignup are Object.
    @JsonProperty("merchantName")
    private String merchantName;
    @JsonProperty("merchantLogoUrl")
    private String merchantLogoUrl;
    @JsonProperty("merchantReturnUrl")
    private Object merchantReturnUrl;
    // Primitive boolean, unlike the Object-typed merchantSuppressSignup below, so it defaults to
    // false and is always serialized.
    @JsonProperty("merchantSuppressShipping")
    private boolean merchantSuppressShipping;
    @JsonProperty("merchantSuppressSignup")
    private Object merchantSuppressSignup;
    // insertedOTP and otprequired are primitives as well, and both read false when their key is
    // absent.
    @JsonProperty("insertedOTP")
    private boolean insertedOTP;
    // The lowercase "otprequired" is a different JSON key from "OTPrequired" in
    // InitializeCheckoutResponse; the two are bound separately, and nothing here copies one into
    // the other.
    @JsonProperty("otprequired")
    private boolean otprequired;

    @JsonProperty("oauthToken")
    public String getOauthToken() {
        return oauthToken;
    }

    @JsonProperty("oauthToken")
    public void setOauthToken(String oauthToken) {
        this.oauthToken = oauthToken;
    }

    @JsonProperty("amount")
    public String getAmount() {
        return amount;
    }

    @JsonProperty("amount")
    public void setAmount(String amount) {
        this.amount = amount;
    }

    @JsonProperty("currency")
    public Object getCurrency() {
        return currency;
    }

    @JsonProperty("currency")
    public void setCurrency(Object currency) {
        this.currency = currency;
    }

    @JsonProperty("orderNumber")
    public Object getOrderNumber() {
        return orderNumber;
    }

    @JsonProperty("orderNumber")
    public void setOrderNumber(Object orderNumber) {
        this.orderNumber = orderNumber;
    }

    // Returns the stored list itself, so a caller who changes it changes this object.
    @JsonProperty("acceptedCardBrands")
    public List<String> getAcceptedCardBrands() {
        return acceptedCardBrands;
    }

    // Stores the caller's list by reference; passing null removes the key from serialized output.
    @JsonProperty("acceptedCardBrands")
    public void setAcceptedCardBrands(List<String> acceptedCardBrands) {
        this.acceptedCardBrands = acceptedCardBrands;
    }

    @JsonProperty("flow")
    public Object getFlow() {
        return flow;
    }

    @JsonProperty("flow")
    public void setFlow(Object flow) {
        this.flow = flow;
    }

    @JsonProperty("targetOrigin")
    public Object getTargetOrigin() {
        return targetOrigin;
    }

    @JsonProperty("targetOrigin")
    public void setTargetOrigin(Object targetOrigin) {
        this.targetOrigin = targetOrigin;
    }

    @JsonProperty("clientOrigin")
    public Object getClientOrigin() {
        return clientOrigin;
    }

    @JsonProperty("clientOrigin")
    public void setClientOrigin(Object clientOrigin) {
        this.clientOrigin = clientOrigin;
    }

    @JsonProperty("walletId")
    public Object getWalletId() {
        return walletId;
    }

    @JsonProperty("walletId")
    public void setWalletId(Object walletId) {
        this.walletId = walletId;
    }

    @JsonProperty("checkoutIdentifier")
    public Object getCheckoutIdentifier() {
        return checkoutIdentifier;
    }

    @JsonProperty("checkoutIdentifier")
    public void setCheckoutIdentifier(Object checkoutIdentifier) {
        this.checkoutIdentifier = checkoutIdentifier;
    }

    @JsonProperty("pairingRequestToken")
    public Object getPairingRequestToken() {
        return pairingRequestToken;
    }

    @JsonProperty("pairingRequestToken")
    public void setPairingRequestToken(Object pairingRequestToken) {
        this.pairingRequestToken = pairingRequestToken;
    }

    @JsonProperty("checkoutToken")
    public Object getCheckoutToken() {
        return checkoutToken;
    }

    @JsonProperty("checkoutToken")
    public void setCheckoutToken(Object checkoutToken) {
        this.checkoutToken = checkoutToken;
    }

    @JsonProperty("authOptions")
    public List<Object> getAuthOptions() {
        return authOptions;
    }

    @JsonProperty("authOptions")
    public void setAuthOptions(List<Object> authOptions) {
        this.authOptions = authOptions;
    }

    // A result of 0 can mean the key was absent, was null or held a literal 0; this getter cannot
    // tell these cases apart.
    @JsonProperty("transactionDate")
    public long getTransactionDate() {
        return transactionDate;
    }

    @JsonProperty("transactionDate")
    public void setTransactionDate(long transactionDate) {
        this.transactionDate = transactionDate;
    }

    @JsonProperty("merchantId")
    public Object getMerchantId() {
        return merchantId;
    }

    @JsonProperty("merchantId")
    public void setMerchantId(Object merchantId) {
        this.merchantId = merchantId;
    }

    @JsonProperty("merchantName")
    public String getMerchantName() {
        return merchantName;
    }

    @JsonProperty("merchantName")
    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    @JsonProperty("merchantLogoUrl")
    public String getMerchantLogoUrl() {
        return merchantLogoUrl;
    }

    @JsonProperty("merchantLogoUrl")
    public void setMerchantLogoUrl(String merchantLogoUrl) {
        this.merchantLogoUrl = merchantLogoUrl;
    }

    @JsonProperty("merchantReturnUrl")
    public Object getMerchantReturnUrl() {
        return merchantReturnUrl;
    }

    @JsonProperty("merchantReturnUrl")
    public void setMerchantReturnUrl(Object merchantReturnUrl) {
        this.merchantReturnUrl = merchantReturnUrl;
    }

    @JsonProperty("merchantSuppressShipping")
    public boolean isMerchantSuppressShipping() {
        return merchantSuppressShipping;
    }

    @JsonProperty("merchantSuppressShipping")
    public void setMerchantSuppressShipping(boolean merchantSuppressShipping) {
        this.merchantSuppressShipping = merchantSuppressShipping;
    }

    // Returns the raw JSON value: true or false arrives as a Boolean, but a string or number is
    // accepted too, since the field is Object.
    @JsonProperty("merchantSuppressSignup")
    public Object getMerchantSuppressSignup() {
        return merchantSuppressSignup;
    }

    @JsonProperty("merchantSuppressSignup")
    public void setMerchantSuppressSignup(Object merchantSuppressSignup) {
        this.merchantSuppressSignup = merchantSuppressSignup;
    }

    @JsonProperty("insertedOTP")
    public boolean isInsertedOTP() {
        return insertedOTP;
    }

    @JsonProperty("insertedOTP")
    public void setInsertedOTP(boolean insertedOTP) {
        this.insertedOTP = insertedOTP;
    }

    // Jackson's default naming for isOtprequired would also yield "otprequired", so here the
    // annotation agrees with it, unlike isOTPrequired in InitializeCheckoutResponse.
    @JsonProperty("otprequired")
    public boolean isOtprequired() {
        return otprequired;
    }

    @JsonProperty("otprequired")
    public void setOtprequired(boolean otprequired) {
        this.otprequired = otprequired;
    }

}
