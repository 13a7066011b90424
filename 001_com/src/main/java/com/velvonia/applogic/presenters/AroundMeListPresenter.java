/*
 * Drives a screen that lists and maps nearby places of four kinds: bank branches, ATMs, shops and
 * deals. Each kind gets its data in one of three ways. A caller can hand over a ready list through
 * an on*Loaded method, or pass a prepared request to a load* method. Otherwise a text search
 * geocodes the typed address, takes the first Italian match and queries the area around it, with
 * replies coming back through one-shot eventBus listeners. Each reply is stored in a per-kind list
 * field, then turned into sorted AroundMePlace entries whose distances are measured from positions
 * held by the attached AroundMeActivity, and sent to the view together with the underlying list.
 * openPlaceType later hands those stored lists to the view, so attachView and attachActivity must
 * be called before any of these paths run.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.Editable;

import com.google.android.gms.maps.model.LatLng;
import com.velvonia.applogic.contracts.aroundme.AroundMeListContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.AroundMePlace;
import com.velvonia.model.Filiale;
import com.velvonia.model.Negozio;
import com.velvonia.model.Repository;
import com.velvonia.model.constants.AROUND_ME_TYPES;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.dettaglioAtm.AtmGeoloc;
import com.velvonia.model.networking.services.ricercaAtmGeoloc.ErrorRicercaAtmGeoloc;
import com.velvonia.model.networking.services.ricercaAtmGeoloc.RequestRicercaAtmGeolocNetwork;
import com.velvonia.model.networking.services.ricercaAtmGeoloc.RequestRicercaAtmGeolocPayload;
import com.velvonia.model.networking.services.ricercaAtmGeoloc.ResponseRicercaAtmGeolocNetwork;
import com.velvonia.model.networking.services.ricercaDeal.ErrorRicercaDeal;
import com.velvonia.model.networking.services.ricercaDeal.request.RequestRicercaDeal;
import com.velvonia.model.networking.services.ricercaDeal.request.RequestRicercaDealPayload;
import com.velvonia.model.networking.services.ricercaDeal.response.Deal;
import com.velvonia.model.networking.services.ricercaDeal.response.ResponseRicercaDeal;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.ErrorRicercaFilialiGeoloc;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.FilialeGeoloc;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.PayloadGetFiliali;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.RequestGetFilialiNetwork;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.ResponseGetFilialiNetwork;
import com.velvonia.model.networking.services.ricercaMerchant.ErrorRicercaMerchant;
import com.velvonia.model.networking.services.ricercaMerchant.request.RequestRicercaMerchantPayload;
import com.velvonia.model.networking.services.ricercaMerchant.response.ResponseRicercaMerchant;
import com.velvonia.model.networking.services.userCategories.Category;
import com.velvonia.model.networking.services.userCategories.ErrorUserCategories;
import com.velvonia.model.networking.services.userCategories.Payload;
import com.velvonia.model.networking.services.userCategories.ResponseUserCategories;
import com.velvonia.presentation.activity.AroundMeActivity;
import com.velvonia.presentation.views.utils.AroundMeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Every network listener below is built against eventBus, which this class uses but does not
 * declare, so it comes from BasePresenter.
 */
public class AroundMeListPresenter extends BasePresenter implements AroundMeListContracts.ActionsListener
{
    /**
     * Log tag shared by every LogUtils call in this class, including those inside the anonymous
     * listeners.
     */
    public String tag = AroundMeListPresenter.class.getSimpleName();

    /**
     * Set only by attachView; every result path ends in a call on this reference, so results that
     * arrive before a view is attached would hit a null reference.
     */
    private AroundMeListContracts.View view;

    /**
     * Last branch list shown. populateFilialiPlaces replaces it with the coordinate-grouped
     * version, so openPlaceType passes the grouped list to the view.
     */
    ArrayList<Filiale> filiali;
    /**
     * Last ATM list, kept as received; duplicates are dropped only while building places, not from
     * this field.
     */
    ArrayList<AtmGeoloc> atms;
    /**
     * Last shop list and last deal list. Each is replaced whole on every download or on*Loaded
     * call and read back by openPlaceType.
     */
    private ArrayList<Negozio> negozi;
    private ArrayList<Deal> deals;

    /**
     * Provides the current, default and map positions, the geocoded address, the selected branch
     * and the deal categories; the populate and search methods read it on every call.
     */
    private AroundMeActivity activity;

    @Override
    public void attachView(BaseView view)
    {
        // The passed view must implement AroundMeListContracts.View, otherwise this cast throws
        // ClassCastException.
        this.view = (AroundMeListContracts.View) view;
    }

