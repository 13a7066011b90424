/*
 * Payload of the contacts check request: lists of NumeroJiffy plus a timeSession value. The main
 * "lContatti" list starts as an empty ArrayList, so it is written as [] until it is replaced. The
 * nine numbered lists start null, and NON_NULL leaves them out of the JSON until a setter assigns
 * them. @JsonPropertyOrder only places lContatti and timeSession first; the numbered keys come
 * after them.
 */
package com.velvonia.model.networking.services.checkContattiJiffy;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "lContatti",
        "timeSession"
})

public class RequestCheckContattiJiffyPayload {

    // Because of this starting value, getUtenti returns null only after setUtenti has been given
    // null.
    @JsonProperty("lContatti")
    private List<NumeroJiffy> utenti = new ArrayList<>();

    // The numbered lists have no starting value, and their accessors have no @JsonProperty; the
    // annotation on each field alone gives them the JSON names lContatti1 through lContatti9.
    @JsonProperty("lContatti1")
    private List<NumeroJiffy> utenti1;

    @JsonProperty("lContatti2")
    private List<NumeroJiffy> utenti2;

    @JsonProperty("lContatti3")
    private List<NumeroJiffy> utenti3;

    @JsonProperty("lContatti4")
    private List<NumeroJiffy> utenti4;

    @JsonProperty("lContatti5")
    private List<NumeroJiffy> utenti5;

    @JsonProperty("lContatti6")
    private List<NumeroJiffy> utenti6;

    @JsonProperty("lContatti7")
    private List<NumeroJiffy> utenti7;

    @JsonProperty("lContatti8")
    private List<NumeroJiffy> utenti8;

    @JsonProperty("lContatti9")
    private List<NumeroJiffy> utenti9;

    // This is a primitive long, so NON_NULL never drops it and it is written as 0 when never set.
    @JsonProperty("timeSession")
    private long timeSession;

    @JsonProperty("lContatti")
    public List<NumeroJiffy> getUtenti() {
        return utenti;
    }

    @JsonProperty("lContatti")
    public void setUtenti(List<NumeroJiffy> utenti) {
        // Replaces the whole list; passing null makes NON_NULL leave "lContatti" out of the JSON.
        this.utenti = utenti;
    }

    public List<NumeroJiffy> getUtenti1() {
        return utenti1;
    }

    public void setUtenti1(List<NumeroJiffy> utenti1) {
        this.utenti1 = utenti1;
    }

    public List<NumeroJiffy> getUtenti2() {
        return utenti2;
    }

    public void setUtenti2(List<NumeroJiffy> utenti2) {
        this.utenti2 = utenti2;
    }

    public List<NumeroJiffy> getUtenti3() {
        return utenti3;
    }

    public void setUtenti3(List<NumeroJiffy> utenti3) {
        this.utenti3 = utenti3;
    }

    public List<NumeroJiffy> getUtenti4() {
        return utenti4;
    }

    public void setUtenti4(List<NumeroJiffy> utenti4) {
        this.utenti4 = utenti4;
    }

    public List<NumeroJiffy> getUtenti5() {
        return utenti5;
    }

    public void setUtenti5(List<NumeroJiffy> utenti5) {
        this.utenti5 = utenti5;
    }

    public List<NumeroJiffy> getUtenti6() {
        return utenti6;
    }

    public void setUtenti6(List<NumeroJiffy> utenti6) {
        this.utenti6 = utenti6;
    }

    public List<NumeroJiffy> getUtenti7() {
        return utenti7;
    }

    public void setUtenti7(List<NumeroJiffy> utenti7) {
        this.utenti7 = utenti7;
    }

    public List<NumeroJiffy> getUtenti8() {
        return utenti8;
    }

    public void setUtenti8(List<NumeroJiffy> utenti8) {
        this.utenti8 = utenti8;
    }

    public List<NumeroJiffy> getUtenti9() {
        return utenti9;
    }

    public void setUtenti9(List<NumeroJiffy> utenti9) {
        this.utenti9 = utenti9;
    }

    @JsonProperty("timeSession")
    public long getTimeSession() {
        return timeSession;
    }

    @JsonProperty("timeSession")
    public void setTimeSession(long timeSession) {
        this.timeSession = timeSession;
    }
}
