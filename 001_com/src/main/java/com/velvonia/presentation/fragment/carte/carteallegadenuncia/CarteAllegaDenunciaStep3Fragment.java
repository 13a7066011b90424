/*
 * Runs the confirmation step of the card denuncia upload: it shows the last attached image, asks
 * the user to tick a checkbox that names every selected card, and on confirm uploads the first
 * attached image for the first card. onCreate reads the card list and the info map from the
 * arguments. onActivityCreated fills the screen and asks the presenter for the card block list,
 * which comes back into cardBlocks. Confirm validates, matches a CardBlock, Base64-encodes the
 * image on a background thread, then builds and sends the request through the presenter. The host
 * activity's type chooses between the prelogin and the logged-in behaviour.
 */
package com.velvonia.presentation.fragment.carte.carteallegadenuncia;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.carte.CarteAllegaDenunciaContracts;
import com.velvonia.applogic.presenters.carte.CarteAllegaDenunciaPresenter;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ExternalIntentUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidator;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.caricadenuncia.ErrorCaricaDenuncia;
import com.velvonia.model.networking.services.caricadenuncia.request.CaricaDenunciaDatiCarta;
import com.velvonia.model.networking.services.caricadenuncia.request.CaricaDenunciaStato;
import com.velvonia.model.networking.services.caricadenuncia.request.RequestCaricaDenuncia;
import com.velvonia.model.networking.services.caricadenuncia.request.RequestCaricaDenunciaPayload;
import com.velvonia.model.networking.services.caricadenuncia.response.ResponseCaricaDenuncia;
import com.velvonia.model.networking.services.caricadenunciaprelogin.ErrorCaricaDenunciaPrelogin;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblockprelogin.ErrorGetListCardBlockPrelogin;
import com.velvonia.presentation.activity.carte.CarteAllegaDenunciaActivity;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.activity.carteprelogin.CarteAllegaDenunciaPreloginActivity;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.TouchImageView;
import com.velvonia.presentation.views.ValidableCheckBox;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The annotation names the presenter class; the helper base class hands the instance to
 * onPresenterReady, where it becomes actionsListener.
 */
@WithPresenter(presenterClass = CarteAllegaDenunciaPresenter.class)
public class CarteAllegaDenunciaStep3Fragment extends PresenterHelperFragment implements CarteAllegaDenunciaContracts.View {

    public static final String simpleClassName = CarteAllegaDenunciaStep3Fragment.class.getSimpleName();

    private TouchImageView currentImageView;
    private View progressView;
    private ErrorView errorView;
    private ValidableCheckBox responsabilitaCheckBox;
    private TextView responsabilitaText;

    /**
     * Every card here is named in the checkbox text, but only the first one is used to build the
     * upload request.
     */
    private List<CarteDetail> carteDetails;
    /**
     * Keyed by PAN; submitDenuncia looks up the entry for the first card's getPan() and passes it
     * to CarteUtils.findCardBlock.
     */
    private Map<String, InfoCartaOutput> infoCartaByPan;
    /**
     * Stays null until showListCardBlockResult stores the presenter's response, and is then
     * searched by submitDenuncia.
     */
    private List<CardBlock> cardBlocks;
    private CarteAllegaDenunciaContracts.ActionsListener actionsListener;
    /**
     * True only when the host is CarteAllegaDenunciaPreloginActivity; set once in onCreate.
     */
    private boolean prelogin;

