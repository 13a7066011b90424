/*
 * Coordinates an address-book list screen and a contact-details screen with the repository: it
 * sends requests and reacts to the response and error events that come back through the event bus
 * as onEventMainThread calls. The list is built from two sources loaded separately, the device
 * contacts and the server contacts, and is merged into one ordered list only after both have
 * arrived. Several actions are multi-step chains in which one response handler sends the next
 * request, reading shared fields such as contattoToImport or mainMergeContact set by the action
 * that started the chain. Autocomplete description lookups queue a mapper in descriptionMappers
 * and are resolved when the matching lookup response arrives. A pending-request counter delays
 * showing the edit button on the details view until every tracked request has finished.
 */
package com.velvonia.applogic.presenters;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.contracts.adressbook.AddressbookDetailsContracts;
import com.velvonia.applogic.contracts.adressbook.RubricaContracts;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.JiffyContactSplitManager;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.Contatto;
import com.velvonia.model.F24;
import com.velvonia.model.IndirizzoResidenza;
import com.velvonia.model.Repository;
import com.velvonia.model.error.ErrorType;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.addContactSimulation.RequestAggiungiContattoSimulNetwork;
import com.velvonia.model.networking.services.addContactSimulation.ResponseAggiungiContattoSimulNetwork;
import com.velvonia.model.networking.services.aggiungiContatto.ErrorImportMassivo;
import com.velvonia.model.networking.services.aggiungiContatto.RequestAggiungiContattoNetwork;
import com.velvonia.model.networking.services.aggiungiContatto.RequestAggiungiContattoPayload;
import com.velvonia.model.networking.services.aggiungiContatto.ResponseAggiungiContattoExeNetwork;
import com.velvonia.model.networking.services.aggiungiContatto.ResponseAggiungiTuttiContattiExeNetwork;
import com.velvonia.model.networking.services.cercaFotoContatto.ResponseCercaFotoContattoNetwork;
import com.velvonia.model.networking.services.certifyContactExecution.ResponseCertificaExecNetwork;
import com.velvonia.model.networking.services.certifyContactExecution.WrapperErrorCertificaExecution;
import com.velvonia.model.networking.services.certifyContactSimulation.ResponseCertificaSimulationNetwork;
import com.velvonia.model.networking.services.certifyContactSimulation.WrapperErrorCertificaSimulation;
import com.velvonia.model.networking.services.checkContattiJiffy.ErrorCheckContattiJiffyForBackground;
import com.velvonia.model.networking.services.checkContattiJiffy.ErrorCheckContattiJiffyProfile;
import com.velvonia.model.networking.services.checkContattiJiffy.NumeroJiffy;
import com.velvonia.model.networking.services.checkContattiJiffy.RequestCheckContattiJiffyPayload;
import com.velvonia.model.networking.services.checkContattiJiffy.ResponseCheckContattiJiffyNetwork;
import com.velvonia.model.networking.services.checkIban.ResponseCheckIbanByIban;
import com.velvonia.model.networking.services.checkJiffyProfile.Utente;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.eliminaContatto.ErrorUnisciContatto;
import com.velvonia.model.networking.services.eliminaContatto.ResponseEliminaListaContattoNetwork;
import com.velvonia.model.networking.services.eliminaContatto.ResponseUnisciContatti;
import com.velvonia.model.networking.services.getRubrica.Certificato;
import com.velvonia.model.networking.services.getRubrica.ErrorGetRubricaNet;
import com.velvonia.model.networking.services.getRubrica.RequestGetRubricaNetwork;
import com.velvonia.model.networking.services.getRubrica.RequestGetRubricaNetworkPerOperazione;
import com.velvonia.model.networking.services.getRubrica.ResponseGetRubricaNetwork;
import com.velvonia.model.networking.services.getRubrica.ResponseGetRubricaNetworkPayloadElement;
import com.velvonia.model.networking.services.getRubrica.ResponseGetRubricaNetworkPerOperazione;
import com.velvonia.model.networking.services.getcomuni.ResponseGetComuni;
import com.velvonia.model.networking.services.getcountries.ResponseGetCountries;
import com.velvonia.model.networking.services.getinstitutions.RequestGetInstitutions;
import com.velvonia.model.networking.services.getinstitutions.ResponseGetInstitutions;
import com.velvonia.model.networking.services.getprovinces.ResponseGetProvinces;
import com.velvonia.model.networking.services.listaAziende.RequestListaAziendeNetwork;
import com.velvonia.model.networking.services.listaAziende.ResponseListaAziendeNetwork;
import com.velvonia.model.networking.services.listaOperatori.RequestGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.modificaContatto.ContattoForNetwork;
import com.velvonia.model.networking.services.modificaContatto.RequestModificaContattoExeNetwork;
import com.velvonia.model.networking.services.modificaContatto.RequestModificaContattoPayload;
import com.velvonia.model.networking.services.modificaContatto.ResponseModificaContattoExeNetwork;
import com.velvonia.model.networking.services.modificaContattoSimulation.ResponseModificaContattoSimulNetwork;
import com.velvonia.model.networking.services.recuperaDettagliContatto.ResponseGetDettagliContattoNetwork;
import com.velvonia.model.networking.services.recuperaDettagliContatto.ResponseGetDettagliConttattoPayload;
import com.velvonia.model.networking.services.recuperaDettagliContatto.ResponseGetListaDettagliContattoNetwork;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.AddressbookActivity;
import com.velvonia.presentation.fragment.addressbook.AutocompleteTextViewAddressbook;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Only one of rubricaView and detailsView is set, depending on the constructor used. Many handlers
 * check the relevant view for null before using it, because the same presenter type serves both
 * screens.
 */
public class RubricaPresenter extends BasePresenter implements RubricaContracts.ActionsListener {

  private RubricaContracts.View rubricaView;
  private AddressbookDetailsContracts.View detailsView;
  private Activity activity;
  private Repository repository;
  /**
   * Holds the last device contact list delivered as an event. mergeAddressBook sorts this list in
   * place.
   */
  private ArrayList<Contatto> deviceContacts;
  /**
   * Replaced by every server address-book response, whether the plain one or the per-operation
   * one.
   */
  ArrayList<ResponseGetRubricaNetworkPayloadElement> networkContacts;
  /**
   * Set by deleteContact, which openContactDetails also calls. The add-simulation and
   * modify-simulation response handlers read it to build the follow-up request, so it must be set
   * before either response arrives.
   */
  private Contatto contattoToImport;
  /**
   * Set by mergeContacts. When the merge response arrives and this contact was local only
   * (isInterno), it is switched to non-local and given the id returned by the server.
   */
  private Contatto mainMergeContact;
  /**
   * Filled by onCheckJiffyResponse. If a response carries no users, the previous value is kept,
   * which is null if no list was ever built.
   */
  private ArrayList<String> jiffyNumbers;
  /**
   * A selection larger than this is rejected. Once the main contact has been added at the front, a
   * merge list can hold up to eight entries.
   */
  private final int maxMergeContacts = 7;

  /**
   * Pairs one autocomplete view with the code or codes it asked to have described. Each
   * autocomplete method fills only the fields of its own lookup. The response handlers compare
   * every queued mapper against the entries of the response.
   */
  class DescriptionTextViewMapper {
    /**
     * Every field starts as an empty string, so the equals, toLowerCase and toUpperCase calls in
     * the handlers never see null from a mapper whose kind does not use that field. Such a mapper
     * matches only a response entry whose code is also empty.
     */
    String codiceNazione = "";
    String codiceProvincia = "";
    String codiceComune = "";
    String codiceOperatore = "";
    String nomeAzienda = "";
    String tipoAbbonamento = "";
    String codiceTipoVeicolo = "";
    String codiceContratto = "";
    String iban = "";

    AutocompleteTextViewAddressbook autocompleteView;

    DescriptionTextViewMapper(AutocompleteTextViewAddressbook autocompleteView) {
      this.autocompleteView = autocompleteView;
    }

    public String getIban2() {
      return iban;
    }

    public void setIban(String iban) {
      this.iban = iban;
    }

    public String getCodiceTipoVeicolo() {
      return codiceTipoVeicolo;
    }

    public void setCodiceTipoVeicolo(String codiceTipoVeicolo) {
      this.codiceTipoVeicolo = codiceTipoVeicolo;
    }

    public String getCodiceContratto2() {
      return codiceContratto;
    }

    public void setCodiceContratto(String codiceContratto) {
      this.codiceContratto = codiceContratto;
    }

    public void setCodiceComune(String codice) {
      this.codiceComune = codice;
    }

    public void setCodiceProvincia(String codice) {
      this.codiceProvincia = codice;
    }

    public void setCodiceNazione(String codice) {
      this.codiceNazione = codice;
    }

    public String getCodiceComune() {
      return codiceComune;
    }

    public String getCodiceProvincia() {
      return codiceProvincia;
    }

    public String getCodiceNazione2() {
      return codiceNazione;
    }

    public AutocompleteTextViewAddressbook getAutocompleteView() {
      return autocompleteView;
    }

    public String getCodiceOperatore() {
      return codiceOperatore;
    }

    public void setCodiceOperatore(String codiceOperatore) {
      this.codiceOperatore = codiceOperatore;
    }

    public String getNomeAzienda() {
      return nomeAzienda;
    }

    public void setNomeAzienda(String nomeAzienda) {
      this.nomeAzienda = nomeAzienda;
    }

    public void setTipoAbbonamento(String tipoAbbonamento) {
      this.tipoAbbonamento = tipoAbbonamento;
    }

    public String getTipoAbbonamento() {
      return tipoAbbonamento;
    }
  }

  /**
   * Queue of pending description lookups, shared by every lookup kind. Each handler scans the
   * whole queue, so one response can resolve several mappers queued by earlier requests of the
   * same kind. Most handlers remove a mapper once it is resolved.
   */
  private ArrayList<RubricaPresenter.DescriptionTextViewMapper> descriptionMappers = new ArrayList<>();

