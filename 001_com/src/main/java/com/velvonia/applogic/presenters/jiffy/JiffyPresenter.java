/*
 * Drives the Jiffy screen by sending repository requests and handling the answers through
 * anonymous event-bus listeners, which unregister themselves once their answer arrives. The
 * network address book and the device address book load independently, and whichever arrives
 * second triggers mergeAddress, which builds one alphabetically placed contact list. The merge,
 * the favourites and the payment history each raise their own flag. checkAllFlags acts only when
 * all three flags are set: it enriches the merged contacts with Jiffy data, hands the lists to the
 * activity, starts the Jiffy contact check and clears the flags. Many steps cast the view to
 * JiffyActivity, so the attached view must be one.
 */
package com.velvonia.applogic.presenters.jiffy;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.jiffy.JiffyContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.JiffyContactSplitManager;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Contatto;
import com.velvonia.model.Repository;
import com.velvonia.model.RicaricaCellulare;
import com.velvonia.model.networking.services.cercaFotoContatto.ErrorCercaFotoContatto;
import com.velvonia.model.networking.services.cercaFotoContatto.ResponseCercaFotoContattoNetwork;
import com.velvonia.model.networking.services.checkContattiJiffy.ErrorCheckContattiJiffyForBackground;
import com.velvonia.model.networking.services.checkContattiJiffy.ErrorCheckContattiJiffyProfile;
import com.velvonia.model.networking.services.checkContattiJiffy.NumeroJiffy;
import com.velvonia.model.networking.services.checkContattiJiffy.ResponseCheckContattiJiffyNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.ErrorCheckJiffyProfile;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfileNetwork;
import com.velvonia.model.networking.services.contentcriptato.ContentCriptato;
import com.velvonia.model.networking.services.getPreferitiJiffy.ErrorGetPreferitiJiffy;
import com.velvonia.model.networking.services.getPreferitiJiffy.ResponseGetPreferitiJiffyNetwork;
import com.velvonia.model.networking.services.getRubrica.ErrorGetRubricaNet;
import com.velvonia.model.networking.services.getRubrica.RequestGetRubricaNetwork;
import com.velvonia.model.networking.services.getRubrica.ResponseGetRubricaNetwork;
import com.velvonia.model.networking.services.getRubrica.ResponseGetRubricaNetworkPayloadElement;
import com.velvonia.model.networking.services.getRubrica.RubricaUtilityWrapper;
import com.velvonia.model.networking.services.masterpass.deletePendingProcess.request.RequestDeletePendingProcess;
import com.velvonia.model.networking.services.masterpass.deletePendingProcess.request.RequestDeletePendingProcessPayload;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.Payment;
import com.velvonia.model.networking.services.recuperaStatoUtente.ErrorRecuperaStatoUtente;
import com.velvonia.model.networking.services.recuperaStatoUtente.ResponseRecuperaStatoUtenteNetwork;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.views.utils.JiffyUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Presenter class to handle actions for the Jiffy activity.
 */
public class JiffyPresenter extends BasePresenter implements JiffyContracts.ActionsListener {

    private static boolean debugLogEnabled = false;

    /**
     * Latest network address-book payload, read by mergeAddress; it is overwritten on every
     * network answer, even with null.
     */
    ArrayList<ResponseGetRubricaNetworkPayloadElement> rubricaElements;

    /**
     * The attached view, kept as the contract type; it is set only in attachView, so calls made
     * before then find it null.
     */
    private JiffyContracts.View jiffyView;

    /**
     * Read in startCheckContattiJiffy and then passed on to the contact-check request built in
     * getContattiJiffy.
     */
    private String currentUser;

    /**
     * Set by the network address-book answer and cleared by mergeAddress once the merge passes its
     * view check, so each merge needs a fresh pair of loads.
     */
    private boolean rubricaEsternaReady;

    /**
     * Counterpart of rubricaEsternaReady for the device address book, set by
     * onRubricaInternaReceived.
     */
    private boolean rubricaInternaReady;

    /**
     * Device contacts as last received; it is null when startJiffy skipped reading the device.
     */
    private ArrayList<Contatto> contactListDevice;

    /**
     * Result of the last completed merge, with repeated first numbers removed; getContattiJiffy
     * and checkAllFlags iterate it, so it must be set before they run.
     */
    private ArrayList<Contatto> contattiMerge;

    /**
     * Favourites parsed from the service; each non-null entry is marked as Jiffy and as favourite
     * when it arrives.
     */
    private ArrayList<Contatto> preferitiJiffy;

    /**
     * Payment list copied from the payment-history answer; checkAllFlags matches merged contacts
     * against each payment's contact.
     */
    private ArrayList<Payment> operazioniJiffy;

    /**
     * Users copied from the payment-history answer and matched on phone number in checkAllFlags.
     */
    private ArrayList<Contatto> utentiJiffy;

    private OTPManager otpManager;

    /**
     * One of three completion flags: checkAllFlags acts only when all three are true, then clears
     * them.
     */
    private boolean flagMerge = false;

