/*
 * Drives a multi-step flow that enrols this device as the holder's virtual OTP device, and can
 * also re-enter a remembered session. The holder code, PIN and birth date are checked first. Then
 * the enrolled devices are listed and one may be chosen for replacement. Next, a one-time code is
 * sent and a transaction id is stored. Finally the server clock is checked, a seed is fetched, a
 * local OTP is generated, and the device is confirmed. Each network call registers a one-shot
 * BusNetworkListener, fires the Repository request, and handles the reply only if the presenter is
 * not destroyed, deferring UI work until it is resumed.
 */
package com.velvonia.applogic.presenters;

import android.location.Location;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.AccessSmartContract;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.CookieHandler;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.aggiornaaccessodevice.AggiornaAccessoDeviceHelper;
import com.velvonia.model.networking.services.aggiornaaccessodevice.RequestAggiornaAccessoDevice;
import com.velvonia.model.networking.services.checkRicordami.ErrorCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.PayloadCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.RequestCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.checkTime.ErrorCheckTime;
import com.velvonia.model.networking.services.checkTime.RequestCheckTimePayload;
import com.velvonia.model.networking.services.checkTime.ResponseCheckTime;
import com.velvonia.model.networking.services.checkpin.ErrorCheckPin;
import com.velvonia.model.networking.services.checkpin.PayloadCheckPin;
import com.velvonia.model.networking.services.checkpin.RequestCheckPin;
import com.velvonia.model.networking.services.checkpin.ResponseCheckPin;
import com.velvonia.model.networking.services.confermadevicemobile.ErrorConfermaDeviceMobile;
import com.velvonia.model.networking.services.confermadevicemobile.RequestConfermaDeviceMobile;
import com.velvonia.model.networking.services.confermadevicemobile.RequestConfermaDeviceMobilePayload;
import com.velvonia.model.networking.services.confermadevicemobile.ResponseConfermaDeviceMobile;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.model.networking.services.devicetokens.ErrorDeviceTokens;
import com.velvonia.model.networking.services.devicetokens.ResponseDeviceTokens;
import com.velvonia.model.networking.services.notificator.DeviceTokenProfile;
import com.velvonia.model.networking.services.notificator.RequestAddDeviceTokenProfile;
import com.velvonia.model.networking.services.recuperasmartmobile.ErrorRecuperaSmartMobile;
import com.velvonia.model.networking.services.recuperasmartmobile.RequestRecuperaSmartMobile;
import com.velvonia.model.networking.services.recuperasmartmobile.RequestRecuperaSmartMobilePayload;
import com.velvonia.model.networking.services.recuperasmartmobile.ResponseRecuperaSmartMobile;
import com.velvonia.model.networking.services.recuperasmartmobilestep2.ErrorRecuperaSmartMobileStep2;
import com.velvonia.model.networking.services.recuperasmartmobilestep2.RequestRecuperaSmartMobilePayloadStep2;
import com.velvonia.model.networking.services.recuperasmartmobilestep2.RequestRecuperaSmartMobileStep2;
import com.velvonia.model.networking.services.recuperasmartmobilestep2.ResponseRecuperaSmartMobileStep2;
import com.velvonia.model.networking.services.richiestalistadevice.Device;
import com.velvonia.model.networking.services.richiestalistadevice.ErrorRichiestaListaDevice;
import com.velvonia.model.networking.services.richiestalistadevice.ResponseRichiestaListaDevice;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.views.utils.NfcUtils;

