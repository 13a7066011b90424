/*
 * Holds keys for money box shared preferences and the type codes 1 for money box and 2 for smart
 * save, which DepositOrWithdrawalActivity uses with its type extra.
 */
package com.velvonia.presentation.activity.moneybox;

public class MoneyBoxConstants {
    public static String numberOfTargetsPreference = "PREFERENCE_NUMBER_OF_MONEYBOX_TARGET";
    public static String listOfMoneyBoxPreference = "PREFERENCE_LIST_OF_MONEYBOX";
    public static String moneyBoxPreferredPreference = "PREFERENCE_MONEYBOX_PREFERRED";

    public static int TYPE_MONEYBOX = 1;
    public static int TYPE_SMARTSAVE = 2;

}
