package com.velvonia.model.networking.services.chartSavingMacroCategories;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * Request of chartSavingByMacroCategories, the customer's expenses and incomes of a period grouped
 * by macro category. The report filter and the account entries are also used by the
 * subcategory detail request, whose filter extends this one.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"payload"})
public class RequestChartSavingMacroCategories {

    @JsonProperty("payload")
    private Payload payload;

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    /**
     * The user, the language of the category names and the report filter.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({"userId", "culture", "reportFilter"})
    public static class Payload {

        @JsonProperty("userId")
        private String userId;
        @JsonProperty("culture")
        private String culture;
        @JsonProperty("reportFilter")
        private ReportFilter reportFilter;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setCulture(String culture) {
            this.culture = culture;
        }

        public void setReportFilter(ReportFilter reportFilter) {
            this.reportFilter = reportFilter;
        }
    }

    /**
     * What the report covers: type ("Expenses"), grouping ("ByCategories"), view ("Total"), the
     * period in epoch milliseconds, the categories and the accounts.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({"type", "group", "view", "periodFrom", "periodTo", "categoryIds", "accounts"})
    public static class ReportFilter {

        @JsonProperty("type")
        private String type;
        @JsonProperty("group")
        private String group;
        @JsonProperty("view")
        private String view;
        @JsonProperty("periodFrom")
        private long periodFrom;
        @JsonProperty("periodTo")
        private long periodTo;
        @JsonProperty("categoryIds")
        private List<String> categoryIds;
        @JsonProperty("accounts")
        private List<Account> accounts;

        public void setType(String type) {
            this.type = type;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public void setView(String view) {
            this.view = view;
        }

        public void setPeriodFrom(long periodFrom) {
            this.periodFrom = periodFrom;
        }

        public void setPeriodTo(long periodTo) {
            this.periodTo = periodTo;
        }

        public void setCategoryIds(List<String> categoryIds) {
            this.categoryIds = categoryIds;
        }

        public void setAccounts(List<Account> accounts) {
            this.accounts = accounts;
        }
    }

    /**
     * An account of the report: number, category, branch and bank (abi) of the rapporto.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({"account", "category", "branch", "abi"})
    public static class Account {

        @JsonProperty("account")
        private String account;
        @JsonProperty("category")
        private String category;
        @JsonProperty("branch")
        private String branch;
        @JsonProperty("abi")
        private String abi;

        public void setAccount(String account) {
            this.account = account;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setBranch(String branch) {
            this.branch = branch;
        }

        public void setAbi(String abi) {
            this.abi = abi;
        }
    }
}