    @Override
    public void openPlaceType(AroundMePlace place, AROUND_ME_TYPES type)
    {
        // A null type does nothing. For a known type the view gets the list cached for that kind
        // plus the tapped place; if that kind has not loaded yet, the list passed is null. Enum
        // values not listed in the switch also have no effect.
        if (type != null)
        {
            switch (type)
            {
                case FILIALI:
                    {
                        this.view.showBranchesFor(filiali, place);

                        break;
                    }

                case ATM:
                    {
                        this.view.showAtmsFor(atms, place);

                        break;
                    }

                case P2B:
                    {
                        view.showShopsFor(negozi, place);

                        break;
                    }

                case OFFERTE:
                    {
                        view.showDealsFor(deals, place);

                        break;
                    }
            }
        }
    }

    @Override
    public void attachActivity(AroundMeActivity activity)
    {
        // The text searches and all populate methods read positions and the address from this
        // activity, so it has to be attached before they run.
        this.activity = activity;
    }

    /**
     * Builds one place per grouped branch, sorts the places and shows them with the grouped
     * branches. Each place gets two distances: the distance field measures from the searched
     * address and is -1 when no search is active, while the score measures from the activity's
     * default position.
     */
    private void populateFilialiPlaces()
    {
        // trasformo la filiale in un oggetto generico che può essere mostrato nella marker option
        // e nella lista
        ArrayList<AroundMePlace> markerOptions = new ArrayList<>();

        // Reassigns the field itself, so the grouped list is what the view and openPlaceType see
        // afterwards.
        filiali = AroundMeUtils.groupFilialiByCoordinates(filiali);

        for (Filiale filiale : filiali)
        {
            AroundMePlace place = new AroundMePlace();
            // The address text is the street and the town joined by one space.
            place.setAddress(filiale.getIndirizzo() + " " + filiale.getComune());
            place.setName(filiale.getNomeBanca());

            LatLng filialeLatLng = new LatLng(filiale.getLatitudine(), filiale.getLongitudine());

            // dist starts at 0. If any step in the try throws, setScore is skipped and the
            // formatted distance shows zero.
            float dist = 0;

            try
            {
                // The distance from the searched address is used only when the map-position flag
                // is on and a geocoded address exists; the search methods set both, and a blank
                // search clears the address.
                if (this.activity.isUseMapPosition() && this.activity != null && this.activity.getAddress() != null)
                {
                    // calcolo la distanza
                    place.setDistance(AroundMeUtils.distanceMeters(new LatLng(this.activity.getAddress().getLatitude(), this.activity.getAddress().getLongitude()), filialeLatLng));
                }
                else
                {
                    // -1 means no searched address. For example, after the search box is cleared
                    // every place carries -1 here, while its score still holds the distance to the
                    // default position.
                    place.setDistance(-1);
                }

                //noinspection ConstantConditions
                dist = AroundMeUtils.distanceMeters(this.activity.getDefaultPosition(), filialeLatLng);

                // Score is the distance to the default position. For example, a branch 850 away
                // gets score 850, and its city text comes from formatDistance(850).
                place.setScore(dist);
            }
            catch (Exception e)
            {
                LogUtils.logInfo(this.tag, "errore nel parsing a float della distanza");
            }

            // The city slot holds the formatted distance to the default position, not a town name.
            place.setCity(AroundMeUtils.formatDistance(dist));

            place.setType(AROUND_ME_TYPES.FILIALI);
            // The flags from getCassaAperta and getAperta are copied unchanged into the secondary
            // and optional slots.
            place.setSecondaryFlag(filiale.getCassaAperta());
            place.setOptionalFlag(filiale.getAperta());
            place.setLatitude(filiale.getLatitudine());
            place.setLongitude(filiale.getLongitudine());
            // The branch key goes into region. selectedKey receives the key of the branch the
            // activity currently holds, the same value on every place, so the entry whose region
            // equals selectedKey is that branch.
            place.setRegion(filiale.getChiave());

            if (this.activity != null && this.activity.getFilialeGeoloc() != null)
            {
                place.setSelectedKey(this.activity.getFilialeGeoloc().getChiave());
            }

            markerOptions.add(place);
        }

        // le ordino in base alla distanza
        Collections.sort(markerOptions);

        // Places follow AroundMePlace's natural ordering after the sort, while the branch list
        // passed alongside keeps its grouped order.
        this.view.showBranches(markerOptions, filiali);
    }

