/*
 * Runs the step of the card flows where the user picks where a card is sent, showing the choices
 * in a RecyclerView backed by CarteSelectAddressAdapter. The card detail and card info come from
 * the fragment arguments, and the adapter is built from the host activity's primary customer
 * profile before the branch detail is requested from the presenter. Presenter callbacks pass their
 * payloads (countries, provinces, municipalities, postal codes, branch search, card blocks) into
 * the adapter and their errors to the shared ErrorView. The host activity is cast to
 * AbstractCardFluxActivity, AbstractCardFluxSelectAddressActivity and AppCompatActivity, so it
 * must be all three.
 */
package com.velvonia.presentation.fragment.carte.cartevariazioneindirizzo;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.carte.CarteSelectAddressContracts;
import com.velvonia.applogic.presenters.carte.CarteSelectAddressPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.context.CustomerProfile;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.ErrorFilialiServiceDettaglioFilialeGeoloc;
import com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.request.RequestFilialiServiceDettaglioFilialeGeoloc;
import com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.request.RequestFilialiServiceDettaglioFilialeGeolocPayload;
import com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.response.FilialiServiceGeoloc;
import com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.response.ResponseFilialiServiceDettaglioFilialeGeoloc;
import com.velvonia.model.networking.services.filialiservicericercafilialigeoloc.ErrorFilialiServiceRicercaFilialiGeoloc;
import com.velvonia.model.networking.services.filialiservicericercafilialigeoloc.response.ResponseFilialiServiceRicercaFilialiGeoloc;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getcomuni.ErrorGetComuni;
import com.velvonia.model.networking.services.getcomuni.ResponseGetComuni;
import com.velvonia.model.networking.services.getcountries.ErrorGetCountries;
import com.velvonia.model.networking.services.getcountries.ResponseGetCountries;
import com.velvonia.model.networking.services.getelencocap.response.ElencoCapResponse;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.getprovinces.ErrorGetProvinces;
import com.velvonia.model.networking.services.getprovinces.ResponseGetProvinces;
import com.velvonia.presentation.activity.carte.AbstractCardFluxSelectAddressActivity;
import com.velvonia.presentation.activity.carte.CarteBloccoConRiemissioneActivity;
import com.velvonia.presentation.activity.carte.CarteRichiestaDuplicatoActivity;
import com.velvonia.presentation.activity.carte.CarteRiemissioneActivity;
import com.velvonia.presentation.activity.carte.CarteVariazioneIndirizzoActivity;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.adapter.CarteSelectAddressAdapter;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.TrackStepsView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

/**
 * The annotation binds CarteSelectAddressPresenter; actionsListener stays null until
 * onPresenterReady runs, and loadBranchDetails and showBranchDetail both use it.
 */
@WithPresenter(presenterClass = CarteSelectAddressPresenter.class)
public class CarteSelectAddressFragment extends PresenterHelperFragment implements CarteSelectAddressContracts.View {

    public static final String TAG = CarteSelectAddressFragment.class.getSimpleName();

    /**
     * Bundle keys written by newInstance and read back in onCreate; the two sides must use the
     * same constants.
     */
    private static final String KEY_CARD_DETAIL = "KEY_CARD_DETAIL";
    private static final String KEY_INFO_CARTA = "KEY_INFO_CARTA";

