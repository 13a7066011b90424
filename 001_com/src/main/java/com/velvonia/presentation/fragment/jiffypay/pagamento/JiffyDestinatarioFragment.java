/*
 * Runs the screen where the user enters the amount and description for a Jiffy payment to one
 * recipient, then starts the payment through the presenter. onCreate reads the recipient from the
 * arguments: a contact, a merchant contact, or a typed number. onResume shows progress and asks
 * the presenter to load recipients. The screen is filled only in setupViews, and only
 * showProfileCheck calls it, after merging the returned limits and balances into the profile kept
 * by JiffyActivity. The Continue button validates the fields, then startPayment sends a P2P
 * simulation or, when a merchant tag is known, a merchant confirmation. Its results return through
 * showPaymentSimulation, showBuyerSimulation and showPaymentConfirmed, which open the summary,
 * fast-payment or outcome screens; contatto, merchantFlag, merchantTag and simulationResponse
 * carry state between these callbacks.
 */
package com.velvonia.presentation.fragment.jiffypay.pagamento;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.jiffy.JiffyDestinatarioContracts;
import com.velvonia.applogic.presenters.jiffy.JiffyDestinatarioPresenter;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.validator.LimitiImportoValidator;
import com.velvonia.applogic.utils.localerror.validator.RegexValidator;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Cassa;
import com.velvonia.model.Contatto;
import com.velvonia.model.LMerchantContatto;
import com.velvonia.model.Negozio;
import com.velvonia.model.Repository;
import com.velvonia.model.RicaricaCellulare;
import com.velvonia.model.constants.JiffyConstants;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.checkJiffyProfile.LimitiOperativi;
import com.velvonia.model.networking.services.checkJiffyProfile.RapportiJiffy;
import com.velvonia.model.networking.services.checkJiffyProfile.ResiduiBonifico;
import com.velvonia.model.networking.services.checkJiffyProfile.ResiduiOperativi;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfileNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfilePayload;
import com.velvonia.model.networking.services.checkJiffyProfile.Utente;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldi;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldiPayload;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.response.ResponseBuyerPaymentSimulation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.response.ResponsePagamentoJiffyConfirmationNetwork;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.simulation.response.ResponsePagamentoJiffySimulationNetwork;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneSaldo;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.jiffypay.JIffyLoaderFragment;
import com.velvonia.presentation.fragment.jiffypay.definizionedestinatario.JiffyEsitoNegativoFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InfoPopup;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.inputfilter.DecimalDigitsInputFilter;
import com.velvonia.presentation.views.utils.JiffyUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The annotation binds JiffyDestinatarioPresenter to this view; the instance arrives later in
 * onPresenterReady, and every server request on this screen goes through it.
 */
@WithPresenter(presenterClass = JiffyDestinatarioPresenter.class)
public class JiffyDestinatarioFragment extends PresenterHelperFragment implements JiffyDestinatarioContracts.View, JiffyActivity.OnBackClickListener {

    /**
     * Stays null until onPresenterReady assigns it, so lifecycle code that uses it, such as
     * onResume, relies on the presenter being ready first.
     */
    public JiffyDestinatarioContracts.ActionsListener actionsPresenter;
    /**
     * True only when the arguments come from newInstanceForManualNumber. It makes onPresenterReady
     * load the typed number's details and makes setupViews call selectRecipient instead of only
     * refreshing the icons.
     */
    private boolean flagManuale = false;
    /**
     * Holds the amount last sent to the presenter, with commas turned into dots; startPayment
     * resets it to "0.00" before reading the field.
     */
    private String importo;
    /**
     * The recipient. It comes from the arguments, is replaced by showRecipient and is changed in
     * place by the numeroJiffy callbacks and showMerchantRecipient. For a typed number it stays
     * null until showRecipient supplies one.
     */
    private Contatto contatto;
    private ErrorView errorView;
    /**
     * Kept from an OK simulation so showPaymentConfirmed can forward it to the next screen in the
     * RESPONSE_SIMULATION entry.
     */
    private ResponsePagamentoJiffySimulationNetwork simulationResponse;
    private LMerchantContatto merchantContatto;
    /**
     * True when the arguments held an LMerchantContatto or showMerchantRecipient found one. It
     * picks the default description, hides the three-steps header, skips the non-Jiffy warning and
     * is passed to the loader fragment.
     */
    private boolean merchantFlag;
    /**
     * A non-empty tag switches startPayment from the P2P simulation to the merchant confirmation
     * call.
     */
    private String merchantTag;
    /**
     * Ids of the relations whose credit line (fido) is above zero, filled by showBalances and
     * compared with selectedRapporto to choose the balance label.
     */
    private ArrayList<String> rapportiFido;
    /**
     * Id, as a String, of the last active relation that showAccountDetails found; null until then.
     */
    private String selectedRapporto;
    /**
     * Read from the DESTINATARIO_PAGAMENTO_ESTERNO argument and passed on unchanged to the summary
     * and confirmation screens; the factory methods here never set that key.
     */
    private boolean pagamentoEsterno = false;
    /**
     * Starts as "", but onCreate overwrites it with Bundle.getString, which gives null when the
     * key is absent. getRecipientNumber therefore tests it with TextUtils.isEmpty, which covers
     * both cases.
     */
    private String numeroManuale = "";
    /**
     * Created only on the fast-payment path of showPaymentSimulation; showPaymentConfirmed and
     * showError stop its animation when it exists.
     */
    private JIffyLoaderFragment loaderFragment;

    public static JiffyDestinatarioFragment newInstance() {
        return new JiffyDestinatarioFragment();
    }

    /**
     * Stores the merchant under the same "CONTACT" key that newInstanceForContact uses; onCreate
     * tells the two apart with instanceof.
     */
    public static JiffyDestinatarioFragment newInstanceForMerchant(LMerchantContatto merchantContatto) {
        JiffyDestinatarioFragment destinatarioFragment = new JiffyDestinatarioFragment();

        Bundle args = new Bundle();
        args.putParcelable("CONTACT", merchantContatto);

        destinatarioFragment.setArguments(args);

        return destinatarioFragment;
    }

    public static JiffyDestinatarioFragment newInstanceForContact(Contatto contatto) {
        JiffyDestinatarioFragment destinatarioFragment = new JiffyDestinatarioFragment();

        Bundle args = new Bundle();
        args.putParcelable("CONTACT", contatto);

        destinatarioFragment.setArguments(args);

        return destinatarioFragment;
    }