    /**
     * Queries branches around a point for the text searches, asking for at most 100 results within
     * radius 5000, the same limits as the ATM query.
     */
    private void fetchFilialiNearby(double latitude, double longitude, Context context)
    {
        new BusNetworkListener(this, eventBus)
        {
            public void onEventMainThread(ResponseGetFilialiNetwork filiali)
            {
                // Both handlers unregister first, so this listener reacts to only one reply. A
                // failure is only logged and the view is left unchanged.
                eventBus.unregister(this);

                onFilialiDownloaded(filiali);
            }

            public void onEventMainThread(ErrorRicercaFilialiGeoloc error)
            {
                eventBus.unregister(this);

                LogUtils.logError(tag, "ErrorRicercaFilialiGeoloc - errore di rete");
            }
        };

        RequestGetFilialiNetwork request = new RequestGetFilialiNetwork();

        PayloadGetFiliali payload = new PayloadGetFiliali();

        payload.setLatitudine(latitude);
        payload.setLongitudine(longitude);
        payload.setNumeroRisultati(100);
        payload.setRaggio(5000);

        request.setPayload(payload);

        // The singleton Repository runs the request, and its outcome comes back as one of the two
        // events handled above.
        Repository.getInstance().getFiliali(context, request);
    }

    /**
     * Handles replies the same way as fetchFilialiNearby, but sends the caller's request unchanged
     * instead of building one.
     */
    @Override
    public void loadBranches(Context context, RequestGetFilialiNetwork request)
    {
        new BusNetworkListener(this, eventBus)
        {
            public void onEventMainThread(ResponseGetFilialiNetwork filiali)
            {
                eventBus.unregister(this);

                onFilialiDownloaded(filiali);
            }

            public void onEventMainThread(ErrorRicercaFilialiGeoloc error)
            {
                eventBus.unregister(this);

                LogUtils.logError(tag, "ErrorRicercaFilialiGeoloc - errore di rete");
            }
        };

        LogUtils.logWarning(tag, "Sto scaricando le filiali");

        Repository.getInstance().getFiliali(context, request);
    }

    /**
     * Wraps each FilialeGeoloc in a Filiale and renders the result. A null response or payload is
     * ignored, so the previous list and view stay as they were.
     */
    private void onFilialiDownloaded(ResponseGetFilialiNetwork filiali)
    {
        if (filiali != null && filiali.getPayload() != null)
        {
            //Adesso ho il payload composto dalla lista delle filiali
            ArrayList<FilialeGeoloc> listaFiliali = (ArrayList<FilialeGeoloc>) filiali.getPayload().getListaFilialiGeoloc();
            // A fresh list means each download replaces the earlier branches instead of adding to
            // them.
            this.filiali = new ArrayList<>();

            for (FilialeGeoloc filialeGeoloc : listaFiliali)
            {
                this.filiali.add(new Filiale(filialeGeoloc));
            }

            populateFilialiPlaces();

            LogUtils.logInfo(tag, "download filiali done!");
        }
    }

    /**
     * A blank query returns to the device position, and any other text is geocoded; the ATM, shop
     * and deal searches follow the same steps with their own fetch method.
     */
    @Override
    public void searchBranchesByText(Context context, Editable text)
    {
        // Null text and blank text are treated alike, both checked through isBlank on the string
        // form.
        if(text == null || AroundMeUtils.isBlank(text.toString()))
        {
            // Without an activity or a known current position, the blank case does nothing at all,
            // not even showEmptyList.
            if(activity != null && activity.getCurrentPosition() != null)
            {
                // Clearing the address makes the next populate pass set the distance to -1 on
                // every place.
                this.activity.setAddress(null);

                view.centerMap(new LatLng(activity.getCurrentPosition().latitude, activity.getCurrentPosition().longitude));

                fetchFilialiNearby(activity.getCurrentPosition().latitude, activity.getCurrentPosition().longitude, context);
            }
        }
        else
        {
            String address = text.toString().trim();

            try
            {
                boolean found = false;
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                // The geocoder returns up to 100 candidates and can throw IOException when it
                // cannot reach its service; that case is only logged below and the view is not
                // updated.
                List<Address> addressesByText = geocoder.getFromLocationName(address, 100);
                for (int i = 0; addressesByText != null && i < addressesByText.size(); ++i)
                {
                    // Only candidates with country code IT qualify, and the break keeps the first
                    // one in geocoder order. For example, if the results for a town name are a
                    // foreign match followed by an Italian one, the second is used.
                    if ("IT".equals(addressesByText.get(i).getCountryCode()))
                    {
                        this.activity.setAddress(addressesByText.get(i));

                        // faccio partire un altro background thread per le filiali.
                        fetchFilialiNearby(addressesByText.get(i).getLatitude(), addressesByText.get(i).getLongitude(), context);

                        // Setting the flag and storing the point makes later populate passes
                        // measure distances from this address rather than returning -1.
                        this.activity.setUseMapPosition(true);
                        this.activity.setMapPosition(new LatLng(addressesByText.get(i).getLatitude(), addressesByText.get(i).getLongitude()));

                        view.centerMap(new LatLng(addressesByText.get(i).getLatitude(), addressesByText.get(i).getLongitude()));

                        found = true;

                        break;
                    }
                }

                // Reached when the geocoder returns null, an empty list, or only non-IT
                // candidates.
                if(!found)
                {
                    this.view.showEmptyList();
                }
            }
            catch (IOException e1)
            {
                LogUtils.logThrowable(e1);
            }
        }
    }

