/*
 * Declares a public class with no members and no behaviour.
 */
package com.velvonia.presentation.views.utils;

public class AddressBookUtils {
}
