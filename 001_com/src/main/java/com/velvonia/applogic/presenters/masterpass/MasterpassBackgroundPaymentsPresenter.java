package com.velvonia.applogic.presenters.masterpass;

import android.text.TextUtils;

import com.velvonia.applogic.contracts.masterpass.MasterpassBackgroundPaymentsContract;
import com.velvonia.applogic.presenters.BackgroundOperationBasePreesenter;
import com.velvonia.applogic.utils.ExpiredSessionRunner;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.error.ErrorNetworkException;
import com.velvonia.model.networking.CookieHandler;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.NetworkRequestManager;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.masterpass.pagaOra.request.RequestPagaOra;
import com.velvonia.model.networking.services.masterpass.pagaOra.request.RequestPagaOraPayload;
import com.velvonia.model.networking.services.masterpass.pagaOra.response.ResponsePagaOra;
import com.velvonia.model.push.masterpass.MasterpassPaymentPayload;
import com.velvonia.model.pushnotification.MasterpassNotificationHelper;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.receiver.OperationInProgressReceiver;

/**
 * Questa classe si occupa di eseguire i pagamenti di masterpass in background, verificando la validità della sessione,
 * il codice di uscita ed eventuali codici di errore del pagamento, per poi inviare una notifica all'utente per
 * informarlo dell'esito.
 */
public class MasterpassBackgroundPaymentsPresenter extends BackgroundOperationBasePreesenter implements MasterpassBackgroundPaymentsContract.ActionsListener {

	/**
	 * View di questo Presenter.
	 */
    private MasterpassBackgroundPaymentsContract.View paymentsView;

	@Override
	public void attachView(BaseView view) {
		super.attachView(view);
		this.paymentsView = (MasterpassBackgroundPaymentsContract.View) view;
	}

	/**
	 * Metodo che effettua la chiamata al pagaOra del servizio Masterpass attraverso il repository.
	 *
	 * @param payload             il payload della richiesta di Pagaora
	 * @return la risposta al Pagaora
	 */
	private ResponsePagaOra callPagaOra(RequestPagaOraPayload payload) {
		LogUtils.logInfo("MasterpassBackgroundPaymentsPresenter", "doPayNowCall");
		// Stays null on any exception; startBackgroundPayment treats a null response as a failed
		// payment.
		ResponsePagaOra response = null;
		try {
			RequestPagaOra request = new RequestPagaOra();
			request.setPayload(payload);
			response = Repository.getInstance().pagaOra(paymentsView.getViewContext(), request);
		} catch (ErrorNetworkException e) {
			LogUtils.logInfo("MasterpassBackgroundPaymentsPresenter", "callPagaOra -> received ErrorNetworkException");
			if (e.errorNetwork != null && e.errorNetwork.getMessage() != null) {
				// Only these two messages clear the session and mark the user as coming from
				// pre-login; any other network error just returns null.
				if ("SESSION_EXPIRED".equals(e.errorNetwork.getMessage()) || "SESSION_DELETED".equals(e.errorNetwork.getMessage())) {
					SessionDataManager.getInstance().clearSession();
					Repository.getInstance().setUserFromPreLogin(true);
				}
			}
		} catch (Exception e) {
			// Any other failure is logged and also returns null, so no exception leaves this
			// method.
			LogUtils.logError("MasterpassBackgroundPaymentsPresenter", e.getLocalizedMessage());
		}
		return response;
	}