import hugo.weaving.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SmartAccessPresenter extends BasePresenter implements AccessSmartContract.Presenter
{
	/**
	 * Set in attachView; almost every method reads it, so attachView must run before any other
	 * call.
	 */
	private AccessSmartContract.View view;
	/**
	 * Produces the device-time string sent to the time check: date, 24-hour time and a numeric
	 * zone offset such as +0100.
	 */
	private SimpleDateFormat          dateFormat = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss Z", Locale.ITALY );
	private String                    bluetoothId;
	/**
	 * Key of the enrolled device to replace; start clears it to null and selectDevice sets it,
	 * possibly to "" when nothing is enrolled.
	 */
	private String                    replacementDeviceId;
	/**
	 * Transaction id from the first recovery step; requestRecovery nulls it before each request,
	 * and recoverStep2 sends it back as trxots.
	 */
	private String                    transactionId;
	private String                    userName;
	private String                    phoneNumber;
	private String                    email;
	/**
	 * 0 after start and 1 after selectDevice; operationCode turns it into "A" or "S", and
	 * recoverStep2 uses it to decide whether to send the replacement key.
	 */
	private int                       operation;
	private OTPManager otpManager;
	/**
	 * Remembers the delivery choice from setProgressVisible so stop can resend the code the same
	 * way.
	 */
	private boolean    sendEmail;

	/**
	 * Builds the OTPManager from the view's context, so the view must already be attached;
	 * onDestroy closes the same instance.
	 */
	@Override
	public void restoreState (@Nullable PresenterBundle bundle)
	{
		super.restoreState (bundle);
		otpManager = new OTPManager(view.getViewContext());
	}

	@Override
	public void onDestroy ()
	{
		super.onDestroy ();
		otpManager.close();
	}

	@Override
	public void attachView (BaseView view)
	{
		super.attachView (view);
		this.view = (AccessSmartContract.View) view;
	}

	/**
	 * Step one: sends the PIN check, and on success stores the holder's name, phone and mail
	 * before moving on to the device list.
	 */
	@Override
	public void submitRequest (String deviceId, String pin, String dd, String mm, String yyyy)
	{
		view.refreshDevices();

		// Drops cookies from any earlier session before authenticating, by casting the shared
		// client's cookie jar to CookieHandler.
		CookieHandler.class.cast (NetworkConfigurator.getInstance ().getClient ().cookieJar ()).clearCookies ();

		this.bluetoothId = deviceId;

		// The listener unregisters itself on its first event, success or error, so it handles
		// exactly one reply to this request.
		new BusNetworkListener ( this, eventBus )
		{
			public void onEventMainThread (final ErrorCheckPin error)
			{
				eventBus.unregister ( this );
				if (!isDestroyed ())
				{
					if (isResumed ())
					{
						this.handlePinError(error);
					}
					else
					{
						// When the screen is paused, the same handling is queued and runs on
						// resume; a destroyed presenter ignores the reply.
						runWhenResumed (new Runnable ()
						{
							@Override
							public void run ()
							{
								handlePinError(error);
							}
						});
					}
				}
			}

			// Picks the message shown for a failed PIN check. The warning codes also trigger the
			// timeout view before the message is chosen.
			private void handlePinError (ErrorCheckPin error)
			{
				view.showProgress ();

				String errorCode = error.getMessage ();

				if ("LOGIN_ERROR_WARN".equals (errorCode) || "LOGIN_ERROR_WARN_0".equals (errorCode))
					view.showTimeout ();

				String errorMessage;
				// A LOGIN_ERROR gets the fixed holder-code text when the view reports the PIN as
				// required, otherwise the string resource. Other codes use the pinErrors map,
				// falling back to a generic text.
				if ("LOGIN_ERROR".equals (errorCode) && view.isPinRequired())
					errorMessage = "Verifica che codice titolare e data di nascita inseriti siano corretti. Hai bisogno di aiuto? Parla con noi";
				else if ("LOGIN_ERROR".equals (errorCode))
					errorMessage = view.getViewContext ().getString (R.string.login_error_check_pin);
				else if (ErrorMapUtils.pinErrors.containsKey (errorCode))
					errorMessage = ErrorMapUtils.pinErrors.get (errorCode);
				else
					errorMessage = "Ci scusiamo ma il servizio non è momentaneamente disponibile. Serve aiuto? Parla con la filiale online.";

				view.showErrorMessage (errorMessage);
			}

			public void onEventMainThread (final ResponseCheckPin response)
			{
				eventBus.unregister ( this );

				if (!isDestroyed ())
				{
					if (isResumed ())
					{
						this.handlePinSuccess(response);
					}
					else
					{
						runWhenResumed (new Runnable ()
						{
							@Override
							public void run ()
							{
								handlePinSuccess(response);
							}
						});
					}
				}
			}

			// Saves the returned access token as the repository username. listDevices later reads
			// it back to query the enrolled devices.
			public void handlePinSuccess (ResponseCheckPin response)
			{
				Repository.getInstance ().setUsername ( response.getPayload ().getAccessToken (), view.getViewContext () );


				// The name is capitalised here once and reused by the OTP choice, the confirmation
				// and the device list.
				userName = StringUtils.capitalizeWords(response.getPayload ().getNome ());
				phoneNumber = response.getPayload ().getCellulare ();
				email = response.getPayload ().getMail ();

				listDevices(userName);
			}


		};

		RequestCheckPin requestCheckPin = new RequestCheckPin ();
		PayloadCheckPin payload = new PayloadCheckPin ();
		payload.setBt(deviceId);
		payload.setDay(dd);
		payload.setMonth(mm);
		payload.setYear(yyyy);
		// Channel, client credentials and an empty ABI are fixed; only the BT id, PIN and birth
		// date come from the caller.
		payload.setChannel("02");
		payload.setPin(pin);
		payload.setClientId("YOUR_CLIENT_ID");
		payload.setClientSecret("YOUR_CLIENT_SECRET");
		payload.setAbi("");
		requestCheckPin.setPayload (payload);
		Repository.getInstance ().checkPin (requestCheckPin);
	}

	/**
	 * Starts a new-device enrolment with no replacement (operation 0), clearing any device chosen
	 * earlier.
	 */
	@Override
	public void start ()
	{
		replacementDeviceId = null;
		operation = 0;

		// Without a mail address there is no delivery choice, so the code is requested at once
		// with sendEmail false. Otherwise the view offers the choice and setProgressVisible
		// continues.
		if (StringUtils.isBlank(email))
		{
			requestRecovery("A", false);
		}
		else
		{
			view.showProgress();
			showOtpChoice();
		}
	}

	/**
	 * Chooses the device to substitute (operation 1) and then follows the same delivery branching
	 * as start.
	 */
	@Override
	public void selectDevice (String deviceId)
	{
		this.replacementDeviceId = deviceId;
		this.operation = 1;

		if (StringUtils.isBlank(email))
		{
			requestRecovery("S", false);
		}
		else
		{
			view.showProgress();
			showOtpChoice();
		}
	}

	/**
	 * Reached from the delivery choice: visible is passed to the server as the sendEmail flag and
	 * kept for stop.
	 */
	@Override
	public void setProgressVisible (boolean visible)
	{
		this.sendEmail = visible;
		requestRecovery (operationCode(operation), visible);
	}

	/**
	 * Switches on the operation field, not on its argument: 0 gives "A", 1 gives "S", and any
	 * other value throws IllegalArgumentException.
	 */
	private String operationCode (int value)
	{
		switch (operation)
		{
			case 0: return "A";
			case 1: return "S";
			default:
				throw new IllegalArgumentException ( "Invalid operation code" );
		}
	}

	private void showOtpChoice ()
	{
		view.showResultDialog ( userName, phoneNumber, email );
	}

	/**
	 * Requests a new code for the current operation, using the delivery choice last made.
	 */
	@Override
	public void stop ()
	{
		requestRecovery (operationCode(operation), sendEmail);
	}

	/**
	 * Final step: checks the device clock against the server before the code and PIN are used to
	 * fetch the OTP seed.
	 */
	@Override
	public void confirmOperation (String ots, String pin)
	{
		view.refreshDevices();

		RequestCheckTimePayload payload = new RequestCheckTimePayload();
		payload.setBT(bluetoothId);
		payload.setDeviceID(AndroidUtils.getDeviceId(view.getViewContext ()));

		// The device's current local time goes into the payload so the server can compare it with
		// its own clock.
		Date lastCalendar = new Date();
		payload.setDeviceTime(dateFormat.format(lastCalendar));

		new BusNetworkListener ( this, eventBus )
		{
			@DebugLog
			public void onEventMainThread (ResponseCheckTime response)
			{
				eventBus.unregister ( this );

				if (!isDestroyed ())
				{
					// Status is read on arrival, but offset and epoch are read from the response
					// when the handler runs, possibly after resume.
					final String status = response.getCheckTime().getDeviceStatus();
					if (isResumed ())
					{
						this.handleTimeCheck(status, response.getCheckTime().getDifferenceInSeconds(), response.getCheckTime().getServerUTCEpoch());
					}
					else
					{
						runWhenResumed (new Runnable ()
						{
							@Override
							public void run ()
							{
								handleTimeCheck(status, response.getCheckTime().getDifferenceInSeconds(), response.getCheckTime().getServerUTCEpoch());
							}
						});
					}
				}
			}

			// "OutOfSync" stops the flow: the status is saved and the offset is shown. "Resync"
			// and any other status continue to recoverStep2 with the server epoch, saving
			// "InSync".
			private void handleTimeCheck (String status, String offset, String epoch)
			{
				if (status.equalsIgnoreCase("OutOfSync"))
				{
					Repository.getInstance().saveSecret(view.getViewContext (), status);
					view.showProgress ();
					view.showMessage (offset);
				}
				else if (status.equalsIgnoreCase("Resync"))
				{
					// For "Resync" the step-2 request is fired before "InSync" is saved; for other
					// statuses the order is reversed.
					recoverStep2(ots, pin, epoch);
					Repository.getInstance().saveSecret(view.getViewContext(), "InSync");
				}
				else
				{
					Repository.getInstance().saveSecret(view.getViewContext (), "InSync");
					recoverStep2(ots, pin, epoch);
				}
			}

			// Any clock-check failure ends the flow with the generic error alert; no retry is made
			// here.
			public void onEventMainThread (ErrorCheckTime response)
			{
				eventBus.unregister ( this );

				if (!isDestroyed ())
				{
					if (isResumed ())
					{
						view.showProgress ();
						view.showAlert(null, view.getViewContext ().getString (R.string.generic_error_message), view.getViewContext ().getString (R.string.ok));
					}
					else
					{
						runWhenResumed (new Runnable ()
						{
							@Override
							public void run ()
							{
								view.showProgress ();
								view.showAlert(null, view.getViewContext ().getString (R.string.generic_error_message), view.getViewContext ().getString (R.string.ok));
							}
						});
					}
				}
			}
		};

		Repository.getInstance ().checkTime(payload);
	}

	/**
	 * Tries to resume with the stored first-level token through the remembered-login check.
	 */
	@Override
	public void cancel ()
	{
		checkRicordami (Repository.getInstance ().getAccessTokenFirstLevel (view.getViewContext ()));
	}

	/**
	 * Delegates entirely to the repository's enablePin for the view's context.
	 */
	@Override
	public void retry ()
	{
		Repository.getInstance ().enablePin (view.getViewContext ());
	}

	/**
	 * Uses the fixed client credentials and this device's id for the remembered-login check.
	 */
	private void checkRicordami (String ricordami)
	{
		verifyRicordami ( "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", AndroidUtils.getDeviceId (view.getViewContext ()), ricordami );
	}

	/**
	 * Verifies a remembered-login token. On success it loads the pre-login context, registers
	 * device tokens and records the access. On failure it reports a null result to the view.
	 */
	private void verifyRicordami (String clientId, String clientSecret, String deviceId, String token)
	{
		view.refreshDevices();

		CookieHandler.class.cast (NetworkConfigurator.getInstance ().getClient ().cookieJar ()).clearCookies();

		RequestCheckRicordami request = new RequestCheckRicordami ();
		PayloadCheckRicordami payload = new PayloadCheckRicordami ();
		payload.setClientId (clientId);
		payload.setClientSecret (clientSecret);
		payload.setDeviceId (deviceId);
		payload.setRicordami (token);
		request.setPayload (payload);

		new BusNetworkListener ( this, eventBus )
		{
			@DebugLog
			public void onEventMainThread (final ResponseCheckRicordami response)
			{
				eventBus.unregister ( this );

				if (!isDestroyed ())
				{
					if (isResumed ())
					{
						onRicordamiVerified (response);
					}
					else
					{
						runWhenResumed (new Runnable ()
						{
							@Override
							public void run ()
							{
								onRicordamiVerified (response);
							}
						});
					}
				}
			}

			@DebugLog
			public void onEventMainThread (final ErrorCheckRicordami response)
			{
				eventBus.unregister ( this );

				// Runs before the destroyed check, so an invalid token is wiped even when nobody
				// will see the error. The wipe clears the stored token, the BT id, the session
				// preferences and the local OTP accounts.
				if ("INVALID_RICORDAMI".equals (response.getMessage ()))
				{
					Repository.getInstance ().setAccessTokenFirstLevel (null, view.getViewContext ());
					Repository.getInstance ().saveFifteenthValue(null, view.getViewContext ());
					Repository.getInstance ().resetSessionPreferences (view.getViewContext ());
					otpManager.deleteAllAccounts();
				}

				if (!isDestroyed ())
				{
					if (isResumed ())
					{
						onRicordamiFailed ();
					}
					else
					{
						runWhenResumed (new Runnable ()
						{
							@Override
							public void run ()
							{
								onRicordamiFailed ();
							}
						});
					}
				}
			}

		};

		Repository.getInstance ().checkRicordami (request);
	}

	/**
	 * Passes a null response to the view as the failure signal.
	 */
	private void onRicordamiFailed ()
	{
		view.showProgress ();
		view.showCheckRicordami ( (ResponseCheckRicordami) null);
	}

	/**
	 * The three calls are independent requests; the context request alone drives the UI, while the
	 * tokens and access update only send data.
	 */
	private void onRicordamiVerified (ResponseCheckRicordami response)
	{
		fetchContext(response);

		// Recupera tokens device
		fetchDeviceTokens(response.getPayload().getAccessToken(), true);

		// Aggiorna data e posizione ultimo accesso device
		updateDeviceLocation (response.getPayload().getAccessToken());
	}

	/**
	 * The view gets the remembered-login result whether or not the context loads. A successful
	 * load also stores the context payload for the next screen.
	 */
	private void fetchContext (final ResponseCheckRicordami ricordamiResponse)
	{
		new BusNetworkListener ( this, eventBus )
		{
			@DebugLog
			public void onEventMainThread (final ContextPojo pojo)
			{
				eventBus.unregister ( this );

				if (!isDestroyed ())
				{
					// Stored before the resumed check, so the payload is available even if the UI
					// update is deferred.
					SessionDataManager.getInstance ().setPendingContextPayload (pojo.getPayload ());

					if (isResumed ())
					{
						view.showCheckRicordami ( ricordamiResponse );
						view.showProgress ();
					}
					else
					{
						runWhenResumed (new Runnable ()
						{
							@Override
							public void run ()
							{
								view.showCheckRicordami ( ricordamiResponse );
								view.showProgress ();
							}
						});
					}
				}
			}
			// A context failure still shows the remembered-login result, just without a stored
			// context payload.
			@DebugLog
			public void onEventMainThread (final ErrorGetContext response)
			{
				eventBus.unregister ( this );

				if (isDestroyed ())
					return;

				if (isResumed ())
				{
					view.showCheckRicordami( ricordamiResponse );
					view.showProgress ();
				}
				else
				{
					runWhenResumed (new Runnable ()
					{
						@Override
						public void run ()
						{
							view.showCheckRicordami( ricordamiResponse );
							view.showProgress ();
						}
					});
				}
			}
		};

		Repository.getInstance ().loadContextPrelogin(ricordamiResponse.getPayload().getAccessToken());
	}

	/**
	 * Pre-login variant of updateLastAccess: it authenticates with the given access token rather
	 * than the session.
	 */
	private void updateDeviceLocation (String accessToken)
	{
		Location lastLocation = this.view.getCurrentLocation ();
		RequestAggiornaAccessoDevice payload = AggiornaAccessoDeviceHelper.getBasePayload (view.getViewContext ());

		// With no known location the last-access place is sent as an empty string; otherwise the
		// repository method that takes the location is used.
		if (lastLocation == null)
		{
			payload.getPayload ().getDevice ().setLocalizzazioneUltimoAccesso ("");
			Repository.getInstance ().aggiornaAccessoDevicePrelogin2 (accessToken, payload);
		}
		else
		{
			Repository.getInstance ().aggiornaAccessoDevicePreloginWithLocation (view.getViewContext (), accessToken, payload, lastLocation);
		}
	}

	/**
	 * Second recovery step: sends the code, PIN and stored transaction id, and turns the returned
	 * seed into a local OTP before confirming the device.
	 */
	private void recoverStep2 (String ots, String pin, String epoch )
	{
		new BusNetworkListener ( this, eventBus )
		{
			@DebugLog
			public void onEventMainThread (final ResponseRecuperaSmartMobileStep2 response)
			{
				eventBus.unregister ( this );

				if (!isDestroyed ())
				{
					if (isResumed ())
					{
						this.handleStep2Response(response);
					}
					else
					{
						runWhenResumed (new Runnable ()
						{
							@Override
							public void run ()
							{
								handleStep2Response(response);
							}
						});
					}
				}
			}

			private void handleStep2Response (ResponseRecuperaSmartMobileStep2 response)
			{
				// Read once before the OTP is generated, then passed on to confirmDevice.
				final String deviceId = AndroidUtils.getDeviceId (view.getViewContext ());

				// The OTP is built from the server seed, the PIN and the server epoch, so the
				// generated value matches the server clock even if the device clock differs.
				otpManager.resyncAndGenerateOtp (response.getPayload ().getSeed (), null, pin, epoch, new OTPManager.OtpListener ()
				{
					@Override
					public void onOtpGenerated (String otp)
					{
						Repository.getInstance ().setUtentiVirtuali ( view.getViewContext (), true );
						NfcUtils.clearAllNfcData (view.getViewContext ());

						// The OTP callback may fire after teardown, so confirmation is sent only
						// while the presenter is alive. The virtual-user flag and the NFC wipe
						// happen regardless.
						if (!isDestroyed ())
						{
							confirmDevice (otp, deviceId);
						}
					}
				});
			}

			@DebugLog
			public void onEventMainThread (final ErrorRecuperaSmartMobileStep2 response)
			{
				eventBus.unregister ( this );

				// The message is chosen from pinFormatErrors, with a generic fallback, and wrapped
				// in an ErrorNetwork for the view.
				final ErrorNetwork payload = new ErrorNetwork ();
				final String errorCode = response.getMessage ();
				String errorMessage;
				if (ErrorMapUtils.pinFormatErrors.containsKey (errorCode))
					errorMessage = ErrorMapUtils.pinFormatErrors.get (errorCode);
				else
					errorMessage = "Ci scusiamo ma il servizio non è momentaneamente disponibile. Serve aiuto? Parla con la filiale online.";
				payload.setError (errorMessage);

				if (!isDestroyed ())
				{
					if (isResumed ())
					{
						view.showProgress ();

						// LOGIN_ERROR_4 clears the input fields and shows its mapped text as an
						// alert; every other code goes to showNetworkError.
						if ("LOGIN_ERROR_4".equals (errorCode))
						{
							view.clearFields ();
							view.showAlert (null, ErrorMapUtils.pinFormatErrors.get (errorCode), view.getViewContext ().getString (R.string.ok));
						}
						else
						{
							view.showNetworkError ( payload);
						}
					}
					else
					{
						runWhenResumed (new Runnable ()
						{
							@Override
							public void run ()
							{
								view.showProgress ();

								if ("LOGIN_ERROR_4".equals (errorCode))
								{
									view.clearFields ();
									view.showAlert (null, ErrorMapUtils.pinFormatErrors.get (errorCode), view.getViewContext ().getString (R.string.ok));
								}
								else
								{
									view.showNetworkError ( payload);
								}
							}
						});
					}
				}
			}
		};

		RequestRecuperaSmartMobileStep2 request = new RequestRecuperaSmartMobileStep2 ();
		RequestRecuperaSmartMobilePayloadStep2 payload = new RequestRecuperaSmartMobilePayloadStep2();
		payload.setDeviceId(AndroidUtils.getDeviceId (view.getViewContext ()));
		payload.setPin(pin);
		payload.setOts(ots);
		payload.setTrxots(transactionId);
		// Operation 0 sends an empty replacement key; operation 1 sends the device chosen in
		// selectDevice.
		payload.setDeviceIdSost(operation == 0 ? "" : replacementDeviceId);

		request.setPayload(payload);
		Repository.getInstance ().recuperaSmartMobileStep2 (view.getViewContext (), request);
	}

	/**
	 * Confirms the device with the generated OTP. Success stores the tokens and the BT id and
	 * closes the screen; failure wipes the stored login state.
	 */
	private void confirmDevice (final String cvc5code, final String deviceId)
	{
		new BusNetworkListener ( this, eventBus )
		{
			@DebugLog
			public void onEventMainThread (final ResponseConfermaDeviceMobile response)
			{
				eventBus.unregister ( this );

				if (!isDestroyed ())
				{
					// Salvataggio accessTokenFirstLevel
					Repository.getInstance ().setAccessTokenFirstLevel (response.getPayload ().getRicordami (), view.getViewContext ());

					// Salvataggio accessTokenSecondLevel
					Repository.getInstance ().setAccessTokenSecondLevel (response.getPayload ().getAccessToken (), view.getViewContext ());

					// Salvataggio btId
					Repository.getInstance ().saveFifteenthValue( bluetoothId, view.getViewContext () );
					// The BT id is both persisted and put in the in-memory session, so later
					// screens see it without reloading.
					SessionDataManager.getInstance ().setBtId (bluetoothId);

					// Recupera tokens device
					fetchDeviceTokens (response.getPayload ().getAccessToken (), false);

					// Aggiorna data e posizione ultimo accesso device
					updateLastAccess ();

					// These session and network calls run before the resumed check; only the
					// screen closing and the deep link are deferred.
					if (isResumed ())
					{
						view.finishScreen ();
						view.showProgress ();

						// A pending notification deep link is opened once and then cleared, and
						// the persisted-login flag is switched off first.
						if (SessionDataManager.getInstance ().isNotificationsEnabled ())
						{
							SessionDataManager.getInstance ().setLoginPersisted (false);
							view.openBrowserLink (SessionDataManager.getInstance ().getDeepLinkUri ());
							SessionDataManager.getInstance ().setNotificationsEnabled (false);
							SessionDataManager.getInstance ().setDeepLinkUri ((Uri) null);
						}
					}
					else
					{
						runWhenResumed (new Runnable ()
						{
							@Override
							public void run ()
							{
								view.finishScreen ();
								view.showProgress ();

								if (SessionDataManager.getInstance ().isNotificationsEnabled ())
								{
									SessionDataManager.getInstance ().setLoginPersisted (false);
									view.openBrowserLink (SessionDataManager.getInstance ().getDeepLinkUri ());
									SessionDataManager.getInstance ().setNotificationsEnabled (false);
									SessionDataManager.getInstance ().setDeepLinkUri ((Uri) null);
								}
							}
						});
					}
				}
			}

			// Maps the code through phoneErrors, or uses the generic resource string, and shows it
			// as an alert.
			private void handleNetworkError (ErrorNetwork response)
			{
				view.showProgress ();

				String errorCode = response.getMessage ();
				String errorMessage;

				if (ErrorMapUtils.phoneErrors.containsKey (errorCode))
					errorMessage = ErrorMapUtils.phoneErrors.get (errorCode);
				else
					errorMessage = view.getViewContext ().getString (R.string.generic_error_message);

				view.showAlert (null, errorMessage, view.getViewContext ().getString (R.string.ok));
			}

			@DebugLog
			public void onEventMainThread (final ErrorConfermaDeviceMobile response)
			{
				eventBus.unregister ( this );

				if (!isDestroyed ())
				{
					// On LOGIN_ERROR_1 the local OTP accounts are kept; any other failure deletes
					// them.
					if (!("LOGIN_ERROR_1".equals (response.getMessage ())))
						otpManager.deleteAllAccounts();

					// The first-level token, BT id and session preferences are cleared for every
					// confirmation error, LOGIN_ERROR_1 included.
					Repository.getInstance ().setAccessTokenFirstLevel (null, view.getViewContext ());
					Repository.getInstance ().saveFifteenthValue(null, view.getViewContext ());
					Repository.getInstance ().resetSessionPreferences (view.getViewContext ());

					if (isResumed ())
					{
						// LOGIN_ERROR_1 and LOGIN_ERROR pass the raw error to the view. Other
						// codes clear the fields and show a phoneErrors message.
						if ("LOGIN_ERROR_1".equals (response.getMessage ()) || "LOGIN_ERROR".equals (response.getMessage ()))
						{
							view.showProgress ();
							view.showNetworkError (response);
						}
						else
						{
							view.clearFields ();
							handleNetworkError (response);
						}
					}
					else
					{
						runWhenResumed (new Runnable ()
						{
							@Override
							public void run ()
							{
								if ("LOGIN_ERROR_1".equals (response.getMessage ()) || "LOGIN_ERROR".equals (response.getMessage ()))
								{
									view.showProgress ();
									view.showNetworkError (response);
								}
								else
								{
									view.clearFields ();
									handleNetworkError (response);
								}
							}
						});
					}
				}
			}
		};

		RequestConfermaDeviceMobile request = new RequestConfermaDeviceMobile ();
		RequestConfermaDeviceMobilePayload payload = new RequestConfermaDeviceMobilePayload ();

		payload.setDeviceId (deviceId);
		payload.setClientId ("YOUR_CLIENT_ID");
		payload.setClientSecret ("YOUR_CLIENT_SECRET");
		payload.setOtp (cvc5code);
		request.setPayload (payload);

		Repository.getInstance ().confermaDeviceMobile (view.getViewContext (), request);
	}

	/**
	 * First recovery step: asks the server to send a one-time code for operation key "A" or "S".
	 * isOtpChoice becomes the sendEmail flag.
	 */
	public void requestRecovery (final String key, final Boolean isOtpChoice)
	{
		view.refreshDevices();

		// Cleared up front so that a failed request leaves no stale id for recoverStep2.
		transactionId = null;
		new BusNetworkListener ( this, eventBus )
		{
			@DebugLog
			public void onEventMainThread (ResponseRecuperaSmartMobile response)
			{
				eventBus.unregister ( this );

				if (!isDestroyed ())
				{
					if (isResumed ())
					{
						this.handleRecoverResponse(response, isOtpChoice);
					}
					else
					{
						runWhenResumed (new Runnable ()
						{
							@Override
							public void run ()
							{
								handleRecoverResponse(response, isOtpChoice);
							}
						});
					}
				}
			}

			private void handleRecoverResponse (ResponseRecuperaSmartMobile response, boolean isOtpChoice)
			{
				view.showProgress ();

				// The transaction id must be stored before confirmOperation, because recoverStep2
				// sends it back.
				transactionId = response.getPayload ().getTrxid ();
				view.showConfirmation (response.getPayload ().getOtsId (), userName, isOtpChoice);
			}

			@DebugLog
			public void onEventMainThread (ErrorRecuperaSmartMobile response)
			{
				eventBus.unregister ( this );

				if (!isDestroyed ())
				{
					if (isResumed ())
					{
						this.handleRecoverError(response);
					}
					else
					{
						runWhenResumed (new Runnable ()
						{
							@Override
							public void run ()
							{
								handleRecoverError(response);
							}
						});
					}
				}
			}

			// ERROR_OPERATION gets a specific message with a close button; a null response, null
			// message or any other code gets the generic text with "Ok".
			private void handleRecoverError (ErrorRecuperaSmartMobile response)
			{
				String message = view.getViewContext ().getString ( R.string.generic_error_message );
				String buttonText = "Ok";

				if (response != null && response.getMessage () != null && "ERROR_OPERATION".equals (response.getMessage ()))
				{
					message = view.getViewContext ().getString ( R.string.aggiungi_device_error_operation );
					buttonText = view.getViewContext ().getString ( R.string.chiudi );
				}

				view.showProgress ();
				view.showAlert (null, message, buttonText);
			}
		};

		RequestRecuperaSmartMobile request = new RequestRecuperaSmartMobile ();
		RequestRecuperaSmartMobilePayload payload = new RequestRecuperaSmartMobilePayload ();
		// Sends the operation key from the caller, not from the operation field.
		payload.setOperazione(key);
		payload.setSendEmail(isOtpChoice);
		request.setPayload (payload);

		Repository.getInstance ().recuperaSmartMobile (view.getViewContext (), request);
	}

	/**
	 * Fetches the devices enrolled for the username saved after the PIN check. It either skips
	 * straight to the code request or lets the view show the list.
	 */
	private void listDevices (final String userName)
	{
		new BusNetworkListener ( this, eventBus )
		{
			@DebugLog
			public void onEventMainThread (ResponseRichiestaListaDevice response)
			{
				eventBus.unregister ( this );

				if (!isDestroyed ())
				{
					if (isResumed ())
					{
						this.handleDeviceList(userName, response);
					}
					else
					{
						runWhenResumed (new Runnable ()
						{
							@Override
							public void run ()
							{
								handleDeviceList(userName, response);
							}
						});
					}
				}
			}

			private void handleDeviceList (String userName, ResponseRichiestaListaDevice response)
			{
				int numberOfDevices = response.getPayload ().getNumberOfEnrolledDevice ();
				List<Device> listDevices = response.getPayload ().getEnrolledDeviceSublist ();

				// No device to choose: none enrolled, or the only one is this device
				boolean shouldSkipStep3 = numberOfDevices == 0 || (numberOfDevices == 1 && listDevices.get (0).getChiave().equals (AndroidUtils.getDeviceId (view.getViewContext ())));
				if (shouldSkipStep3)
				{
					// Example: 0 devices gives selectDevice(""), and 1 device whose key equals
					// this device's id gives selectDevice(that key). With 2 devices, or 1 other
					// device, the list is shown.
					if (numberOfDevices == 0)
						selectDevice ( "" );
					else
						selectDevice (listDevices.get (0).getChiave());
				}
				else
				{
					view.showProgress();
					view.showDeviceList (userName, response.getPayload ());
				}
			}

			@DebugLog
			public void onEventMainThread (ErrorRichiestaListaDevice response)
			{
				eventBus.unregister ( this );

				if (!isDestroyed ())
				{
					if (isResumed ())
					{
						view.showProgress ();
						view.showFatalError();
					}
					else
					{
						runWhenResumed (new Runnable ()
						{
							@Override
							public void run ()
							{
								view.showProgress ();
								view.showFatalError();
							}
						});
					}
				}
			}
		};

		// The username argument here is the access token stored by handlePinSuccess, read back
		// from the repository.
		Repository.getInstance ().getListaDevice2 (view.getViewContext (), Repository.getInstance ().getUsername (view.getViewContext ()));
	}

	/**
	 * Passes false to setLoading whatever the argument, deferring the call until resume when
	 * paused.
	 */
	@Override
	public void stopLoading (boolean loading)
	{
		if (!isDestroyed ())
		{
			if (isResumed ())
			{
				view.setLoading (false);
			}
			else
			{
				runWhenResumed (new Runnable ()
				{
					@Override
					public void run ()
					{
						view.setLoading (false);
					}
				});
			}
		}
	}

	/**
	 * Registers this device for notifications, through the pre-login endpoint when prelogin is
	 * true. On success it then adds the profile.
	 */
	private void fetchDeviceTokens (final String accessToken, final boolean prelogin)
	{
		new BusNetworkListener ( this, eventBus )
		{
			@DebugLog
			public void onEventMainThread (ResponseDeviceTokens response)
			{
				eventBus.unregister ( this );
				registerTokenProfile ( response, accessToken, prelogin );
			}

			// Token registration errors are swallowed; the listener only unregisters.
			@DebugLog
			public void onEventMainThread (ErrorDeviceTokens response)
			{
				eventBus.unregister ( this );
			}
		};

		// The same prelogin flag also picks the endpoint in registerTokenProfile, so both calls
		// use the same authentication.
		if (prelogin)
			Repository.getInstance ().registerDeviceTokenPrelogin (view.getViewContext (), accessToken);
		else
			Repository.getInstance ().registerDeviceToken (view.getViewContext (), accessToken);
	}

	/**
	 * Builds a request that attaches exactly one profile, code "OTPVIRT", to the device token just
	 * returned.
	 */
	private void registerTokenProfile (ResponseDeviceTokens response, String accessToken, boolean prelogin)
	{
		RequestAddDeviceTokenProfile request = new RequestAddDeviceTokenProfile ();

		ArrayList<DeviceTokenProfile> profiles = new ArrayList<> ();
		DeviceTokenProfile profile = new DeviceTokenProfile ();
		profile.setCodice ("OTPVIRT");
		profiles.add (profile);
		request.setProfiles (profiles);

		// Takes the token from the nested device-token object of the registration response.
		request.setDeviceToken (response.getDeviceToken ().getDeviceToken ());

		if (prelogin)
			Repository.getInstance ().addDeviceTokenProfilePrelogin (accessToken, request);
		else
			Repository.getInstance ().addDeviceTokenProfile (accessToken, request);
	}

	/**
	 * Records the date and place of this access under the current session after confirmation. An
	 * empty place is sent when no location is known.
	 */
	private void updateLastAccess ()
	{
		Location lastLocation = this.view.getCurrentLocation ();
		RequestAggiornaAccessoDevice payload = AggiornaAccessoDeviceHelper.getBasePayload (view.getViewContext ());

		if (lastLocation == null)
		{
			payload.getPayload ().getDevice ().setLocalizzazioneUltimoAccesso ("");
			Repository.getInstance ().aggiornaAccessoDevice2 (view.getViewContext (), payload);
		}
		else
		{
			Repository.getInstance ().aggiornaAccessoDeviceWithLocation (view.getViewContext (), payload, lastLocation);
		}
	}

	/**
	 * Shows the retry view, deferring it until resume when paused and ignoring the call once
	 * destroyed.
	 */
	@Override
	public void onReload ()
	{
		if (!isDestroyed ())
		{
			if (isResumed ())
			{
				view.showRetry ();
			}
			else
			{
				runWhenResumed (new Runnable ()
				{
					@Override
					public void run ()
					{
						view.showRetry ();
					}
				});
			}
		}
	}
}
