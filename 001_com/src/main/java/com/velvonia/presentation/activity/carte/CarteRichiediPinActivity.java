/*
 * Runs a card PIN request as a chain of asynchronous steps. requestCardBlocks loads the card-block
 * list. submitPin builds a simulation request from the card detail, the card info and either the
 * matching card block or the enabled function. The simulation result calls executePinRequest with
 * its operation id and the stored pin and session id. The execution result starts
 * startPinProvisioning, which loads a PIN SDK jar from the assets and calls it through reflection
 * on a worker thread to get a captcha bitmap and a session id. notifyPinServer then reports back,
 * and the completed fragment shows esito true or false. View updates go to presenterCallback,
 * which is guarded against null everywhere, and failures either reach that callback or end on the
 * completed fragment with esito false.
 */
package com.velvonia.presentation.activity.carte;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.velvonia.R;
import com.velvonia.applogic.contracts.carte.CarteRichiediPinContracts;
import com.velvonia.applogic.presenters.carte.CarteRichiediPinPresenter;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.response.FunzioneAbilitata;
import com.velvonia.model.networking.services.richiestaepinexecution.ErrorRichiestaEPinExecution;
import com.velvonia.model.networking.services.richiestaepinexecution.request.RequestRichiestaEPinExecution;
import com.velvonia.model.networking.services.richiestaepinexecution.request.RequestRichiestaEPinExecutionPayload;
import com.velvonia.model.networking.services.richiestaepinexecution.response.ResponseRichiestaEPinExecution;
import com.velvonia.model.networking.services.richiestaepinsimulation.ErrorRichiestaEPinSimulation;
import com.velvonia.model.networking.services.richiestaepinsimulation.request.RequestRichiestaEPinSimulation;
import com.velvonia.model.networking.services.richiestaepinsimulation.request.RequestRichiestaEPinSimulationPayload;
import com.velvonia.model.networking.services.richiestaepinsimulation.response.ResponseRichiestaEPinSimulation;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.fragment.carte.carterichiedipin.CarteRichiediPinCompletedFragment;
import com.velvonia.presentation.fragment.carte.carterichiedipin.CarteRichiediPinFragment;

import dalvik.system.DexClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.List;

