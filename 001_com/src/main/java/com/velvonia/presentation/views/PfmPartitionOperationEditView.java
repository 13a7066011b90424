/*
 * A plain LinearLayout subclass that adds no behavior and declares only the Context constructor.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.widget.LinearLayout;

public class PfmPartitionOperationEditView extends LinearLayout {

    public PfmPartitionOperationEditView(Context context) {
        super(context);
    }
}
