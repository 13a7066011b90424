/*
 * Re-enables the view stored in its field when run; set the field before running it.
 */
package com.velvonia.presentation.views.utils;

import android.view.View;

/**
 * Riattiva la view indicata.
 */
final class EnableViewRunnable implements Runnable {
    View view;

    @Override
    public void run() {
        view.setEnabled(true);
    }
}