    /**
     * Puts no "CONTACT" entry, so contatto stays null after onCreate and merchantFlag stays false;
     * the number travels in NUMERO_MANUALE instead.
     */
    public static JiffyDestinatarioFragment newInstanceForManualNumber(String numero) {
        JiffyDestinatarioFragment destinatarioFragment = new JiffyDestinatarioFragment();

        Bundle args = new Bundle();
        args.putBoolean("FLAG_MANUALE", true);
        args.putString("NUMERO_MANUALE", numero);

        destinatarioFragment.setArguments(args);

        return destinatarioFragment;
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    /**
     * Reads every launch argument into fields before any view exists. The views are bound much
     * later, in setupViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.logInfo("JiffyDestinatarioFragment", "onCreate");

        // Tags the analytics session with the Jiffy feature, the transfer flow and the compile
        // step that this screen represents.
        TealiumUtils helper = new TealiumUtils(getActivity());
        if (helper != null) {
            helper.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_jiffypay), getString(R.string.tealium_flusso_name_jiffy_trasferiment), getString(R.string.tealium_step_name_compila));
        }

        // getBoolean returns false for a missing key, so every factory except
        // newInstanceForManualNumber yields flagManuale false.
        flagManuale = getArguments().getBoolean("FLAG_MANUALE");
        numeroManuale = getArguments().getString("NUMERO_MANUALE");

        // getParcelable gives null for the manual-number case, so neither branch below runs and
        // contatto and merchantFlag keep their defaults.
        Parcelable obj = getArguments().getParcelable("CONTACT");

        if (obj instanceof Contatto) {
            merchantFlag = false;
            contatto = (Contatto) obj;
        } else if (obj instanceof LMerchantContatto) {
            merchantFlag = true;
            // For a merchant, contatto is the contact embedded in the merchant record. The tag is
            // kept separately because it alone selects the merchant payment call.
            contatto = ((LMerchantContatto)obj).getContatto();
            merchantContatto = (LMerchantContatto) obj;
            merchantTag = ((LMerchantContatto)obj).getMerchant().getTag();
        }

        LogUtils.logInfo("JiffyDestinatarioFragment", "Contatto is P2B -> " + merchantFlag);
        pagamentoEsterno = getArguments().getBoolean("DESTINATARIO_PAGAMENTO_ESTERNO");
    }

    /**
     * Keeps the presenter. For a typed number it asks the presenter straight away for the
     * recipient's details; showRecipient is the callback that takes a Contatto for that number.
     */
    @Override
    protected void onPresenterReady(Presenter presenter) {
        this.actionsPresenter = (JiffyDestinatarioPresenter)presenter;

        if (this.flagManuale) {
            this.actionsPresenter.loadRecipientDetail(this.numeroManuale);
        }
    }

    /**
     * Inflates the layout and only adjusts static parts: an accessibility announcement of the
     * title and hiding of the three-steps header, which depends on merchantFlag read in onCreate.
     * Data binding waits for setupViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jiffy_destinatario, container, false);

        AccessibilityUtils.announce(getActivity(), getString(R.string.jiffy_title));

        errorView = (ErrorView) view.findViewById(R.id.error_view_fragment_destinatario);

        View threeSteps = view.findViewById(R.id.three_steps_layout);
        JiffyUtils.hideThreeStepsLayout(view, threeSteps, merchantFlag);

        View threeStepsView = view.findViewById(R.id.black_info_container);
        JiffyUtils.hideThreeStepsView(threeStepsView);

        return view;
    }

    /**
     * Builds the working screen once the profile is known: it binds the user, account, limits and
     * recipient, installs the field validators and the button listeners, then resolves the
     * recipient. The whole body sits in one try, so any exception is only logged and the screen
     * can stay partly bound.
     */
    private void setupViews() {
        try {
            // Closes any soft keyboard still open from the previous screen, because this method
            // runs after an asynchronous profile check.
            View currentFocusView = this.getActivity().getCurrentFocus();
            if (currentFocusView != null) {
                InputMethodManager imm = (InputMethodManager)this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
            }

            final View continuaButton = getView().findViewById(R.id.continua);
            View backButton = getView().findViewById(R.id.back);
            final ImageView slideIcon = (ImageView) getView().findViewById(R.id.slide_icon);
            final LinearLayout slide = (LinearLayout) getView().findViewById(R.id.slide);
            final LinearLayout additionalContent = (LinearLayout) getView().findViewById(R.id.additional_content);

            // The extra panel starts collapsed; SlideListener relies on this, so the first tap
            // opens it.
            additionalContent.setVisibility(View.GONE);

            LabelledComponent descrizioneComponent = (LabelledComponent) getView().findViewById(R.id.jiffy_descrizione_component);
            // Hides the keyboard when focus leaves the description field.
            descrizioneComponent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        InputMethodManager imm = (InputMethodManager)JiffyDestinatarioFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            });

            // Without a profile in JiffyActivity, the user, account, limits and recipient binding
            // are skipped, and the amount field gets no validator at all.
            ResponseCheckJiffyProfilePayload jiffyProfile = ((JiffyActivity) getActivity()).getJiffyProfile();
            if (jiffyProfile != null) {
                showUserName(jiffyProfile.getUtente());
                showAccountDetails(jiffyProfile.containsConto(), jiffyProfile.containsCarta(), jiffyProfile.getlRapporti(), jiffyProfile.getSaldoDisponibile().doubleValue());
                showLimits(jiffyProfile.getLimitiOperativi());
                showResidui(jiffyProfile.getResiduiBonifico(), jiffyProfile.getResiduiOperativi());
                // bindDestinatario runs before the amount validation is installed; it ends by
                // calling updateContactIcons, which also hides the activity progress.
                bindDestinatario();

                setupImportoValidation(jiffyProfile.getSaldoDisponibile(), jiffyProfile.getResiduiOperativi(),
                        jiffyProfile.getLimitiOperativi(), jiffyProfile.getResiduiBonifico());
            }

            // Pre-fills the description with a merchant or a person default text, chosen by
            // merchantFlag.
            String defaultEditText = (merchantFlag) ? getString(R.string.jiffy_edit_content_inviato_p2b) : getString(R.string.jiffy_edit_content_inviato);
            EditText edittext = (EditText) getView().findViewById(R.id.jiffy_descrizione_edittext);
            edittext.setText(defaultEditText);

            LabelledComponent causale = (LabelledComponent) getView().findViewById(R.id.jiffy_descrizione_component);
            // The description has a single regex rule. The validable tag lets ErrorView report
            // failures under the causale error key.
            Validators.AndChainValidator andChain = new Validators.AndChainValidator();
            andChain.add(new RegexValidator(getString(R.string.validator_semi_alphanumeric_name_regex),
                    getString(R.string.validator_causale_jiffy)));
            causale.setValidableTag(getResources().getString(R.string.ERROR_KEY_CAUSALE));
            causale.setValidator(andChain);

            slide.setOnClickListener(new SlideListener(additionalContent, slideIcon));
            backButton.setOnClickListener(new BackListener());
            continuaButton.setOnClickListener(new ContinuaListener());

            // For a typed number, a progress indicator covers the screen while the presenter
            // resolves the recipient. The session time falls back to 0 when there is no profile.
            // Otherwise updateContactIcons refreshes the icons and closes the progress opened in
            // onResume.
            if (flagManuale) {
                long timeSession = 0L;
                if (((JiffyActivity) getActivity()).getJiffyProfile() != null) {
                    timeSession = ((JiffyActivity) getActivity()).getJiffyProfile().getTimeSession();
                }
                JiffyActivity activity = (JiffyActivity) getActivity();
                activity.showProgress();

                this.actionsPresenter.selectRecipient(getActivity(), contatto, timeSession);
            } else {
                updateContactIcons();
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Builds the amount rule chain. It checks a non-empty field, then two LimitiImportoValidator
     * checks with their own messages, then a two-decimal regex. The first check pairs the
     * available balance (null before login) with the daily transfer residual. The second pairs the
     * daily operative residual with the single-operation maximum.
     */
    private void setupImportoValidation(Double maxAmount, ResiduiOperativi residuiOperativi,
                                        LimitiOperativi limitiOperativi, ResiduiBonifico residuiBonifico) {
        Validators.AndChainValidator andChain = new Validators.AndChainValidator();
        andChain.add(new NoEmptyFieldValidator());

        try {
            // Before login the available balance is not used as a limit
            if (JiffyActivity.daPrelogin) {
                maxAmount = null;
            }

            // Each bound that is missing, or whose parent object is missing, becomes 0. For
            // example, with residuiOperativi null, residuoGiornaliero is 0.0.
            double residuoGiornaliero = (residuiOperativi != null && residuiOperativi.getResiduoGiornaliero() != null)
                    ? residuiOperativi.getResiduoGiornaliero().doubleValue() : 0D;
            double maxImporto = (limitiOperativi != null && limitiOperativi.getMaxImporto() != null)
                    ? limitiOperativi.getMaxImporto().doubleValue() : 0D;
            double maxImportoBon = (residuiBonifico != null && residuiBonifico.getResiduoGiorno() != null)
                    ? residuiBonifico.getResiduoGiorno().doubleValue() : 0D;

            andChain.add(new LimitiImportoValidator(maxAmount, maxImportoBon,
                    getResources().getString(R.string.validator_incorrect_importo), true));
            andChain.add(new LimitiImportoValidator(residuoGiornaliero, maxImporto,
                    getResources().getString(R.string.validator_incorrect_importo_max), false));

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }

        // Added outside the try, so the decimal format rule is always part of the chain.
        andChain.add(new RegexValidator(getString(R.string.validator_decimal_2_digit_regex_point),
                getString(R.string.validator_importo_incorrect)));

        final LabelledComponent importoComponent = (LabelledComponent) getView().findViewById(R.id.jiffy_importo_component);
        // The component wraps an EditText; the cast is what lets the keyboard type and the filters
        // be set on it.
        final EditText inputField = (EditText) importoComponent.getComponent();
        importoComponent.setValidableTag(getResources().getString(R.string.ERROR_KEY_IMPORTO_INVALID_JIFFY));
        importoComponent.setValidator(andChain);
        importoComponent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {

                    InputMethodManager imm = (InputMethodManager) JiffyDestinatarioFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(importoComponent.getWindowToken(), 0);
                }
            }
        });

