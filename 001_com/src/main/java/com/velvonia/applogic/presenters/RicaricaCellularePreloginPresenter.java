/*
 * Runs the pre-login mobile top-up flow as a chain of Repository requests whose replies arrive as
 * event-bus events, handled by the onEventMainThread overloads. loadSettings fetches the operator
 * list, applySettings fetches the top-up amounts for a number, and saveSettings starts a
 * simulation. The simulation reply then triggers executeRecharge, which sends the real top-up
 * using the settings that saveSettings stored in rechargeSettings and the operation id from the
 * simulation. Errors from simulation and execution are sorted by their first return message into a
 * specific error, a generic message or a disabled button. Most handlers wrap their work in
 * try/catch and only log failures.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;

import com.velvonia.R;
import com.velvonia.applogic.contracts.RicaricaCellularePreLoginContracts;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.eseguiRicaricaCellulare.ErrorEseguiRicaricaCellulare;
import com.velvonia.model.networking.services.eseguiRicaricaCellulare.RequestEseguiRicaricaCellulareNetwork;
import com.velvonia.model.networking.services.eseguiRicaricaCellulare.RequestEseguiRicaricaCellularePayload;
import com.velvonia.model.networking.services.eseguiRicaricaCellulare.ResponseEseguiRicaricaCellulareNetwork;
import com.velvonia.model.networking.services.listaOperatori.RequestGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.listaTagli.RequestGetListaTagliNetwork;
import com.velvonia.model.networking.services.listaTagli.RequestGetListaTagliPayload;
import com.velvonia.model.networking.services.listaTagli.ResponseGetListaTagliNetwork;
import com.velvonia.model.networking.services.simulaRicaricaCellulare.ErrorSimulaRicaricaCellulare;
import com.velvonia.model.networking.services.simulaRicaricaCellulare.RequestSimulaRicaricaCellulareNetwork;
import com.velvonia.model.networking.services.simulaRicaricaCellulare.RequestSimulaRicaricaCellularePayload;
import com.velvonia.model.networking.services.simulaRicaricaCellulare.ResponseSimulaRicaricaCellulareNetwork;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneRicaricaCellulare;
import com.velvonia.presentation.views.utils.RubricaUtils;

public class RicaricaCellularePreloginPresenter extends BasePresenter
    implements RicaricaCellularePreLoginContracts.ActionListener {

  private RicaricaCellularePreLoginContracts.View view;

  /**
   * Used for the simulation and execution calls. The operator and amount lists go through
   * Repository.getInstance() instead.
   */
  private Repository repository;

  /**
   * Kept to read the generic error string when a simulation error is shown.
   */
  private Context context;

  /**
   * Written by saveSettings and read when the simulation reply arrives, so saveSettings must run
   * first. If it is still null, executeRecharge sends nothing.
   */
  private ImpostazioneRicaricaCellulare rechargeSettings;

  private RequestEseguiRicaricaCellulareNetwork executeRequest;

  private ResponseCheckRicordami reminderResponse;

  public RicaricaCellularePreloginPresenter (Repository repository, RicaricaCellularePreLoginContracts.View view, Context ctx) {

    LogUtils.logInfo("RicaricaPreloginPresenter", "A new instance of RicaricaCellularePreLoginPresenter is being creating...");

    this.view = view;

    this.repository = repository;

    context = ctx;
  }

  /**
   * Gestisce la risposta del servizio checkRicordami
   *
   * @param ricordami response del servizio
   */
  @Override
  public void handleRicordami(ResponseCheckRicordami ricordami) {

    this.reminderResponse = ricordami;
  }

  @Override
  public void loadSettings(Context context) {

    LogUtils.logInfo("RicaricaPreloginPresenter", "requestOperators called");

    try {
      // The view gets hideLoading before each request in this class and showLoading when the
      // matching reply or error arrives.
      view.hideLoading();

      Repository.getInstance().getListaOperatoriPrelogin(new RequestGetListaOperatoriNetwork());
    } catch (Exception e) {
      LogUtils.logThrowable(e);
    }
  }

  public void onEventMainThread(ResponseGetListaOperatoriNetwork response) {

    LogUtils.logInfo("RicaricaPreloginPresenter", "onEventMainThread - responseGetListaOperatoriNetwork");

    try {
      view.showOperatori(response);
      view.showLoading();
    } catch (Exception e) {
      LogUtils.logThrowable(e);
    }
  }

  @Override
  public void applySettings(Context context, ImpostazioneRicaricaCellulare impostazioneRicaricaCellulare) {

    LogUtils.logInfo("RicaricaPreloginPresenter", "requestListaTagli called");

    try {
      // If the normalized number is null or shorter than three characters, the substring below
      // throws and the catch only logs it, so no amount list is requested.
      String phoneNumberWithPrefix = RubricaUtils.getNormalizedPhoneNumber(impostazioneRicaricaCellulare.getNumeroCellulare());

      RequestGetListaTagliNetwork requestNetwork = new RequestGetListaTagliNetwork();

      RequestGetListaTagliPayload payload = new RequestGetListaTagliPayload();
      payload.setIdRapporto(impostazioneRicaricaCellulare.getIdRapporto());
      // Drops the first three characters: for a ten-character normalized value, the number sent is
      // the last seven.
      payload.setNumero(phoneNumberWithPrefix.substring(
          3,
          phoneNumberWithPrefix.length()));
      // Il prefisso viene preso dall'ImpostazioneRicaricaCellulare
      payload.setPrefisso(impostazioneRicaricaCellulare.getPrefisso());
      payload.setOperatore(impostazioneRicaricaCellulare.getOperatoreRicarica());
      requestNetwork.setPayload(payload);

      view.hideLoading();

      Repository.getInstance().getListaTagliPrelogin(requestNetwork);

    } catch (Exception e) {
      LogUtils.logThrowable(e);
    }
  }

  public void onEventMainThread(ResponseGetListaTagliNetwork response) {

    LogUtils.logInfo("RicaricaPreloginPresenter", "onEventMainThread - responseGetListaTagliNetwork");

    try {
      view.showLoading();
      view.showTagli(response);
    } catch (Exception e) {
      LogUtils.logThrowable(e);
    }
  }

  @Override
  public void saveSettings(Context context, ImpostazioneRicaricaCellulare impostazioneRicaricaCellulare) {

    LogUtils.logInfo("RicaricaPreloginPresenter", "request simula ricarica prelogin");

    // A null settings object sends nothing and leaves the view untouched.
    if (impostazioneRicaricaCellulare != null) {
      view.hideLoading();

      // Stored for the simulation reply handler, which passes it on to executeRecharge.
      this.rechargeSettings = impostazioneRicaricaCellulare;
      String phoneNumberWithPrefix = RubricaUtils.getNormalizedPhoneNumber(
          impostazioneRicaricaCellulare.getNumeroCellulare());

      RequestSimulaRicaricaCellulareNetwork requestNetwork = new RequestSimulaRicaricaCellulareNetwork();

      RequestSimulaRicaricaCellularePayload payload = new RequestSimulaRicaricaCellularePayload();
      payload.setOperatore(impostazioneRicaricaCellulare.getOperatoreRicarica());
      // Values shorter than four characters leave prefix and number unset rather than throwing.
      // Otherwise the first three characters become the prefix and the rest the number, so a
      // ten-character value splits into three and seven.
      if (phoneNumberWithPrefix != null && phoneNumberWithPrefix.length() >= 4) {
        payload.setPrefisso(phoneNumberWithPrefix.substring(
            0,
            3));
        payload.setNumero(phoneNumberWithPrefix.substring(
            3,
            phoneNumberWithPrefix.length()));
      }
      // The international prefix is fixed and does not depend on the entered number.
      payload.setPrefissoInternazionale("0039");
      payload.setBsHostCookie(impostazioneRicaricaCellulare.getBsHostCookie());
      payload.setIdRapporto(impostazioneRicaricaCellulare.getIdRapporto());

      payload.setListaTagli(impostazioneRicaricaCellulare.getListaTagli());

      requestNetwork.setPayload(payload);

      repository.getSimulaRicaricaCellularePersonalePrelogin(requestNetwork);
    }
  }

  public void executeRecharge(Context context,
      ImpostazioneRicaricaCellulare impostazioneRicaricaCellulare, ResponseSimulaRicaricaCellulareNetwork simulaResponse) {

    LogUtils.logInfo("RicaricaPreloginPresenter", "request esegui ricarica prelogin");

    // The request object is created and kept in the field even when the guard below fails, but it
    // is sent only when both inputs are present.
    executeRequest = new RequestEseguiRicaricaCellulareNetwork();

    RequestEseguiRicaricaCellularePayload payload = new RequestEseguiRicaricaCellularePayload();

    if (impostazioneRicaricaCellulare != null && simulaResponse != null) {

      payload.setListaTagli(impostazioneRicaricaCellulare.getListaTagli());
      payload.setIdRapporto(impostazioneRicaricaCellulare.getIdRapporto());

      payload.setBsHostCookie(impostazioneRicaricaCellulare.getBsHostCookie());
      // Unlike saveSettings, this uses the stored number without normalization: the whole number
      // goes in as the number, and its first three characters as the prefix.
      payload.setNumero(impostazioneRicaricaCellulare.getNumeroCellulare());
      payload.setOperatore(impostazioneRicaricaCellulare.getOperatoreRicarica());
      payload.setPrefisso(impostazioneRicaricaCellulare.getNumeroCellulare().substring(
          0,
          3));
      // A simulation reply without a payload throws here. When called from the simulation event
      // handler, the exception is caught and logged, and no top-up is sent.
      payload.setIdOp(simulaResponse.getPayload().getIdOp());

      executeRequest.setPayload(payload);

      repository.eseguiRicaricaCellularePersonalePrelogin(executeRequest);
    }
  }

  public void onEventMainThread(ResponseSimulaRicaricaCellulareNetwork responseSimulaRicaricaCellulareNetwork) {

    LogUtils.logInfo("RicaricaPreloginPresenter", "onEventMainThread - responseSimulaRicaricaCellulareNetwork preLogin");

    try {
      // Chains the execution directly onto a successful simulation reply, with no other step in
      // this class between them.
      executeRecharge(context, rechargeSettings, responseSimulaRicaricaCellulareNetwork);
    } catch (Exception e) {
      LogUtils.logThrowable(e);
    }
  }

  public void onEventMainThread(ErrorSimulaRicaricaCellulare errorSimulaRicaricaCellulare) {

    LogUtils.logInfo("RicaricaPreloginPresenter", "onEventMainThread - ErrorSimulaRicaricaCellulare");

    // Only the first return message is inspected. With no messages at all, the handler stops after
    // showLoading and shows no error.
    view.showLoading();

    if (errorSimulaRicaricaCellulare.getReturnMessages() != null &&
        errorSimulaRicaricaCellulare.getReturnMessages().getERROR() != null &&
        errorSimulaRicaricaCellulare.getReturnMessages().getERROR().length > 0) {

      // The error is shown specifically only when its code is in RicarichePresenter.errorCodes and
      // its message key is not GENERIC_ERROR. Otherwise a fixed title with the generic top-up
      // error string is shown.
      if (RicarichePresenter.errorCodes.contains(errorSimulaRicaricaCellulare
          .getReturnMessages()
          .getERROR()[0].getErrorCode()) &&
          !("GENERIC_ERROR".equals(errorSimulaRicaricaCellulare
              .getReturnMessages()
              .getERROR()[0].getMessageKey()))) {

        view.showError(errorSimulaRicaricaCellulare);

      } else {
        view.showMessage(
            "Errore",
            context.getString(R.string.ricariche_generic_error));
      }
    }
  }

  public void onEventMainThread(ResponseEseguiRicaricaCellulareNetwork responseNetwork) {

    try {
      view.showLoading();
      // A successful execution re-enables the button that an unmatched execution error disables.
      view.setButtonEnabled(true);
    } catch (Exception e) {
      LogUtils.logThrowable(e);
    }
  }

  public void onEventMainThread(final ErrorEseguiRicaricaCellulare errorNetwork) {

    LogUtils.logInfo("RicaricaPreloginPresenter", "onEventMainThread - ErrorEseguiRicaricaCellulare");

    view.showLoading();

    // When paused, the same handling is deferred to the next resume through runWhenResumed, using
    // the error captured as a final parameter.
    if (this.isResumed()) {
      view.showLoading();

      // If the first message key is found in ErrorMapUtils.generalErrors, the whole error goes to
      // view.showError. A missing message list or an unknown key only disables the button.
      if (errorNetwork.getReturnMessages() != null &&
          errorNetwork.getReturnMessages().getERROR() != null &&
          errorNetwork.getReturnMessages().getERROR().length > 0 &&
          ErrorMapUtils
              .generalErrors.containsKey(errorNetwork
                  .getReturnMessages()
                  .getERROR()[0].getMessageKey())) {

        if ("BLOCKED_OTP".equals(errorNetwork.getReturnMessages().getERROR()[0].getMessageKey())) {

          view.showError(errorNetwork);

        } else {

          view.showError(errorNetwork);
        }
      } else {

        view.setButtonEnabled(false);
      }
    } else {

      this.runWhenResumed(new Runnable() {
        @Override
        public void run() {

          view.showLoading();

          if (errorNetwork.getReturnMessages() != null &&
              errorNetwork.getReturnMessages().getERROR() != null &&
              errorNetwork.getReturnMessages().getERROR().length > 0 &&
              ErrorMapUtils
                  .generalErrors.containsKey(errorNetwork
                      .getReturnMessages()
                      .getERROR()[0].getMessageKey())) {

            if ("BLOCKED_OTP".equals(errorNetwork.getReturnMessages().getERROR()[0].getMessageKey())) {

              view.showError(errorNetwork);

            } else {

              view.showError(errorNetwork);
            }
          } else {

            view.setButtonEnabled(false);
          }
        }
      });
    }
  }
}
