/*
 * Declares the contract of the payment summary. The listener opens, loads, cancels and confirms
 * the summary, and submits either a transfer or a P2B payment. The view reports the outcome
 * through showPaymentConfirmed or through the accepted, expired, refused and error callbacks,
 * alongside loading, confirmation and a silent OTP.
 */
package com.velvonia.applogic.contracts.jiffy;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.Pagamento;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.response.ResponsePagamentoJiffyConfirmationNetwork;

public interface JiffyRiepilogoContracts {

    interface View extends BaseView {

        Context getContext();

        void showConfirmation();

        void onPaymentError();

        void showNetworkError(ErrorNetwork networkError);

        void onSilentOTPGenerated(String otp);

        void showPaymentConfirmed(ResponsePagamentoJiffyConfirmationNetwork response);

        void showError(String message);

        void showLoading();

        void hideLoading();

        void onPaymentAccepted();

        void onPaymentExpired();

        void onPaymentRefused();
    }

    interface ActionsListener extends InterfaceBusPresenter {
        void openSummaryFragment(Fragment summaryFragment, Context context);

        void cancelSummary(Context context, String title);

        boolean isSummaryValid();

        void confirmSummary();

        void submitTransferSummary(Context context, String messaggio, String importo, String conto, String linea, long selectedAccountId);

        /**
         * Unlike submitTransferSummary, which takes linea as a string, this call takes a Pagamento
         * plus oauth and oauth_id strings. Both calls carry the amount as the importo string and
         * the account as the selectedAccountId long.
         */
        void submitPaymentSummary(Context context, String messaggio, String importo, String conto, long selectedAccountId, Pagamento pagamentoP2B, String oauth, String oauth_id);

        void loadSummary(Context context, String title);
    }

}
