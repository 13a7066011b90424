/*
 * Holds shared Smartsave values, a limit of two targets and three preference keys, as public
 * static fields that other code can read or reassign.
 */
package com.velvonia.presentation.activity.smartsave;

public class SmartsaveConstants {
	public static int maxTargets = 2;
	public static String targetListPreference = "PREFERENCE_LIST_OF_SMARTSAVE";
	public static String numberOfTargetsPreference = "PREFERENCE_NUMBER_OF_SMARTSAVE_TARGET";
	public static String preferredPreference = "PREFERENCE_SMARTSAVE_PREFERRED";
}