    /**
     * Renders a branch list supplied by the caller without any network call, going through the
     * same grouping and sorting.
     */
    @Override
    public void onBranchesLoaded(ArrayList<Filiale> branches)
    {
        filiali = branches;
        populateFilialiPlaces();
    }







    /**
     * Sends the caller's ATM request unchanged. Failures arrive as the general ErrorNetwork type
     * here, rather than ErrorRicercaAtmGeoloc as in fetchAtmNearby, and are only logged.
     */
    @Override
    public void loadAtmsNearby(Context context, RequestRicercaAtmGeolocNetwork request)
    {
        new BusNetworkListener(this, eventBus)
        {
            public void onEventMainThread(ResponseRicercaAtmGeolocNetwork atms)
            {
                eventBus.unregister(this);

                onAtmDownloaded(atms);
            }

            public void onEventMainThread(ErrorNetwork error)
            {
                eventBus.unregister(this);

                LogUtils.logError(tag, "errore di rete");
            }
        };

        Repository.getInstance().searchAtmGeoloc(context, request);
    }

    /**
     * Copies the payload entries into a new list, so the field never shares the payload's list,
     * and then renders. A null response or payload is ignored.
     */
    private void onAtmDownloaded(ResponseRicercaAtmGeolocNetwork atm)
    {
        if (atm != null && atm.getPayload() != null)
        {
            //Adesso ho il payload composto dalla lista degli ATM
            ArrayList<AtmGeoloc> listaAtm = (ArrayList<AtmGeoloc>) atm.getPayload().getlistaAtmGeoloc();

            atms = new ArrayList<>();

            for (AtmGeoloc atmGeoloc : listaAtm)
            {
                atms.add(atmGeoloc);
            }

            populateAtmPlaces();

            LogUtils.logInfo(tag, "download filiali done!");
        }
    }

    /**
     * Renders an ATM list supplied by the caller without a network call.
     */
    @Override
    public void onAtmsLoaded(ArrayList<AtmGeoloc> atms)
    {
        this.atms = atms;

        populateAtmPlaces();
    }

    /**
     * Same flow as searchBranchesByText, using fetchAtmNearby for both the blank case and the
     * geocoded case.
     */
    @Override
    public void searchAtmsByText(Context context, Editable text)
    {
        if(text == null || AroundMeUtils.isBlank(text.toString()))
        {
            if(activity != null && activity.getCurrentPosition() != null)
            {
                this.activity.setAddress(null);

                view.centerMap(new LatLng(activity.getCurrentPosition().latitude, activity.getCurrentPosition().longitude));

                fetchAtmNearby(activity.getCurrentPosition().latitude, activity.getCurrentPosition().longitude, context);
            }
        }
        else
        {
            String address = text.toString().trim();

            try
            {
                boolean found = false;

                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                List<Address> addressesByText = geocoder.getFromLocationName(address, 100);
                for (int i = 0; addressesByText != null && i < addressesByText.size(); ++i)
                {
                    if ("IT".equals(addressesByText.get(i).getCountryCode()))
                    {
                        this.activity.setAddress(addressesByText.get(i));

                        // faccio partire un altro background thread per gli ATM.
                        fetchAtmNearby(addressesByText.get(i).getLatitude(), addressesByText.get(i).getLongitude(), context);

                        this.activity.setUseMapPosition(true);
                        this.activity.setMapPosition(new LatLng(addressesByText.get(i).getLatitude(), addressesByText.get(i).getLongitude()));

                        view.centerMap(new LatLng(addressesByText.get(i).getLatitude(), addressesByText.get(i).getLongitude()));

                        found = true;

                        break;
                    }
                }

                if(!found)
                {
                    this.view.showEmptyList();
                }
            }
            catch (IOException e1)
            {
                LogUtils.logThrowable(e1);
            }
        }
    }

