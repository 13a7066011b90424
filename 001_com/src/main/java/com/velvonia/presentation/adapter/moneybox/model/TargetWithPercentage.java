package com.velvonia.presentation.adapter.moneybox.model;

/**
 * One row of the outcome of a moneybox or smartsave deposit or withdrawal: a target (or the free
 * part, which has no category) with its balance before the operation, the amount the operation
 * moved (positive in, negative out) and the amount the target aims at.
 */
public class TargetWithPercentage {

    private final Integer categoryCode;
    private final String name;
    private final Double currentAmount;
    private final Double operationAmount;
    private final Double targetAmount;

    public TargetWithPercentage(Integer categoryCode, String name, Double currentAmount, Double operationAmount, Double targetAmount) {
        this.categoryCode = categoryCode;
        this.name = name;
        this.currentAmount = currentAmount;
        this.operationAmount = operationAmount;
        this.targetAmount = targetAmount;
    }

    /** The PFM category of the target; null for the free part. */
    public Integer getCategoryCode() {
        return categoryCode;
    }

    public String getName() {
        return name;
    }

    public Double getCurrentAmount() {
        return currentAmount;
    }

    public Double getOperationAmount() {
        return operationAmount;
    }

    public Double getTargetAmount() {
        return targetAmount;
    }
}
