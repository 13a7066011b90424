/*
 * Click listener that closes whatever PopupWindow has been stored in its package-visible
 * popupWindow field.
 */
package com.velvonia.presentation.fragment.ricariche;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener {

    PopupWindow popupWindow;

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
