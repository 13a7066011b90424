/*
 * Contract for computing how much of a requested amount some buckets can cover.
 */
package com.velvonia.applogic.utils.atm;

import java.util.ArrayList;

public interface ATMAmountAvailabilityAlgorithm {

    <T extends ATMBucket> int findAvailableAmount(int amount, ArrayList<T> buckets);

}
