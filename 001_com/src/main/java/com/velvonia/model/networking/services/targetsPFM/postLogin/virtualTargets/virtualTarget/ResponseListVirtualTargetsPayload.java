/*
 * Holds the goal list from the goal-list reply. Jackson fills the lifeGoals array with LifeGoal
 * entries, each a flat record of amounts, dates, identifiers, display text and a StatusEnum
 * status. Every class here is Serializable and skips unknown JSON keys, and NON_NULL keeps null
 * fields out when an object is written back to JSON. Boxed types and BigDecimal stay null when a
 * key is absent, so callers must null-check them before unboxing or doing arithmetic.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.virtualTargets.virtualTarget;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseListVirtualTargetsPayload implements Serializable
{
    /**
     * Null when the reply has no "lifeGoals" key; an empty JSON array gives a zero-length array
     * instead.
     */
    @JsonProperty("lifeGoals")
    private LifeGoal[] lifeGoals;

    /**
     * Returns the stored array itself, so writes into it change this payload.
     */
    public LifeGoal[] getLifeGoals()
    {
        return lifeGoals;
    }

    /**
     * Stores the given array as is; passing null clears the list.
     */
    public void setLifeGoals(LifeGoal[] lifeGoals)
    {
        this.lifeGoals = lifeGoals;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class LifeGoal implements Serializable
    {
        /**
         * Money values use BigDecimal, so amounts keep their exact decimal digits instead of
         * binary floating-point rounding.
         */
        @JsonProperty("recurringAmount")
        private BigDecimal recurringAmount;

        /**
         * Date fields are mutable objects; the copy constructor shares them rather than
         * duplicating them.
         */
        @JsonProperty("expectedTargetTime")
        private Date expectedTargetTime;

        @JsonProperty("achievedDate")
        private Date achievedDate;

        @JsonProperty("categoryId")
        private Integer categoryId;

        @JsonProperty("data")
        private String data;

        @JsonProperty("rtmField")
        private String rtmField;

        @JsonProperty("icon")
        private String icon;

        @JsonProperty("currentAmount")
        private BigDecimal currentAmount;

        /**
         * Integer, not int, so a missing "id" is null rather than 0.
         */
        @JsonProperty("id")
        private Integer id;

        /**
         * Boolean flags are boxed: null means the key was absent, which is distinct from false.
         */
        @JsonProperty("isAchieved")
        private Boolean isAchieved;

        /**
         * Long allows values beyond the int range, unlike id and categoryId.
         */
        @JsonProperty("lifeGoalAccountGroupId")
        private Long lifeGoalAccountGroupId;

        @JsonProperty("name")
        private String name;

        @JsonProperty("startDate")
        private Date startDate;

        @JsonProperty("targetAmount")
        private BigDecimal targetAmount;

        @JsonProperty("targetDate")
        private Date targetDate;

        @JsonProperty("accountName")
        private String accountName;

        @JsonProperty("balance")
        private BigDecimal balance;

        @JsonProperty("uncommittedAmount")
        private BigDecimal uncommittedAmount;

        @JsonProperty("accountId")
        private Long accountId;

        /**
         * Double, unlike the BigDecimal amounts, so this value is subject to binary floating-point
         * rounding.
         */
        @JsonProperty("percentage")
        private Double percentage;

        @JsonProperty("message")
        private String message;

        @JsonProperty("seen")
        private Boolean seen;

        /**
         * Kept as plain text exactly as received, not mapped to an enum.
         */
        @JsonProperty("savingFrequency")
        private String savingFrequency;

        /**
         * Jackson parses this into StatusEnum by constant name.
         */
        @JsonProperty("lifeGoalStatus")
        private StatusEnum lifeGoalStatus;

        /**
         * Copies every field one by one, sharing references: both goals hold the same Date
         * instances, so mutating one Date shows in the other, while the BigDecimal, String and
         * boxed values cannot change. A null argument throws NullPointerException on the first
         * read. A field added to the class needs its own line here, or copies leave it null.
         */
        public LifeGoal(LifeGoal obiettivo) {
            this.recurringAmount = obiettivo.recurringAmount;
            this.expectedTargetTime = obiettivo.expectedTargetTime;
            this.achievedDate = obiettivo.achievedDate;
            this.categoryId = obiettivo.categoryId;
            this.data = obiettivo.data;
            this.rtmField = obiettivo.rtmField;
            this.icon = obiettivo.icon;
            this.currentAmount = obiettivo.currentAmount;
            this.id = obiettivo.id;
            this.isAchieved = obiettivo.isAchieved;
            this.lifeGoalAccountGroupId = obiettivo.lifeGoalAccountGroupId;
            this.name = obiettivo.name;
            this.startDate = obiettivo.startDate;
            this.targetAmount = obiettivo.targetAmount;
            this.targetDate = obiettivo.targetDate;
            this.accountName = obiettivo.accountName;
            this.balance = obiettivo.balance;
            this.uncommittedAmount = obiettivo.uncommittedAmount;
            this.accountId = obiettivo.accountId;
            this.percentage = obiettivo.percentage;
            this.message = obiettivo.message;
            this.seen = obiettivo.seen;
            this.savingFrequency = obiettivo.savingFrequency;
            this.lifeGoalStatus = obiettivo.lifeGoalStatus;
        }

        public BigDecimal getRecurringAmount()
        {
            return recurringAmount;
        }

        public void setRecurringAmount(BigDecimal recurringAmount)
        {
            this.recurringAmount = recurringAmount;
        }

        public Date getExpectedTargetTime()
        {
            return expectedTargetTime;
        }

        public void setExpectedTargetTime(Date expectedTargetTime)
        {
            this.expectedTargetTime = expectedTargetTime;
        }

        public Date getAchievedDate()
        {
            return achievedDate;
        }

        public void setAchievedDate(Date achievedDate)
        {
            this.achievedDate = achievedDate;
        }

        public Integer getCategoryId()
        {
            return categoryId;
        }

        public void setCategoryId(Integer categoryId)
        {
            this.categoryId = categoryId;
        }

        public String getData()
        {
            return data;
        }

        public void setData(String data)
        {
            this.data = data;
        }

        public String getRtmField()
        {
            return rtmField;
        }

        public void setRtmField(String rtmField)
        {
            this.rtmField = rtmField;
        }

        public String getIcon()
        {
            return icon;
        }

        public void setIcon(String icon)
        {
            this.icon = icon;
        }

        public BigDecimal getCurrentAmount()
        {
            return currentAmount;
        }

        public void setCurrentAmount(BigDecimal currentAmount)
        {
            this.currentAmount = currentAmount;
        }

        public Integer getId()
        {
            return id;
        }

        public void setId(Integer id)
        {
            this.id = id;
        }

        public Boolean getAchieved()
        {
            return isAchieved;
        }

        public void setAchieved(Boolean achieved)
        {
            isAchieved = achieved;
        }

        public Long getLifeGoalAccountGroupId()
        {
            return lifeGoalAccountGroupId;
        }

        public void setLifeGoalAccountGroupId(Long lifeGoalAccountGroupId)
        {
            this.lifeGoalAccountGroupId = lifeGoalAccountGroupId;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public Date getStartDate()
        {
            return startDate;
        }

        public void setStartDate(Date startDate)
        {
            this.startDate = startDate;
        }

        public BigDecimal getTargetAmount()
        {
            return targetAmount;
        }

        public void setTargetAmount(BigDecimal targetAmount)
        {
            this.targetAmount = targetAmount;
        }

        public Date getTargetDate()
        {
            return targetDate;
        }

        public void setTargetDate(Date targetDate)
        {
            this.targetDate = targetDate;
        }

        public String getAccountName()
        {
            return accountName;
        }

        public void setAccountName(String accountName)
        {
            this.accountName = accountName;
        }

        public BigDecimal getBalance()
        {
            return balance;
        }

        public void setBalance(BigDecimal balance)
        {
            this.balance = balance;
        }

        public BigDecimal getUncommittedAmount()
        {
            return uncommittedAmount;
        }

        public void setUncommittedAmount(BigDecimal uncommittedAmount)
        {
            this.uncommittedAmount = uncommittedAmount;
        }

        public Long getAccountId()
        {
            return accountId;
        }

        public void setAccountId(Long accountId)
        {
            this.accountId = accountId;
        }

        public Double getPercentage()
        {
            return percentage;
        }

        public void setPercentage(Double percentage)
        {
            this.percentage = percentage;
        }

        public String getMessage()
        {
            return message;
        }

        public void setMessage(String message)
        {
            this.message = message;
        }

        public Boolean getSeen()
        {
            return seen;
        }

        public void setSeen(Boolean seen)
        {
            this.seen = seen;
        }

        public String getSavingFrequency()
        {
            return savingFrequency;
        }

        public void setSavingFrequency(String savingFrequency)
        {
            this.savingFrequency = savingFrequency;
        }

        public StatusEnum getLifeGoalStatus()
        {
            return lifeGoalStatus;
        }

        public void setLifeGoalStatus(StatusEnum lifeGoalStatus)
        {
            this.lifeGoalStatus = lifeGoalStatus;
        }

        /**
         * Jackson builds goals through a no-argument constructor, and declaring the copy
         * constructor removes Java's implicit one, so this one is needed.
         */
        public LifeGoal()
        {

        }

        /**
         * Goal states as received; each constant's stored name equals its own Java name, so
         * value() gives the same text as name().
         */
        public enum StatusEnum
        {
            /**
             * Sets the JSON name for this constant, which matches its Java name anyway; the other
             * constants rely on Jackson's default of the constant name.
             */
            @JsonProperty("OnSchedule")
            OnSchedule("OnSchedule"),

            Reached("Reached"),
            Expired("Expired"),
            Deleted("Deleted"),
            Processed("Processed"),
            Ahead("Ahead"),
            Achieved("Achieved"),
            Behind("Behind");

            private String mName;

            public String value()
            {
                return this.mName;
            }

            StatusEnum(String name)
            {
                this.mName = name;
            }

            public static StatusEnum fromValue(String name)
            {
                return StatusEnum.valueOf(name);
            }
        }
    }
}
