/*
 * Declares an empty class with no fields, methods or parent type.
 */
package com.velvonia.presentation.views;

public class PfmPartitionOperationReadView {
}