  /**
   * The only value assigned here is "unisci", by deleteContact. It is read only to choose the log
   * text in the add-execution response handler.
   */
  private String operationType = "";


  /**
   * Builds the presenter for the list screen. detailsView stays null, so details-only paths such
   * as the certification listeners must not be triggered from this presenter.
   */
  public RubricaPresenter(Repository repository, RubricaContracts.View rubricaView, Activity activity) {
    this.rubricaView = rubricaView;
    this.repository = repository;
    this.activity = activity;
  }

  /**
   * Builds the presenter for the details screen. rubricaView stays null, so methods that call
   * rubricaView without a check, such as loadRubricaContacts, fetchRubrica and mergeContacts, are
   * only for presenters built with the other constructor.
   */
  public RubricaPresenter(Repository repository, AddressbookDetailsContracts.View detailView, Activity activity) {
    this.detailsView = detailView;
    this.repository = repository;
    this.activity = activity;
  }


  private Activity getActivity() {
    return activity;
  }

  /**
   * Shows the loading state, then reads the device address book on an AsyncTask background thread.
   * The contacts come back as an ArrayList<Contatto> event, handled by the matching
   * onEventMainThread, which joins them with the server list.
   */
  @Override
  public void loadRubricaContacts(Context context) {
    LogUtils.debug("RubricaPresenter", "getRubricaInterna called");
    rubricaView.showRubricaLoading();

    AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
      @Override
      protected String doInBackground(String... stringContent) {
        // The repository is given the stored activity, not the context argument. The task's return
        // value is ignored because the result is delivered through the event.
        repository.getRubrica(getActivity());
        return null;
      }
    };

