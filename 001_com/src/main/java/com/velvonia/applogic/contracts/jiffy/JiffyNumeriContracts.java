/*
 * Declares the contract for selecting a contact's number. The listener takes the contact and the
 * selected account id. The view shows a user together with that account id, a merchant, a
 * not-found case, or an error string.
 */
package com.velvonia.applogic.contracts.jiffy;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Contatto;
import com.velvonia.model.LMerchantContatto;
import com.velvonia.model.networking.services.checkJiffyProfile.Utente;

public interface JiffyNumeriContracts {

    interface View extends BaseView {

        void showUserNumber(Utente utente, long selectedAccountId);

        void showMerchantNumber(LMerchantContatto merchant);

        void showError(String error);

        void onJiffyUserNotFound();

        Context getContext();
    }

    interface ActionsListener extends InterfaceBusPresenter {

        void selectNumber(Context context, Contatto contatto, long selectedAccountId);
    }

}
