/*
 * Declares a View that shows success, error and loading, and a Presenter that answers
 * hasPendingOkey synchronously and starts generation through the void generate call.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.library.mvp.BaseView;

public interface NoPendingOkeyGeneratorContract {
    interface View extends BaseView{
        Context getViewContext();
        void showSuccess();
        void showError();
        void showLoading();
        void hideLoading();
    }
    interface  Presenter{
        boolean hasPendingOkey();
        void generate();
    }
}
