/*
 * Picks one of four address actions: edit or add, for shipping or billing.
 */
package com.velvonia.model;

public enum EnumAddressFragmentRequested {
    EDIT_SHIPPING_FRAGMENT,
    EDIT_BILLING_FRAGMENT,
    ADD_NEW_SHIPPING_ADDRESS,
    ADD_NEW_BILLING_ADDRESS
}
