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

        /**
         * Downloads the contact's photo; the View is told its id, by showMessage once the photo is
         * saved, by showError when there is none.
         */
        void requestContactPhoto(Context context, String idContatto);
    }

}
