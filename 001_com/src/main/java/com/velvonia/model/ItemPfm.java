/*
 * Serializable holder for an icon id, amount, category and percentage, whose fields are
 * package-private.
 */
package com.velvonia.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class ItemPfm implements Serializable {

    int iconId;
    BigDecimal amount;
    String category;
    int percentage;
}
