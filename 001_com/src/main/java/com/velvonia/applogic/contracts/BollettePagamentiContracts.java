/*
 * Declares the View and ActionsListener for bill and payment operations across several payment
 * types: CBILL, MAV, RAV, RiBa, ISP, PT and Buoni INPS. Most types follow a simulate-then-execute
 * pair on the listener, each matched by a show…Simulation and a show…Result method on the view.
 * The listener also loads supporting data, saves and lists stored operations and saves reminders.
 * Most listener methods take a Context first; most view methods are @UiThread, so implementations
 * that call back from background work must switch to the main thread first.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentActivity;

import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.buoniinpsexecution.WrapperRequestBuoniInpsExecution;
import com.velvonia.model.networking.services.buoniinpsexecution.WrapperResponseBuoniInpsExecution;
import com.velvonia.model.networking.services.buoniinpssimulation.RequestBuoniInpsSimulation;
import com.velvonia.model.networking.services.buoniinpssimulation.ResponseBuoniInpsSimulation;
import com.velvonia.model.networking.services.cbill.ServiceCBILLInfoRetriever;
import com.velvonia.model.networking.services.cbill.getlistabiller.RequestGetListaBiller;
import com.velvonia.model.networking.services.cbill.transactionaddcbill.RequestTransactionAddCBill;
import com.velvonia.model.networking.services.cbill.transactionaddcbill.ResponseTransactionAddCBill;
import com.velvonia.model.networking.services.cbill.transactionexecutioncbill.RequestTransactionExecutionCBill;
import com.velvonia.model.networking.services.cbill.transactionexecutioncbill.ResponseTransactionExecutionCBill;
import com.velvonia.model.networking.services.cbill.transactionsimulationcbill.RequestTransactionSimulationCBill;
import com.velvonia.model.networking.services.cbill.transactionsimulationcbill.ResponseTransactionSimulationCBill;
import com.velvonia.model.networking.services.common.WrapperErrorTransactionExecution;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldi;
import com.velvonia.model.networking.services.getcomuni.ResponseGetComuni;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.ResponseGetListaAziendePremarcato;
import com.velvonia.model.networking.services.getpaymentcalendar.ErrorGetPaymentCalendar;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendar;
import com.velvonia.model.networking.services.getprovinces.ResponseGetProvinces;
import com.velvonia.model.networking.services.mavrav.transactionmavexecution.RequestMavTransactionExecution;
import com.velvonia.model.networking.services.mavrav.transactionmavexecution.WrapperResponseMavTransactionExecution;
import com.velvonia.model.networking.services.mavrav.transactionmavsimulation.RequestMavTransactionSimulation;
import com.velvonia.model.networking.services.mavrav.transactionmavsimulation.ResponseMavTransactionSimulation;
import com.velvonia.model.networking.services.mavrav.transactionravexecution.RequestRavTransactionExecution;
import com.velvonia.model.networking.services.mavrav.transactionravexecution.WrapperResponseRavTransactionExecution;
import com.velvonia.model.networking.services.mavrav.transactionravsimulation.RequestRavTransactionSimulation;
import com.velvonia.model.networking.services.mavrav.transactionravsimulation.ResponseRavTransactionSimulation;
import com.velvonia.model.networking.services.riba.getribainscadenza.RequestGetRibaInScadenza;
import com.velvonia.model.networking.services.riba.getribainscadenza.ResponseGetRibaInScadenza;
import com.velvonia.model.networking.services.riba.transactionexecution.RequestRibaTransactionExecution;
import com.velvonia.model.networking.services.riba.transactionexecution.ResponseRibaTransactionExecution;
import com.velvonia.model.networking.services.riba.transactionsimulation.RequestRibaTransactionSimulation;
import com.velvonia.model.networking.services.riba.transactionsimulation.ResponseRibaTransactionSimulation;
import com.velvonia.model.networking.services.saveOperation.ServiceSaveOperation;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.transactionexecutionisp.RequestTransactionExecutionISP;
import com.velvonia.model.networking.services.transactionexecutionisp.WrapperResponseTransactionExecutionISP;
import com.velvonia.model.networking.services.transactionexecutionpt.RequestTransactionExecutionPT;
import com.velvonia.model.networking.services.transactionexecutionpt.WrapperResponseTransactionExecutionPT;
import com.velvonia.model.networking.services.transactionsimulationisp.RequestTransactionSimulationISP;
import com.velvonia.model.networking.services.transactionsimulationisp.ResponseTransactionSimulationISP;
import com.velvonia.model.networking.services.transactionsimulationpt.RequestTransactionSimulationPT;
import com.velvonia.model.networking.services.transactionsimulationpt.ResponseTransactionSimulationPT;

import java.math.BigDecimal;
import java.util.List;

public interface BollettePagamentiContracts {

    public interface View extends BaseView {

        @UiThread
        void showNetworkError(ErrorNetwork pojo);

        void showCBillInfo(ServiceCBILLInfoRetriever.Info info);

		void clearPaymentForm();

		/**
		 * Buoni INPS, MAV and RAV simulations also receive a detail_id string; RiBa, ISP and PT
		 * simulations take only the response.
		 */
		@UiThread
		void showBuoniInpsSimulation(ResponseBuoniInpsSimulation pojo, String detail_id);

		@UiThread
		void showCBillAdded(ResponseTransactionAddCBill pojo);

		/**
		 * Also takes the same addEnabled flag name that simulateCBill receives.
		 */
		void showCBillSimulation(ResponseTransactionSimulationCBill pojo, boolean addEnabled);

		@UiThread
        void showExecutionError(WrapperErrorTransactionExecution pojo);

		@UiThread
		void showContext(ContextPojo pojo);

		@UiThread
		void showAccountBalance(ResponseGetAccountBalance pojo);

		/**
		 * Overloaded with showBalances(ResponseGetRibaInScadenza); the call is resolved by the
		 * argument's static type, so an untyped null argument would not compile.
		 */
		void showBalances(ResponseGetSaldi saldi);

		@UiThread
		void showComuni(ResponseGetComuni pojo);

		@UiThread
		void showLimits(ResponseGetDailyMonthlyLimits pojo);

		@UiThread
		void showPremarkedCompanies(ResponseGetListaAziendePremarcato pojo);

		@UiThread
		void showCalendarError(ErrorGetPaymentCalendar pojo);

		@UiThread
		void showPaymentCalendar(ResponseGetPaymentCalendar pojo);

		@UiThread
		void showProvinces(ResponseGetProvinces pojo);

		@UiThread
		void showMavSimulation(ResponseMavTransactionSimulation pojo, String detail_id);

		@UiThread
		void showRavSimulation(ResponseRavTransactionSimulation pojo, String detail_id);

		@UiThread
		void showBalances(ResponseGetRibaInScadenza pojo);

		@UiThread
		void showRibaSimulation(ResponseRibaTransactionSimulation pojo);

		@UiThread
		void showIspSimulation(ResponseTransactionSimulationISP pojo);

		@UiThread
		void showPtSimulation(ResponseTransactionSimulationPT pojo);

		@UiThread
		void showErrorDialog(String text);

		@UiThread
		void showPaymentStatus(String title, String details);

		/**
		 * RiBa and CBILL results carry a boolean (ricordami or mandatoRicordami) that the other
		 * result methods lack.
		 */
		@UiThread
		void showRibaResult(String title, String description,
							ResponseRibaTransactionExecution pojo, boolean ricordami, String data_riferimento, String alias);

		@UiThread
		void showCBillResult(String title, String description,
							 ResponseTransactionExecutionCBill pojo, boolean mandatoRicordami, String data_riferimento, String alias);

		/**
		 * Buoni INPS is the only result that also receives the amount, as a BigDecimal.
		 */
		@UiThread
		void showBuoniInpsResult(String title, String description,
								 WrapperResponseBuoniInpsExecution pojo,
								 String data_riferimento, BigDecimal importo, String alias);

		/**
		 * MAV and RAV results share the same shape: title, description, wrapped response,
		 * codiceAvviso and data_riferimento, with no alias.
		 */
		@UiThread
		void showMavResult(String title, String description,
						   WrapperResponseMavTransactionExecution pojo,
						   String codiceAvviso, String data_riferimento);

		@UiThread
		void showRavResult(String title, String description,
						   WrapperResponseRavTransactionExecution pojo,
						   String codiceAvviso, String data_riferimento);

		/**
		 * ISP and PT results share the same shape, ending with alias instead of a reference date.
		 */
		@UiThread
		void showIspResult(String title, String description,
						   WrapperResponseTransactionExecutionISP pojo,
						   String alias);

		@UiThread
		void showPtResult(String title, String description,
						   WrapperResponseTransactionExecutionPT pojo,
						   String alias);

		@UiThread
		void showProgress();

		@UiThread
		void showErrorMessage(String text);

		@UiThread
		void showLoading();

		@UiThread
		void showWarning(String text);

		void clearErrors();

		void showInfoMessage(String text);

		@UiThread
		Context getViewContext();

		void showSuccessMessage(String message);

		void finishScreen();

		void refreshScreen();
	}

	/**
	 * Extends nothing, unlike listeners here that extend InterfaceBusPresenter.
	 */
	interface ActionsListener  {

		void loadPaymentMethods(Context context);

		void loadPaymentDetails(Context context, String contraente);

		void simulateBuoniInps(Context context, RequestBuoniInpsSimulation request, String data_riferimento);

		/**
		 * Also takes codiceFiscale and badgeInps, plus the amount as a BigDecimal.
		 */
		void executeBuoniInps(Context context, String contraente, WrapperRequestBuoniInpsExecution request,
							  String data_riferimento, BigDecimal importo,
							  String codiceFiscale, String badgeInps);

		void loadBillerList(Context context, RequestGetListaBiller request);
		
		/**
		 * final on interface parameters does not bind implementations.
		 */
		void simulateCBill(final Context context, final RequestTransactionSimulationCBill request,
						   boolean addEnabled);

		/**
		 * Besides the request, takes an alias, a sha string, the contract number and notes from a
		 * previous save.
		 */
		void executeCBill(final Context context, String alias,
						  final RequestTransactionExecutionCBill request, String sha,
						  String contractNumber, String noteDaPrecedenziSalvataggi);

		/**
		 * MAV and RAV simulation take an alias; the RiBa, ISP and PT simulation methods do not.
		 */
		void simulateMav(Context context, RequestMavTransactionSimulation request, String alias);

		/**
		 * executeMav and executeRav have identical parameter lists apart from the request type.
		 */
		void executeMav(Context context, String alias,
						RequestMavTransactionExecution request, final String codiceAvviso,
						final String data_riferimento, String noteDaPrecedenzi);

		void simulateRav(Context context, RequestRavTransactionSimulation request, String alias);

		void executeRav(Context context, String alias,
						RequestRavTransactionExecution request, final String codiceAvviso,
						final String data_riferimento, String noteDaPrecedenzi);

		void loadRibaDue(Context context, RequestGetRibaInScadenza request);

		void simulateRiba(Context context, RequestRibaTransactionSimulation request);

		/**
		 * The only execute method that takes a ricordami boolean.
		 */
		void executeRiba(Context context, String alias,
						  RequestRibaTransactionExecution request, final boolean ricordami,
						  final String codiceAvviso, final String data_riferimento, String noteDaPrecedenziSalvataggi);

		void simulateIsp(Context context, RequestTransactionSimulationISP request);

		void simulatePt(Context context, RequestTransactionSimulationPT request);

		/**
		 * executeIsp and executePt have identical parameter lists apart from the request type.
		 */
		void executeIsp(Context context, String alias,
						RequestTransactionExecutionISP request, final String contraente,
						String noteDaPrecedenziSalvataggi);

		void executePt(Context context, String alias,
						RequestTransactionExecutionPT request, final String contraente,
						String noteDaPrecedenziSalvataggi);

		void addCBillTransaction(Context context, RequestTransactionAddCBill request);

		void resetState();

		void loadHistory(Context context);

		void updateOperationStatus(Context context, String contract_number);

		void cancelOperation();

		void saveReminder(Context context, boolean override,  RicordamiDiTypes type,
						  String data_riferimento, SaveOperationDettaglioBean detail);

		/**
		 * Same as saveReminder with an extra codiceavviso_badgeinps string inserted between
		 * override and type; argument order matters since both neighbours differ in type only from
		 * it.
		 */
		void saveReminderWithDetail(Context context, boolean override, String codiceavviso_badgeinps, RicordamiDiTypes type, String data_riferimento, SaveOperationDettaglioBean detail);

		/**
		 * codicipagamento is a list of codes saved under one reference value.
		 */
		void saveSelectedCodes(Context context, String reference_value, List<String> codicipagamento);

		void deletePayment(Context context, String contraente);

		/**
		 * hasPendingOperation and hasSavedOperations are the only value-returning methods and the
		 * only ones, with resetState and cancelOperation, that take no arguments.
		 */
		boolean hasPendingOperation();

		boolean hasSavedOperations();

		void loadSavedOperations(Context context);

		void removeSavedOperation(Context context, String id);

		void refreshPayments(Context context);

		void openPaymentDetail(Context context, String reference_value);

		/**
		 * Takes a FragmentActivity rather than a Context, unlike the other listener methods.
		 */
		void createSaveOperation(FragmentActivity activity, ServiceSaveOperation.CRNewParams params,
								 String row_type, String codice,
								 String value, String note_interna);
	}
}
