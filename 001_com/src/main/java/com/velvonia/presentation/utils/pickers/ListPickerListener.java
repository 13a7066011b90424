/*
 * Receives a list picker's cancel or its confirmed selected rows.
 */
package com.velvonia.presentation.utils.pickers;

import java.util.ArrayList;

public interface ListPickerListener {
    void onCancel();
    void onConfirm(ArrayList<ListPickerAdapter.RowWrapper> rows);
}