    /**
     * Queries ATMs around a point with at most 100 results and radius 5000.0; a failure is only
     * logged.
     */
    private void fetchAtmNearby(double latitude, double longitude, Context context)
    {
        new BusNetworkListener(this, eventBus)
        {
            public void onEventMainThread(ResponseRicercaAtmGeolocNetwork atm)
            {
                eventBus.unregister(this);

                onAtmDownloaded(atm);
            }

            public void onEventMainThread(ErrorRicercaAtmGeoloc error)
            {
                eventBus.unregister(this);

                LogUtils.logError(tag, "ErrorRicercaAtmGeoloc - errore di rete");
            }
        };

        RequestRicercaAtmGeolocNetwork request = new RequestRicercaAtmGeolocNetwork();

        RequestRicercaAtmGeolocPayload payload = new RequestRicercaAtmGeolocPayload();

        payload.setLatitudine(latitude);
        payload.setLongitudine(longitude);
        payload.setNumeroRisultati(100);
        payload.setRaggio(5000.0);

        request.setPayload(payload);

        Repository.getInstance().searchAtmGeoloc(context, request);
    }

    private void populateAtmPlaces()
    {
        // Places are built from removeDuplicateAtm(atms) while the view receives the full atms
        // list, so there can be fewer places than ATMs. Distances follow the same rules as for
        // branches.
        ArrayList<AroundMePlace> markerOptions = new ArrayList<>();

        // rimuovo i duplicati
        for (AtmGeoloc atm : AroundMeUtils.removeDuplicateAtm(atms))
        {
            AroundMePlace place = new AroundMePlace();
            place.setAddress(atm.getIndirizzo() + " " + atm.getComune());
            place.setName(atm.getDescrizioneAzienda());

            LatLng atmLatLng = new LatLng(atm.getLatitudine(), atm.getLongitudine());

            float dist = 0;

            try
            {
                if (this.activity.isUseMapPosition() && this.activity != null && this.activity.getAddress() != null)
                {
                    // calcolo la distanza
                    place.setDistance(AroundMeUtils.distanceMeters(new LatLng(this.activity.getAddress().getLatitude(), this.activity.getAddress().getLongitude()), atmLatLng));
                }
                else
                {
                    place.setDistance(-1);
                }

                //noinspection ConstantConditions
                dist = AroundMeUtils.distanceMeters(this.activity.getDefaultPosition(), atmLatLng);

                place.setScore(dist);
            }
            catch (Exception e)
            {
                LogUtils.logInfo(this.tag, "errore nel parsing a float della distanza (sportello ATM)");
            }

            place.setCity(AroundMeUtils.formatDistance(dist));

            place.setType(AROUND_ME_TYPES.ATM);
            place.setLatitude(atm.getLatitudine());
            place.setLongitude(atm.getLongitudine());
            // Region holds the ATM key and notes hold its features text, both copied as they are.
            place.setRegion(atm.getChiave());
            place.setNotes(atm.getFunzionalita());
            // Entries that fail the filter are still added and sorted; only their visible flag is
            // false.
            place.setVisible(matchesAtmFilter(atm));

            markerOptions.add(place);
        }

        // le ordino in base alla distanza
        Collections.sort(markerOptions);

        // Sorted places go to the view together with the undeduplicated ATM list.
        this.view.showAtms(markerOptions, atms);
    }

    /**
     * Visibility depends on AroundMeUtils.filialiByLocation, a static field outside this
     * presenter, so the result reflects whatever that field holds when populateAtmPlaces runs.
     */
    private Boolean matchesAtmFilter(AtmGeoloc atm)
    {
        return AroundMeUtils.isAtmVisible(atm, AroundMeUtils.filialiByLocation);
    }








    /**
     * Sends the caller's shop request unchanged. On failure the error text is shown to the user
     * through showMessage as well as being logged.
     */
    @Override
    public void loadShops(Context context, RequestRicercaMerchantPayload request)
    {
        LogUtils.logWarning(tag, "Sto scaricando i merchant");

        new BusNetworkListener(this, eventBus)
        {
            public void onEventMainThread(ResponseRicercaMerchant merchants)
            {
                eventBus.unregister(this);

                onMerchantsDownloaded(merchants);
            }

            public void onEventMainThread(ErrorRicercaMerchant error)
            {
                eventBus.unregister(this);

                LogUtils.logError(tag, "ErrorRicercaMerchant - errore di rete");

                view.showMessage(error.getError());
            }
        };

        Repository.getInstance().searchMerchant(context, request);
    }

