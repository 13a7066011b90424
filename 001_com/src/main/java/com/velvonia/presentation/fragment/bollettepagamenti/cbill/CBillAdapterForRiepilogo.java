/*
 * Reuses CBillAdapter unchanged: rows, checkbox selection, select-all handling and total all come
 * from the base class.
 */
package com.velvonia.presentation.fragment.bollettepagamenti.cbill;

import android.content.Context;

import java.util.List;

public class CBillAdapterForRiepilogo extends CBillAdapter {

    public CBillAdapterForRiepilogo(Context context, int resource, List<CbillAdapterItem> objects, OnCBillSelectedItemListener listener) {
        super( context, resource, objects, listener );
    }

}
