/*
 * Drives the first screen of the virtual card creation flow for one physical card. onCreate reads
 * the card detail and card info from the arguments, onViewCreated builds the toolbar and form, and
 * onActivityCreated asks the presenter for card blocks and for the virtual card list. The
 * presenter's callbacks write their results into fields: the block list redraws the card header,
 * and the virtual card list fills per-type counts of today's cards and then starts the card status
 * request. On confirm, submitForm validates the form and checks the counts through canCreateCard.
 * It then clamps and rounds the amount and pushes a summary fragment with the chosen type,
 * duration, name and amount.
 */
package com.velvonia.presentation.fragment.carte.cartevirtuali;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.carte.CreaCartaVirtualeContracts;
import com.velvonia.applogic.presenters.carte.CreaCartaVirtualePresenter;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidator;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.createcartavirtuale.ErrorCreateCartaVirtuale;
import com.velvonia.model.networking.services.createcartavirtuale.ErrorCreateCartaVirtualeSimulation;
import com.velvonia.model.networking.services.createcartavirtuale.response.ResponseCreateCartaVirtuale;
import com.velvonia.model.networking.services.createcartavirtuale.response.ResponseCreateCartaVirtualeSimulation;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getcardlistvirtuali.ErrorGetCardListVirtuali;
import com.velvonia.model.networking.services.getcardlistvirtuali.request.RequestGetCardListVirtuali;
import com.velvonia.model.networking.services.getcardlistvirtuali.request.RequestGetCardListVirtualiPayload;
import com.velvonia.model.networking.services.getcardlistvirtuali.request.VirtualCardListI;
import com.velvonia.model.networking.services.getcardlistvirtuali.response.ResponseGetCardListVirtuali;
import com.velvonia.model.networking.services.getcardlistvirtuali.response.VirtualCard;
import com.velvonia.model.networking.services.getcardstatusvirtuali.ErrorGetCardStatusVirtuali;
import com.velvonia.model.networking.services.getcardstatusvirtuali.request.CardStatusI;
import com.velvonia.model.networking.services.getcardstatusvirtuali.request.RequestGetCardStatusVirtuali;
import com.velvonia.model.networking.services.getcardstatusvirtuali.request.RequestGetCardStatusVirtualiPayload;
import com.velvonia.model.networking.services.getcardstatusvirtuali.response.CardStatusO;
import com.velvonia.model.networking.services.getcardstatusvirtuali.response.ResponseGetCardStatusVirtuali;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.utils.CardUIHelper;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.ValidableRadioGroup;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The presenter instance reaches this fragment through onPresenterReady, which must run before any
 * request method because they all call actionsListener.
 */
@WithPresenter(presenterClass = CreaCartaVirtualePresenter.class)
public class CreaCartaVirtualeFragment extends PresenterHelperFragment implements CreaCartaVirtualeContracts.View {

    /**
     * Argument keys shared by newInstance, which writes the bundle, and onCreate, which reads it
     * back.
     */
    private static final String KEY_DETTAGLIO_CARTA = "KEY_DETTAGLIO_CARTA";
    private static final String KEY_INFO_CARTA = "KEY_INFO_CARTA";
    public static final String TAG = CreaCartaVirtualeFragment.class.getSimpleName();

    /**
     * DecimalFormat built from a pattern uses the default locale's symbols, so 5 formats as
     * "5.00", or "5,00" under a comma-decimal locale, and 0.5 as "0.50".
     */
    private NumberFormat priceFormat = new DecimalFormat("#0.00");

    private CreaCartaVirtualeContracts.ActionsListener actionsListener;

    private View indeterminateProgress;
    private ErrorView errorView;
    private ViewGroup infoContainer;
    private ValidableRadioGroup tipologiaRadioGroup;
    private LabelledComponent nomeCarta;
    private LabelledComponent importoMassimo;
    private LabelledComponent mesiDiDurata;

    private InfoCartaOutput infoCarta;
    private CarteDetail cardDetail;
    private List<CardBlock> cardBlocks;
    private CardStatusO cardStatus;

    /**
     * Counts of today's virtual cards, rebuilt by showVirtualCards and read by canCreateCard.
     * Before that reply arrives both stay 0, so canCreateCard does not block either type.
     */
    private int countType01 = 0;
    private int countType02 = 0;
    /**
     * Ceiling for the amount used by the validator, its message and the clamp in submitForm. As a
     * float it is not exactly 9999.99, which is why the clamped value is rounded again with
     * setScale.
     */
    private float maxAmount = 9999.99f;