    /**
     * Renders a shop list supplied by the caller without a network call.
     */
    @Override
    public void onShopsLoaded(ArrayList<Negozio> negozi)
    {
        this.negozi = negozi;
        populateMerchantPlaces();
    }

    /**
     * Same flow as searchBranchesByText, using fetchMerchantNearby for both the blank case and the
     * geocoded case.
     */
    @Override
    public void searchShopsByText(Context context, Editable text)
    {
        if(text == null || AroundMeUtils.isBlank(text.toString()))
        {
            if(activity != null && activity.getCurrentPosition() != null)
            {
                this.activity.setAddress(null);

                view.centerMap(new LatLng(activity.getCurrentPosition().latitude, activity.getCurrentPosition().longitude));

                fetchMerchantNearby(activity.getCurrentPosition().latitude, activity.getCurrentPosition().longitude, context);
            }
        }
        else
        {
            String address = text.toString().trim();

            try
            {
                boolean found = false;

                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                List<Address> addressesByText = geocoder.getFromLocationName(address, 100);
                for (int i = 0; addressesByText != null && i < addressesByText.size(); ++i)
                {
                    if ("IT".equals(addressesByText.get(i).getCountryCode()))
                    {
                        this.activity.setAddress(addressesByText.get(i));

                        // faccio partire un altro background thread per i negozi.
                        fetchMerchantNearby(addressesByText.get(i).getLatitude(), addressesByText.get(i).getLongitude(), context);

                        this.activity.setUseMapPosition(true);
                        this.activity.setMapPosition(new LatLng(addressesByText.get(i).getLatitude(), addressesByText.get(i).getLongitude()));

                        view.centerMap(new LatLng(addressesByText.get(i).getLatitude(), addressesByText.get(i).getLongitude()));

                        found = true;

                        break;
                    }
                }

                if(!found)
                {
                    this.view.showEmptyList();
                }
            }
            catch (IOException e1)
            {
                LogUtils.logThrowable(e1);
            }
        }
    }

    /**
     * The shop request carries only the position and a distance of 5000, with no result count. A
     * failure is logged and its text shown through showMessage.
     */
    private void fetchMerchantNearby(double latitude, double longitude, Context context)
    {
        new BusNetworkListener(this, eventBus)
        {
            public void onEventMainThread(ResponseRicercaMerchant merchant)
            {
                eventBus.unregister(this);

                onMerchantsDownloaded(merchant);
            }

            public void onEventMainThread(ErrorRicercaMerchant error)
            {
                eventBus.unregister(this);

                LogUtils.logError(tag, "ErrorRicercaMerchant - errore di rete");

                view.showMessage(error.getError());
            }
        };

        RequestRicercaMerchantPayload request = new RequestRicercaMerchantPayload();

        request.setLatitudine(latitude);
        request.setLongitudine(longitude);
        request.setDistance(5000L);

        Repository.getInstance().searchMerchant(context, request);
    }

    /**
     * AroundMeUtils.extractNegozi builds the shop list from the response. A null response or
     * payload is ignored.
     */
    private void onMerchantsDownloaded(ResponseRicercaMerchant merchant)
    {
        if (merchant != null && merchant.getPayload() != null)
        {
            negozi = AroundMeUtils.extractNegozi(merchant);
            populateMerchantPlaces();

            LogUtils.logInfo(tag, "download p2b merchants done!");
        }
    }

