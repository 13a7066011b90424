/*
 * Serializable value holder for one investment entry: a type, a phone label and number, and a
 * value, all plain strings with getters and setters.
 */
package com.velvonia.model.networking.services.investimenti;

import java.io.Serializable;

public class Investimento implements Serializable {

    private String type;
    private String telLabel;
    private String telNumber;
    private String value;

    public Investimento() {
    }

    /**
     * Assigns the four fields in argument order with no validation, so null arguments are kept as
     * null.
     */
    public Investimento(String type, String telLabel, String telNumber, String value) {
        this.type = type;
        this.telLabel = telLabel;
        this.telNumber = telNumber;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTelLabel() {
        return telLabel;
    }

    public void setTelLabel(String telLabel) {
        this.telLabel = telLabel;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Renders every field for logging; value is printed without quotes, unlike the other three,
     * and null fields print as "null".
     */
    @Override
    public String toString() {
        return "Investimento{" +
                "type='" + type + '\'' +
                ", telLabel='" + telLabel + '\'' +
                ", telNumber='" + telNumber + '\'' +
                ", value=" + value +
                '}';
    }
}
