/*
 * Shows a searchable list of nearby points of interest of one category (branches, ATMs, P2B shops
 * or deals) inside AroundMeActivity, and opens map and detail screens from it. onResume reads the
 * category from the "poiType" argument, runs the location and permission checks, then calls one
 * setup method per category. That method wires the search box, builds a request payload around the
 * activity's current position (or the stored search position), and either hands a list passed in
 * the arguments to the presenter or asks it to load one. The presenter answers through the show*
 * callbacks, which build an AroundMeListAdapter and bind the map FAB to an AroundMeMapFragment
 * carrying the same list; the show*For callbacks open AroundMeShowDetailsFragment for a tapped
 * place. The setup and show methods share the type, activity, list, adapter, searchView and
 * actionsListener fields, so onPresenterReady and onActivityCreated must have run before
 * onResume's setup.
 */
package com.velvonia.presentation.fragment.aroundme;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.velvonia.R;
import com.velvonia.applogic.contracts.aroundme.AroundMeListContracts;
import com.velvonia.applogic.contracts.aroundme.AroundMeListFragmentInterface;
import com.velvonia.applogic.presenters.AroundMeListPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.AroundMePlace;
import com.velvonia.model.Filiale;
import com.velvonia.model.LMerchantContatto;
import com.velvonia.model.Negozio;
import com.velvonia.model.Repository;
import com.velvonia.model.constants.AROUND_ME_TYPES;
import com.velvonia.model.networking.services.dettaglioAtm.AtmGeoloc;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;
import com.velvonia.model.networking.services.ricercaAtmGeoloc.RequestRicercaAtmGeolocNetwork;
import com.velvonia.model.networking.services.ricercaAtmGeoloc.RequestRicercaAtmGeolocPayload;
import com.velvonia.model.networking.services.ricercaDeal.ErrorRicercaDeal;
import com.velvonia.model.networking.services.ricercaDeal.request.RequestRicercaDeal;
import com.velvonia.model.networking.services.ricercaDeal.request.RequestRicercaDealPayload;
import com.velvonia.model.networking.services.ricercaDeal.response.Deal;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.PayloadGetFiliali;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.RequestGetFilialiNetwork;
import com.velvonia.model.networking.services.ricercaMerchant.request.RequestRicercaMerchantPayload;
import com.velvonia.presentation.activity.AppuntamentiActivity;
import com.velvonia.presentation.activity.AroundMeActivity;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.activity.PrelievoCardlessActivity;
import com.velvonia.presentation.adapter.AroundMeListAdapter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.utils.AroundMeUtils;
import com.velvonia.presentation.views.utils.JiffyPreLoginUtils;
import com.velvonia.presentation.views.utils.JiffyUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Fragment che mostra l'elenco di atms, p2b e filiali all'interno dell'around me
 */
@WithPresenter(presenterClass = AroundMeListPresenter.class)
public class AroundMeListFragment extends PresenterHelperFragment implements AroundMeListContracts.View, AroundMeListFragmentInterface {

    /**
     * Log tag passed to every LogUtils call in this fragment.
     */
    public String tag = AroundMeListFragment.class.getSimpleName();
    /**
     * Argument key under which FabFilialiListener hands hasLocationPermission to the branch map
     * fragment.
     */
    protected static String prelievoVersamentoSelectedKey = "prelievo_versamento_selected";
    /**
     * Current category, parsed from "poiType" in onCreate and again in onResume. It selects the
     * setup method and gates each show* callback. The show* and show*For methods call equals and
     * toString on it, so it must be non-null by then.
     */
    private AROUND_ME_TYPES type;
    /**
     * Branch list, filled from the "AroundMe.listFiliali" argument in setupFilialiView and
     * replaced in showBranches.
     */
    private ArrayList<Filiale> filiali;
    /**
     * ATM list, read only from the "AroundMe.listAtm" argument in setupAtmView; showAtms passes
     * its own parameter to the FAB instead of updating this field.
     */
    private ArrayList<AtmGeoloc> atms;
    /**
     * Shop list, filled from arguments or by showShops. startJiffyPayment looks up the chosen
     * merchant here.
     */
    private ArrayList<Negozio> negozi;
    /**
     * Deal list, filled from arguments or by showDeals. applyDealFilter, showInactiveFilterIcon
     * and onDealSelected rebuild the adapter from it.
     */
    private ArrayList<Deal> deals;
    /**
     * Host activity, cast in onActivityCreated. Most methods dereference it without a check, so
     * they need onActivityCreated to have run first.
     */
    private AroundMeActivity activity;
    /**
     * Fallback coordinates for request payloads, used only when activity.getCurrentPosition() is
     * null. If both are null, the payload is sent without coordinates.
     */
    private LatLng currentLocation;
    /**
     * Assigned only in onResume's non-skip branch, so in skip-to-map mode it keeps its default of
     * false.
     */
    private boolean hasLocationPermission;
    /**
     * Replaced by each show* callback and by resetResultsList. applyDealFilter and
     * showInactiveFilterIcon call setPlaces on it directly, so they expect a list to have been
     * shown first.
     */
    private AroundMeListAdapter adapter;
    /**
     * The InputView used as the search box. It is assigned by whichever setup method ran and is
     * cast to EditText when hiding the keyboard; hideKeyboard tolerates null.
     */
    private View searchView;
    /**
     * Presenter-side callbacks, assigned in onPresenterReady. Every setup, search and place-tap
     * path goes through it.
     */
    private AroundMeListContracts.ActionsListener actionsListener;
    /**
     * Read from the host intent's "SkipToFilialiMap" extra. When true, the back key finishes the
     * activity and the toolbar back button is hidden.
     */
    private boolean skipToFilialiMap = false;
    /**
     * Read from the "from_atm_smart" intent extra. When true, it only hides the toolbar back
     * button.
     */
    private boolean fromAtmSmart = false;

    /**
     * Returns a fragment with no arguments. onActivityCreated and onResume read getArguments()
     * without a null check, so the caller must set them, including "poiType".
     */
    public static AroundMeListFragment newInstance() {

        return new AroundMeListFragment();
    }