    /**
     * Places are built from identityNegozi(negozi), while the view receives the negozi field
     * itself. Distances follow the same rules as for branches.
     */
    private void populateMerchantPlaces()
    {
        ArrayList<AroundMePlace> markerOptions = new ArrayList<>();

        for (Negozio negozio : AroundMeUtils.identityNegozi(negozi))
        {
            AroundMePlace place = new AroundMePlace();
            // When the shop has no address object, the address stays an empty string; otherwise it
            // is the street and the city joined by one space.
            String address = "";
            if(negozio != null && negozio.getIndirizzo() != null)
            {
                address = negozio.getIndirizzo().getVia() + " " + negozio.getIndirizzo().getCitta();
            }
            place.setAddress(address);
            place.setName(negozio.getDenominazioneMerchant());

            LatLng atmLatLng = new LatLng(negozio.getLatitudine(), negozio.getLongitudine());

            float dist = 0;

            try
            {
                if (this.activity.isUseMapPosition() && this.activity != null && this.activity.getAddress() != null)
                {
                    // calcolo la distanza
                    place.setDistance(AroundMeUtils.distanceMeters(new LatLng(this.activity.getAddress().getLatitude(), this.activity.getAddress().getLongitude()), atmLatLng));
                }
                else
                {
                    place.setDistance(-1);
                }

                //noinspection ConstantConditions
                dist = AroundMeUtils.distanceMeters(this.activity.getDefaultPosition(), atmLatLng);

                place.setScore(dist);
            }
            catch (Exception e)
            {
                LogUtils.logInfo(this.tag, "errore nel parsing a float della distanza (sportello ATM)");
            }

            place.setCity(AroundMeUtils.formatDistance(dist));

            place.setType(AROUND_ME_TYPES.P2B);
            place.setLatitude(negozio.getLatitudine());
            place.setLongitude(negozio.getLongitudine());
            // Region holds the shop's unique id. Unlike ATMs, no notes, flags or visibility are
            // set here.
            place.setRegion(negozio.getUniqueId());

            markerOptions.add(place);
        }

        // le ordino in base alla distanza
        Collections.sort(markerOptions);

        this.view.showShops(markerOptions, negozi);
    }





    /**
     * Makes sure user categories are requested before the first deal search. If the activity has
     * none yet, categories are fetched first and downloadDeals runs after either outcome;
     * otherwise downloadDeals runs at once with the same request.
     */
    @Override
    public void loadDeals(Context context, final RequestRicercaDeal request)
    {
        if (this.activity.getCategories() == null)
        {
            // se ancora non le ho scaricate, scarico pure le categorie utente
            new BusNetworkListener(this, eventBus)
            {
                public void onEventMainThread(ResponseUserCategories userCategories)
                {
                    eventBus.unregister(this);

                    Payload payload = userCategories.getPayload();
                    if (payload != null)
                    {
                        if (payload.getMacroCategories() != null && payload.getMicroCategories() != null)
                        {
                            LogUtils.logInfo(tag, "MacroCategory and MicroCategory have been loaded.");

                            ArrayList<Category> macroCats = (ArrayList<Category>) payload.getMacroCategories();
                            ArrayList<Category> microCats = (ArrayList<Category>) payload.getMicroCategories();

                            // cats becomes the distinct union of macro and then micro categories,
                            // using Category equality, while flatCats keeps every macro category
                            // in order, repeats included. For example, macro [A, B, A] and micro
                            // [B, C] give cats [A, B, C] and flatCats [A, B, A].
                            ArrayList<Category> cats = new ArrayList<>();
                            ArrayList<Category> flatCats = new ArrayList<>();

                            for (Category cat : macroCats)
                            {
                                flatCats.add(cat);
                                if (!cats.contains(cat))
                                {
                                    cats.add(cat);
                                }
                            }
                            for (Category itemCat : microCats)
                            {
                                if (!cats.contains(itemCat))
                                {
                                    cats.add(itemCat);
                                }
                            }

                            // Categories are stored only when both lists are present. If either is
                            // missing, the activity still has none and the next loadDeals requests
                            // them again.
                            activity.setCategories(cats);
                            activity.setSelectedCategories(flatCats);
                        }
                    }

                    // The deal search runs whether or not usable categories arrived.
                    downloadDeals(context, request);
                }

                public void onEventMainThread(ErrorUserCategories error)
                {
                    eventBus.unregister(this);

                    // A failed category request still continues to the deal search, without
                    // storing any categories.
                    downloadDeals(context, request);
                }
            };

            Repository.getInstance().loadUserCategories(context, 0L);
        }
        else
        {
            downloadDeals(context, request);
        }
    }

    /**
     * Renders a deal list supplied by the caller without a network call.
     */
    @Override
    public void onDealsLoaded(ArrayList<Deal> deals)
    {
        this.deals = deals;
        populateDealPlaces();
    }

