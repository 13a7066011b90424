/*
 * Fills the account detail screen in two stages. loadAccountDetails copies intent extras into the
 * shared contoArray model and shows it at once, then fetchSaldi requests balances for the account
 * reference. A one-shot bus listener receives the balances and calls buildContoDetails, which
 * waits for the session context, matches the user's rapporti against the returned cards and
 * appends a CardDetail row for each card with a pending operation. Both header rows are flagged
 * visible while a request runs and hidden when it ends. loadAccountHeaderDetail separately shares
 * the account details as plain text through a system chooser.
 */
package com.velvonia.applogic.presenters.lamiasituazione;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.applogic.contracts.lamiasituazione.DettaglioContoContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.ISPCard;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.getSaldi.ErrorGetSaldi;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldi;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldiPayload;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.adapter.dettaglioConto.row_item.CardDetail;
import com.velvonia.presentation.adapter.dettaglioConto.row_item.DettaglioContoArray;
import com.velvonia.presentation.adapter.dettaglioConto.row_item.HeaderDetailConto;
import com.velvonia.presentation.utils.ShareUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DettaglioContoPresenter extends BasePresenter implements DettaglioContoContracts.ActionsListener {

    /**
     * Tag used for every log line written by this presenter.
     */
    private static final String logTag = DettaglioContoPresenter.class.getSimpleName();

    private DettaglioContoContracts.View view;

    /**
     * Saved by fetchSaldi and read later by buildContoDetails for the context fetch and the
     * card-image map, so fetchSaldi must run first.
     */
    private Context context;

    /**
     * A single model instance shared by the view and every step here. Nothing clears it, so rows
     * added by buildContoDetails accumulate across calls.
     */
    private DettaglioContoArray contoArray = new DettaglioContoArray();
    /**
     * Rapporti matched to returned cards; replaced with a new list each time the session context
     * arrives.
     */
    private List<Rapporto> rapportiList = new ArrayList<>();

    private Repository repository = Repository.getInstance();

    @Override
    public void attachView(BaseView view) {

        super.attachView(view);
        this.view = (DettaglioContoContracts.View) view;
    }

    @Override
    public void stopLoading(boolean hasFailed) {

        view.setLoading(false);
    }

    @Override
    public void onReload() {

        view.showRetry();
    }

    @Override
    public void loadAccountHeaderDetail(Activity appCompatActivity, HeaderDetailConto dataHeaderDetail) {

        boolean isActivationed = dataHeaderDetail.isUnlocked();

        String iban;

        // A null reference yields an empty IBAN. Otherwise the "IBAN: " label is stripped, so
        // "IBAN: ABC123" becomes "ABC123".
        if (dataHeaderDetail.getReference() == null) {

            iban = "";
        } else {

            iban = dataHeaderDetail.getReference().replace("IBAN: ", "");
        }

        String nomeOperazione = appCompatActivity.getResources().getString(R.string.condividi_operation_name_bank_details);

        // The shared body is built by ShareUtils from the session token, the unlocked flag and the
        // IBAN.
        String codiceCAB = ShareUtils.buildSignature(appCompatActivity, ApplicationInstance.getInstance().getSessionToken(), isActivationed, iban);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        // On API 21 and later the share opens as a new document; older releases get NEW_TASK plus
        // CLEAR_WHEN_TASK_RESET instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {

            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, nomeOperazione);
        shareIntent.putExtra(Intent.EXTRA_TEXT, codiceCAB);

        // The chooser lets the user pick the target app. The subject comes from a string resource
        // and the body is the signature text.
        appCompatActivity.startActivity(Intent.createChooser(shareIntent, "Condividi"));
    }

    @Override
    public void loadAccountDetails(Activity appCompatActivity) {

        // With no extras the model keeps whatever it already held, and it is shown and refreshed
        // as is.
        Bundle intentExtras = appCompatActivity.getIntent().getExtras();

        if (intentExtras != null) {

            // Each extra is copied only when its key is present, so absent keys leave earlier
            // values in the shared model untouched.
            if (intentExtras.containsKey("KEY_INTENT_DIVISA")) {

                String input = intentExtras.getString("KEY_INTENT_DIVISA");

                // A currency that StringUtils.isBlank rejects falls back to "EUR" for both the
                // account number and the card title.
                if (StringUtils.isBlank(input)) {

                    input = "EUR";
                }

                contoArray.getHeaderDetailConto().setAccountNumber(input);
                contoArray.getHeaderCard().setTitle(input);
            }

            if (intentExtras.containsKey("KEY_INTENT_FIDO")) {

                String input = intentExtras.getString("KEY_INTENT_FIDO");
                contoArray.getHeaderDetailConto().setAccountType(input);
            }

            if (intentExtras.containsKey("KEY_INTENT_DENOMINAZIONE_CONTO")) {

                String input = intentExtras.getString("KEY_INTENT_DENOMINAZIONE_CONTO");
                contoArray.getHeaderDetailConto().setAccountStatus(input);
            }

            if (intentExtras.containsKey("KEY_INTENT_CLIENTI")) {

                String input = intentExtras.getString("KEY_INTENT_CLIENTI");
                contoArray.getHeaderDetailConto().setAccountBranch(input);
            }

            if (intentExtras.containsKey("KEY_INTENT_SALDO_DISPONIBILE_DATA_ODIERNA_IMPORTO")) {

                String input = intentExtras.getString("KEY_INTENT_SALDO_DISPONIBILE_DATA_ODIERNA_IMPORTO");
                contoArray.getHeaderDetailConto().setAccountHolder(input);
            }

            if (intentExtras.containsKey("KEY_INTENT_IBAN")) {

                String input = intentExtras.getString("KEY_INTENT_IBAN");
                contoArray.getHeaderDetailConto().setAccountCurrency(input);
            }

            if (intentExtras.containsKey("KEY_INTENT_SALDO_CONTABILE_OGGI")) {

                String input = intentExtras.getString("KEY_INTENT_SALDO_CONTABILE_OGGI");
                contoArray.getHeaderDetailConto().setBalanceLabel(input);
            }

            if (intentExtras.containsKey("KEY_INTENT_OPERAZIONI_NON_CONTABILIZZATE")) {

                String input = intentExtras.getString("KEY_INTENT_OPERAZIONI_NON_CONTABILIZZATE");
                contoArray.getHeaderDetailConto().setValueDate(input);
            }

            if (intentExtras.containsKey("KEY_INTENT_SALDO_DISPONIBILE_DATA_FUTURA_IMPORTO")) {

                String input = intentExtras.getString("KEY_INTENT_SALDO_DISPONIBILE_DATA_FUTURA_IMPORTO");
                contoArray.getHeaderDetailConto().setStatusText(input);
            }

            // The future-balance amount key also feeds setStatusText above, so both fields receive
            // the same string.
            if (intentExtras.containsKey("KEY_INTENT_SALDO_DISPONIBILE_DATA_FUTURA_IMPORTO")) {

                String input = intentExtras.getString("KEY_INTENT_SALDO_DISPONIBILE_DATA_FUTURA_IMPORTO");
                contoArray.getHeaderDetailConto().setOpeningBalance(input);
            }

            if (intentExtras.containsKey("KEY_INTENT_SALDO_DISPONIBILE_DATA_ODIERNA_IMPORTO")) {

                String input = intentExtras.getString("KEY_INTENT_SALDO_DISPONIBILE_DATA_ODIERNA_IMPORTO");
                contoArray.getHeaderDetailConto().setClosingBalance(input);
            }

            if (intentExtras.containsKey("KEY_INTENT_SALDO_DISPONIBILE_DATA_ODIERNA_DATA")) {

                String input = intentExtras.getString("KEY_INTENT_SALDO_DISPONIBILE_DATA_ODIERNA_DATA");
                contoArray.getHeaderDetailConto().setInterestRate(input);
            }

            if (intentExtras.containsKey("KEY_INTENT_SALDO_DISPONIBILE_TOTALE")) {

                String input = intentExtras.getString("KEY_INTENT_SALDO_DISPONIBILE_TOTALE");
                contoArray.getHeaderDetailConto().setCurrencyCode(input);
            }

            if (intentExtras.containsKey("KEY_INTENT_BUONI_DI_RISPARMIO")) {

                String input = intentExtras.getString("KEY_INTENT_BUONI_DI_RISPARMIO");
                contoArray.getHeaderDetailConto().setLastUpdate(input);
            }

            // isCarta is read as a boolean and sets the header's locked flag.
            if (intentExtras.containsKey("isCarta")) {

                boolean input = intentExtras.getBoolean("isCarta");
                contoArray.getHeaderDetailConto().setLocked(input);
            }

            // The IBAN extra is written to notes here as well as to the currency field above.
            if (intentExtras.containsKey("KEY_INTENT_IBAN")) {

                String input = intentExtras.getString("KEY_INTENT_IBAN");
                contoArray.getHeaderDetailConto().setNotes(input);
            }

            // This reference becomes the single id that fetchSaldi sends below.
            if (intentExtras.containsKey("KEY_INTENT_ID_RAPPORT")) {

                String input = intentExtras.getString("KEY_INTENT_ID_RAPPORT");
                contoArray.getHeaderDetailConto().setReference(input);
            }
        }

        // The view gets the intent data at once; the balances arrive later through the bus
        // listener.
        view.showAccountDetails(contoArray);

        // Sends a one-element list holding the header's reference. Without the
        // KEY_INTENT_ID_RAPPORT extra, that is whatever reference the model already had.
        fetchSaldi(appCompatActivity, new ArrayList<String>(Arrays.asList(contoArray.getHeaderDetailConto().getReference())));
    }

    /**
     * Registers a one-shot listener for the next balances result. Both callbacks unregister it
     * first, so this listener does not handle a later event.
     */
    private void registerSaldiListener() {

        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(final ResponseGetSaldi result) {

                LogUtils.logInfo(logTag, "ResponseGetSaldi received");

                DettaglioContoPresenter.this.eventBus.unregister(this);

                // A destroyed presenter drops the result. A paused one defers buildContoDetails
                // through runWhenResumed, so the view is touched only while the presenter is
                // resumed.
                if (!DettaglioContoPresenter.this.isDestroyed()) {

                    if (DettaglioContoPresenter.this.isResumed()) {

                        DettaglioContoPresenter.this.buildContoDetails(result);
                    } else {

                        DettaglioContoPresenter.this.runWhenResumed(new Runnable() {

                            @Override
                            public void run() {

                                DettaglioContoPresenter.this.buildContoDetails(result);
                            }
                        });
                    }
                }
            }

            // Logs the network error and exit code, stores the error on the header card and flags
            // both header rows hidden. Only the model is changed here, with no call on the view.
            public void onEventMainThread(ErrorGetSaldi error) {

                LogUtils.logInfo(logTag, "ErrorGetSaldi - errorNetwork: "+error.getError()+" - exitCode: "+error.getExitCode());

                DettaglioContoPresenter.this.eventBus.unregister(this);

                contoArray.getHeaderCard().setError(error);
                contoArray.getHeaderCard().setVisible(false);
                contoArray.getHeaderDetailConto().setVisible(false);
            }
        };
    }

    /**
     * The header rows are flagged visible for the duration of the request; the success, error and
     * context-error paths set them back to false.
     */
    public void fetchSaldi(Context context, ArrayList<String> idRapporti) {

        contoArray.getHeaderDetailConto().setVisible(true);
        contoArray.getHeaderCard().setVisible(true);

        this.context = context;

        // Registering before the request keeps the listener in place for whatever result the
        // request posts.
        registerSaldiListener();
        Repository.getInstance().loadBalances(context, idRapporti);
    }

    /**
     * The work is done in the fetchContext callbacks rather than directly, because matching needs
     * the user's rapporti from the context payload.
     */
    public void buildContoDetails(final ResponseGetSaldi response) {

        SessionDataManager.getInstance().fetchContext(context, this, new SessionDataManager.OnContextReceivedListener() {

            @Override
            public void onContextRequested() {

                LogUtils.logInfo(logTag, "onContextPreLoad()");
            }

            @Override
            public void onContextReceived() {

                rapportiList = new ArrayList<>();

                LogUtils.logInfo(logTag, "onContextRetrieved()");

                contoArray.getHeaderDetailConto().setResponse(response);
                contoArray.getHeaderCard().setResponse(response);

                // Card image names come from json_carte.txt, read by Utils.readJsonMap as a map
                // keyed by product code.
                List<Rapporto> listRapporti = SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile().getListaRapporti();
                Map mapImageNames = Utils.readJsonMap(context, "json_carte.txt");
                Map mapImages = new HashMap<>();
                Map<String, Rapporto> mapRapporti = new HashMap<>();
                ISPCard[] ispCarteArray = null;

                // Each profile rapporto is compared with every card of every payload entry. A
                // match records the rapporto in rapportiList, its image name in mapImages and the
                // rapporto itself in mapRapporti, both maps keyed by idRapporto. A rapporto
                // matched by two cards is added twice to the list but appears once in each map.
                for (Rapporto r : listRapporti) {

                    for (ResponseGetSaldiPayload.Rapporti rx : response.getPayload().getRapporti()) {

                        if (rx.getISPCarte() != null) {

                            for (ISPCard c : rx.getISPCarte()) {

                                if (c.getId().equals(r.getIdRapporto())) {

                                    rapportiList.add(r);

                                    mapImages.put(r.getIdRapporto(), mapImageNames.get(r.getCodiceProdotto()));

                                    mapRapporti.put(r.getIdRapporto(), r);
                                }
                            }

                            // Overwritten for each entry with cards, so it ends as the array of
                            // the last such entry. With entries A and B both holding cards, it is
                            // B's array.
                            ispCarteArray = rx.getISPCarte();
                        }
                    }
                }

                // A second pass over every card, matched or not, adds one CardDetail row per card
                // with a pending operation, appended after any rows already in contoArray.
                for (ResponseGetSaldiPayload.Rapporti rx : response.getPayload().getRapporti()) {

                    if (rx != null) {

                        if (rx.getISPCarte() != null) {

                            for (ISPCard c : rx.getISPCarte()) {

                                if (c.hasPendingOperation()) {

                                    CardDetail cardDetail = new CardDetail();

                                    cardDetail.setCard(c);
                                    // The card key is the header's account number, which
                                    // loadAccountDetails set from the KEY_INTENT_DIVISA extra.
                                    cardDetail.setCardKey(contoArray.getHeaderDetailConto().getAccountNumber());
                                    cardDetail.setData(contoArray, mapImages, mapRapporti, ispCarteArray, rapportiList);

                                    contoArray.add(cardDetail);
                                }
                            }
                        }
                    }
                }

                // Clears the in-progress flags set by fetchSaldi before telling the view to hide
                // its detail list.
                contoArray.getHeaderDetailConto().setVisible(false);
                contoArray.getHeaderCard().setVisible(false);

                view.hideDetailList();
            }

            @Override
            public void onContextError() {

                // Without a context nothing is built; only the header flags are reset.
                LogUtils.logInfo(logTag, "onContextLost()");

                contoArray.getHeaderDetailConto().setVisible(false);
                contoArray.getHeaderCard().setVisible(false);
            }
        });
    }
}
