/*
 * Declares an ActionListener and a View. The ActionListener initialises with a Context, loads the
 * Jiffy data, checks a PIN, applies prelogin limits, activates with a profile payload, a PIN and
 * an amount, submits credentials and answers isActive. The View shows the profile with an active
 * flag, activation results, PIN and network errors, messages, warnings, success and loading.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.LimitiPrelogin;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfilePayload;
import com.velvonia.model.networking.services.checkpin.ErrorCheckPin;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.ResponseAttivazioneJiffyNetwork;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneJiffy;

public interface PreloginJiffyContracts {
    interface ActionListener extends InterfaceBusPresenter{
        void loadJiffy();

        void initialize(Context context);

        void activateJiffy(Context context, ResponseCheckJiffyProfilePayload payload, String pin, String selectedAmount);

        void checkPin(Context context, String pin);

        boolean isActive();

        void applyLimits(LimitiPrelogin remoteJiffy);

        /**
         * Takes the PIN in two forms, pin64 and pinQuery, with the Context last, while checkPin
         * puts the Context first.
         */
        void submitCredentials(String pin64, String pinQuery, Context context);
    }

    interface View extends BaseView{
        Context getContext();

        void showWarning(String warning);

        void showPinError(ErrorCheckPin errorCheckPin);

        void showActivationResult(ResponseAttivazioneJiffyNetwork payload);

        void showJiffySettings(ImpostazioneJiffy o);

        void showMessage(String description);

        void showSuccess();

        /**
         * The explicit public adds nothing, because interface methods are already public; the same
         * holds for showNetworkError.
         */
        public void showLoading();

        public void showNetworkError(ErrorNetwork errorNetwork);

        /**
         * The boolean comes as a separate argument next to the payload, and it has the same
         * meaning as the isActive query on ActionListener.
         */
        void showProfile(ResponseCheckJiffyProfilePayload payload, boolean active);

        void hideLoading();
    }
}