    @Override
    protected void onPresenterReady(final Presenter presenter) {
        // The presenter instance is created from the class named in @WithPresenter; the cast
        // exposes it through the contract interface used by every setup and search call.
        actionsListener = (AroundMeListContracts.ActionsListener) presenter;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Sends the analytics "list view" step for the category given by "poiType". Enum valueOf
        // throws IllegalArgumentException for an unknown name, and nothing here catches it, unlike
        // the try block in onResume.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().getString("poiType") != null) {
                type = AROUND_ME_TYPES.valueOf(getArguments().getString("poiType"));
                if (type != null) {
                    TealiumUtils tealium = new TealiumUtils(getActivity());
                    // Each category pairs the same near-me feature and list-view step with its own
                    // flow string; for example "P2B" sends the p2b flow. The default case sends
                    // nothing.
                    switch (type) {
                        case ATM:
                            if (tealium != null)
                                tealium.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_near_me),
                                        getString(R.string.tealium_flusso_name_atm), getString(R.string.tealium_step_name_vista_lista));
                            break;
                        case FILIALI:
                            tealium.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_near_me),
                                    getString(R.string.tealium_flusso_name_filiali), getString(R.string.tealium_step_name_vista_lista));
                            break;
                        case P2B:
                            tealium.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_near_me),
                                    getString(R.string.tealium_flusso_name_p2b), getString(R.string.tealium_step_name_vista_lista));
                            break;
                        case OFFERTE:
                            tealium.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_near_me),
                                    getString(R.string.tealium_flusso_name_inofferta), getString(R.string.tealium_step_name_vista_lista));
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Launches a P2B payment for the shop with this unique id. It only proceeds when
     * JiffyPreLoginUtils reports enrollment; otherwise JiffyUtils.handleJiffyNotEnabled takes
     * over.
     */
    public void startJiffyPayment(String uniqueId) {


        if (JiffyPreLoginUtils.isJiffyEnrolled(Repository.getInstance(), getContext())) {
            LogUtils.log(tag, "onMerchantFound called");
            // Searches the negozi field, so showShops or the "AroundMe.listP2B" argument must have
            // filled it before this runs.
            Negozio selectedMerchant = AroundMeUtils.findNegozioById(uniqueId, negozi);
            LMerchantContatto merchant = JiffyUtils.buildMerchantContatto(selectedMerchant);
            // Only building and starting the intent are inside the try block, so exceptions thrown
            // there are logged instead of propagating. The merchant lookup above runs outside it.
            try {
                Intent intent = new Intent(getActivity(), JiffyActivity.class);
                intent.putExtra("JIFFY_MODE", JiffyActivity.JIFFY_MODE.PAY_JIFFY_P2B);
                intent.putExtra("LMERCHANT_FOR_PAYMENT", merchant);
                // The false flag marks the payment as started from inside the app rather than from
                // the prelogin flow.
                intent.putExtra("DA_PRELOGIN", false);
                startActivity(intent);
            } catch (Exception exception) {
                LogUtils.logException(exception);
            }


        } else {
            JiffyUtils.handleJiffyNotEnabled(getActivity());
        }

    }

    /**
     * Normale metodo di Creazione View fragment
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_around_me_lista, container, false);
    }


    /**
     * Handles only the around_me_list_back id and ignores any other view it gets attached to.
     * onActivityCreated uses it when the activity is not in skip-to-map mode.
     */
    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.around_me_list_back:
                    goBackToHome();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * In questo momento, l'Activity è stata creata e ora lo stato di visualizzazione
     * nel quale il Fragment è stato instanziato può essere ripristinato.
     * Impostiamo tutti i controlli correttamente
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both intent extras default to false when absent.
        fromAtmSmart = getActivity().getIntent().getBooleanExtra("from_atm_smart", false);
        skipToFilialiMap = getActivity().getIntent().getBooleanExtra("SkipToFilialiMap", false);
        // Throws ClassCastException if the fragment is hosted by any other activity type, and
        // nearly every method depends on this reference.
        activity = (AroundMeActivity) getActivity();

        // Focus is needed for the root view to receive hardware key events through the
        // OnKeyListener set below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        if (getView() != null) {

            ((InputView) getView().findViewById(R.id.input_search)).setText((getArguments().getString("input_view_value") == null) ? "" : getArguments().getString("input_view_value"));
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
                    // Only the ACTION_UP event of the back key is handled, so a single press,
                    // which delivers both down and up, runs this once. Returning true consumes the
                    // event.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        hideKeyboard((EditText) searchView);
                        // In skip-to-map mode the back key closes the whole activity instead of
                        // walking the fragment back stack.
                        if (skipToFilialiMap) {
                            getActivity().finish();
                        } else {
                            // With an empty back stack there is no previous screen to show, so the
                            // activity is finished; otherwise only the top entry is popped.
                            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() < 1)
                                getActivity().finish();
                            else
                                getActivity().getSupportFragmentManager().popBackStackImmediate();

                        }
                        return true;
                    }
                    return false;
                }
            });
        }


        // In skip-to-map mode, the toolbar back button pops a single back stack entry instead of
        // returning to the around-me home.
        if (activity.isSkipToFilialiMap()) {
            View v = getView().findViewById(R.id.around_me_list_back);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
            });

            // The listener stays attached, but the button is hidden when the screen was opened
            // from ATM smart or with the skip flag.
            if (fromAtmSmart || skipToFilialiMap) {
                v.setVisibility(View.GONE);
            }
        } else {
            View v = getView().findViewById(R.id.around_me_list_back);
            v.setOnClickListener(backClickListener);
            if (fromAtmSmart || skipToFilialiMap) {
                v.setVisibility(View.GONE);
            }
        }

    }

    /**
     * In questo momento, c'è la copia in memoria dei dati che sono d'interesse.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Hiding and then showing leaves the FAB visible, and the activity receives both
        // onMapFabHidden and onMapFabShown.
        hideMapFab();
        showMapFab();
        Bundle args = getArguments();
        // If either call throws, the exception is logged and the fields keep their previous
        // values. A failure in getSearchPosition also skips re-reading the type.
        try {
            currentLocation = activity.getSearchPosition();
            type = AROUND_ME_TYPES.valueOf(args.getString("poiType"));
        } catch (Exception ex) {
            LogUtils.d(tag, "impossibile recuperare argomenti - exception: " + ex.getMessage());
        }

        // Skip-to-map mode bypasses all permission dialogs and goes straight to the branch list.
        if (!activity.isSkipToFilialiMap()) {


            // The value from isAtmFilterEnabled is what filters ATM places in showAtms
            // and is passed to the branch map under prelievoVersamentoSelectedKey.
            hasLocationPermission = AroundMeUtils.isAtmFilterEnabled(getContext());
            // The flag defaults to false. When true, the activity's list-visible flag is cleared
            // before the location check below reads it.
            if (getArguments().getBoolean("AroundMe.fromListView"))
                activity.setListVisible(false);

            // Location is unavailable while the list is visible. With permission granted, the
            // problem is the position itself, so a non-cancelable info dialog is shown; without
            // permission, the permission dialog is shown instead.
            if (!activity.isLocationReady() && activity.isListVisible()) {
                activity.setListVisible(false);
                if (activity.isLocationPermissionGranted()) {
                    GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", getString(R.string.dialog_impossibile_accedere_alla_posizione), getString(R.string.chiudi));
                    dialog.setCancelable(false);
                    dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
                } else {
                    showLocationPermissionDialog();
                }
            } else if (!activity.isLocationPermissionGranted()) {
                showLocationPermissionDialog();
            }


            if (type != null) {
                // For deals, a second dialog appears when neither fine nor coarse location is
                // granted. It can appear on top of the permission dialog shown by the checks
                // above.
                if ((type == AROUND_ME_TYPES.OFFERTE) && (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    DialogUtils.showTwoButtonDialog(getFragmentManager(), "", getString(R.string.offerte_no_location_permissions_error), getString(R.string.permission_dialog_right_btn), getString(R.string.chiudi_all_caps), new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {

                            // Open device app info settings, to enable the permission.
                            Context context = view.getContext();
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The "package:" URI points the app-details settings screen at this
                            // app.
                            intent.setData(Uri.parse("package:" + context.getPackageName()));
                            // The intent is started from the view's context, which need not be an
                            // Activity; NEW_TASK lets the start succeed in that case.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }, null);
                }
            }


            // Each setup method configures the header and search box, then triggers the load that
            // ends in the matching show* callback.
            if (type != null) {
                switch (type) {
                    case ATM:
                        setupAtmView();
                        break;
                    case FILIALI:
                        setupFilialiView();
                        break;
                    case P2B:
                        setupP2bView();
                        break;
                    case OFFERTE:
                        setupOfferteView();
                        break;
                    default:
                        break;
                }
            }
        } else {
            // In skip-to-map mode any non-null type shows the branch list.
            if (type != null) {
                setupFilialiView();
            }
        }
    }

    /**
     * Handle del backpress sulla toolbar utilizzata anche in home dell'around me
     */
    public void goBackToHome() {
        // Pops every entry down to and including the one named "homeFragment". If no entry has
        // that name, nothing is popped.
        hideKeyboard((EditText) searchView);
        getActivity().getSupportFragmentManager().popBackStackImmediate("homeFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);


    }

    /**
     * Handle del tap su un punto di interesse
     *
     * @param aroundMePlace punto di interesse selezionato
     */
    public void onPlaceSelected(AroundMePlace aroundMePlace) {
        // The presenter resolves the place and calls back the matching show*For method with the
        // current type.
        actionsListener.openPlaceType(aroundMePlace, type);
    }

    /**
     * Mostra il dialog in caso di assenza di permessi sulla localizzazione
     */
    private void showLocationPermissionDialog() {
        // The dialog has no action listener, so its button only dismisses it.
        DialogUtils.showSingleButtonDialog(getFragmentManager(), "", getString(R.string.offerte_no_location_permissions_error_second), getString(R.string.chiudi_all_caps), null);
    }

    /**
     * Imposta la view delle filiali
     */
    private void setupFilialiView() {
        //Se esiste la view prendo il titolo e setto l'ascolto sulla ricerca
        if (getView() != null) {
            // The presenter is given the activity before any load or search request is made.
            actionsListener.attachActivity(activity);
            // Skip-to-map mode shows a different title, but the screen content is the same branch
            // list.
            if (activity.isSkipToFilialiMap()) {
                ((TextView) getView().findViewById(R.id.title_around_me)).setText(getString(R.string.parla_con_noi_aroundMe));
            } else {
                ((TextView) getView().findViewById(R.id.title_around_me)).setText(getString(R.string.filiali));
            }
            // Both the search icon and the keyboard DONE or NEXT action clear the list, hide the
            // FAB and search branches by the typed text. Only the keyboard path also hides the
            // keyboard.
            searchView = getView().findViewById(R.id.input_search);
            ((InputView) searchView).setIconEnabled(true);

            ((InputView) searchView).setSingleLine(true);
            ((InputView) searchView).setOnIconClickListener(new InputView.OnIconClickListener() {
                @Override
                public void onIconClick(final View v
                ) {
                    LogUtils.log(tag, "parte la ricerca");
                    hideMapFab();
                    resetResultsList();
                    actionsListener.searchBranchesByText(getContext(), ((InputView) searchView).getText());
                }
            });
            ((InputView) searchView).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {

                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                        hideKeyboard((EditText) searchView);
                        hideMapFab();
                        resetResultsList();
                        actionsListener.searchBranchesByText(getContext(), ((InputView) searchView).getText());
                        return true;
                    }
                    return false;
                }
            });
            // Branches have no filter screen, so the filter icon is hidden.
            getView().findViewById(R.id.filter_icon).setVisibility(View.GONE);
        }

        // The payload is built even when there is no view, so the load still runs and its callback
        // returns without building a view.
        RequestGetFilialiNetwork requestGetFilialiNetwork = new RequestGetFilialiNetwork();
        PayloadGetFiliali payload = new PayloadGetFiliali();
        // Position priority: the activity's live position first, then the stored search position;
        // with neither, no coordinates are set.
        if (activity.getCurrentPosition() != null) {
            payload.setLatitudine(activity.getCurrentPosition().latitude);
            payload.setLongitudine(activity.getCurrentPosition().longitude);
        } else {
            if (currentLocation != null) {
                payload.setLatitudine(currentLocation.latitude);
                payload.setLongitudine(currentLocation.longitude);
            }

        }
        // The result count and the setRaggio value are fixed here: 100 and 5000.
        payload.setNumeroRisultati(100);
        payload.setRaggio(5000);
        requestGetFilialiNetwork.setPayload(payload);


        // A non-empty list in the arguments is handed to the presenter for conversion without a
        // network call; a null or empty list triggers loadBranches with the payload above.
        filiali = (ArrayList<Filiale>) getArguments().getSerializable("AroundMe.listFiliali");
        if (filiali != null && filiali.size() > 0)
            actionsListener.onBranchesLoaded(filiali);
        else
            actionsListener.loadBranches(getContext(), requestGetFilialiNetwork);


    }

    /**
     * Recupero delle filiali over network
     *
     * @param places    places convertite per la mappa
     * @param filiali   filiali originali
     */
    @Override
    public void showBranches(ArrayList<AroundMePlace> places, final ArrayList<Filiale> filiali) {
        // A null or empty place list only shows the empty state; a non-empty one leaves that
        // branch without action. The adapter is built below in both cases.
        if (places != null && places.size() > 0) {
          } else {
            showEmptyList();
        }
        if (getView() != null) {
            // A branch result that arrives after the type changed is ignored. This call throws if
            // type is null.
            if (type.equals(AROUND_ME_TYPES.FILIALI)) {
                adapter = new AroundMeListAdapter(this, places, this.activity.getDefaultPosition(), this.activity);
                // The adapter is told whether location is ready before it is bound to the list.
                adapter.setLocationReady(activity.isLocationReady());
                ((ListView) getView().findViewById(R.id.around_me_list)).setAdapter(adapter);


                //Se ci sono le filiali settiamo l'ascolto per aprire la mappa
                class FabFilialiListener implements View.OnClickListener {
                    ArrayList<Filiale> filiali;

                    FabFilialiListener(final ArrayList<Filiale> filiali) {
                        this.filiali = filiali;
                    }

                    @Override
                    public void onClick(final View v) {
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        AroundMeMapFragment aroundMeMapFragment = AroundMeMapFragment.newInstance();
                        Bundle args = new Bundle();
                        args.putString("poiType", AROUND_ME_TYPES.FILIALI.toString());
                        // Forwards the value read from isAtmFilterEnabled in onResume.
                        args.putBoolean(prelievoVersamentoSelectedKey, hasLocationPermission);
                        args.putString("input_view_value", ((InputView) (getView().findViewById(R.id.input_search))).getText().toString());
                        args.putSerializable("AroundMe.listFiliali", filiali);
                        // Marks the map as opened from this list, the same flag onResume checks
                        // when a fragment receives it.
                        args.putBoolean("AroundMe.fromListView", true);
                        aroundMeMapFragment.setArguments(args);
                        // Back returns to this list instead of the previous screen.
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.replace(R.id.around_me_container, aroundMeMapFragment);
                        fragmentTransaction.commit();
                    }


                }


                // Each branch result replaces the FAB listener, so the map always receives the
                // latest list.
                getView().findViewById(R.id.fab_map_view).setOnClickListener(new FabFilialiListener(filiali));
                this.filiali = filiali;
                showMapFab();
            }
        }
    }

    /**
     * Apertura dei dettagli di una filiale
     *
     * @param filiali   filiali dal network
     * @param place     singolo punto di interesse
     */
    @Override
    public void showBranchesFor(ArrayList<Filiale> filiali, AroundMePlace place) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        AroundMeShowDetailsFragment aroundMeShowDetailsFragment = AroundMeShowDetailsFragment.newInstance();
        Bundle args = new Bundle();
        args.putString("poiType", type.toString());
        args.putBoolean("AroundMe.fromMap", false);
        if (type.equals(AROUND_ME_TYPES.FILIALI)) {
            // The place's region carries the branch key. With no match, no "AroundMe.filiale"
            // argument is set. The loop does not stop at a match, so the last matching branch
            // wins.
            String code = place.getRegion();

            for (int i = 0; i < filiali.size(); i++) {

                if (filiali.get(i).getChiave().equals(code)) {
                    args.putSerializable("AroundMe.filiale", filiali.get(i));

                }
            }
            // Tells the details screen whether the tapped place is marked as multi.
            args.putBoolean("AroundMe.isMulti", place.isMulti());


        }

        aroundMeShowDetailsFragment.setArguments(args);
        // Enter from the right and exit to the left; the reverse pair plays when the back stack
        // pops.
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        fragmentTransaction.replace(R.id.around_me_container, aroundMeShowDetailsFragment);

        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }

    /**
     * Apre il dettaglio per un punto di interesse
     *
     * @param atms  atms dal network
     * @param place singolo punto di interesse
     */
    @Override
    public void showAtmsFor(ArrayList<AtmGeoloc> atms, AroundMePlace place) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        AroundMeShowDetailsFragment aroundMeShowDetailsFragment = AroundMeShowDetailsFragment.newInstance();
        Bundle args = new Bundle();
        args.putString("poiType", type.toString());
        args.putBoolean("AroundMe.fromMap", false);
        if (type.equals(AROUND_ME_TYPES.ATM)) {
            // The region carries the ATM key. As with branches, the last match wins and no match
            // leaves "AroundMe.atm" unset. No isMulti flag is sent for ATMs.
            String code = place.getRegion();
            for (int i = 0; i < atms.size(); i++) {
                if (atms.get(i).getChiave().equals(code)) {
                    args.putParcelable("AroundMe.atm", atms.get(i));
                }

            }

        }

        aroundMeShowDetailsFragment.setArguments(args);
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        fragmentTransaction.replace(R.id.around_me_container, aroundMeShowDetailsFragment);

        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }

    /**
     * Inizializza l'acquisizione dei dati per la view di atms
     */
    private void setupAtmView() {
        if (getView() != null) {
            actionsListener.attachActivity(activity);
            ((TextView) getView().findViewById(R.id.title_around_me)).setText(getString(R.string.sportelli_bancomat_atm));
            searchView = getView().findViewById(R.id.input_search);
            ((InputView) searchView).setIconEnabled(true);
            ((InputView) searchView).setSingleLine(true);
            // Unlike branches, ATMs keep the filter icon, which replaces this list with
            // AroundMeFilterAtmFragment on the back stack.
            getView().findViewById(R.id.filter_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    AroundMeFilterAtmFragment aroundMeFilterAtmFragment = AroundMeFilterAtmFragment.newInstance();
                    FragmentTransaction filterTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    filterTransaction.addToBackStack(null);
                    filterTransaction.replace(R.id.around_me_container, aroundMeFilterAtmFragment);
                    filterTransaction.commit();
                }
            });
            ((InputView) searchView).setOnIconClickListener(new InputView.OnIconClickListener() {
                @Override
                public void onIconClick(final View v
                ) {
                    LogUtils.log(tag, "ricerca sportelli bancomat atm");
                    hideMapFab();
                    resetResultsList();
                    actionsListener.searchAtmsByText(getContext(), ((InputView) searchView).getText());
                }
            });
            ((InputView) searchView).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {

                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                        hideKeyboard((EditText) searchView);
                        hideMapFab();
                        resetResultsList();
                        actionsListener.searchAtmsByText(getContext(), ((InputView) searchView).getText());
                        return true;
                    }
                    return false;
                }
            });
        }

        RequestRicercaAtmGeolocNetwork requestRicercaAtmGeolocNetwork = new RequestRicercaAtmGeolocNetwork();
        RequestRicercaAtmGeolocPayload requestRicercaAtmGeolocPayload = new RequestRicercaAtmGeolocPayload();
        if (activity.getCurrentPosition() != null) {
            requestRicercaAtmGeolocPayload.setLatitudine(activity.getCurrentPosition().latitude);
            requestRicercaAtmGeolocPayload.setLongitudine(activity.getCurrentPosition().longitude);
        } else {
            if (currentLocation != null) {
                requestRicercaAtmGeolocPayload.setLatitudine(currentLocation.latitude);
                requestRicercaAtmGeolocPayload.setLongitudine(currentLocation.longitude);
            }

        }
        requestRicercaAtmGeolocPayload.setNumeroRisultati(100);
        // The ATM payload takes the radius as a double.
        requestRicercaAtmGeolocPayload.setRaggio(5000.0);
        requestRicercaAtmGeolocNetwork.setPayload(requestRicercaAtmGeolocPayload);


        // Cached ATMs skip the network request; otherwise loadAtmsNearby runs with the payload
        // above.
        atms = (ArrayList<AtmGeoloc>) getArguments().getSerializable("AroundMe.listAtm");
        if (atms != null && atms.size() > 0) {
            actionsListener.onAtmsLoaded(atms);

        } else {
            actionsListener.loadAtmsNearby(getContext(), requestRicercaAtmGeolocNetwork);
        }
    }

    /**
     * Metodo chiamato quando si ricevono gli atms over network
     *
     * @param places places convertite per la mappa
     * @param atms   atms dal network
     */
    @Override
    public void showAtms(ArrayList<AroundMePlace> places, final ArrayList<AtmGeoloc> atms) {
        // The empty check runs on the unfiltered list, so a list that the filter below reduces to
        // zero does not trigger showEmptyList here.
        if (places != null && places.size() > 0) {
        } else {
            showEmptyList();
        }
        if (getView() != null) {
            if (type.equals(AROUND_ME_TYPES.ATM)) {
                // Drops ATM places according to hasLocationPermission before they reach the
                // adapter.
                places = AroundMeUtils.filterAtmPlaces(places, hasLocationPermission);
                adapter = new AroundMeListAdapter(this, places, this.activity.getDefaultPosition(), this.activity);
                adapter.setLocationReady(activity.isLocationReady());
                ((ListView) getView().findViewById(R.id.around_me_list)).setAdapter(adapter);

                class FabAtmListener implements View.OnClickListener {
                    ArrayList<AtmGeoloc> atms;

                    FabAtmListener(final ArrayList<AtmGeoloc> atms) {
                        this.atms = atms;
                    }

                    @Override
                    public void onClick(final View v) {
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        AroundMeMapFragment aroundMeMapFragment = AroundMeMapFragment.newInstance();
                        Bundle args = new Bundle();
                        args.putString("poiType", AROUND_ME_TYPES.ATM.toString());
                        args.putString("input_view_value", ((InputView) (getView().findViewById(R.id.input_search))).getText().toString());
                        // The map receives the unfiltered ATM list passed to this callback, not
                        // the filtered places.
                        args.putParcelableArrayList("AroundMe.listAtm", atms);
                        args.putBoolean("AroundMe.fromListView", true);
                        aroundMeMapFragment.setArguments(args);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.replace(R.id.around_me_container, aroundMeMapFragment);
                        fragmentTransaction.commit();
                    }


                }

                // The FAB is looked up through the activity here, which finds it in the activity's
                // view hierarchy.
                getActivity().findViewById(R.id.fab_map_view).setOnClickListener(new FabAtmListener(atms));
                showMapFab();
            }
        }
    }

    /**
     * Inizializza l'acquisizione dei dati per la view dei negozi P2B
     */
    private void setupP2bView() {
        if (getView() != null) {
            actionsListener.attachActivity(activity);
            ((TextView) getView().findViewById(R.id.title_around_me)).setText(getString(R.string.negozi_p2b));
            searchView = getView().findViewById(R.id.input_search);
            ((InputView) searchView).setIconEnabled(true);
            ((InputView) searchView).setSingleLine(true);
            // The filter icon gets a listener opening AroundMeFilterP2BFragment but is hidden
            // right after, so shops show no filter icon.
            getView().findViewById(R.id.filter_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    AroundMeFilterP2BFragment fragment = AroundMeFilterP2BFragment.newInstance();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.around_me_container, fragment);
                    transaction.commit();
                }
            });
            getView().findViewById(R.id.filter_icon).setVisibility(View.GONE);
            ((InputView) searchView).setOnIconClickListener(new InputView.OnIconClickListener() {
                @Override
                public void onIconClick(final View v
                ) {
                    LogUtils.log(tag, "ricerca negozi p2b");
                    hideMapFab();
                    resetResultsList();
                    actionsListener.searchShopsByText(getContext(), ((InputView) searchView).getText());
                }
            });
            ((InputView) searchView).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {

                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                        hideKeyboard((EditText) searchView);
                        hideMapFab();
                        resetResultsList();
                        actionsListener.searchShopsByText(getContext(), ((InputView) searchView).getText());
                        return true;
                    }
                    return false;
                }
            });
        }

        // The shop search takes its payload directly, with no network wrapper and no result count.
        RequestRicercaMerchantPayload requestRicercaMerchantPayload = new RequestRicercaMerchantPayload();
        if (activity.getCurrentPosition() != null) {
            requestRicercaMerchantPayload.setLatitudine(activity.getCurrentPosition().latitude);
            requestRicercaMerchantPayload.setLongitudine(activity.getCurrentPosition().longitude);
        } else {
            if (currentLocation != null) {
                requestRicercaMerchantPayload.setLatitudine(currentLocation.latitude);
                requestRicercaMerchantPayload.setLongitudine(currentLocation.longitude);
            }

        }
        // setDistance takes a long, so 5000 is cast.
        requestRicercaMerchantPayload.setDistance((long) 5000);

        // Cached shops go to onShopsLoaded; otherwise loadShops runs.
        negozi = (ArrayList<Negozio>) getArguments().getSerializable("AroundMe.listP2B");
        if (negozi != null && negozi.size() > 0) {
            actionsListener.onShopsLoaded(negozi);
        } else {
            actionsListener.loadShops(getContext(), requestRicercaMerchantPayload);
        }
    }

    /**
     * Metodo chiamato alla ricezione dei negozi P2B
     *
     * @param places places convertite per la mappa
     * @param negozi negozi dal network
     */
    @Override
    public void showShops(ArrayList<AroundMePlace> places, ArrayList<Negozio> negozi) {
        // Stored before the view and type checks, so startJiffyPayment can find a merchant even
        // when the adapter is not rebuilt.
        this.negozi = negozi;
        if (places != null && places.size() > 0) {
        } else {
            showEmptyList();
        }
        if (getView() != null) {
            if (type.equals(AROUND_ME_TYPES.P2B)) {
                // filterShopPlaces runs after the empty check, as with ATMs.
                places = AroundMeUtils.filterShopPlaces(places);
                adapter = new AroundMeListAdapter(this, places, this.activity.getDefaultPosition(), this.activity);
                adapter.setLocationReady(activity.isLocationReady());
                ((ListView) getView().findViewById(R.id.around_me_list)).setAdapter(adapter);

                class FabNegoziListener implements View.OnClickListener {
                    ArrayList<Negozio> negozi;

                    FabNegoziListener(final ArrayList<Negozio> negozi) {
                        this.negozi = negozi;
                    }

                    @Override
                    public void onClick(final View v) {
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        AroundMeMapFragment aroundMeMapFragment = AroundMeMapFragment.newInstance();
                        Bundle args = new Bundle();
                        args.putString("poiType", AROUND_ME_TYPES.P2B.toString());
                        args.putString("input_view_value", ((InputView) (getView().findViewById(R.id.input_search))).getText().toString());
                        // The map receives the full shop list passed to this callback.
                        args.putParcelableArrayList("AroundMe.listP2B", negozi);
                        args.putBoolean("AroundMe.fromListView", true);
                        aroundMeMapFragment.setArguments(args);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.replace(R.id.around_me_container, aroundMeMapFragment);
                        fragmentTransaction.commit();
                    }


                }
                getActivity().findViewById(R.id.fab_map_view).setOnClickListener(new FabNegoziListener(negozi));
                showMapFab();
            }
        }

    }

    /**
     * Apre il dettaglio negozio P2B
     *
     * @param negozi negozi dal network
     * @param place  singolo punto di interesse
     */
    @Override
    public void showShopsFor(ArrayList<Negozio> negozi, AroundMePlace place) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        AroundMeShowDetailsFragment aroundMeShowDetailsFragment = AroundMeShowDetailsFragment.newInstance();
        Bundle args = new Bundle();
        args.putString("poiType", type.toString());
        args.putBoolean("AroundMe.fromMap", false);
        if (type.equals(AROUND_ME_TYPES.P2B)) {
            String code = place.getRegion();

            for (int i = 0; i < negozi.size(); i++) {

                // Shops match on their numeric unique id turned into a string, compared with the
                // place's region. The last match wins, and isMulti is always false.
                if (String.valueOf(negozi.get(i).getUniqueId()).equals(code)) {
                    args.putParcelable("AroundMe.p2bMerchant", negozi.get(i));

                }
            }
            args.putBoolean("AroundMe.isMulti", false);


        }

        aroundMeShowDetailsFragment.setArguments(args);
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        fragmentTransaction.replace(R.id.around_me_container, aroundMeShowDetailsFragment);

        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();


    }

    /**
     * Inizializza l'acquisizione dei dati per la view delle offerte
     */
    private void setupOfferteView() {
        if (getView() != null) {
            actionsListener.attachActivity(activity);
            ((TextView) getView().findViewById(R.id.title_around_me)).setText(getString(R.string.bonus_shopping));
            searchView = getView().findViewById(R.id.input_search);
            ((InputView) searchView).setIconEnabled(true);
            ((InputView) searchView).setSingleLine(true);
            // Only the deals view shows the all-deals button.
            getView().findViewById(R.id.all_deals_btn).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.all_deals_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    openAllDeals();
                }
            });
            // Applies the query saved on the activity. On a first visit deals is still null, so
            // this only sets the filter icon state.
            applyDealFilter(activity.getSearchQuery());
            ((InputView) searchView).setOnIconClickListener(new InputView.OnIconClickListener() {
                @Override
                public void onIconClick(final View v
                ) {
                    LogUtils.log(tag, "ricerca offerte");
                    hideMapFab();
                    resetResultsList();
                    actionsListener.searchDealsByText(getContext(), ((InputView) searchView).getText());
                }
            });
            ((InputView) searchView).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {

                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                        hideKeyboard((EditText) searchView);
                        hideMapFab();
                        resetResultsList();
                        actionsListener.searchDealsByText(getContext(), ((InputView) searchView).getText());
                        return true;
                    }
                    return false;
                }
            });
        }

        RequestRicercaDeal requestRicercaDeal = new RequestRicercaDeal();
        RequestRicercaDealPayload requestRicercaDealPayload = new RequestRicercaDealPayload();
        // The position object must be created before getPosizioneCliente() is used below.
        requestRicercaDealPayload.setPosizioneCliente(new RequestRicercaDealPayload.PosizioneCliente());
        if (activity.getCurrentPosition() != null) {
            requestRicercaDealPayload.getPosizioneCliente().setLat(activity.getCurrentPosition().latitude);
            requestRicercaDealPayload.getPosizioneCliente().setLong(activity.getCurrentPosition().longitude);
        } else {
            if (currentLocation != null) {
                requestRicercaDealPayload.getPosizioneCliente().setLat(currentLocation.latitude);
                requestRicercaDealPayload.getPosizioneCliente().setLong(currentLocation.longitude);
            }

        }
        // Requests the first page, index 0, with a page size of 100.
        requestRicercaDealPayload.setDimensionePagina(100);
        requestRicercaDealPayload.setNumeroPagina(0);

        requestRicercaDeal.setPayload(requestRicercaDealPayload);

        // Reads the same key that FabOfferteListener writes. Cached deals skip the loadDeals
        // request.
        deals = getArguments().getParcelableArrayList("AroundMe.listOfferte");
        if (deals != null && deals.size() > 0) {
            actionsListener.onDealsLoaded(deals);
        } else
            actionsListener.loadDeals(getContext(), requestRicercaDeal);
    }

    /**
     * Filters the shown deals by category only when deals are loaded and the query is not empty
     * according to StringUtils. Matches are converted to places, sorted with their natural order
     * and pushed into the existing adapter.
     */
    public void applyDealFilter(final String query) {
        if (deals != null && deals.size() > 0 && !StringUtils.isEmpty(query)) {
            ArrayList<Deal> matchingDeals = AroundMeUtils.filterDealsByCategory(deals, query);
            ArrayList<AroundMePlace> aroundMeDeals = AroundMeUtils.toAroundMePlaces(matchingDeals, activity);
            Collections.sort(aroundMeDeals);
            adapter.setPlaces(aroundMeDeals);
            adapter.notifyDataSetChanged();
            // A non-empty match list needs no action here; an empty one shows the no-results view.
            if (aroundMeDeals != null && aroundMeDeals.size() > 0) {
              } else {
                showEmptyList();
            }
        }
        // The icon follows the activity's saved query, not the query parameter. For example, if
        // getSearchQuery() returns null, the inactive icon is set and the full deal list is
        // restored.
        if (activity.getSearchQuery() != null) {
            showActiveFilterIcon();
        } else {
            showInactiveFilterIcon();
        }
    }

    /**
     * The active icon works as a clear button: tapping it sets the activity's query to null and
     * switches to the inactive state, which restores all deals.
     */
    private void showActiveFilterIcon() {

        ((ImageView) getView().findViewById(R.id.filter_icon)).setImageResource(R.drawable.icon_filtro_attivo);
        getView().findViewById(R.id.filter_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                activity.setSearchQuery((String) null);

                showInactiveFilterIcon();
            }
        });
    }

    /**
     * The inactive icon opens the deals filter. With deals loaded, it also hides the no-results
     * view and shows every deal sorted.
     */
    private void showInactiveFilterIcon() {

        ((ImageView) getView().findViewById(R.id.filter_icon)).setImageResource(R.drawable.icon_filtro);
        getView().findViewById(R.id.filter_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openDealsFilter();
            }
        });
        if (deals != null && deals.size() > 0) {

            getView().findViewById(R.id.addroundme_no_results).setVisibility(View.GONE);

            ArrayList<AroundMePlace> aroundMeDeals = AroundMeUtils.toAroundMePlaces(deals, activity);
            Collections.sort(aroundMeDeals);
            adapter.setPlaces(aroundMeDeals);
            adapter.notifyDataSetChanged();
        }
    }

    private void openDealsFilter() {

        // Apro il filtro offerte.
        AroundMeFilterDealsFragment dealsFilterFragment = AroundMeFilterDealsFragment.newInstance();
        // Gives the filter fragment a reference back to this list as its target.
        dealsFilterFragment.setFilterTarget(this);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        // Slides in from the bottom; on pop it slides back out to the bottom.
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom, R.anim.fixed_animation, R.anim.slide_out_to_bottom);
        // The filter fragment is added over this one instead of replacing it, so this list and its
        // adapter stay alive underneath.
        fragmentTransaction.add(R.id.around_me_container, dealsFilterFragment);
        fragmentTransaction.commit();
    }

    private void openAllDeals() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        AroundMeShowAllDealsFragment aroundMeShowAllDealsFragment = new AroundMeShowAllDealsFragment();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        // The all-deals screen is also added on top of this list and can be popped back off.
        fragmentTransaction.add(R.id.around_me_container, aroundMeShowAllDealsFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        // Gives the all-deals fragment a reference back to this list.
        aroundMeShowAllDealsFragment.setListFragment(this);
    }

    /**
     * Mostra l'elenco delle offerte ricevute
     *
     * @param places places convertite per la mappa
     * @param offertes   offerte dal network
     */
    @Override
    public void showDeals(ArrayList<AroundMePlace> places, final ArrayList<Deal> offertes) {
        // Stored before any check so the filter and selection methods work on the latest results.
        this.deals = offertes;
        if (places != null && places.size() > 0) {
        } else {
            // With no deals, showEmptyList makes the FAB visible and the next line hides it again,
            // so the deals view ends with no map button, unlike the other categories.
            showEmptyList();
            getActivity().findViewById(R.id.fab_map_view).setVisibility(View.GONE);
        }
        if (getView() != null) {
            if (type.equals(AROUND_ME_TYPES.OFFERTE)) {
                adapter = new AroundMeListAdapter(this, places, this.activity.getDefaultPosition(), this.activity);
                adapter.setLocationReady(activity.isLocationReady());
                ((ListView) getView().findViewById(R.id.around_me_list)).setAdapter(adapter);

                class FabOfferteListener implements View.OnClickListener {
                    ArrayList<Deal> offertes;

                    FabOfferteListener(final ArrayList<Deal> offertes) {
                        this.offertes = offertes;
                    }

                    @Override
                    public void onClick(final View v) {
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        AroundMeMapFragment aroundMeMapFragment = AroundMeMapFragment.newInstance();
                        Bundle args = new Bundle();
                        args.putString("poiType", AROUND_ME_TYPES.OFFERTE.toString());
                        args.putString("input_view_value", ((InputView) (getView().findViewById(R.id.input_search))).getText().toString());
                        // The map receives the deals under the same key setupOfferteView reads
                        // back.
                        args.putParcelableArrayList("AroundMe.listOfferte", offertes);
                        args.putBoolean("AroundMe.fromListView", true);
                        aroundMeMapFragment.setArguments(args);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.replace(R.id.around_me_container, aroundMeMapFragment);
                        fragmentTransaction.commit();
                    }


                }
                getActivity().findViewById(R.id.fab_map_view).setOnClickListener(new FabOfferteListener(offertes));
                showMapFab();
            }
        }


    }

    /**
     * Imposta i dettagli dell'offerta da mostrare
     *
     * @param offertes offerte dal network
     * @param place    singolo punto di interesse
     */
    @Override
    public void showDealsFor(ArrayList<Deal> offertes, AroundMePlace place) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        AroundMeShowDetailsFragment aroundMeShowDetailsFragment = AroundMeShowDetailsFragment.newInstance();
        Bundle args = new Bundle();
        args.putString("poiType", type.toString());
        args.putBoolean("AroundMe.fromMap", false);
        if (type.equals(AROUND_ME_TYPES.OFFERTE)) {
            // For deals, the region carries the deal id and the map URL field carries the
            // point-of-sale id.
            String code = place.getRegion();
            String puntoCode = place.getMapUrl();
            boolean canBreak=false;

            for (int i = 0; i < offertes.size(); i++) {
                String dealId = String.valueOf((offertes.get(i)).getId());
                // A physical deal must match both ids, because the same deal can appear once per
                // point of sale; an online deal matches on its id alone. For example, region "7"
                // with map URL "5" selects deal 7 at point of sale 5, not deal 7 at point of sale
                // 3.
                if (!offertes.get(i).isOnlineDeal()) {
                    String currentPuntoCode = String.valueOf((offertes.get(i)).getPuntoVendita().getId());
                    if (dealId.equals(code) && currentPuntoCode.equals(puntoCode)) {
                        args.putParcelable("AroundMe.offerta", offertes.get(i));
                        canBreak=true;
                    }
                }
                else {
                    if (dealId.equals(code)) {
                        args.putParcelable("AroundMe.offerta", offertes.get(i));
                        canBreak=true;
                    }

                }
                // Stops at the first match, unlike the other show*For loops.
                if(canBreak) break;
            }
            args.putBoolean("AroundMe.isMulti", false);


        }

        aroundMeShowDetailsFragment.setArguments(args);
        // The details fragment gets this list as a reference and is added over it instead of
        // replacing it.
        aroundMeShowDetailsFragment.setListFragment(this);
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        fragmentTransaction.add(R.id.around_me_container, aroundMeShowDetailsFragment);

        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }

    @Override
    public void showDealsError(ErrorRicercaDeal errorRicercaDeal) {
        // On a deal error, the error object is not read; the FAB and the empty state are shown.
        showMapFab();
        showEmptyList();
    }

    /**
     * Hides the FAB, then tells the activity. Without a view it does nothing, including skipping
     * the activity callback.
     */
    public void hideMapFab() {
        if (getView() != null) {
            getView().findViewById(R.id.fab_map_view).setVisibility(View.GONE);
            AroundMeActivity.class.cast(getActivity()).onMapFabHidden();
        }
    }

    /**
     * Tells the activity first, then shows the FAB; it also needs a view.
     */
    public void showMapFab() {
        if (getView() != null) {
            AroundMeActivity.class.cast(getActivity()).onMapFabShown();
            getView().findViewById(R.id.fab_map_view).setVisibility(View.VISIBLE);
        }
    }

    public void openAppointments() {
        // Builds the manager from the activity's geolocated branch and opens the appointments
        // screen with FlagFromExternalButton set to true.
        WrappedElencoGestori.WrappedGestore gestore = new WrappedElencoGestori.WrappedGestore(((AroundMeActivity) getActivity()).getFilialeGeoloc());
        Intent intent = new Intent(getActivity(), AppuntamentiActivity.class);
        intent.putExtra("com.velvonia.presentation.activity.AppuntamentiActivity-EXTRA_GESTORE", gestore);
        intent.putExtra("FlagFromExternalButton", true);
        startActivity(intent);
    }

    @Override
    public void showMessage(String message) {
        // A null or empty message is replaced by the generic error text.
        if (TextUtils.isEmpty(message))
            message = getString(R.string.error_generic);
        DialogUtils.showInfoDialog(getFragmentManager(), getActivity(), "", message, new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(final View v) {
                // Confirming the dialog returns to the around-me home and restores the map button.
                goBackToHome();
                showMapFab();
            }
        });
    }

    @Override
    public void showEmptyList() {
        // Does nothing without a view.
        if (getView() == null)
            return;
        // The no-results view is hidden again by resetResultsList and, when deals exist, by
        // showInactiveFilterIcon. The FAB stays available so the user can still switch to the map.
        getView().findViewById(R.id.addroundme_no_results).setVisibility(View.VISIBLE);
        showMapFab();
    }

    @Override
    public void centerMap(LatLng searchPosition) {
        // The position is stored on the activity. The next onResume reads it back into
        // currentLocation, where it serves as the fallback for request payloads.
        activity.setSearchPosition(searchPosition);
    }

    public void hideKeyboard(EditText test) {
        // Tolerates a null manager or a null field, so it is safe to call before any setup method
        // has assigned searchView.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && test != null)
            imm.hideSoftInputFromWindow(test.getWindowToken(), 0);
    }

    /**
     * Runs before each text search. It requires a view, since getView() is not checked here.
     */
    private void resetResultsList() {
        getView().findViewById(R.id.addroundme_no_results).setVisibility(View.GONE);
        // Sets the FAB visible directly on the view, after the caller's hideMapFab. The activity
        // does not get onMapFabShown from this line.
        getView().findViewById(R.id.fab_map_view).setVisibility(View.VISIBLE);
        // An empty adapter clears the old results while the new search runs; the show* callback
        // replaces it later.
        adapter = new AroundMeListAdapter(this, new ArrayList<AroundMePlace>(), this.activity.getDefaultPosition(), this.activity);
        ListView mList = (ListView) getView().findViewById(R.id.around_me_list);
          adapter.setLocationReady(activity.isLocationReady());
        mList.setAdapter(adapter);
    }

    //Override base methods

    @Override
    public void showRetry() {
        // This callback only logs the message.
        LogUtils.log(tag, "No dialog will be shown for session deleted");
    }

    @Override
    public void showContent() {
        // This callback shows the block-app dialog through DialogUtils.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // This callback shows the update-app dialog through DialogUtils.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void setLoading(boolean isLoading) {
        // The isLoading flag is not read; the method only logs.
        LogUtils.log(tag, "No dialog will be shown for session expired");
         }

    /**
     * The accPoint argument is not read. The access point extra is always SECOND_LEVEL_MENU.
     */
    public void goToPrelievoCardless(String accPoint) {
        LogUtils.log(tag, "goToPrelievoCardless called");
        Intent intent = new Intent(getActivity(), PrelievoCardlessActivity.class);
        intent.putExtra("PrelievoCardlessActivity_ACCESS_POINT", PrelievoCardlessActivity.CardlessFrom.SECOND_LEVEL_MENU);
        startActivity(intent);
    }

    @Override
    public void onDealSelected(Deal deal){
        // Runs only once an adapter exists and expects deals to be non-null then, since the loop
        // reads it before the check below.
        if (adapter !=null){
            // Every entry whose id equals the selected deal's id is marked subscribed. A deal
            // listed at several points of sale therefore changes in every row.
            for (Deal dealItem:deals) {
                if (dealItem != null && deal != null && deal.getId().equals(dealItem.getId()))
                    dealItem.setSottoscritto(true);
            }
            if (deals != null && deals.size() > 0 && adapter != null) {
                // Rebuilds and re-sorts the whole deal list so the subscribed state shows in the
                // adapter.
                ArrayList<AroundMePlace> aroundMeDeals = AroundMeUtils.toAroundMePlaces(deals, activity);
                Collections.sort(aroundMeDeals);
                adapter.setPlaces(aroundMeDeals);
                adapter.notifyDataSetChanged();
            }
        }
    }

}
