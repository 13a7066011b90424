package com.velvonia.applogic.contracts.adressbook;

/**
 * Declares an empty View and no listener interface.
 */
public interface AutocompleteTextViewAddressbookContracts {

    interface View {
    }
}