    /**
     * Puts both parcelables into the argument bundle so onCreate can restore them, including after
     * the system recreates the fragment.
     */
    public static CreaCartaVirtualeFragment newInstance(CarteDetail cardDetails, InfoCartaOutput info) {

        CreaCartaVirtualeFragment fragment = new CreaCartaVirtualeFragment();

        Bundle args = new Bundle();
        args.putParcelable(KEY_DETTAGLIO_CARTA, cardDetails);
        args.putParcelable(KEY_INFO_CARTA, info);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        this.actionsListener = (CreaCartaVirtualeContracts.ActionsListener) presenter;
    }

    /**
     * Sends the block list request with no payload; unlike the other two requests it passes the
     * activity rather than getContext().
     */
    private void requestCardBlocks() {
        RequestGetListCardBlock requestGetCardListVirtuali = new RequestGetListCardBlock();
        requestGetCardListVirtuali.setPayload(null);
        actionsListener.loadCardBlocks(getActivity(), requestGetCardListVirtuali);
    }

    /**
     * The list request carries an empty VirtualCardListI; the reply is filtered by card PAN in
     * showVirtualCards, not here.
     */
    private void requestVirtualCards() {
        VirtualCardListI virtualCardListI = new VirtualCardListI();
        RequestGetCardListVirtualiPayload requestGetCardListVirtualiPayload = new RequestGetCardListVirtualiPayload();
        requestGetCardListVirtualiPayload.setVirtualCardListI(virtualCardListI);

        RequestGetCardListVirtuali requestGetCardListVirtuali = new RequestGetCardListVirtuali();
        requestGetCardListVirtuali.setPayload(requestGetCardListVirtualiPayload);

        actionsListener.loadVirtualCards(getContext(), requestGetCardListVirtuali);
    }