        // Requests a numeric keyboard with a decimal separator, while DecimalDigitsInputFilter
        // limits what can be typed.
        inputField.setRawInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        inputField.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        // When the field loses focus, commas become dots: "12,50" becomes "12.50". startPayment
        // performs the same replacement before sending.
        inputField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !inputField.getText().toString().trim().isEmpty() && inputField.getText().toString().contains(","))
                    inputField.setText(inputField.getText().toString().replaceAll(",", "."));
            }
        });
    }

    /**
     * Fills the recipient card, choosing the displayed name in this order: first store label, then
     * merchant name, then the contact's names or nickname. When none apply, the card and contact
     * icon are hidden. The number line always comes from getRecipientNumber, or "" when it has
     * none. setupViews and showMerchantRecipient both call this, so it must tolerate being run
     * again.
     */
    private void bindDestinatario() {
        LinearLayout utenteLayout = (LinearLayout) getView().findViewById(R.id.utente);
        ImageView iconContatto = (ImageView) getView().findViewById(R.id.icon_contatto);

        TextView destinatarioNickname = (TextView) getView().findViewById(R.id.destinatario_nickname);
        TextView destinatarioNome = (TextView) getView().findViewById(R.id.destinatario_nome);
        TextView destinatarioCognome = (TextView) getView().findViewById(R.id.destinatario_cognome);

        View destinatarioNomeSiaContainer = getView().findViewById(R.id.destinatario_nome_sia_container);
        TextView destinatarioNomeSia = (TextView) getView().findViewById(R.id.destinatario_nome_sia);

        View questionMark = getView().findViewById(R.id.destinatario_nome_sia_question_mark);
        // The question mark next to the SIA name opens a tooltip explaining that check.
        questionMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logInfo("JiffyDestinatarioFragment", "Tap on sia name question mark....");
                new InfoPopup(getActivity()).show(view, getString(R.string.jiffy_sia_check_tooltip));
            }
        });

        TextView viewNumero = (TextView) getView().findViewById(R.id.numero_cel);
        String numero = "";
        // A merchant's first store label wins and is shown in upper case, with the name and
        // surname lines hidden.
        if (merchantContatto != null && merchantContatto.getNegozi() != null && !merchantContatto.getNegozi().isEmpty() &&
                merchantContatto.getNegozi().get(0) != null && !TextUtils.isEmpty(merchantContatto.getNegozi().get(0).getEtichetta())) {

            utenteLayout.setVisibility(View.VISIBLE);
            destinatarioNickname.setVisibility(View.VISIBLE);
            destinatarioNickname.setText(merchantContatto.getNegozi().get(0).getEtichetta().toUpperCase());

            destinatarioNome.setVisibility(View.GONE);
            destinatarioCognome.setVisibility(View.GONE);

        } else if(merchantContatto != null && merchantContatto.getMerchant() != null && !TextUtils.isEmpty(merchantContatto.getMerchant().getDenominazione())) {

            utenteLayout.setVisibility(View.VISIBLE);
            destinatarioNickname.setVisibility(View.VISIBLE);
            destinatarioNickname.setText(merchantContatto.getMerchant().getDenominazione().toUpperCase());

            destinatarioNome.setVisibility(View.GONE);
            destinatarioCognome.setVisibility(View.GONE);

        } else if (contatto != null && (!TextUtils.isEmpty(contatto.getNome()) && !TextUtils.isEmpty(contatto.getCognome())
                || !TextUtils.isEmpty(contatto.getNickname()))) {

            utenteLayout.setVisibility(View.VISIBLE);

            // Only person contacts get a photo or initials; the merchant branches above leave the
            // image alone.
            loadContactImage(contatto);

            if (!TextUtils.isEmpty(contatto.getNickname())) {
                destinatarioNickname.setVisibility(View.VISIBLE);
                destinatarioNickname.setText(contatto.getNickname().toUpperCase());
            } else {
                destinatarioNickname.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(contatto.getNome())) {
                destinatarioNome.setVisibility(View.VISIBLE);
                destinatarioNome.setText(contatto.getNome());
            } else {
                destinatarioNome.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(contatto.getCognome())) {
                destinatarioCognome.setVisibility(View.VISIBLE);
                destinatarioCognome.setText(contatto.getCognome());
            } else {
                destinatarioCognome.setVisibility(View.GONE);
            }

            // The masked SIA name appears only when it is present and does not match the local
            // name. When it matches, the container is left as the layout sets it.
            if (!TextUtils.isEmpty(contatto.getNomeAsteriscato())
                    && !isSiaNameMatch(contatto.getNome(), contatto.getCognome(), contatto.getNomeAsteriscato())) {
                destinatarioNomeSiaContainer.setVisibility(View.VISIBLE);
                destinatarioNomeSia.setText(contatto.getNomeAsteriscato());
            }
        } else {
            // No recognisable recipient: both the user card and the contact type icon are hidden.
            utenteLayout.setVisibility(View.GONE);
            iconContatto.setVisibility(View.GONE);
        }

        if (getRecipientNumber() != null) {
            numero = getRecipientNumber();
        }

        viewNumero.setText(numero);
        // The spoken description spaces the digits apart, so screen readers read the number digit
        // by digit rather than as a single large value.
        viewNumero.setContentDescription(RubricaUtils.spaceOutCharacters(numero));

        updateContactIcons();
    }

    // Compares the local first/last name with the masked SIA name (parts separated by asterisks), in either order
    private boolean isSiaNameMatch(String firstname, String lastname, String siaName) {
        boolean result = false;

        LogUtils.logInfo("JiffyDestinatarioFragment", "Comparing local name "
                + "\"" + firstname + " " + lastname + "" + "\"" + " with SIA name \"" + siaName + "\"");

        if (firstname != null) firstname = firstname.trim();
        if (lastname != null) lastname = lastname.trim();

        if (!TextUtils.isEmpty(firstname) && !TextUtils.isEmpty(lastname)
                && !TextUtils.isEmpty(siaName)) {
            // Splits on runs of asterisks, and trailing empty parts are dropped. For example,
            // "MAR***ROS***" gives ["MAR","ROS"], which matches "Mario Rossi" as case-insensitive
            // prefixes. "ROS***MAR***" matches too, through the swapped check. Empty or null
            // inputs return false before the split.
            String[] names = siaName.split("\\*+");

            if (names != null) {
                String logStr = "";

                for (int i = 0; i < names.length; i++) {
                    // Strips only leading whitespace, so "MAR*** ROS" still yields "ROS" as the
                    // second part.
                    names[i] = names[i].replaceAll("^\\s+", "");
                    logStr += "[" + names[i] + "] ";
                }

                LogUtils.logInfo("JiffyDestinatarioFragment", logStr);

                // Only a mask with exactly two parts is compared. "MAR***" gives one part, so the
                // result stays false and the SIA name is shown.
                if (names.length == 2) {
                    boolean matching = firstname.toLowerCase().startsWith(names[0].toLowerCase()) && lastname.toLowerCase().startsWith(names[1].toLowerCase());

                    if (!matching) {
                        matching = lastname.toLowerCase().startsWith(names[0].toLowerCase()) && firstname.toLowerCase().startsWith(names[1].toLowerCase());
                    }

                    result = matching;
                }
            }
        }

        return result;
    }

    /**
     * Chooses the number to pay in priority order: the typed manual number, then the contact's
     * single number, then the first of its number list, then the first mobile in its recharge
     * records. It returns null when none is non-empty.
     */
    private String getRecipientNumber() {
        if(!TextUtils.isEmpty(numeroManuale)) {
            return numeroManuale;

        } else if(contatto != null && !TextUtils.isEmpty(contatto.getNumeroTelefono())) {
            return contatto.getNumeroTelefono();
        } else if(contatto != null && contatto.getNumeriTelefono() != null && contatto.getNumeriTelefono().size() > 0 && !TextUtils.isEmpty(contatto.getNumeriTelefono().get(0))) {
            return contatto.getNumeriTelefono().get(0);

        } else if(contatto != null && contatto.getRicaricaCellulare() != null && contatto.getRicaricaCellulare().size() > 0
                && contatto.getRicaricaCellulare().get(0) != null && !TextUtils.isEmpty(contatto.getRicaricaCellulare().get(0).getCellulare())) {

            return contatto.getRicaricaCellulare().get(0).getCellulare();
        } else {
            return null;
        }
    }

    /**
     * Joins name and surname with a space. A missing name gives a leading space, as in " Rossi",
     * and a null user gives an empty label.
     */
    private void showUserName(Utente utente) {
        TextView nomeCognome = (TextView) getView().findViewById(R.id.tv_nome_cognome);

        String name = "";
        if (utente != null) {
            if (utente.getNome() != null) name += utente.getNome();
            if (utente.getCognome() != null) name += " " + utente.getCognome();
        }

        nomeCognome.setText(name);
    }

    /**
     * For an address-book contact that has an id, no photo Uri and a stored photo file, it writes
     * the file Uri into the contact, so later screens receiving this Contatto see it. Errors while
     * drawing the photo are only logged.
     */
    private void loadContactImage(Contatto contatto) {
        ImageView userImg = (ImageView) getView().findViewById(R.id.user_img);
        ImageView imgBorder = (ImageView) getView().findViewById(R.id.img_border);
        TextView tvIniziali = (TextView) getView().findViewById(R.id.iniziali_contatto);

        if (contatto.getPhotoUri() == null && !contatto.isInterno() && contatto.getIdContatto() != null &&
                RubricaUtils.hasPhotoFile(getActivity(), contatto)) {

            contatto.setPhotoUri(Uri.fromFile(new File(RubricaUtils.getContactPhotoPath(getActivity(), contatto))));
        }

        try {
            JiffyUtils.setContactPhoto(getActivity(), contatto, userImg, imgBorder, tvIniziali);
        } catch (Exception e) {
            LogUtils.logError("JiffyDestinatarioFragment", "Catch eccezione nella gestione immagine: " + e.getMessage());
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Sets the account title from the account and card flags; with neither flag the title text is
     * left unchanged. Every active relation overwrites the account line and selectedRapporto and
     * starts its own checkRecipientProfile call, so with two active relations the last one is
     * shown and the presenter is called twice.
     */
    private void showAccountDetails(boolean flagConto, boolean flagCard, ArrayList<RapportiJiffy> lRapporti, double saldoDisponibile) {
        TextView dettaglioTitle = (TextView) getView().findViewById(R.id.dettaglio_title);

        if (flagConto && flagCard) {
            dettaglioTitle.setText(getString(R.string.jiffy_detail_con_car));
        } else if (flagConto) {
            dettaglioTitle.setText(getString(R.string.jiffy_detail_con));
        } else if (flagCard) {
            dettaglioTitle.setText(getString(R.string.jiffy_detail_car));
        }

        TextView tvConto = (TextView) getView().findViewById(R.id.tv_conto);

        if (lRapporti != null) {
            for (int i=0; i<lRapporti.size(); i++) {
                if (lRapporti.get(i).getFlgAttivo()) {
                    tvConto.setText("" + lRapporti.get(i).toString());
                    selectedRapporto = String.valueOf(lRapporti.get(i).getIdRapporto());
                    actionsPresenter.checkRecipientProfile(getContext(), lRapporti.get(i).getIdRapporto());
                }
            }
        }

        TextView tvSaldo = (TextView) getView().findViewById(R.id.saldo);
        TextView tvSaldoTitle = (TextView) getView().findViewById(R.id.saldo_title);

        // Before login the balance comes from the first stored preference value, parsed as JSON
        // into ImpostazioneSaldo. String.valueOf turns a null stored value into the text "null".
        // The row is hidden when parsing yields nothing.
        if (JiffyActivity.daPrelogin) {
            byte[] bytes = String.valueOf(Repository.getInstance().readFirstStoredValue(getContext())).getBytes();
            ImpostazioneSaldo impostazioneSaldo = JacksonUtils.fromJson(bytes, ImpostazioneSaldo.class);
            if (impostazioneSaldo != null) {
                tvSaldoTitle.setVisibility(View.VISIBLE);
                tvSaldo.setVisibility(View.VISIBLE);
                tvSaldo.setText(impostazioneSaldo.getSaldoSuperiore());
            } else {
                tvSaldoTitle.setVisibility(View.GONE);
                tvSaldo.setVisibility(View.GONE);
            }
        } else {
            // After login the profile's available balance is formatted as euros, for example
            // 1234.5 through CurrencyUtils.formatDoubleEuro.
            tvSaldoTitle.setVisibility(View.VISIBLE);
            tvSaldo.setVisibility(View.VISIBLE);
            tvSaldo.setText(CurrencyUtils.formatDoubleEuro(saldoDisponibile));
        }
    }

    /**
     * Writes the monthly, daily and single-operation limits, each only when present; a missing
     * value leaves whatever text the layout already holds.
     */
    private void showLimits(LimitiOperativi limiti) {
        if (limiti != null) {
            if (limiti.getMaxMensile() != null) {
                String limiteMensile = CurrencyUtils.formatDoubleEuro(limiti.getMaxMensile().doubleValue());
                ((TextView) getView().findViewById(R.id.limite_mensile)).setText(limiteMensile);
            }
            if (limiti.getMaxGiorno() != null) {
                String limiteMensile = CurrencyUtils.formatDoubleEuro(limiti.getMaxGiorno().doubleValue());
                ((TextView) getView().findViewById(R.id.limite_giornaliero)).setText(limiteMensile);
            }

            if (limiti.getMaxImporto() != null) {
                String limiteMensile = CurrencyUtils.formatDoubleEuro(limiti.getMaxImporto().doubleValue());
                ((TextView) getView().findViewById(R.id.limite_singola_operazione)).setText(limiteMensile);
            }
        }
    }

    /**
     * Shows the daily transfer residual and the monthly and daily operative residuals; each null
     * value leaves its label untouched.
     */
    private void showResidui(ResiduiBonifico bonifico, ResiduiOperativi operativi) {
        if (bonifico!=null && bonifico.getResiduoGiorno()!=null) {
            String residui = CurrencyUtils.formatDoubleEuro(bonifico.getResiduoGiorno().doubleValue());
            ((TextView) getView().findViewById(R.id.tv_importo_residuo)).setText(residui);
        }

        if (operativi != null) {
            if (operativi.getResiduoMensile() != null) {
                String residui = CurrencyUtils.formatDoubleEuro(operativi.getResiduoMensile().doubleValue());
                ((TextView) getView().findViewById(R.id.importo_mesile)).setText(residui);
            }
            if (operativi.getResiduoGiornaliero() != null) {
                String residui = CurrencyUtils.formatDoubleEuro(operativi.getResiduoGiornaliero().doubleValue());
                ((TextView) getView().findViewById(R.id.importo_giornaliero)).setText(residui);
            }
        }
    }

    /**
     * Handles the outcome of a payment confirmation. It always stops the fast-payment loader
     * first. On an OK exit code (any case) it refreshes the session time, packs the simulation,
     * contact, external flag, fast-payment flag and payment id, and hands them to
     * JiffyActivity.initBirthDate. Otherwise it shows only the first error message, and nothing
     * when that message is missing.
     */
    @Override
    public void showPaymentConfirmed(ResponsePagamentoJiffyConfirmationNetwork confirmationResponse) {
        try {
            if (this.loaderFragment != null) {
                this.loaderFragment.stopAnimation();
            }

            if (confirmationResponse != null && confirmationResponse.getExitCode() != null && confirmationResponse.getExitCode().equalsIgnoreCase("OK")) {

                if (confirmationResponse.getPayload() != null) {
                    ((JiffyActivity) getActivity()).setTimeSession(confirmationResponse.getPayload().getTimeSession());
                }

                Bundle bundle = new Bundle();
                bundle.putParcelable("RESPONSE_SIMULATION", this.simulationResponse);
                bundle.putParcelable("CONTACT", this.contatto);

                if (this.pagamentoEsterno) {
                    bundle.putBoolean("DESTINATARIO_PAGAMENTO_ESTERNO", true);
                } else {
                    bundle.putBoolean("DESTINATARIO_PAGAMENTO_ESTERNO", false);
                }

                // The favourite flag was copied into contatto by showPaymentSimulation, so it
                // reflects the server's latest answer.
                boolean isPagamentoRapido = this.contatto.isPreferitoJiffy();
                bundle.putBoolean("IS_PAGAMENTO_RAPIDO", isPagamentoRapido);

                // Defaults to "" so the next screen always finds a PAYMENT_ID entry, even when the
                // payload carries no id.
                String idPagamento = "";
                if (confirmationResponse.getPayload() != null && confirmationResponse.getPayload().getIdPagamento() != null) {

                    idPagamento = confirmationResponse.getPayload().getIdPagamento();
                }

                bundle.putSerializable("PAYMENT_ID", idPagamento);

                ((JiffyActivity)getActivity()).initBirthDate(bundle);
            } else {
                if (confirmationResponse.getReturnMessages() != null
                        && confirmationResponse.getReturnMessages().getERROR() != null
                        && confirmationResponse.getReturnMessages().getERROR().get(0) != null
                        && confirmationResponse.getReturnMessages().getERROR().get(0).getMessage() != null) {

                    showFailureDialog(confirmationResponse.getReturnMessages().getERROR().get(0).getMessage());
                }
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Shows the error in an info dialog. Its Ok button replaces the page with the generic
     * payment-failure outcome screen and adds a back-stack entry; the four animations are enter,
     * exit, pop-enter and pop-exit.
     */
    public void showFailureDialog(String error) {
        GenericDialogFragment errorDialog = GenericDialogFragment
                .newInstanceLeftOnly(
                        R.drawable.icon_info_small,
                        "",
                        error,
                        "Ok");

        errorDialog.show(getActivity().getSupportFragmentManager(),
                GenericDialogFragment.TAG);

        errorDialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager()
                        .beginTransaction();

                JiffyEsitoNegativoFragment esitoFragment = JiffyEsitoNegativoFragment.newInstance(JiffyEsitoNegativoFragment.CauseOfFailure.PAYMENT_GENERIC_FAILURE);

                ft.setCustomAnimations(R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right);

                ft.replace(R.id.page_container, esitoFragment)
                        .addToBackStack(null);
                ft.commit();
            }
        });
    }

    /**
     * Hides the keyboard (failures are only logged), then lets ErrorView refresh and validate
     * every validable component; one failed field stops the flow. After that, a non-Jiffy person,
     * or no contact at all, first gets an informational dialog, and payment starts only when it is
     * confirmed. Jiffy users and merchants go straight to startPayment, behind the progress
     * indicator.
     */
    private void validateAndContinue() {
        try {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
            LogUtils.logError("JiffyDestinatarioFragment", "" + e.getLocalizedMessage());
        }

        errorView.refresh();
        if(!errorView.validate(true)) {
            return;
        }

        if (contatto != null) {
            if (!contatto.isJiffy() && !merchantFlag) {
                final GenericDialogFragment dialog = GenericDialogFragment
                        .newInstanceLeftOnly(
                                R.drawable.icon_info_small,
                                null,
                                getResources().getString(R.string.jiffy_dialog_pagamento_utente_nonjiffy),
                                getResources().getString(R.string.dialog_ok));

                dialog.show(getActivity().getSupportFragmentManager(),
                        GenericDialogFragment.TAG);

                dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        dialog.dismiss();
                        JiffyActivity activity = (JiffyActivity) getActivity();
                        activity.showProgress();

                        startPayment();
                    }
                });
            } else {
                JiffyActivity activity = (JiffyActivity) getActivity();
                activity.showProgress();

                startPayment();
            }
        } else {
                final GenericDialogFragment dialog = GenericDialogFragment
                        .newInstanceLeftOnly(
                                R.drawable.icon_info_small,
                                null,
                                getResources().getString(R.string.jiffy_dialog_pagamento_utente_nonjiffy),
                                getResources().getString(R.string.dialog_ok));

                dialog.show(getActivity().getSupportFragmentManager(),
                        GenericDialogFragment.TAG);

                dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        dialog.dismiss();
                        JiffyActivity activity = (JiffyActivity) getActivity();
                        activity.showProgress();

                        startPayment();
                    }
                });
        }
    }

    /**
     * Reads the amount ("0.00" when empty, and "7,5" becomes "7.5"), the session time (0 without a
     * profile), the description and the active relation. An empty merchantTag sends a P2P
     * simulation to the recipient number. Otherwise the merchant confirmation goes to the first
     * store's first till. Any exception is logged and no request is sent.
     */
    public void startPayment() {
        try {
            importo = "0.00";

            LabelledComponent importoComp = (LabelledComponent) getView().findViewById(R.id.jiffy_importo_component);
            EditText importoEdit = (EditText) importoComp.getComponent();

            if (!importoEdit.getText().toString().isEmpty() && !importoEdit.getText().toString().equals("")) {
                importo = importoEdit.getText().toString().replace(",", ".");
            }

            long timeSession = 0L;
            if (((JiffyActivity) getActivity()).getJiffyProfile() != null) {
                timeSession = ((JiffyActivity) getActivity()).getJiffyProfile().getTimeSession();
            }

            LabelledComponent descrizioneComp = (LabelledComponent) getView().findViewById(R.id.jiffy_descrizione_component);
            EditText descrizioneEdit = (EditText) descrizioneComp.getComponent();

            RapportiJiffy rapporto = JiffyUtils.getActiveRapporto(((JiffyActivity) getActivity()).getJiffyProfile());

            if(TextUtils.isEmpty(merchantTag)) {
                actionsPresenter.submitPaymentSimulation(getActivity(), importo, getRecipientNumber(), descrizioneEdit.getText().toString(), rapporto, timeSession);
            } else {
                // Reads the merchant from the arguments rather than the field, because
                // showMerchantRecipient writes a merchant found later into that same "CONTACT"
                // entry.
                LMerchantContatto merchantContatto = getArguments().getParcelable("CONTACT");
                Negozio negozio = merchantContatto.getNegozi().get(0);

                JiffyActivity activity = (JiffyActivity) getActivity();
                activity.showProgress(getString(R.string.avvio_pagamento_in_corso));

                actionsPresenter.submitPaymentConfirmation(getActivity(), importo, merchantTag,
                        descrizioneEdit.getText().toString(), rapporto, negozio.getCasse().get(0).getIdCassa(), negozio.getIdNegozio(), timeSession);
            }
        } catch (Exception e) {
            LogUtils.logError("JiffyDestinatarioFragment", "Errore nella compilazione dell'oggetto Contatto");
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Handles the P2P simulation result. On OK it saves the session time and the response, and
     * copies the recipient's favourite status into contatto. It then takes either the fast path or
     * the summary screen. A non-OK answer shows its first error message through showError, whose
     * fallback text covers an empty message.
     */
    @Override
    public void showPaymentSimulation(ResponsePagamentoJiffySimulationNetwork response) {
        try {
            if (response != null && response.getExitCode() != null && response.getExitCode().equalsIgnoreCase("OK")) {

                if (response.getPayload() != null) {
                    ((JiffyActivity) getActivity()).setTimeSession(response.getPayload().getTimeSession());
                }

                simulationResponse = response;

                if (simulationResponse != null && simulationResponse.getPayload() != null) {
                    boolean isPreferedStatus = simulationResponse.getPayload().isRecipientFavorite();
                    contatto.setIsPreferitoJiffy(isPreferedStatus);
                }

                // The fast path needs all of these: fast payment enabled in Repository, a tech
                // payload, no OTP, no PIN, an OTS value of "false" (a string compared ignoring
                // case), and a favourite recipient.
                if (Repository.getInstance().isPagamentoRapidoAbilitato() && response.getTechPayload() != null && !response.getTechPayload().isOTP() && !response.getTechPayload().isPIN()
                        && response.getTechPayload().isOTS().equalsIgnoreCase("false") && contatto.isPreferitoJiffy()) {

                    LogUtils.logInfo("JiffyDestinatarioFragment", "IS RAPIDO...");
                    try {
                        // The loader is added over the page in its own container with a back-stack
                        // entry. The P2P request is then submitted for the simulated operation id
                        // with an empty first credential, and the method returns. If anything here
                        // throws, the flow falls through to the normal summary screen.
                        loaderFragment = JIffyLoaderFragment.newInstance(true, merchantFlag);

                        FragmentTransaction ft = getActivity().getSupportFragmentManager()
                                .beginTransaction();
                        ft.add(R.id.jiffy_loader_container, loaderFragment)
                                .addToBackStack(null);
                        ft.commit();

                        String idOperazione = response.getPayload().getIdOp();
                        long timeSession = ((JiffyActivity) getActivity()).getJiffyProfile().getTimeSession();

                        LogUtils.logInfo("JiffyDestinatarioFragment", "IS RAPIDO... pagamentoConfirmation starting");
                        actionsPresenter.submitP2PRequest(getActivity(), idOperazione, "", null, null, timeSession);
                        return;
                    } catch (Exception e) {
                        LogUtils.logThrowable(e);
                    }
                }

                // Normal path: the summary screen receives the simulation, the contact,
                // FLAG_MANUALE always true and the external-payment flag, and replaces this page
                // on the back stack.
                Bundle bundle = new Bundle();
                bundle.putParcelable("RESPONSE_SIMULATION", response);
                bundle.putParcelable("CONTACT", contatto);
                bundle.putBoolean("FLAG_MANUALE", true);

                FragmentTransaction ft = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                Fragment myFragment = JiffyRiepilogoFragment.createEmpty();

                bundle.putBoolean("DESTINATARIO_PAGAMENTO_ESTERNO", pagamentoEsterno);

                myFragment.setArguments(bundle);

                ft.setCustomAnimations(R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right);

                ft.replace(R.id.page_container, myFragment)
                        .addToBackStack(null);
                ft.commit();
            } else {
                if (response.getReturnMessages() != null
                        && response.getReturnMessages().getERROR() != null
                        && response.getReturnMessages().getERROR().get(0) != null
                        && response.getReturnMessages().getERROR().get(0).getMessage() != null) {

                    showError(response.getReturnMessages().getERROR().get(0).getMessage());
                }
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * A merchant-side simulation result goes straight to the summary screen, built with the
     * merchant tag and an UNDEFINED P2B payment type.
     */
    @Override
    public void showBuyerSimulation(ResponseBuyerPaymentSimulation response) {
        LogUtils.logInfo("JiffyDestinatarioFragment", "onBuyerPaymentSimulationCompleted called");

        Fragment fragment = JiffyRiepilogoFragment.newInstance(response, merchantTag, JiffyConstants.P2B_PAYMENT_TYPE.UNDEFINED);

        FragmentTransaction ft = getActivity().getSupportFragmentManager()
                .beginTransaction();

        ft.setCustomAnimations(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right);

        ft.replace(R.id.page_container, fragment)
                .addToBackStack(null);
        ft.commit();
    }

    /**
     * A non-null recipient replaces contatto. A null one keeps the current contact and only sets
     * its phone to the typed number.
     */
    @Override
    public void showRecipient(Contatto recipient) {
        try {
            if (recipient != null) {
                this.contatto = recipient;
            } else {
                this.contatto.setNumeroTelefono(this.numeroManuale);
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Runs on every resume, including a return from the back stack. It shows progress and reloads
     * recipients, and updateContactIcons or showError later hide that progress.
     */
    @Override
    public void onResume() {
        super.onResume();

        JiffyActivity activity = (JiffyActivity) getActivity();
        activity.showProgress();

        this.actionsPresenter.loadRecipients(getActivity());
    }

    @Override
    public void onPause(){
        super.onPause();
        LogUtils.logInfo("JiffyDestinatarioFragment", "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo("JiffyDestinatarioFragment", "onDestroy");
    }

    /**
     * Stops the loader if present and substitutes a fixed generic message for a null or empty
     * error. It shows the text in a dialog and hides the activity progress, so a failed request
     * does not leave the screen blocked.
     */
    @Override
    public void showError(String error) {
        try {
            if (this.loaderFragment != null) {
                this.loaderFragment.stopAnimation();
            }

            if (error == null || error.equalsIgnoreCase("")) {
                error = "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova più tardi. Serve aiuto? Parla con la filiale online.";
            }

            final GenericDialogFragment dialog = GenericDialogFragment
                    .newInstanceLeftOnly(
                            R.drawable.icon_info_small,
                            "",
                            error,
                            "Ok");

            dialog.show(getActivity().getSupportFragmentManager(),
                    GenericDialogFragment.TAG);

            JiffyActivity activity = (JiffyActivity) getActivity();
            activity.hideProgress();

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Merges the check result into JiffyActivity's profile. Each present group (operative
     * residuals, limits, transfer residual) is rebuilt from its non-null fields and replaces the
     * old group whole. For example, a residuals group carrying only residuoGiornaliero leaves
     * residuoMensile null. The balance is replaced only when sent. setupViews then runs in every
     * case, even after an exception.
     */
    @Override
    public void showProfileCheck(ResponseCheckJiffyProfileNetwork profileCheckResponse) {
        try {
            if (profileCheckResponse.getExitCode() != null && profileCheckResponse != null) {
                ResponseCheckJiffyProfilePayload payload = ((JiffyActivity) getActivity()).getJiffyProfile();

                if (profileCheckResponse.getPayload() != null) {
                    if (profileCheckResponse.getPayload().getResiduiOperativi() != null) {
                        ResiduiOperativi residui = new ResiduiOperativi();

                        if (profileCheckResponse.getPayload().getResiduiOperativi().getResiduoGiornaliero() != null) {
                            residui.setResiduoGiornaliero(profileCheckResponse.getPayload().getResiduiOperativi().getResiduoGiornaliero());
                        }

                        if (profileCheckResponse.getPayload().getResiduiOperativi().getResiduoMensile() != null) {
                            residui.setResiduoMensile(profileCheckResponse.getPayload().getResiduiOperativi().getResiduoMensile());
                        }

                        if (profileCheckResponse.getPayload().getResiduiOperativi().getResiduoOperazioniGiorno() != null) {
                            residui.setResiduoOperazioniGiorno(profileCheckResponse.getPayload().getResiduiOperativi().getResiduoOperazioniGiorno());
                        }

                        payload.setResiduiOperativi(residui);
                    }

                    if (profileCheckResponse.getPayload().getLimitiOperativi() != null) {
                        LimitiOperativi limiti = new LimitiOperativi();

                        if (profileCheckResponse.getPayload().getLimitiOperativi().getMaxMensile() != null) {
                            limiti.setMaxMensile(profileCheckResponse.getPayload().getLimitiOperativi().getMaxMensile());
                        }
                        if (profileCheckResponse.getPayload().getLimitiOperativi().getMaxGiorno() != null) {
                            limiti.setMaxGiorno(profileCheckResponse.getPayload().getLimitiOperativi().getMaxGiorno());
                        }
                        if (profileCheckResponse.getPayload().getLimitiOperativi().getMaxImporto() != null) {
                            limiti.setMaxImporto(profileCheckResponse.getPayload().getLimitiOperativi().getMaxImporto());
                        }
                        if (profileCheckResponse.getPayload().getLimitiOperativi().getMaxOperazioniGiorno() != null) {
                            limiti.setMaxOperazioniGiorno(profileCheckResponse.getPayload().getLimitiOperativi().getMaxOperazioniGiorno());
                        }

                        payload.setLimitiOperativi(limiti);
                    }

                    if (profileCheckResponse.getPayload().getSaldoDisponibile() != null) {
                        payload.setSaldoDisponibile(profileCheckResponse.getPayload().getSaldoDisponibile());
                    }

                    // The transfer residual group is replaced only when it carries a daily value;
                    // otherwise the previous one stays.
                    if (profileCheckResponse.getPayload().getResiduiBonifico() != null
                            && profileCheckResponse.getPayload().getResiduiBonifico().getResiduoGiorno() != null) {

                        ResiduiBonifico residuiBonifico = new ResiduiBonifico();
                        residuiBonifico.setResiduoGiorno(profileCheckResponse.getPayload().getResiduiBonifico().getResiduoGiorno());
                        payload.setResiduiBonifico(residuiBonifico);
                    }

                    ((JiffyActivity) getActivity()).setJiffyProfile(payload);
                }
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
        setupViews();
    }

    /**
     * The number belongs to a P2P Jiffy user: it stores the new session time, marks the contact as
     * Jiffy with P2P affiliation and refreshes the icons, which also hides progress.
     */
    @Override
    public void numeroJiffyP2PAbilitato(Utente utenteBalance, long timeSession) {
        LogUtils.logInfo("JiffyDestinatarioFragment", "numeroJiffyP2PAbilitato called");
        try {

            ((JiffyActivity) getActivity()).setTimeSession(timeSession);
            contatto.setHasJiffy(true);
            contatto.setTipoAffiliazione(Contatto.TipoAffiliazione.P2P);

            this.updateContactIcons();

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * The number belongs to a business. It refreshes the session only for a positive time and
     * clears the Jiffy flag for now. It then searches for the merchant by the normalised number;
     * showMerchantRecipient sets the flag back with P2B affiliation if a merchant is found.
     */
    @Override
    public void numeroJiffyP2BAbilitato(long timeSession) {
        LogUtils.logInfo("JiffyDestinatarioFragment", "numeroJiffyP2BAbilitato called");

        if (timeSession > 0) {
            ((JiffyActivity) getActivity()).setTimeSession(timeSession);
        }

        contatto.setHasJiffy(false);

        this.actionsPresenter.searchRecipient(getActivity(), RubricaUtils.getNormalizedPhoneNumber(contatto.getNumeroTelefono()));
    }

    /**
     * The number has no Jiffy service: the contact is marked as such and the icons are hidden,
     * which also closes the progress.
     */
    @Override
    public void numeroJiffyNonAbilitato(long timeSession) {
        LogUtils.logInfo("JiffyDestinatarioFragment", "numeroJiffyNonAbilitato called");

        contatto.setHasJiffy(false);
        this.updateContactIcons();
    }

    /**
     * Records a merchant found by number. It rewrites the "CONTACT" argument so startPayment reads
     * this merchant, and sets merchantFlag, Jiffy and P2B on the contact. Merchant details supply
     * the tag and the name fields. With a null merchant the card is only rebound.
     */
    @Override
    public void showMerchantRecipient(LMerchantContatto merchantContatto) {
        LogUtils.logInfo("JiffyDestinatarioFragment", "onMerchantFound called");

        if (merchantContatto != null) {
            getArguments().putParcelable("CONTACT", merchantContatto);
            merchantFlag = true;
            contatto.setHasJiffy(true);
            contatto.setTipoAffiliazione(Contatto.TipoAffiliazione.P2B);

            if (merchantContatto.getMerchant()!=null) {
                merchantTag = merchantContatto.getMerchant().getTag();

                contatto.setNome(merchantContatto.getMerchant().getNome());
                contatto.setCognome(merchantContatto.getMerchant().getCognome());
            }
        }

        bindDestinatario();
    }

    /**
     * Collects the ids of relations with a credit line above zero, then relabels the balance. For
     * example, relations with fido 0 and 500 keep only the second id. A null response leaves the
     * list empty and the label unchanged.
     */
    @Override
    public void showBalances(ResponseGetSaldi getSaldiResponse) {
        rapportiFido = new ArrayList<>();

        if (getSaldiResponse != null) {
            for (ResponseGetSaldiPayload.Rapporti rapporto : getSaldiResponse.getPayload().getRapporti()) {
                if (rapporto.getFido() != null && rapporto.getFido().compareTo(BigDecimal.ZERO) > 0) {
                    rapportiFido.add(rapporto.getIdRapporto());
                }
            }

            updateSaldoTitle();
        }
    }


    /**
     * Switches the balance label to the "with credit line" text when the returned fido is above
     * zero; in every other case the label stays as it was.
     */
    @Override
    public void showAccountBalance(ResponseGetAccountBalance balanceResponse) {
        TextView saldoTitle = (TextView) getView().findViewById(R.id.saldo_title);

        if (balanceResponse != null && balanceResponse.getPayload() != null &&
                balanceResponse.getPayload().getFido() != null &&
                balanceResponse.getPayload().getFido().compareTo(BigDecimal.ZERO) > 0 &&
                saldoTitle != null) {
            saldoTitle.setText(R.string.saldo_disponibile_con_fido);
        }
    }

    /**
     * Compares selectedRapporto from showAccountDetails with the fido ids. A null selectedRapporto
     * never matches, so the plain balance label is set.
     */
    private void updateSaldoTitle() {
        TextView saldoTitle = (TextView) getView().findViewById(R.id.saldo_title);
        if (saldoTitle != null && this.rapportiFido != null) {
            if (this.rapportiFido.contains(this.selectedRapporto)) {
                saldoTitle.setText(R.string.saldo_disponibile_con_fido);
            } else {
                saldoTitle.setText(R.string.saldo_disponibile);
            }
        }
    }

    /**
     * Intentionally empty; on this screen the progress is driven through JiffyActivity's
     * showProgress and hideProgress.
     */
    @Override
    public void setLoading(boolean flag) {

    }

    /**
     * Shows the session-deleted dialog, using the fragment's own manager rather than the
     * activity's support manager used elsewhere.
     */
    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getFragmentManager(), getActivity());
    }

    /**
     * Shows the block-app dialog on the activity's support manager.
     */
    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Shows the update-app dialog on the activity's support manager.
     */
    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Shows the Jiffy icon plus an office icon for P2B or a contacts icon otherwise, each with a
     * spoken label, and hides both for a non-Jiffy or missing contact. It always ends by hiding
     * the activity progress, which is what closes the progress opened by onResume and the
     * recipient lookups.
     */
    private void updateContactIcons() {
        ImageView iconJiffy = (ImageView) getView().findViewById(R.id.icon_jiffy);
        ImageView iconContatto = (ImageView) getView().findViewById(R.id.icon_contatto);

        if (contatto !=null && contatto.isJiffy()) {
            iconJiffy.setVisibility(View.VISIBLE);

            if (this.contatto.getTipoAffiliazione() == Contatto.TipoAffiliazione.P2B) {
                iconContatto.setVisibility(View.VISIBLE);
                iconContatto.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_office));
                iconContatto.setContentDescription(getContext().getString(R.string.jiffy_business));
            } else {
                iconContatto.setVisibility(View.VISIBLE);
                iconContatto.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_contatti));
                iconContatto.setContentDescription(getContext().getString(R.string.add_privato));
            }
        } else {
            iconContatto.setVisibility(View.GONE);
            iconJiffy.setVisibility(View.GONE);
        }
        JiffyActivity activity = (JiffyActivity) getActivity();
        activity.hideProgress();
    }

    /**
     * Pops back to the manual-compilation entry, or failing that the tab entry, including the
     * named entry itself. popBackStackImmediate returns false when no entry has that name, and
     * only when both fail does the activity finish.
     */
    @Override
    public void onBackClicked() {
        LogUtils.logInfo("JiffyDestinatarioFragment", "onBackPressed");

        if (!getFragmentManager().popBackStackImmediate("JiffyManualCompilationFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                && !getFragmentManager().popBackStackImmediate("JiffyTabFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
            getActivity().finish();
        }
    }

    public class ContinuaListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            validateAndContinue();
        }
    }

    public class BackListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            onBackClicked();
        }
    }

    /**
     * Toggles the extra details panel and flips the arrow to match: visible shows the up arrow,
     * hidden shows the down arrow.
     */
    public class SlideListener implements View.OnClickListener {

        private LinearLayout panel;
        private ImageView indicator;

        public SlideListener(LinearLayout panel, ImageView indicator) {
            this.panel = panel;
            this.indicator = indicator;
        }

        @Override
        public void onClick(View view) {

            if(panel.getVisibility() == View.VISIBLE) {
                panel.setVisibility(View.GONE);
                indicator.setImageResource(R.drawable.icon_arrow_down);
            } else {
                panel.setVisibility(View.VISIBLE);
                indicator.setImageResource(R.drawable.icon_arrow_up);
            }
        }
    }
}
