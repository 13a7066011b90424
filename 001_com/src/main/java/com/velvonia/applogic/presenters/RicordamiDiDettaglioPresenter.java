/*
 * Handles the detail screen of a saved reminder item (ListaToDo): adding it to the device
 * calendar, removing it, saving it, sharing it and starting its payment. Network work goes through
 * Repository.getInstance(), and each request is paired with an anonymous BusNetworkListener,
 * created just before it, whose onEventMainThread handlers receive the reply event. Reply handlers
 * return early once the presenter is destroyed. For errors and saves, they run their view calls at
 * once if resumed, or else through runWhenResumed. The view is set only in attachView, so it must
 * be attached before any other method is called.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.velvonia.applogic.contracts.RicordamiDiDettaglioContract;
import com.velvonia.applogic.utils.CalendarProviderUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.applogic.utils.ricordami.RicordamiDiUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.deleteEvent.ErrorDeleteEvent;
import com.velvonia.model.networking.services.deleteEvent.ResponseDeleteEvent;
import com.velvonia.model.networking.services.eliminaOperazione.ErrorEliminaOperazione;
import com.velvonia.model.networking.services.eliminaOperazione.ResponseEliminaOperazione;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.ResponseSaveOperation;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RicordamiDiDettaglioPresenter
    extends BasePresenter
    implements RicordamiDiDettaglioContract.ActionsListener {

  private RicordamiDiDettaglioContract.View view;

  @Override
  public void attachView(BaseView view) {

    super.attachView(view);
    // A view that does not implement the contract interface fails here with a ClassCastException.
    this.view = (RicordamiDiDettaglioContract.View) view;
  }

  @Override
  public void stopLoading(boolean withException) {

    // Clears the loading state now if resumed, later if paused, and not at all after destruction.
    if (!isDestroyed()) {

      if (isResumed()) {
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

    if (!isDestroyed()) {

      if (isResumed()) {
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
  public void openListaToDo(Context context, ListaToDo listaToDo) {
    // Builds the event text from the reminder's type, described with its lite detail.
    String t =
        RicordamiDiTypes.fromType(listaToDo.getTipologia())
            .describe(listaToDo.getDettaglioLite()).toString();
    long startTime = listaToDo.getDataScadenza();
    // un giorno in millisecondi
    long endTime = startTime + 86400000L;
    String recurrence = null;
    long eventId =
        CalendarProviderUtils.insertCalendarEvent(
            context.getContentResolver(),
            startTime,
            endTime,
            listaToDo.getTipologia(),
            t,
            recurrence);

    // A returned id of zero or less counts as a failed insert and is reported with a fixed
    // message. A positive id is handed to the view.
    if (eventId > 0) {
      view.showListaToDoId(eventId);
    } else {
      view.showMessage("Impossibile inserire in agenda");
    }
  }

  @Override
  public void loadListaToDo(final Context context, final String listaToDoId) {
    view.showLoading();
    // The listener is created before the request is sent. Each handler unregisters it first, so it
    // answers a single reply, whether success or error.
    new BusNetworkListener(this, eventBus) {

      public void onEventMainThread(ResponseEliminaOperazione responseEliminaOperazione) {
        eventBus.unregister(this);
        if (isDestroyed()) {
          return;
        }
        view.hideLoading();
        view.showEmptyState();
      }

      public void onEventMainThread(final ErrorEliminaOperazione errorEliminaOperazione) {
        eventBus.unregister(this);
        if (isDestroyed()) {
          return;
        }
        Runnable r =
            new Runnable() {

              @Override
              public void run() {
                view.hideLoading();
                view.showMessage(getErrorMessage(errorEliminaOperazione));
              }
            };
        // An error arriving while paused is shown after the next resume instead of being lost.
        if (isResumed()) {
          r.run();
        } else {
          runWhenResumed(r);
        }
      }
    };
    Repository.getInstance().eliminaOperazione(context, listaToDoId);
  }

  @Override
  public void startListaToDoFlow(FragmentActivity activity, ListaToDo listaToDo, boolean withPincode) {
    RicordamiDiUtils.PAGAMENTI_DELEGATE.openPayment(activity, listaToDo, withPincode);
  }

  @Override
  public void shareListaToDo(Context context, ListaToDo listaToDo, List<Rapporto> rapporti) {
    String idRapportoSelezionato = "";
    // The selected account id is read from the detail's JSON path payer.rapporto.id, e.g.
    // {"payer":{"rapporto":{"id":"R1"}}} gives R1. A null item, blank detail, malformed JSON or
    // missing key leaves it empty, and the view still gets the list.
    if (listaToDo != null
        && !StringUtils.isBlank(listaToDo.getDettaglio())) {
      try {
        JSONObject dettaglio = new JSONObject(listaToDo.getDettaglio());
        idRapportoSelezionato =
            dettaglio
                .getJSONObject("payer")
                .getJSONObject("rapporto")
                .getString("id");
      } catch (JSONException e) {
        /* ignore */
      }
    }
    view.showRapporti(rapporti, idRapportoSelezionato);
  }

  @Override
  public ListaToDo findListaToDo(String idListaToDo) {
    return Repository.getInstance().getListaToDo(idListaToDo);
  }

  @Override
  public void saveListaToDoOperation(
      Context context, ListaToDo listaToDo, SaveOperationDettaglioBean dettaglioBeanEntry) {
    // The save listener is created before the request is sent. The item's full data, id, type and
    // step go to the repository together with the new detail bean.
    registerSaveListener();
    view.showLoading();
    Repository.getInstance()
        .updateToDoList(
            context,
            listaToDo.getDatiCompleti(),
            listaToDo.getId(),
            RicordamiDiTypes.fromType(listaToDo.getTipologia()),
            listaToDo.getStep(),
            dettaglioBeanEntry);
  }

  private void registerSaveListener() {
    // Handles only the success reply: it hides loading and reports the item as deleted, now if
    // resumed or after the next resume.
    new BusNetworkListener(this, eventBus) {

      public void onEventMainThread(ResponseSaveOperation responseSaveOperation) {

        if (isDestroyed()) {
          return;
        }

        Runnable r =
            new Runnable() {

              @Override
              public void run() {
                view.hideLoading();
                view.showDeleted();
              }
            };
        if (isResumed()) {
          r.run();
        } else {
          runWhenResumed(r);
        }
      }
    };
  }

  @Override
  public void removeListaToDoById(final Context context, final String listaToDoId) {
    view.showLoading();
    // Same one-reply pattern as loadListaToDo, but listening for the delete-event reply and its
    // error.
    new BusNetworkListener(this, eventBus) {

      public void onEventMainThread(ResponseDeleteEvent eliminaOperazioneResponse) {
        eventBus.unregister(this);
        if (isDestroyed()) {
          return;
        }
        view.hideLoading();
        view.showEmptyState();
      }

      public void onEventMainThread(final ErrorDeleteEvent eliminaOperazioneError) {
        eventBus.unregister(this);
        if (isDestroyed()) {
          return;
        }
        Runnable r =
            new Runnable() {

              @Override
              public void run() {
                view.hideLoading();
                view.showMessage(getErrorMessage(eliminaOperazioneError));
              }
            };
        if (isResumed()) {
          r.run();
        } else {
          runWhenResumed(r);
        }
      }
    };
    Repository.getInstance().deleteEvent(context, listaToDoId);
  }

  /**
   * Returns the first return message text, or a fixed Italian apology when the error, its
   * messages, its first entry or that entry's text is null or empty. Each level is checked in
   * order, so no step dereferences null.
   */
  private String getErrorMessage(ErrorNetwork eliminaOperazioneError) {
    String message = "";
    if (null == eliminaOperazioneError
        || null == eliminaOperazioneError.getReturnMessages()
        || null == eliminaOperazioneError.getReturnMessages().getERROR()
        || null == eliminaOperazioneError.getReturnMessages().getERROR()[0]
        || TextUtils.isEmpty(eliminaOperazioneError.getReturnMessages().getERROR()[0].getMessage())) {

      message =
          "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova pi\u00f9 tardi.";
    } else {
      message = eliminaOperazioneError.getReturnMessages().getERROR()[0].getMessage();
    }
    return message;
  }

  @Override
  public void deleteListaToDo(Context context, ListaToDo listaToDo) {
    // Only asks the view to show the item. No deletion request is sent here.
    view.showListaToDo(listaToDo);
  }
}
