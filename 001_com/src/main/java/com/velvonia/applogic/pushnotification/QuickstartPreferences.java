/*
 * Declares an empty public class with no fields, constants or methods.
 */
package com.velvonia.applogic.pushnotification;

public class QuickstartPreferences {
}
