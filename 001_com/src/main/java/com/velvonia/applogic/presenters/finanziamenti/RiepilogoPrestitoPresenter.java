/*
 * Sends a loan drawdown (tiraggio) confirmation and routes the outcome to the summary view.
 * confirmLoan registers a one-shot bus listener, builds the request payload and hands it to
 * Repository. A success reply goes to showDrawdown, a confirmation error is mapped through
 * ErrorMapUtils.generalErrors, and a plain ErrorNetwork goes to showSummaryFailure. An OTPManager
 * is created lazily from the view's context. It answers isOtpReady and generates silent OTPs until
 * releaseOtp closes it.
 */
package com.velvonia.applogic.presenters.finanziamenti;

import android.content.Context;
import android.text.TextUtils;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.finanziamenti.RiepilogoPrestitoContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.ContrattoCreditoRateale;
import com.velvonia.model.Repository;
import com.velvonia.model.Tiraggio;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.tiraggioConfirmation.RequestTiraggioConfirmationNetwork;
import com.velvonia.model.networking.services.tiraggioConfirmation.RequestTiraggioConfirmationPayload;
import com.velvonia.model.networking.services.tiraggioConfirmation.ResponseTiraggioConfirmationNetwork;
import com.velvonia.model.networking.services.tiraggioConfirmation.WrapperErrorTiraggioConfirmation;

public class RiepilogoPrestitoPresenter extends BasePresenter implements RiepilogoPrestitoContracts.ActionsListener {

	/**
	 * Set by attachView. The success and ErrorNetwork handlers check it for null; the
	 * confirmation-error handler relies on isDestroyed instead.
	 */
	private RiepilogoPrestitoContracts.View riepilogoView;
	/**
	 * Created on first use by getOtpManager and closed by releaseOtp.
	 */
	private OTPManager otpManager;

	@Override
	public void attachView(BaseView baseView) {
		riepilogoView = (RiepilogoPrestitoContracts.View) baseView;
		super.attachView(baseView);
	}

	public void confirmLoan(Context context, ContrattoCreditoRateale contrattoCreditoRateale, Integer importoRichiesto, String oggettoFinanziamento, Tiraggio tiraggio, String otp, String mod1, String mod2, String idOp){

		LogUtils.logInfo("RiepilogoPrestitoPresenter", "confirm loan called");

		// Registered before the request is sent, so the reply is not missed. Each handler
		// unregisters it on the first reply it receives.
		new BusNetworkListener(this, eventBus) {
			public void onEventMainThread(ResponseTiraggioConfirmationNetwork tiraggioConfirmation) {
				LogUtils.logInfo("RiepilogoPrestitoPresenter", "onEventMainThread called");
				eventBus.unregister(this);
				// A reply without a payload or tiraggio still reaches the view, as a null
				// drawdown.
				if (tiraggioConfirmation != null && tiraggioConfirmation.getPayload() != null && tiraggioConfirmation.getPayload().getTiraggio() != null) {
					if (riepilogoView != null) {
						LogUtils.logInfo("RiepilogoPrestitoPresenter", "propagating data to view");
						riepilogoView.showDrawdown(tiraggioConfirmation.getPayload().getTiraggio());
					} else {
						LogUtils.logInfo("RiepilogoPrestitoPresenter", "No view found for propagating data");
					}
				} else {
					if (riepilogoView != null) {
						LogUtils.logInfo("RiepilogoPrestitoPresenter", "propagating data to view");
						riepilogoView.showDrawdown((Tiraggio)null);
					} else {
						LogUtils.logInfo("RiepilogoPrestitoPresenter", "No view found for propagating data");
					}
				}
			}

			public void onEventMainThread(final WrapperErrorTiraggioConfirmation errorTiraggioConfirmation) {
				LogUtils.logInfo("RiepilogoPrestitoPresenter", "onEventMainThread called for ErrorTiraggioConfirmation");
				eventBus.unregister(this);
				if (!isDestroyed()) {

					// a known message key replaces the generic error message
					if (errorTiraggioConfirmation != null && errorTiraggioConfirmation.getErrorNetwork() != null &&
							errorTiraggioConfirmation.getErrorNetwork().getReturnMessages() != null &&
							errorTiraggioConfirmation.getErrorNetwork().getReturnMessages().getERROR().length > 0 &&
							errorTiraggioConfirmation.getErrorNetwork().getReturnMessages().getERROR()[0] != null &&
							ErrorMapUtils.generalErrors.containsKey(errorTiraggioConfirmation.getErrorNetwork().getReturnMessages().getERROR()[0].getMessageKey())) {
								// After this rewrite, the error message holds the key itself.
								// Example: if the first ERROR entry has key "BLOCKED_OTP" and that
								// key is in the map, the message becomes "BLOCKED_OTP". The
								// original code, exit code, session id and timestamp are kept.
								String messageKey = errorTiraggioConfirmation.getErrorNetwork().getReturnMessages().getERROR()[0].getMessageKey();

								ErrorNetwork temp = new ErrorNetwork();
								temp.setMessage(messageKey);
								temp.setCode(errorTiraggioConfirmation.getErrorNetwork().getCode());
								temp.setExitCode(errorTiraggioConfirmation.getErrorNetwork().getExitCode());
								temp.setSessionId(errorTiraggioConfirmation.getErrorNetwork().getSessionId());
								temp.setTimestamp(errorTiraggioConfirmation.getErrorNetwork().getTimestamp());
								errorTiraggioConfirmation.setErrorNetwork(temp);
					}

					// Three outcomes, decided by the possibly rewritten message. "BLOCKED_OTP"
					// shows its mapped text, any other key in generalErrors shows the network
					// error, and anything else shows the failure.
					if (isResumed()) {
						riepilogoView.onSummaryUnavailable();

						if ("BLOCKED_OTP".equals(errorTiraggioConfirmation.getErrorNetwork().getMessage())) {
							riepilogoView.showSummaryMessage(ErrorMapUtils.generalErrors.get("BLOCKED_OTP"));
						} else {
							if (ErrorMapUtils.generalErrors.containsKey(errorTiraggioConfirmation.getErrorNetwork().getMessage())) {
								riepilogoView.showSummaryNetworkError(errorTiraggioConfirmation.getErrorNetwork());
							} else {
								riepilogoView.showSummaryFailure(errorTiraggioConfirmation.getErrorNetwork());
							}
						}
					} else {
						// The same outcome logic runs deferred when the presenter is not resumed.
						runWhenResumed(new Runnable() {
							@Override
							public void run() {
								riepilogoView.onSummaryUnavailable();

								if ("BLOCKED_OTP".equals(errorTiraggioConfirmation.getErrorNetwork().getMessage())) {
									riepilogoView.showSummaryMessage(ErrorMapUtils.generalErrors.get("BLOCKED_OTP"));
								} else {
									if (ErrorMapUtils.generalErrors.containsKey(errorTiraggioConfirmation.getErrorNetwork().getMessage())) {
										riepilogoView.showSummaryNetworkError(errorTiraggioConfirmation.getErrorNetwork());
									} else {
										riepilogoView.showSummaryFailure(errorTiraggioConfirmation.getErrorNetwork());
									}
								}
							}
						});
					}
				}
			}


			// Generic network errors skip the key mapping and the resume check.
			public void onEventMainThread(ErrorNetwork errorFinanziamenti) {
				LogUtils.logInfo("RiepilogoPrestitoPresenter", "onEventMainThread called for ErrorNetwork");
				eventBus.unregister(this);
				if (riepilogoView != null) {
					LogUtils.logInfo("RiepilogoPrestitoPresenter", "propagating data to view");
					riepilogoView.showSummaryFailure(errorFinanziamenti);
				} else {
					LogUtils.logInfo("RiepilogoPrestitoPresenter", "No view found for propagating data");
				}
			}
		};

		// oggettoFinanziamento is stored as durata. mod1 and mod2 are not placed in the payload.
		RequestTiraggioConfirmationPayload requestTiraggioConfirmationPayload = new RequestTiraggioConfirmationPayload();
		requestTiraggioConfirmationPayload.setContrattoCreditoRateale(contrattoCreditoRateale);
		requestTiraggioConfirmationPayload.setImportoRichiesto(importoRichiesto);
		requestTiraggioConfirmationPayload.setDurata(oggettoFinanziamento);
		requestTiraggioConfirmationPayload.setTiraggio(tiraggio);
		requestTiraggioConfirmationPayload.setOTP(otp);

		requestTiraggioConfirmationPayload.setIdOp(idOp);

		RequestTiraggioConfirmationNetwork requestTiraggioConfirmationNetwork = new RequestTiraggioConfirmationNetwork();
		requestTiraggioConfirmationNetwork.setPayload(requestTiraggioConfirmationPayload);
		Repository.getInstance().confirmDrawing(context, requestTiraggioConfirmationNetwork);
	}


