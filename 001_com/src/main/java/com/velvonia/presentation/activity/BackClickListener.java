/*
 * Forwards each click to the held activity's back handling; set activity before any click arrives.
 */
package com.velvonia.presentation.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    RichPushHandlerActivity activity;

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
