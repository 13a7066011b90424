/*
 * Calls showLoading on its activity field, which must be assigned before run.
 */
package com.velvonia.presentation.activity;

class ShowLoadingRunnable implements Runnable {
    @Override
    public void run() {
        activity.showLoading();
    }

    NfcBaseActivity activity;
}
