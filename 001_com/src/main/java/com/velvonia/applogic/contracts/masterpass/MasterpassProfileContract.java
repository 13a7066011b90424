/*
 * Declares the view for a Masterpass profile screen, with an empty listener. The view shows
 * contact info and profile data, namely cards, operation limits, shipping and billing address
 * lists and status, and switches between content, retry, loading and error or message states.
 */
package com.velvonia.applogic.contracts.masterpass;

import android.content.Context;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.masterpass.UserWallet;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoAddressData;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoCardData;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoOperationLimits;

import java.util.ArrayList;

public interface MasterpassProfileContract {

    public interface ActionsListener {

    }

    public interface View extends BaseView{

        void showContactInfo(String email, String mobile);

        void showProfileContent();

        void showProfileRetry();

        void hideProfileContent();

        void hideProfileLoading();

        /**
         * Takes the network error with a title and message, unlike showProfileMessage, which gets
         * only the texts.
         */
        void showProfileError(ErrorNetwork errorNetwork, String title, String message);

        void showProfileMessage(String title, String message);

        /**
         * Addresses come as two lists, shipping and billing, unlike
         * MasterpassContract.showWalletProfile, which takes one of each.
         */
        void showProfileData(ArrayList<DtoCardData> cardData, DtoOperationLimits masterPassOperationalLimits, ArrayList<DtoAddressData> shippingData, ArrayList<DtoAddressData> billingData, UserWallet.MASTERPASS_STATUS masterPassStatus);

        void showEditCard();

        void showEditAddress();

        Context getHostContext();
    }
}
