/*
 * Denomination holder exposing a value, a mutable unit count and a copy method.
 */
package com.velvonia.applogic.utils.atm;

public interface ATMBucket {

    ATMBucket copy();
    int getValue();
    int getSize();
    void setSize(int size);

}