    private boolean flagPreferiti = false;

    private boolean flagOperazioni = false;

    /**
     * Attach the view.
     *
     * @param view the view to be attached
     */
    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        // The cast throws ClassCastException unless the view implements JiffyContracts.View.
        jiffyView = (JiffyContracts.View) view;
    }

    /**
     * @see JiffyContracts.ActionsListener#loadAddressBook(Context, RequestGetRubricaNetwork)
     */
    @Override
    public void loadAddressBook(Context context, RequestGetRubricaNetwork request) {
        LogUtils.logInfo("JiffyPresenter", "getRubricaEsterna");

        // register for the network response
        registerRubricaEsternaListener();

        // The request is sent only after the listener is on the bus, so the answer cannot arrive
        // before anything listens for it.
        Repository.getInstance().getRubrica(context, request);
    }

    /**
     * internal network listener for the loadAddressBook(Context, RequestGetRubricaNetwork) method
     */
    private void registerRubricaEsternaListener() {
        // Handles one network address-book answer or error, removing itself from eventBus as soon
        // as either arrives, so each new load must register again.
        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseGetRubricaNetwork response) {
                eventBus.unregister(this);

                // Marked ready even when the payload is null, so the merge can still run with
                // device contacts only.
                rubricaEsternaReady = true;

                rubricaElements = response.getPayload();
                if (rubricaElements != null) {

                    LogUtils.logInfo("RUBRICA", "scaricati " + rubricaElements.size() + " contatti da network");

                    //se la view non è stata distrutta vado avanti
                    if (!isDestroyed() && isResumed()) {
                        // If getPersonalContact yields null, or an entry without an id, the call
                        // below throws. The catch logs it and the merge check further down still
                        // runs.
                        ResponseGetRubricaNetworkPayloadElement me = new RubricaUtilityWrapper(response).getPersonalContact();
                        try {
                            cercaFotoContatto(me.getIdContatto().toString());
                        } catch (Exception e) {
                            LogUtils.logThrowable(e);
                        }
                    }
                }
                // Whichever address book arrives second triggers the merge. For example, if the
                // network answer comes first it sets only its own flag, and the later device
                // answer then finds both flags true.
                if (rubricaEsternaReady && rubricaInternaReady) {
                    //entrambe le rubriche sono pronte: eseguo il merge
                    mergeAddress();
                }
            }

            public void onEventMainThread(ErrorGetRubricaNet errorGetRubricaNet) {
                eventBus.unregister(this);

                //notify the view
                jiffyView.showNetworkError(errorGetRubricaNet);
            }
        };
    }

    /**
     * @see JiffyContracts.ActionsListener#refreshSettings(Context)
     */
    @Override
    public void refreshSettings(final Context context) {
        LogUtils.logInfo("JiffyPresenter", "getRubricaInterna");

        // register for response from the local repository
        registerRubricaInternaListener();

        // The device contacts are read on a background thread. The listener registered just above
        // waits for the resulting ArrayList<Contatto> event.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                return loadRubricaInterna(arg0);
            }

            /**
             * load the local contacts
             */
            protected String loadRubricaInterna(String... arg0) {
                Repository.getInstance().getRubrica(context);
                // No onPostExecute is defined, so this return value is never used.
                return null;
            }
        }.execute();
    }

    /**
     * Internal listener class for the refreshSettings(Context) method
     */
    private void registerRubricaInternaListener() {
        new BusNetworkListener(this, eventBus) {
            // Takes the first ArrayList<Contatto> event after registration and then removes
            // itself.
            public void onEventMainThread(ArrayList<Contatto> contacts) {
                eventBus.unregister(this);

                onRubricaInternaReceived(contacts);
            }
        };
    }

    /**
     * @see JiffyContracts.ActionsListener#startJiffy(Context)
     */
    @Override
    public void startJiffy(Context context) {
        LogUtils.logInfo("JiffyPresenter", "skipCallRubricaInterna");

        // Passing null marks the device address book as ready with no contacts, so the merge
        // proceeds from the network address book alone.
        onRubricaInternaReceived(null);
    }

    /**
     * @param list a list of local contacts
     */
    private void onRubricaInternaReceived(ArrayList<Contatto> list) {

        LogUtils.logInfo("JiffyPresenter",
                String.format("Rubrica Interna received with a %s contacts list", list == null || list.isEmpty() ? "empty" : "not empty"));

        // The flag is set before the check below, so the merge runs here if the network address
        // book has already arrived.
        rubricaInternaReady = true;

        contactListDevice = list;
        if (rubricaEsternaReady && rubricaInternaReady) {
            //entrambe le rubriche sono pronte: eseguo il merge
            mergeAddress();
        }
    }

    /**
     * Requests the photo of the given contact.
     *
     * @param id the contact id
     */
    public void cercaFotoContatto(String id) {
        LogUtils.logWarning("JiffyPresenter", "cerca foto contatto");

        // The tag lets this request be told apart on the shared bus: id "42" at millisecond 1000
        // gives "421000". It is never empty, because the millisecond count is always appended.
        String tag = id + System.currentTimeMillis();

        // register for the network response
        registerCercaFotoListener(tag);

        jiffyView.showError(id);
        // The view's context is used here, so a view must be attached.
        Repository.getInstance().cercaFotoContattoTag(jiffyView.getContext(), id, tag);
    }

    /**
     * Internal listener class for the cercaFotoContatto(String) method
     *
     * @param tag the network request tag
     */
    private void registerCercaFotoListener(final String tag) {
        LogUtils.logInfo("JiffyPresenter", "Start request " + tag);
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseCercaFotoContattoNetwork response) {
                LogUtils.logInfo("JiffyPresenter", "Received a CercaFotoContatto response");
                // Every listener for this event type sees every photo answer. Only the one whose
                // tag matches unregisters, so concurrent photo requests each keep waiting for
                // their own reply; an empty tag would accept any reply.
                if (TextUtils.isEmpty(tag) || tag.equals(response.getTag())) {
                    LogUtils.logInfo("JiffyPresenter", "Processing request " + tag);
                    eventBus.unregister(this);
                    try {
                        LogUtils.logWarning("JiffyPresenter", "ritorna foto contatto");
                        // The only effect is a log line when the photo is missing; a received
                        // photo is not passed on from here.
                        if (jiffyView != null
                                && (response == null || response.getPayload() == null || response.getPayload().getFoto() == null)) {
                            LogUtils.logInfo("JiffyPresenter", "download foto contatto failed, foto is null!");
                        }
                    } catch (Exception e) {
                        LogUtils.logThrowable(e);
                    }
                }
            }

            public void onEventMainThread(ErrorCercaFotoContatto error) {
                LogUtils.logInfo("JiffyPresenter", "Received a CercaFotoContatto error");
                // Same tag filter as the success path; a matching error only unregisters the
                // listener.
                if (TextUtils.isEmpty(tag) || tag.equals(error.getTag())) {
                    LogUtils.logInfo("JiffyPresenter", "Processing request " + tag);
                    eventBus.unregister(this);
                }
            }
        };
    }

    /**
     * @see JiffyContracts.ActionsListener#checkJiffyProfile(Context)
     */
    @Override
    public void checkJiffyProfile(Context context) {
        LogUtils.logInfo("JiffyPresenter", "hasJiffy");

        // The listener is registered before the request is sent, as in loadAddressBook.
        registerCheckJiffyProfileListener();
        Repository.getInstance().checkJiffyProfile(context);
    }

    /**
     * Internal listener for the checkJiffyProfile(Context) method
     */
    private void registerCheckJiffyProfileListener() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseCheckJiffyProfileNetwork response) {
                eventBus.unregister(this);

                // Limits are saved only when present. The residual amounts are then saved
                // alongside them exactly as returned, even if null.
                if (response != null
                        && response.getPayload() != null
                        && response.getPayload().getLimitiPrelogin() != null) {
                    Repository.getInstance().saveLimitiPrelogin(jiffyView.getContext(), response.getPayload().getLimitiPrelogin());
                    Repository.getInstance().saveResiduiPrelogin(jiffyView.getContext(), response.getPayload().getResiduiPrelogin());
                }
                try {
                    // The exit-code check ignores case, so "ok" passes as well; a null response or
                    // exit code falls through to the empty state.
                    if (response != null
                            && response.getExitCode() != null
                            && response.getExitCode().equalsIgnoreCase("OK")) {

                        // The OTP check is read before refreshJiffyStatus, which closes any OTP
                        // manager already created.
                        boolean isOtpValid = isOtpValid();
                        refreshJiffyStatus();
                        // The profile check is shown only when the activity reports its first
                        // time; on other OK answers nothing further is shown.
                        if (((JiffyActivity) jiffyView).isFirstTime())
                            jiffyView.showProfileCheck(response.getPayload(), isOtpValid);

                    } else {
                        jiffyView.showEmptyState();
                    }
                } catch (Exception e) {
                    // A failing cast to JiffyActivity, or an error raised by the view, lands here
                    // and is only logged.
                    LogUtils.logThrowable(e);
                }
            }

            public void onEventMainThread(ErrorCheckJiffyProfile error) {
                eventBus.unregister(this);

                jiffyView.showNetworkError(error);
            }
        };
    }

    /**
     * @see JiffyContracts.ActionsListener#loadPaymentHistory(Context, long)
     */
    @Override
    public void loadPaymentHistory(Context context, long timeSession) {
        LogUtils.logInfo("JiffyPresenter", "recuperaStatoUtente");

        registerRecuperaStatoListener();
        Repository.getInstance().recuperaStatoUtente(context, timeSession);
    }

    /**
     * Listener for the payment history; its success path sets flagOperazioni and feeds
     * checkAllFlags.
     */
    private void registerRecuperaStatoListener() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseRecuperaStatoUtenteNetwork response) {
                eventBus.unregister(this);
                try {
                    if (response != null
                            && response.getExitCode() != null
                            && response.getExitCode().equalsIgnoreCase("OK")
                            && response.getPayload() != null) {
                        // timeSession stays 0 unless the payload carries a positive value; both -5
                        // and 0 end up as 0.
                        long timeSession = 0;
                        if (response.getPayload() != null
                                && response.getPayload().getTimeSession() > 0) {
                            timeSession = response.getPayload().getTimeSession();
                        }
                        // The payments are shown before being stored, so the view updates even if
                        // the copies below throw.
                        jiffyView.showPayments(response.getPayload().getLPagamenti(), timeSession);
                        //lista di operazioni per le ricariche
                        operazioniJiffy = new ArrayList<>(response.getPayload().getLPagamenti());
                        utentiJiffy = new ArrayList<>(response.getPayload().getUtenti());
                    }
                    // Set for every answer that reaches this point, OK or not, so checkAllFlags
                    // may run with operazioniJiffy and utentiJiffy still holding earlier values or
                    // null.
                    flagOperazioni = true;
                    checkAllFlags();
                } catch (Exception e) {
                    LogUtils.logThrowable(e);
                }
            }

            public void onEventMainThread(ErrorRecuperaStatoUtente error) {
                eventBus.unregister(this);
                // The error path shows the empty state and leaves flagOperazioni unset.
                jiffyView.showEmptyState();
            }
        };
    }

    @Override
    public void loadPayments(Context context, long timeSession) {
        LogUtils.logInfo("JiffyPresenter", "getPreferitiJiffy");

        registerPreferitiListener();
        Repository.getInstance().getPreferitiJiffy(context, timeSession);
    }

    /**
     * Listener for the Jiffy favourites; its success path stores preferitiJiffy, sets
     * flagPreferiti and calls checkAllFlags.
     */
    private void registerPreferitiListener() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseGetPreferitiJiffyNetwork response) {
                eventBus.unregister(this);
                try {
                    if (response != null
                            && response.getExitCode() != null
                            && response.getExitCode().equalsIgnoreCase("OK")
                            && response.getPayload() != null) {
                        // Same rule as the payment history: 0 unless the payload gives a positive
                        // session time.
                        long timeSession = 0;
                        if (response.getPayload() != null
                                && response.getPayload().getTimeSession() > 0) {
                            timeSession = response.getPayload().getTimeSession();
                        }
                        preferitiJiffy = JiffyUtils.parseUtenti(response.getPayload().getUtenti());

                        // Null entries are skipped by this marking loop, but they are still passed
                        // to showContacts.
                        if (preferitiJiffy != null && !preferitiJiffy.isEmpty())
                            for (Contatto contatto : preferitiJiffy) {
                                if (contatto != null) {
                                    contatto.setHasJiffy(true);
                                    contatto.setIsPreferitoJiffy(true);
                                }
                            }
                        jiffyView.showContacts(preferitiJiffy, timeSession);
                    }
                    // As in the history handler, the flag is set even for a non-OK answer.
                    flagPreferiti = true;
                    checkAllFlags();
                } catch (Exception e) {
                    LogUtils.logThrowable(e);
                }
            }

            public void onEventMainThread(ErrorGetPreferitiJiffy error) {
                eventBus.unregister(this);

                // The error path leaves flagPreferiti unset.
                jiffyView.showNetworkError(error);
            }
        };
    }


    /**
     * Gathers every number of the merged contacts and asks the service which ones belong to Jiffy
     * users. contattiMerge must already be set; a null list throws here, and
     * startCheckContattiJiffy catches it.
     */
    public void getContattiJiffy(final long timeSession) {
        LogUtils.logInfo("JiffyPresenter", "getContattiJiffy");

        // A set, so numbers that normalize to the same string are sent only once, even when
        // several contacts share them.
        HashSet<String> numeri = new HashSet<String>();
        for (Contatto c : contattiMerge) {
            if (c != null) {
                if (c.getNumeriTelefono() != null) {
                    for (String s : c.getNumeriTelefono()) {
                        numeri.add(RubricaUtils.normalizePhoneNumber(s));
                    }

                    // Recharge numbers are added only for contacts that are not internal. They are
                    // also added only when the contact has a phone-number list, because this check
                    // sits inside that one.
                    if (c.getRicaricaCellulare() != null && !c.isInterno()) {
                        for (RicaricaCellulare ricaricaCellulare : c.getRicaricaCellulare()) {
                            numeri.add(RubricaUtils.normalizePhoneNumber(ricaricaCellulare.getCellulare()));
                        }
                    }
                }
            }
        }
        final ArrayList<NumeroJiffy> contattiJiffy = new ArrayList<>();
        for (String n : numeri) {
            contattiJiffy.add(new NumeroJiffy(n));
        }

        // Only onSuccess acts on the view, by clearing the form and adding the Jiffy tab; the
        // error and empty-result callbacks only log.
        new JiffyContactSplitManager(eventBus, new JiffyContactSplitManager.CheckContattiJiffyCallback() {
            @Override
            public void onSuccess(ResponseCheckContattiJiffyNetwork response) {
                LogUtils.logInfo("JiffyPresenter", "onCallFinished");
                jiffyView.clearForm();
                ((JiffyActivity) jiffyView).addJiffyTabFragment();
            }

            @Override
            public void onBackgroundError(ErrorCheckContattiJiffyForBackground error) {
                LogUtils.logInfo("JiffyPresenter", "onErrorCheckContattiJiffyForBackground");
            }

            @Override
            public void onProfileError(ErrorCheckContattiJiffyProfile error) {
                LogUtils.logInfo("JiffyPresenter", "onErrorCheckContattiJiffyProfile");
            }

            @Override
            public void onEmptyResult() {
                LogUtils.logInfo("JiffyPresenter", "onGenericError");
            }
        }).executeCheckContattiJiffyRequest(contattiJiffy, this, currentUser, jiffyView.getContext(), timeSession, false);
    }

    public void startCheckContattiJiffy(long timeSession) {
        LogUtils.logInfo("JiffyPresenter", "startCheckContattiJiffy");

        try {
            // The value read here is taken as the current user and compared with the user stored
            // in the check-rubrica file.
            currentUser = Repository.getInstance().readFourteenthStoredValue(jiffyView.getContext());
            if (currentUser != null) {
                ContentCriptato checkRubrica = JiffyUtils.readCheckRubricaFile(jiffyView.getContext());
                jiffyView.showProgress();

                // When the file exists and names the same user, the contact check is skipped and
                // the tab is added at once. A missing file, or a file naming another user,
                // triggers a fresh check.
                if (checkRubrica != null
                        && checkRubrica.getUtente() != null
                        && checkRubrica.getUtente().equals(currentUser)) {
                    //il file c'è: non faccio nulla e vado avanti
                    jiffyView.showWarning(currentUser);
                    ((JiffyActivity) jiffyView).addJiffyTabFragment();
                } else {
                    //altrimenti ricontrollo i contatti jiffy
                    jiffyView.showConfirmation();
                    getContattiJiffy(timeSession);
                }
            } else {
                //non c'è l'utente
                ((JiffyActivity) jiffyView).addJiffyTabFragment();
            }

        } catch (Exception e) {
            // Any failure, including a null contattiMerge inside getContattiJiffy, still adds the
            // Jiffy tab.
            LogUtils.logThrowable(e);
            ((JiffyActivity) jiffyView).addJiffyTabFragment();
        }
    }

    /**
     * Merges the device address book with the one downloaded from the network.
     */
    private void mergeAddress() {
        LogUtils.logInfo("JiffyPresenter", "mergeAddress");

        // Built locally and published into contattiMerge only after both steps and the
        // deduplication finish; on an exception contattiMerge keeps its previous value.
        ArrayList<Contatto> mergeList = new ArrayList<Contatto>();

        try {
            //se la view è stata distrutta non faccio nulla
            if (jiffyView == null) {
                LogUtils.logInfo("JiffyPresenter", "view is NULL: exit method");
                // Returning here also skips clearing the ready flags and the call to
                // checkAllFlags.
                return;
            }

            //STEP 0 carico la rubrica interna esistente in questo momento
            if (contactListDevice != null && contactListDevice.size() > 0) {
                LogUtils.logInfo("JiffyPresenter", "add contactListDevice to contattiMerge");
                // Sorted in place by Contatto's natural order before copying, so step 2 inserts
                // into an ordered list.
                Collections.sort(contactListDevice);
                mergeList.addAll(contactListDevice);
            }


            //STEP 1: rimuovo dai contatti interni i numeri presenti nei contatti esterni
            if (rubricaElements != null && rubricaElements.size() > 0) {
                LogUtils.logInfo("JiffyPresenter", "MERGE STEP 1");

                // Step 1 sees only device contacts, because no external contact is in mergeList
                // yet. For example, device contact Anna with ["333","444"] and external Mario with
                // ["333"] leave ["444"] in the list returned by Anna's getNumeriTelefono.
                for (int extContactIndex = 0; extContactIndex < rubricaElements.size(); extContactIndex++) {
                    ResponseGetRubricaNetworkPayloadElement contattoEsterno = rubricaElements.get(extContactIndex);
                    Contatto currentExternalContact = Contatto.newInstance(contattoEsterno);
                    for (int internContactIndex = 0; internContactIndex < mergeList.size(); internContactIndex++) {
                        Contatto internalContact = mergeList.get(internContactIndex);
                        List<String> phoneNumbers = internalContact.getNumeriTelefono();
                        for (String externalPhoneNumber : currentExternalContact.getNumeriTelefono()) {
                            // remove(Object) drops only the first equal entry, so a number listed
                            // twice keeps one copy.
                            if (phoneNumbers.contains(externalPhoneNumber)) {
                                phoneNumbers.remove(externalPhoneNumber);
                            }
                        }
                    }
                }
            }

            //STEP 2: inserire in ordine i contatti esterni
            if (rubricaElements != null && rubricaElements.size() > 0) {
                LogUtils.logInfo("JiffyPresenter", "MERGE STEP 2");
                for (int indexRicambio = 0; indexRicambio < rubricaElements.size(); indexRicambio++) {
                    ResponseGetRubricaNetworkPayloadElement result = rubricaElements.get(indexRicambio);
                    // The bound is inclusive so the index can reach size, which appends the
                    // contact when no larger key exists.
                    for (int indexContatto = 0; indexContatto <= mergeList.size(); indexContatto++) {
                        if (indexContatto == mergeList.size()) {
                            //nessun contatto maggiore trovato: il contatto esterno va in fondo
                            mergeList.add(Contatto.newInstance(result));
                            break;
                        }
                        Contatto contattoLista = mergeList.get(indexContatto);

                        // Sort key is surname then name, joined with no separator, for a person
                        // and the company name for a company, with null parts read as empty.
                        String stringDiMerda = !RubricaUtils.isCompany(contattoLista) //se non è un'azienda
                                ? ((contattoLista.getCognome() != null ? contattoLista.getCognome() : "") + "" + (contattoLista.getNome() != null ? contattoLista.getNome() : ""))   //uso COGNOMENOME
                                : (contattoLista.getRagioneSociale() != null ? contattoLista.getRagioneSociale() : ""); //altrimenti uso la ragione sociale
                        //allo stesso modo per il contatto esterno
                        String cazzoDiStringa = !RubricaUtils.isCompanyPayload(result)
                                ? ((result.getCognome() != null ? result.getCognome() : "") + "" + (result.getNome() != null ? result.getNome() : ""))
                                : (result.getRagioneSociale() != null ? result.getRagioneSociale() : "");

                        // Comparison ignores case. With list keys "BianchiAnna" and "VerdiLuca",
                        // external "RossiMario" compares above the first and below the second, so
                        // it is inserted at index 1. Equal keys do not stop the scan, so the
                        // contact goes after entries with the same key.
                        int confronto = stringDiMerda.compareToIgnoreCase(cazzoDiStringa);

                        if (confronto > 0) {
                            //inserisco il contatto esterno prima del primo contatto maggiore
                            mergeList.add(indexContatto, Contatto.newInstance(result));
                            break;
                        }
                    }
                }
            }

            // Deduplication keys on the first phone number, so when two merged entries start with
            // the same number only the earlier one survives.
            contattiMerge = removeDuplicateNumbers(mergeList);

        } catch (Exception e) {
            LogUtils.logThrowable(e);
            LogUtils.logError("JiffyPresenter", "Catch exception: " + e.getMessage());
        }

        //disabilito la lista
        ((JiffyActivity) jiffyView).setContactsDisabled(true);

        // Clearing the ready flags makes the next merge wait for a fresh pair of loads. flagMerge
        // is set even when the merge threw, so checkAllFlags may use an older or null
        // contattiMerge.
        rubricaEsternaReady = false;
        rubricaInternaReady = false;
        flagMerge = true;

        checkAllFlags();
    }

    /**
     * this method removes contacts without a phone number or whose first phone number
     * is already present, preserving the ordering of the whole list
     *
     * @param list the source list
     * @return the filtered list
     */
    private ArrayList<Contatto> removeDuplicateNumbers(ArrayList<Contatto> list) {
        // Example: A ["333"], B ["333","444"], C [] and D [""] yield only A. B repeats A's first
        // number, C has no number and D's first number is empty. Survivors keep their input order.
        LogUtils.logInfo("JiffyPresenter", "removeDuplicateNumbers");
        HashSet<String> set = new HashSet<>();
        ArrayList<Contatto> uniqueList = new ArrayList<>();
        try {
            for (Contatto contact : list) {
                if (contact.getNumeriTelefono().size() > 0 &&
                        !contact.getNumeriTelefono().get(0).equals("")) {
                    String key = contact.getNumeriTelefono().get(0);
                    if (!set.contains(key)) {
                        set.add(key);
                        uniqueList.add(contact);
                    } else
                        continue;
                } else
                    continue;
            }
        } catch (Exception e) {
            // A null contact or a null number list throws; the loop stops and only the contacts
            // kept so far are returned.
            LogUtils.logThrowable(e);
        }

        return uniqueList;
    }

    /**
     * @param mergeList the list of contacts to categorize
     */
    private void setActivityContactLists(ArrayList<Contatto> mergeList) {
        // Splits the contacts on isInterno into internal and external lists, keeping mergeList's
        // order within each, and also hands over the full list.
        LogUtils.logInfo("JiffyPresenter", "setActivityContactLists");
        ArrayList<Contatto> listaInterni = new ArrayList<>();
        ArrayList<Contatto> listaEsterni = new ArrayList<>();

        for (Contatto contatto : mergeList) {
            if (contatto.isInterno()) {
                listaInterni.add(contatto);
            } else {
                listaEsterni.add(contatto);
            }
        }

        ((JiffyActivity) jiffyView).setInternalContacts(listaInterni);
        ((JiffyActivity) jiffyView).setExternalContacts(listaEsterni);
        ((JiffyActivity) jiffyView).setAddressBookContacts(mergeList);
    }

    /**
     * After every request has been made check for all flags.
     */
    private void checkAllFlags() {
        LogUtils.logInfo("JiffyPresenter", "checkthreeFlag");

        try {

            // Each success handler calls this method, so whichever of the merge, favourites and
            // history finishes last triggers the matching, in any order.
            if (flagMerge && flagPreferiti && flagOperazioni) {
                LogUtils.logInfo("JiffyPresenter", "(flagMerge && flagPreferiti && flagOperazioni) -> true");
                // matching dei contatti
                for (Contatto contattoRubrica : contattiMerge) {
                    // Internal contacts match on their phone numbers. Other contacts match only
                    // through their recharge numbers, and contacts with neither are left
                    // unchanged.
                    if (contattoRubrica.isInterno()) {
                        // A favourite matches only when name and surname are both equal,
                        // case-sensitive, and one of the contact's numbers equals the favourite's
                        // number.
                        if (preferitiJiffy != null && !preferitiJiffy.isEmpty()) {
                            for (Contatto contattoPref : preferitiJiffy) {
                                if (contattoPref != null) {
                                    String nomePref = contattoPref.getNome();
                                    String cognomePref = contattoPref.getCognome();
                                    if (nomePref != null && nomePref.equals(contattoRubrica.getNome())) {
                                        if (cognomePref != null && cognomePref.equals(contattoRubrica.getCognome())) {
                                            for (String numero : contattoRubrica.getNumeriTelefono()) {
                                                if (numero.equals(contattoPref.getNumeroTelefono())) {
                                                    contattoRubrica.setIsPreferitoJiffy(true);
                                                    contattoRubrica.setHasJiffy(true);
                                                    setMatchingValues(contattoRubrica, contattoPref);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Users and payment contacts match on number alone. The sources are
                        // applied in the order favourites, users, payments, so a later match
                        // overwrites fields an earlier one set through setMatchingValues.
                        if (utentiJiffy != null && !utentiJiffy.isEmpty()) {
                            for (Contatto contattoUtente : utentiJiffy) {
                                for (String numero : contattoRubrica.getNumeriTelefono()) {
                                    if (numero.equals(contattoUtente.getNumeroTelefono())) {
                                        setMatchingValues(contattoRubrica, contattoUtente);
                                    }
                                }

                            }
                        }
                        if (operazioniJiffy != null
                                && !operazioniJiffy.isEmpty()) {
                            for (Payment operazione : operazioniJiffy) {
                                // A payment whose contact is null throws here. The catch then
                                // skips the rest, including the flag reset.
                                Contatto contatto = operazione.getContatto();
                                for (String numero : contattoRubrica.getNumeriTelefono()) {
                                    if (numero.equals(contatto.getNumeroTelefono())) {
                                        setMatchingValues(contattoRubrica, contatto);
                                    }
                                }
                            }
                        }
                    } else if (contattoRubrica.getRicaricaCellulare() != null) {
                        // Same favourites rule as above, but the favourite's number is compared
                        // with each recharge number instead of the phone list.
                        if (preferitiJiffy != null && !preferitiJiffy.isEmpty()) {
                            for (Contatto contattoPref : preferitiJiffy) {
                                if (contattoPref != null) {
                                    String nomePref = contattoPref.getNome();
                                    String cognomePref = contattoPref.getCognome();
                                    if (nomePref != null && nomePref.equals(contattoRubrica.getNome())) {
                                        if (cognomePref != null && cognomePref.equals(contattoRubrica.getCognome())) {
                                            for (RicaricaCellulare ricaricaCellulare : contattoRubrica.getRicaricaCellulare()) {
                                                if (ricaricaCellulare.getCellulare().equals(contattoPref.getNumeroTelefono())) {
                                                    contattoRubrica.setHasJiffy(true);
                                                    contattoRubrica.setIsPreferitoJiffy(true);
                                                    setMatchingValues(contattoRubrica, contattoPref);
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }

                        // Users match an external contact when any of its recharge numbers equals
                        // the user's number.
                        if (utentiJiffy != null && !utentiJiffy.isEmpty()) {
                            for (Contatto contattoUtente : utentiJiffy) {

                                for (RicaricaCellulare ricaricaCellulare : contattoRubrica.getRicaricaCellulare()) {
                                    if (ricaricaCellulare.getCellulare().equals(contattoUtente.getNumeroTelefono())) {
                                        setMatchingValues(contattoRubrica, contattoUtente);
                                    }
                                }

                            }
                        }

                        // Payment contacts are matched the same way, by recharge number.
                        if (operazioniJiffy != null
                                && !operazioniJiffy.isEmpty()) {
                            for (Payment operazione : operazioniJiffy) {
                                Contatto contatto = operazione.getContatto();
                                for (RicaricaCellulare ricaricaCellulare : contattoRubrica.getRicaricaCellulare()) {
                                    if (ricaricaCellulare.getCellulare().equals(contatto.getNumeroTelefono())) {
                                        setMatchingValues(contattoRubrica, contatto);
                                    }
                                }
                            }
                        }
                    }
                }

                // With the matching done, the lists go to the activity and the Jiffy contact check
                // starts with the activity's session time.
                setActivityContactLists(contattiMerge);
                ((JiffyActivity) jiffyView).setContactsRubrica(preferitiJiffy);
                ((JiffyActivity) jiffyView).setSavedContacts(utentiJiffy);
                ((JiffyActivity) jiffyView).setPayments(operazioniJiffy);
                startCheckContattiJiffy(((JiffyActivity) jiffyView).getTimeSession());
                // Flags are cleared only after startCheckContattiJiffy returns, so another round
                // needs all three completions again.
                flagMerge = false;
                flagPreferiti = false;
                flagOperazioni = false;
            } else {
                LogUtils.logInfo("JiffyPresenter", "(flagMerge && flagPreferiti && flagOperazioni) -> false");
            }


        } catch (Exception e) {
            // An exception leaves all three flags set, so the next call of this method runs the
            // matching again.
            LogUtils.logThrowable(e);
        }

    }

    /**
     * Copies both ways. Jiffy fields (flag, affiliation, mail, contact type, number) go from the
     * service contact into the merged one, and the address-book fields (names, id, photos,
     * nickname, numbers, recharge list, internal flag) go back into the service contact.
     */
    private void setMatchingValues(Contatto fromContattoMerge, Contatto fromUtenteJiffy) {
        LogUtils.logInfo("JiffyPresenter", "setMatchingValues");

        try {

            fromContattoMerge.setHasJiffy(fromUtenteJiffy.isJiffy());
            fromContattoMerge.setTipoAffiliazione(fromUtenteJiffy.getTipoAffiliazione());
            fromContattoMerge.setMail(fromUtenteJiffy.getMail());
            fromContattoMerge.setTipoContatto(fromUtenteJiffy.getTipoContatto());
            // The merged contact's single phone number becomes the matched service number.
            fromContattoMerge.setNumeroTelefono(fromUtenteJiffy.getNumeroTelefono());
            //salvo i valori dal contatto merge a quello utente prelevato dal servizio contatto/jiffy.
            fromUtenteJiffy.setNome(fromContattoMerge.getNome());
            fromUtenteJiffy.setCognome(fromContattoMerge.getCognome());
            fromUtenteJiffy.setIdContatto(fromContattoMerge.getIdContatto());
            fromUtenteJiffy.setPhotoUri(fromContattoMerge.getPhotoUri());
            fromUtenteJiffy.setNickname(fromContattoMerge.getNickname());
            fromUtenteJiffy.setConCoccarda(fromContattoMerge.isConCoccarda());

            fromUtenteJiffy.setRicaricaCellulareList(fromContattoMerge.getRicaricaCellulare());
            fromUtenteJiffy.setNumeriTelefono(fromContattoMerge.getNumeriTelefono());
            fromUtenteJiffy.setFoto(fromContattoMerge.getFoto());
            fromUtenteJiffy.setInterno(fromContattoMerge.isInterno());
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    @Override
    public void selectContact(Contatto contatto, String amount) {
        LogUtils.logInfo("JiffyPresenter", "saveOperation");
        // Passes the contact and the amount straight to the repository without checking them here.
        Repository.getInstance().saveContatto(contatto, amount);
    }

    @Override
    public void filterContacts(String id) {
        LogUtils.logInfo("JiffyPresenter", "cancelPayment");
        // Builds a delete-pending-process request whose payload carries only the given id.
        RequestDeletePendingProcess request = new RequestDeletePendingProcess();
        RequestDeletePendingProcessPayload payload = new RequestDeletePendingProcessPayload();

        payload.setId(id);
        request.setPayload(payload);
        Repository.getInstance().deletePendingProcess(jiffyView.getContext(), request);
    }

    public boolean isOtpValid() {
        // True when the OTP manager reports any account; the manager is created on first use.
        return getOtpManager().hasAccounts();
    }

    private OTPManager getOtpManager() {
        // Created from the view's context, so a view must be attached at the first call.
        if (otpManager == null) {
            otpManager = new OTPManager(jiffyView.getContext());
        }
        return otpManager;
    }

    @Override
    public void refreshJiffyStatus() {
        // Closes the manager only if one was created.
        if (otpManager != null)
            otpManager.close();
    }

    @Override
    public void stopLoading(final boolean canRetry) {
        // Once the view is destroyed nothing happens. While it is not resumed, the update is
        // handed to runWhenResumed so the view changes when it returns.
        if (!isDestroyed()) {
            if (isResumed()) {
                jiffyView.setLoading(false);

            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        jiffyView.setLoading(false);
                    }
                });
            }
        }
    }

    @Override
    public void onReload() {
        // Same deferral rule as stopLoading, but this shows the retry option.
        if (!isDestroyed()) {
            if (isResumed()) {
                jiffyView.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        jiffyView.showRetry();
                    }
                });
            }
        }
    }

}
