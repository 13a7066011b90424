/*
 * Contract for the quick payment list built from reminders. The listener loads, pays, deletes and
 * saves entries. The View shows the list or an empty state, balances, the amount for an account,
 * and a confirmation, success or retry prompt. showButtons and closeScreen control the screen
 * itself.
 */
package com.velvonia.applogic.contracts.ricordamidi;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldiPayload;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.listaToDo.ResponseListaToDo;
import com.velvonia.presentation.adapter.ricordamidi.ListToDoForPagamentoRapidoAdapterItem;

import java.math.BigDecimal;
import java.util.Set;

public class RicordamiDiPagamentoRapidoContracts {

    public interface View extends BaseView {

        void showQuickPayments(ResponseListaToDo result);

        void showEmptyList();

        /**
         * Pairs an account id with a BigDecimal amount, so the sum keeps exact decimal digits,
         * e.g. 10.10 stays 10.10 instead of a binary approximation.
         */
        void showPaymentAmount(String accountId, BigDecimal amount);

        void showLoading();

        void hideLoading();

        void showConfirmation();

        void closeScreen();

        void showBalances(ResponseGetSaldiPayload result);

        void showPaymentSuccess();

        void showRetryPrompt();

        void showButtons();
    }


    public interface ActionsListener extends InterfaceBusPresenter {

        void loadQuickPayments(Context context);

        /**
         * Takes the user context payload and a Set of user ids, so each id appears at most once.
         */
        void payQuickly(Context context, ContextPojoPayload contextPojoPayload, Set<String> userIds);

        /**
         * Paying and deleting take a FragmentActivity rather than the plain Context used by
         * loadQuickPayments.
         */
        void payReminder(FragmentActivity activity, ListToDoForPagamentoRapidoAdapterItem pagamentoRapidoItem);

        void deleteQuickPayment(FragmentActivity activity, String idListToDo);

        /**
         * Saves the reminder model; savePayment below works on the context payload instead.
         */
        void saveQuickReminder(ListaToDo listaToDo);

        void savePayment(ContextPojoPayload contextPojoPayload);
    }

}
