/*
 * Declares the contract of the main Jiffy screen. The listener checks the profile, loads payments,
 * the payment history and the address book, filters and selects contacts, and refreshes status and
 * settings. The view shows the profile check, payments, contacts, an empty state, progress and
 * several kinds of message. Lists of payments and contacts reach the view together with the
 * selected account id, the same long that the listener's load calls take.
 */
package com.velvonia.applogic.contracts.jiffy;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfilePayload;
import com.velvonia.model.networking.services.getRubrica.RequestGetRubricaNetwork;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.Payment;

import java.util.List;

public interface JiffyContracts {

    interface View extends BaseView {

        Context getContext();

        void showNetworkError(ErrorNetwork networkError);

        void showMessage(String message);

        void showWarning(String warningMessage);

        void showProfileCheck(ResponseCheckJiffyProfilePayload payload, boolean layoutVisibility);

        void showEmptyState();

        void showPayments(List<Payment> payments, long selectedAccountId);

        void showError(String errorMessage);

        void showConfirmation();

        void showContacts(List<Contatto> contacts, long selectedAccountId);

        void showProgress();

        void clearForm();
    }

    interface ActionsListener extends InterfaceBusPresenter {

        /**
         * This is the only listener call here that takes no parameters at all.
         */
        void refreshJiffyStatus();

        void checkJiffyProfile(Context context);

        void loadPayments(Context context, long selectedAccountId);

        void loadAddressBook(Context context, RequestGetRubricaNetwork body);

        void selectContact(Contatto contact, String sectionHeader);

        void filterContacts(String filterQuery);

        void startJiffy(Context context);

        void loadPaymentHistory(Context context, long selectedAccountId);

        void refreshSettings(Context context);

    }
}