    // execute runs doInBackground off the UI thread, so the device read does not block the screen
    // that has just shown its loading state.
    task.execute();
  }

  /**
   * Server half of the list load. Its ResponseGetRubricaNetwork sets networkLoaded, and the list
   * is shown only once the device half has also arrived.
   */
  @Override
  public void fetchRubrica(Context context, RequestGetRubricaNetwork requestGetRubricaNetwork) {
    LogUtils.debug("RubricaPresenter", "getRubricaEsterna called");
    rubricaView.showRubricaLoading();
    repository.getRubrica(context, requestGetRubricaNetwork);
  }

  /**
   * Same as fetchRubrica, but the response type is ResponseGetRubricaNetworkPerOperazione, whose
   * payload wraps the contact list in getListaContatti.
   */
  @Override
  public void fetchRubricaPerOperazione(Context context, RequestGetRubricaNetworkPerOperazione requestGetRubricaNetwork) {
    LogUtils.debug("RubricaPresenter", "getRubricaEsternaPerOperazione called");
    rubricaView.showRubricaLoading();
    repository.getRubricaPerOperazione(context, requestGetRubricaNetwork);
  }

  /**
   * Requests full details by id only. The answer reaches the ResponseGetDettagliContattoNetwork
   * handler, which decides which view shows it.
   */
  @Override
  public void selectContact(Context context, Contatto contatto) {
    LogUtils.debug("RubricaPresenter", "getDettagliContatto");
    repository.getDettagliContatto(context, contatto.getIdContatto());
  }

  /**
   * Builds a check payload with at most one number, the contact's first phone. A contact with no
   * first phone still sends a payload with an empty list. Any exception while building or sending
   * is logged and swallowed, so the caller gets no signal of failure.
   */
  @Override
  public void updateContact(Context context, Contatto contatto) {
    LogUtils.debug("RubricaPresenter", "checkContattoJiffy called");

    try {
      RequestCheckContattiJiffyPayload payload = new RequestCheckContattiJiffyPayload();

      List<NumeroJiffy> listaNumeri = new ArrayList<NumeroJiffy>();

      if (contatto.getFirstPhone() != null) {
        NumeroJiffy numeroJiffy = new NumeroJiffy();
        numeroJiffy.setNumeroTelefono(contatto.getFirstPhone());
        listaNumeri.add(numeroJiffy);
      }

      payload.setUtenti(listaNumeri);

      repository.checkJiffyContacts(context, payload);
    } catch (Exception ex) {
      LogUtils.logException(ex);
    }
  }

  /**
   * The result is shown only on the details screen, and only when the exit code equals "OK",
   * compared without case. Any other response is dropped without a message.
   */
  public void onEventMainThread(ResponseCheckContattiJiffyNetwork responseCheckContattiJiffyNetwork) {
    LogUtils.info("RubricaPresenter", "ResponseCheckContattiJiffyNetwork received");

    if (detailsView != null && responseCheckContattiJiffyNetwork != null && "OK".equalsIgnoreCase(responseCheckContattiJiffyNetwork.getExitCode())) {
      detailsView.showJiffyCheck(responseCheckContattiJiffyNetwork);
    }
  }

  public void onEventMainThread(ErrorCheckContattiJiffyProfile errorCheckContattiJiffyProfile) {
    LogUtils.info("RubricaPresenter", "ErrorCheckContattiJiffyProfile");
  }

  /**
   * Asks for the contact's photo by id. Success or failure is reported by the
   * ResponseCercaFotoContattoNetwork handler, keyed by the same id.
   */
  @Override
  public void searchRubrica(Context context, String idContatto) {
    LogUtils.debug("RubricaPresenter", "cerca foto contatto for id " + idContatto);
    repository.cercaFotoContattoDefault(context, idContatto);
  }

  /**
   * The list screen shows these details only while the address book is in ADD_CONTACT mode. The
   * details screen shows them in every mode. When both views are null the payload is only logged.
   */
  public void onEventMainThread(ResponseGetDettagliContattoNetwork response) {
    LogUtils.info("RubricaPresenter", "ResponseGetDettagliContattoNetwork received");
    final ResponseGetDettagliConttattoPayload contatto = response.getPayload();

    if (rubricaView != null && RubricaUtils.getAddressbookMode(getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.ADD_CONTACT) {
      rubricaView.showContactDetails(contatto);
    }

    if(detailsView != null) {
      detailsView.showContactDetailsPayload(contatto);
    }

    LogUtils.info("RubricaPresenter", "download dettaglio contatto done!");
  }

  /**
   * Marks the server half as loaded. Example: if this arrives first, the flags are server true and
   * device false, so nothing is merged; the later device event finds both true and triggers the
   * merge. mergeAddressBook resets both flags, so each new list needs both halves again.
   */
  public void onEventMainThread(ResponseGetRubricaNetwork response) {
    LogUtils.info("RubricaPresenter", "ResponseGetRubricaNetwork received");
    networkLoaded = true;
    networkContacts = response.getPayload();

    if (networkContacts != null) {
      LogUtils.info("RubricaPresenter", "scaricati " + networkContacts.size() + " contatti da network");
    }

    if (networkLoaded && localContactsLoaded) {
      ArrayList<Contatto> mergedList = mergeAddressBook();
      rubricaView.hideRubricaLoading();
      if (mergedList != null) {
        rubricaView.showContacts(mergedList);
      }
    }
  }

  /**
   * Same join logic as the plain response, but the list is taken from
   * getPayload().getListaContatti().
   */
  public void onEventMainThread(ResponseGetRubricaNetworkPerOperazione response) {
    LogUtils.info("RubricaPresenter", "ResponseGetRubricaNetworkPerOperazione received");
    networkLoaded = true;
    networkContacts = response.getPayload().getListaContatti();

    if (networkContacts != null) {
      LogUtils.info("RubricaPresenter", "scaricati " + networkContacts.size() + " contatti da network");
    }

    if (networkLoaded && localContactsLoaded) {
      ArrayList<Contatto> mergedList = mergeAddressBook();
      rubricaView.hideRubricaLoading();

      if (mergedList != null) {
        rubricaView.showContacts(mergedList);
      }
    }
  }

  /**
   * Success requires a photo in the payload and a successful save through RubricaUtils. A missing
   * photo and a failed save both call showSearchError with the contact id. With no list view the
   * response is ignored.
   */
  public void onEventMainThread(ResponseCercaFotoContattoNetwork response) {
    LogUtils.info("RubricaPresenter", "ResponseCercaFotoContattoNetwork received");
    if (rubricaView != null) {
      if ((response != null) && (response.getPayload() != null) && (response.getPayload().getFoto() != null)) {
        if (RubricaUtils.savePhotoFromResponse(getActivity(), response)) {
          LogUtils.info("RubricaPresenter", "download foto contatto done!");
          rubricaView.showRubricaMessage(response.getIdContatto());
        } else {
          LogUtils.info("RubricaPresenter", "download foto contatto failed!");
          rubricaView.showSearchError(response.getIdContatto());
        }
      } else {
        LogUtils.info("RubricaPresenter", "download foto contatto failed, foto is null!");
        rubricaView.showSearchError(response.getIdContatto());
      }
    }
  }

  public void onEventMainThread(ResponseEliminaListaContattoNetwork response) {
    LogUtils.info("RubricaPresenter", "ResponseEliminaListaContattoNetwork received");
  }


  /**
   * Incremented by loadRubrica and decremented by clearRubrica. It has no lower bound, so calls
   * must stay paired for the zero checks in clearRubrica and cancelSearch to hold.
   */
  private int pendingRequests;

  /**
   * Join flags for the two halves of a list load. They are set by the matching response handlers
   * and cleared together at the end of mergeAddressBook.
   */
  private boolean networkLoaded;
  private boolean localContactsLoaded;

  /**
   * Device half of the join. refreshRubrica also calls it with null, which marks the device side
   * as loaded with no contacts, so a merge that follows contains only server contacts.
   */
  public void onEventMainThread(ArrayList<Contatto> contattoDevices) {
    LogUtils.info("RubricaPresenter", "contattoDevices received");
    localContactsLoaded = true;
    deviceContacts = contattoDevices;
    if (networkLoaded && localContactsLoaded) {
      ArrayList<Contatto> mergedList = mergeAddressBook();
      rubricaView.hideRubricaLoading();
      if (mergedList != null) {
        rubricaView.showContacts(mergedList);
      }
    }
  }

  /**
   * After a merge, a main contact that existed only locally now has a server record, so it takes
   * the id in the response payload and is no longer marked local. The activity view is then
   * reloaded, the list made visible and the cache cleared.
   */
  public void onEventMainThread(ResponseUnisciContatti payload) {

    LogUtils.info("RubricaPresenter", "ResponseUnisciContatti received");

    if (mainMergeContact != null && mainMergeContact.isInterno()) {
      mainMergeContact.setInterno(false);
      mainMergeContact.setIdContatto(payload.getPayload());
    }

    RubricaUtils.reloadActivityView(getActivity());

    if (rubricaView != null) {
      rubricaView.setListVisible(true);
    }

    RubricaUtils.clearCache();
  }

  /**
   * Arrives after the user confirmed the union dialog for a selection that includes server
   * contacts. The full details fetched here, not the list entries, are what performUnioneMerge
   * combines.
   */
  public void onEventMainThread(ResponseGetListaDettagliContattoNetwork contatti) {
    LogUtils.info("RubricaPresenter", "ResponseGetListaDettagliContattoNetwork received");

    if (contatti.getContatti() != null) {
      performUnioneMerge(contatti.getContatti(), getActivity());
    }
  }

  public void onEventMainThread(ErrorNetwork errorNetwork) {
    LogUtils.info("RubricaPresenter", "RubricaPresenter - errorNetwork: " + errorNetwork.getError() + " - exitCode: " + errorNetwork.getExitCode());
  }

  /**
   * On a bulk-import error the list is refreshed and the activity view reloaded. The details
   * screen then shows its loading state, while the list screen clears its search.
   */
  public void onEventMainThread(ErrorImportMassivo errorImportMassivo) {
    LogUtils.info("RubricaPresenter", "ErrorImportMassivo received");
    if (rubricaView != null) {
      rubricaView.refreshList();
    }
    RubricaUtils.reloadActivityView(getActivity());
    if (detailsView != null) {
      detailsView.showDetailsLoading();
    } else {
      if (rubricaView != null) {
        rubricaView.clearSearch();
      }
    }
  }

  /**
   * Same recovery as a bulk-import error, without the list refresh.
   */
  public void onEventMainThread(ErrorGetRubricaNet errorGetRubricaNet) {
    LogUtils.info("RubricaPresenter", "ErrorGetRubricaNet received");
    RubricaUtils.reloadActivityView(getActivity());
    if (detailsView != null) {
      detailsView.showDetailsLoading();
    } else {
      if (rubricaView != null) {
        rubricaView.clearSearch();
      }
    }
  }

  /**
   * A failed merge reloads the activity view and brings back the add button on the list screen.
   */
  public void onEventMainThread(ErrorUnisciContatto errorUnisciContatto) {
    LogUtils.info("RubricaPresenter", "ErrorUnisciContatto received");
    RubricaUtils.reloadActivityView(getActivity());
    if (rubricaView != null) {
      rubricaView.showAddButton();
    }
  }

  /**
   * Builds the shown list. Device contacts are sorted and copied. Device contacts that
   * RubricaUtils.isSameContact matches with any server contact are collected. Each server contact
   * is inserted before the first entry whose key compares greater, ignoring case. The collected
   * device contacts are then removed, and the personal contact is moved to the front. Returns null
   * only when there is no list view. After any other exception the list is returned as far as it
   * was built.
   */
  private ArrayList<Contatto> mergeAddressBook() {

    LogUtils.debug("RubricaPresenter", "mergeAddress called");
    long millis = System.currentTimeMillis();

    ArrayList<Contatto> mergedContactList = new ArrayList<Contatto>();
    try {

      if (rubricaView == null) {
        return null;
      }

      if (deviceContacts != null && deviceContacts.size() > 0) {
        // Sorting uses the Contatto natural order. The insertion loop below uses its own key, so
        // the final order follows both rules.
        Collections.sort(deviceContacts);
        mergedContactList.addAll(deviceContacts);
      }

      ArrayList<Contatto> deviceContactPerFilter = new ArrayList<Contatto>();

      if (deviceContacts != null && deviceContacts.size() > 0) {
        if (networkContacts != null && networkContacts.size() > 0) {
          for (int i = 0; i < deviceContacts.size(); i++) {
            for (int j = 0; j < networkContacts.size(); j++) {
              // A new Contatto is built from the server entry on every comparison. A device
              // contact that matches two server entries is collected twice, which does no harm
              // because removeAll drops every occurrence.
              if(RubricaUtils.isSameContact(deviceContacts.get(i), Contatto.newInstance(networkContacts.get(j)))) {
                deviceContactPerFilter.add(deviceContacts.get(i));
              }
            }
          }
        }
      }

      // Insert each network contact in alphabetical position
      if (networkContacts != null && networkContacts.size() > 0) {
        // Example with keys only: merged list ["b", "r"] and server key "n". At j=0 "b" is not
        // greater than "n", so the loop continues. At j=1 "r" is greater, so "n" is inserted at
        // index 1, giving ["b", "n", "r"].
        for (int i = 0; i < networkContacts.size(); i++) {
          ResponseGetRubricaNetworkPayloadElement contact = networkContacts.get(i);
          for (int j = 0; j <= mergedContactList.size(); j++) {

            // Reaching j equal to the size means no entry compared greater, so the server contact
            // is appended at the end. The loop bound is size plus one for this case.
            if (j == mergedContactList.size()) {
              mergedContactList.add(Contatto.newInstance(contact));
              break;
            }

            Contatto firstRecord = mergedContactList.get(j);
            // For people the key is surname followed by name with no separator, missing parts
            // counting as empty. Companies use ragione sociale. The key of the server contact is
            // built the same way, depending on whether it is a company payload.
            if (!RubricaUtils.isCompany(firstRecord)) {
              StringBuilder strBuilder = new StringBuilder();
              strBuilder.append(firstRecord.getCognome() != null ? firstRecord.getCognome() : "");
              strBuilder.append("");
              strBuilder.append(firstRecord.getNome() != null ? firstRecord.getNome() : "");
              String firstRecordConcat = strBuilder.toString();
              String secondRecordConcat;

              if (!RubricaUtils.isCompanyPayload(contact)) {
                strBuilder = new StringBuilder();
                strBuilder.append(contact.getCognome() != null ? contact.getCognome() : "");
                strBuilder.append("");
                strBuilder.append(contact.getNome() != null ? contact.getNome() : "");
                secondRecordConcat = strBuilder.toString();
              } else {
                secondRecordConcat = contact.getRagioneSociale() != null ? contact.getRagioneSociale() : "";
              }

              // Only a strictly greater key inserts, so a server contact whose key equals an
              // existing one goes after it.
              if (firstRecordConcat.compareToIgnoreCase(secondRecordConcat) > 0) {
                mergedContactList.add(j, Contatto.newInstance(contact));
                break;
              }
            } else {
              String firstRecordConcat = firstRecord.getRagioneSociale() != null ? firstRecord.getRagioneSociale() : "";
              String secondRecordConcat;

              if (!RubricaUtils.isCompanyPayload(contact)) {
                StringBuilder strBuilder = new StringBuilder();
                strBuilder.append(contact.getCognome() != null ? contact.getCognome() : "");
                strBuilder.append("");
                strBuilder.append(contact.getNome() != null ? contact.getNome() : "");
                secondRecordConcat = strBuilder.toString();
              } else {
                secondRecordConcat = contact.getRagioneSociale() != null ? contact.getRagioneSociale() : "";
              }

              if (firstRecordConcat.compareToIgnoreCase(secondRecordConcat) > 0) {
                mergedContactList.add(j, Contatto.newInstance(contact));
                break;
              }
            }

          }
        }
      }

      try {
        if (deviceContactPerFilter.size() > 0) {
          // removeAll compares with Contatto.equals, so a device contact is removed only when an
          // equal object is in the collected list. A NullPointerException here is caught below and
          // the merge continues.
          mergedContactList.removeAll(deviceContactPerFilter);
        }
      } catch (NullPointerException e) {
        LogUtils.error("RubricaPresenter", "NullPointerException trying to remove device contacts after merge");
      }

      // After this call index 0 is always either the personal contact or a null placeholder. The
      // list therefore has at least one element, and views must accept a null first entry.
      moveMyContactToFirst(mergedContactList);

      // The null check guards the placeholder. Only a personal contact at the front gets the
      // nickname "IO".
      if (mergedContactList.get(0) != null && mergedContactList.get(0).isContattoPersonale()) {
        mergedContactList.get(0).setNickname("IO");
      }

      repository.attachLastOperations(mergedContactList);

    } catch (Exception e) {
      LogUtils.logException(e);
      LogUtils.error("RubricaPresenter", "Catch exception: " + e.getMessage());
    }

    // The flags are reset on every path that reaches here, including after a caught exception, so
    // a failed merge does not leave a half-joined state.
    networkLoaded = false;
    localContactsLoaded = false;

    return mergedContactList;
  }


  /**
   * Moves only the first personal contact found. Example: [A, me, B] becomes [me, A, B]. With no
   * personal contact, [A, B] becomes [null, A, B].
   */
  private void moveMyContactToFirst(ArrayList<Contatto> mergedContactList) {
    LogUtils.debug("RubricaPresenter", "moveMyContactToFirstPosition called");
    int tempIndex = 0;
    Contatto myContatto = null;

    for (int i = 0; i < mergedContactList.size(); i++) {
      if (mergedContactList.get(i) != null && mergedContactList.get(i).isContattoPersonale()) {
        myContatto = mergedContactList.get(i);
        tempIndex = i;

        break;
      }
    }

    if (myContatto != null) {
      mergedContactList.remove(tempIndex);
      mergedContactList.add(0, myContatto);
    } else {
      mergedContactList.add(0, null);
    }
  }

  /**
   * Skips the device read by reporting an empty device half. If the server half is already loaded,
   * the merge runs at once with server contacts only. Otherwise it waits for the server response.
   */
  @Override
  public void refreshRubrica(Context context) {
    LogUtils.debug("RubricaPresenter", "skipCallRubricaInterna called");
    onEventMainThread((ArrayList<Contatto>) null);
  }


  /**
   * Queues a country mapper and reloads the whole country list. The ResponseGetCountries handler
   * matches the stored value against each country's code or its description.
   */
  @Override
  public void autocompleteFilter(String codiceNazione, Context context, AutocompleteTextViewAddressbook autocompleteTextViewAddressbook) {
    LogUtils.debug("RubricaPresenter", "getDescrizionePaese called");
    RubricaPresenter.DescriptionTextViewMapper map = new RubricaPresenter.DescriptionTextViewMapper(autocompleteTextViewAddressbook);
    map.setCodiceNazione(codiceNazione);
    descriptionMappers.add(map);
    repository.loadCountries(context);
  }

  /**
   * Queues an operator mapper and requests the full operator list. The response is matched on the
   * operator's company code.
   */
  @Override
  public void autocompleteByText(String codiceOperatore, Context context, AutocompleteTextViewAddressbook autocompleteView) {
    LogUtils.debug("RubricaPresenter", "getDescrizioneOperatoreTelefonico called");
    RubricaPresenter.DescriptionTextViewMapper map = new RubricaPresenter.DescriptionTextViewMapper(autocompleteView);
    map.setCodiceOperatore(codiceOperatore);
    descriptionMappers.add(map);
    RequestGetListaOperatoriNetwork requestGetListaOperatoriNetwork = new RequestGetListaOperatoriNetwork();
    repository.getListaOperatori(context, requestGetListaOperatoriNetwork);
  }

  /**
   * Only the comune code is stored in the mapper. The province code limits the requested comuni,
   * and the comuni response is matched on the comune code.
   */
  @Override
  public void autocompleteByThreeTexts(String codiceNazione, String codiceProvincia, String codiceComune, Context context, AutocompleteTextViewAddressbook autocompleteTextViewAddressbook) {
    LogUtils.debug("RubricaPresenter", "getDescrizioneComune called");
    RubricaPresenter.DescriptionTextViewMapper map = new RubricaPresenter.DescriptionTextViewMapper(autocompleteTextViewAddressbook);
    map.setCodiceComune(codiceComune);
    descriptionMappers.add(map);
    repository.loadComuni(context, codiceProvincia);
  }

  /**
   * Queues a province mapper and loads the full province list. The response is matched on the
   * province code.
   */
  @Override
  public void autocompleteByTwoTexts(String codiceNazione, String codProvincia, Context context, AutocompleteTextViewAddressbook autocompleteTextViewAddressbook) {
    LogUtils.debug("RubricaPresenter", "getDescrizioneProvincia called");
    RubricaPresenter.DescriptionTextViewMapper map = new RubricaPresenter.DescriptionTextViewMapper(autocompleteTextViewAddressbook);
    map.setCodiceProvincia(codProvincia);
    descriptionMappers.add(map);
    repository.loadProvinces(context);
  }

  /**
   * Stores both the company name and the subscription type, because the response handler needs
   * both to print the full transport description.
   */
  @Override
  public void autocompleteFilterTwo(String nomeAzienda, String tipoAbbonamento, Context context, AutocompleteTextViewAddressbook autocompleteTextViewAddressbook) {
    LogUtils.debug("RubricaPresenter", "getTransportInfo called");
    RubricaPresenter.DescriptionTextViewMapper map = new RubricaPresenter.DescriptionTextViewMapper(autocompleteTextViewAddressbook);
    map.setNomeAzienda(nomeAzienda);
    map.setTipoAbbonamento(tipoAbbonamento);
    descriptionMappers.add(map);
    RequestListaAziendeNetwork requestListaAziendeNetwork = new RequestListaAziendeNetwork();
    repository.getListaAziende(context, requestListaAziendeNetwork);
  }

  /**
   * Stores the contract code and the vehicle type code. The institutions response is matched on
   * both, without regard to case.
   */
  @Override
  public void autocompleteFilterThree(String codiceContratto, String codiceTipoVeicolo, Context context, AutocompleteTextViewAddressbook autocompleteTextViewAddressbook) {
    LogUtils.debug("RubricaPresenter", "getBolloInfo called");
    RubricaPresenter.DescriptionTextViewMapper map = new RubricaPresenter.DescriptionTextViewMapper(autocompleteTextViewAddressbook);
    map.setCodiceContratto(codiceContratto);
    map.setCodiceTipoVeicolo(codiceTipoVeicolo);
    descriptionMappers.add(map);
    RequestGetInstitutions requestGetInstitutions = new RequestGetInstitutions();
    repository.getInstitutions(context, requestGetInstitutions);
  }

  /**
   * The IBAN lookup response carries the IBAN it answers, which is compared with each queued
   * mapper's IBAN.
   */
  @Override
  public void autocompleteContacts(Context ctx, String iban, AutocompleteTextViewAddressbook autocompleteTextViewAddressbook) {
    LogUtils.debug("RubricaPresenter", "requestFilialeData called");
    RubricaPresenter.DescriptionTextViewMapper mapper = new RubricaPresenter.DescriptionTextViewMapper(autocompleteTextViewAddressbook);
    mapper.setIban(iban);
    descriptionMappers.add(mapper);
    repository.checkIbanByIban(ctx, iban);
  }

  /**
   * Starts the add chain. It stores the contact and marks the operation as "unisci", then sends an
   * add simulation whose payload is null. The ResponseAggiungiContattoSimulNetwork handler sends
   * the real add built from the stored contact, and the ResponseAggiungiContattoExeNetwork handler
   * finishes the chain.
   */
  @Override
  public void deleteContact(Contatto contatto) {
    LogUtils.debug("RubricaPresenter", "requestAggiungiContattoSimulation called");

    contattoToImport = contatto;
    operationType = "unisci";

    RequestAggiungiContattoSimulNetwork payload = new RequestAggiungiContattoSimulNetwork();
    payload.setPayload(null);
    repository.aggiungiContattoSimulazione(getActivity(), payload);
  }

  /**
   * Second step of a modify. The execution request is built from contattoToImport, not from the
   * simulation response, so that field must hold the contact being modified.
   */
  @SuppressWarnings("unused")
  public void onEventMainThread(ResponseModificaContattoSimulNetwork response) {
    RequestModificaContattoExeNetwork requestModificaContattoExeNetwork = new RequestModificaContattoExeNetwork();
    RequestModificaContattoPayload requestModificaContattoPayload = new RequestModificaContattoPayload();
    requestModificaContattoPayload.setContatto(contattoToImport.newInstanceContattoForNetwork(getActivity()));
    requestModificaContattoExeNetwork.setPayload(requestModificaContattoPayload);

    repository.modificaContatto(getActivity(), requestModificaContattoExeNetwork);
  }

  /**
   * A response without payload is ignored, leaving the cache in place.
   */
  @SuppressWarnings("unused")
  public void onEventMainThread(ResponseModificaContattoExeNetwork responseModificaContattoExeNetwork) {
    if (responseModificaContattoExeNetwork != null && responseModificaContattoExeNetwork.getPayload() != null) {
      LogUtils.info("RubricaPresenter", "modificaContatto response: " + responseModificaContattoExeNetwork.getPayload());
      RubricaUtils.clearCache();
    }
  }

  /**
   * Prints the bank description on every queued mapper whose IBAN equals the answered one. These
   * mappers are not removed here, so they stay queued and a later response for the same IBAN
   * prints on them again.
   */
  @SuppressWarnings("unused")
  public void onEventMainThread(ResponseCheckIbanByIban responseCheckIbanByIban) {
    if (responseCheckIbanByIban != null && responseCheckIbanByIban.getIban() != null && responseCheckIbanByIban.getResponseGetIban() != null && descriptionMappers != null) {
      for (int i = 0; i < descriptionMappers.size(); i++) {
        if (responseCheckIbanByIban.getIban().equals(descriptionMappers.get(i).getIban2()) && responseCheckIbanByIban.getResponseGetIban().getPayload() != null && responseCheckIbanByIban.getResponseGetIban().getPayload().getDescrizioneBanca() != null) {
          String desc = responseCheckIbanByIban.getResponseGetIban().getPayload().getDescrizioneBanca();
          descriptionMappers.get(i).getAutocompleteView().printDescrizione(desc);
        }
      }
    }
  }


  /**
   * Validates the selection, then puts the main contact at index 0 of the caller's list, changing
   * that list. Example: main A with [B, A] becomes [A, B]; main A with [B] becomes [A, B]. An
   * empty or oversized selection only shows a message.
   */
  @Override
  public void mergeContacts(Contatto contatto, ArrayList<Contatto> selectedContacts) {
    LogUtils.debug("RubricaPresenter", "unisciContatto called");
    mainMergeContact = contatto;
    String confirmationMessage;

    if (selectedContacts.isEmpty()) {
      confirmationMessage = getActivity().getResources().getString(R.string.nessun_elemento_selezionato_unisci);
      rubricaView.showConfirmation(confirmationMessage);
    } else if (selectedContacts.size() > maxMergeContacts) {
      confirmationMessage = getActivity().getResources().getString(R.string.unisci_superato_limite_max);
      rubricaView.showConfirmation(confirmationMessage);
    } else if (selectedContacts.size() <= maxMergeContacts) {
      if (!selectedContacts.contains(contatto)) {
        selectedContacts.add(0, contatto);
      } else if (selectedContacts.indexOf(contatto) != 0) {
        selectedContacts.remove(contatto);
        selectedContacts.add(0, contatto);
      }

      // Counts server contacts, the ones not marked isInterno. Null entries are skipped.
      int cont = 0;
      for (Contatto contact : selectedContacts) {
        if (contact != null && !contact.isInterno()) {
          cont++;
        }
      }

      // If any server contact is involved, the full details must be fetched before merging, so the
      // confirm dialog leads to a details request. A purely local selection is merged straight
      // from the list entries after confirmation.
      if (cont > 0) {
        showConfirmUnionDialog(getActivity(), selectedContacts);
      } else {
        confirmationMessage = buildUnionMessage(selectedContacts);
        showMergeDialog(confirmationMessage, selectedContacts);
      }
    }
  }

  /**
   * Chooses among four messages based on whether every contact isConCoccarda and whether exactly
   * two are merged. Example: two flagged contacts get the lower-limits text with both names. Three
   * flagged get the resource text. A mixed pair warns that some of the second contact's
   * information may be lost.
   */
  private String buildUnionMessage(ArrayList<Contatto> contattoToMerge) {
    String confirmationMessage;
    if (countConCoccarda(contattoToMerge) == contattoToMerge.size()) {
      if (contattoToMerge.size() == 2) {
        confirmationMessage = "Hai scelto di unire le informazioni di " + contactDisplayName(contattoToMerge.get(0)) +
                " e " + contactDisplayName(contattoToMerge.get(1)) + " nella rubrica dell'app. " +
                "Saranno salvate le informazioni del contatto che ha i limiti operativi inferiori.";
      } else {
        confirmationMessage = getActivity().getString(R.string.addressbook_union_alert_variazione_limiti_contatti_certificati);
      }
    } else {
      if (contattoToMerge.size() == 2) {
        confirmationMessage = "Hai scelto di unire le informazioni di " + contactDisplayName(contattoToMerge.get(0)) +
                " e " + contactDisplayName(contattoToMerge.get(1)) + " nella rubrica dell'app. " +
                "Alcune informazioni di " + contactDisplayName(contattoToMerge.get(1)) + " potrebbero non essere " +
                "salvate.";
      } else {
        confirmationMessage = "“Hai scelto di unire le informazioni di " + contactDisplayName(contattoToMerge.get(0)) +
                " e altri contatti. Alcune informazioni potrebbero non essere salvate.";
      }
    }
    return confirmationMessage;
  }

  /**
   * Joins name and surname with a space and trims. Example: name "X" and surname null give "X "
   * and then "X". If both are missing the nickname is used, and it can be null.
   */
  private String contactDisplayName(Contatto contatto) {
    String name = (contatto.getNome() != null ? contatto.getNome() : "") + " " + (contatto.getCognome() != null ? contatto.getCognome() : "");
    if (name.trim().isEmpty()) {
      name = contatto.getNickname();
    } else {
      name = name.trim();
    }
    return name;
  }

  /**
   * Shows the loading state and runs the same add chain as deleteContact. The
   * ResponseAggiungiContattoExeNetwork handler hides the loading state again.
   */
  @Override
  public void openContactDetails(Contatto contatto) {
    LogUtils.debug("RubricaPresenter", "performImportSingoloContatto called");
    rubricaView.showRubricaLoading();

    deleteContact(contatto);
  }

  /**
   * Passes the network-ready contacts straight to the repository. No reply is handled in this
   * presenter under a dedicated method.
   */
  @Override
  public void syncContacts(List<ContattoForNetwork> contatti) {
    LogUtils.debug("RubricaPresenter", "performAggiungiSimulExec called");
    repository.aggiungiSimulazioneContatti(getActivity(), contatti);
  }

  /**
   * Pair each call with clearRubrica, because the edit button is shown only when the count returns
   * to zero.
   */
  @Override
  public void loadRubrica() {
    LogUtils.debug("RubricaPresenter", "incrementRequest called");
    pendingRequests++;
    LogUtils.info("RubricaPresenter", "REQUEST IN PENDING LEFT: " + pendingRequests);
  }

  /**
   * Example: cancelSearch called with two requests pending sets the deferred flag. The two
   * matching calls here bring the count to 0 and show the edit button on the details screen.
   */
  @Override
  public void clearRubrica() {
    LogUtils.debug("RubricaPresenter", "decrementRequest called");
    pendingRequests--;
    if ((pendingRequests == 0) && (shareDeferred) && (detailsView != null)) {
      detailsView.showEditButton();
    }
    LogUtils.info("RubricaPresenter", "REQUEST IN PENDING LEFT: " + pendingRequests);
  }


  private boolean shareDeferred = false;

  /**
   * Shows the edit button at once when nothing is pending. Otherwise it sets shareDeferred so that
   * clearRubrica shows it when the last request finishes.
   */
  @Override
  public void cancelSearch() {
    LogUtils.debug("RubricaPresenter", "shareContact called");
    if ((pendingRequests == 0) && (detailsView != null)) {
      detailsView.showEditButton();
    } else {
      shareDeferred = true;
    }
  }

  /**
   * First step of a two-step certification change. A listener object with three handlers is
   * created before the simulation request is sent. Whichever of the three events comes first
   * unregisters the listener, so only one of them acts. Success moves on to decertificaExecution,
   * and either error shows the details loading state.
   */
  @Override
  public void toggleFavorite(Contatto currentContatto) {
    LogUtils.debug("RubricaPresenter", "decertificaContatto called");

    new BusNetworkListener(this, eventBus) {
      public void onEventMainThread(ResponseCertificaSimulationNetwork responseCertificaSimulation) {
        // In these anonymous handlers this is the listener, not the presenter. Unregistering it
        // leaves the presenter's own handlers untouched.
        RubricaPresenter.this.eventBus.unregister(this);
        decertificaExecution(responseCertificaSimulation);
      }

      public void onEventMainThread(WrapperErrorCertificaSimulation wrapperErrorCertificaSimulation) {
        RubricaPresenter.this.eventBus.unregister(this);
        detailsView.showDetailsLoading();
      }

      public void onEventMainThread(ErrorNetwork errorNetwork) {
        RubricaPresenter.this.eventBus.unregister(this);
        detailsView.showDetailsLoading();
      }
    };

    ContattoForNetwork contatto = currentContatto.newInstanceContattoForNetwork(getActivity());
    repository.certificaSimulazioneNonCoccarda(getActivity(), contatto);
  }


  @Override
  public void addContacts(final Context context, ArrayList<Contatto> contatti) {
    // Collects each distinct normalized number once. Uniqueness is exact string equality on the
    // normalized form, so two spellings that normalize to the same text give a single entry.
    ArrayList<NumeroJiffy> lista = new ArrayList<>();
    for (Contatto c : contatti) {
      if ((c != null) && (c.getNumeriTelefono() != null)) {
        for (int i = 0; i < c.getNumeriTelefono().size(); i++) {
          if (!containsJiffyNumber(lista, RubricaUtils.getNormalizedPhoneNumber(c.getNumeriTelefono().get(i)))) {
            NumeroJiffy jy = new NumeroJiffy();
            jy.setNumeroTelefono(RubricaUtils.getNormalizedPhoneNumber(c.getNumeriTelefono().get(i)));
            lista.add(jy);
          }
        }
        // Top-up numbers are included only for contacts that are not local (isInterno false).
        // Phone numbers are included for every non-null contact.
        if (c.getRicaricaCellulare() != null && !c.isInterno()) {
          for (int i = 0; i < c.getRicaricaCellulare().size(); i++) {
            if (!containsJiffyNumber(lista, RubricaUtils.getNormalizedPhoneNumber(c.getRicaricaCellulare().get(i).getCellulare()))) {
              NumeroJiffy jy = new NumeroJiffy();
              jy.setNumeroTelefono(RubricaUtils.getNormalizedPhoneNumber(c.getRicaricaCellulare().get(i).getCellulare()));
              lista.add(jy);
            }
          }
        }
      }
    }

    // Only a successful check and a profile error affect the UI. Background errors and empty
    // results are only logged.
    JiffyContactSplitManager.CheckContattiJiffyCallback callback = new JiffyContactSplitManager.CheckContattiJiffyCallback() {
      @Override
      public void onSuccess(ResponseCheckContattiJiffyNetwork response) {
        LogUtils.info("RubricaPresenter", "onCallFinished");
        onCheckJiffyResponse(response);
      }

      @Override
      public void onBackgroundError(ErrorCheckContattiJiffyForBackground error) {
        LogUtils.info("RubricaPresenter", "onErrorCheckContattiJiffyForBackground");
      }

      @Override
      public void onProfileError(ErrorCheckContattiJiffyProfile error) {
        LogUtils.info("RubricaPresenter", "onErrorCheckContattiJiffyProfile");
        if (rubricaView != null) {
          rubricaView.showJiffyProfileError(error);
        }
      }

      @Override
      public void onEmptyResult() {
        LogUtils.info("RubricaPresenter", "onGenericError");
      }
    };

    JiffyContactSplitManager jcs = new JiffyContactSplitManager(eventBus, callback);
    // The manager receives the collected numbers, the presenter, the current user id and the
    // activity. Its callback routes results back into onCheckJiffyResponse.
    jcs.executeCheckContattiJiffyRequest(lista, this, getCurrentUserId(), activity, false);
  }

  /**
   * Never returns null. A missing session payload, user or user id, or an exception while reading
   * them, all give an empty string.
   */
  private String getCurrentUserId() {
    LogUtils.info("RubricaPresenter", "startCheckContattiJiffy");
    try {
      ContextPojoPayload payload = SessionDataManager.getInstance().getContextPayload();
      if ((payload != null) && (payload.getUser() != null)) {
        String userId = payload.getUser().getUserId();
        if (userId != null) {
          return userId;
        } else {
          return "";
        }
      }
    } catch (Exception e) {
      LogUtils.logException(e);
    }
    return "";
  }

  /**
   * Unregisters the whole presenter from the event bus first, so its other onEventMainThread
   * handlers stop receiving events after this runs. Users with a null or empty phone number are
   * skipped. The view gets jiffyNumbers even when this response added nothing.
   */
  public void onCheckJiffyResponse(ResponseCheckContattiJiffyNetwork response) {
    LogUtils.info("RubricaPresenter", "ResponseCheckContattiJiffyNetwork received");
    eventBus.unregister(this);

    if ((response != null)&&(response.getPayload()!=null)&&(response.getPayload().getUtenti()!=null)&&(response.getPayload().getUtenti().size()>0)) {
      List<Utente> utentiJiffy = response.getPayload().getUtenti();
      jiffyNumbers = new ArrayList<String>();
      for (Utente payload : utentiJiffy) {
        if(payload != null && payload.getNumeroTelefono() != null && !payload.getNumeroTelefono().equals("")) {
          jiffyNumbers.add(payload.getNumeroTelefono());
        }
      }
    }

    if(rubricaView != null) {
      rubricaView.showSuggestions(jiffyNumbers);
    }
  }

  /**
   * Linear scan with numero.equals, so numero must not be null. The list entries' numbers may be
   * null.
   */
  private boolean containsJiffyNumber(List<NumeroJiffy> lista, String numero) {
    for (NumeroJiffy jy : lista) {
      if (numero.equals(jy.getNumeroTelefono())) {
        return true;
      }
    }
    return false;
  }


  /**
   * Second step of the certification change. On success the listener shows the delete button and
   * clears the cache, and either error shows the details loading state. Without a simulation
   * payload no execution is sent and the loading state is shown at once.
   */
  private void decertificaExecution(ResponseCertificaSimulationNetwork responseCertificaSimulation) {
    LogUtils.debug("RubricaPresenter", "decertificaExecution called");

    new BusNetworkListener(this, eventBus) {
      public void onEventMainThread(ResponseCertificaExecNetwork responseCertificaExecNetwork) {
        RubricaPresenter.this.eventBus.unregister(this);
        detailsView.showDeleteButton();
        RubricaUtils.clearCache();
      }

      public void onEventMainThread(WrapperErrorCertificaExecution wrapperErrorCertificaExecution) {
        RubricaPresenter.this.eventBus.unregister(this);
        detailsView.showDetailsLoading();
      }

      public void onEventMainThread(ErrorNetwork errorNetwork) {
        RubricaPresenter.this.eventBus.unregister(this);
        detailsView.showDetailsLoading();
      }
    };

    if (responseCertificaSimulation != null && responseCertificaSimulation.getPayload() != null) {
      // The execution is tied to the simulation only by the operation id taken from its payload.
      // The two other arguments are passed as empty strings.
      repository.certificaEsecuzione(getActivity(), "", "", responseCertificaSimulation.getPayload().getIdOp());
    } else {
      detailsView.showDetailsLoading();
    }
  }


  /**
   * The OK action fetches full details for every contact in the list, the main one at index 0
   * included. The ResponseGetListaDettagliContattoNetwork handler then runs the merge. Cancel only
   * hides the loading state. The stored activity must be a FragmentActivity for the cast.
   */
  private void showConfirmUnionDialog(final Context context, final ArrayList<Contatto> contattoList) {

    LogUtils.debug("RubricaPresenter", "updateContactDetails called");

    String confirmationMessage = buildUnionMessage(contattoList);

    DialogUtils.showTwoButtonDialog(((FragmentActivity) getActivity()).getSupportFragmentManager(), "", confirmationMessage,
            getActivity().getString(android.R.string.ok), getActivity().getString(android.R.string.cancel),
            new GenericDialogFragment.OnDialogActionClickListener() {

              @Override
              public void onActionClick(View v) {
                repository.getDettagliContattiLista(getActivity(), contattoList);
              }
            }, new GenericDialogFragment.OnDialogActionClickListener() {

              @Override
              public void onActionClick(View v) {
                rubricaView.hideRubricaLoading();
              }
            });
  }



  /**
   * Merges the contacts into the first one. A first pass looks for conflicts: only one residence
   * address and one F24 entry may exist across all contacts. If any contact conflicts, the
   * conflicting contacts are removed and the rest are shown again, with no request sent. Otherwise
   * the other contacts' lists are copied into the first one, and either an add or a modify request
   * is sent together with the ids of the server contacts to delete.
   */
  public void performUnioneMerge(List<Contatto> contattoList, Context context) {
    LogUtils.debug("RubricaPresenter", "performUnioneMerge called");
    if (contattoList != null) {
      List<IndirizzoResidenza> indrizzoList = new ArrayList<>();
      List<F24> f24List = new ArrayList<>();
      List<Contatto> contactListToRemove = new ArrayList<>();

      // Only the first valid address and F24 of each contact count; a second one across contacts blocks the merge
      for (int i = 0; i < contattoList.size(); i++) {

        Contatto contatto = contattoList.get(i);

        List<IndirizzoResidenza> indrizzo = contatto.getIndirizzoResidenza();
        List<F24> f24 = contatto.getF24();
        String cODFiscContatt = contatto.getCodiceFiscale();

        // For each contact only its first non-empty address counts, hence the break. Example: A
        // and C have addresses and B has none. A's address is kept, C is marked for removal, and
        // [A, B] is shown again.
        if ((indrizzo != null) && (indrizzo.size() > 0)) {
          for (IndirizzoResidenza indrizzoResidenza : indrizzo) {
            if ((indrizzoResidenza != null) && (!indrizzoResidenza.isNullOrEmpty())) {
              if (indrizzoList.size() == 0) {
                indrizzoList.add(indrizzoResidenza);
              } else {
                contactListToRemove.add(contatto);
              }
              break;
            }
          }
        }

        // Same rule for F24, where any non-null entry counts. A contact that conflicts on both
        // address and F24 is added to the removal list twice, which removeAll handles.
        if ((f24 != null) && (f24.size() > 0)) {
          for (F24 f : f24) {
            if (f != null) {
              if (f24List.size() == 0) {
                f24List.add(f);
              } else {
                contactListToRemove.add(contatto);
              }
              break;
            }
          }
        }


      }

      if ((contactListToRemove != null) && (contactListToRemove.size() > 0)) {
        contattoList.removeAll(contactListToRemove);
      }

      if ((contactListToRemove != null) && (contactListToRemove.size() > 0)) {
        // This path needs a list view. The user sees the reduced list and must start the merge
        // again.
        rubricaView.showContactList(contattoList);
      } else {

        // The list must not be empty here. Index 0 is the main contact that mergeContacts put in
        // front, so it is the base that receives the data.
        Contatto contattoBase = contattoList.get(0);

        // The base loses its fiscal code. Its address list is replaced by the single collected
        // address, or by an empty list when no contact had one.
        contattoBase.setCodiceFiscale(null);

        contattoBase.setIndirizzoResidenzaList(indrizzoList);

        // Starts at 1 because index 0 is the base itself.
        for (int i = 1; i < contattoList.size(); i++) {


          if ((contattoList.get(i).getNumeriTelefono() != null) && (contattoList.get(i).getNumeriTelefono().size() > 0)) {
            if ((contattoBase.getNumeriTelefono() != null) && (contattoBase.getNumeriTelefono().size() > 0)) {
              // Phones, emails, vehicle tax, F24, card top-ups, transport subscriptions and the
              // FlashPeople list are appended without a duplicate check. IBANs, phone top-ups and
              // prepaid cards are added only if the base does not already contain them by equals.
              contattoBase.getNumeriTelefono().addAll(contattoList.get(i).getNumeriTelefono());
            } else {
              // When the base has no entries of a kind, it takes the other contact's list object
              // itself rather than a copy, so later appends to the base also change that contact's
              // list.
              contattoBase.setNumeriTelefono(contattoList.get(i).getNumeriTelefono());
            }
          }

          if ((contattoList.get(i).getIban() != null) && (contattoList.get(i).getIban().size() > 0)) {
            if ((contattoBase.getIban() != null) && (contattoBase.getIban().size() > 0)) {
              for (int j = 0; j < contattoList.get(i).getIban().size(); j++) {
                if (!contattoBase.getIban().contains(contattoList.get(i).getIban().get(j))) {
                  contattoBase.getIban().add(contattoList.get(i).getIban().get(j));
                }
              }
            } else {
              contattoBase.setIban(contattoList.get(i).getIban());
            }
          }

          if ((contattoList.get(i).getRicaricaCellulare() != null) && (contattoList.get(i).getRicaricaCellulare().size() > 0)) {
            if ((contattoBase.getRicaricaCellulare() != null) && (contattoBase.getRicaricaCellulare().size() > 0)) {
              for (int j = 0; j < contattoList.get(i).getRicaricaCellulare().size(); j++) {
                if (!contattoBase.getRicaricaCellulare().contains(contattoList.get(i).getRicaricaCellulare().get(j))) {
                  contattoBase.getRicaricaCellulare().add(contattoList.get(i).getRicaricaCellulare().get(j));
                }
              }
            } else {
              contattoBase.setRicaricaCellulare(contattoList.get(i).getRicaricaCellulare());
            }
          }

          if ((contattoList.get(i).getEmails() != null) && (contattoList.get(i).getEmails().size() > 0)) {
            if ((contattoBase.getEmails() != null) && (contattoBase.getEmails().size() > 0)) {
              contattoBase.getEmails().addAll(contattoList.get(i).getEmails());
            } else {
              contattoBase.setEmails(contattoList.get(i).getEmails());
            }
          }

          if ((contattoList.get(i).getCartaPrepagata() != null) && (contattoList.get(i).getCartaPrepagata().size() > 0)) {
            if ((contattoBase.getCartaPrepagata() != null) && (contattoBase.getCartaPrepagata().size() > 0)) {
              for (int j = 0; j < contattoList.get(i).getCartaPrepagata().size(); j++) {
                if (!contattoBase.getCartaPrepagata().contains(contattoList.get(i).getCartaPrepagata().get(j))) {
                  // The operation id is cleared only on prepaid cards appended here. Cards taken
                  // over as a whole list in the else branch keep theirs.
                  contattoList.get(i).getCartaPrepagata().get(j).setIdOperazione(null);
                  contattoBase.getCartaPrepagata().add(contattoList.get(i).getCartaPrepagata().get(j));
                }
              }
            } else {
              contattoBase.setCartaPrepagata(contattoList.get(i).getCartaPrepagata());
            }
          }

          if ((contattoList.get(i).getBolloAuto() != null) && (contattoList.get(i).getBolloAuto().size() > 0)) {

            if ((contattoBase.getBolloAuto() != null) && (contattoBase.getBolloAuto().size() > 0)) {
              contattoBase.getBolloAuto().addAll(contattoList.get(i).getBolloAuto());
            } else {
              contattoBase.setBolloAutoList(contattoList.get(i).getBolloAuto());
            }
          }

          if ((contattoList.get(i).getF24() != null) && (contattoList.get(i).getF24().size() > 0)) {
            if ((contattoBase.getF24() != null) && (contattoBase.getF24().size() > 0)) {
              contattoBase.getF24().addAll(contattoList.get(i).getF24());
            } else {
              contattoBase.setF24List(contattoList.get(i).getF24());
            }
          }


          if ((contattoList.get(i).getRicaricaCartaMediasetPremium() != null) && (contattoList.get(i).getRicaricaCartaMediasetPremium().size() > 0)) {
            if ((contattoBase.getRicaricaCartaMediasetPremium() != null) && (contattoBase.getRicaricaCartaMediasetPremium().size() > 0)) {
              contattoBase.getRicaricaCartaMediasetPremium().addAll(contattoList.get(i).getRicaricaCartaMediasetPremium());
            } else {
              contattoBase.setRicaricaCartaMediasetPremiumList(contattoList.get(i).getRicaricaCartaMediasetPremium());
            }
          }

          if ((contattoList.get(i).getAbbonamentoTrasporti() != null) && (contattoList.get(i).getAbbonamentoTrasporti().size() > 0)) {
            if ((contattoBase.getAbbonamentoTrasporti() != null) && (contattoBase.getAbbonamentoTrasporti().size() > 0)) {
              contattoBase.getAbbonamentoTrasporti().addAll(contattoList.get(i).getAbbonamentoTrasporti());
            } else {
              contattoBase.setAbbonamentoTrasportiList(contattoList.get(i).getAbbonamentoTrasporti());
            }
          }

          if ((contattoList.get(i).getFlashPeople() != null) && (contattoList.get(i).getFlashPeople().size() > 0)) {
            if ((contattoBase.getFlashPeople() != null) && (contattoBase.getFlashPeople().size() > 0)) {
              contattoBase.getFlashPeople().addAll(contattoList.get(i).getFlashPeople());
            } else {
              contattoBase.setFlashPeopleList(contattoList.get(i).getFlashPeople());
            }
          }
        }

        List<String> idContattiDaEliminare = new ArrayList<String>();
        RequestAggiungiContattoNetwork newAdd = null;
        RequestModificaContattoExeNetwork newExe = null;

        // Only the non-local merged contacts are sent for deletion, and the base at index 0 is
        // never included.
        for (int i = 1; i < contattoList.size(); i++) {
          if (!contattoList.get(i).isInterno()) {
            idContattiDaEliminare.add(contattoList.get(i).getIdContatto());
          }
        }

        // A local base has no server record, so it is sent as a new contact with both ids cleared.
        // A server base is modified in place, with certificate limits reduced to the lowest value
        // among all merged contacts.
        if (contattoBase.isInterno()) {
          newAdd = new RequestAggiungiContattoNetwork();
          RequestAggiungiContattoPayload requestAggiungiContattoPayload = new RequestAggiungiContattoPayload();
          ContattoForNetwork contatto = contattoBase.newInstanceContattoForNetwork(getActivity());
          contatto.setIdContatto(null);
          contatto.setIdContattoTitolare(null);
          requestAggiungiContattoPayload.setContatto(contatto);
          newAdd.setPayload(requestAggiungiContattoPayload);
        } else {
          newExe = new RequestModificaContattoExeNetwork();
          RequestModificaContattoPayload requestModificaContattoPayload = new RequestModificaContattoPayload();
          ContattoForNetwork contatto = contattoBase.newInstanceContattoForNetwork(getActivity());

          Certificato mergedCertificato = mergeCertificati(contattoList);
          contatto.setCertificato(mergedCertificato);
          requestModificaContattoPayload.setContatto(contatto);
          newExe.setPayload(requestModificaContattoPayload);
        }

        // Exactly one of newAdd and newExe is non-null. The outcome returns as
        // ResponseUnisciContatti or ErrorUnisciContatto.
        repository.unisciContatti(getActivity(), idContattiDaEliminare, newAdd, newExe);
      }
    }
  }

  /**
   * Keeps the lowest value of each limit across all contacts, the base included. The first slot
   * takes the payment-slip limit, the second the bonifici/trasferimenti limit, the third the
   * ricariche limit and the fourth the tax limit. Example for one limit over "500", none and
   * "200": 500, then 500, then 200.
   */
  private Certificato mergeCertificati(List<Contatto> contattoList) {
    Integer ricarichePagamenti = null;
    Integer ricaricheTelefoniche = null;
    Integer ricaricheTrasferimenti = null;
    Integer ricaricheTasse = null;

    for(Contatto contatto : contattoList) {
      // On the first pass the accumulator is null, which String.valueOf turns into the text
      // "null". The contact's value then stands alone as long as StringUtils.isNumeric rejects
      // that text.
      ricarichePagamenti = minLimit(String.valueOf(ricarichePagamenti), contatto.getCertificato() != null ? contatto.getCertificato().getLimiteBollettiniPagamenti() : null);
      ricaricheTelefoniche = minLimit(String.valueOf(ricaricheTelefoniche), contatto.getCertificato() != null ? contatto.getCertificato().getLimiteBonificiTrasferimenti() : null);
      ricaricheTrasferimenti = minLimit(String.valueOf(ricaricheTrasferimenti), contatto.getCertificato() != null ? contatto.getCertificato().getLimiteRicariche() : null);
      ricaricheTasse = minLimit(String.valueOf(ricaricheTasse), contatto.getCertificato() != null ? contatto.getCertificato().getLimiteTasse() : null);
    }

    return new Certificato(ricarichePagamenti, ricaricheTelefoniche, ricaricheTrasferimenti, ricaricheTasse);
  }

  /**
   * Returns the smaller of two numeric strings, or the one that is numeric, or null when neither
   * is. Example: ("300", "200") gives 200, ("null", "150") gives 150. Numeric text must fit in an
   * int, because Integer.parseInt throws otherwise.
   */
  private Integer minLimit(String first, String second) {
    Integer limit = null;
    if (!StringUtils.isNumeric(first) && !StringUtils.isNumeric(second)) {
      limit = null;
    } else if (!StringUtils.isNumeric(first)) {
      limit = Integer.parseInt(second);

    } else if (!StringUtils.isNumeric(second)) {
      limit = Integer.parseInt(first);

    } else {
      limit = Math.min(Integer.parseInt(first), Integer.parseInt(second));
    }
    return limit;
  }

  /**
   * Null entries are skipped. buildUnionMessage compares the result with the list size, so a list
   * with a null entry never counts as fully flagged.
   */
  private int countConCoccarda(List<Contatto> selectedItems) {
    int count = 0;
    for (int i = 0; i < selectedItems.size(); i++) {
      if ((selectedItems.get(i) != null) && (selectedItems.get(i).isConCoccarda())) {
        count++;
      }
    }
    return count;
  }


  /**
   * Used only when every selected contact is local. OK merges the list entries directly, with no
   * details fetch. Cancel hides the loading state.
   */
  private void showMergeDialog(String confirmationMessage, final List<Contatto> contattoToMerge) {
    DialogUtils.showTwoButtonDialog(((FragmentActivity) getActivity()).getSupportFragmentManager(), "", confirmationMessage,
            getActivity().getString(android.R.string.ok), getActivity().getString(android.R.string.cancel),
            new GenericDialogFragment.OnDialogActionClickListener() {

              @Override
              public void onActionClick(View v) {
                performUnioneMerge(contattoToMerge, getActivity());
              }
            },

            new GenericDialogFragment.OnDialogActionClickListener() {

              @Override
              public void onActionClick(View v) {
                rubricaView.hideRubricaLoading();
              }
            });
  }


  @SuppressWarnings("unused")
  public void onEventMainThread(ResponseGetComuni responseGetComuni) {
    if ((responseGetComuni != null) && (responseGetComuni.getPayload() != null) && (responseGetComuni.getPayload().getListaComuni() != null)) {
      // For each queued mapper, the first comune whose code equals the mapper's is printed with
      // its CAP. The mapper is removed, and i is stepped back so the next mapper, shifted into
      // slot i, is not skipped. Example: [m0, m1] with m0 matching leaves [m1], which is checked
      // at i=0.
      for (int i = 0; i < descriptionMappers.size(); i++) {
        for (int j = 0; j < responseGetComuni.getPayload().getListaComuni().size(); j++) {
          String codiceComune = responseGetComuni.getPayload().getListaComuni().get(j).getCodice();
          String descComune = responseGetComuni.getPayload().getListaComuni().get(j).getDenominazione();
          if (descriptionMappers.get(i).getCodiceComune().equals(codiceComune)) {
            descriptionMappers.get(i).getAutocompleteView()
                    .printDescComune(descComune, codiceComune, responseGetComuni.getPayload().getListaComuni().get(j).getCap());
            descriptionMappers.remove(i--);
            break;
          }
        }
      }
    }
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(ResponseGetProvinces responseGetProvinces) {
    if ((responseGetProvinces != null) && (responseGetProvinces.getPayload() != null)) {
      // Same removal pattern as the comuni handler, matching on province code.
      for (int i = 0; i < descriptionMappers.size(); i++) {
        for (int j = 0; j < responseGetProvinces.getPayload().getListaProvince().size(); j++) {
          String descProv = responseGetProvinces.getPayload().getListaProvince().get(j).getDenominazione();
          String codiceProv = responseGetProvinces.getPayload().getListaProvince().get(j).getCodice();
          if (descriptionMappers.get(i).getCodiceProvincia().equals(codiceProv)) {
            descriptionMappers.get(i).getAutocompleteView().printDescProvincia(descProv, codiceProv);
            descriptionMappers.remove(i--);
            break;
          }
        }
      }
    }
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(ResponseListaAziendeNetwork responseListaAziendeNetwork) {
    if (responseListaAziendeNetwork != null && responseListaAziendeNetwork.getPayload() != null && responseListaAziendeNetwork.getPayload().getListaAziende() != null) {
      // The company name matches without regard to case, and its full name is printed as soon as
      // it matches. The subscription type matches when the mapper's type in upper case equals the
      // type name with spaces removed, in upper case, for example "ab" and "A B". The first full
      // match removes its mapper and ends the whole handler, so one response resolves at most one
      // mapper.
      boolean breakTwoFor = false;
      for (int i = 0; i < descriptionMappers.size(); i++) {
        for (int j = 0; j < responseListaAziendeNetwork.getPayload().getListaAziende().size(); j++) {
          String nomeAzienda = responseListaAziendeNetwork.getPayload().getListaAziende().get(j).getNome();
          if (descriptionMappers.get(i).getNomeAzienda().toLowerCase().equals(nomeAzienda.toLowerCase())) {
            String descAz = responseListaAziendeNetwork.getPayload().getListaAziende().get(j).getNomeCompleto();
            descriptionMappers.get(i).getAutocompleteView().printDescrizione(descAz);
            if (responseListaAziendeNetwork.getPayload().getListaAziende().get(j).getListaTipiAbbonamento() != null) {
              for (int k = 0; k < responseListaAziendeNetwork.getPayload().getListaAziende().get(j).getListaTipiAbbonamento().size(); k++) {
                String tipoAb = responseListaAziendeNetwork.getPayload().getListaAziende().get(j).getListaTipiAbbonamento().get(k).getNome();
                if (descriptionMappers.get(i).getTipoAbbonamento().toUpperCase().equals(tipoAb.replace(" ", "").toUpperCase())) {
                  descriptionMappers.get(i).getAutocompleteView()
                          .printDescTransport(descAz, nomeAzienda, tipoAb, tipoAb.replace(" ", "").toUpperCase());
                  descriptionMappers.remove(i);
                  breakTwoFor = true;
                  break;
                }
              }
            }
          }
          if (breakTwoFor)
            break;

        }
        if (breakTwoFor)
          break;

      }
    }
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(ResponseAggiungiContattoSimulNetwork payload) {

    RequestAggiungiContattoNetwork requestAggiungiContattoNetwork = new RequestAggiungiContattoNetwork();
    RequestAggiungiContattoPayload requestAggiungiContattoPayload = new RequestAggiungiContattoPayload();

    ContattoForNetwork contattoForNetwork = contattoToImport.newInstanceContattoForNetwork(getActivity());
    contattoForNetwork.setIdContatto(null);
    contattoForNetwork.setIdContattoTitolare(null);

    requestAggiungiContattoPayload.setContatto(contattoForNetwork);
    requestAggiungiContattoNetwork.setPayload(requestAggiungiContattoPayload);

    repository.aggiungiContatto(getActivity(), requestAggiungiContattoNetwork);
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(ResponseAggiungiContattoExeNetwork payload) {
    if (payload != null && payload.getPayload() != null) {
      if (operationType.equals("unisci")) {
        LogUtils.info("RubricaPresenter", "UNIONE: idContatto unificato: " + payload.getPayload().getIdContatto());
      } else {
        LogUtils.info("RubricaPresenter", "IMPORT: idContatto importato: " + payload.getPayload().getIdContatto());
      }
      RubricaUtils.clearCache();
    }
    if (rubricaView != null) {
      rubricaView.hideRubricaLoading();
    }
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(ResponseAggiungiTuttiContattiExeNetwork payload) {
    rubricaView.showEmptyView();
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(ResponseGetInstitutions responseGetInstitutions) {
    if (responseGetInstitutions != null && responseGetInstitutions.getPayload() != null && responseGetInstitutions.getPayload().getListaEnti() != null) {
      // Works like the company handler. The contract code is compared without case, the printed
      // text comes from RubricaUtils.getRegionNameFromCode, and a vehicle code match prints both
      // labels. The first full match removes its mapper and stops, so at most one mapper is
      // resolved per response.
      boolean breakTwoFor = false;
      for (int i = 0; i < descriptionMappers.size(); i++) {
        for (int j = 0; j < responseGetInstitutions.getPayload().getListaEnti().size(); j++) {
          String codiceConttratto = responseGetInstitutions.getPayload().getListaEnti().get(j).getCodiceContratto();
          if (descriptionMappers.get(i).getCodiceContratto2().toLowerCase().equals(codiceConttratto.toLowerCase())) {
            String descContratto = RubricaUtils.getRegionNameFromCode(responseGetInstitutions.getPayload().getListaEnti().get(j).getCodiceContratto());
            descriptionMappers.get(i).getAutocompleteView().printDescrizione(descContratto);
            if (responseGetInstitutions.getPayload().getListaEnti().get(j).getListaTipiVeicolo() != null) {
              for (int k = 0; k < responseGetInstitutions.getPayload().getListaEnti().get(j).getListaTipiVeicolo().size(); k++) {
                String descVeicolo = RubricaUtils.getVehicleTypeFromCode(responseGetInstitutions.getPayload().getListaEnti().get(j).getListaTipiVeicolo().get(k).getCodice());
                String codiceVeicolo = responseGetInstitutions.getPayload().getListaEnti().get(j).getListaTipiVeicolo().get(k).getCodice();
                if (descriptionMappers.get(i).getCodiceTipoVeicolo().toLowerCase().equals(codiceVeicolo.toLowerCase())) {
                  descriptionMappers.get(i).getAutocompleteView().printDescrizioneTwoLabel(descContratto, descVeicolo);
                  descriptionMappers.remove(i);
                  breakTwoFor = true;
                  break;
                }
              }
            }
          }
          if (breakTwoFor)
            break;

        }
        if (breakTwoFor)
          break;

      }
    }
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(ResponseGetCountries responseGetCountries) {
    if ((responseGetCountries != null) && (responseGetCountries.getPayload() != null)) {
      // A mapper resolves when its stored value equals a country's code or the country's
      // description. In the second case the description is passed as both arguments, so a mapper
      // that already holds a description is still printed and removed.
      for (int i = 0; i < descriptionMappers.size(); i++) {
        for (int j = 0; j < responseGetCountries.getPayload().size(); j++) {
          String descCountry = responseGetCountries.getPayload().get(j).getDenominazione();
          String codiceCountry = responseGetCountries.getPayload().get(j).getCodice();
          LogUtils.debug("RubricaPresenter", "codiceCountry = " + codiceCountry + ", descriptionTextViewMappers.get(" + i + ").getCodiceNazione() = " + descriptionMappers.get(i).getCodiceNazione2());
          if (descriptionMappers.get(i).getCodiceNazione2().equals(codiceCountry)) {
            descriptionMappers.get(i).getAutocompleteView().printDescPaese(descCountry, codiceCountry);
            descriptionMappers.remove(i--);
            break;
          } else if (descriptionMappers.get(i).getCodiceNazione2().equals(descCountry)) {
            descriptionMappers.get(i).getAutocompleteView().printDescPaese(descCountry, descCountry);
            descriptionMappers.remove(i--);
            break;
          }
        }
      }
    }
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(ResponseGetListaOperatoriNetwork responseGetListaOperatoriNetwork) {
    if ((responseGetListaOperatoriNetwork != null) && (responseGetListaOperatoriNetwork.getPayload() != null)) {
      // Matches each queued mapper's operator code against the company code of each listed
      // operator. The first match prints, removes the mapper and steps i back as the comuni
      // handler does.
      for (int i = 0; i < descriptionMappers.size(); i++) {
        for (int j = 0; j < responseGetListaOperatoriNetwork.getPayload().size(); j++) {
          String descCountry = responseGetListaOperatoriNetwork.getPayload().get(j).getDescrizione();
          String codiceCountry = responseGetListaOperatoriNetwork.getPayload().get(j).getCodiceAzienda();
          if (descriptionMappers.get(i).getCodiceOperatore().equals(codiceCountry)) {
            descriptionMappers.get(i).getAutocompleteView().printDescOperatore(descCountry, codiceCountry);
            descriptionMappers.remove(i--);
            break;
          }
        }
      }
    }
  }

  /**
   * Code 1 hides the add button on the list screen, or shows retry on the details screen. Code 0
   * dismisses the list dialog, or ends loading on the details screen. The list view takes
   * precedence when both exist, and any other code is ignored.
   */
  public void onEventMainThread(ErrorType errorType) {
    if (errorType != null) {
      if (errorType.getErrorCode() == 1) {
        if (rubricaView != null) {
          rubricaView.hideAddButton();
        } else if (detailsView != null) {
          detailsView.showRetry();
        }
      } else if (errorType.getErrorCode() == 0) {
        if (rubricaView != null) {
          rubricaView.dismissRubricaDialog();
        } else if (detailsView != null) {
          detailsView.setLoading(false);
        }
      }
    }
  }

}
