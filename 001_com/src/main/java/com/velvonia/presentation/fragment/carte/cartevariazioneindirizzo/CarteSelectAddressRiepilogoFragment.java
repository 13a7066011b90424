/*
 * Displays a summary of the card delivery choices passed in through newInstance, draws the card
 * with its blocks, and on confirm runs an authentication step before handing every collected value
 * to the hosting activity. The host is always cast to AbstractCardFluxSelectAddressActivity: this
 * fragment registers itself there as the presenter callback, asks it for card blocks, and receives
 * loading, loaded, error and save events back through the callback methods. The checkFragment and
 * authMode fields are shared between the authentication paths. If the check dialog is visible,
 * progress and errors go to it; otherwise they go to this fragment's own progress and error views.
 * Registration happens in onCreate and onStart and is cleared in onStop, so activity events only
 * arrive while the fragment is started.
 */
package com.velvonia.presentation.fragment.carte.cartevariazioneindirizzo;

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
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.response.FilialiServiceGeoloc;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.carte.AbstractCardFluxSelectAddressActivity;
import com.velvonia.presentation.activity.carte.CarteBloccoConRiemissioneActivity;
import com.velvonia.presentation.activity.carte.CarteRichiestaDuplicatoActivity;
import com.velvonia.presentation.activity.carte.CarteRiemissioneActivity;
import com.velvonia.presentation.activity.carte.CarteVariazioneIndirizzoActivity;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.utils.CardUIHelper;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.TrackStepsView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.List;

/**
 * Implements two callback interfaces, so both the hosting activity and the CheckFragment dialog
 * call back into this one object.
 */
public class CarteSelectAddressRiepilogoFragment extends Fragment implements AbstractCardFluxSelectAddressActivity.ActivityPresenterCallback, CheckFragment.CheckFragmentCallback {

    public static final String TAG = CarteSelectAddressRiepilogoFragment.class.getSimpleName();
    /**
     * Argument keys, written only by newInstance and read back in onCreate; a key used in one
     * place must match the other.
     */
    private static final String KEY_CARD_DETAIL = "KEY_CARD_DETAIL";
    private static final String KEY_INFO_CARTA = "KEY_INFO_CARTA";
    private static final String KEY_MODALITA_RITIRO = "KEY_MODALITA_RITIRO";
    private static final String KEY_INDIRIZZO_SPEDIZIONE = "KEY_INDIRIZZO_SPEDIZIONE";
    private static final String KEY_SHOULD_SEND_SMS = "KEY_SHOULD_SEND_SMS";
    private static final String KEY_SHOULD_SEND_EMAIL = "KEY_SHOULD_SEND_EMAIL";
    private static final String KEY_SHOULD_SEND_NOTIFICA = "KEY_SHOULD_SEND_NOTIFICA";
    private static final String KEY_IS_SPEDIZIONE_RACCOMANDATA = "KEY_IS_SPEDIZIONE_RACCOMANDATA";
    private static final String KEY_TERZI_PROVINCIA = "KEY_TERZI_PROVINCIA";
    private static final String KEY_TERZI_COMUNE = "KEY_TERZI_COMUNE";
    private static final String KEY_TERZI_CAP = "KEY_TERZI_CAP";
    private static final String KEY_FILIALE_GEOLOC = "KEY_FILIALE_GEOLOC";
    private CarteDetail cardDetail;
    private InfoCartaOutput infoCarta;
    private TextView tvModalitaRitiro;
    private TextView tvIndirizzoSpedizione;
    private TextView tvModalitaDiConsegna;
    private View progressView;
    private ErrorView errorView;

    private String modalitaRitiro;
    private String indirizzoSpedizione;
    private boolean shouldSendSms;
    private boolean shouldSendEmail;
    private boolean shouldSendNotifica;
    private boolean isSpedizioneRaccomandata;
    private String terziProvincia;
    private String terziComune;
    private String terziCap;
    private FilialiServiceGeoloc filialeGeoloc;
    /**
     * Stays null until showCheck creates the dialog. Its null or visible state decides where
     * progress and errors are shown in onOtpComplete, onLoadError and onSaveStarted.
     */
    private CheckFragment checkFragment;
    // Authentication mode sent with the request: "TC" fingerprint, "SW" / "PS" from the check dialog
    private String authMode;

