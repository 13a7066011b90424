package com.velvonia.applogic.contracts.jiffy;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;

/**
 * Contacts screen. Its View reports only plain text messages or errors, never a typed response.
 */
public interface JiffyContattiContracts {

    interface View extends BaseView {

        void showError(String message);

        void showMessage(String message);
    }

    interface ActionsListener extends InterfaceBusPresenter {

        void loadContacts(Context context, String nextPageId);
    }

}
