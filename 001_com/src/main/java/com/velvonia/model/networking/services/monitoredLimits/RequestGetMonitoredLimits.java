package com.velvonia.model.networking.services.monitoredLimits;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * Asks for the spending limits the customer set on the given categories and accounts, over a
 * period.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetMonitoredLimits {

    @JsonProperty("payload")
    private Payload payload;

    public RequestGetMonitoredLimits() {
    }

    @JsonProperty("payload")
    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    /**
     * The customer, the language, the period (epoch milliseconds as text), the categories and the
     * accounts.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "culture",
            "userID",
            "fromDate",
            "toDate",
            "categoryId",
            "accounts"
    })
    public static class Payload {

        @JsonProperty("culture")
        private String culture;

        @JsonProperty("userID")
        private String userID;

        @JsonProperty("fromDate")
        private String fromDate;

        @JsonProperty("toDate")
        private String toDate;

        @JsonProperty("categoryId")
        private List<String> categoryId;

        @JsonProperty("accounts")
        private List<Account> accounts;

        public Payload() {
        }

        @JsonProperty("culture")
        public void setCulture(String culture) {
            this.culture = culture;
        }

        @JsonProperty("userID")
        public void setUserID(String userID) {
            this.userID = userID;
        }

        @JsonProperty("fromDate")
        public void setFromDate(String fromDate) {
            this.fromDate = fromDate;
        }

        @JsonProperty("toDate")
        public void setToDate(String toDate) {
            this.toDate = toDate;
        }

        @JsonProperty("categoryId")
        public void setCategoryId(List<String> categoryId) {
            this.categoryId = categoryId;
        }

        @JsonProperty("accounts")
        public void setAccounts(List<Account> accounts) {
            this.accounts = accounts;
        }
    }

    /**
     * An account of the customer, identified by number, category, branch and bank code.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "account",
            "category",
            "branch",
            "abi"
    })
    public static class Account {

        @JsonProperty("account")
        private String account;

        @JsonProperty("category")
        private String category;

        @JsonProperty("branch")
        private String branch;

        @JsonProperty("abi")
        private String abi;

        public Account() {
        }

        @JsonProperty("account")
        public void setAccount(String account) {
            this.account = account;
        }

        @JsonProperty("category")
        public void setCategory(String category) {
            this.category = category;
        }

        @JsonProperty("branch")
        public void setBranch(String branch) {
            this.branch = branch;
        }

        @JsonProperty("abi")
        public void setAbi(String abi) {
            this.abi = abi;
        }
    }
}
