/*
 * Drives the card activation screen. start asks the Repository for this device's settings and,
 * from the touch and device flags in the answer, either sends the view back or closes it, clearing
 * stored touch accounts and the fingerprint setting when touch is off. An OTPManager, built in
 * restoreState from the view's context and closed in onDestroy, answers account checks and turns a
 * PIN into an OTP code. For that reason the view must be attached and restoreState must run before
 * isNetworkAvailable or checkCode. Confirming activation and simulating it each create a bus
 * listener before calling the Repository, and the results reach the view under the same destroyed
 * and resumed checks.
 */
package com.velvonia.applogic.presenters.carte;

import android.content.Context;
import android.support.annotation.Nullable;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.carte.CarteAttivazioneContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.confermaattivazionecarta.ErrorConfermaAttivazioneCarta;
import com.velvonia.model.networking.services.confermaattivazionecarta.ErrorConfermaAttivazioneCartaSimulation;
import com.velvonia.model.networking.services.confermaattivazionecarta.request.RequestConfermaAttivazioneCarta;
import com.velvonia.model.networking.services.confermaattivazionecarta.request.RequestConfermaAttivazioneCartaSimulation;
import com.velvonia.model.networking.services.confermaattivazionecarta.response.ResponseConfermaAttivazioneCarta;
import com.velvonia.model.networking.services.confermaattivazionecarta.response.ResponseConfermaAttivazioneCartaSimulation;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

public class CarteAttivazionePresenter extends BasePresenter implements CarteAttivazioneContracts.ActionsListener {

    private CarteAttivazioneContracts.View view;
    private Repository repository = Repository.getInstance();
    /**
     * Null until restoreState runs; onDestroy guards against that case.
     */
    private OTPManager otpManager;

    @Override
    public void restoreState(@Nullable PresenterBundle bundle) {
        super.restoreState(bundle);
        // Reads view.getContext(), so attachView has to have run before state is restored.
        otpManager = new OTPManager(view.getContext());
    }