    /**
     * Packs every value into the arguments bundle so the fragment can be recreated by the
     * framework; creating the fragment any other way leaves getArguments() null and onCreate
     * fails.
     */
    public static CarteSelectAddressRiepilogoFragment newInstance(CarteDetail cardDetail,
                                                                  InfoCartaOutput infoCarta,
                                                                  String modalitaRitiro,
                                                                  String indirizzoSpedizione,
                                                                  boolean shouldSendSms,
                                                                  boolean shouldSendEmail,
                                                                  boolean shouldSendNotifica,
                                                                  boolean isSpedizioneRaccomandata,
                                                                  @Nullable String terziProvincia,
                                                                  @Nullable String terziComune,
                                                                  @Nullable String terziCap,
                                                                  @Nullable FilialiServiceGeoloc filialeGeoloc) {

        CarteSelectAddressRiepilogoFragment fragment = new CarteSelectAddressRiepilogoFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_CARD_DETAIL, cardDetail);
        args.putParcelable(KEY_INFO_CARTA, infoCarta);
        args.putString(KEY_MODALITA_RITIRO, modalitaRitiro);
        args.putString(KEY_INDIRIZZO_SPEDIZIONE, indirizzoSpedizione);
        args.putBoolean(KEY_SHOULD_SEND_SMS, shouldSendSms);
        args.putBoolean(KEY_SHOULD_SEND_EMAIL, shouldSendEmail);
        args.putBoolean(KEY_SHOULD_SEND_NOTIFICA, shouldSendNotifica);
        args.putBoolean(KEY_IS_SPEDIZIONE_RACCOMANDATA, isSpedizioneRaccomandata);
        // Nullable values are stored only when present, so the key stays absent and onCreate's
        // containsKey checks leave the matching field null.
        if (terziProvincia != null) {
            args.putString(KEY_TERZI_PROVINCIA, terziProvincia);
        }
        if (terziComune != null) {
            args.putString(KEY_TERZI_COMUNE, terziComune);
        }
        if (terziCap != null) {
            args.putString(KEY_TERZI_CAP, terziCap);
        }
        if (filialeGeoloc != null) {
            args.putParcelable(KEY_FILIALE_GEOLOC, filialeGeoloc);
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Any host that is not an AbstractCardFluxSelectAddressActivity fails here with a
        // ClassCastException.
        super.onCreate(savedInstanceState);

        ((AbstractCardFluxSelectAddressActivity) getActivity()).setPresenterCallback(this);
        cardDetail = getArguments().getParcelable(KEY_CARD_DETAIL);
        infoCarta = getArguments().getParcelable(KEY_INFO_CARTA);
        modalitaRitiro = getArguments().getString(KEY_MODALITA_RITIRO);
        indirizzoSpedizione = getArguments().getString(KEY_INDIRIZZO_SPEDIZIONE);
        // Bundle.getBoolean returns false for a missing key, but newInstance always writes these
        // four flags.
        shouldSendSms = getArguments().getBoolean(KEY_SHOULD_SEND_SMS);
        shouldSendEmail = getArguments().getBoolean(KEY_SHOULD_SEND_EMAIL);
        shouldSendNotifica = getArguments().getBoolean(KEY_SHOULD_SEND_NOTIFICA);
        isSpedizioneRaccomandata = getArguments().getBoolean(KEY_IS_SPEDIZIONE_RACCOMANDATA);
        if (getArguments().containsKey(KEY_TERZI_PROVINCIA))
            terziProvincia = getArguments().getString(KEY_TERZI_PROVINCIA);
        if (getArguments().containsKey(KEY_TERZI_COMUNE))
            terziComune = getArguments().getString(KEY_TERZI_COMUNE);
        if (getArguments().containsKey(KEY_TERZI_CAP))
            terziCap = getArguments().getString(KEY_TERZI_CAP);
        if (getArguments().containsKey(KEY_FILIALE_GEOLOC))
            filialeGeoloc = getArguments().getParcelable(KEY_FILIALE_GEOLOC);

    }

    @Override
    public void onStart() {
        super.onStart();
        ((AbstractCardFluxSelectAddressActivity) getActivity()).setPresenterCallback(this);
    }

    @Override
    public void onStop() {
        // Counterpart to setPresenterCallback in onStart. After this the activity's load and save
        // callbacks no longer reach this fragment until it starts again.
        super.onStop();
        ((AbstractCardFluxSelectAddressActivity) getActivity()).clearPresenterCallback();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_carte_select_address_riepilogo, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressView = view.findViewById(R.id.carte_indeterminate_progress);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        tvModalitaRitiro = (TextView) view.findViewById(R.id.tv_modalita_ritiro);
        tvIndirizzoSpedizione = (TextView) view.findViewById(R.id.tv_indirizzo_spedizione);
        tvModalitaDiConsegna = (TextView) view.findViewById(R.id.tv_modalita_di_consegna);
        // Only the block-with-reissue host changes the step indicator, setting it to 2; the other
        // hosts keep the layout's default.
        if (getActivity() instanceof CarteBloccoConRiemissioneActivity) {
            ((TrackStepsView) view.findViewById(R.id.step_1)).setStepsNumber(2);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The initial card binding runs only on first creation. The toolbar, text views,
        // analytics tagging and the card-block request below run again after a restore.
        setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));
        if (savedInstanceState == null) {
            // With null blocks the card is drawn without its block list; onCardBlocksLoaded
            // redraws it once the response arrives.
            showCardBlocks(null);
        }
        tvModalitaRitiro.setText(modalitaRitiro);
        tvIndirizzoSpedizione.setText(indirizzoSpedizione);

