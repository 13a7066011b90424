/*
 * Builds the first screen of the card riemissione flow from a CarteDetail and an InfoCartaOutput
 * passed in the fragment arguments. It shows the card, its block motivation and block date, and a
 * button that opens CarteAllegaDenunciaActivity. Once the activity exists, it binds the card with
 * no block list and then asks the host activity to load the card blocks. The host reports back
 * through the ActivityPresenterCallback methods, and onCardBlocksLoaded rebinds the card with the
 * returned list. The toolbar's confirm button pushes CarteSelectAddressFragment, so the host must
 * be both an AbstractCardFluxSelectAddressActivity and an AbstractCardFluxActivity.
 */
package com.velvonia.presentation.fragment.carte.carteriemissione;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.presentation.activity.carte.AbstractCardFluxSelectAddressActivity;
import com.velvonia.presentation.activity.carte.CarteAllegaDenunciaActivity;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.fragment.carte.cartevariazioneindirizzo.CarteSelectAddressFragment;
import com.velvonia.presentation.utils.CardUIHelper;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.Date;
import java.util.List;

/**
 * Receives loading and result events from the host activity. Only the loading and card-block
 * events change this screen.
 */
public class CarteRiemissioneStep1Fragment extends Fragment implements AbstractCardFluxSelectAddressActivity.ActivityPresenterCallback {

    public static final String TAG = CarteRiemissioneStep1Fragment.class.getSimpleName();

    /**
     * Argument keys written by create and read back in onCreate.
     */
    private static final String KEY_INFO_CARTA = "KEY_INFO_CARTA";
    private static final String KEY_CARD_DETAIL = "KEY_CARD_DETAIL";

    private InfoCartaOutput infoCarta;
    private CarteDetail cardDetail;

    private View progressView;
    private ErrorView errorView;
    private TextView cardStateView;
    private TextView motivazioneView;
    private TextView dataBloccoView;
    private ViewGroup allegaDenunciaContainer;
    private View allegaDenunciaButton;

    public CarteRiemissioneStep1Fragment() {
    }

    /**
     * Use this factory rather than the bare constructor. onCreate reads both objects from the
     * arguments, and a fragment without arguments would fail there on getArguments().
     */
    public static CarteRiemissioneStep1Fragment create(CarteDetail cardDetail,
                                                       InfoCartaOutput infoCarta) {
        CarteRiemissioneStep1Fragment fragment = new CarteRiemissioneStep1Fragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_CARD_DETAIL, cardDetail);
        args.putParcelable(KEY_INFO_CARTA, infoCarta);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle is kept across fragment recreation, so both objects are available
        // again after a configuration change without extra saved state.
        cardDetail = getArguments().getParcelable(KEY_CARD_DETAIL);
        infoCarta = getArguments().getParcelable(KEY_INFO_CARTA);
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_riemissione_step_1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sendTealiumTracking();

