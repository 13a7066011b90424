/*
 * Holds one withdrawal entry, a CSA code plus a withdrawal time, queued and stored as JSON by
 * PrelievoCSAQueue.
 */
package com.velvonia.model;

public class PrelievoCSA {

    private int csaCode;
    private long withdrawalTime;

    public PrelievoCSA(int csaCode,long withdrawalTime) {
        this.csaCode = csaCode;
        this.withdrawalTime = withdrawalTime;
    }

    public PrelievoCSA() {
    }

    public int getCsaCode() {
        return csaCode;
    }

}