    /**
     * Puts both parcelables into the arguments Bundle rather than fields, so Android restores them
     * when it recreates the fragment; onCreate reads them from there.
     */
    public static CarteSelectAddressFragment newInstance(CarteDetail cardDetail, InfoCartaOutput infoCarta) {
        CarteSelectAddressFragment carteSelectAddressFragment = new CarteSelectAddressFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_CARD_DETAIL, cardDetail);
        args.putParcelable(KEY_INFO_CARTA, infoCarta);
        carteSelectAddressFragment.setArguments(args);
        return carteSelectAddressFragment;
    }

    private CarteDetail cardDetail;

    private InfoCartaOutput infoCarta;

    private CarteSelectAddressAdapter adapter;

    /**
     * Created in onCreate, so it posts to the thread that runs onCreate, and it is passed to the
     * adapter.
     */
    private Handler handler;

    private RecyclerView recyclerView;
    private View progressView;
    private ErrorView errorView;

    /**
     * Set from the branch-detail response and passed to the adapter as its own branch.
     */
    private FilialiServiceGeoloc filialeGeoloc;

    private CarteSelectAddressContracts.ActionsListener actionsListener;

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // The presenter must implement ActionsListener, otherwise this cast throws
        // ClassCastException.
        actionsListener = (CarteSelectAddressContracts.ActionsListener) presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();

        // getArguments() is null for a fragment not built through newInstance, which would fail
        // here.
        cardDetail = getArguments().getParcelable(KEY_CARD_DETAIL);
        infoCarta = getArguments().getParcelable(KEY_INFO_CARTA);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_select_address, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.content_list);
        progressView = view.findViewById(R.id.carte_indeterminate_progress);
        errorView = (ErrorView) view.findViewById(R.id.error_view);

        // Only the block-with-reissue flow changes the step count, to 2; the other flows keep what
        // the layout defines.
        if (getActivity() instanceof CarteBloccoConRiemissioneActivity) {
            TrackStepsView trackStepsView = (TrackStepsView) view.findViewById(R.id.step_1);
            trackStepsView.setStepsNumber(2);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar is set up on every creation, including a restore, because the view and its
        // toolbar are inflated again each time.
        setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Throws ClassCastException if the host does not extend AbstractCardFluxActivity.
        CustomerProfile primaryCustomerProfile = ((AbstractCardFluxActivity) getActivity()).getPrimaryCustomerProfile();
        // Joins residence address, postal code and municipality with ", ", e.g. "Via Roma 1",
        // "00100", "Roma" gives "Via Roma 1, 00100, Roma"; a null part appears as the text "null".
        String fullAddress = primaryCustomerProfile.getAnagrafica().getResidenza().getIndirizzo() + ", " + primaryCustomerProfile.getAnagrafica().getResidenza().getCap() + ", " + primaryCustomerProfile.getAnagrafica().getResidenza().getComune();
        adapter = new CarteSelectAddressAdapter(
                getActivity(),
                handler,
                this,
                cardDetail,
                infoCarta,
                null,
                fullAddress,
                primaryCustomerProfile.getCellulare(),
                primaryCustomerProfile.getEmail(), new CarteSelectAddressAdapter.CarteSelectAddressListener() {
            // Each time the adapter starts a search, the error view gets the same refresh call
            // that onConfirmClicked makes before validating.
            @Override
            public void onSearchStarted() {
                errorView.refresh();
            }
        });
        recyclerView.setAdapter(adapter);
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        // The first matching host type wins; reissue and block-with-reissue share one flow and
        // step name, and a host of none of these types attaches no tracking features.
        if (getActivity() instanceof CarteRiemissioneActivity ||
                getActivity() instanceof CarteBloccoConRiemissioneActivity) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_carte), getString(R.string.tealium_flusso_name_riemissione), getString(R.string.card_tracciamenti_riemissione_step_imposta));
        } else if (getActivity() instanceof CarteRichiestaDuplicatoActivity) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_carte), getString(R.string.tealium_flusso_name_richiesta_duplicato), getString(R.string.tealium_step_name_carte_imposta));
        } else if (getActivity() instanceof CarteVariazioneIndirizzoActivity) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_carte), getString(R.string.tealium_flusso_name_variazione_indirizzo_spedizione), getString(R.string.tealium_step_name_carte_imposta));
        }
        // Runs after the adapter is assigned, because showBranchDetail and the other presenter
        // callbacks write into adapter.
        loadBranchDetails();
    }

    public void setupToolbar(Toolbar toolbar) {

        // Gives the toolbar navigation icon an accessible label.
        toolbar.setNavigationContentDescription(getResources().getString(R.string.cancel));

        TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        textView.setText(AbstractCardFluxActivity.class.cast(getActivity()).getScreenTitle());
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // This listener closes the host activity, whichever label it gets further down.
        if (toolbar.findViewById(R.id.toolbar_cancel_button) != null)
            toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });

        // The confirm button is relabelled "continue" and routes to onConfirmClicked, which runs
        // validation before the adapter can proceed.
        Button button = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        button.setText(R.string.continua_lower_case);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirmClicked();
            }
        });
        // The back arrow is hidden; this step goes back through the cancel button.
        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);

        TextView cancelTv = (TextView) toolbar.findViewById(R.id.toolbar_cancel_button);
        // Editable-address hosts label the cancel button "back", others "cancel"; both labels run
        // the same finish() listener.
        if (AbstractCardFluxSelectAddressActivity.class.cast(getActivity()).isAddressEditable()) {
            cancelTv.setText(R.string.indietro);
        } else {
            cancelTv.setText(R.string.cancel);
        }
    }

    /**
     * Refreshes and then validates the error view with true, and calls adapter.proceed() only when
     * validation passes; on failure the user stays on this step.
     */
    private void onConfirmClicked() {
        errorView.refresh();
        if (errorView.validate(true)) {
            adapter.proceed();
        }
    }

    /**
     * Looks up the customer's Rapporto whose branch code matches the card's filialeRapporto,
     * copies its ABI and branch code into the payload, wraps it in the request and hands it to the
     * presenter with the activity.
     */
    private void loadBranchDetails() {
        RequestFilialiServiceDettaglioFilialeGeolocPayload payload = new RequestFilialiServiceDettaglioFilialeGeolocPayload();
        Rapporto rapportoByCodiceFiliale = ((AbstractCardFluxActivity) getActivity()).getPrimaryCustomerProfile().getRapportoByCodiceFiliale(
                infoCarta.getFilialeRapporto());
        payload.setAbi(rapportoByCodiceFiliale.getAbi());
        payload.setCodiceFiliale(rapportoByCodiceFiliale.getCodiceFiliale());
        RequestFilialiServiceDettaglioFilialeGeoloc requestFilialiServiceDettaglioFilialeGeoloc = new RequestFilialiServiceDettaglioFilialeGeoloc();
        requestFilialiServiceDettaglioFilialeGeoloc.setPayload(payload);
        actionsListener.loadBranchDetail(getActivity(), requestFilialiServiceDettaglioFilialeGeoloc);
    }

    /**
     * Announces "please wait" to accessibility services as the progress view appears.
     */
    @Override
    public void showLoading() {
        AccessibilityUtils.announce(getContext(), getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the progress view, then announces that loading is complete.
     */
    @Override
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
        AccessibilityUtils.announce(getContext(), getString(R.string.caricamento_completato));
    }

    @Override
    public void showCountriesError(ErrorGetCountries error) {
        errorView.showNetworkErrors(error);
    }

    @Override
    public void showProvincesError(ErrorGetProvinces error) {
        errorView.showNetworkErrors(error);
    }

    @Override
    public void showCitiesError(ErrorGetComuni error) {
        errorView.showNetworkErrors(error);
    }

    @Override
    public void showBranchDetailError(ErrorFilialiServiceDettaglioFilialeGeoloc error) {
        errorView.showNetworkErrors(error);
    }

    /**
     * Unlike the other error handlers, this one first clears the adapter's loading flag before
     * showing the error.
     */
    @Override
    public void showBranchSearchError(ErrorFilialiServiceRicercaFilialiGeoloc error) {
        adapter.setLoading(false);
        errorView.showNetworkErrors(error);
    }

    @Override
    public void showCardBlocksError(ErrorGetListCardBlock errorGetListCardBlock) {
        errorView.showNetworkErrors(errorGetListCardBlock);
    }

    @Override
    public void showBranchDetail(ResponseFilialiServiceDettaglioFilialeGeoloc response) {
        // The own branch must reach the adapter before the presenter is handed to it.
        filialeGeoloc = response.getPayload().getFilialeGeoloc();
        adapter.setOwnBranch(filialeGeoloc);
        adapter.setActionsListener(actionsListener);
    }

    @Override
    public void showBranchSearch(ResponseFilialiServiceRicercaFilialiGeoloc response) {
        adapter.onSearchResponse(response);
    }

    @Override
    public void showCountries(ResponseGetCountries response) {
        adapter.setCountries(response.getPayload());
    }

    @Override
    public void showProvinces(ResponseGetProvinces response) {
        adapter.setProvinces(response.getPayload().getListaProvince());
    }

    @Override
    public void showCities(ResponseGetComuni response) {
        adapter.setMunicipalities(response.getPayload().getListaComuni());
    }

    @Override
    public void showPostalCodes(ElencoCapResponse response) {
        adapter.setCaps(response.getPayload());
    }

    /**
     * This is the only handler here that calls notifyDataSetChanged after updating the adapter.
     */
    @Override
    public void showCardBlocks(ResponseGetListCardBlock responseGetListCard) {
        adapter.setCardBlocks(responseGetListCard.getPayload().getListaCarte());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    /**
     * Shows the session-deleted dialog on the activity's support fragment manager.
     */
    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    /**
     * Shows the block-app dialog on the activity's support fragment manager.
     */
    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Shows the update-app dialog on the activity's support fragment manager.
     */
    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }
}
