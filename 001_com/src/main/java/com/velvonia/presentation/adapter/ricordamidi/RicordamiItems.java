/*
 * Declares an empty class with no fields or methods.
 */
package com.velvonia.presentation.adapter.ricordamidi;

public class RicordamiItems {
}