    /**
     * Only showVirtualCards calls this, so the status request always follows a list reply. A
     * numeric user code is trimmed and passed through Integer.parseInt, which drops leading zeros:
     * "000123" is sent as "123". A non-numeric code is sent trimmed but otherwise unchanged.
     */
    private void requestCardStatus() {
        CardStatusI cardStatusI = new CardStatusI();
        cardStatusI.setPan(infoCarta.getPan().trim());
        String codUtente = infoCarta.getCodUtente().trim();
        cardStatusI.setCodiceUtente(StringUtils.isNumeric(codUtente)? Integer.parseInt(codUtente)+"" : codUtente);

        RequestGetCardStatusVirtualiPayload requestGetCardStatusVirtualiPayload = new RequestGetCardStatusVirtualiPayload();
        requestGetCardStatusVirtualiPayload.setCardStatusI(cardStatusI);

        RequestGetCardStatusVirtuali requestGetCardStatusVirtuali = new RequestGetCardStatusVirtuali();
        requestGetCardStatusVirtuali.setPayload(requestGetCardStatusVirtualiPayload);

        actionsListener.loadVirtualCardStatus(getContext(), requestGetCardStatusVirtuali);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is expected to be the bundle from newInstance; both values feed the
        // requests, the header binding and the summary fragment.
        this.infoCarta = getArguments().getParcelable(KEY_INFO_CARTA);
        this.cardDetail = getArguments().getParcelable(KEY_DETTAGLIO_CARTA);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crea_carta_virtuale, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The toolbar is set up before initViews; both need the view hierarchy that onCreateView
        // just inflated.
        super.onViewCreated(view, savedInstanceState);
        setupToolbar((Toolbar) view.findViewById(R.id.toolbar));
        initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tags the screen for analytics, then starts the two initial loads. Their replies come
        // back through showCardBlocks and showVirtualCards.
        new TealiumUtils(getContext()).attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_carte),
                getString(R.string.tealium_flusso_name_crea_carta_virtuale), getString(R.string.tealium_step_name_carte_compila));
        this.requestCardBlocks();
        this.requestVirtualCards();
    }

    /**
     * The host activity must be an AppCompatActivity and an AbstractCardFluxActivity, because the
     * casts here throw otherwise. The toolbar title comes from the activity's getScreenTitle, and
     * the built-in action bar title is turned off.
     */
    public void setupToolbar(Toolbar toolbar) {
        //Cancel Button
        toolbar.setNavigationContentDescription(getResources().getString(R.string.cancel));

        //screen title
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(AbstractCardFluxActivity.class.cast(getActivity()).getScreenTitle());
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        //buttons
        Button cancel = (Button) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancel.setText(R.string.cancel);

        if (cancel != null)
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancel();
                }
            });

        // Confirm is the only path to submitForm, so validation and the daily limit check run only
        // when the user presses it.
        Button confirm = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        //margine sin
        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);
    }

    /**
     * Binds the form views and configures the amount field, the type radio group and the duration
     * spinner. It ends by binding the card header, at which point cardBlocks is still null.
     */
    public void initViews(View view) {
        infoContainer = (ViewGroup) view.findViewById(R.id.info_container);
        indeterminateProgress = view.findViewById(R.id.carte_indeterminate_progress);
        errorView = (ErrorView) view.findViewById(R.id.error_view);

        tipologiaRadioGroup = (ValidableRadioGroup) view.findViewById(R.id.card_tipologia_radiogroup);
        nomeCarta = (LabelledComponent) view.findViewById(R.id.card_nome_carta);
        importoMassimo = (LabelledComponent) view.findViewById(R.id.card_importo_massimo);

        final EditText editText = (EditText) importoMassimo.getComponent();
        editText.setMaxLines(1);
        // Single-line numeric input with a decimal flag; parseAmount later turns a typed comma
        // into a dot.
        editText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The check passes when the amount field is hidden or the parsed value is at most
        // maxAmount. Empty or unparsable text parses to 0 and passes, "9999,99" passes, and
        // "10000" fails.
        importoMassimo.setValidator(new AbstractBaseValidator() {
            @Override
            public boolean validate(Object... params) {
                BigDecimal bigDecimalValue = parseAmount(editText.getText().toString());
                return importoMassimo.getVisibility() == View.GONE ||
                        bigDecimalValue.floatValue() <= maxAmount;
            }

            @Override
            public String getMessage(Resources resources) {
                // Float.toString(maxAmount) gives "9999.99", which is formatted with the currency
                // from getCurrencyCode into the error text.
                return String.format(resources.getString(R.string.validator_carta_virtuale_importo_massimo), CurrencyUtils.formatCurrency(Float.toString(maxAmount), getCurrencyCode()));
            }
        });
        InputFilter[] filterArray = new InputFilter[1];
        // A 7-character cap; "9999.99" fills it exactly, so any longer entry is blocked while
        // typing.
        filterArray[0] = new InputFilter.LengthFilter(7);
        ((EditText) importoMassimo.getComponent()).setFilters(filterArray);

        mesiDiDurata = (LabelledComponent) view.findViewById(R.id.card_mesi_di_durata);

        // Draws the card header before the block list arrives; showCardBlocks calls this again
        // with the loaded list.
        updateCardUi();

        final ScrollView scrollView = (ScrollView) getView().findViewById(R.id.main_scroll_view);
        // Choosing any type reveals the name and amount fields. Only type 02 shows the months
        // spinner and relabels the amount as a limit, while type 01 keeps the maximum-amount
        // label.
        tipologiaRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                nomeCarta.setVisibility(View.VISIBLE);
                importoMassimo.setVisibility(View.VISIBLE);
                switch (id) {
                    case R.id.card_tipologia_01:
                        mesiDiDurata.setVisibility(View.GONE);
                        importoMassimo.getLabel().setText(getResources().getString(R.string.importo_massimo));
                        break;
                    case R.id.card_tipologia_02:
                        mesiDiDurata.setVisibility(View.VISIBLE);
                        importoMassimo.getLabel().setText(getResources().getString(R.string.limite_massimo));
                        break;
                    default:
                        mesiDiDurata.setVisibility(View.GONE);
                        break;
                }

                // Posted so the scroll runs after the newly visible fields are laid out; scrolling
                // immediately would stop short of them.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        });

        // This validator fails until a type is checked, which stops submitForm before
        // canCreateCard is reached.
        tipologiaRadioGroup.setValidator(tipologiaValidator);

        Spinner spinner1 = (Spinner) mesiDiDurata.getComponent();
        List<String> list = new ArrayList<String>();
        // Fills the spinner with the months "1" to "12", in that order.
        for (int i = 1; i < 13; i++)
            list.add("" + i);

        spinner1.setAdapter(new HeaderSpinnerAdapter(getActivity(), android.R.id.text1, list, R.layout.item_generic_spinner_green_arrow));
        final Spinner finalSpinner = spinner1;
        // Posted so the selection applies after the adapter is attached. Position 1 becomes a
        // duration of 2 in submitForm, which adds 1 to the position.
        spinner1.post(new Runnable() {
            public void run() {
                finalSpinner.setSelection(1);
            }
        });

    }

    private void updateCardUi() {
        CardUIHelper.bindCardBlocks(getView(), this.cardDetail, infoCarta, this.cardBlocks);
    }

    /**
     * Runs the form validators and then the daily limit check. It either pushes the summary
     * fragment or shows the limit message for the checked type.
     */
    private void submitForm() {
        errorView.refresh();

        if (errorView.validate(true)) {
            if(canCreateCard()) {
                // The type defaults to 1, and only the tipologia_02 button changes it to 2.
                int tipologia = 1;
                int durata = 0;
                switch (tipologiaRadioGroup.getCheckedRadioButtonId()) {
                    case R.id.card_tipologia_02:
                        tipologia = 2;
                        break;
                }
                // Only type 2 reads the spinner; type 1 keeps a duration of 0.
                if (tipologia == 2) {
                    Spinner spinner = (Spinner) mesiDiDurata.getComponent();
                    durata = spinner.getSelectedItemPosition() + 1;
                }

                String nomeCartaInput = ((TextView) nomeCarta.getComponent()).getText().toString();
                TextView importoMassimoInput = (TextView) importoMassimo.getComponent();
                BigDecimal bigDecimalValue = parseAmount(importoMassimoInput.getText().toString());
                // Values over the ceiling are replaced with maxAmount rather than rejected. The
                // validator already passed, so this clamp only matters when that check did not
                // apply.
                if (bigDecimalValue.floatValue() > maxAmount)
                    bigDecimalValue = new BigDecimal(maxAmount);
                // HALF_EVEN rounding to cents: "12,345" becomes 12.345 and then 12.34, while
                // "12,355" becomes 12.36. The rounded value is written back to the field and also
                // passed on.
                bigDecimalValue = bigDecimalValue.setScale(2, RoundingMode.HALF_EVEN);
                importoMassimoInput.setText(priceFormat.format(bigDecimalValue));

                // The summary gets the card info, the account id, the product description, the
                // type, the duration, the name exactly as typed, and the rounded amount.
                CreaCartaVirtualeRiepilogoFragment riepilogoFragment = CreaCartaVirtualeRiepilogoFragment.newInstance(infoCarta, cardDetail.getIdRapporto(), cardDetail.getDescrizioneProdotto(),
                        tipologia, durata, nomeCartaInput, bigDecimalValue);

                AbstractCardFluxActivity.class.cast(getActivity()).pushFragment(riepilogoFragment, CreaCartaVirtualeRiepilogoFragment.TAG);
            } else {
                // The limit message for type 01 is filled with 4, the same limit that
                // canCreateCard checks; the type 02 message takes no argument.
                switch (tipologiaRadioGroup.getCheckedRadioButtonId()) {
                    case R.id.card_tipologia_01:
                        errorView.showError(String.format(getResources().getString(R.string.validator_carta_virtuale_unavailable_type_01), 4));
                        break;
                    case R.id.card_tipologia_02:
                        errorView.showError(getResources().getString(R.string.validator_carta_virtuale_unavailable_type_02));
                        break;
                }
            }
        }

    }

    /**
     * This is a field initializer, but validate only reads tipologiaRadioGroup when it is called,
     * by which time initViews has assigned it.
     */
    private AbstractBaseValidator tipologiaValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... params) {
            return tipologiaRadioGroup.hasCheckedButton();
        }

        @Override
        public String getMessage(Resources resources) {
            return resources.getString(R.string.validator_carta_virtuale_seleziona_una_tipologia);
        }
    };

    /**
     * Finishes the activity when this fragment is the first entry with no back stack; otherwise it
     * pops back one step.
     */
    private void onCancel() {
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
            getActivity().supportFinishAfterTransition();
        } else
            getActivity().onBackPressed();
    }


    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showLoading() {
        // Announces the wait for accessibility services, then shows the indeterminate progress
        // view.
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.attendere_prego));
        indeterminateProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Hides the progress view and announces that loading has completed.
        indeterminateProgress.setVisibility(View.GONE);
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.caricamento_completato));
    }

    @Override
    public void showCardBlocksError(ErrorGetListCardBlock errorGetListCardBlock) {

    }

    @Override
    public void showVirtualCardsError(ErrorGetCardListVirtuali errorGetCardListVirtuali) {

    }

    @Override
    public void showVirtualStatusError(ErrorGetCardStatusVirtuali errorGetCardStatusVirtuali) {

    }

    @Override
    public void showCreateSimulationError(ErrorCreateCartaVirtualeSimulation errorCreateCartaVirtualeSimulation) {

    }

    @Override
    public void showCreateError(ErrorCreateCartaVirtuale errorCreateCartaVirtuale) {

    }

    @Override
    public void showCardBlocks(ResponseGetListCardBlock responseGetListCardBlock) {
        // Stores the block list from the payload and redraws the header with it.
        this.cardBlocks = responseGetListCardBlock.getPayload().getListaCarte();
        updateCardUi();
    }

    @Override
    public void showVirtualCards(ResponseGetCardListVirtuali responseGetCardListVirtuali) {
        // Both counts are reset first so that a repeated reply does not add onto the earlier
        // totals.
        countType01 = 0;
        countType02 = 0;
        // Only virtual cards returned for this card's PAN and created today count. Type "01"
        // counts in any status, but type "02" counts only with status "OK". For example, three 01
        // cards and two 02 cards today, one of them "OK", give counts of 3 and 1, which blocks
        // type 02 but not type 01.
        for(VirtualCard item : responseGetCardListVirtuali.getPayload().getRightVirtualCardList(cardDetail.getPan())) {
            if(DateUtils.isToday(item.getCreationDate())) {
                if(item.getCardType().equalsIgnoreCase("01"))
                    countType01++;
                else if(item.getCardType().equalsIgnoreCase("02") && item.getCardStatus().equalsIgnoreCase("OK"))
                    countType02++;
            }
        }
        // The status request is chained here, so it goes out only after the list has been counted.
        this.requestCardStatus();
    }

    @Override
    public void showVirtualStatus(ResponseGetCardStatusVirtuali responseGetCardStatusVirtuali) {
        // Stores the card status from the payload; no other method in this class reads it.
        this.cardStatus = responseGetCardStatusVirtuali.getPayload().getCardStatusO();
    }

    @Override
    public void showCreateSimulation(ResponseCreateCartaVirtualeSimulation responseCreateCartaVirtualeSimulation) {

    }

    @Override
    public void showCreateResult(ResponseCreateCartaVirtuale responseCreateCartaVirtuale) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress22() {

    }

    @Override
    public void setLoading(boolean b) {

    }

    @Override
    public void showRetry() {
        // Shows the session-deleted dialog through the activity's fragment manager.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    @Override
    public void showContent() {
        // Shows the block-app dialog through the activity's fragment manager.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // Shows the update-app dialog through the activity's fragment manager.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Returns 0 for empty or unparsable text and replaces every comma with a dot first. So "12,5"
     * gives 12.5 and "abc" gives 0. "1,234.5" becomes "1.234.5", which throws and also gives 0.
     */
    private BigDecimal parseAmount(String amount) {
        BigDecimal bigDecimalValue;
        if (TextUtils.isEmpty(amount)) {
            bigDecimalValue = new BigDecimal(BigInteger.ZERO);
        } else {
            try {
                bigDecimalValue = new BigDecimal(amount.replaceAll(",", "."));
            } catch (NumberFormatException e) {
                bigDecimalValue = new BigDecimal(BigInteger.ZERO);
            }
        }
        return bigDecimalValue;
    }

    // Cards created today: at most 4 of type 01 and 1 active of type 02
    private boolean canCreateCard() {
        // The limits compare against the counts from showVirtualCards. With no type checked the
        // result is false, although submitForm only gets here after the type validator has passed.
        boolean can = true;
        switch (tipologiaRadioGroup.getCheckedRadioButtonId()) {
            case R.id.card_tipologia_01:
                if(countType01 >= 4)
                    can = false;
                break;
            case R.id.card_tipologia_02:
                if(countType02 >= 1)
                    can = false;
                break;
            default:
                can = false;
                break;
        }
        return can;

    }

    /**
     * A fixed currency code, used only to format the maximum amount in the validator message.
     */
    protected String getCurrencyCode() {
        return "EUR";
    }
}