	@Override
	public void stopLoading(boolean expired) {
		if(riepilogoView != null) {
			LogUtils.logInfo("RiepilogoPrestitoPresenter", "propagating expired session error to view");
			riepilogoView.setLoading(false);
		} else {
			LogUtils.logInfo("RiepilogoPrestitoPresenter", "No view found for propagating expired session error");
		}
	}

	@Override
	public void onReload() {
		if(riepilogoView != null) {
			LogUtils.logInfo("RiepilogoPrestitoPresenter", "propagating deleted session error to view");
			riepilogoView.showRetry();
		} else {
			LogUtils.logInfo("RiepilogoPrestitoPresenter", "No view found for propagating deleted session error");
		}
	}

	/**
	 * Creates the OTP manager on the first call.
	 */
	public boolean isOtpReady() {
		return getOtpManager().hasAccounts();
	}

	public void generateSilentOtp(Context context, final String notification) {
		LogUtils.logInfo("RiepilogoPrestitoPresenter", "generateSilentOTP called");
		// A null or empty OTP is only logged, and the title is left unchanged.
		final String SilentOtp = getOtpManager().generatePinOtp(notification);
		if (riepilogoView != null && !TextUtils.isEmpty(SilentOtp)) {
			LogUtils.logInfo("RiepilogoPrestitoPresenter","propagating event to view");
			riepilogoView.showSummaryTitle(SilentOtp);
		} else if (riepilogoView == null) {
			LogUtils.logInfo("RiepilogoPrestitoPresenter", "No view found for propagating data");
		} else if (TextUtils.isEmpty(SilentOtp)){
			LogUtils.logInfo("RiepilogoPrestitoPresenter", "Received a NULL value for OTP");
		}
	}

	/**
	 * The first call needs an attached view, because the manager is built from
	 * riepilogoView.getContext().
	 */
	private OTPManager getOtpManager() {
		if(otpManager == null) {
			otpManager = new OTPManager(riepilogoView.getContext());
		}
		return otpManager;
	}

	public void releaseOtp() {
		// Does nothing if no OTP method has created the manager yet.
		if (otpManager != null) {
			otpManager.close();
		}
	}
}
