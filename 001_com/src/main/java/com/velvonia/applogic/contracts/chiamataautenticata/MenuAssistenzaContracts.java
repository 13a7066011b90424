/*
 * Declares the contract between an assistance menu view and its presenter. The presenter starts
 * assistance, toggles location use, and places a call or a callback request. Each request uses a
 * mobile number, a province abbreviation, a pkBanca value and a confirmation flag. The view shows
 * the menu, messages, status, location prompts and OTP errors, and supplies its Context and
 * current Location.
 */
package com.velvonia.applogic.contracts.chiamataautenticata;

import android.content.Context;
import android.location.Location;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.checkotp.ErrorCheckOtp;

/**
 * Interface used between the assistance presenter/view pair.
 *
 */
public interface MenuAssistenzaContracts
{
    interface View extends BaseView
    {
        void showAssistanceMenu();

        void hideAssistanceMenu();

        void showAssistanceMessage(String message);

        void showAssistanceStatus(String message, boolean successful);

        void showLocationPrompt(Context context, boolean isRequired);

        void showOtpError(ErrorCheckOtp error);

        Context getHostContext();

        Location getCurrentLocation();
    }

    interface ActionsListener
    {
        void initAssistance(Context context);

        void setLocationEnabled(Context context, boolean isEnabled);

        void requestAssistanceCall(Context context, String mobile, String provinceAbbreviation, String pkBanca, boolean confirmed);

        void requestAssistanceCallback(Context context, String mobile, String provinceAbbreviation, String pkBanca, boolean confirmed);

        boolean isAssistanceAvailable();

        /**
         * Receives a ResponseCheckRicordami that the caller already holds, together with the
         * mobile number it belongs with.
         */
        void handleReminderCheck(Context context, String mobile, ResponseCheckRicordami response);
    }
}
