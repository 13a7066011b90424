/*
 * Describes a Masterpass wallet and checkout screen; the listener declares nothing, so every
 * member is a view callback. They cover wallet details and profile, card and field errors, empty
 * and loading states, the checkout outcome, and editors for address and card.
 */
package com.velvonia.applogic.contracts.masterpass;

import android.content.Context;

import com.velvonia.applogic.presenters.masterpass.MasterpassPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.masterpass.UserWallet;
import com.velvonia.model.networking.services.masterpass.checkoutConfirmation.ErrorCheckoutConfirmation;
import com.velvonia.model.networking.services.masterpass.checkoutConfirmation.response.ResponseCheckoutConfirmationPayload;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoAddressData;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoCardData;

import java.util.ArrayList;

public interface MasterpassContract {

    public interface ActionsListener {

    }

    public interface View extends BaseView{

        void showWalletDetails(String walletProvider, String profileProvider);

        void showWalletName(String walletProvider);

        /**
         * Takes the whole wallet profile in one call: the card list, one shipping and one billing
         * address, customer name and mobile, the expiry as a long, the Masterpass status and
         * whether a card can be chosen.
         */
        void showWalletProfile(ArrayList<DtoCardData> cardData, boolean cardabbTo3d, DtoAddressData shippingAddress, DtoAddressData billingAddress, String customerFirstName, String customerLastName, String customerMobileNumber, long expirationDate, UserWallet.MASTERPASS_STATUS masterPassStatus, boolean canChooseCard);

        /**
         * Takes the same ErrorCheckoutConfirmation type as showCheckoutError.
         */
        void showCheckoutFailureDetails(ErrorCheckoutConfirmation checkoutConfirmationErrorPayload);

        void showCardError(String title);

        void showFieldError(String panel, String title);

        void showCheckoutError(ErrorCheckoutConfirmation item);

        void showWalletEmpty();

        void hideWalletEmpty();

        void showLoading();

        void hideLoading();

        void showCheckoutSuccess();

        void setWalletEnabled(boolean canEditData);

        void hideCheckoutStatus();

        /**
         * Carries the confirmation payload with MasterpassPresenter.TransactionValuesKeeper, a
         * type nested in the presenter class, so this contract depends on that presenter.
         */
        void showCheckoutResult(ResponseCheckoutConfirmationPayload resultModel, MasterpassPresenter.TransactionValuesKeeper transactionObject);

        void showAddressEditor();

        void showCardEditor();

        void clearCheckoutForm();

        Context getHostContext();
    }
}
