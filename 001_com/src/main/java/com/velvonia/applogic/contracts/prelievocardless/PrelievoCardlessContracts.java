/*
 * Contract for the main cardless withdrawal flow, covering simulation, confirmation, code sending,
 * cancellation and resuming a queued operation. The ActionListener both runs steps and holds flow
 * state: storeCode, resetFlow and restartFlow sit beside getters for the stored code, the
 * simulation response and the queue. The View reports simulation and confirmation through separate
 * error and result callbacks, and adds cancel and summary screens.
 */
package com.velvonia.applogic.contracts.prelievocardless;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.ATMInfo;
import com.velvonia.model.PrelievoCSAQueue;
import com.velvonia.model.QRCodeData;
import com.velvonia.model.networking.services.annullaOperazioneATM.RequestAnnullaOperazioneATM;
import com.velvonia.model.networking.services.prelievoCardlessConfirmation.ErrorPrelievoCardlessConfirmation;
import com.velvonia.model.networking.services.prelievoCardlessConfirmation.ResponsePrelievoCardlessConfirmation;
import com.velvonia.model.networking.services.prelievoCardlessSimulation.ErrorPrelievoCardlessSimulation;
import com.velvonia.model.networking.services.prelievoCardlessSimulation.ResponsePrelievoCardlessSimulation;

public interface PrelievoCardlessContracts {

    interface View extends BaseView {
        void showLoading();
        void hideLoading();
        void showMessage(String msg);
        /**
         * The title is passed with the error so the View can label it; the same title string flows
         * in from startCardlessSimulation and simulateWithdrawal.
         */
        void showSimulationError(ErrorPrelievoCardlessSimulation error, String title);
        void showSimulationResult(String title, ResponsePrelievoCardlessSimulation result);
        void showConfirmationError(ErrorPrelievoCardlessConfirmation error);
        void showConfirmationSuccess(ResponsePrelievoCardlessConfirmation result);
        void showCancelDone();
        void showSummary();
        Context getApplicationContext();
    }

    interface ActionListener extends InterfaceBusPresenter {
        void startCardlessSimulation(Context context, String title);
        /**
         * The amount is a boxed Double, so callers may pass null, unlike a primitive double.
         */
        void simulateWithdrawal(Context context, String title, Double amount, String couta);
        /**
         * Confirmation also needs the ATMInfo that the simulation step does not take.
         */
        void confirmWithdrawal(Context context, String title, Double amount, String coda, ATMInfo atmInfo);
        void sendCardlessCode(Context context, String coda, String couta);
        void submitCardlessData(Context context, String otp, String couta, String coda);
        void setCardlessEnabled(Context context, String operationId, boolean actionType);
        void resumeQueue(PrelievoCSAQueue cardlessQueue, Context context);
        void cancelOperation(RequestAnnullaOperazioneATM parameters, Context context);
        /**
         * Pairs with getCardlessCode, which returns the code stored here.
         */
        void storeCode(String scannedCode);
        /**
         * Lets callers check for an operation in progress before resetFlow or restartFlow.
         */
        boolean hasPendingOperation();
        void resetFlow();
        void restartFlow();
        ResponsePrelievoCardlessSimulation getSimulationResponse();
        PrelievoCSAQueue getCardlessQueue();
        String getCardlessCode();
        void processQrCode(Context context, QRCodeData parsedCode);
    }
}
