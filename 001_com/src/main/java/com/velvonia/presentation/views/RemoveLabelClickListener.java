/*
 * Removes one label from a PfmEditLabelListContainerLayout when clicked, using the clicked view's
 * Integer tag as its index in labelHelpers.
 */
package com.velvonia.presentation.views;

import android.view.View;

class RemoveLabelClickListener implements View.OnClickListener {
    PfmEditLabelListContainerLayout container;

    @Override
    public void onClick(View view) {
        // The tag must hold an Integer within the list's range; otherwise the cast or the remove
        // throws.
        int position = ((int) view.getTag());
        PfmEditLabelListContainerLayout.LabelHelper labelToDelete = container.labelHelpers.remove(position);
        container.removeView(labelToDelete.getLayout());
        container.showLabelLayoutContainer();
    }
}