	/**
	 * Returns true only when pagaOra answers with exit code "OK", in any letter case. Every false
	 * outcome, including a missing idPending, ends in exactly one failure notification.
	 */
	public boolean startBackgroundPayment(MasterpassPaymentPayload payload) {
		LogUtils.logInfo("MasterpassBackgroundPaymentsPresenter", "startBackgroundPayment");
		boolean paySuccess = false;
		// vado al servizio di pagaora
		// analizzo il codice di ritorno: se ok, lancio notifica di successo, altrimenti notifica di errore
		// notifica di errore in ogni caso anche nel caso della sessione scaduta
		if (payload != null
				&& payload.getBusiness() != null && payload.getBusiness().getExtendedData() != null
				&& !TextUtils.isEmpty(payload.getBusiness().getExtendedData().getIdPending())) {

			// setto il flag per far capire che si sta eseguento un'operazione in background
			startOperationNotification(paymentsView.getViewContext(),
					OperationInProgressReceiver.OPERATION_TYPE.MASTERPASS_PAYMENT);

			// controllo se devo runnare il checkRicordami
			boolean canProceed;
			// A persisted session or an expired one means the current token cannot be used, so
			// checkRicordami must run first to get a new one.
			if (!SessionDataManager.getInstance().isPersistedFlag() && !ExpiredSessionRunner.getInstance().isSessionExpired()) {
				canProceed = true;
			} else {
				canProceed = false;
			}
			if (!canProceed) {
				// reset cookie e checkRicordami
				NetworkRequestManager.reset();
				// The cast throws ClassCastException if the object returned by the client is not a
				// CookieHandler. Cookies are cleared so checkRicordami starts without the old
				// session's cookies.
				CookieHandler.class.cast(NetworkConfigurator.getInstance().getClient().cookieJar()).clearCookies();
				Repository.getInstance().setUserFromPreLogin(true);
				ResponseCheckRicordami checkRicordamiResponse = requestCheckRicordami();
				if (checkRicordamiResponse != null) {
					LogUtils.logInfo("MasterpassBackgroundPaymentsPresenter", "checkRicordamiResponse is not null");
					// This token becomes the session token used by the pagaOra call below.
					Repository.getInstance().setSessionToken(checkRicordamiResponse.getPayload().getAccessToken());
					canProceed = true;
				} else {
					LogUtils.logInfo("MasterpassBackgroundPaymentsPresenter", "checkRicordamiResponse is null");
					canProceed = false;
				}
			}
			// PagaOra (solo se c'è un token valido)
			if (canProceed) {
				RequestPagaOraPayload reqPayload = new RequestPagaOraPayload();
				reqPayload.setIdPendingProcess(payload.getBusiness().getExtendedData().getIdPending());
				ResponsePagaOra paymentResponse = callPagaOra(reqPayload);
				// A null response, a null exit code or any code other than "OK" counts as failure.
				if (paymentResponse != null && paymentResponse.getExitCode() != null && paymentResponse.getExitCode().equalsIgnoreCase("OK")) {
					LogUtils.logInfo("MasterpassBackgroundPaymentsPresenter", "paymentResponse is not null");
					String cartAlias = null;
					// The alias is optional; when it is missing or empty, the success notification
					// gets null.
					if (paymentResponse.getPayload() != null && !TextUtils.isEmpty(paymentResponse.getPayload().getAlias())) {
						cartAlias = paymentResponse.getPayload().getAlias();
					}
					MasterpassNotificationHelper.showSuccessPushNotification(paymentsView.getViewContext(), cartAlias);
                    paySuccess = true;
				} else {
					// errore
					LogUtils.logInfo("MasterpassBackgroundPaymentsPresenter",
							"failure on paymentResponse: it is null, empty or exitCode=KO");
                    paySuccess = false;
				}
           } else {
				// errore
				LogUtils.logInfo("MasterpassBackgroundPaymentsPresenter",
						"It's impossible to perform masterpass payment (there is no valid token to proceed)");
                paySuccess = false;
			}
		} else {
			// errore
			LogUtils.logInfo("MasterpassBackgroundPaymentsPresenter",
					"It's impossible to perform masterpass payment (there is no valid idPending)");
            paySuccess = false;
		}

        // This is the single place where the failure notification is shown for all of the failing
        // branches above.
        if(!paySuccess){
            MasterpassNotificationHelper.showFailurePushNotification(paymentsView.getViewContext());
        }
		// This runs on every path, so the in-progress flag is cleared whatever the outcome.
		stopOperationNotification(paymentsView.getViewContext(),
				OperationInProgressReceiver.OPERATION_TYPE.MASTERPASS_PAYMENT);
        return paySuccess;
	}

	@Override
	public void stopLoading(boolean isSuccess) {
        super.stopLoading(isSuccess);
    }
}
