/*
 * Handles the screen that sets a contact's four spending limits and certifies them with the
 * server. saveContactLimits checks the entered values, attaches them to the contact as a
 * Certificato and hands the contact to the view to start certification. loadContactLimits runs a
 * simulation request for the contact. Its reply either sends the user to one-time code entry or,
 * when an operation id comes back, goes on to requestModificaExecutionWithoutOts. Replies arrive
 * as event-bus events on the main thread through one-shot BusNetworkListener instances, and each
 * handler unregisters itself before acting.
 */
package com.velvonia.applogic.presenters.addressbook;

import android.content.Context;

import com.velvonia.applogic.contracts.adressbook.EditContactLimitsContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Certificato;
import com.velvonia.model.Contatto;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.certifyContactExecution.ResponseCertificaExecNetwork;
import com.velvonia.model.networking.services.certifyContactExecution.WrapperErrorCertificaExecution;
import com.velvonia.model.networking.services.certifyContactSimulation.ResponseCertificaSimulationNetwork;
import com.velvonia.model.networking.services.certifyContactSimulation.WrapperErrorCertificaSimulation;
import com.velvonia.model.networking.services.modificaContatto.ContattoForNetwork;
import com.velvonia.presentation.views.utils.RubricaUtils;

public class AddressbookEditContactLimitsPresenter extends BasePresenter implements EditContactLimitsContracts.ActionsListener {

  private static final String TAG = AddressbookEditContactLimitsPresenter.class.getSimpleName();

  /**
   * Set in attachView; every callback below reports its result through it.
   */
  private EditContactLimitsContracts.View view;

  @Override
  public void attachView(final BaseView view) {
    super.attachView(view);
    this.view = (EditContactLimitsContracts.View) view;
  }

  @Override
  public void saveContactLimits(Contatto contatto, int bonificiTrasferimentiValueInserted, int bollettePagamentiValueInserted, int ricaricheValueInserted, int tasseNumberValueInserted) {

    LogUtils.logInfo(TAG, "checkValues: bonificiTrasferimentiValueInserted="+bonificiTrasferimentiValueInserted+", " +
        "bollettePagamentiValueInserted="+bollettePagamentiValueInserted+", " +
        "ricaricheValueInserted="+ricaricheValueInserted+", " +
        "tasseNumberValueInserted="+tasseNumberValueInserted);

    // The four values are summed, so the limits are rejected when they add up to 0. Example: 0, 0,
    // 0, 0 shows the all-zero error, while 0, 500, 0, 0 goes on.
    if ((bonificiTrasferimentiValueInserted + bollettePagamentiValueInserted + ricaricheValueInserted + tasseNumberValueInserted) == 0) {
      view.showAllValuesZeroError();

    } else {
      LogUtils.logInfo(TAG, "check ok");

      // The contact is flagged with setConCoccarda(true), and each limit is stored as its decimal
      // string (500 becomes "500") before the view starts certification.
      contatto.setConCoccarda(true);
      Certificato certificato = new Certificato();
      certificato.setLimiteBonificiTrasferimenti(String.valueOf(bonificiTrasferimentiValueInserted));
      certificato.setLimiteBollettiniPagamenti(String.valueOf(bollettePagamentiValueInserted));
      certificato.setLimiteRicariche(String.valueOf(ricaricheValueInserted));
      certificato.setLimiteTasse(String.valueOf(tasseNumberValueInserted));
      contatto.setCertificato(certificato);

      view.startCertificazione(contatto);
    }
  }

  @Override
  public void loadContactLimits(final Context context, final Contatto contatto) {

    LogUtils.logInfo(TAG, "requestModificaSimulation");

    view.showLoader();

    // The listener is built before the request on the last line is sent, so it is in place when
    // the reply event is posted.
    new BusNetworkListener(this, this.eventBus) {
      @SuppressWarnings("unused")
      public void onEventMainThread(ResponseCertificaSimulationNetwork responseCertificaSimulationNetwork) {
        eventBus.unregister(this);

        // An isOTS value that is not blank and not "false" means a one-time code step is needed,
        // so the loader is closed and the code input is shown. Otherwise a non-blank idOp lets the
        // execution run directly. With neither, the certificate is restored and a network error is
        // shown.
        if (responseCertificaSimulationNetwork != null
            && responseCertificaSimulationNetwork.getTechPayload() != null
            && !RubricaUtils.isBlank(responseCertificaSimulationNetwork.getTechPayload().isOTS())
            && !responseCertificaSimulationNetwork.getTechPayload().isOTS().equals("false")) {
          view.dismissLoader();
          view.addOtsInputFragment(responseCertificaSimulationNetwork, contatto);
        } else if (responseCertificaSimulationNetwork != null
            && responseCertificaSimulationNetwork.getPayload() != null
            && !RubricaUtils.isBlank(responseCertificaSimulationNetwork.getPayload().getIdOp())) {
          requestModificaExecutionWithoutOts(responseCertificaSimulationNetwork, contatto, context);
        } else {
          // Each failure in the simulation step restores the contact's certificate before the
          // loader is closed and the error is shown.
          contatto.restoreCertificato();
          view.dismissLoader();
          view.showNetworkError();
        }
      }

      @SuppressWarnings("unused")
      public void onEventMainThread(WrapperErrorCertificaSimulation wrapperErrorCertificaSimulation) {
        eventBus.unregister(this);
        contatto.restoreCertificato();
        view.dismissLoader();
        view.showNetworkError();
      }

      @SuppressWarnings("unused")
      public void onEventMainThread(ErrorNetwork errorNetwork) {
        eventBus.unregister(this);
        contatto.restoreCertificato();
        view.dismissLoader();
        view.showNetworkError();
      }
    };

    // The contact is converted to its network form with the context and sent for simulation; the
    // result comes back only through the listener above.
    ContattoForNetwork contattoForNetwork = contatto.newInstanceContattoForNetwork(context);
    Repository.getInstance().certificaSimulazioneContatto(context, contattoForNetwork);
  }

  /**
   * Runs the certification execution with only the idOp from the simulation reply, passing null
   * for the two middle arguments.
   */
  private void requestModificaExecutionWithoutOts(final ResponseCertificaSimulationNetwork responseCertificaSimulationNetwork, final Contatto contatto, final Context context) {
    LogUtils.logInfo(TAG, "requestModificaExecutionWithoutOts");

    view.showLoader();

    new BusNetworkListener(this, this.eventBus) {
      @SuppressWarnings("unused")
      public void onEventMainThread(ResponseCertificaExecNetwork responseCertificaExecNetwork) {
        eventBus.unregister(this);
        // On success the view is told first, then the RubricaUtils cache is cleared and the loader
        // is closed.
        view.onModifyContactDone(contatto);
        RubricaUtils.clearCache();
        view.dismissLoader();
      }

      @SuppressWarnings("unused")
      public void onEventMainThread(WrapperErrorCertificaExecution wrapperErrorCertificaExecution) {
        eventBus.unregister(this);
        view.showNetworkError();
        view.dismissLoader();
      }

      @SuppressWarnings("unused")
      public void onEventMainThread(ErrorNetwork errorNetwork) {
        eventBus.unregister(this);
        view.showNetworkError();
        view.dismissLoader();
      }
    };

    Repository.getInstance().certificaEsecuzione(context, null, null, responseCertificaSimulationNetwork.getPayload().getIdOp());
  }
}
