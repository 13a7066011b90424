/*
 * Runs the first step of changing a credit card's plafond: it loads the card list, finds the block
 * that matches the selected card, asks for that card's limit details and lets the user pick a new
 * plafond in a picker. Control goes from onActivityCreated to loadCardBlocks, then through the
 * presenter to showListCardBlockResult, which calls requestCardDetail, and from there to
 * showDettaglioVariazioneLimitiResult, which sets up the picker. The fields cardBlocks, massimale
 * and plafond carry state between these callbacks. Confirm checks the picker value and pushes step
 * 2 with the chosen and original plafond. actionsListener must be set by onPresenterReady before
 * either load call runs.
 */
package com.velvonia.presentation.fragment.carte.cartevariazionelimite.cartacredito;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.carte.CarteCreditoVariazioneLimitiContracts;
import com.velvonia.applogic.presenters.carte.CarteCreditoVariazioneLimitiPresenter;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidator;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.ErrorCartaCreditoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.ErrorCartaCreditoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.response.ResponseCartaCreditoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.response.ResponseCartaCreditoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.ErrorDettaglioCartaCreditoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.request.DatiCartaDettaglioCartaCredito;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.request.RequestDettaglioCartaCreditoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.request.RequestDettaglioCartaCreditoVariazioneTemporaneaPayload;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.response.MassimaleCartaCredito;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.response.ResponseDettaglioCartaCreditoVariazioneTemporanea;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.utils.CardUIHelper;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.PickerContainerView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;
import java.util.List;

@WithPresenter(presenterClass = CarteCreditoVariazioneLimitiPresenter.class)
public class CarteCreditoVariazioneLimitiStep1Fragment extends PresenterHelperFragment implements CarteCreditoVariazioneLimitiContracts.View {

    public final static String TAG = CarteCreditoVariazioneLimitiStep1Fragment.class.getSimpleName();

    private View progressView;
    private ErrorView errorView;
    private PickerContainerView pickerView;

    /**
     * Starts at -1 until the detail response replaces it with the card's current plafond, so the
     * validator compares against -1 before that.
     */
    private BigDecimal plafond = new BigDecimal(-1);

    // data
    private List<CardBlock> cardBlocks;
    /**
     * Both card objects come from the fragment arguments in onCreate and are used with cardBlocks
     * to find the matching block.
     */
    private CarteDetail cardDetail;
    private InfoCartaOutput infoCarta;
    private MassimaleCartaCredito massimale;