@WithPresenter(presenterClass = CarteRichiediPinPresenter.class)
public class CarteRichiediPinActivity extends AbstractCardFluxActivity
    implements CarteRichiediPinContracts.View {
  /**
   * Set from getPresenter() at the end of onCreate. Every call into the presenter goes through
   * this field, so no entry method may run before onCreate.
   */
  private CarteRichiediPinContracts.ActionsListener actionsListener;

  private CarteDetail carteDetail;
  private InfoCartaOutput infoCarta;
  /**
   * Stored by submitPin and read by executePinRequest after the simulation returns. It is passed
   * next to the execution request, not inside its payload.
   */
  private String sessionId;
  /**
   * Written on the provisioning background thread and read in notifyPinServer's onPostExecute,
   * where a non-null value together with a successful notify selects the success screen.
   */
  private Bitmap bitmap;
  /**
   * Stored by submitPin and sent as the OTP of the execution request, so it must be set before the
   * simulation result arrives.
   */
  private String pin;
  /**
   * Filled by showCardBlocks and null until the list arrives. submitPin looks up this card's block
   * in it.
   */
  private List<CardBlock> cardBlocks;
  /**
   * Set only when the launch extra was supplied. When no card block matches, it supplies the
   * procedure code and the menu level.
   */
  private FunzioneAbilitata funzioneAbilitata;

  /**
   * Null until setPresenterCallback and again after clearPresenterCallback. Each forwarding method
   * checks it, so view updates that arrive while it is null are dropped.
   */
  private ActivityPresenterCallback presenterCallback;

  /**
   * Request code 7799 identifies the result for the caller. The enabled-function extra is left out
   * when null so that onCreate can tell it is absent with containsKey.
   */
  public static void start(Activity activity,
      CarteDetail carteDetail,
      InfoCartaOutput infoCarta,
      FunzioneAbilitata funzioneAbilitata) {
    Intent intent = new Intent(activity, CarteRichiediPinActivity.class);
    Bundle extra = new Bundle();
    extra.putParcelable("bundle_carte_detail", carteDetail);
    extra.putParcelable("bundle_info_carta", infoCarta);
    if (funzioneAbilitata != null) {
      extra.putParcelable("bundle_funzione_abilitata",
          funzioneAbilitata);
    }
    intent.putExtras(extra);
    activity.startActivityForResult(intent, 7799);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_carte_flusso_common);

    // getExtras() is taken to be non-null, which holds when the activity is launched through
    // start.
    carteDetail = getIntent().getExtras().getParcelable("bundle_carte_detail");
    infoCarta = getIntent().getExtras().getParcelable("bundle_info_carta");
    if (getIntent().getExtras().containsKey("bundle_funzione_abilitata")) {
      funzioneAbilitata = getIntent().getExtras().getParcelable(
          "bundle_funzione_abilitata");
    }
    // On recreation the restored fragment is reused, which avoids adding a duplicate.
    if (savedInstanceState == null) {
      CarteRichiediPinFragment fragment = CarteRichiediPinFragment.newInstance(carteDetail, infoCarta);
      getSupportFragmentManager().beginTransaction().add(R.id.home_container, fragment).commit();
    }
    // The cast requires the presenter named in @WithPresenter to implement ActionsListener.
    actionsListener = (CarteRichiediPinContracts.ActionsListener) getPresenter();
  }

  /**
   * Sends the list request with a null payload. The answer comes back through showCardBlocks or
   * showCardBlocksError.
   */
  public void requestCardBlocks() {
    RequestGetListCardBlock request = new RequestGetListCardBlock();
    request.setPayload(null);
    actionsListener.loadCardBlocks(this, request);
  }

  @Override public String getScreenTitle() {
    return getString(R.string.card_richiedi_pin_title);
  }

  public void setPresenterCallback(ActivityPresenterCallback presenterCallback) {
    this.presenterCallback = presenterCallback;
  }

  public void clearPresenterCallback() {
    this.presenterCallback = null;
  }

  @Override public Context getViewContext() {
    return this;
  }

  @Override public void showMessage(String message) {
    if (presenterCallback != null) {
      presenterCallback.showMessage(message);
    }
  }

  /**
   * The card-block, simulation and execution errors all go through handleNetworkError, so they end
   * the same way.
   */
  @Override public void showCardBlocksError(ErrorGetListCardBlock errorGetListCardBlock) {
    handleNetworkError(errorGetListCardBlock);
  }

  @Override public void showPinSimulationError(ErrorRichiestaEPinSimulation errorNetwork) {
    handleNetworkError(errorNetwork);
  }

  @Override public void showPinExecutionError(ErrorRichiestaEPinExecution errorNetwork) {
    handleNetworkError(errorNetwork);
  }

  /**
   * The list is cached before it is forwarded, so submitPin can find the card's block even when no
   * callback is registered.
   */
  @Override public void showCardBlocks(ResponseGetListCardBlock responseGetListCardBlock) {
    cardBlocks = responseGetListCardBlock.getPayload().getListaCarte();
    if (presenterCallback != null) {
      presenterCallback.showCardBlocks(responseGetListCardBlock);
    }
  }

  /**
   * A successful simulation leads straight to execution, carrying the idOp from the simulation
   * payload.
   */
  @Override public void showPinSimulationResult(
      ResponseRichiestaEPinSimulation responseRichiestaEPinSimulation) {
    executePinRequest(responseRichiestaEPinSimulation.getPayload().getIdOp());
  }

  /**
   * A successful execution hands its payload, which holds the branch id, unique id and
   * authentication code, to the SDK provisioning step.
   */
  @Override public void showPinExecutionResult(
      ResponseRichiestaEPinExecution responseRichiestaEPinExecution) {
    startPinProvisioning(responseRichiestaEPinExecution);
  }

  @Override public void showFeedback() {
    if (presenterCallback != null) {
      presenterCallback.hideLoading();
    }
  }

  /**
   * esito is true only when called from notifyPinServer's success branch; the error path passes a
   * null bitmap and false. The fragment is pushed under its TAG.
   */
  private void showCompletedFragment(CarteDetail carteDetail,
      InfoCartaOutput infoCartaOutput,
      Bitmap bitmap,
      boolean esito) {
    if (presenterCallback != null) {
      presenterCallback.hideProgress();
    }
    pushFragment(CarteRichiediPinCompletedFragment.newInstance(carteDetail, infoCartaOutput,
        bitmap, esito), CarteRichiediPinCompletedFragment.TAG);
  }

  @Override public void setLoading(boolean value) {
    if (presenterCallback != null) {
      presenterCallback.showPinInput();
    }
  }

  @Override public void showRetry() {
    if (presenterCallback != null) {
      presenterCallback.hidePinInput();
    }
  }

  @Override public void hideRetry() {
    if (presenterCallback != null) {
      presenterCallback.hideRetry();
    }
  }

  @Override public void showContent() {
    if (presenterCallback != null) {
      presenterCallback.showContent();
    }
  }

  @Override public void hideProgress43() {
    DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
  }

  /**
   * Stops with a validation message only when the lookup gives no block and no enabled function
   * was passed at launch. When the lookup does give a block, the block wins over the function.
   */
  public void submitPin(String pin, String sessionId) {
    CardBlock cardBlock =
        CarteUtils.findCardBlock(cardBlocks, carteDetail, infoCarta);
    if (cardBlock == null && funzioneAbilitata == null) {
      String message = getResources().getString(R.string.validator_cardblock_not_found);
      if (presenterCallback != null) {
        presenterCallback.showPinError(message);
      }
    } else {
      // Saved before the asynchronous simulation because executePinRequest reads both fields when
      // the simulation result comes back.
      this.pin = pin;
      this.sessionId = sessionId;
      RequestRichiestaEPinSimulationPayload requestRichiestaEPinSimulationPayload =
          new RequestRichiestaEPinSimulationPayload();
      requestRichiestaEPinSimulationPayload.setIdentificativoCarta(
          carteDetail.getIdDispositivoReale());
      requestRichiestaEPinSimulationPayload.setIdentificativoPosizione(
          carteDetail.getIdentificativoPosizione());
      requestRichiestaEPinSimulationPayload.setIdentificativoTitolare(
          carteDetail.getIdentificativoTitolare());
      requestRichiestaEPinSimulationPayload.setRelease(carteDetail.getReleaseProdotto());
      requestRichiestaEPinSimulationPayload.setCodice(infoCarta.getCodProd());
      requestRichiestaEPinSimulationPayload.setDescrizione(infoCarta.getDescProd());

      // The block's entry for code "ZP" supplies both the procedure code and the menu level.
      // Without a block, both come from funzioneAbilitata, which the check above guarantees is
      // non-null here.
      if (cardBlock != null) {
        requestRichiestaEPinSimulationPayload.setCodiceProcedura(
            cardBlock.getCodiceProceduraFromCodice("ZP"));
        requestRichiestaEPinSimulationPayload.setLivelloMenu(
            cardBlock.getLivelloMenuFromCodice("ZP"));
      } else {
        requestRichiestaEPinSimulationPayload.setCodiceProcedura(
            funzioneAbilitata.getCodiceProcedura());
        requestRichiestaEPinSimulationPayload.setLivelloMenu(funzioneAbilitata.getLivelloMenu());
      }

      RequestRichiestaEPinSimulation request = new RequestRichiestaEPinSimulation();
      request.setPayload(requestRichiestaEPinSimulationPayload);

      actionsListener.simulatePinRequest(this, request);
    }
  }

  /**
   * The execution payload carries the simulation's operation id, the stored pin as OTP, a null OTS
   * and push set to "0".
   */
  private void executePinRequest(String idOp) {
    RequestRichiestaEPinExecutionPayload requestRichiestaEPinExecutionPayload =
        new RequestRichiestaEPinExecutionPayload();
    requestRichiestaEPinExecutionPayload.setIdOp(idOp);
    requestRichiestaEPinExecutionPayload.setOTP(pin);
    requestRichiestaEPinExecutionPayload.setOTS(null);
    requestRichiestaEPinExecutionPayload.setPush("0");

    RequestRichiestaEPinExecution request = new RequestRichiestaEPinExecution();
    request.setPayload(requestRichiestaEPinExecutionPayload);

    actionsListener.executePinRequest(this, request, sessionId);
  }

  @Override public void showProgress() {
    if (presenterCallback != null) {
      presenterCallback.showProgress();
    }
  }

  @Override public void hideProgress() {
    if (presenterCallback != null) {
      presenterCallback.hideProgress();
    }
  }

  @Override protected int getEnterAnimation() {
    return R.anim.slide_in_from_bottom;
  }

  @Override protected int getExitAnimation() {
    return R.anim.slide_out_to_bottom;
  }

  /**
   * Returns whatever the presenter's canRequestPin reports for this view.
   */
  public boolean isRequestPending() {
    return actionsListener.canRequestPin(this);
  }

  /**
   * Passes the string to the presenter's loadCardByCode unchanged and keeps no local state.
   */
  public void requestPinSimulation(String otromPrivacy) {
    actionsListener.loadCardByCode(this, otromPrivacy);
  }

  /**
   * Only an error whose first ERROR message key equals LOGIN_ERROR_1, ignoring case, reaches
   * presenterCallback. Anything else, including null, ends on the completed fragment with esito
   * false. Only index 0 is read; an empty ERROR array or a missing key counts as anything else.
   */
  private void handleNetworkError(ErrorNetwork errorNetwork) {
    // Each guard runs before the next dereference. For example, a message key of "login_error_1"
    // passes the check and goes to the callback, while an ERROR array whose first entry is null
    // goes to the else branch.
    if (errorNetwork != null && errorNetwork.getReturnMessages() != null
        && errorNetwork.getReturnMessages().getERROR() != null
        && errorNetwork.getReturnMessages().getERROR().length > 0
        && errorNetwork.getReturnMessages().getERROR()[0] != null
        && "LOGIN_ERROR_1".equalsIgnoreCase(
            errorNetwork.getReturnMessages().getERROR()[0].getMessageKey())) {
      if (presenterCallback != null) {
        presenterCallback.showNetworkError(errorNetwork);
      }
    } else {
      // Ends the flow with a null bitmap and esito false.
      showCompletedFragment(carteDetail, infoCarta, null, false);
    }
  }

  // ===== PIN SDK =====

  /** The PIN server's base address is a setting, this system property; the start and tests set it. */
  private static final String PIN_URL_PROPERTY = "velvonia.pin.url";

  /**
   * The PIN server address comes from a system property. If the property is unset,
   * System.getProperty returns null, and both the log line and the SDK call receive that null.
   */
  private void startPinProvisioning(final ResponseRichiestaEPinExecution
      responseRichiestaEPinExecution) {
    LogUtils.logInfo("BuildConfig.CARD_WELROTEC_URL", System.getProperty(PIN_URL_PROPERTY));
    // doInBackground runs on a worker thread and onPostExecute runs on the main thread, so the
    // fragment push and the error handling happen on the UI thread.
    new AsyncTask<Void, Void, Object>() {
      @Override protected Object doInBackground(Void... params) {
        String branchId = responseRichiestaEPinExecution.getPayload().getBranchID();
        String uniqueId = responseRichiestaEPinExecution.getPayload().getUniqueID();
        String hmac = responseRichiestaEPinExecution.getPayload().getHMAC();
        String timestamp =
            Long.toString(responseRichiestaEPinExecution.getPayload().getTimestamp());
        String authCode = responseRichiestaEPinExecution.getPayload().getAuthenticationCode();

        // The unique id and the authentication code arrive Base64-encoded and are turned into
        // UTF-8 text before they go to the SDK. The catch blocks never fire, because every Java
        // platform must support UTF-8.
        byte[] data = Base64.decode(uniqueId, Base64.DEFAULT);
        try {
          uniqueId = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }

        byte[] authCodeData = Base64.decode(authCode, Base64.DEFAULT);
        try {
          authCode = new String(authCodeData, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }

        // The PIN SDK ships as an asset jar and is loaded at runtime
        File sdkFile = new File(getDir("dex", 0), "libCardCompanionSDK.jar");
        try {
          BufferedInputStream bis =
              new BufferedInputStream(getAssets().open("libCardCompanionSDK.jar"));
          OutputStream out = new BufferedOutputStream(new FileOutputStream(sdkFile));
          byte[] buffer = new byte[8192];
          int readed;
          // read returns -1 at end of stream, so the loop ends once no more bytes come.
          while ((readed = bis.read(buffer, 0, buffer.length)) > 0) {
            out.write(buffer, 0, readed);
          }
          out.close();
          bis.close();

          File dexPathFile = getDir("dex", 0);
          // The same "dex" directory serves as the optimized-output directory. The app's own class
          // loader is the parent.
          DexClassLoader dexClassLoader =
              new DexClassLoader(sdkFile.getAbsolutePath(), dexPathFile.getAbsolutePath(), null,
                  getClassLoader());

          Class pinProvisioningRequestClazz =
              dexClassLoader.loadClass("com.welrotec.pinbyapp.pincode.PinProvisioningRequest");
          Class pinProvisioningResponseClazz =
              dexClassLoader.loadClass("com.welrotec.pinbyapp.pincode.PinProvisioningResponse");
          // The signature must match exactly: a Context, then four Strings in the order branch id,
          // unique id, authentication code, server address.
          Method postDataForGetPinMethod =
              pinProvisioningRequestClazz.getMethod("postDataForGetPin", Context.class,
                  String.class, String.class, String.class, String.class);

          // newInstance needs an accessible no-argument constructor. Any reflection or SDK failure
          // falls to the catch, which logs it, and the method returns null.
          final Object response =
              postDataForGetPinMethod.invoke(pinProvisioningRequestClazz.cast(
                  pinProvisioningRequestClazz.newInstance()), CarteRichiediPinActivity.this,
                  branchId, uniqueId, authCode, System.getProperty(PIN_URL_PROPERTY));

          Method errorCodeMethod = pinProvisioningResponseClazz.getMethod("getErrorCode");
          // The error code is compared as a string, and only "0" counts as success. Any other
          // value is logged with its message and falls through to return null.
          String errorCode = errorCodeMethod.invoke(response).toString();
          if (!errorCode.equals("0")) {
            Method errorMessageMethod = pinProvisioningResponseClazz.getMethod("getErrorMessage");
            String errorMessage = errorMessageMethod.invoke(response).toString();
            LogUtils.logError("PinProvisioningResponse", errorCode + " - " + errorMessage);
          } else {
            Method getCaptchaMethod = pinProvisioningResponseClazz.getMethod("getCaptcha");
            Method getSessionIdMethod = pinProvisioningResponseClazz.getMethod("getSessionId");
            Object object = getCaptchaMethod.invoke(response);
            // bitmap is written here on the worker thread and read later in notifyPinServer's
            // onPostExecute. The session id becomes the task result.
            bitmap = (Bitmap) object;
            object = getSessionIdMethod.invoke(response);
            return object;
          }
        } catch (Exception e) {
          LogUtils.logError("PinProvisioningResponse", e.toString());
        }
        return null;
      }

      // A non-null value is the SDK session id and moves on to the notify step. A null value goes
      // to handleNetworkError(null), which fails the first guard and shows the completed fragment
      // with esito false.
      @Override protected void onPostExecute(Object value) {
        if (value != null) {
          notifyPinServer(responseRichiestaEPinExecution, (String) value);
        } else {
          handleNetworkError(null);
        }
      }
    }.execute();
  }

  /**
   * Repeats the jar copy and load, then calls postDataForNotifyRequest with the provisioning
   * session id, the branch id, the decoded unique id, the integer 0 and the server address.
   */
  private void notifyPinServer(final ResponseRichiestaEPinExecution responseRichiestaEPinExecution,
      final String sessionId) {

    new AsyncTask<Void, Void, Object>() {
      @Override protected Object doInBackground(Void... params) {
        String branchId = responseRichiestaEPinExecution.getPayload().getBranchID();
        String uniqueId = responseRichiestaEPinExecution.getPayload().getUniqueID();

        byte[] data = Base64.decode(uniqueId, Base64.DEFAULT);
        try {
          uniqueId = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }

        File sdkFile = new File(getDir("dex", 0), "libCardCompanionSDK.jar");
        try {
          BufferedInputStream bis =
              new BufferedInputStream(getAssets().open("libCardCompanionSDK.jar"));
          OutputStream out = new BufferedOutputStream(new FileOutputStream(sdkFile));
          byte[] buffer = new byte[8192];
          int readed;
          while ((readed = bis.read(buffer, 0, buffer.length)) > 0) {
            out.write(buffer, 0, readed);
          }
          out.close();
          bis.close();

          File dexPathFile = getDir("dex", 0);
          DexClassLoader dexClassLoader =
              new DexClassLoader(sdkFile.getAbsolutePath(), dexPathFile.getAbsolutePath(), null,
                  getClassLoader());

          Class pinProvisioningRequestClazz =
              dexClassLoader.loadClass("com.welrotec.pinbyapp.pincode.PinProvisioningRequest");
          // The response methods are looked up on the notify response class, even though the
          // variable name matches the one used in the provisioning step.
          Class pinProvisioningResponseClazz =
              dexClassLoader.loadClass("com.welrotec.pinbyapp.pincode.PinNotifyResponse");
          Method postDataMethod =
              pinProvisioningRequestClazz.getMethod("postDataForNotifyRequest", Context.class,
                  String.class, String.class, String.class, Integer.class, String.class);

          // The literal 0 is autoboxed to Integer to match the Integer.class parameter in the
          // lookup above.
          Object response =
              postDataMethod.invoke(pinProvisioningRequestClazz.newInstance(), getViewContext(),
                  sessionId, branchId, uniqueId, 0, System.getProperty(PIN_URL_PROPERTY));

          Method errorCodeMethod = pinProvisioningResponseClazz.getMethod("getErrorCode");
          String errorCode = errorCodeMethod.invoke(response).toString();
          if (!errorCode.equals("0")) {
            Method errorMessageMethod = pinProvisioningResponseClazz.getMethod("getErrorMessage");
            String errorMessage = errorMessageMethod.invoke(response).toString();
            LogUtils.logError("PinNotifyResponse", errorCode + " - " + errorMessage);
          } else {
            // Returns the string "0" itself; onPostExecute only checks whether the result is
            // non-null.
            return errorCode;
          }
        } catch (Exception e) {
          LogUtils.logError("PinNotifyResponse", e.toString());
        }
        return null;
      }

      @Override protected void onPostExecute(Object value) {
        // The outcome here depends on the notify result and the captcha bitmap set during
        // provisioning.
        if (value != null && bitmap != null) {
          // Both conditions must hold. For example, a successful notify with a null captcha from
          // provisioning still ends with esito false.
          showCompletedFragment(carteDetail, infoCarta, bitmap, true);
        } else {
          handleNetworkError(null);
        }
      }
    }.execute();
  }

  /**
   * The UI side of the flow. Some View calls map to differently named methods here: setLoading
   * goes to showPinInput, showRetry to hidePinInput and showFeedback to hideLoading.
   */
  public interface ActivityPresenterCallback {
    void showMessage(String message);

    void showNetworkError(ErrorNetwork errorNetwork);

    void showCardBlocks(ResponseGetListCardBlock responseGetListCardBlock);

    void showProgress();

    void hideRetry();

    void hideProgress();

    void showPinError(String message);

    void showPinInput();

    void hidePinInput();

    void hideLoading();

    void showContent();
  }

  /**
   * Forwards to the presenter's onStart.
   */
  public void onViewStarted() {
    actionsListener.onStart();
  }

  /**
   * Returns the presenter's isLoading value unchanged.
   */
  public boolean isViewReady() {
    return actionsListener.isLoading();
  }
}