        // These references stay null until this point. The callback methods below use them without
        // checks, so they must not run before the view exists.
        progressView = view.findViewById(R.id.carte_indeterminate_progress);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        cardStateView = (TextView) view.findViewById(R.id.card_state);
        motivazioneView = (TextView) view.findViewById(R.id.motivazione_spinner);
        dataBloccoView = (TextView) view.findViewById(R.id.data_blocco);
        allegaDenunciaContainer = (ViewGroup) view.findViewById(R.id.allega_denuncia_container);
        allegaDenunciaButton = view.findViewById(R.id.btn_allega_denuncia);
    }

    protected void sendTealiumTracking() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());

        tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_carte),
                getString(R.string.tealium_flusso_name_riemissione),
                getString(R.string.tealium_step_name_carte_compila)
        );
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The toolbar is set up on every creation; the first card binding only on first creation,
        // not when state is being restored.
        Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        if(savedInstanceState == null) {
            showCardBlocks(null);
        }

        // Maps the card's stato code to a row of the motivation array. "BL" selects 0, "BS"
        // selects 1, "BX" selects 2, and any other code falls back to 0. For example, "BX" shows
        // the third entry. A null stato throws a NullPointerException at equals.
        String[] motivazioni = getResources().getStringArray(R.array.carte_blocco_motivazioni);
        int posizioneStato;
        String stato = infoCarta.getStato();
        if(stato.equals("BL")) {
            posizioneStato = 0;
        } else if(stato.equals("BS")) {
            posizioneStato = 1;
        } else if(stato.equals("BX")) {
            posizioneStato = 2;
        } else {
            posizioneStato = 0;
        }
        motivazioneView.setText(motivazioni[posizioneStato]);

        // The block date goes through the Date(long) constructor, so it is read as milliseconds
        // since the epoch and then printed with dot-separated day, month and year.
        dataBloccoView.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, new Date(infoCarta.getDataBlocco())));

        // The attach activity receives the same card objects this screen was created with.
        allegaDenunciaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarteAllegaDenunciaActivity.start(getActivity(), cardDetail, infoCarta);
            }
        });
        allegaDenunciaContainer.setVisibility(View.VISIBLE);

        sendTealiumTracking();
        // The request carries no payload. The host performs the call, and the outcome comes back
        // through onLoadingStarted, onCardBlocksLoaded and onLoadingFinished.
        loadCardBlocks();
    }

    private void loadCardBlocks() {
        RequestGetListCardBlock requestGetListCardBlock = new RequestGetListCardBlock();
        requestGetListCardBlock.setPayload(null);

        ((AbstractCardFluxSelectAddressActivity) getActivity()).loadCardBlocks(requestGetListCardBlock);
    }

    /**
     * Installs the layout's toolbar as the support action bar and hides its built-in title, so
     * only the custom title view shows the host's screen title. Cancel goes back, confirm moves to
     * address selection, and the back arrow is hidden.
     */
    public void setupToolbar(Toolbar toolbar){
        toolbar.setNavigationContentDescription(getResources().getString(R.string.cancel));

        TextView title = ((TextView) toolbar.findViewById(R.id.toolbar_title));
        title.setText(AbstractCardFluxActivity.class.cast(getActivity()).getScreenTitle());

        // A color resource loaded through getDrawable gives a solid ColorDrawable, which fills the
        // toolbar background.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.color.green_main_258900);
        toolbar.setBackground(drawable);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        Button cancelButton = ((Button) toolbar.findViewById(R.id.toolbar_cancel_button));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty back stack this screen is the first in the activity, so cancel
                // ends the activity. Otherwise the back press pops to the previous fragment.
                if(getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    getActivity().supportFinishAfterTransition();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
        cancelButton.setText(R.string.cancel);

        View okButton = toolbar.findViewById(R.id.toolbar_confirm_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSelectAddress();
            }
        });

        View backArrow = toolbar.findViewById(R.id.toolbar_back_arrow);
        backArrow.setVisibility(View.GONE);
    }

    /**
     * Called first with null, so the card is drawn before any blocks arrive, and again with the
     * loaded list. Each call also rewrites the state label from the card detail's stato.
     */
    private void showCardBlocks(List<CardBlock> cardBlocks) {
        CardUIHelper.bindCardBlocks(getView(), cardDetail, infoCarta, cardBlocks);
        cardStateView.setText(String.format(getString(R.string.card_flussi_stato_carta), cardDetail.getStato()));
    }

    /**
     * Passes the same card objects on, so the address step works on the same card.
     */
    private void openSelectAddress() { // only usage is in toolbar button callback
        // open the SelectAddress screen
        AbstractCardFluxActivity.class.cast(getActivity()).pushFragment(CarteSelectAddressFragment.newInstance(cardDetail, infoCarta), CarteSelectAddressFragment.TAG);
    }

    /**
     * This screen takes no action on retry, error, save, address, close or session events.
     */
    @Override
    public void onRetry() {

    }

    @Override
    public void onLoadingStarted() {
        // Screen-reader users hear a wait message when the spinner appears, matching the
        // completion message in onLoadingFinished.
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.attendere_prego));

        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCardBlocksLoaded(ResponseGetListCardBlock response) {
        // Replaces the first binding, done with a null list, with the blocks from the response
        // payload.
        showCardBlocks(response.getPayload().getListaCarte());
    }

    @Override
    public void onLoadingFinished() {
        progressView.setVisibility(View.GONE);

        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.caricamento_completato));
    }

    @Override
    public void onLoadError(ErrorNetwork error) {

    }

    @Override
    public void onSaveStarted() {

    }

    @Override
    public void onSaveFinished() {

    }

    @Override
    public void onSaveError(String message) {

    }

    @Override
    public void onAddressChosen(String mainAddress) {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onSessionDeleted() {

    }
}
