/*
 * Declares the view and presenter contract for mobile and prepaid card top-ups. Each kind has a
 * simulate call and an execute call on the presenter side. The View has matching simulation
 * methods, which receive the request together with its response, and result methods, which receive
 * display strings together with the execution response. The presenter side also loads operators,
 * tagli, balance, card data and number details, saves reminders and finished operations, and opens
 * fragments. View extends BaseView and redeclares two of its methods with @Override.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.eseguiRicaricaCellulare.RequestEseguiRicaricaCellulareNetwork;
import com.velvonia.model.networking.services.eseguiRicaricaCellulare.ResponseEseguiRicaricaCellulareNetwork;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.listaTagli.Operatore;
import com.velvonia.model.networking.services.listaTagli.ResponseGetListaTagliNetwork;
import com.velvonia.model.networking.services.ricaricaPrepagata.RequestEseguiCartaPrepagataNetwork;
import com.velvonia.model.networking.services.ricaricaPrepagata.RequestGetDataCard;
import com.velvonia.model.networking.services.ricaricaPrepagata.RequestSimulaRicaricaPrepagataNetwork;
import com.velvonia.model.networking.services.ricaricaPrepagata.ResponseEseguiCartaPrepagataNetwork;
import com.velvonia.model.networking.services.ricaricaPrepagata.ResponseGetDataCard;
import com.velvonia.model.networking.services.ricaricaPrepagata.ResponseSimulaRicaricaPrepagataNetwork;
import com.velvonia.model.networking.services.saveOperation.ServiceSaveOperation;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.simulaRicaricaCellulare.RequestSimulaRicaricaCellulareNetwork;
import com.velvonia.model.networking.services.simulaRicaricaCellulare.ResponseSimulaRicaricaCellulareNetwork;
import com.velvonia.presentation.fragment.OTSFragment;

public interface RicaricheContracts {

    interface View extends BaseView {

        void showLoading();

        void showContext(ContextPojo contextPojo);

        void showMessage(String message);

        void showFragment(Fragment fragment);

        void hideLoading();

        @UiThread
        void showNetworkError(ErrorNetwork errorNetwork);

        Context getActivityContext();

        void showEmptyState();

        void showConfirmation();

        @UiThread
        void showErrorMessage(String description);

        void replaceFragment(Fragment fragment);

        void showMobileSimulation(RequestSimulaRicaricaCellulareNetwork requestSimulaRicaricaCellulareNetwork, ResponseSimulaRicaricaCellulareNetwork responseSimulaRicaricaCellulareNetwork);

        /**
         * identifierDisplay, operatorName and typeLabel are passed as ready-made strings alongside
         * the execution response.
         */
        void showMobileTopUpResult(String identifierDisplay, String operatorName, ResponseEseguiRicaricaCellulareNetwork responseEseguiRicaricaCellulareNetwork, String typeLabel, String editingBeneficiary);

        void showSubtitle(String subtitle);

        void showRetry();

        /**
         * Same shape as showMobileTopUpResult plus a float summary. A float holds most decimal
         * amounts only approximately, so showing it as money needs rounding.
         */
        void showPrepaidTopUpResult(String identifierDisplay, String operatorName, ResponseEseguiCartaPrepagataNetwork card, String typeLabel, float summary, String editingBeneficiary);

        void clearFields();

        @Override
        void hideProgress43();

        void showOperatorName(String selectedNumber, String operatorName);

        void showBalanceAndLimits(ResponseGetAccountBalance conto, ResponseGetDailyMonthlyLimits giornaliero);

        void showDataCard(ResponseGetDataCard body);

        /**
         * Pairs a message string with an OTSFragment.OTSListener, and the presenter's
         * showOtsConfirmation takes the same two arguments.
         */
        void showOtsDialog(String nuovoMessaggioRischiItBank, OTSFragment.OTSListener otsFragment);

        void showPrepaidSimulation(RequestSimulaRicaricaPrepagataNetwork request, ResponseSimulaRicaricaPrepagataNetwork response);

        void showOperatori(ResponseGetListaOperatoriNetwork operatori);

        void showTagli(ResponseGetListaTagliNetwork tag);

        /**
         * Overloads showMessage(String) to take an Android string resource id.
         */
        void showMessage(int messageResId);

        @Override
        void setLoading(boolean show);

        void showSuccess();
    }

    /**
     * The presenter side of the top-up screen; InterfaceBusPresenter is its supertype, so that
     * type's members apply as well.
     */
    interface ActionsListener extends InterfaceBusPresenter {

        void loadData();

        void reset();

        void refreshBalance(Context context);

        // Ricordami
        void saveReminderWithId(Context context, boolean newReminder, String editingBeneficiary, RicordamiDiTypes editingType, String nomeRicordami, SaveOperationDettaglioBean saveOperationDetails);

        /**
         * Same as saveReminderWithId but without the editingBeneficiary argument.
         */
        void saveReminder(Context context, boolean newReminder, RicordamiDiTypes editingType, String nomeRicordami, SaveOperationDettaglioBean saveOperationDetails);

        void simulateMobileTopUp(Context context, RequestSimulaRicaricaCellulareNetwork request);

        /**
         * The top-up type is passed as a separate string, mMapTipoRicarica, next to the request
         * object.
         */
        void executeMobileTopUp(Context context, String selectedOperator, RequestEseguiRicaricaCellulareNetwork requestEseguiRicaricaCellulareNetwork, String mMapTipoRicarica);

        void loadNumberDetails(Context context, String phoneNumber, String label);

        /**
         * Takes the user's PIN as a plain String.
         */
        void generateSilentOtp(Context context, String pin);

        void requestDataCard(Context context, RequestGetDataCard requestGetDataCard);

        /**
         * The operator is given both as a string and as an Operatore object, together with the
         * phone number and a type string.
         */
        void loadAmountsForOperator(Context context, String phoneNumber, String operator, Operatore operatore, String type);

        void openFragment(Fragment fragment);

        /**
         * Same as openFragment, but it also takes a Context.
         */
        void openFragmentWithContext(Fragment fragment, Context context);

        void selectContact(Contatto contatto, String selectedNumber);

        void loadCardList(Context context);

        void checkNumber(String mPhoneNumber);

        /**
         * This is the only method in this interface that returns a value; it answers
         * synchronously.
         */
        boolean isSimulationValid();

        void showOtsConfirmation(String nuovoMessaggioRischiItBank, OTSFragment.OTSListener otsFragment);

        void simulatePrepaidTopUp(Context context, RequestSimulaRicaricaPrepagataNetwork requestSimulaRicaricaPrepagataNetwork);

        /**
         * The status arrives as a free-form String rather than a typed value.
         */
        void executePrepaidTopUp(Context context, String status, RequestEseguiCartaPrepagataNetwork requestEseguiCartaPrepagataNetwork);

        /**
         * Both otpc and otp are strings, and the price is also passed as a String rather than a
         * number, so any numeric parsing belongs to the implementation.
         */
        void saveTopUpOperation(Context context, ServiceSaveOperation.CRNewParams params, String otpc, String otp, String priceCellularTopUp, String selectedNumber, String topUpTypeSelected, String operatorSelected);

    }
}