    /**
     * Same flow as searchBranchesByText, using fetchDealsNearby for both the blank case and the
     * geocoded case.
     */
    @Override
    public void searchDealsByText(Context context, Editable text)
    {
        if(text == null || AroundMeUtils.isBlank(text.toString()))
        {
            if(activity != null && activity.getCurrentPosition() != null)
            {
                this.activity.setAddress(null);

                view.centerMap(new LatLng(activity.getCurrentPosition().latitude, activity.getCurrentPosition().longitude));

                fetchDealsNearby(activity.getCurrentPosition().latitude, activity.getCurrentPosition().longitude, context);
            }
        }
        else
        {
            String address = text.toString().trim();

            try
            {
                boolean found = false;

                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                List<Address> addressesByText = geocoder.getFromLocationName(address, 100);
                for (int i = 0; addressesByText != null && i < addressesByText.size(); ++i)
                {
                    if ("IT".equals(addressesByText.get(i).getCountryCode()))
                    {
                        this.activity.setAddress(addressesByText.get(i));

                        // faccio partire un altro background thread per le offerte.
                        fetchDealsNearby(addressesByText.get(i).getLatitude(), addressesByText.get(i).getLongitude(), context);

                        this.activity.setUseMapPosition(true);
                        this.activity.setMapPosition(new LatLng(addressesByText.get(i).getLatitude(), addressesByText.get(i).getLongitude()));

                        view.centerMap(new LatLng(addressesByText.get(i).getLatitude(), addressesByText.get(i).getLongitude()));

                        found = true;

                        break;
                    }
                }

                if(!found)
                {
                    this.view.showEmptyList();
                }
            }
            catch (IOException e1)
            {
                LogUtils.logThrowable(e1);
            }
        }

    }

    /**
     * Requests the first page, numbered 0, of up to 100 deals around the given point. A failure
     * shows its text through showMessage, unlike downloadDeals, which passes the whole error to
     * showDealsError.
     */
    private void fetchDealsNearby(double latitude, double longitude, Context context)
    {
        new BusNetworkListener(this, eventBus)
        {
            public void onEventMainThread(ResponseRicercaDeal deal)
            {
                eventBus.unregister(this);

                onDealsDownloaded(deal);
            }

            public void onEventMainThread(ErrorRicercaDeal error)
            {
                eventBus.unregister(this);

                LogUtils.logError(tag, "ErrorRicercaMerchant - errore di rete");

                view.showMessage(error.getError());
            }
        };

        RequestRicercaDeal request = new RequestRicercaDeal();

        RequestRicercaDealPayload payload = new RequestRicercaDealPayload();

        // PosizioneCliente has to be set before the coordinates, because the next two lines write
        // through getPosizioneCliente.
        payload.setPosizioneCliente(new RequestRicercaDealPayload.PosizioneCliente());
        payload.getPosizioneCliente().setLat(latitude);
        payload.getPosizioneCliente().setLong(longitude);

        payload.setDimensionePagina(100);
        payload.setNumeroPagina(0);

        request.setPayload(payload);

        Repository.getInstance().ricercaDeal2(context, request);
    }

    /**
     * AroundMeUtils.expandDealsPerPuntoVendita builds the deal list from the response. A null
     * response or payload is ignored.
     */
    private void onDealsDownloaded(ResponseRicercaDeal merchant)
    {
        if (merchant != null && merchant.getPayload() != null)
        {
            deals = AroundMeUtils.expandDealsPerPuntoVendita(merchant);
            populateDealPlaces();

            LogUtils.logInfo(tag, "download p2b merchants done!");
        }
    }

    /**
     * Public but not a contract override; loadDeals calls it once the category step is done. The
     * caller's request is sent unchanged, and a failure is handed to the view whole through
     * showDealsError.
     */
    public void downloadDeals(Context context, RequestRicercaDeal request)
    {
        LogUtils.logWarning(tag, "Sto scaricando i merchant");

        new BusNetworkListener(this, eventBus)
        {
            public void onEventMainThread(ResponseRicercaDeal mrc)
            {
                eventBus.unregister(this);

                onDealsDownloaded(mrc);
            }

            public void onEventMainThread(ErrorRicercaDeal error)
            {
                eventBus.unregister(this);

                LogUtils.logError(tag, "ErrorRicercaMerchant - errore di rete");

                view.showDealsError(error);
            }
        };

        Repository.getInstance().ricercaDeal2(context, request);
    }

    private void populateDealPlaces()
    {
        // Converting deals to places, including their distances, happens in
        // AroundMeUtils.toAroundMePlaces with the activity, not in this class.
        ArrayList<AroundMePlace> markerOptions = AroundMeUtils.toAroundMePlaces(deals, this.activity);

        // le ordino in base alla distanza
        Collections.sort(markerOptions);

        // The sorted places and the deal list go to the view together.
        view.showDeals(markerOptions, deals);
    }

    /**
     * Logs the event and asks the view to show its retry control.
     */
    @Override
    public void onReload()
    {
        LogUtils.logError(tag, "onDeletedSession");

        this.view.showRetry();
    }

    @Override
    public void stopLoading(boolean showError)
    {
        LogUtils.logError(tag, "onExpiredSession");

        // Turns off the view's loading state after logging.
        this.view.setLoading(false);
    }
}