    /**
     * Ignores its inputs and passes only while the responsibility checkbox is ticked; getMessage
     * supplies the text that errorView shows when it fails.
     */
    private AbstractBaseValidator checkValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... inputs) {
            return CarteAllegaDenunciaStep3Fragment.this.responsabilitaCheckBox.isChecked();
        }

        @Override
        public String getMessage(Resources resources) {
            return resources.getString(R.string.validator_allega_denuncia_check_mandatory);
        }
    };

    /**
     * Both arguments are cast to Serializable, so callers must pass implementations such as
     * ArrayList and HashMap, or the cast throws ClassCastException.
     */
    public static CarteAllegaDenunciaStep3Fragment newInstance(List<CarteDetail> carteDetails,
                                                               Map<String, InfoCartaOutput> infoCartaByPan) {
        CarteAllegaDenunciaStep3Fragment fragment = new CarteAllegaDenunciaStep3Fragment();
        Bundle args = new Bundle();
        args.putSerializable("KEY_CARD_DETAIL", (Serializable) carteDetails);
        args.putSerializable("KEY_INFO_CARTA", (Serializable) infoCartaByPan);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // Must be set before onActivityCreated runs, because that method calls loadListCardBlock
        // on this listener.
        actionsListener = (CarteAllegaDenunciaContracts.ActionsListener) presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.carteDetails = (List<CarteDetail>) getArguments().getSerializable("KEY_CARD_DETAIL");
        this.infoCartaByPan = (Map<String, InfoCartaOutput>) getArguments().getSerializable("KEY_INFO_CARTA");
        // Decided from the host activity, so the same fragment works in both the prelogin and the
        // logged-in flows.
        prelogin = (getActivity() instanceof CarteAllegaDenunciaPreloginActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_allega_denuncia_step_3, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaches the logged-in feature name; onActivityCreated attaches again with the name that
        // matches the host activity.
        setupTealium();
        progressView = view.findViewById(R.id.carte_indeterminate_progress);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        currentImageView = (TouchImageView) view.findViewById(R.id.image_current);
        responsabilitaCheckBox = (ValidableCheckBox) view.findViewById(R.id.checkbox_responsabilita);
        responsabilitaText = (TextView) view.findViewById(R.id.tv_check_responsabilita);
    }

    protected void setupTealium() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_carte),
                getString(R.string.tealium_flusso_name_allega_denuncia),
                getString(R.string.tealium_step_name_carte_conferma));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar is set up on every view creation, including when the fragment is restored
        // from saved state.
        setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));

        // Holds the number of images the host activity has attached; it stays 0 if the host is
        // neither activity type.
        int stepCounter = 0;
        if (getActivity() instanceof CarteAllegaDenunciaActivity) {
            stepCounter = CarteAllegaDenunciaActivity.class.cast(getActivity()).getAttachedImages().size();
        } else if (getActivity() instanceof CarteAllegaDenunciaPreloginActivity) {
            stepCounter = CarteAllegaDenunciaPreloginActivity.class.cast(getActivity()).getAttachedImages().size();
        }
        // Shows the most recent image, at index size-1. With 3 attached images this is get(2). The
        // list must hold at least one image, because with zero images get(-1) throws
        // IndexOutOfBoundsException.
        Drawable previousImage = null;
        if (getActivity() instanceof CarteAllegaDenunciaActivity) {
            previousImage=CarteAllegaDenunciaActivity.class.cast(getActivity()).getAttachedImages().get(stepCounter-1);
        } else if (getActivity() instanceof CarteAllegaDenunciaPreloginActivity) {
            previousImage=CarteAllegaDenunciaPreloginActivity.class.cast(getActivity()).getAttachedImages().get(stepCounter-1);
        }
        // A null drawable leaves the image view as the layout defined it.
        setCardImage(previousImage);

        // Each card adds a leading space, its trimmed product description, " - n. " and its
        // number. For two cards this gives " A - n. 1 B - n. 2", which fills the placeholder in
        // the responsibility string.
        String listCards="";
        for(CarteDetail carteDetail : carteDetails){
            listCards+=" "+carteDetail.getDescrizioneProdotto().trim()+" - n. "+carteDetail.getNumeroCarta();
        }
        responsabilitaText.setText(String.format(getString(R.string.carte_allega_denuncia_responsabilita),listCards));
        // Only clears the invalid mark when the box is ticked; unticking does not mark it invalid
        // again, which happens only in validateAndSubmit.
        responsabilitaCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) responsabilitaCheckBox.setValid(true);
            }
        });

        // The prelogin host gets its own feature name; the flow name and the step name are the
        // same for both hosts.
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        if (getActivity() instanceof CarteAllegaDenunciaActivity) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_carte),
                    getString(R.string.tealium_flusso_name_allega_denuncia),
                    getString(R.string.tealium_step_name_carte_conferma));
        } else if (getActivity() instanceof CarteAllegaDenunciaPreloginActivity) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_carte_prelogin),
                    getString(R.string.tealium_flusso_name_allega_denuncia),
                    getString(R.string.tealium_step_name_carte_conferma));
        }

        // The token argument is null in the logged-in flow; see getPreloginData.
        actionsListener.loadListCardBlock(getContext(), new RequestGetListCardBlock(), getPreloginData());
    }

    private void setCardImage(final Drawable obtainedImageDrawable) {
        if (obtainedImageDrawable != null) {
            currentImageView.setImageDrawable(obtainedImageDrawable);
        }
    }


    /**
     * Needs a host that is both an AppCompatActivity and an AbstractCardFluxActivity, because it
     * casts getActivity() to each of them.
     */
    public void setupToolbar(Toolbar toolbar) {
        toolbar.setNavigationContentDescription(getResources().getString(R.string.cancel));

        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(AbstractCardFluxActivity.class.cast(getActivity()).getScreenTitle());

        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        if (toolbar.findViewById(R.id.toolbar_cancel_button) != null) {
            toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty back stack this fragment is the first screen, so the activity
                    // finishes; otherwise the back press pops to the previous step.
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        getActivity().supportFinishAfterTransition();
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            });
        }

        Button confirmButton = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setText(R.string.conferma);
        // Confirm is the only route to submission; it goes through validateAndSubmit.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndSubmit();
            }
        });

        // The arrow is hidden and the cancel button is relabelled, so that button acts as the
        // visible back control for this step.
        View backArrow = toolbar.findViewById(R.id.toolbar_back_arrow);
        backArrow.setVisibility(View.GONE);
        Button backButton = (Button) toolbar.findViewById(R.id.toolbar_cancel_button);
        backButton.setText(R.string.indietro);
    }

    @Override
    public void showLoading() {
        // The announcement lets accessibility services report the wait, since the spinner alone is
        // only visual.
        AccessibilityUtils.announce(getContext(), getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
        AccessibilityUtils.announce(getContext(), getString(R.string.caricamento_completato));
    }

    /**
     * All four error callbacks, logged-in and prelogin, for both the list call and the upload,
     * route to showNetworkError.
     */
    @Override
    public void showListCardBlockError(ErrorGetListCardBlock errorGetListCardBlock) {
        showNetworkError(errorGetListCardBlock);
    }

    @Override
    public void showCaricaDenunciaError(ErrorCaricaDenuncia errorCaricaDenuncia) {
        showNetworkError(errorCaricaDenuncia);
    }

    @Override
    public void showListCardBlockPreloginError(ErrorGetListCardBlockPrelogin error) {
        showNetworkError(error);
    }

    @Override
    public void showCaricaDenunciaPreloginError(ErrorCaricaDenunciaPrelogin error) {
        showNetworkError(error);
    }

    @Override
    public void showListCardBlockResult(ResponseGetListCardBlock responseGetListCardBlock) {
        // Keeps the whole list; the match for the chosen card is found only when the user
        // confirms.
        cardBlocks = responseGetListCardBlock.getPayload().getListaCarte();
    }

    /**
     * Passes the real card list to the completed screen; the error path passes an empty list
     * instead.
     */
    @Override
    public void showCaricaDenunciaResult(ResponseCaricaDenuncia responseCaricaDenuncia) {
        // Carica denuncia success
        AbstractCardFluxActivity.class.cast(getActivity())
                .pushFragment(
                        CarteAllegaDenunciaCompletedFragment.newInstance(carteDetails),
                        CarteAllegaDenunciaCompletedFragment.TAG);
    }

    /**
     * Only the prelogin host reacts, by returning to the splash screen; in the logged-in flow this
     * callback does nothing.
     */
    @Override
    public void setLoading(boolean active) {
        if(getActivity() instanceof CarteAllegaDenunciaPreloginActivity) {
            ExternalIntentUtils.redirectToSplash(getActivity());
        }
    }

    /**
     * The logged-in flow shows the session-deleted dialog, while the prelogin flow redirects to
     * the splash screen.
     */
    @Override
    public void showRetry() {
        if (getActivity() instanceof CarteAllegaDenunciaActivity) {
            DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
        } else if (getActivity() instanceof CarteAllegaDenunciaPreloginActivity) {
            ExternalIntentUtils.redirectToSplash(getActivity());
        }
    }

    @Override
    public void showContent() {
        // Answers this presenter callback by showing the block-app dialog.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // Answers this presenter callback by showing the update-app dialog.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * errorView is refreshed and validated first. The checkbox rule is checked only when that
     * validation passes, and a failure marks the box invalid and shows the validator's message.
     */
    private void validateAndSubmit() {
        //validate
        errorView.refresh();
        if (errorView.validate(true)) {
            if (checkValidator.validate()) {
                submitDenuncia();
            } else {
                responsabilitaCheckBox.setValid(false);
                errorView.showError(checkValidator.getMessage(getResources()));
            }
        }
    }

    private void submitDenuncia() {
        // Loading is shown before the lookup, so the not-found branch below must hide it again.
        showLoading();
        CarteDetail cardDetail = carteDetails.get(0);
        // The match uses the first card, cardBlocks and that card's info entry. A null result
        // means no block fits, and the request is not sent.
        CardBlock cardBlockSelected = CarteUtils.findCardBlock(cardBlocks, cardDetail, infoCartaByPan.get(cardDetail.getPan()));
        if (cardBlockSelected != null) {
            Drawable previousImage = null;
            if (getActivity() instanceof CarteAllegaDenunciaActivity) {
                // The upload uses the first attached image (index 0), while onActivityCreated
                // displays the last one.
                previousImage =CarteAllegaDenunciaActivity.class.cast(getActivity()).getAttachedImages().get(0);
            } else if (getActivity() instanceof CarteAllegaDenunciaPreloginActivity) {
                previousImage=CarteAllegaDenunciaPreloginActivity.class.cast(getActivity()).getAttachedImages().get(0);
            }
            // The image is encoded off the main thread; sending starts in onPostExecute.
            new RequestCaricaDenunciaBuilder(cardBlockSelected).execute(previousImage);
        } else {
            hideLoading();
            String validatorErrorMessage = getResources().getString(R.string.validator_cardblock_not_found);
            errorView.showError(validatorErrorMessage);
        }
    }


    /**
     * Shows the completed screen with an empty card list, unlike the success path, which passes
     * carteDetails.
     */
    private void showNetworkError(ErrorNetwork error) {
       AbstractCardFluxActivity.class.cast(getActivity())
                .pushFragment(
                        CarteAllegaDenunciaCompletedFragment.newInstance(new ArrayList<CarteDetail>()),
                        CarteAllegaDenunciaCompletedFragment.TAG);
    }

    /**
     * Returns the host's access token in the prelogin flow and null otherwise; both presenter
     * calls receive it as the last argument.
     */
    private String getPreloginData() {
        if (getActivity() instanceof CarteAllegaDenunciaPreloginActivity) {
            return ((CarteAllegaDenunciaPreloginActivity) getActivity()).getAccessToken();
        }
        return null;
    }

    /**
     * AsyncTask custom class
     */
    private class RequestCaricaDenunciaBuilder extends AsyncTask<Drawable, String, String> {

        /**
         * The block matched in submitDenuncia; sendRequest copies its identifiers and status into
         * the request.
         */
        private CardBlock cardBlock;

        public RequestCaricaDenunciaBuilder(CardBlock cardBlock) {
            this.cardBlock = cardBlock;
        }

        /**
         * Runs on a background thread, so the Base64 encoding of the image does not block the UI.
         */
        @Override
        protected String doInBackground(Drawable... documents) {
            return encodeDocument(documents);
        }

        /**
         * Runs on the main thread, so sendRequest and the presenter call happen on the UI thread.
         */
        @Override
        protected void onPostExecute(String result) {
            sendRequest(result);
        }

        protected String encodeDocument(Drawable... drawables) {
            // Only the first drawable is read; submitDenuncia passes exactly one.
            return CarteUtils.toBase64Image(drawables[0]);
        }

        protected void sendRequest(String document) {
            CaricaDenunciaStato caricaDenunciaStato = new CaricaDenunciaStato();
            // The status code and description are copied from the matched block into a new request
            // status object.
            caricaDenunciaStato.setCodice(cardBlock.getStato().getCodice());
            caricaDenunciaStato.setDescrizione(cardBlock.getStato().getDescrizione());
            CaricaDenunciaDatiCarta caricaDenunciaDatiCarta = new CaricaDenunciaDatiCarta();
            caricaDenunciaDatiCarta.setIdentificativoCarta(cardBlock.getIdentificativoCarta());
            caricaDenunciaDatiCarta.setIdentificativoPosizione(cardBlock.getIdentificativoPosizione());
            caricaDenunciaDatiCarta.setIdentificativoTitolare(cardBlock.getIdentificativoTitolare());
            caricaDenunciaDatiCarta.setTipoDispositivo(cardBlock.getTipoDispositivo());
            caricaDenunciaDatiCarta.setStato(caricaDenunciaStato);
            RequestCaricaDenunciaPayload requestPayload = new RequestCaricaDenunciaPayload();

            requestPayload.setDatiCarta(caricaDenunciaDatiCarta);
            // Both the menu level and the procedure code are taken from the block's entry for code
            // "MD".
            requestPayload.setLivelloMenu(cardBlock.getLivelloMenuFromCodice("MD"));
            requestPayload.setCodiceProcedura(cardBlock.getCodiceProceduraFromCodice("MD"));
            requestPayload.setDocument(document);
            // The card identifier is set both here and inside datiCarta, so the two carry the same
            // value.
            requestPayload.setIdentificativoCarta(cardBlock.getIdentificativoCarta());

            RequestCaricaDenuncia requestCaricaDenuncia = new RequestCaricaDenuncia();
            requestCaricaDenuncia.setPayload(requestPayload);
            // The result comes back through showCaricaDenunciaResult or through one of the upload
            // error callbacks.
            actionsListener.sendCaricaDenuncia(getContext(), requestCaricaDenuncia, getPreloginData());

        }
    }

}
