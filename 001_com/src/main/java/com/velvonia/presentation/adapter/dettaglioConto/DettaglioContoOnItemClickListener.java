/*
 * Callback that reports a tapped account header row to the screen.
 */
package com.velvonia.presentation.adapter.dettaglioConto;

import com.velvonia.presentation.adapter.dettaglioConto.row_item.HeaderDetailConto;

public interface DettaglioContoOnItemClickListener {
    void onHeaderClicked(HeaderDetailConto headerDetailConto);
}
