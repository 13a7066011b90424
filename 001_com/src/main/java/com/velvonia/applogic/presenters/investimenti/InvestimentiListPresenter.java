/*
 * Drives the investments list screen from the view list cached in the session. getElencoViste2
 * picks the current view, and the other methods read its clients and accounts. loadInvestimenti
 * shows one avatar per client, with the logged-in user first, and then fetches each contact photo,
 * handing them all to the view once every reply is in. openDetails fetches the global position and
 * splits the matching view's accounts into savings and availability lists; the sum and count
 * methods turn such lists into totals and integer percentages. Network replies arrive on the event
 * bus through anonymous BusNetworkListener instances that unregister themselves, and view updates
 * are queued with runWhenResumed while the presenter is not resumed.
 */
package com.velvonia.applogic.presenters.investimenti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.velvonia.R;
import com.velvonia.applogic.contracts.investimenti.InvestimentiListContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.cercaFotoContatto.ErrorCercaFotoContatto;
import com.velvonia.model.networking.services.cercaFotoContatto.ResponseCercaFotoContattoNetwork;
import com.velvonia.model.networking.services.context.Anagrafica;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.elencoViste.ResponseElencoVistePayload;
import com.velvonia.model.networking.services.globalposition.GlobalPositionErrorNetwork;
import com.velvonia.model.networking.services.globalposition.GlobalPositionResponse;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.views.AvatarLinearListViewTempSolutionForGlobal;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class InvestimentiListPresenter extends BasePresenter implements InvestimentiListContracts.ActionsListener {


    /**
     * Scales a ratio to a percentage in countMatches and countDifferences.
     */
    public static final BigDecimal HUNDRED = new BigDecimal(100);
    // Contracts
    InvestimentiListContracts.View view;

    // Data
    private ArrayList<Object> pendingObjects = null;

    @Override
    public void attachView(BaseView v) {
        super.attachView(v);
        // The cast fails with ClassCastException for any BaseView that is not an
        // InvestimentiListContracts.View; every method that touches view needs this call first.
        this.view = (InvestimentiListContracts.View) v;
    }


    /**
     * Builds a label of client names rather than formatting a number. Each client of the current
     * view whose codice fiscale differs from idRapporto adds one word to coInteressati, and a
     * match only sets the me flag. The empty string is returned when there is no current view or
     * client list.
     */
    @Override
    public String formatAmount(Context context, String idRapporto,
                               boolean simple, boolean discorde) {

        context.getResources().getString(R.string.me_camel);
        String myName = "";

        if (getElencoViste2() != null && getElencoViste2().getElencoClienti() != null) {
            ResponseElencoVistePayload.ElencoClienti[] clients = getElencoViste2().getElencoClienti();
            List<String> coInteressati = new LinkedList<>();
            boolean me = false;
            for (int j = 0; j < clients.length; j++) {
                ResponseElencoVistePayload.ElencoClienti currentClient = clients[j];
                // A null or empty idRapporto treats every client as someone else.
                if (idRapporto == null || idRapporto.isEmpty()
                        || !sameCode(idRapporto, currentClient.getCodiceFiscale())) {
                    // not me
                    String nominativo = currentClient.getNome();
                    if (StringUtils.isBlank(nominativo)) {
                        continue;
                    }
                    // Example: nome "Mario Rossi" with initials starting with R adds "Rossi". If
                    // no word starts with that letter, nothing is added, and a one-word name is
                    // added whole.
                    String[] splitted = nominativo.split(" ");
                    if (splitted.length >= 2) {
                        String iniziali = currentClient.getInizialiDenominazione();
                        if (StringUtils.isBlank(iniziali)) {
                            continue;
                        } else {
                            char x = iniziali.charAt(0);
                            for (String current : splitted) {
                                if (current.startsWith(String.valueOf(x))) {
                                    coInteressati.add(current);
                                    break;
                                }
                            }
                        }
                    } else {
                        coInteressati.add(splitted[splitted.length - 1]);
                    }
                } else {
                    me = true;
                    if (discorde) {
                        myName = currentClient.getDenominazione();
                    }
                }
            }

            // A COINTERESSATO client gets the me_per_conto_di text followed by the other names,
            // always joined with me set to false; any other qualifica passes the me flag found
            // above.
            if ("COINTERESSATO".equals(getElencoViste2().getQualificaCliente())) {
                myName = context.getResources().getString(R.string.me_per_conto_di) + " " +
                        StringUtils.joinNamesItalian(false,
                                coInteressati.toArray(new String[coInteressati.size()]));
            } else {
                myName = StringUtils.joinNamesItalian(me,
                        coInteressati.toArray(new String[coInteressati.size()]));
            }

        }
        return myName;
    }

    /**
     * The clients list comes back empty when there is no current view, so nothing is requested or
     * shown in that case.
     */
    @Override
    public void loadInvestimenti(final Context context) {
        ContextPojoPayload contextPayload = SessionDataManager.getInstance().getContextPayload();
        ResponseElencoVistePayload payload = getElencoViste2();

        String codiceFiscale = Anagrafica.extractCodiceFiscale(contextPayload);

        final List<ResponseElencoVistePayload.ElencoClienti> clients = getClientsExcluding(codiceFiscale);


        if (payload != null) {


            LinkedList<AvatarLinearListViewTempSolutionForGlobal.AvatarItem> avatarItems = new LinkedList<AvatarLinearListViewTempSolutionForGlobal.AvatarItem>();

            for (ResponseElencoVistePayload.ElencoClienti current : clients) {
                String firstCharNome = current.getInizialiDenominazione();

                // Each avatar starts with only the initials; the pictures come later through
                // showImages, keyed by position in this same list.
                AvatarLinearListViewTempSolutionForGlobal.AvatarItem avatarItem = new AvatarLinearListViewTempSolutionForGlobal.AvatarItem(null,
                        firstCharNome);
                avatarItem.setId(current.getIdContatto());
                avatarItems.add(avatarItem);
            }

            // now load photos
            loadContactPhotos(clients, context);

            view.showAvatars(avatarItems);

        }
    }

    /**
     * A shared counter starts at the number of contacts, and each reply, success or error,
     * decrements it. The call that brings it to zero unregisters the listener and hands the
     * collected map to the view. With an empty list no request is sent, so showImages is not
     * called.
     */
    private void loadContactPhotos(final List<ResponseElencoVistePayload.ElencoClienti> contacts, final Context context) {
        final AtomicInteger missingFotos = new AtomicInteger();
        missingFotos.set(contacts.size());
        // Keys are positions in contacts, and iteration follows the order in which the replies
        // arrived.
        final Map<Integer, Bitmap> photos = new LinkedHashMap<>();

        new BusNetworkListener(this, eventBus) {
            public void onEvent(ResponseCercaFotoContattoNetwork network) {

                // A reply without a payload, id or photo adds nothing but still counts toward
                // completion below.
                if (network.getPayload() != null
                        && network.getIdContatto() != null && network.getPayload().getFoto() != null) {

                    // Yields -1 when the id is not in the list, and the photo is then stored under
                    // that key.
                    int position = InvestimentiListPresenter.this.indexOfContact(contacts, network.getIdContatto());

                    String fotoCodedString = network.getPayload().getFoto()
                            .getBase64Content();

                    byte[] decodedString = Base64.decode(fotoCodedString, Base64.DEFAULT);
                    // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, so
                    // the map can hold null bitmaps.
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                    photos.put(position, decodedByte);

                }

                finishIfComplete();

            }

            public void onEvent(ErrorCercaFotoContatto error) {
                finishIfComplete();
            }

            public void finishIfComplete() {
                // decrementAndGet is atomic, so exactly one reply sees zero even if replies are
                // handled on different threads.
                if (missingFotos.decrementAndGet() == 0) {
                    InvestimentiListPresenter.this.eventBus.unregister(this);

                    Runnable later = new Runnable() {
                        @Override
                        public void run() {
                            // These handlers are plain onEvent rather than onEventMainThread, so
                            // the view call is posted to the main looper.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                public void run() {
                                    InvestimentiListPresenter.this.view.showImages(photos);
                                }
                            });
                        }
                    };
                    if (!InvestimentiListPresenter.this.isResumed()) {
                        InvestimentiListPresenter.this.runWhenResumed(later);
                    } else {
                        later.run();
                    }
                }
            }
        };

        // One request per contact; each reply is matched back to its contact through the
        // idContatto it carries.
        for (int i = 0; i < contacts.size(); i++) {
            // do the request to the client
            Repository.getInstance().cercaFotoContattoDefault(context, contacts.get(i).getIdContatto());
        }

    }

    /**
     * Linear search by idContatto that returns the list position of the first matching client, or
     * -1. idContatto must be non-null, which the caller checks before calling.
     */
    private synchronized int indexOfContact(List<ResponseElencoVistePayload.ElencoClienti> client, String idContatto) {
        for (ResponseElencoVistePayload.ElencoClienti c : client) {
            if (idContatto.equals(c.getIdContatto())) {
                return client.indexOf(c);
            }
        }
        return -1;
    }

    /**
     * Keeps every client of the current view but moves the one whose codice fiscale equals the
     * given one to index 0. Example: [A, B(me), C] becomes [B, A, C]. If several clients match,
     * only the last is kept and the earlier matches are left out. A null or empty code leaves the
     * order unchanged.
     */
    private List<ResponseElencoVistePayload.ElencoClienti> getClientsExcluding(String codiceFiscale) {
        List<ResponseElencoVistePayload.ElencoClienti> clients = new LinkedList<>();
        ResponseElencoVistePayload.ElencoClienti me = null;
        if (!(getElencoViste2() == null)) {
            ResponseElencoVistePayload.ElencoClienti[] clientArray = getElencoViste2().getElencoClienti();

            if (clientArray != null) {
                for (int i = 0; i < clientArray.length; i++) {
                    ResponseElencoVistePayload.ElencoClienti current = clientArray[i];

                    if (codiceFiscale != null && !codiceFiscale.isEmpty()
                            && sameCode(codiceFiscale, current.getCodiceFiscale())) {
                        // this is me, and i should be included in the first position!
                        me = current;
                    } else {
                        clients.add(current);
                    }
                }
                if (me != null) {
                    clients.add(0,me);
                }
            }
        }
        return clients;
    }

    /**
     * Case-sensitive equality; the first argument must be non-null, which both callers check
     * beforehand.
     */
    private boolean sameCode(String codiceFiscale, String codiceFiscale1) {
        return codiceFiscale.equals(codiceFiscale1);
    }

    /**
     * Chooses the current view from the cached array. With no cached id it takes the first view
     * flagged as preferred; otherwise it takes the view with that id. If nothing matches, it falls
     * back to the first element, for example id "c" among views a and b yields a. It returns null
     * only when the array is missing or empty.
     */
    @Override
    public ResponseElencoVistePayload getElencoViste2() {
        String idVistaCorrente = (String) SessionDataManager.getInstance().getCached("VISTA_CORRENTE_ID_PATRIMONIO");

        ResponseElencoVistePayload vistaCorrente = null;

        ResponseElencoVistePayload[] elencoViste = (ResponseElencoVistePayload[]) SessionDataManager.getInstance().getCached(" ELENCO_VISTE_MOBILE_FOR_PATRIMONIO");

        // without a current id, the preferred vista is chosen
        boolean lookForPreferred = (idVistaCorrente == null);

        if (elencoViste != null && elencoViste.length > 0) {
            for (ResponseElencoVistePayload current : elencoViste) {
                if (lookForPreferred) {
                    if (current.getVistaPreferita()) {
                        vistaCorrente = current;
                        break;
                    }
                } else {
                    if (idVistaCorrente.equals(current.getId())) {
                        vistaCorrente = current;
                        break;
                    }
                }
            }

            if (vistaCorrente == null) {
                vistaCorrente = elencoViste[0];
            }
        }

        return vistaCorrente;
    }

    /**
     * Clears the loading state now if resumed or later when resumed, and does nothing once the
     * presenter is destroyed.
     */
    @Override
    public void stopLoading(final boolean force) {
        if (!isDestroyed()) {
            if (isResumed()) {
                view.setLoading(false);
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        InvestimentiListPresenter.this.view.setLoading(false);
                    }
                });
            }
        }
    }

    /**
     * Same deferral rule as stopLoading, applied to the retry prompt.
     */
    @Override
    public void onReload() {
        if (!isDestroyed()) {
            if (isResumed()) {
                view.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        InvestimentiListPresenter.this.view.showRetry();
                    }
                });
            }
        }
    }

    /**
     * Grand total: the savings sum plus the availability balances, including their qualifying
     * children. Example: savings 250 plus balances 750 gives 1000.
     */
    @Override
    public BigDecimal sumTotals(List<Rapporto> salvada, List<Rapporto> account) {
        return BigDecimal.ZERO.add(sumDifferences(salvada, account)).add(sumBalances(account));
    }

    /**
     * Adds saldoDisponibileFidoEscluso of each savings rapporto. Entries without saldoEsteso are
     * skipped and a null amount counts as zero.
     */
    @Override
    public BigDecimal sumDifferences(List<Rapporto> salvada, List<Rapporto> account) {
        BigDecimal somme = BigDecimal.ZERO;
        for (Rapporto current : salvada) {
            if (current.getSaldoEsteso() != null) {
                somme = somme.add(
                        current.getSaldoEsteso().getSaldoDisponibileFidoEscluso() == null ? BigDecimal.ZERO
                        : current.getSaldoEsteso().getSaldoDisponibileFidoEscluso());
            }
        }
        return somme;
    }

    /**
     * Adds each account's saldoDisponibileFidoEscluso plus that of its time deposit, salvadanaio
     * and buoni risparmio children. Each account and counted child needs a non-null saldoEsteso,
     * and each account needs a non-null child list; a null amount counts as zero.
     */
    @Override
    public BigDecimal sumBalances(List<Rapporto> account) {
        BigDecimal somme = BigDecimal.ZERO;
        for (Rapporto rapporto : account) {
            somme = somme.add(
                    rapporto.getSaldoEsteso().getSaldoDisponibileFidoEscluso() == null
                            ? BigDecimal.ZERO
                            :rapporto.getSaldoEsteso().getSaldoDisponibileFidoEscluso());
            // and now sum its time deposit, salvadanaio and buoni risparmio children
            List<Rapporto> children = rapporto.getRapportiSubordinati();
            for (int i = 0; i < children.size(); i++) {
                Rapporto child = children.get(i);
                if (child.isTimeDeposit()
                        || child.isSalvadanaio()
                        || child.isBuonirisparmio()) {
                    somme = somme.add(
                            child.getSaldoEsteso().getSaldoDisponibileFidoEscluso() == null
                                    ? BigDecimal.ZERO
                                    : child.getSaldoEsteso().getSaldoDisponibileFidoEscluso());
                }
            }
        }
        return somme;
    }

    /**
     * Share of the grand total held in savings, as an integer percentage and 0 when the total is
     * zero. The division rounds half-up at the dividend's scale, and intValue then drops any
     * remaining fraction. Example: 250.00 × 100 / 1000.00 = 25.00, giving 25.
     */
    @Override
    public int countMatches(List<Rapporto> salvada, List<Rapporto> account) {
        BigDecimal differences = sumDifferences(salvada,account);
        BigDecimal matches = sumTotals(salvada,account);
        return matches.compareTo(BigDecimal.ZERO)!=0 ? differences.multiply(HUNDRED).divide(matches, RoundingMode.HALF_UP).intValue() : 0;
    }

    /**
     * Availability share computed the same way as countMatches. Because of the rounding, the two
     * percentages need not add up to exactly 100.
     */
    @Override
    public int countDifferences(List<Rapporto> salvada, List<Rapporto> account) {
        BigDecimal somme = sumBalances(account);
        BigDecimal matches = sumTotals(salvada,account);
        return matches.compareTo(BigDecimal.ZERO)!=0 ? somme.multiply(HUNDRED).divide(matches, RoundingMode.HALF_UP).intValue() : 0;
    }

    /**
     * Shows loading, listens for either the global position or its error, then sends the request.
     * Whichever reply arrives first unregisters the listener, so each call handles one reply.
     */
    @Override
    public void openDetails(final Context context) {
        LogUtils.logInfo("InvestimentiListPresenter", "getGlobalPositionMobile called");

        view.showLoading();

        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(GlobalPositionResponse event) {
                LogUtils.logInfo("InvestimentiListPresenter","getGlobalPositionMobile response received");
                InvestimentiListPresenter.this.eventBus.unregister(this);
                final GlobalPositionResponse response = event;
                if (!InvestimentiListPresenter.this.isDestroyed()) {
                    if (InvestimentiListPresenter.this.isResumed()) {
                        showGlobalPosition(response);
                    } else {
                        InvestimentiListPresenter.this.runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                showGlobalPosition(response);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(GlobalPositionErrorNetwork error) {
                LogUtils.logInfo("InvestimentiListPresenter","onEventMainThread - getGlobalPositionMobile error received");
                InvestimentiListPresenter.this.eventBus.unregister(this);
                final GlobalPositionErrorNetwork e = error;
                if (!InvestimentiListPresenter.this.isDestroyed()) {
                    if (InvestimentiListPresenter.this.isResumed()) {
                        showGlobalPositionError(e);
                    } else {
                        InvestimentiListPresenter.this.runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                showGlobalPositionError(e);
                            }
                        });
                    }
                }
            }

            // The error's details are not shown; the user sees only the generic error message.
            private void showGlobalPositionError(GlobalPositionErrorNetwork error) {
                LogUtils.logInfo("InvestimentiListPresenter","onGlobalPositionError called");

                InvestimentiListPresenter.this.view.hideLoading();
                // show generic error message on screen
                String msg = InvestimentiListPresenter.this.view.getContext().getString(R.string.generic_error_message);
                InvestimentiListPresenter.this.view.showMessage(msg);
            }

            // Picks the response view whose id equals the current cached view's id, defaulting to
            // the first one. The response must hold at least one view, and getElencoViste2 must
            // return non-null.
            private void showGlobalPosition(GlobalPositionResponse response) {

                LogUtils.logInfo("InvestimentiListPresenter","onGlobalPositionResponse called");

                ResponseElencoVistePayload currVista = InvestimentiListPresenter.this.getElencoViste2();
                ResponseElencoVistePayload selectedVista = response.getPayload().getElencoViste().get(0);
                for (ResponseElencoVistePayload vista: response.getPayload().getElencoViste()) {
                    if (vista.getId().equals(currVista.getId())) {
                        selectedVista = vista;
                        break;
                    }
                }

                List<ResponseElencoVistePayload.ElencoRapporti> filtered = Arrays.asList(selectedVista.getElencoRapporti());

                // filter elencoRapporti
                List<ResponseElencoVistePayload.ElencoRapporti> filteredBySavings = InvestimentiListPresenter.this.filterSavingsAccounts(filtered);
                // Both filters run on the same full list. A rapporto whose type is in neither list
                // appears in neither, and one whose type is in both lists appears in both.
                List<ResponseElencoVistePayload.ElencoRapporti> filteredByAvailability = InvestimentiListPresenter.this.filterAvailabilityAccounts(filtered);


                // Copied into List<Rapporto> because showPosition takes that type; ElencoRapporti
                // entries are accepted as Rapporto.
                List<Rapporto> availabilityList = new ArrayList<>();
                availabilityList.addAll(filteredByAvailability);

                List<Rapporto> savingsList = new ArrayList<>();
                savingsList.addAll(filteredBySavings);

                InvestimentiListPresenter.this.view.showPosition(response, savingsList, availabilityList);

                InvestimentiListPresenter.this.view.hideLoading();
            }
        };


        // do the request to the client
        Repository.getInstance().fetchGlobalPosition(context);
    }


    private List<ResponseElencoVistePayload.ElencoRapporti> filterSavingsAccounts(List<ResponseElencoVistePayload.ElencoRapporti> filtered) {
        return Utils.filter(filtered, new TipologiaRapportoFilter() {

            @Override
            protected String[] getTipologie() {
                return ResponseElencoVistePayload.ElencoRapporti.TIPOLOGIE_RISPARMIO;
            }
        });
    }

    private List<ResponseElencoVistePayload.ElencoRapporti> filterAvailabilityAccounts(List<ResponseElencoVistePayload.ElencoRapporti> filtered) {
        return Utils.filter(filtered, new TipologiaRapportoFilter() {

            @Override
            protected String[] getTipologie() {
                return ResponseElencoVistePayload.ElencoRapporti.TIPOLOGIE_DISPONIBILITA;
            }
        });
    }

    /**
     * Accepts a rapporto whose codiceTipoRapporto equals, ignoring case, any code returned by
     * getTipologie. A null value or blank code is rejected, and each subclass supplies its own
     * code list.
     */
    private static abstract class TipologiaRapportoFilter implements Utils.FilterPredicate<ResponseElencoVistePayload.ElencoRapporti> {

        @Override
        public boolean test(ResponseElencoVistePayload.ElencoRapporti value) {
            if (value != null) {
                String codiceTipoRapporto = value.getCodiceTipoRapporto();
                if (!StringUtils.isBlank(codiceTipoRapporto)) {
                    String[] tipologie = getTipologie();
                    for (String tipologia : tipologie) {
                        if (tipologia.equalsIgnoreCase(codiceTipoRapporto)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        protected abstract String[] getTipologie();
    }
}
