/*
 * Declares the RicaricheUtils class, which has no members.
 */
package com.velvonia.presentation.views.utils;

public class RicaricheUtils {
}