    @Override 
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a presenter destroyed before restoreState ever created the
        // manager.
        if (otpManager != null) otpManager.close();
    }
    
    @Override
    public void attachView(BaseView view) {
        this.view = (CarteAttivazioneContracts.View)view;
    }

	@Override
	public void stopLoading(final boolean success) {
		if ( !isDestroyed() ) {
			if ( isResumed() ) {
				view.setLoading(false);
			} else {
				runWhenResumed(new Runnable() {
					@Override
					public void run() {
						view.setLoading(false);
					}
				});
			}
		}				
	}   
	
	@Override
	public void onReload() {
		if ( !isDestroyed() ) {
			if ( isResumed() ) {
				view.showRetry();
			} else {
				runWhenResumed(new Runnable() {
					@Override
					public void run() {
						view.showRetry();
					}
				});
			}
		}	
	}

    @Override
    public void start() {
        view.showLoading();
        // the event bus finds these handlers by their name and parameter type
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseStatoImpostazioniDevice response) {
                eventBus.unregister(this);
                if ( !isDestroyed() ) {
                    if ( isResumed() ) {
                        view.hideLoading();
                        handleSettingsState(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                handleSettingsState(response);
                            }
                        });
                    }
                }
            }

            // Worked cases: touch on with the device flag on calls onBack; touch on with the
            // device flag off calls onClose; touch off deletes touch accounts, stores a null
            // fingerprint and calls onClose.
            private void handleSettingsState(ResponseStatoImpostazioniDevice response) {
                // The getters are chained without null checks, so this depends on the response
                // carrying a payload and a secure payload.
                if(response.getPayload().getPayloadSec().isTouchIdEnabled()) {
                    if(response.getPayload().getPayloadSec().isDispositiveEnabled()) {
                        view.onBack();
                    } else {
                        view.onClose();
                    }
                } else {
                    // Touch accounts are removed before the fingerprint is cleared, and only then
                    // is the screen closed.
                    otpManager.deleteTouchAccounts();
                    Repository.getInstance().setFingerprintTouch(view.getContext(), null);
                    view.onClose();
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorStatoImpostazioniDevice error) {
                eventBus.unregister(this);
                if ( !isDestroyed() ) {
                    if ( isResumed() ) {
                        view.hideLoading();
                        view.onClose();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.onClose();
                            }
                        });
                    }
                }
            }
        };
        // The settings request is keyed by this device's id and made after the listener above
        // exists, so the reply has a handler to reach.
        Repository.getInstance().loadImpostazioniDevice(view.getContext(), AndroidUtils.getDeviceId(view.getContext()));
    }

    @Override
    public boolean isValid() {
        String token2 = Repository.getInstance().getStoredToken2(view.getContext());
        // Valid only when token2 is stored and not empty: null gives false, "" gives false, and
        // any other string gives true.
        return token2 != null && !token2.isEmpty();
    }

    @Override
    public boolean isNetworkAvailable(Context context) {
        // The context argument is not used; the answer is whether the OTP manager holds any
        // accounts.
        return otpManager.hasAccounts();
    }

    @Override
    public void checkCode(Context context, String pinCode) {
        // A blank OTP from the manager ends the call without updating the view, so the view only
        // ever receives a non-blank code.
        String otp = otpManager.generatePinOtp(pinCode);
        if (StringUtils.isBlank(otp)) return;
        view.showCode(otp);

    }

    @Override
    public void sendConfermaAttivazioneSimulation(Context context, RequestConfermaAttivazioneCartaSimulation request) {
        // The simulation shows loading, and both of its handlers hide it before passing on the
        // result or error.
        view.showLoading();
		new BusNetworkListener(this,eventBus) {
			public void onEventMainThread(final ErrorConfermaAttivazioneCartaSimulation error) {
				eventBus.unregister(this);
				if ( !isDestroyed() ) {
					if ( isResumed() ) {
						view.hideLoading();
						view.showConfermaAttivazioneSimulationError(error);
					} else {
						runWhenResumed(new Runnable() {
							@Override
							public void run() {
								view.hideLoading();
								view.showConfermaAttivazioneSimulationError(error);
							}
						});
					}
				}
			}

			public void onEventMainThread(final ResponseConfermaAttivazioneCartaSimulation response) {
				eventBus.unregister(this);
				if ( !isDestroyed() ) {
					if ( isResumed() ) {
						view.hideLoading();
						view.showConfermaAttivazioneSimulationResult(response);
					} else {
						runWhenResumed(new Runnable() {
							@Override
							public void run() {
								view.hideLoading();
								view.showConfermaAttivazioneSimulationResult(response);
							}
						});
					}
				}
			}		
		};
		// Started after the listener is created, so the simulation's reply always has a handler
		// ready.
		repository.simulateConfirmCardActivation(context, request);
	}
    
    @Override
	public void sendConfermaAttivazione(Context context, RequestConfermaAttivazioneCarta request, String token) {
		// This path neither shows nor hides loading; its handlers only pass the result or error to
		// the view.
		new BusNetworkListener(this,eventBus) {
			public void onEventMainThread(final ErrorConfermaAttivazioneCarta error) {
				eventBus.unregister(this);
				if ( !isDestroyed() ) {
					if ( isResumed() ) {
						view.showConfermaAttivazioneError(error);
					} else {
						runWhenResumed(new Runnable() {
							@Override
							public void run() {
								view.showConfermaAttivazioneError(error);
							}
						});
					}
				}
			}

			public void onEventMainThread(final ResponseConfermaAttivazioneCarta response) {
				eventBus.unregister(this);
				if ( !isDestroyed() ) {
					if ( isResumed() ) {
						view.showConfermaAttivazioneResult(response);
					} else {
						runWhenResumed(new Runnable() {
							@Override
							public void run() {
								view.showConfermaAttivazioneResult(response);
							}
						});
					}
				}
			}		
		};
		// Only the context and request are passed to confirmCardActivation.
		repository.confirmCardActivation(context,request);
	}
}
