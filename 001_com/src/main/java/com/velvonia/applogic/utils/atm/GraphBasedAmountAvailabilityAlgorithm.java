/*
 * Finds how close a set of denomination buckets can get to a requested amount by a depth-first
 * search over combinations. findAvailableAmount sorts and prunes the given list in place, then
 * hands an array to searchAmount. searchAmount takes one unit from a bucket, builds a child array
 * with that bucket's count reduced, and recurses on every sum that stays below the target. An
 * exact hit returns the NO_SOLUTION sentinel, which each level passes straight up; otherwise the
 * largest sum found below the target is returned. Each call logs its inputs through LogUtils.
 */
package com.velvonia.applogic.utils.atm;

import com.velvonia.applogic.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Algoritmo per associare l'importo richiesto dall'utente in base alle "cassette" di prelievo
 *
 */
public class GraphBasedAmountAvailabilityAlgorithm implements ATMAmountAvailabilityAlgorithm {

    /**
     * Returned by searchAmount when some combination adds up exactly to the amount.
     * ATMSmartUtils.computeAvailableAmount treats it as meaning the full requested amount is
     * available.
     */
    public static int NO_SOLUTION = -1;
    private static int SUB_OPTIMAL = -2;

    public GraphBasedAmountAvailabilityAlgorithm(){
    }

    /**
     * The caller's list is reordered and may lose elements, because sorting and pruning act on
     * `data` itself. If the list is empty after pruning, the method returns 0.
     */
    @Override
    public <T extends ATMBucket> int findAvailableAmount(int amount, ArrayList<T> data){

        int result = 0;

        // Ordinamento buckets
        Collections.sort(data, new Comparator<T>() {

            @Override
            public int compare(T o1, T o2){

                return compareByValue(o1, o2);
            }

            /** Ordina gli elementi in ordine decrescente
             */
            public int compareByValue(ATMBucket o1, ATMBucket o2){

                int value1 = o1.getValue();
                int value2 = o2.getValue();

                // Sorting descending makes larger values come first, so each level of the
                // recursion tries the larger denominations before the smaller ones.
                return value1 == value2 ? 0 : value1 > value2 ? -1 : 1;
            }
        });

        // Pulisce elementi non validi
        for(int i = 0;i < data.size();++i){

            if(data.get(i).getSize() == 0){

                data.remove(i);
            }
        }

        if(data.size() > 0){

            // The list becomes an array because each branch of the search builds its own reduced
            // copy instead of mutating a shared structure.
            int r = searchAmount(amount, data.toArray(new ATMBucket[data.size()]), 0);
            result = r != SUB_OPTIMAL ? r : result;
        }

        return result;
    }

    /**
     *
     * @param amount Importo desiderato
     * @param buckets Buckets
     * @param sum Importo utilizzato
     */
    private int searchAmount(int amount, ATMBucket[] buckets, int sum){

        // Spam log
        logMessage("-------------------------------------");
        logMessage("Dumping inputs:");
        logMessage(String.format("Amount: %d", amount));
        logBuckets(buckets, "Buckets:");
        logMessage(String.format("Current sum: %d", sum));
        logMessage("-------------------------------------");


        // If no bucket keeps the sum below the amount, this incoming sum is the answer for the
        // branch.
        int result = sum;

        if(buckets.length != 0){

            // Appena trovato importo termina la ricerca
            int bestPartialAmount = 0;

            // Per ogni bucket
            for(int i = 0;i < buckets.length;++i){

                ATMBucket bucket = buckets[i];

                logMessage(String.format("Evaluating bucket %d, %d", bucket.getValue(), bucket.getSize()));

                // Controllo presenza di importi disponibili
                if(bucket.getSize() > 0){

                    // Trace with amount 70 and buckets [50 x1, 20 x1]. Taking 50 gives 50 < 70, so
                    // the search recurses with [20]. There 50 + 20 equals 70, NO_SOLUTION bubbles
                    // up, and the caller reports 70.
                    int actualSum = sum + bucket.getValue();
                    if(actualSum == amount){

                        return NO_SOLUTION;
                    }

                    // Sums above the amount are skipped, which prunes that branch; only strictly
                    // smaller sums recurse.
                    if(actualSum < amount){

                        logMessage(String.format("Actual sum value is %d", actualSum));

                        // Un bucket con un solo elemento viene rimosso, altrimenti se ne decrementa la size
                        int actualBucketLength = bucket.getSize() == 1 ? 1 : 0;
                        int newLength = buckets.length - actualBucketLength;
                        ATMBucket[] actualBuckets = new ATMBucket[newLength];
                        for(int j = 0;j < newLength;++j){

                            if(actualBucketLength == 0){
                                if(j != i){

                                    actualBuckets[j] = buckets[j];
                                }
                                else {

                                    // A copy is made so the reduced count does not alter the
                                    // bucket object that this frame's array and sibling branches
                                    // still reference.
                                    ATMBucket actualBucket = bucket.copy();
                                    actualBucket.setSize(bucket.getSize() - 1);
                                    actualBuckets[j] = actualBucket;
                                }
                            }
                            else {

                                if(j < i){

                                    actualBuckets[j] = buckets[j];
                                }
                                else {

                                    if(j >= i){

                                        // Entries after the removed index shift left by one, so
                                        // child slot j takes parent slot j + 1.
                                        actualBuckets[j] = buckets[j + 1];
                                    }
                                }
                            }
                        }

                        logMessage("Calling recursion");
                        logMessage(String.format("Sum %d", actualSum));
                        logBuckets(actualBuckets, "Available buckets");

                        // Ricorsione
                        int rc = searchAmount(amount, actualBuckets, actualSum);

                        logMessage(String.format("Result from child %d (value %d, size %d) (last child is %d) is %d", i, bucket.getValue(), bucket.getSize(), buckets.length - 1, rc));
                        logBuckets(buckets, "Children are");

                        if(rc == SUB_OPTIMAL && i == buckets.length - 1){

                            // Importo utilizzato ("best effort")
                            return actualSum;
                        }
                        else {

                            if(rc == NO_SOLUTION){

                                // An exact match anywhere below ends the whole search at once, and
                                // no remaining sibling is explored.
                                return NO_SOLUTION;
                            }
                            else {

                                // Keeps the largest sum below the amount among the explored
                                // branches. Trace with amount 60 and buckets [50 x1, 20 x1]: the
                                // 50 branch returns 50 because adding 20 overshoots, and the 20
                                // branch returns 20 because adding 50 overshoots, so 50 wins.
                                if(bestPartialAmount < rc){

                                    bestPartialAmount = rc;
                                }
                            }
                        }
                    }
                }
            }

            // Aggiornamento risultato
            result = (bestPartialAmount != 0) ? bestPartialAmount : result;
        }

        // When no bucket could be added, bestPartialAmount is still 0, so the incoming sum is
        // returned unchanged.
        return result;
    }




    /**
     * Formats every bucket as its value and size inside braces; a null message logs the bare list.
     */
    private void logBuckets(ATMBucket[] buckets, String message) {

        String s = "{";
        for(ATMBucket current: buckets) {
            s += String.format("[Valore %d, Size %d]", current.getValue(), current.getSize());
        }
        s += "}";

        if(message == null) {
            logMessage(s);
        }
        else{
            logMessage(String.format("%s %s", message, s));
        }
    }

    /**
     * All tracing goes through LogUtils at info level, tagged with this class's simple name.
     */
    private void logMessage(String message) {
        LogUtils.logInfo(GraphBasedAmountAvailabilityAlgorithm.class.getSimpleName(), message);
    }
}