    // validator
    private AbstractBaseValidator limitValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... params) {
            // Only a Float first argument is accepted; null, empty or other types fail validation.
            if(params == null || params.length <= 0 || !(params[0] instanceof Float)) {
                return false;
            }

            float value = Float.parseFloat(params[0].toString());

            // A value passes only if it differs from the current plafond and lies within the
            // picker bounds. For example, with plafond 3000, min 500 and max 5000: 3000 fails as
            // unchanged, 2500 passes and 6000 fails.
            return (value != plafond.floatValue() && value >= pickerView.getMinValue() && value <= pickerView.getMaxValue());
        }

        @Override
        public String getMessage(Resources resources) {
            // Fills the message template with the picker's min and max, formatted in the currency
            // from getCurrencyCode.
            return String.format(resources.getString(R.string.validator_variazione_limite_plafond),
                    CurrencyUtils.formatCurrency(Float.toString(pickerView.getMinValue()), getCurrencyCode()),
                    CurrencyUtils.formatCurrency(Float.toString(pickerView.getMaxValue()), getCurrencyCode()));
        }
    };

    /**
     * Presenter cast to its contract in onPresenterReady; every data request goes through it.
     */
    private CarteCreditoVariazioneLimitiContracts.ActionsListener actionsListener;

    /**
     * Puts both cards in the arguments under the keys that onCreate reads back.
     */
    public static CarteCreditoVariazioneLimitiStep1Fragment newInstance(CarteDetail cardDetail, InfoCartaOutput infoCarta) {
        CarteCreditoVariazioneLimitiStep1Fragment fragment = new CarteCreditoVariazioneLimitiStep1Fragment();
        Bundle args = new Bundle();
        args.putParcelable("KEY_CARD_DETAIL", cardDetail);
        args.putParcelable("KEY_INFO_CARTA", infoCarta);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (CarteCreditoVariazioneLimitiContracts.ActionsListener) presenter;
    }

    private void loadCardBlocks() {
        RequestGetListCardBlock payload = new RequestGetListCardBlock();
        // Sends an empty request; the result arrives in showListCardBlockResult or
        // showListCardBlockError.
        actionsListener.loadListCardBlock(getContext(), payload);
    }

    private void requestCardDetail() {
        // Called only after showListCardBlockResult has checked that this lookup returns a
        // non-null block.
        CardBlock cardBlock = CarteUtils.findCardBlock(cardBlocks, cardDetail, infoCarta);

        DatiCartaDettaglioCartaCredito datiCarta = new DatiCartaDettaglioCartaCredito();
        datiCarta.setIdentificativoCarta(cardBlock.getIdentificativoCarta());
        datiCarta.setIdentificativoPosizione(cardBlock.getIdentificativoPosizione());
        datiCarta.setIdentificativoTitolare(cardBlock.getIdentificativoTitolare());
        datiCarta.setTipologia(cardBlock.getTipologia());
        datiCarta.setConto(cardBlock.getConto());
        datiCarta.setCategoria(cardBlock.getCategoria());
        datiCarta.setTipoDispositivo(cardBlock.getTipoDispositivo());

        RequestDettaglioCartaCreditoVariazioneTemporaneaPayload payload = new RequestDettaglioCartaCreditoVariazioneTemporaneaPayload();
        payload.setDatiCarta(datiCarta);
        // Menu level and procedure code are both read from the block for the same code "V5".
        payload.setLivelloMenu(cardBlock.getLivelloMenuFromCodice("V5"));
        payload.setCodiceProcedura(cardBlock.getCodiceProceduraFromCodice("V5"));

        RequestDettaglioCartaCreditoVariazioneTemporanea request = new RequestDettaglioCartaCreditoVariazioneTemporanea();
        request.setPayload(payload);

        // The response comes back in showDettaglioVariazioneLimitiResult, which sets up the picker
        // limits.
        actionsListener.loadDettaglioVariazioneLimiti(getContext(), request);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // read fragment args
        final Bundle args = getArguments();
        // getArguments is read without a null check, so the fragment relies on being created
        // through newInstance.
        cardDetail = args.getParcelable("KEY_CARD_DETAIL");
        infoCarta = args.getParcelable("KEY_INFO_CARTA");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_variazione_limiti_credito_step_1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressView = view.findViewById(R.id.carte_indeterminate_progress);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        pickerView = (PickerContainerView) view.findViewById(R.id.picker_card_usage_limit);
        // Until the detail response arrives, the picker's label and plus and minus buttons stay
        // off, and only whole numbers are allowed.
        pickerView.setValidator(limitValidator);
        pickerView.setLabelEnabled(false);
        pickerView.setLessButtonEnabled(false);
        pickerView.setPlusButtonEnabled(false);
        pickerView.setOnlyIntegerValues(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first card binding runs only on first creation. Toolbar setup, tracking and
        // loadCardBlocks run every time, so card blocks are reloaded after recreation too.
        // setup toolbar
        setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));

        // Binds the card with cardBlocks still unset; showListCardBlockResult binds it again once
        // the blocks arrive.
        if(savedInstanceState == null) {
            refreshCardUi();
        }

        // Tealium tracking
        TealiumUtils mTealiumUtils = new TealiumUtils(getContext());
        mTealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_carte),
                getString(R.string.tealium_flusso_name_variazione_limiti_utilizzo),
                getString(R.string.tealium_step_name_carte_imposta));

        // load data
        loadCardBlocks();
    }

    @SuppressWarnings("ConstantConditions")
    public void setupToolbar(Toolbar toolbar) {
        // The toolbar is styled here and set as the support action bar, with the title text taken
        // from the hosting AbstractCardFluxActivity.
        toolbar.setNavigationContentDescription(getResources().getString(R.string.cancel));

        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(AbstractCardFluxActivity.class.cast(getActivity()).getScreenTitle());

        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The cancel button finishes the activity when the back stack is empty and otherwise acts
        // as a back press.
        if(toolbar.findViewById(R.id.toolbar_cancel_button) != null) {
            toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        getActivity().supportFinishAfterTransition();
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            });
        }

        // Confirm goes through onConfirmClicked, which checks the value before moving to step 2.
        toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClicked();
            }
        });

        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);

        ((TextView) toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.cancel);
    }

    private void refreshCardUi() {
        // cardBlocks may still be null when this runs from onActivityCreated.
        CardUIHelper.bindCardBlocks(getView(), cardDetail, infoCarta, cardBlocks);
    }

    private void onConfirmClicked() {
        // Confirm does nothing until the limit details have loaded and set massimale.
        if(massimale == null) {
            return;
        }

        // Clears earlier messages before checking the picker validator again.
        errorView.refresh();

        if(!errorView.validate(true)) {
            return;
        }

        CardBlock cardBlock = CarteUtils.findCardBlock(cardBlocks, cardDetail, infoCarta);

        // The block is looked up again because cardBlocks may hold no match, and in that case the
        // shared not-found message is shown.
        if(cardBlock == null) {
            String errorMessage = getResources().getString(R.string.validator_cardblock_not_found);
            errorView.showError(errorMessage);
            return;
        }

        // Step 2 receives the chosen value and the original plafond, so it can compare the two.
        AbstractCardFluxActivity.class.cast(getActivity())
                .pushFragment(CarteCreditoVariazioneLimitiStep2Fragment.newInstance(
                        cardDetail,
                        infoCarta,
                        CarteUtils.findCardBlock(cardBlocks, cardDetail, infoCarta),
                        massimale,
                        pickerView.getPickerValueToBigDecimal(),
                        plafond),
                        CarteCreditoVariazioneLimitiStep2Fragment.tag);
    }

    /**
     * Loading is shown and hidden through showLoading and hideLoading instead.
     */
    @Override
    public void setLoading(boolean loading) {

    }

    /**
     * Shows the session-deleted dialog.
     */
    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    /**
     * Shows the block-app dialog.
     */
    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Shows the update-app dialog.
     */
    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Used to format the validator's min and max amounts.
     */
    protected String getCurrencyCode() {
        return "EUR";
    }

    @Override
    public void showLoading() {
        // Announces the wait for accessibility services before showing the spinner; hideLoading
        // does the same when loading ends.
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.caricamento_completato));
    }

    @Override
    public void onBack() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void showListCardBlockError(ErrorGetListCardBlock error) {
        // Network errors from the card list call are shown in the error view, and the detail is
        // never requested.
        errorView.showNetworkErrors(error);
    }

    @Override
    public void showListCardBlockResult(ResponseGetListCardBlock result) {
        // Stores the blocks for later lookups in requestCardDetail and onConfirmClicked, then
        // binds the card again.
        cardBlocks = result.getPayload().getListaCarte();

        refreshCardUi();

        // The detail request needs a matching block, so a missing match shows an error and stops
        // the flow.
        if(CarteUtils.findCardBlock(cardBlocks, cardDetail, infoCarta) != null) {
            requestCardDetail();

        } else {
            // generate common cardblock not found error and show it into error view
            String errorMessage = getResources().getString(R.string.validator_cardblock_not_found);
            errorView.showError(errorMessage);
        }
    }

    @Override
    public void showVariazioneLimitiError(ErrorCartaCreditoVariazioneTemporaneaService error) {

    }

    @Override
    public void showVariazioneLimitiResult(ResponseCartaCreditoVariazioneTemporaneaService result) {

    }

    @Override
    public void showDettaglioVariazioneLimitiError(ErrorDettaglioCartaCreditoVariazioneTemporanea error) {
        // A failed detail call leaves massimale null, so confirm stays inactive.
        errorView.showNetworkErrors(error);
    }

    @Override
    public void showDettaglioVariazioneLimitiResult(ResponseDettaglioCartaCreditoVariazioneTemporanea result) {
        // Saves the limits for the confirm check and for step 2.
        massimale = result.getPayload().getMassimaleCartaCredito();

        // Picker view settings, limits come in cents
        final float MIN_VALUE = massimale.getLimitiPlafond().getMinPlafond().floatValue() / 100.0F;
        final float MAX_VALUE = massimale.getLimitiPlafond().getMaxPlafond().floatValue() / 100.0F;
        pickerView.setMaxValue(MAX_VALUE);
        // The picker steps by 100 units per button press.
        pickerView.setDeltaValue(100f);
        pickerView.setMinValue(MIN_VALUE);

        // The modificabile flag turns the picker controls and the confirm button on or off
        // together.
        boolean modificabile = massimale.getModificabile();
        pickerView.setPlusButtonEnabled(modificabile);
        pickerView.setLessButtonEnabled(modificabile);
        pickerView.setLabelEnabled(modificabile);
        getView().findViewById(R.id.toolbar_confirm_button).setEnabled(modificabile);

        // A card that can't be changed shows why in the error view.
        if(!modificabile) {
            errorView.showError(getString(R.string.validator_variazione_limite_credito_disabled));
        }

        // The current plafond becomes the starting picker value and the value the validator
        // rejects as unchanged.
        plafond = massimale.getPlafond();
        pickerView.setPickerValue(plafond);
    }

    @Override
    public void showVariazioneLimitiSimulationError(ErrorCartaCreditoVariazioneTemporaneaSimulation error) {

    }

    @Override
    public void showVariazioneLimitiSimulationResult(ResponseCartaCreditoVariazioneTemporaneaSimulation result) {

    }

    @Override
    public void showCode(String code) {
    }
}