        String modalitaDiConsegna;
        // For codes accepted by isOroExchangeCode the delivery text is always the courier one and
        // isSpedizioneRaccomandata is ignored. Otherwise the flag picks the registered-mail text
        // when true and the ordinary-post text when false.
        if (CarteUtils.isOroExchangeCode(infoCarta.getCodProd())) {
            modalitaDiConsegna = getString(R.string.card_select_address_part_presso_terzi_invio_tramite_corriere);
        } else {
            modalitaDiConsegna = isSpedizioneRaccomandata ? getString(R.string.card_select_address_part_presso_terzi_invio_tramite_raccomandata) : getString(R.string.card_select_address_part_presso_terzi_invio_tramite_posta_ordinaria);
        }
        tvModalitaDiConsegna.setText(modalitaDiConsegna);

        // Analytics are tagged with a different flow name for each of three host types, all under
        // the same confirm step; any other host, including the block-with-reissue one, gets no
        // tagging.
        TealiumUtils utils = new TealiumUtils(getContext());
        if (getActivity() instanceof CarteRiemissioneActivity) {
            utils.attachTealiumFeatures(
                    getString(R.string.tealium_funzionalita_name_carte),
                    getString(R.string.tealium_flusso_name_riemissione),
                    getString(R.string.tealium_step_name_carte_conferma));
        } else if (getActivity() instanceof CarteRichiestaDuplicatoActivity) {
            utils.attachTealiumFeatures(
                    getString(R.string.tealium_funzionalita_name_carte),
                    getString(R.string.tealium_flusso_name_richiesta_duplicato),
                    getString(R.string.tealium_step_name_carte_conferma));
        } else if (getActivity() instanceof CarteVariazioneIndirizzoActivity) {
            utils.attachTealiumFeatures(
                    getString(R.string.tealium_funzionalita_name_carte),
                    getString(R.string.tealium_flusso_name_variazione_indirizzo_spedizione),
                    getString(R.string.tealium_step_name_carte_conferma));
        }
        // Runs on every activity creation, including after a restore, so the blocks are fetched
        // again even when the first-time binding above was skipped.
        requestCardList();
    }

    public void setupToolbar(Toolbar toolbar) {
        // Reads the screen title from the host as an AbstractCardFluxActivity, so the host must
        // also extend that type.
        toolbar.setNavigationContentDescription(getResources().getString(R.string.cancel));
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(AbstractCardFluxActivity.class.cast(getActivity()).getScreenTitle());
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Before wiring the cancel button, checks that the toolbar layout contains it.
        if (toolbar.findViewById(R.id.toolbar_cancel_button) != null) {
            toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With an empty back stack this fragment is the first screen of the flow, so
                    // the whole activity is closed; otherwise only the previous fragment is
                    // restored.
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        getActivity().supportFinishAfterTransition();
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            });
        }

        ((Button) toolbar.findViewById(R.id.toolbar_confirm_button)).setText(getString(R.string.conferma));
        // Confirm is the only entry point into validation, authentication and sending.
        toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirmClicked();
            }
        });

        // The back arrow is hidden; navigation back goes through the cancel button, which is
        // relabelled below.
        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);
        ((TextView) toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.indietro);
    }

    private void showCardBlocks(List<CardBlock> cardBlocks) {
        // Passing the same cardDetail and infoCarta each time means only the block list changes
        // between the first draw and the reload.
        CardUIHelper.bindCardBlocks(getView(), cardDetail, infoCarta, cardBlocks);
    }

    private void onConfirmClicked() {
        // The error view is refreshed before validation so earlier messages do not decide the
        // outcome; nothing is sent unless validate(true) passes.
        errorView.refresh();
        if (errorView.validate(true)) {
            // Blocking with reissue sends the request directly, without the authentication step
            if (getActivity() instanceof CarteBloccoConRiemissioneActivity) {
                // An empty string stands in for the one-time code and goes straight to
                // returnAddressSelection, with no check or fingerprint dialog.
                onOtpComplete("");
            } else {
                startSending();
            }
        }
    }

    private void requestCardList() {
        // The block list request carries a null payload; the activity performs the call and
        // answers through onCardBlocksLoaded or onLoadError.
        RequestGetListCardBlock request = new RequestGetListCardBlock();
        request.setPayload(null);
        ((AbstractCardFluxSelectAddressActivity) getActivity()).loadCardBlocks(request);
    }

    @Override
    public void onSaveFinished() {
    }

    @Override
    public void onSessionDeleted() {
        // Shown on the activity's fragment manager rather than this fragment's child manager, so
        // the dialog belongs to the activity.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    @Override
    public void onRetry() {
        // The fingerprint dialog is a second try at authentication. Success sends the returned
        // password as the code in "TC" mode, and failure falls back to onClose.
        FingerprintAuthDialogFragment fragment = FingerprintAuthDialogFragment.newInstance();
        fragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String password) {
                authMode = "TC";
                onOtpComplete(password);
            }

            @Override
            public void onFailure() {
                onClose();
            }
        });
        // Uses getFragmentManager, while showCheck uses the activity's support fragment manager.
        fragment.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    @Override
    public void onClose() {
        // Closing always reopens the check dialog with software authentication allowed, so
        // authMode becomes "SW".
        showCheck(true);
    }

    private void showCheck(boolean canEnableSoftware) {
        // Example: showCheck(true) sets "SW" and showCheck(false) sets "PS". The mode is set
        // before the dialog opens, so a later onOtpComplete sends it.
        authMode = canEnableSoftware ? "SW" : "PS";
        // The reference is kept so later callbacks can move progress and errors into the dialog
        // while it is visible.
        checkFragment = CheckFragment.newInstance(this, canEnableSoftware);
        checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
    }

    @Override
    public void onCardBlocksLoaded(ResponseGetListCardBlock response) {
        // Replaces the null-block drawing from onActivityCreated with the list from the response
        // payload.
        showCardBlocks(response.getPayload().getListaCarte());
    }

    @Override
    public void onLoadingStarted() {
        // The spoken announcement goes with the spinner, so screen-reader users hear that loading
        // started; onLoadingFinished mirrors this.
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFinished() {
        progressView.setVisibility(View.GONE);
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.caricamento_completato));
    }

    /**
     * A completed PIN is routed to generateOtpFromPin, not straight to returnAddressSelection.
     */
    @Override
    public void onPinComplete(String pin) {
        ((AbstractCardFluxSelectAddressActivity) getActivity()).generateOtpFromPin(pin);
    }

    @Override
    public void onOtpComplete(String otp) {
        // While the check dialog is visible, the dialog shows the progress; otherwise this
        // fragment's own spinner shows it.
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showProgress();
        } else {
            onLoadingStarted();
        }
        // Every summary value is passed along with the code and authMode, so the activity gets the
        // same data whichever authentication path produced the code.
        AbstractCardFluxSelectAddressActivity.class.cast(getActivity())
                .returnAddressSelection(modalitaRitiro, indirizzoSpedizione, shouldSendSms, shouldSendEmail,
                        shouldSendNotifica, isSpedizioneRaccomandata,
                        terziProvincia, terziComune, terziCap, filialeGeoloc, otp, authMode);
    }

    @Override
    public void onLoadError(ErrorNetwork error) {
        // Errors follow the same routing as progress: into the visible dialog with a retry option,
        // else into the fragment's error view.
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
            checkFragment.showRetryError(error);
        } else {
            errorView.showNetworkErrors(error);
        }
    }

    @Override
    public void onSaveError(String error) {
        // Calls onSaveStarted to hide whichever progress is showing and dismiss the dialog, so the
        // message appears in this fragment's error view.
        onSaveStarted();
        errorView.showError(error);
    }

    @Override
    public void onSaveStarted() {
        // Despite its name, this hides progress: a visible check dialog is closed, otherwise the
        // fragment's spinner is hidden.
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
            checkFragment.dismiss();
        } else {
            onLoadingFinished();
        }
    }

    @Override
    public void onAddressChosen(String serviceLoadActionName) {
        // The action name is passed where the code normally goes, so the activity receives it as
        // the otp argument with the current authMode.
        onOtpComplete(serviceLoadActionName);
    }

    public void startSending() {
        // The usesTwoFactorAuthentication result steers the rest of the flow. The device settings are
        // read only when it is true, fingerprint is available and needsDeviceSettings holds. Otherwise
        // the check dialog opens, and software authentication ("SW") is offered only when it was true;
        // when false the mode becomes "PS".
        boolean is2fa = ((AbstractCardFluxSelectAddressActivity) getActivity()).usesTwoFactorAuthentication();

        if (is2fa && AndroidUtils.isFingerprintAvailable(getContext())
            && ((AbstractCardFluxSelectAddressActivity) getActivity()).needsDeviceSettings()) {
            ((AbstractCardFluxSelectAddressActivity) getActivity()).readDeviceSettings();
        } else {
            // Example: is2fa is true but no fingerprint is available, so this calls
            // showCheck(true) and the mode is "SW"; with is2fa false it calls showCheck(false) and
            // the mode is "PS".
            showCheck(is2fa);
        }
    }

}
