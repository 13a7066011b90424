/*
 * The MVP contract for the tax-payment screens: an ActionsListener presenter issues F24, F24
 * ordinario and vehicle licence fee simulations and executions plus supporting lookups, and a View
 * receives each result through a matching show method. Requests flow from the view into listener
 * methods that mostly take a Context, and answers return through the View callbacks. Both simulate
 * methods take a long timestamp, and both simulation callbacks carry one back, so a view can
 * compare a response with the request it made. Members marked @UiThread are meant to be called on
 * the Android main thread only.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentActivity;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.f24.RequestF24OrdinarioPaymentExecution;
import com.velvonia.model.networking.services.f24.RequestF24OrdinarioPaymentSimulation;
import com.velvonia.model.networking.services.f24.RequestF24PaymentExecution;
import com.velvonia.model.networking.services.f24.RequestF24PaymentSimulation;
import com.velvonia.model.networking.services.f24.ResponseF24OrdinarioPaymentExecution;
import com.velvonia.model.networking.services.f24.ResponseF24OrdinarioPaymentSimulation;
import com.velvonia.model.networking.services.f24.ResponseF24PaymentExecution;
import com.velvonia.model.networking.services.f24.ResponseF24PaymentSimulation;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getRubrica.RequestGetRubricaNetworkPerOperazione;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldi;
import com.velvonia.model.networking.services.getinstitutions.RequestGetInstitutions;
import com.velvonia.model.networking.services.getinstitutions.ResponseGetInstitutions;
import com.velvonia.model.networking.services.getpaymentcalendar.ErrorGetPaymentCalendar;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendar;
import com.velvonia.model.networking.services.recuperaDettagliContatto.ResponseGetDettagliContattoNetwork;
import com.velvonia.model.networking.services.saveOperation.ServiceSaveOperation;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.vehiclelicencefeeexecution.RequestVehicleLicenceFeeExecution;
import com.velvonia.model.networking.services.vehiclelicencefeeexecution.ResponseVehicleLicenceFeeExecution;
import com.velvonia.model.networking.services.vehiclelicencefeesimulation.RequestVehicleLicenceFeeSimulation;
import com.velvonia.model.networking.services.vehiclelicencefeesimulation.ResponseVehicleLicenceFeeSimulation;

import java.util.List;

public interface TasseContracts {

    interface View extends BaseView {

        @UiThread
        void showContext(ContextPojo contextPojo);

        /**
         * The timestamp mirrors the one taken by ActionsListener.simulateF24OrdinarioPayment, so a
         * stale response can be told apart from the current one.
         */
        @UiThread
        void showF24OrdinarioSimulation(ResponseF24OrdinarioPaymentSimulation responseF24OrdinarioPaymentSimulation, long timestamp);

        @UiThread
        void showF24Simulation(ResponseF24PaymentSimulation responseF24PaymentSimulation, long timestamp);

        @UiThread
        void showAccountBalance(ResponseGetAccountBalance responseGetAccountBalance);

        void showBalances(ResponseGetSaldi balances);

        @UiThread
        void showInstitutions(ResponseGetInstitutions institutions);

        /**
         * The payment calendar has its own error callback typed ErrorGetPaymentCalendar, separate
         * from the generic ErrorNetwork of showNetworkError.
         */
        @UiThread
        void showPaymentCalendarError(ErrorGetPaymentCalendar error);

        @UiThread
        void showPaymentCalendar(ResponseGetPaymentCalendar calendar);

        void showContactDetails(ResponseGetDettagliContattoNetwork response);

        @UiThread
        void showVehicleLicenceFeeSimulation(ResponseVehicleLicenceFeeSimulation vehicleLicenceFeeSimulation);

        @UiThread
        void showMessage(String message);

        /**
         * The execution callbacks deliver pinHash, idToken and similar strings as separate
         * arguments next to the response object, not inside it.
         */
        @UiThread
        void showVehicleLicenceFeeExecution(String pinHash, String idToken, ResponseVehicleLicenceFeeExecution execution, String odf);

        @UiThread
        void showF24OrdinarioExecution(String pinHash, String idToken, String custom3, ResponseF24OrdinarioPaymentExecution execution, String selectedAmount);

        /**
         * Same shape as showF24OrdinarioExecution, but with three generic string slots, custom2,
         * custom3 and custom5, beside pinHash.
         */
        @UiThread
        void showF24Execution(String pinHash, String custom2, String custom3, ResponseF24PaymentExecution execution, String custom5);

        @UiThread
        void hideLoading();

        @UiThread
        void showError(String mess);

        /**
         * Lets the presenter obtain a Context from the view for calls that need one.
         */
        @UiThread
        Context provideContext();

        void showWarning(String title);

        void dismissDialog();

        void navigateBack();

        void showEmptyState();

        void hideKeyboard();

        void refreshScreen();

        @UiThread
        void showLoading();

        void showContact(Contatto contatto);

        @UiThread
        void showNetworkError(ErrorNetwork error);
    }

    /**
     * Extends InterfaceBusPresenter, so every implementation must also provide that interface's
     * members.
     */
    interface ActionsListener extends InterfaceBusPresenter {

        boolean isReady();

        void loadConfiguration(Context context);

        /**
         * The primitive long timestamp is passed through to the matching View simulation
         * callback's timestamp parameter position.
         */
        void simulateF24OrdinarioPayment(Context context, RequestF24OrdinarioPaymentSimulation requestF24OrdinarioPaymentSimulation, long timestamp);

        void simulateF24Payment(Context context, RequestF24PaymentSimulation requestF24PaymentSimulation, long timestamp);

        void clearState();

        void fetchRubricaForOperation(Context context, RequestGetRubricaNetworkPerOperazione request, String operationType);

        void fetchInstitutions(Context context, RequestGetInstitutions requestGetInstitutions);

        /**
         * Besides the CRNewParams it takes four extra strings, mv to mv3, plus a description and
         * an ambito.
         */
        void saveOperation(Context context, ServiceSaveOperation.CRNewParams params, String mv, String mv1, String mv2, String mv3, String description, String ambito);

        void simulateVehicleLicenceFee(Context context, RequestVehicleLicenceFeeSimulation requestVehicleLicenceFeeSimulation);

        void loadRecord(Context context, String description);

        /**
         * The messageId is a boxed Long, so unlike the primitive timestamp of the simulate methods
         * it may be null.
         */
        void executeF24OrdinarioPayment(Context context, String okeyValue, RequestF24OrdinarioPaymentExecution requestF24OrdinarioPaymentExecution, String amountLabel, String displayDate, Long messageId);

        void executeF24Payment(Context context, String okeyValue, RequestF24PaymentExecution requestF24PaymentExecution, String amountLabel, String displayDate, Long messageId);

        /**
         * Differs from the F24 execute methods: it takes an operationName and has no displayDate
         * or messageId.
         */
        void executeVehicleLicenceFee(Context context, String okeyValue, RequestVehicleLicenceFeeExecution requestVehicleLicenceFeeExecution, String amountLabel, String operationName);

        void removeItems(Context context, String optionId, List<String> postData);

        /**
         * Takes a FragmentActivity rather than a plain Context; submitRicordamiWithId adds only
         * the saveOperationResponseMessageValue string.
         */
        void submitRicordami(FragmentActivity fragmentActivity, boolean realRicordami, RicordamiDiTypes ricordamiDITypes, String extraDescription, SaveOperationDettaglioBean saveOperationDettaglioBeanClass);

        void submitRicordamiWithId(FragmentActivity fragmentActivity, boolean realRicordami, String saveOperationResponseMessageValue, RicordamiDiTypes ricordamiDITypes, String extraDescription, SaveOperationDettaglioBean saveOperationDettaglioBeanClass);

        boolean hasPendingRequest();

        /**
         * cancelOperation and confirmOperation both identify the operation by the same idoc
         * string.
         */
        void cancelOperation(Context context, String idoc);

        void confirmOperation(Context context, String idoc);

        void loadInitialData();

        void openDetails(Context context, String trxId);
    }
}
