package com.velvonia.presentation.fragment.operazionipagamento.bonifico;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.bonifico.BonificoContracts;
import com.velvonia.applogic.utils.CalendarUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.KeyboardUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.AmountNotEmptyValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.SpinnerNotEmptyValidator;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidable;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidator;
import com.velvonia.applogic.utils.localerror.validator.RangeValidator;
import com.velvonia.applogic.utils.localerror.validator.RegexValidator;
import com.velvonia.applogic.utils.ricordami.RicordamiDiUtils;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.BonificoExtraInfo;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.Contatto;
import com.velvonia.model.Iban;
import com.velvonia.model.networking.services.checkBicSwift.ResponseSearchBicSwiftPayload;
import com.velvonia.model.networking.services.checkIban.ResponseCheckIbanPayload;
import com.velvonia.model.networking.services.context.Abilitazioni;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.context.User;
import com.velvonia.model.networking.services.currencyExchange.ResponseCurrencyExchange;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getCurrencies.Currency;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendar;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendarPayload;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.BonificoDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.Divisa;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.Paese;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.SpeseECommissioni;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.transactionintsimulation.RequestTransactionIntSimulation;
import com.velvonia.model.networking.services.transactionintsimulation.RequestTransactionIntSimulationPayload;
import com.velvonia.model.networking.services.transactionintsimulation.ResponseTransactionIntSimulation;
import com.velvonia.model.networking.services.transactionintsimulation.WrappedTransactionIntSimulation;
import com.velvonia.model.networking.services.transactionsepasimulation.RequestTransactionSepaSimulation;
import com.velvonia.model.networking.services.transactionsepasimulation.RequestTransactionSepaSimulationPayload;
import com.velvonia.model.networking.services.transactionsepasimulation.ResponseTransactionSepaSimulation;
import com.velvonia.model.networking.services.transactionsepasimulation.ResponseTransactionSimulationPayload;
import com.velvonia.model.networking.services.transactionsepasimulation.WrappedTransactionSepaSimulation;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.AddressbookActivity;
import com.velvonia.presentation.activity.BonificoActivity;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.adapter.ListaCurrenciesSpinnerAdapter;
import com.velvonia.presentation.adapter.ListaRapportiSpinnerAdapter;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.dialogs.RicercaSwiftBicDialogFragment;
import com.velvonia.presentation.views.DeleteButton;
import com.velvonia.presentation.views.HeaderSpinner;
import com.velvonia.presentation.views.InputAccessibleView;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.inputfilter.CausaleFilter;
import com.velvonia.presentation.views.inputfilter.DecimalDigitsInputFilter;
import com.velvonia.presentation.views.inputfilter.EmojiFilter;

import hugo.weaving.DebugLog;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * The host activity must be a BonificoActivity that also implements BonificoStandardCallback,
 * because both casts are made without checks. Several calls also cast getParentFragment() to
 * BonificoLandingPageFragment. This class acts as its own checked-change listener for the instant
 * switch, date-picker listener and BIC search callback.
 */
public class BonificoEsteroFragment extends BonificoOperationTypeFragment implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        CalendarPickerDialogFragment.DatePickerDialogListener, RicercaSwiftBicDialogFragment.Callback {

    private View bottomBox;
    protected Button addInfoButton;
    protected TextView expandOptionalText;
    private HeaderSpinner accountSpinner;
    Spinner currencySpinner;
    private ArrayList<Country> countries;
    private Spinner feesSpinner;
    protected InputView bicInput;
    private View bicSearchButton;
    private View instantContainer;
    private TextView accountLabel;
    private EditText addressInput, localityInput;
    private HeaderSpinner countrySpinner;
    private EditText causaleInput;
    private TextView monthlyResidueLabel;
    private TextView dailyResidueLabel;
    private View optionalDataView;
    private TextView switchToIbanText;
    private TextView switchToAccountText;
    /**
     * Result of the last IBAN check, set only by onIbanChecked. It is null before any check and is
     * cleared by setAccountMode and when the IBAN field loses focus with new text. Its SEPA flag,
     * country code, BIC, fee lock and instant maximum feed isAccountOrNonSepa, the validators, the
     * request builders and showResult.
     */
    ResponseCheckIbanPayload ibanPayload;
    private TextView fromText;
    protected TextView fromLabel;
    private TextView dateText;
    protected TextView monthlyResidueText;
    protected TextView dailyResidueText;
    /**
     * Date that was shown before instant mode forced today's date; setInstantMode puts it back
     * when instant mode is turned off. onPaymentCalendarLoaded also sets it when it moves the
     * shown date forward to the calendar's first day.
     */
    @Nullable
    private Date chosenDate;
    private View optionalDataContainer;
    private TextView payerText;
    private TextView paymentIdText;
    private HeaderSpinner paymentTypeSpinner;
    /**
     * Date ranges that the picker and nextAvailableDay skip. onPaymentCalendarLoaded rebuilds the
     * list from the payload and always appends one closing range, so after that call it is never
     * empty. nextAvailableDay reads its first and last elements and depends on this.
     */
    private ArrayList<GiornoDaEscludere> excludedDays;
    /**
     * Range of selectable payment dates: its start is the first possible date and its end bounds
     * the last gap checked by nextAvailableDay. It stays null until onPaymentCalendarLoaded runs,
     * and the date field's click handler does nothing while it is null.
     */
    protected GiornoDaEscludere startDate;
    protected TextView balanceLabel;
    private TextView feesTextView;
    private View internationalView;
    private InputView amountInput;
    private ViewGroup otherInfoGroup;
    private Switch instantSwitch;
    private InputAccessibleView beneficiaryInput;
    private String userAbi;
    private String contactId;
    private TextView balanceText;
    protected TextView contoSpinnerLabel;
    /**
     * Available balance used by balanceValidator. It stays zero until onAccountBalanceLoaded, so
     * before then any amount above zero fails the balance rule.
     */
    private BigDecimal balance = BigDecimal.ZERO;
    private BigDecimal dailyLimit = BigDecimal.ZERO;
    private BigDecimal monthlyLimit = BigDecimal.ZERO;
    private BigDecimal maxOperationAmount;
    private int dailyOperations;
    /**
     * The remaining daily and monthly amounts come from onDailyMonthlyLimitsLoaded and are saved
     * and restored with the other limits. dailyResidueValidator and monthlyResidueValidator
     * compare the amount against them.
     */
    private BigDecimal monthlyResidue;
    private BigDecimal dailyResidue;
    private boolean residueExists;
    /**
     * Converted amount from the last onCurrencyExchanged call. getAmountToValidate uses it in
     * place of the typed amount for international transfers in a currency other than the euro.
     */
    private BigDecimal internationalAmount;
    /**
     * Set by onCurrencyExchanged and cleared by every edit of the amount. While it is false, a
     * non-euro international submit first asks validateAmount for a fresh conversion instead of
     * simulating.
     */
    private boolean exchangeRateLoaded;
    /**
     * True only after onIbanChecked has accepted the current text. Any IBAN edit, setAccountMode,
     * resetScreen or a SEPA submit with disabled fields clears it. While it is false,
     * submitOperation sends a non-numeric IBAN to be checked before going on.
     */
    private boolean ibanVerified;
    protected boolean fiscalBenefitTransfer = false;
    @Nullable
    private BonificoContracts.ActionsListener actionsListener;
    /**
     * Result of hasInstantPaymentEnabled for the logged-in user. resetFields shows the instant
     * container only when it is true.
     */
    private boolean instantEnabled = false;
    /**
     * Last IBAN text seen by resetFields and showProgress; a different current text counts as an
     * IBAN change. restoreFromDettaglio presets it to the restored IBAN, so restoring is not taken
     * for a user edit.
     */
    private String lastIban = "";
    /**
     * One-shot flag set by submitOperation's own IBAN check and by resetScreen. The next
     * resetFields or showProgress that detects an IBAN change clears it instead of unchecking the
     * instant switch or showing the instant-disabled dialog.
     */
    private boolean ignoreIbanChange = false;
    /**
     * Toggle used by submitOperation. While it is true in IBAN mode, a submit only starts an IBAN
     * check and sets it to false; the next submit goes on and sets it back to true. The instant
     * eligibility dialogs also set it to true, so a resubmission starts again from the IBAN check.
     */
    private boolean ibanCheckPending = true;
    /**
     * Mirrors disableFields and enableFields. It is true while a SEPA beneficiary of 4 to 6 digits
     * has disabled the IBAN and address fields. Then fillSepaPayload sends an empty IBAN and BIC,
     * updateValidators drops the validators of the disabled fields, and switchToSepa disables them
     * again.
     */
    private boolean ibanDisabled = false;
    /**
     * 0 means the field holds an IBAN and 1 means it holds an account number. Both setIbanMode and
     * setAccountMode set it, and it is saved under the key RAPPORTO_INPUT_MODe.
     */
    int accountMode = 0;
    /**
     * Spinner position of the currency last handed to the actions listener. Position 0 is the hint
     * entry added by setupCurrencySpinner, so 0 also means no currency chosen yet.
     */
    int currencyIndex = 0;
    /**
     * 0 for a SEPA transfer, 1 for an international one. Only switchToSepa and
     * switchToInternational set it during use, and it selects the request builder, the amount used
     * by the validators and the instant checks.
     */
    int operationType = 0;
    /**
     * Set by a touch on the account spinner and cleared after the next selection it allows. This
     * lets the selection listener tell user choices from setSelection calls made in code.
     */
    boolean accountSpinnerTouched = false;
    protected LabelledComponent effectiveBeneficiaryComponent;
    protected LabelledComponent payerComponent;
    protected LabelledComponent ibanComponent;
    protected LabelledComponent amountComponent;
    protected LabelledComponent currencyComponent;
    protected LabelledComponent feesComponent;
    private TextView ibanLabel;
    protected LabelledComponent dateComponent;
    protected LabelledComponent addressComponent;
    protected LabelledComponent localityComponent;
    protected LabelledComponent countryComponent;
    private InputView ibanInput;
    private EditText effectiveBeneficiaryInput;
    protected LabelledComponent causaleComponent;

    /*
     * Validation section
     */
    private Validators.AndChainValidator beneficiaryValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator foreignBeneficiaryValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator ibanItaValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator ibanValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator accountValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator amountValidator = new Validators.AndChainValidator();
    private Validators.OrChainValidator effectiveBeneficiaryValidator = new Validators.OrChainValidator();
    private Validators.AndChainValidator bicValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator causaleValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator payerValidator = new Validators.AndChainValidator();

    /**
     * Passes only when the effective beneficiary field is empty, ignoring surrounding spaces. As
     * the first member of the OR chain built in setupValidators, it makes an empty field valid
     * without running the length and syntax rules. Its message is empty.
     */
    private AbstractBaseValidator effectiveBeneficiaryEmptyValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... values) {
            String s = effectiveBeneficiaryInput.getText().toString().trim();
            return s.isEmpty();
        }

        @Override
        public String getMessage(Resources resources) {
            return "";
        }
    };
    /**
     * Checks the optional address, locality and country of the beneficiary. Invalid input swaps
     * the validators of those three components as a side effect, and the last failure message is
     * kept for getValidationMessage.
     */
    private AbstractBaseValidable otherInfoValidable = new AbstractBaseValidable() {
        String message = "";

        @Override
        public boolean validate(boolean required) {
            boolean shouldBeValid = true;

            // The section is checked only while it is on screen and at least one of the three
            // values is set. An empty or hidden section is valid.
            if (otherInfoGroup.isShown() && (!addressInput.getText().toString().trim().isEmpty() || !localityInput.getText().toString().trim().isEmpty() || countrySpinner.getInnerSelectedItemPosition() != -1)) {
                // All three are required together. For example, a filled address with a blank
                // locality installs not-empty validators on all three components, marks the
                // missing ones, and fails with the generic other-information message.
                if (addressInput.getText().toString().trim().isEmpty() || localityInput.getText().toString().trim().isEmpty() || countrySpinner.getInnerSelectedItemPosition() == -1) {

                    addressComponent.setValidator(new NoEmptyFieldValidator());
                    localityComponent.setValidator(new NoEmptyFieldValidator());
                    countryComponent.setValidator(new SpinnerNotEmptyValidator());

                    addressComponent.validate(required);
                    localityComponent.validate(required);
                    countryComponent.validate(required);

                    message = getResources().getString(R.string.validator_bonifico_altre_informazioni_message);
                    shouldBeValid = false;
                } else {

                    // With all three values present, only address and locality syntax is checked.
                    // Both use the same alphanumeric regex, and the country needs no further rule.
                    String messageIndirizzo = getString(R.string.validator_bonifico_indirizzo_sintassi_message);
                    String messageLocalita = getString(R.string.validator_bonifico_localita_sintassi_message);
                    String regexStringIndirizzo = getString(R.string.validator_alphanumeric_plus_regex);
                    String regexStringLocalita = getString(R.string.validator_alphanumeric_plus_regex);

                    addressComponent.setValidator(new RegexValidator(regexStringIndirizzo, messageIndirizzo));
                    localityComponent.setValidator(new RegexValidator(regexStringLocalita, messageLocalita));


                    // Combines the two results into one message. If both fail, the two messages
                    // are joined by a line break; if one fails, its message alone is used. If both
                    // pass, shouldBeValid stays true.
                    if (!addressComponent.validate(required) && !localityComponent.validate(required)) {
                        message = messageIndirizzo.concat("\n").concat(messageLocalita);
                        shouldBeValid = false;
                    } else if (!addressComponent.validate(required) && localityComponent.validate(required)) {
                        message = messageIndirizzo;
                        shouldBeValid = false;
                    } else if (addressComponent.validate(required) && !localityComponent.validate(required)) {
                        message = messageLocalita;
                        shouldBeValid = false;
                    }
                }
            }

            return shouldBeValid;
        }

        @Override
        public String getValidationMessage(Resources resources) {
            return message;
        }
    };
    /**
     * Validates the effective payer field only while the optional data section is visible; a
     * hidden section is always valid. The length stage runs before the syntax stage, and each
     * stage refills the shared payerValidator chain.
     */
    private AbstractBaseValidable payerValidable = new AbstractBaseValidable() {
        String message = "";

        @Override
        public boolean validate(boolean required) {
            boolean valid = false;
            if (optionalDataView.isShown()) {

                payerComponent.setValidator(null);
                payerValidator.clear();
                // First stage: length between 0 and 35 through RangeValidator. A failure stops
                // here with the length message.
                payerValidator.add(new RangeValidator(getString(R.string.validator_bonifico_ordinante_length_message), 0, 35));
                payerComponent.setValidator(payerValidator);
                if (!payerComponent.validate(required)) {
                    message = getString(R.string.validator_bonifico_ordinante_length_message);
                } else {
                    // Second stage, reached only when the length passes. The chain is emptied and
                    // holds only the alphanumeric zero-or-more regex.
                    payerComponent.setValidator(null);
                    String messagStringOrdinante = getString(R.string.validator_bonifico_ordinante_sintassi_message);
                    String regexStringOrdinante = getString(R.string.validator_alphanumeric_zero_or_more_regex);
                    payerValidator.clear();
                    payerValidator.add(new RegexValidator(regexStringOrdinante, messagStringOrdinante));
                    payerComponent.setValidator(payerValidator);
                    if (!payerComponent.validate(required)) {
                        message = messagStringOrdinante;
                    } else {
                        valid = true;
                    }
                }
            } else {
                valid = true;
            }
            return valid;
        }

        @Override
        public String getValidationMessage(Resources resources) {
            return message;
        }
    };

    /**
     * BigDecimal.compareTo returns -1, 0 or 1, so "!= 1" accepts amounts up to and including the
     * limit. For example, 100.00 against a balance of 99.99 gives 1 and fails, while 99.99 passes.
     */
    private AbstractBaseValidator balanceValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... values) {
            BigDecimal amount = getAmountToValidate();
            return amount.compareTo(balance) != 1;
        }

        @Override
        public String getMessage(Resources resources) {
            return resources.getString(R.string.validator_importo_plafond_saldo_message);
        }
    };

    private AbstractBaseValidator dailyLimitValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... values) {
            BigDecimal amount = getAmountToValidate();
            // A null daily limit counts as zero, so every positive amount fails this rule.
            BigDecimal limit = (dailyLimit != null ? dailyLimit : BigDecimal.ZERO);
            return amount.compareTo(limit) != 1;
        }

        @Override
        public String getMessage(Resources resources) {
            return resources.getString(R.string.validator_importo_plafond_giornaliero_message);
        }
    };
    /**
     * Same rule against the monthly limit, which starts at zero and is replaced by
     * onDailyMonthlyLimitsLoaded.
     */
    private AbstractBaseValidator monthlyLimitValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... values) {
            BigDecimal amount = getAmountToValidate();
            return amount.compareTo(monthlyLimit) != 1;
        }

        @Override
        public String getMessage(Resources resources) {
            return resources.getString(R.string.validator_importo_plafond_mensile_message);
        }
    };

    /**
     * Compares the amount with the remaining daily amount loaded with the limits.
     */
    private AbstractBaseValidator dailyResidueValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... values) {
            BigDecimal amount = getAmountToValidate();
            return amount.compareTo(dailyResidue) != 1;
        }

        @Override
        public String getMessage(Resources resources) {
            return resources.getString(R.string.validator_bonifico_residuo_day_message);
        }
    };
    /**
     * Compares the amount with the remaining monthly amount loaded with the limits.
     */
    private AbstractBaseValidator monthlyResidueValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... values) {
            BigDecimal amount = getAmountToValidate();
            return amount.compareTo(monthlyResidue) != 1;
        }

        @Override
        public String getMessage(Resources resources) {
            return resources.getString(R.string.validator_bonifico_residuo_month_message);
        }
    };
    private AbstractBaseValidator maxOperationValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... values) {
            BigDecimal amount = getAmount();
            return amount.compareTo(maxOperationAmount) != 1;
        }

        @Override
        public String getMessage(Resources resources) {
            return resources.getString(R.string.validator_bonifico_max_lim_operation_message);
        }
    };
    private AbstractBaseValidator residueExistsValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... values) {
            return residueExists;
        }

        @Override
        public String getMessage(Resources resources) {
            return resources.getString(R.string.validator_bonifico_operations_limit_message);
        }
    };
    private AbstractBaseValidator dailyOperationsValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... values) {
            return dailyOperations != 0;
        }

        @Override
        public String getMessage(Resources resources) {
            return resources.getString(R.string.validator_bonifico_operations_limit_message);
        }
    };
    /*
     * END validation section
     */
    private transient AtomicInteger restoreCounter = new AtomicInteger(5);
    /**
     * Always fails. updateValidators installs it on the IBAN component for a SEPA form with an
     * Italian IBAN and euro selected, so validation blocks the transfer with the national-IBAN
     * message.
     */
    private AbstractBaseValidator ibanNazionaleErrorValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... values) {
            return false;
        }

        @Override
        public String getMessage(Resources resources) {
            return getString(R.string.bonifico_error_iban_nazionale);
        }
    };

    public static BonificoEsteroFragment newInstance() {
        return new BonificoEsteroFragment();
    }

    @Override
    public void onBicSwiftSelected(ResponseSearchBicSwiftPayload.BicSwift bicSwift) {
        bicInput.setText(bicSwift.getCodiceBic());
        bicInput.setContentDescription(AccessibilityUtils.spellOutWithZeroWidth(bicSwift.getCodiceBic()));
    }

    @Override
    public void onDateSelected(int requestcode, Date d) {
        dateText.setText(getDateFormat().format(d.getTime()));
    }

    @Override
    public void onDateCancelled(int requestCode) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            operationType = savedInstanceState.getInt("bonificoStatusArg");
            balance = (BigDecimal) savedInstanceState.getSerializable("saldoArgs");
            dailyLimit = (BigDecimal) savedInstanceState.getSerializable("limiteGiornaliero");
            monthlyLimit = (BigDecimal) savedInstanceState.getSerializable("limiteMensile");
            dailyResidue = (BigDecimal) savedInstanceState.getSerializable("residuoGiornaliero");
            monthlyResidue = (BigDecimal) savedInstanceState.getSerializable("residuoMensile");
            maxOperationAmount = (BigDecimal) savedInstanceState.getSerializable("importoMassimoOperazione");
            residueExists = savedInstanceState.getBoolean("residuoEsistente");
            dailyOperations = savedInstanceState.getInt("operazioniGiornaliere");
            excludedDays = savedInstanceState.getParcelableArrayList("excludedDaysList");
            startDate = savedInstanceState.getParcelable("startingDate");
            internationalAmount = (BigDecimal) savedInstanceState.getSerializable("importoInternazionale");
            contactId = savedInstanceState.getString("idContatto");
            userAbi = savedInstanceState.getString("userAbi");
            accountMode = savedInstanceState.getInt("RAPPORTO_INPUT_MODe");

        }
        setupValidators();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Caches the activity's listener. getActionsListener loads it lazily for callers that run
        // earlier, such as initViews from onViewCreated.
        actionsListener = ((BonificoActivity) getActivity()).getActionsListener();
    }

    private BonificoStandardCallback callback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (BonificoStandardCallback) context;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("bonificoStatusArg", operationType);
        outState.putSerializable("saldoArgs", balance);
        outState.putSerializable("limiteGiornaliero", dailyLimit);
        outState.putSerializable("limiteMensile", monthlyLimit);
        outState.putSerializable("residuoGiornaliero", dailyResidue);
        outState.putSerializable("residuoMensile", monthlyResidue);
        outState.putSerializable("importoMassimoOperazione", maxOperationAmount);
        outState.putBoolean("residuoEsistente", residueExists);
        outState.putInt("operazioniGiornaliere", dailyOperations);
        outState.putParcelable("startingDate", startDate);
        outState.putParcelableArrayList("excludedDaysList", excludedDays);
        outState.putSerializable("importoInternazionale", internationalAmount);
        outState.putString("idContatto", contactId);
        outState.putString("userAbi", userAbi);
        outState.putInt("RAPPORTO_INPUT_MODe", accountMode);
    }

    @Override
    public SaveOperationDettaglioBean getSaveOperationBean() {

        final BonificoExtraInfo extraInfo = buildExtraInfo();
        extraInfo.bonificoMode = BonificoActivity.class.cast(getActivity()).getBonificoMode();
        BonificoDettaglioBean dettaglio = null;

        if (operationType == 0) { //SEPA
            Rapporto rapporto = Rapporto.class.cast(accountSpinner.getSelectedItem());
            ResponseTransactionSepaSimulation scheme = new ResponseTransactionSepaSimulation();
            scheme.setPayload(new ResponseTransactionSimulationPayload());
            dettaglio = SaveOperationDettaglioBuilder.createBonificoSepaDettaglio(
                    rapporto,
                    new WrappedTransactionSepaSimulation(scheme, buildSepaSimulationRequest().getPayload(), null), extraInfo, false, false);
            dettaglio.setFiscalBenefitTransfer(this.fiscalBenefitTransfer);
        } else { //NON SEPA
            Rapporto rapporto = Rapporto.class.cast(accountSpinner.getSelectedItem());
            ResponseTransactionIntSimulation scheme = new ResponseTransactionIntSimulation();
            scheme.setPayload(new ResponseTransactionSimulationPayload());
            dettaglio = SaveOperationDettaglioBuilder.createBonificoIntDettaglio(
                    rapporto,
                    new WrappedTransactionIntSimulation(scheme, buildIntSimulationRequest().getPayload(), null), extraInfo, false, false);
            dettaglio.setFiscalBenefitTransfer(this.fiscalBenefitTransfer);
        }

        return dettaglio;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        KeyboardUtils.addKeyboardVisibilityListener(getActivity(), new KeyboardUtils.KeyboardVisibilityListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean keyboardVisible) {
                LogUtils.logInfo("Bonifico", "visibilityChanged -> keyboardVisible:[" + keyboardVisible + "]");
                try {
                    if (keyboardVisible) {
                        ((BonificoLandingPageFragment) getParentFragment()).hideBottomToolbar();
                    } else {
                        ((BonificoLandingPageFragment) getParentFragment()).showBottomToolbar();
                    }
                } catch (Exception e) {
                    LogUtils.logError("Bonifico", "ERRORE : " + e.getLocalizedMessage());
                }
            }
        });
        return inflater.inflate(R.layout.layout_bonifico_estero, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        bottomBox = view.findViewById(R.id.bottom_black_box);
        switchToIbanText = (TextView) view.findViewById(R.id.switch_to_iban_tv);
        switchToAccountText = (TextView) view.findViewById(R.id.switch_to_conto_tv);
        // The account toggle acts only in IBAN mode. Account numbers always go as international
        // transfers, so switchToInternational follows setAccountMode.
        switchToAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (accountMode == 0) {
                    setAccountMode();
                    switchToInternational();
                }
            }
        });
        // The IBAN toggle acts only in account mode. After clearing the field, a chosen non-euro
        // currency keeps the transfer international; otherwise it becomes SEPA.
        switchToIbanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (accountMode == 1) {
                    setIbanMode();
                    if (isCurrencySelected() && !isEurSelected()) {
                        switchToInternational();
                    } else {
                        switchToSepa();
                    }
                }
            }
        });
        // With a persisted login the bottom box is hidden and the bottom padding grows by the
        // bottom bar height plus the standard padding, so the form is not covered.
        if (SessionDataManager.getInstance().isLoginPersisted()) {
            bottomBox.setVisibility(View.GONE);
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), getResources().getDimensionPixelSize(R.dimen.bonifico_bottom_bar_height) + getResources().getDimensionPixelSize(R.dimen.padding_x));
        }

        // accountMode comes from saved state, or stays 0 on a first creation, which opens the form
        // in IBAN mode.
        if (accountMode == 1) {
            setAccountMode();
        } else {
            setIbanMode();
        }


        // Each fee choice rechecks the rule in isFeesValid and shows the fees error at once
        // instead of waiting for submission.
        feesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getErrorView().clearErrors();
                boolean feesAreValid = isFeesValid();
                feesComponent.setValid(feesAreValid);
                if (!feesAreValid) {
                    getErrorView().showError(getString(R.string.bonifico_estero_spese_e_commissioni_errate));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        openLandingPage(savedInstanceState);

        // A beneficiary picked from the address book cannot be edited here, so the name and IBAN
        // fields become read-only.
        if (((BonificoActivity) getActivity()).isFromRubrica()) {
            beneficiaryInput.setReadOnly();
            ibanComponent.setReadOnly();
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        switch (id) {

            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        int id = compoundButton.getId();
        switch (id) {
            case R.id.bonifico_istantaneo_activation_switch:
                setInstantMode(b);
                break;
            default:
                break;
        }
    }

    /**
     * Turning instant on enables save on the listener, locks the date field, remembers the shown
     * date in chosenDate and shows today. Turning it off puts back chosenDate, or today when there
     * is none. A date that fails to parse leaves chosenDate as it was.
     */
    private void setInstantMode(boolean b) {
        ((BonificoActivity) getActivity()).getActionsListener().setSaveEnabled(b);
        dateText.setEnabled(!b);
        if (b) {
            Date currentDate = new Date();
            String dateString = dateText.getText().toString();
            if (!TextUtils.isEmpty(dateString)) {
                try {
                    chosenDate = getDateFormat().parse(dateString);
                } catch (ParseException e) {
                }
            }
            dateText.setText(getDateFormat().format(currentDate));

        } else {
            Date newDate = chosenDate != null ? chosenDate : new Date();
            dateText.setText(getDateFormat().format(newDate));
        }

    }

    /**
     * Passes the transfer feature name, the SEPA or international flow name and the fill-in step
     * name to TealiumUtils. isIban true selects the SEPA flow.
     */
    protected void attachTealiumFeatures6(boolean isIban) {
        TealiumUtils tealiumFeatures = new TealiumUtils(getContext());
        if (!isIban) {
            tealiumFeatures.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bonifico), getString(R.string.tealium_flusso_name_bonifico_internazionale), getString(R.string.tealium_step_name_compila));
        } else {
            tealiumFeatures.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bonifico), getString(R.string.tealium_flusso_name_bonifico_SEPA), getString(R.string.tealium_step_name_compila));
        }
    }

    @Override
    public void onCurrenciesLoaded(ArrayList<Currency> result) {
        setupCurrencySpinner(result);
    }

    /**
     * Marks the IBAN toggle as selected, relabels the field, hides the BIC and fees section and
     * clears errors. Clearing the text also clears ibanVerified through the IBAN text watcher.
     */
    private void setIbanMode() {

        switchToIbanText.setTextColor(ContextCompat.getColor(getContext(), R.color.white_main_FFFFFF));
        switchToAccountText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_main_6F6F6F));

        switchToIbanText.setBackgroundResource(R.drawable.shape_input_bordered_green);
        switchToAccountText.setBackgroundResource(R.drawable.selector_input_bordered);

        switchToIbanText.setSelected(true);
        switchToAccountText.setSelected(false);

        ibanComponent.setLabelText(getString(R.string.label_iban));
        internationalView.setVisibility(View.GONE);

        accountMode = 0;
        getErrorView().clearErrors();

        ibanInput.setText("");
    }

    /**
     * Marks the account toggle as selected and shows the BIC and fees section. It also drops any
     * IBAN check result, because the field now holds an account number, and re-enables the fees
     * spinner.
     */
    private void setAccountMode() {

        switchToAccountText.setTextColor(ContextCompat.getColor(getContext(), R.color.white_main_FFFFFF));
        switchToIbanText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_main_6F6F6F));

        switchToAccountText.setBackgroundResource(R.drawable.shape_input_bordered_green);
        switchToIbanText.setBackgroundResource(R.drawable.selector_input_bordered);

        switchToAccountText.setSelected(true);
        switchToIbanText.setSelected(false);

        ibanComponent.setLabelText(getString(R.string.label_conto));

        accountMode = 1;
        internationalView.setVisibility(View.VISIBLE);

        ibanInput.setText("");
        ibanPayload = null;
        ibanVerified = false;
        feesSpinner.setEnabled(true);
        getErrorView().clearErrors();


    }

    // Uses the "InstantPayment" permission with the highest priority
    private boolean hasInstantPaymentEnabled(User user) {
        List<Abilitazioni> abilitazioni = user.getCustomerProfile().getAbilitazioniUtente().getAbilitazioni();
        Abilitazioni selected = null;
        user.getUserId();
        // Only priorities above -1 count, and on equal priorities the first match is kept. With no
        // InstantPayment entry at all the result is false.
        long maxPriority = -1L;
        for (Abilitazioni abilitazione : abilitazioni) {
            if (abilitazione.getTipoAbilitazione().equals("InstantPayment") && abilitazione.getPriorita() > maxPriority) {
                maxPriority = abilitazione.getPriorita();
                selected = abilitazione;
            }
        }
        return selected != null ? selected.isAbilitato() : false;
    }

    /**
     * Fills the payer side once the user context is loaded. If there is no account usable for
     * transfers, nothing is shown.
     */
    @DebugLog
    @Override
    public void onContextLoaded(ContextPojo result) {
        User user = result.getPayload().getUser();
        userAbi = user.getAbiCode();
        // One ABI code is swapped for another before it is stored. isSameAbiGroup compares IBANs
        // with the stored value.
        if (userAbi.equals("01025"))
            userAbi = "03069";

        List<Rapporto> rapportoList = Rapporto.getRapportiForBonifico(user.getCustomerProfile());
        instantEnabled = hasInstantPaymentEnabled(user);

        if (rapportoList.size() > 0) {

            String paramRapportoId = getInitialRapportoId();
            String preferenceRapportoId = paramRapportoId != null ? paramRapportoId : Rapporto.getRapportoPreferito(result, 6);
            // The activity's rapporto id wins. Otherwise getInitialRapportoId, which may come from
            // a saved to-do, is used, and failing that the preferred account. The position found
            // must be valid for rapportoList, because get(position) follows.
            int position = Utils.indexOfId(rapportoList, BonificoActivity.class.cast(getActivity()).getRapportoId() != null ? BonificoActivity.class.cast(getActivity()).getRapportoId() : preferenceRapportoId);

            showHolders(rapportoList.get(position));

            setupAccountSpinner(rapportoList, position);
            String currentAccountId = rapportoList.get(position).getId();
            ((BonificoActivity) getActivity()).getActionsListener().setCurrency(getContext(), currentAccountId);


        }
    }

    /**
     * Fills the payer spinner, chooses its prompt from the account descriptions and attaches the
     * listeners after layout. A list of one account or less gets the black background variant.
     */
    private void setupAccountSpinner(List<Rapporto> rapportoList, int position) {
        ListaRapportiSpinnerAdapter accountSpinnerAdapter = new ListaRapportiSpinnerAdapter(getActivity(), R.layout.item_bonifico_spinner, rapportoList, accountSpinner);
        if (rapportoList.size() <= 1) {
            accountSpinner.setValidBackgrundResId(R.drawable.shape_input_black);
        }
        accountSpinnerAdapter.setDropDownViewResource(R.layout.dialog_spinner_item);

        boolean existsConto = false;
        boolean existsCarta = false;
        // Only descriptions longer than four characters count. One equal to "conto", ignoring
        // case, marks an account, and one starting with "carta" marks a card. For example, "CONTO"
        // sets existsConto, "Carta Prepaid" sets existsCarta, and "Conto Corrente" sets neither
        // because the whole text is compared.
        for (int index = 0; index < rapportoList.size(); index++) {
            String descrizione = rapportoList.get(index).getDescrizione();
            if (descrizione != null && descrizione.length() > 4) {
                if (descrizione.compareToIgnoreCase("conto") == 0) {
                    existsConto = true;
                } else if (descrizione.substring(0, 5).compareToIgnoreCase("carta") == 0) {
                    existsCarta = true;
                }
            }
        }

        String prompt = "";
        if (existsCarta && existsConto) {
            prompt = getString(R.string.label_conto_carta);
        } else if (existsCarta && !existsConto) {
            prompt = getString(R.string.label_carta);
        } else {
            prompt = getString(R.string.label_conto);
        }

        accountSpinner.setPrompt(prompt);
        accountLabel.setText(prompt);
        accountSpinner.setAdapter(accountSpinnerAdapter);
        accountSpinner.setSelection(position, false);
        // The touch and selection listeners are attached in a posted runnable, after the selection
        // above, and the parent gets accessibility focus back.
        accountSpinner.post(new Runnable() {
            @Override
            public void run() {

                BonificoLandingPageFragment b = (BonificoLandingPageFragment) getParentFragment();
                if (b != null) {
                    b.sendAccessibilityFocus();
                }

                accountSpinner.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        accountSpinnerTouched = true;
                        return false;
                    }
                });

                accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @DebugLog
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Selections not preceded by a touch are ignored. For a touched choice,
                        // the holders are updated. International transfers refresh the currency
                        // simulation and ask the parent to show the account; SEPA ones ask the
                        // parent to load it.
                        if (accountSpinnerTouched) {
                            Rapporto rapporto = (Rapporto) accountSpinner.getAdapter().getItem(i);
                            showHolders(rapporto);
                            if (isAccountOrNonSepa()) {

                                requestCurrencySimulation();

                                ((BonificoLandingPageFragment) getParentFragment()).showRapporto(rapporto.getId());
                            } else {
                                ((BonificoLandingPageFragment) getParentFragment()).loadRapporto(rapporto.getId());
                            }

                            accountSpinnerTouched = false;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        });
    }

    /**
     * Joins all holder names with ", " and capitalises each word, or shows "-" when the account
     * lists no holders.
     */
    private void showHolders(Rapporto rapporto) {
        List<String> intestatari = Rapporto.getAllIntestatariNames(rapporto.getListaIntestatari());
        if (!intestatari.isEmpty()) {
            fromText.setText(StringUtils.capitalizeWords(TextUtils.join(", ", intestatari)));
        } else {
            fromText.setText("-");
        }
    }

    /**
     * Shows the available balance with the euro symbol, because Currency.getInstance(Locale.ITALY)
     * is EUR, and stores it for balanceValidator, using zero when it is missing. A credit line
     * above zero switches the label.
     */
    @DebugLog
    @Override
    public void onAccountBalanceLoaded(ResponseGetAccountBalance result) {
        if (ResponseGetAccountBalance.isSafeAccess(result)) {
            balanceText.setText(getAmountFormat().format(result.getPayload().getSaldoDisponibile()) + " " + java.util.Currency.getInstance(Locale.ITALY).getSymbol());
            //utilizzato come limite per la regola di validazione dell'importo
            balance = result.getPayload().getSaldoDisponibile() != null ? result.getPayload().getSaldoDisponibile() : BigDecimal.ZERO;
            BigDecimal fido = result.getPayload().getFido();
            if (fido != null && fido.compareTo(BigDecimal.ZERO) > 0) {
                balanceLabel.setText(R.string.saldo_disponibile_con_fido);
            } else {
                balanceLabel.setText(R.string.saldo_disponibile);
            }
        } else {
            balanceText.setText("-");
        }
        // Restoring a saved to-do waits for the balance, so restoreFromDettaglio runs from here in
        // both branches.
        restoreFromDettaglio();
    }

    /**
     * Stores all limits and the operation counters from the payload and shows the two remaining
     * amounts. A null result leaves every limit as it was.
     */
    @DebugLog
    @Override
    public void onDailyMonthlyLimitsLoaded(ResponseGetDailyMonthlyLimits result) {
        if (result != null) {

            dailyLimit = result.getPayload().getLimiteGiornaliero().getValue();
            monthlyLimit = result.getPayload().getLimiteMensile().getValue();
            dailyResidue = result.getPayload().getResiduoGiornaliero().getValue();
            monthlyResidue = result.getPayload().getResiduoMensile().getValue();
            maxOperationAmount = result.getPayload().getImportoMassimoOperazione().getValue();
            residueExists = result.getPayload().isResiduoEsistente();
            dailyOperations = result.getPayload().getOperazioniGiornaliere();
            // The remaining amounts take the place of their "-" placeholders, as the balance does.
            dailyResidueText.setText(getAmountFormat().format(dailyResidue) + " " + java.util.Currency.getInstance(Locale.ITALY).getSymbol());
            monthlyResidueText.setText(getAmountFormat().format(monthlyResidue) + " " + java.util.Currency.getInstance(Locale.ITALY).getSymbol());

            // This restore step always decrements the counter, but it can finish the restore only
            // when the value is exactly zero and a to-do with a dettaglio exists.
            int counterValue = restoreCounter.decrementAndGet();
            ListaToDo.SimpleListaToDo listaToDo = getListaToDo();
            if (listaToDo != null && !StringUtils.isBlank(listaToDo.dettaglio)) {
                LogUtils.logInfo("RicordamiDiRecupero", "atomic integer value : " + counterValue);
                if (counterValue == 0) {
                    onRestoreComplete(listaToDo);
                }
            }
        }

    }

    /**
     * Handles one submission stage per call, after updateValidators has set the rules for the
     * current mode. In order: a first IBAN check, the instant-with-foreign-currency dialog, an
     * IBAN check for unverified text, an exchange-rate request, and finally validation, instant
     * eligibility and the simulation request.
     */
    @Override
    public void submitOperation(BonificoContracts.ActionsListener actionsListener) {
        super.submitOperation(actionsListener);
        updateValidators();

        // First submit in IBAN mode: start an IBAN check through applyOption. ignoreIbanChange
        // keeps the resulting screen refresh from treating it as a user edit, and clearing
        // ibanCheckPending lets the next submit go further.
        if (ibanCheckPending && accountMode == 0) {
            ignoreIbanChange = true;
            actionsListener.applyOption(getContext(), ibanInput.getText().toString(), true);
            ibanCheckPending = false;
        } else {

            // Set back to true at once, so the submit after this one starts with an IBAN check
            // again.
            ibanCheckPending = true;

            // Instant payment is pending but the currency is not euro. Cancel unchecks the switch
            // and returns focus to the IBAN field; continue disables instant payment and submits
            // again.
            if (getActionsListener().hasPendingOperation() && !isEurSelected()) {
                DialogUtils.showTwoButtonDialog(getActivity().getSupportFragmentManager(),
                        getString(R.string.bonifico_istantaneo_disabled_dialog_title),
                        getString(R.string.alert_edit_currency_message_instant_selected),
                        getString(R.string.cancel),
                        getString(R.string.continua_lowercase),
                        new GenericDialogFragment.OnDialogActionClickListener() {
                            @Override
                            public void onActionClick(View item) {
                                uncheckInstantSwitch();
                                actionsListener.setSaveEnabled(false);
                                ibanInput.requestFocus();
                            }
                        },
                        new GenericDialogFragment.OnDialogActionClickListener() {
                            @Override
                            public void onActionClick(View item) {
                                disableInstantPayment();
                                actionsListener.setSaveEnabled(false);
                                submitOperation(actionsListener);
                            }
                        }
                );
            } else if (accountMode == 0 && !ibanDisabled && !ibanVerified && !ibanInput.getText().toString().isEmpty() && !ibanInput.getText().toString().matches("[0-9]+")) {
                // Reached in IBAN mode with enabled fields when the text is not yet verified and
                // is not made of digits only. For example, "DE00" starts another check, while
                // "123456" skips this stage.
                actionsListener.applyOption(getContext(), ibanInput.getText().toString(), true);
            } else if (!exchangeRateLoaded && !Currency.class.cast(currencySpinner.getSelectedItem()).getCodice().equals("EUR") && operationType == 1 && getAmount().compareTo(BigDecimal.ZERO) > 0) {
                // Non-euro international transfer with a positive amount and no conversion since
                // the last edit: request one. onCurrencyExchanged then sets exchangeRateLoaded, so
                // the next submit passes this stage.
                actionsListener.validateAmount(getContext(), Rapporto.class.cast(accountSpinner.getSelectedItem()).getId(), Currency.class.cast(currencySpinner.getSelectedItem()).getCodice(), getAmount(), true);
            } else if (getErrorView().validate(true) && !(actionsListener.hasPendingOperation() && checkInstantEligibility(actionsListener))) {

                // The activity's contact, or a new one marked as not from the address book, gets
                // the typed name and one uppercase IBAN with the checked country code, or an empty
                // code when no check result exists.
                if (getActivity() != null) {
                    Contatto contatto = ((BonificoActivity) getActivity()).getContatto();
                    if (contatto == null) {
                        contatto = new Contatto();
                        contatto.setNotFromRubrica(true);
                    }
                    contatto.setNome(beneficiaryInput.getText().toString());
                    ArrayList<Iban> ibanList = new ArrayList<>();
                    Iban iban = new Iban();
                    iban.setIban(ibanInput.getText().toString().toUpperCase(Locale.getDefault()));
                    iban.setCodicePaese(ibanPayload != null ? ibanPayload.getCodicePaese() : "");
                    ibanList.add(iban);
                    contatto.setIban(ibanList);
                    ((BonificoActivity) getActivity()).setContatto(contatto);
                }

                // With disabled fields the IBAN is neither verified nor sent, so the listener is
                // reset before the SEPA simulation. In both branches the save bean is cached under
                // the request payload after the simulation is requested.
                if (operationType == 0) { // SEPA

                    if (ibanDisabled) {
                        ibanVerified = false;
                        actionsListener.reset();
                    }

                    RequestTransactionSepaSimulation simulationRequest = buildSepaSimulationRequest();
                    String descrizioneRapporto = Rapporto.class.cast(accountSpinner.getSelectedItem()).getDescrizione();
                    actionsListener.simulateSepaTransfer(getActivity(), simulationRequest, descrizioneRapporto);
                    SaveOperationDettaglioBuilder.putCachedBean(simulationRequest.getPayload(), getSaveOperationBean());

                    attachTealiumFeatures6(true);

                } else {

                    RequestTransactionIntSimulation simulationRequest = buildIntSimulationRequest();
                    String descrizioneRapporto = Rapporto.class.cast(accountSpinner.getSelectedItem()).getDescrizione();
                    actionsListener.simulateIntTransfer(getActivity(), simulationRequest, descrizioneRapporto);
                    SaveOperationDettaglioBuilder.putCachedBean(simulationRequest.getPayload(), getSaveOperationBean());

                    attachTealiumFeatures6(false);
                }
            }
        }
    }

    private boolean checkInstantEligibility(final BonificoContracts.ActionsListener actionsListener) {
        if (fiscalBenefitTransfer) { // instant payment is turned off for fiscal benefit transfers
            // A fiscal-benefit transfer goes on without instant payment: save is disabled and
            // submitOperation runs again at once. The caller already set ibanCheckPending to true,
            // so in IBAN mode that call first repeats the IBAN check. Returning true stops the
            // outer call.
            actionsListener.setSaveEnabled(false);
            submitOperation(actionsListener);
            return true;
        } else if (!actionsListener.isUrgent()) {
            // Not urgent on the listener: the bank does not allow instant payment. Cancel unchecks
            // the switch and focuses the IBAN; continue disables instant payment and submits
            // again.
            DialogUtils.showTwoButtonDialog(getActivity().getSupportFragmentManager(),
                    getString(R.string.bonifico_istantaneo_disabled_dialog_title),
                    getString(R.string.bonifico_istantaneo_bank_not_enabled_message),
                    getString(R.string.cancel),
                    getString(R.string.continua_lowercase),
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View item) {
                            uncheckInstantSwitch();
                            actionsListener.setSaveEnabled(false);
                            ibanInput.requestFocus();
                        }
                    },
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View item) {
                            disableInstantPayment();
                            actionsListener.setSaveEnabled(false);
                            submitOperation(actionsListener);
                        }
                    }
            );
            // Each dialog branch sets this flag so that a continue-driven resubmission starts with
            // an IBAN check.
            ibanCheckPending = true;
            return true;
        } else if (!actionsListener.isInstant()) {
            // Same dialog and actions as above, for a listener that is urgent but not instant.
            DialogUtils.showTwoButtonDialog(getActivity().getSupportFragmentManager(),
                    getString(R.string.bonifico_istantaneo_disabled_dialog_title),
                    getString(R.string.bonifico_istantaneo_bank_not_enabled_message),
                    getString(R.string.cancel),
                    getString(R.string.continua_lowercase),
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View item) {
                            uncheckInstantSwitch();
                            actionsListener.setSaveEnabled(false);
                            ibanInput.requestFocus();
                        }
                    },
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View item) {
                            disableInstantPayment();
                            actionsListener.setSaveEnabled(false);
                            submitOperation(actionsListener);
                        }
                    }
            );

            ibanCheckPending = true;
            return true;
        } else if (Rapporto.isCheckRapportoCartaSuperFlash(Rapporto.class.cast(accountSpinner.getSelectedItem()))) {
            // The selected card account cannot pay instantly. Cancel opens the account spinner so
            // another account can be picked; continue submits without instant payment.
            DialogUtils.showTwoButtonDialog(getActivity().getSupportFragmentManager(),
                    getString(R.string.bonifico_istantaneo_disabled_dialog_title),
                    getString(R.string.bonifico_istantaneo_card_not_enabled_message),
                    getString(R.string.cancel),
                    getString(R.string.continua_lowercase),
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View item) {
                            uncheckInstantSwitch();
                            actionsListener.setSaveEnabled(false);
                            accountSpinner.setFocusable(true);
                            accountSpinner.setFocusableInTouchMode(true);
                            accountSpinner.requestFocus();
                            accountSpinner.performClick();
                        }
                    }, new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View item) {
                            disableInstantPayment();
                            actionsListener.setSaveEnabled(false);
                            submitOperation(actionsListener);
                        }
                    }
            );

            ibanCheckPending = true;
            return true;

        } else if (getAmount().compareTo(new BigDecimal(15000)) > 0) {

            // The limit applies to the typed amount, not the converted one. For example, 15000.00
            // passes and 15000.01 shows this dialog; cancel focuses the amount.
            DialogUtils.showTwoButtonDialog(getActivity().getSupportFragmentManager(),
                    getString(R.string.bonifico_istantaneo_disabled_dialog_title),
                    getString(R.string.bonifico_istantaneo_amoutn_exceeded_message_15000),
                    getString(R.string.cancel),
                    getString(R.string.continua_lowercase),
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View item) {
                            uncheckInstantSwitch();
                            actionsListener.setSaveEnabled(false);
                            amountInput.requestFocus();
                        }
                    },
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View item) {
                            disableInstantPayment();
                            actionsListener.setSaveEnabled(false);
                            submitOperation(actionsListener);
                        }
                    }
            );

            ibanCheckPending = true;
            return true;
        }
        return false;
    }

    /**
     * Builds the international simulation request from the current fields. It relies on selected
     * items in the account, currency and fees spinners.
     */
    @NonNull
    private RequestTransactionIntSimulation buildIntSimulationRequest() {
        RequestTransactionIntSimulation simulationRequest = new RequestTransactionIntSimulation();

        RequestTransactionIntSimulationPayload payload = new RequestTransactionIntSimulationPayload();
        payload.setInstantPayment(getActionsListener().hasPendingOperation());
        payload.setCausaleBonifico(causaleInput.getText().toString());
        payload.setImportoOperazione(getAmount());
        payload.setNominativo(beneficiaryInput.getText().toString());
        payload.setIdContatto(contactId);
        String ibanAccountValue = ibanInput.getText().toString().toUpperCase(Locale.getDefault());
        // In account mode the typed value is the beneficiary account number. In IBAN mode it is
        // sent as the IBAN, and the payer's own account number fills numeroRapporto.
        if (accountMode == 1) {
            payload.setNumeroRapporto(ibanAccountValue);
        } else {
            payload.setIban(ibanAccountValue);
            payload.setNumeroRapporto(Rapporto.class.cast(accountSpinner.getSelectedItem()).getNumeroRapporto());
        }
        payload.setBic(bicInput.getText().toString());
        payload.setCodiceDivisa(Currency.class.cast(currencySpinner.getSelectedItem()).getCodice());
        payload.setIdRapporto(Rapporto.class.cast(accountSpinner.getSelectedItem()).getId());
        payload.setRagioneSocialeOrdinante(fromText.getText().toString());
        payload.setCategoria(Rapporto.class.cast(accountSpinner.getSelectedItem()).getCategoria());

        // The country comes from the IBAN check when there is one, otherwise from the BIC. Without
        // either it is null.
        String countryCode = ibanPayload != null ? ibanPayload.getCodicePaese() : getBicCountryCode();
        payload.setCodiceNazione(countryCode);

        // A date that fails to parse leaves dataValuta unset in the payload.
        try {
            payload.setDataValuta(getDateFormat().parse(dateText.getText().toString()).getTime());
        } catch (ParseException e) {
        }
        payload.setDescrizioneTipoSpese(feesSpinner.getSelectedItem().toString());
        // Spinner positions map to fee codes in array order: 0 BEN, 1 OUR, 2 SHA. Any other
        // position leaves the code unset.
        switch (feesSpinner.getSelectedItemPosition()) {
            case 0:
                payload.setCodiceTipoSpese("BEN");
                break;
            case 1:
                payload.setCodiceTipoSpese("OUR");
                break;
            case 2:
                payload.setCodiceTipoSpese("SHA");
                break;
            default:
                break;
        }

        // Address fields are sent only while their section is visible. The country goes as its
        // name here, while fillSepaPayload sends its code.
        if (otherInfoGroup != null && otherInfoGroup.getVisibility() == View.VISIBLE) {
            payload.setIndirizzo(addressInput.getText().toString().trim());
            payload.setComune(localityInput.getText().toString().trim());
            Country country = (Country) countrySpinner.getSelectedItem();
            if (country != null) {
                payload.setNazione(country.getDenominazione());
            }
        }

        simulationRequest.setPayload(payload);
        return simulationRequest;
    }

    /**
     * The payload is attached before it is filled, so subclasses overriding fillSepaPayload work
     * on the same instance.
     */
    @NonNull
    private RequestTransactionSepaSimulation buildSepaSimulationRequest() {
        RequestTransactionSepaSimulation simulationRequest = new RequestTransactionSepaSimulation();
        RequestTransactionSepaSimulationPayload payload = new RequestTransactionSepaSimulationPayload();
        simulationRequest.setPayload(payload);

        fillSepaPayload(payload);

        return simulationRequest;
    }

    protected void fillSepaPayload(RequestTransactionSepaSimulationPayload payload) {
        payload.setInstantPayment(getActionsListener().hasPendingOperation());
        // An empty reason goes as null rather than as an empty string.
        if (!causaleInput.getText().toString().isEmpty()) {
            payload.setCausaleBonifico(causaleInput.getText().toString());
        } else {
            payload.setCausaleBonifico(null);
        }
        payload.setImportoOperazione(getAmount());
        payload.setNominativo(beneficiaryInput.getText().toString());

        // With disabled fields no account data of the beneficiary is sent: IBAN and BIC go as
        // empty strings.
        if (!ibanDisabled) {
            if (accountMode == 1) {
                payload.setNumeroRapporto(ibanInput.getText().toString().toUpperCase(Locale.getDefault()));
            } else {
                payload.setIban(ibanInput.getText().toString().toUpperCase(Locale.getDefault()));
                payload.setNumeroRapporto(Rapporto.class.cast(accountSpinner.getSelectedItem()).getNumeroRapporto());
            }
            payload.setBic(bicInput.getText().toString());
        } else {
            payload.setIban("");
            payload.setBic("");
        }
        payload.setCodiceDivisa(Currency.class.cast(currencySpinner.getSelectedItem()).getCodice());
        payload.setIdRapporto(Rapporto.class.cast(accountSpinner.getSelectedItem()).getId());
        payload.setRagioneSocialeOrdinante(fromText.getText().toString());
        payload.setIdContatto(contactId);
        payload.setCodiceNazione(ibanPayload != null ? ibanPayload.getCodicePaese() : null);

        // Payer and transfer identifiers go only while the optional data section is visible.
        // Address, country code and effective beneficiary go only while the other-information
        // section is visible.
        if (optionalDataView != null && optionalDataView.getVisibility() == View.VISIBLE) {
            payload.setIdentificativoOrdinante(payerText.getText().toString());
            payload.setIdentificativoBonifico(paymentIdText.getText().toString());
        }
        if (otherInfoGroup != null && otherInfoGroup.getVisibility() == View.VISIBLE) {
            payload.setIndirizzo(addressInput.getText().toString().trim());
            payload.setComune(localityInput.getText().toString().trim());
            Country country = (Country) countrySpinner.getSelectedItem();
            if (country != null) {
                payload.setNazione(country.getCodice());
            }
            payload.setIdentificativoBeneficiario(effectiveBeneficiaryInput.getText().toString());
        }
        // Overrides numeroRapporto with the payer's own account number whenever the fields are
        // disabled or the form is in IBAN mode. Only account mode with enabled fields keeps the
        // typed account number.
        if (ibanDisabled || accountMode != 1) {
            payload.setNumeroRapporto(Rapporto.class.cast(accountSpinner.getSelectedItem()).getNumeroRapporto());
        }

        // The date is sent as dataRegolamento. A date that fails to parse leaves it unset.
        try {
            payload.setDataRegolamento(getDateFormat().parse(dateText.getText().toString()).getTime());
        } catch (ParseException e) {
        }
    }

    /**
     * Unchecked cast to the caller's target type. A wrong type fails with ClassCastException where
     * the result is assigned.
     */
    protected <T> T findView(View view, int viewId) {
        return (T) view.findViewById(viewId);
    }

    /**
     * Opens the address book in IBAN-picking mode from the parent fragment, with request code
     * 1111. onActivityResult matches the same code to read the chosen contact.
     */
    @NonNull
    protected InputAccessibleView.OnIconClickListener createAddressbookListener() {
        return new InputAccessibleView.OnIconClickListener() {
            @Override
            public void onIconClick(View objectView) {
                Intent intent = new Intent(getActivity(), AddressbookActivity.class);
                intent.putExtra("ADDESSBOOK_MODE", AddressbookActivity.ADDRESSBOOK_MODE.PICK_IBAN);
                getParentFragment().startActivityForResult(intent, 1111);
            }
        };
    }

    /**
     * Fetches the activity's listener on first use, because initViews runs before
     * onActivityCreated caches it.
     */
    @NonNull
    private BonificoContracts.ActionsListener getActionsListener() {
        if (actionsListener == null) {
            actionsListener = ((BonificoActivity) getActivity()).getActionsListener();
        }
        return actionsListener;
    }

    /**
     * The other-information and fees views are bound first, because later setup and the
     * beneficiary watcher use addressComponent, internationalView and feesComponent.
     */
    private void initViews(View view) {

        initOtherInfoFields(view);
        initFeesSpinner(view);

        accountLabel = (TextView) findView(view, R.id.bonifico_landing_conto_spinner_label);
        beneficiaryInput = (InputAccessibleView) findView(view, R.id.bonifico_landing_destinatario_component);
        beneficiaryInput.setValidator(beneficiaryValidator);
        beneficiaryInput.setIconEnabled(true);
        beneficiaryInput.setSingleLine(true);
        beneficiaryInput.setOnIconClickListener(createAddressbookListener());
        beneficiaryInput.setNextFocusDownId(R.id.bonifico_landing_paese_spinner);

        beneficiaryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field shows the address-book icon and action; any text swaps them for a
                // clear icon that empties the field and keeps focus.
                if (editable.length() == 0) {
                    beneficiaryInput.setIcon(R.drawable.icon_rubrica_verde);
                    beneficiaryInput.setIconContentDescription(getString(R.string.rubrica_title));
                    beneficiaryInput.setOnIconClickListener(createAddressbookListener());
                } else {
                    beneficiaryInput.setIcon(R.drawable.icon_canc_search);
                    beneficiaryInput.setIconContentDescription(getString(R.string.cancella));
                    beneficiaryInput.setOnIconClickListener(new InputAccessibleView.OnIconClickListener() {
                        @Override
                        public void onIconClick(View objectView) {
                            beneficiaryInput.setText("");
                            beneficiaryInput.requestFocus();
                        }
                    });
                }

                // a SEPA beneficiary made of 4 to 6 digits disables the IBAN and address fields
                if (operationType == 0 && !fiscalBenefitTransfer) {
                    if ((editable.toString().length() < 7) && (editable.toString().length() > 3) && editable.toString().matches(getString(R.string.validator_only_number_regex))) {
                        disableFields();
                    } else {
                        enableFields();
                    }
                } else {
                    enableFields();
                }
            }

        });

        currencyComponent = (LabelledComponent) view.findViewById(R.id.bonifico_landing_divisa_component);
        currencySpinner = (Spinner) currencyComponent.getComponent();
        causaleComponent = (LabelledComponent) findView(view, R.id.bonifico_landing_causale_component);
        causaleInput = (EditText) causaleComponent.getComponent();
        causaleInput.setGravity(Gravity.START);
        // Reason input goes through an emoji filter, a 140-character limit and CausaleFilter, in
        // that order.
        causaleInput.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(140), new CausaleFilter()});

        effectiveBeneficiaryComponent = (LabelledComponent) findView(view, R.id.bonifico_landing_beneficiario_effettivo_component);
        effectiveBeneficiaryInput = (EditText) effectiveBeneficiaryComponent.getComponent();

        ibanComponent = (LabelledComponent) findView(view, R.id.bonifico_landing_iban_component);
        ibanComponent = (LabelledComponent) findView(view, R.id.bonifico_landing_iban_component);
        ibanLabel = ibanComponent.getLabel();
        ibanInput = (InputView) ibanComponent.getComponent();
        ibanInput.setSingleLine(true);
        // Leaving a non-empty IBAN field in IBAN mode drops the previous check result and reports
        // the uppercase text to the callback. For international transfers, text of digits only is
        // not reported.
        ibanInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ListaToDo.SimpleListaToDo listaToDo = getListaToDo();
                // Runs only when there is no to-do, or the to-do has a dettaglio.
                if (listaToDo == null || !StringUtils.isBlank(listaToDo.dettaglio)) {
                    if (accountMode == 0 && !hasFocus && !ibanInput.getText().toString().trim().isEmpty() && (!ibanInput.getText().toString().matches("[0-9]+") || operationType == 0)) {
                        ibanPayload = null;
                        callback.onRapportoChanged(ibanInput.getText().toString().toUpperCase());
                    }
                }
            }
        });

        ibanInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Any edit invalidates the previous IBAN check, so submitOperation checks it
                // again.
                ibanVerified = false;
            }
        });
        ibanComponent.setValidator(ibanValidator);
        instantContainer = view.findViewById(R.id.bonifico_istantaneo_container);
        View istantaneoDetails = instantContainer.findViewById(R.id.bonifico_istantaneo_other_details_button);
        istantaneoDetails.setOnClickListener(this);
        instantSwitch = (Switch) instantContainer.findViewById(R.id.bonifico_istantaneo_activation_switch);
        instantSwitch.setOnCheckedChangeListener(this);

        initAccountFields(view);
        initOptionalDataFields(view);
        initDateField(view);

        initAmountField(view);

        optionalDataContainer = view.findViewById(R.id.bonifico_dati_facoltativi_container);
        // The instant section is hidden when the listener is not urgent or the form is already
        // valid, and also when the selected account is not enabled for it.
        if (!getActionsListener().isUrgent() || getActionsListener().isValidForm()) {
            instantContainer.setVisibility(View.GONE);
        } else {
            if (accountSpinner.getSelectedItem() != null && !getActionsListener().isAccountEnabled(Rapporto.class.cast(accountSpinner.getSelectedItem()))) {
                instantContainer.setVisibility(View.GONE);
            } else {
                if (!getActionsListener().isUrgent()) {
                    if (getActionsListener().isSimulationDone()) {
                        instantContainer.setVisibility(View.VISIBLE);
                        instantSwitch.setChecked(getActionsListener().hasPendingOperation());
                    }
                }
            }
        }
    }

    /**
     * Disables the effective beneficiary, IBAN, address, locality and country inputs and records
     * this in ibanDisabled for the validators and request builders.
     */
    private void disableFields() {
        ibanDisabled = true;
        ((View) effectiveBeneficiaryComponent.getComponent()).setEnabled(false);
        ((View) ibanComponent.getComponent()).setEnabled(false);
        ((View) addressComponent.getComponent()).setEnabled(false);
        ((View) localityComponent.getComponent()).setEnabled(false);
        ((View) countryComponent.getComponent()).setEnabled(false);
    }

    /**
     * Re-enables the same five inputs and clears ibanDisabled. switchToInternational always calls
     * it, so the digit-beneficiary rule only affects SEPA.
     */
    private void enableFields() {
        ibanDisabled = false;
        ((View) effectiveBeneficiaryComponent.getComponent()).setEnabled(true);
        ((View) ibanComponent.getComponent()).setEnabled(true);
        ((View) addressComponent.getComponent()).setEnabled(true);
        ((View) localityComponent.getComponent()).setEnabled(true);
        ((View) countryComponent.getComponent()).setEnabled(true);
    }

    /**
     * The fees spinner shows the string array bonifico_spese_e_commissioni, whose order must match
     * the 0 BEN, 1 OUR, 2 SHA mapping in buildIntSimulationRequest and restoreFromDettaglio.
     */
    private void initFeesSpinner(View view) {

        feesComponent = (LabelledComponent) view.findViewById(R.id.bonifico_internazionale_spese_e_commissioni_component);
        feesSpinner = (Spinner) feesComponent.getComponent();

        ArrayAdapter feesSpinnerAdapter = new ArrayAdapter(getActivity(), R.layout.item_bonifico_spinner_green, android.R.id.text1, getResources().getStringArray(R.array.bonifico_spese_e_commissioni));
        feesSpinnerAdapter.setDropDownViewResource(R.layout.dialog_spinner_item);

        feesSpinner.setAdapter(feesSpinnerAdapter);
        // Position 2, sent as SHA, is the default and the only choice isFeesValid accepts for a
        // checked IBAN with euro.
        feesSpinner.setSelection(2);

        internationalView = (View) findView(view, R.id.bonifico_internazionale_view);
        bicInput = (InputView) internationalView.findViewById(R.id.bonifico_internazionale_bicswift_inputview);
        bicInput.setValidator(bicValidator);
        bicSearchButton = internationalView.findViewById(R.id.bonifico_internazionale_bicswift_ricerca);
        feesTextView = (TextView) view.findViewById(R.id.bonifico_internazionale_spese_e_commissioni_text_view);
    }

    /**
     * Binds the amount field with a decimal keyboard and DecimalDigitsInputFilter, and installs
     * amountValidator.
     */
    public void initAmountField(View view) {
        amountComponent = (LabelledComponent) findView(view, R.id.bonifico_landing_importo_component);
        amountInput = (InputView) amountComponent.getComponent();
        amountInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountInput.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        amountInput.setSingleLine(true);
        // On leaving a non-empty field the value is rewritten with the short amount format. A
        // positive non-euro international amount is also sent to validateAmount without
        // submitting.
        amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (!amountInput.getText().toString().trim().isEmpty()) {
                        amountInput.setText(getShortAmountFormat().format(getAmount()));

                        if (operationType == 1 && getAmount().compareTo(BigDecimal.ZERO) > 0 && !Currency.class.cast(currencySpinner.getSelectedItem()).getCodice().equals("EUR")) {
                            ((BonificoActivity) getActivity()).getActionsListener().validateAmount(getContext(), Rapporto.class.cast(accountSpinner.getSelectedItem()).getId(), Currency.class.cast(currencySpinner.getSelectedItem()).getCodice(), getAmount(), false);
                        }
                    }
                }
            }
        });

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit invalidates the last conversion, so the next submit fetches a new one.
                exchangeRateLoaded = false;
            }
        });
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        amountComponent.setValidator(amountValidator);
    }

    /**
     * Binds the beneficiary address section and its open and close buttons, and sets the effective
     * beneficiary validator.
     */
    protected void initOtherInfoFields(View view) {
        otherInfoGroup = (ViewGroup) view.findViewById(R.id.bonifico_landing_altre_info);
        addInfoButton = (Button) view.findViewById(R.id.bonifico_landing_aggiungi_info_textview);
        final DeleteButton deleteButton = (DeleteButton) view.findViewById(R.id.altre_info_close_textview);
        // Any focus change on the delete button's label clicks it.
        deleteButton.findViewById(R.id.delete_button_swipeable_label).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                view.performClick();
            }
        });
        deleteButton.setLabel(getContext().getString(R.string.altre_informazioni));
        deleteButton.setContentDescription(getString(R.string.altre_informazioni_sezione_aperta));
        // Closing hides the section, so otherInfoValidable and both request builders ignore its
        // contents until it is opened again.
        deleteButton.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
            @Override
            public void onDeleteAction() {
                otherInfoGroup.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                addInfoButton.setVisibility(View.VISIBLE);
            }
        });
        // Opening shows the section and, after 250 ms, moves focus and an accessibility focus
        // event to the close button once it is visible.
        addInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otherInfoGroup.setVisibility(View.VISIBLE);
                deleteButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deleteButton.requestFocus();
                        deleteButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    }
                }, 250);
                deleteButton.setVisibility(View.VISIBLE);
                addInfoButton.setVisibility(View.GONE);
            }
        });


        // Gaining focus clicks the button, so keyboard or accessibility focus opens the section.
        addInfoButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    view.performClick();
                }
            }
        });

        addressComponent = (LabelledComponent) view.findViewById(R.id.bonifico_landing_indirizzo_component);
        localityComponent = (LabelledComponent) view.findViewById(R.id.bonifico_landing_localita_component);
        countryComponent = (LabelledComponent) view.findViewById(R.id.bonifico_landing_beneficiario_paese_component);

        addressInput = (EditText) ((LabelledComponent) view.findViewById(R.id.bonifico_landing_indirizzo_component)).getComponent();
        addressInput.setSingleLine(true);

        localityInput = (EditText) ((LabelledComponent) view.findViewById(R.id.bonifico_landing_localita_component)).getComponent();
        localityInput.setSingleLine(true);

        countrySpinner = (HeaderSpinner) ((LabelledComponent) view.findViewById(R.id.bonifico_landing_beneficiario_paese_component)).getComponent();

        effectiveBeneficiaryComponent = (LabelledComponent) findView(view, R.id.bonifico_landing_beneficiario_effettivo_component);
        effectiveBeneficiaryInput = (EditText) effectiveBeneficiaryComponent.getComponent();
        effectiveBeneficiaryInput.setSingleLine(true);

        effectiveBeneficiaryComponent.setValidator(effectiveBeneficiaryValidator);
    }

    /**
     * Fills the currency spinner and attaches its listener after layout, then restores a saved
     * currency.
     */
    void setupCurrencySpinner(final List<Currency> currencies) {


        currencyIndex = 0;

        ArrayList<Currency> currencyList = new ArrayList<>();
        // A hint entry is added at position 0, so the loaded currencies start at position 1.
        // isCurrencySelected treats the hint as no choice.
        currencyList.add(Currency.makeHint());
        currencyList.addAll(currencies);
        ListaCurrenciesSpinnerAdapter adapter = new ListaCurrenciesSpinnerAdapter(getActivity(), R.layout.item_bonifico_saldo_spinner, currencyList);
        adapter.setDropDownViewResource(R.layout.dialog_spinner_item);
        currencySpinner.setAdapter(adapter);
        currencySpinner.post(new Runnable() {
            @Override
            public void run() {
                BonificoLandingPageFragment parentFragment = (BonificoLandingPageFragment) getParentFragment();
                if (parentFragment != null) {
                    parentFragment.sendAccessibilityFocus();
                }
                currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                                              // Acts only when the position differs from the last
                                                              // one handled. It tells the listener the new
                                                              // currency for the selected account and clears the
                                                              // amount, because the amount was typed for another
                                                              // currency.
                                                              private void fillCurrency(int position) {
                                                                  if (position != currencyIndex) {
                                                                      String currency = Currency.class.cast(currencySpinner.getAdapter().getItem(position)).getCodice();
                                                                      ((BonificoActivity) getActivity()).getActionsListener().setCurrency(getContext(), Rapporto.class.cast(accountSpinner.getAdapter().getItem(accountSpinner.getSelectedItemPosition())).getId(), currency);

                                                                      currencyIndex = position;

                                                                      amountInput.setText("");
                                                                  }
                                                              }

                                                              @Override
                                                              public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                                  // Euro uses the Italian or generic IBAN rules and no
                                                                  // reason requirement. Any other currency accepts an
                                                                  // IBAN or account number and requires a reason.
                                                                  if (isEurSelected()) {
                                                                      if (ibanPayload != null && "IT".equals(ibanPayload.getCodicePaese())) {
                                                                          ibanComponent.setValidator(ibanItaValidator);
                                                                      } else {
                                                                          ibanComponent.setValidator(ibanValidator);
                                                                      }
                                                                      causaleComponent.setValidator(null);
                                                                  } else {
                                                                      causaleComponent.setValidator(causaleValidator);
                                                                      ibanComponent.setValidator(accountValidator);
                                                                  }

                                                                  // Chooses SEPA or international before fillCurrency,
                                                                  // so validators and visibility match the new
                                                                  // currency.
                                                                  applyTransferKind();

                                                                  fillCurrency(position);

                                                                  if (instantContainer != null && instantContainer.getVisibility() == View.VISIBLE) {
                                                                      // Because && binds before ||, the section is hidden
                                                                      // when the listener is not urgent, or when the form
                                                                      // is valid and the simulation is done; otherwise it
                                                                      // stays visible.
                                                                      instantContainer.setVisibility(!getActionsListener().isUrgent() || getActionsListener().isValidForm() && getActionsListener().isSimulationDone() ? View.GONE : View.VISIBLE);
                                                                  }
                                                              }

                                                              @Override
                                                              public void onNothingSelected(AdapterView<?> parent) {
                                                                  if (isEurSelected()) {
                                                                      if (ibanPayload != null && "IT".equals(ibanPayload.getCodicePaese())) {
                                                                          ibanComponent.setValidator(ibanItaValidator);
                                                                      } else {
                                                                          ibanComponent.setValidator(ibanValidator);
                                                                      }
                                                                      causaleComponent.setValidator(null);
                                                                  } else {
                                                                      causaleComponent.setValidator(causaleValidator);
                                                                      ibanComponent.setValidator(accountValidator);
                                                                  }

                                                                  if (isCurrencySelected() && !isEurSelected()) {
                                                                      switchToInternational();
                                                                  } else {
                                                                      switchToSepa();
                                                                  }
                                                              }
                                                          }
                );

                // Runs after the listener is attached, so a restored selection goes through
                // onItemSelected. restoreCurrencyFromDettaglio presets currencyIndex, which keeps
                // fillCurrency from clearing the amount.
                restoreCurrencyFromDettaglio(currencies);
            }
        });
    }

    /**
     * A checked IBAN with the fee lock forces position 2 and replaces the spinner with a fixed
     * text. Otherwise the spinner is shown.
     */
    private void updateFeesVisibility() {
        if (ibanPayload != null && ibanPayload.isbloccoCommissioni()) {
            feesSpinner.setSelection(2);
            feesSpinner.setVisibility(View.GONE);
            feesTextView.setVisibility(View.VISIBLE);
        } else {
            feesSpinner.setVisibility(View.VISIBLE);
            feesTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the beneficiary country spinner and connects the BIC search to the same country list.
     */
    protected void setupCountrySpinner(final ArrayList<Country> countryList) {
        countries = countryList;
        HeaderSpinnerAdapter paeseSpinnerAdapter = new HeaderSpinnerAdapter<Country>(getActivity(), android.R.id.text1, countryList, R.layout.item_generic_spinner_green_arrow);
        paeseSpinnerAdapter.setDropDownViewResource(R.layout.dialog_spinner_item);
        countrySpinner.setAdapter(paeseSpinnerAdapter);

        // A saved country is restored as soon as the list is in place.
        restoreCountryFromDettaglio(countries, countrySpinner);

        // The BIC search passes the countries and this fragment, which implements
        // RicercaSwiftBicDialogFragment.Callback, to the host callback.
        bicSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onCountriesLoaded(countryList, BonificoEsteroFragment.this);
            }
        });
    }

    /**
     * A checked IBAN in IBAN mode decides SEPA adherence; without a check result, or in account
     * mode, SEPA is assumed. For example, a checked non-SEPA IBAN with euro gives true, and IBAN
     * mode with no check and euro gives false.
     */
    final boolean isAccountOrNonSepa() {
        boolean sepa = accountMode == 0 && ibanPayload != null ? ibanPayload.isAderenteSepa() : true;
        return accountMode == 1 || !sepa || isCurrencySelected() && !isEurSelected();
    }

    /**
     * The transfer kind: international in account mode, to a non-SEPA IBAN or in another currency
     * than the euro (as CurrencySpinnerSetupRunnable applies it), SEPA otherwise.
     */
    private void applyTransferKind() {
        if (isAccountOrNonSepa()) {
            switchToInternational();
        } else {
            switchToSepa();
        }
    }

    /**
     * Sets the international validators and visibility: the effective beneficiary and optional
     * data are cleared or hidden, a reason becomes mandatory, and the IBAN field accepts an IBAN
     * or an account number. The currency simulation or the limits are then requested for the new
     * kind.
     */
    final void switchToInternational() {
        beneficiaryInput.setValidator(foreignBeneficiaryValidator);

        operationType = 1;
        internationalView.setVisibility(View.VISIBLE);

        effectiveBeneficiaryInput.setText("");
        effectiveBeneficiaryInput.setVisibility(View.GONE);

        if (optionalDataContainer != null) {
            optionalDataContainer.setVisibility(View.GONE);
        }

        ibanComponent.setValidator(null);

        ibanComponent.setValidator(accountValidator);
        causaleComponent.setValidator(causaleValidator);
        causaleComponent.setLabelText(R.string.label_causale_int);

        requestCurrencySimulation();

        enableFields();

    }

    /**
     * Sets the SEPA validators and visibility: the BIC and fees section stays only in account
     * mode, the effective beneficiary and optional data are shown, and the IBAN rules depend on
     * whether the checked country is IT. Countries are reloaded and the disabled state from the
     * beneficiary rule is applied again.
     */
    final void switchToSepa() {
        beneficiaryInput.setValidator(beneficiaryValidator);

        operationType = 0;
        ibanLabel.setText(getString(R.string.label_iban));
        if (internationalView != null) {
            internationalView.setVisibility(accountMode == 1 ? View.VISIBLE : View.GONE);

        }

        effectiveBeneficiaryInput.setText("");
        effectiveBeneficiaryInput.setVisibility(View.VISIBLE);

        if (optionalDataContainer != null) {
            optionalDataContainer.setVisibility(View.VISIBLE);
        }

        if (ibanPayload != null && "IT".equals(ibanPayload.getCodicePaese())) {
            ibanComponent.setValidator(ibanItaValidator);
        } else {
            ibanComponent.setValidator(ibanValidator);
        }
        causaleComponent.setValidator(null);
        causaleComponent.setLabelText(R.string.label_causale);
        ((BonificoActivity) getActivity()).getActionsListener().loadCountries(getActivity());

        if (ibanDisabled) {
            disableFields();
        } else {
            enableFields();
        }
    }

    /**
     * Binds the payer summary views and sets the balance, holders and remaining amounts to "-"
     * until their data is loaded.
     */
    private void initAccountFields(View view) {
        fromText = (TextView) findView(view, R.id.bonifico_landing_from_textview);
        fromLabel = (TextView) findView(view, R.id.bonifico_landing_from_textview_label);
        monthlyResidueText = (TextView) findView(view, R.id.bonifico_landing_residuo_mensile_textview);
        monthlyResidueLabel = (TextView) findView(view, R.id.bonifico_landing_residuo_mensile_textview_label);
        dailyResidueText = (TextView) findView(view, R.id.bonifico_landing_residuo_giornaliero_textview);
        dailyResidueLabel = (TextView) findView(view, R.id.bonifico_landing_residuo_giornaliero_textview_label);
        balanceLabel = (TextView) findView(view, R.id.bonifico_landing_saldo_disponibile_textview_label);
        balanceText = (TextView) findView(view, R.id.bonifico_landing_saldo_disponibile_textview);
        balanceText.setText("-");
        fromText.setText("-");
        monthlyResidueText.setText("-");
        dailyResidueText.setText("-");
        contoSpinnerLabel = (TextView) findView(view, R.id.bonifico_landing_conto_spinner_label);
        accountSpinner = (HeaderSpinner) findView(view, R.id.bonifico_landing_conto_spinner);
    }

    /**
     * Binds the optional data section, its open and close buttons, the payment type spinner and
     * the payer and transfer identifier fields.
     */
    protected void initOptionalDataFields(View view) {
        final DeleteButton deleteButton = (DeleteButton) findView(view, R.id.bonifico_dati_facoltativi_collapse_textview);
        expandOptionalText = (TextView) findView(view, R.id.bonifico_dati_facoltativi_expand_textview);
        optionalDataView = (View) findView(view, R.id.bonifico_landing_dati_facoltativi);
        // Opening shows the section, hides the open text and, after 250 ms, moves focus and an
        // accessibility event to the close button.
        expandOptionalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (optionalDataView != null) {
                    optionalDataView.setVisibility(View.VISIBLE);
                }

                deleteButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deleteButton.requestFocus();
                        deleteButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    }
                }, 250);

                expandOptionalText.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);

            }
        });
        // The close button starts hidden, and its description adds the remove hint to its label.
        deleteButton.setVisibility(View.GONE);
        deleteButton.setLabel(getContext().getString(R.string.dati_facoltativi));
        deleteButton.setContentDescription(deleteButton.getLabel() + " " + getString(R.string.remove_item_content_description_hint));
        deleteButton.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
            @Override
            public void onDeleteAction() {
                if (optionalDataView != null) {
                    optionalDataView.setVisibility(View.GONE);
                }
                deleteButton.setVisibility(View.GONE);
                expandOptionalText.setVisibility(View.VISIBLE);
            }
        });

        paymentTypeSpinner = (HeaderSpinner) ((LabelledComponent) findView(view, R.id.bonifico_landing_tipologia_pagamento_component)).getComponent();

        HeaderSpinnerAdapter tipologiaSpinnerAdapter = new HeaderSpinnerAdapter(getActivity(), android.R.id.text1, getResources().getStringArray(R.array.tipologia_pagamento));
        tipologiaSpinnerAdapter.setDropDownViewResource(R.layout.dialog_spinner_item);
        paymentTypeSpinner.setAdapter(tipologiaSpinnerAdapter);

        payerComponent = (LabelledComponent) findView(view, R.id.bonifico_landing_ordinante_effettivo_component);
        payerText = (TextView) payerComponent.getComponent();
        paymentIdText = (TextView) ((LabelledComponent) view.findViewById(R.id.bonifico_landing_identificativo_bonifico_component)).getComponent();
    }

    /**
     * Starts with today's date. The field is not focusable, so a tap opens the calendar picker
     * instead of text editing.
     */
    private void initDateField(View view) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        dateComponent = (LabelledComponent) view.findViewById(R.id.bonifico_landing_data_component);
        dateText = (TextView) dateComponent.getComponent();
        dateText.setTypeface(dateText.getTypeface(), Typeface.BOLD);
        dateText.setText(getDateFormat().format(cal.getTime()));
        dateText.setFocusable(false);

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only after onPaymentCalendarLoaded has set startDate, and it
                // preselects the shown date.
                if (startDate != null) {
                    try {

                        // For a checked IBAN outside the group or the user's ABI, the picker gets
                        // a copy of the excluded days; otherwise it gets the shared list.
                        if (ibanPayload != null && (!ibanPayload.isAppartenenteGruppo() || !isSameAbiGroup())) {
                            ArrayList<GiornoDaEscludere> tmpList = new ArrayList<GiornoDaEscludere>();
                            Calendar cal = Calendar.getInstance();
                            cal.clear(Calendar.HOUR);
                            cal.clear(Calendar.MINUTE);
                            cal.clear(Calendar.SECOND);

                            long today = cal.getTimeInMillis();
                            for (GiornoDaEscludere giorno : excludedDays) {
                                tmpList.add(giorno);
                                if (giorno.getDataInizio() == today) {
                                }
                            }
                            CalendarPickerDialogFragment.newInstance(startDate, tmpList, null, false, getDateFormat().parse(dateText.getText().toString()), 0, BonificoEsteroFragment.this).show(getChildFragmentManager(), CalendarPickerDialogFragment.TAG);
                        } else {
                            CalendarPickerDialogFragment.newInstance(startDate, excludedDays, null, false, getDateFormat().parse(dateText.getText().toString()), 0, BonificoEsteroFragment.this).show(getChildFragmentManager(), CalendarPickerDialogFragment.TAG);
                        }
                    } catch (ParseException e) {
                        // If the shown date does not parse, the picker opens without a preselected
                        // date.
                        CalendarPickerDialogFragment.newInstance(startDate, excludedDays, null, false, null, 0, BonificoEsteroFragment.this).show(getChildFragmentManager(), CalendarPickerDialogFragment.TAG);
                    }
                }
            }
        });
    }

    /**
     * Stores the check result and marks the IBAN verified, then applies its country to the
     * transfer kind, the validity of the IBAN field, the BIC, the date and the fees display.
     */
    @Override
    public void onIbanChecked(final ResponseCheckIbanPayload payload) {
        ibanPayload = payload;

        ibanVerified = true;

        getErrorView().clearErrors();

        // The checked IBAN's country decides the kind of a transfer whose currency is chosen, as
        // a new currency does: a euro transfer to a non-SEPA country goes as an international one.
        if (isCurrencySelected() && isAccountOrNonSepa() != (operationType == 1)) {
            applyTransferKind();
        }

        // Only IBAN mode uses the country. An Italian IBAN with euro chosen is marked invalid with
        // the national-IBAN error; with no currency chosen nothing is marked. Any other IBAN is
        // marked valid and supplies the BIC and the date adjustment.
        if (accountMode == 0) {
            if (isItalian(payload.getCodicePaese()) && (!isCurrencySelected() || isEurSelected())) {
                if (isCurrencySelected() && isEurSelected()) {
                    ibanComponent.setValid(false);
                    getErrorView().showError(getString(R.string.bonifico_error_iban_nazionale));
                }
            } else {
                ibanComponent.setValid(true);
                fillBicFromIban(payload);
                adjustStartDate(payload);
            }
        }

        // Runs in both modes, so a fee lock on the checked IBAN always hides the fees spinner.
        updateFeesVisibility();
    }

    /**
     * The next IBAN change seen by resetFields or showProgress is consumed silently, and the IBAN
     * counts as unchecked.
     */
    @Override
    public void resetScreen() {
        ignoreIbanChange = true;
        ibanVerified = false;
    }

    /**
     * Compares the five characters at indexes 5 to 9 of the typed IBAN with the user's ABI. For
     * example, "IT00A12345..." yields "12345". Text of 10 characters or less never matches.
     */
    private boolean isSameAbiGroup() {
        boolean result = false;
        String ibanValue = ibanInput.getText().toString();

        if (!ibanValue.trim().isEmpty() && ibanValue.length() > 10) {
            String abiGroup = ibanValue.substring(5, 10);
            if (userAbi != null && abiGroup.equals(userAbi)) {
                result = true;
            }
        }

        return result;
    }

    // Moves the date forward one available day when it is still the first possible date
    private void adjustStartDate(ResponseCheckIbanPayload payload) {
        // No change for an IBAN in the same group and ABI, or while instant payment is pending.
        if (payload.isAppartenenteGruppo() && isSameAbiGroup() || getActionsListener().hasPendingOperation()) {
            return;
        }

        try {
            Date date = getDateFormat().parse(dateText.getText().toString());
            // Applies only when the shown date is exactly the calendar's first day, compared in
            // milliseconds. Needs startDate and excludedDays from onPaymentCalendarLoaded.
            if (date.getTime() == startDate.getDataInizio()) {
                long value = date.getTime();
                dateText.setText(getDateFormat().format(new Date(nextAvailableDay(value))));
            }
        } catch (ParseException e) {
        }
    }

    // First following day that is not inside an excluded range
    private long nextAvailableDay(long value) {
        // Adds one day in milliseconds. The day is accepted if it falls after the calendar start
        // and before the first excluded range, or strictly between the end of one range and the
        // start of the next.
        long nextDay = value + (24 * 60 * 60 * 1000);
        if (nextDay > startDate.getDataInizio() && nextDay < excludedDays.get(0).getDataInizio()) {
            return nextDay;
        } else {
            // Assumes excludedDays is ordered by start date. For example, with ranges [Tue] and
            // [Thu], starting on Monday: Tuesday is not before the first range and lies in no gap,
            // so the search moves on and returns Wednesday.
            for (int i = 0; i < excludedDays.size() - 1; i++) {
                if (nextDay > excludedDays.get(i).getEnd() && nextDay < excludedDays.get(i + 1).getDataInizio()) {
                    return nextDay;
                }
            }
            if (nextDay > excludedDays.get(excludedDays.size() - 1).getEnd() && nextDay < startDate.getEnd()) {
                return nextDay;
            } else {
                // No gap found: try again one day later. Each call advances one day until a gap is
                // reached.
                return nextAvailableDay(nextDay);
            }
        }
    }


    private void fillBicFromIban(ResponseCheckIbanPayload payload) {
        bicInput.setText(payload.getCodiceBic());
    }

    /**
     * Handles the address-book result for request code 1111, which refreshData also replays with
     * its own data.
     */
    @DebugLog
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1111 && data != null) {
            Contatto contatto = data.getExtras().getParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD");
            // The chosen IBAN's position in the contact defaults to 0. BIC and reason are read
            // from that entry when the contact has at least one IBAN.
            int itemIndex = data.getExtras().getInt("ADDRESSBOOK_PICK_ITEM_INDEX", 0);
            ((BonificoActivity) getActivity()).setContatto(contatto);
            contactId = contatto.getIdContatto();
            String name = contatto.getNome();
            String surname = contatto.getCognome();
            if (name != null) {
                beneficiaryInput.setText(name + (surname != null ? (" " + surname) : ""));
                beneficiaryInput.setSelection(beneficiaryInput.getText().length());
            }
            if (contatto.getIban().size() > 0 && contatto.getIban().get(0) != null) {
                String bic = contatto.getIban().get(itemIndex).getCodiceBic();
                String causale = contatto.getIban().get(itemIndex).getCausale();
                bicInput.setText(bic);
                causaleInput.setText(causale);
            }
            String iban = data.getExtras().getString("ADDRESSBOOK_PICK_VALUE_FIELD");
            if (iban != null) {
                ibanInput.setText(iban);
                ibanInput.setSelection(iban.length());
            }
            // In IBAN mode the uppercase IBAN is reported to the callback, as when the field loses
            // focus.
            if (accountMode == 0) {
                callback.onRapportoChanged(ibanInput.getText().toString().toUpperCase());
            }
        }
    }

    @Override
    public void onCountriesLoaded(ArrayList<Country> result) {
        setupCountrySpinner(result);
    }

    /**
     * Builds the picker ranges from the payment calendar, moves a shown date earlier than the
     * first day to that day, and applies instant mode when it is pending. Only then is the saved
     * date restored.
     */
    @Override
    public void onPaymentCalendarLoaded(ResponseGetPaymentCalendar result) {

        if (result != null) {
            ResponseGetPaymentCalendarPayload payload = result.getPayload();

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(payload.getDataInizio());

            // The selectable range starts at the payload's first day and is built by
            // CalendarUtils.buildExcludedDayRange.
            startDate = CalendarUtils.buildExcludedDayRange(c, 0, false, 12, true);
            excludedDays = new ArrayList<GiornoDaEscludere>();
            excludedDays.addAll(payload.getListaGiorniEscludere());
            // The days after the calendar's end date up to the range end are excluded too, so
            // excludedDays is never empty after this.
            excludedDays.add(new GiornoDaEscludere(payload.getPrimoGiornoDopoDataFine(), startDate.getEnd()));

            Date selectedDate = null;
            try {
                selectedDate = getDateFormat().parse(dateText.getText().toString());
                // For example, a shown date of Monday with a first day of Wednesday becomes
                // Wednesday and is remembered as chosenDate. Later dates stay as they are.
                if (payload.getDataInizio() > selectedDate.getTime()) {
                    dateText.setText(getDateFormat().format(new Date(payload.getDataInizio())));
                    chosenDate = new Date(payload.getDataInizio());
                }
            } catch (ParseException e) {
            }

            // Instant payment overrides the date with today and locks the field.
            if (actionsListener.hasPendingOperation()) {
                setInstantMode(true);
            }
            restoreDateFromDettaglio();
        }
    }

    /**
     * Replays the activity's current contact through onActivityResult with its first IBAN, so the
     * form is filled by the same code as an address-book pick.
     */
    @Override
    public void refreshData() {
        Contatto contatto = ((BonificoActivity) (getActivity())).getContatto();

        if (contatto != null) {
            Intent data = new Intent();
            Bundle extras = new Bundle();
            extras.putParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD", contatto);
            if (contatto.getIban() != null && contatto.getIban().size() > 0) {
                extras.putString("ADDRESSBOOK_PICK_VALUE_FIELD", contatto.getIban().get(0).getIban());
            }
            data.putExtras(extras);
            onActivityResult(1111, Activity.RESULT_OK, data);
        }
    }

    /**
     * Stores the converted amount used by getAmountToValidate and marks the conversion as current
     * until the next amount edit.
     */
    @Override
    public void onCurrencyExchanged(ResponseCurrencyExchange result) {

        internationalAmount = new BigDecimal(result.getPayload().getQuotazione().getImportoControvalore());
        exchangeRateLoaded = true;
    }

    /**
     * An IBAN change not caused by this fragment unchecks instant payment and disables save,
     * unless an instant operation is pending. A change expected from submitOperation or
     * resetScreen only clears ignoreIbanChange.
     */
    @Override
    public void resetFields() {
        if (!lastIban.equals(ibanInput.getText().toString())) {
            lastIban = ibanInput.getText().toString();
            if (ignoreIbanChange) {
                ignoreIbanChange = false;
            } else if (!getActionsListener().hasPendingOperation()) {
                instantSwitch.setChecked(false);
                getActionsListener().setSaveEnabled(false);
            }
        }
        // Once a simulation is done and the user may pay instantly, the instant section is shown
        // and its switch is enabled again.
        if (instantContainer != null && instantEnabled) {
            if (getActionsListener().isSimulationDone()) {
                instantContainer.setVisibility(View.VISIBLE);
                if (!instantSwitch.isEnabled()) {
                    instantSwitch.setEnabled(true);
                }
            }
        }

    }

    /**
     * Records IBAN changes like resetFields. While the instant section is visible, an unexpected
     * change shows a non-cancelable dialog that turns instant payment off.
     */
    @Override
    public void showProgress() {
        boolean ibanChanged = false;
        if (!lastIban.equals(ibanInput.getText().toString())) {
            lastIban = ibanInput.getText().toString();
            ibanChanged = true;
        }
        if (instantContainer.getVisibility() == View.VISIBLE) {
            if (ibanChanged) {

                if (ignoreIbanChange) {
                    ignoreIbanChange = false;
                } else {
                    GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.punto_esclamativo,
                            getString(R.string.bonifico_istantaneo_disabled_dialog_title),
                            getString(R.string.bonifico_istantaneo_disabled_dialog_message),
                            getString(R.string.chiudi_finale));
                    dialog.setCancelable(false);
                    // After the dialog closes, focus returns to the IBAN and save is disabled. A
                    // pending instant operation only unchecks the switch; otherwise the whole
                    // instant section is disabled and hidden.
                    dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View item) {
                            ibanInput.requestFocus();
                            if (getActionsListener().hasPendingOperation()) {
                                getActionsListener().setSaveEnabled(false);
                                uncheckInstantSwitch();
                            } else {
                                getActionsListener().setSaveEnabled(false);
                                disableInstantPayment();
                            }
                        }
                    });
                    dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
                }
            }
        }
    }

    /**
     * Warns that the amount exceeds the instant maximum in the IBAN check result, so ibanPayload
     * must be set. Cancel unchecks the switch and focuses the amount; continue disables save and
     * submits again.
     */
    @Override
    public void showResult() {
        DialogUtils.showTwoButtonDialog(getActivity().getSupportFragmentManager(),
                getString(R.string.bonifico_istantaneo_disabled_dialog_title),
                getString(R.string.bonifico_istantaneo_max_amount_exceeded_message_this_iban, ibanPayload.getImportoMassimoInstantPayment()),
                getString(R.string.cancel),
                getString(R.string.continua_lowercase),
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View item) {
                        instantSwitch.setChecked(false);
                        amountInput.requestFocus();
                    }
                },
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View item) {
                        BonificoContracts.ActionsListener actionsListener = ((BonificoActivity) getActivity()).getActionsListener();
                        actionsListener.setSaveEnabled(false);
                        submitOperation(actionsListener);
                    }
                }
        );
    }

    /**
     * Unchecks and disables the switch only when it was checked, then always hides the instant
     * section.
     */
    protected void disableInstantPayment() {
        if (instantSwitch.isChecked()) {
            instantSwitch.setChecked(false);
            instantSwitch.setEnabled(false);
        }
        instantContainer.setVisibility(View.GONE);
    }

    /**
     * Unchecks without disabling or hiding, so instant payment can still be chosen again.
     */
    private void uncheckInstantSwitch() {
        if (instantContainer != null) {
            if (instantSwitch.isChecked()) {
                instantSwitch.setChecked(false);
            }
        }
    }

    /**
     * A comma becomes a dot before parsing. For example, "12,50" gives 12.50 and empty text gives
     * zero.
     */
    private BigDecimal getAmount() {
        return amountInput.getText().toString().isEmpty() ? BigDecimal.ZERO : new BigDecimal(amountInput.getText().toString().replaceAll(",", "."));
    }

    /**
     * Called at the start of every submit to set the rules for the current mode.
     */
    protected void updateValidators() {
        // Disabled fields are not validated at all.
        if (ibanDisabled) { // campi disabilitati
            effectiveBeneficiaryComponent.setValidator(null);
            ibanComponent.setValidator(null);
            addressComponent.setValidator(null);
            localityComponent.setValidator(null);
            countryComponent.setValidator(null);
        } else {
            // Registers the other-information and payer checks with the error view on every call.
            applyOtherInfoValidation();
            applyPayerValidation();
            effectiveBeneficiaryComponent.setValidator(effectiveBeneficiaryValidator);
            bicInput.setValidator(bicValidator);

            // A fresh fees chain is built each time so that it applies isFeesValid to the current
            // state.
            Validators.AndChainValidator feesValidator = new Validators.AndChainValidator();
            feesValidator.add(new AbstractBaseValidator() {

                @Override
                public boolean validate(Object... values) {
                    return isFeesValid();
                }

                @Override
                public String getMessage(Resources resources) {
                    return getString(R.string.bonifico_estero_spese_e_commissioni_errate);
                }
            });
            feesComponent.setValidator(feesValidator);

            // International transfers require a reason; the IBAN field takes an IBAN or account
            // number in IBAN mode and has no rule in account mode.
            if (isAccountOrNonSepa()) {
                causaleComponent.setValidator(causaleValidator);
                if (accountMode == 1) {
                    ibanComponent.setValidator(null);
                } else {
                    ibanComponent.setValidator(accountValidator);
                }
            } else {
                causaleComponent.setValidator(null);
                boolean nationalIbanError = false;
                // SEPA with an Italian IBAN and euro chosen uses the always-failing national
                // validator in IBAN mode.
                if (ibanPayload != null && isItalian(ibanPayload.getCodicePaese()) && isCurrencySelected() && isEurSelected()) {
                    nationalIbanError = true;
                }
                ibanComponent.setValidator(accountMode == 1 ? null : nationalIbanError ? ibanNazionaleErrorValidator : ibanValidator);
            }
        }
    }

    /**
     * Only a checked IBAN in IBAN mode with euro chosen restricts fees, and then only position 2
     * passes. In every other case any choice is valid.
     */
    private boolean isFeesValid() {
        return !(accountMode == 0 && ibanPayload != null && isCurrencySelected() && isEurSelected()) || feesSpinner.getSelectedItemPosition() == 2;
    }

    private void applyOtherInfoValidation() {
        getErrorView().addValidable(otherInfoValidable);
    }

    private void applyPayerValidation() {
        getErrorView().addValidable(payerValidable);
    }

    /**
     * Builds all validator chains once per creation. The field validators then switch between
     * these chains.
     */
    private void setupValidators() {
        // International and SEPA beneficiaries share the not-empty and 3 to 45 length rules and
        // differ only in their regex and message.
        foreignBeneficiaryValidator.add(new NoEmptyFieldValidator());
        foreignBeneficiaryValidator.add(new RangeValidator(getString(R.string.validator_bonifico_beneficiario_length_message), 3, 45));
        foreignBeneficiaryValidator.add(new RegexValidator(getString(R.string.validator_alphanumeric_plus_regex), getString(R.string.validator_bonifico_beneficiario_sintassi_message)));

        beneficiaryValidator.add(new NoEmptyFieldValidator());
        beneficiaryValidator.add(new RangeValidator(getString(R.string.validator_bonifico_beneficiario_length_message), 3, 45));
        beneficiaryValidator.add(new RegexValidator(getString(R.string.validator_alphanumeric_plus_sepa_regex), getString(R.string.validator_bonifico_beneficiario_sepa_sintassi_message)));

        // Italian IBANs use bounds 27 and 28 and their own regex; other IBANs use bounds 10 and
        // 35.
        ibanItaValidator.add(new NoEmptyFieldValidator());
        ibanItaValidator.add(new RangeValidator(getString(R.string.validator_bonifico_iban_ita_message), 27, 28));
        ibanItaValidator.add(new RegexValidator(getString(R.string.validator_iban_ita_regex), getString(R.string.validator_bonifico_iban_ita_message)));

        ibanValidator.add(new NoEmptyFieldValidator());
        ibanValidator.add(new RangeValidator(getString(R.string.validator_bonifico_iban_generic_message), 10, 35));
        ibanValidator.add(new RegexValidator(getString(R.string.validator_iban_regex), getString(R.string.validator_bonifico_iban_generic_message)));

        // Account-number input: not empty, at most 35 characters, and matching either the IBAN
        // regex or digits only.
        accountValidator.add(new NoEmptyFieldValidator());
        accountValidator.add(new RangeValidator(getString(R.string.validator_bonifico_iban_generic_message), 0, 35));


        Validators.OrChainValidator validator = new Validators.OrChainValidator();
        validator.add(new RegexValidator(getString(R.string.validator_iban_regex), getString(R.string.validator_bonifico_iban_generic_message)));
        validator.add(new RegexValidator(getString(R.string.validator_only_number_regex), getString(R.string.validator_bonifico_account_generic_message)));

        accountValidator.add(validator);

        bicValidator.add(new NoEmptyFieldValidator());
        bicValidator.add(new RangeValidator(getString(R.string.validator_bonifico_bic_swift_length_message), 8, 12));
        bicValidator.add(new RegexValidator(getString(R.string.validator_alphanumeric_plus_regex), getString(R.string.validator_bonifico_bic_swift_sintassi_message)));

        // Either the field is empty, or it passes the 0 to 45 length rule and the alphanumeric
        // regex.
        effectiveBeneficiaryValidator.add(effectiveBeneficiaryEmptyValidator);
        Validators.AndChainValidator andChainValidator = new Validators.AndChainValidator();
        andChainValidator.add(new RangeValidator(getString(R.string.validator_bonifico_beneficiario_effettivo_length_message), 0, 45));
        andChainValidator.add(new RegexValidator(getString(R.string.validator_alphanumeric_zero_or_more_regex), getString(R.string.validator_bonifico_beneficiario_sintassi_message)));
        effectiveBeneficiaryValidator.add(andChainValidator);

        // Amount rules in order: not empty, then balance, daily and monthly limit, and daily and
        // monthly remaining amount. All except the first use getAmountToValidate.
        amountValidator.add(new AmountNotEmptyValidator());
        amountValidator.add(balanceValidator);
        amountValidator.add(dailyLimitValidator);
        amountValidator.add(monthlyLimitValidator);
        amountValidator.add(dailyResidueValidator);
        amountValidator.add(monthlyResidueValidator);

        causaleValidator.add(new NoEmptyFieldValidator());
    }

    /**
     * Non-euro international transfers are validated on the converted amount, or zero before any
     * conversion. All others use the typed amount.
     */
    private BigDecimal getAmountToValidate() {
        return operationType == 1 && !Currency.class.cast(currencySpinner.getSelectedItem()).getCodice().equals("EUR") ? internationalAmount == null ? BigDecimal.ZERO : internationalAmount : getAmount();
    }

    /**
     * Selects the saved beneficiary country, if any, and counts this restore step.
     */
    private void restoreCountryFromDettaglio(ArrayList<Country> countries, HeaderSpinner spinner) {
        ListaToDo.SimpleListaToDo listaToDo = getListaToDo();
        if (listaToDo != null && !StringUtils.isBlank(listaToDo.dettaglio)) {
            SaveOperationDettaglioBean dettaglioBean = SaveOperationDettaglioBuilder.parseDettaglio(
                    BonificoDettaglioBean.class, listaToDo.dettaglio);

            if (!dettaglioBean.isEmpty()) {
                BonificoDettaglioBean bonificoDettaglioBean = (BonificoDettaglioBean) dettaglioBean;
                if (bonificoDettaglioBean.getBeneficiary() != null) {
                    Paese paese = bonificoDettaglioBean.getBeneficiary().getPaese();

                    if (paese != null && !StringUtils.isBlank(paese.getCodice())) {
                        Country country = RicordamiDiUtils.findCountry(paese, countries);
                        int index = countries.indexOf(country);

                        if (index != -1) {
                            // The spinner position is the list index plus one. For example, the
                            // first country is selected as position 1.
                            spinner.setSelection(1 + index);
                        }
                    }
                }
                // The step counts as done even when no country could be matched.
                int counterValue = restoreCounter.decrementAndGet();
                LogUtils.logInfo("RicordamiDiRecupero", "atomic integer value : " + counterValue);
                if (counterValue <= 0) {
                    onRestoreComplete(listaToDo);
                }
            }
        }
    }

    /**
     * The search list gets the same hint entry as the spinner, so indexes match spinner positions.
     */
    private void restoreCurrencyFromDettaglio(List<Currency> currencyList) {
        ArrayList<Currency> currencies = new ArrayList<>();
        currencies.add(Currency.makeHint());
        currencies.addAll(currencyList);
        ListaToDo.SimpleListaToDo listaToDo = getListaToDo();
        if (listaToDo != null && !StringUtils.isBlank(listaToDo.dettaglio)) {
            SaveOperationDettaglioBean dettaglioBean = SaveOperationDettaglioBuilder.parseDettaglio(
                    BonificoDettaglioBean.class, listaToDo.dettaglio);

            if (!dettaglioBean.isEmpty()) {
                BonificoDettaglioBean bonificoDettaglioBean = (BonificoDettaglioBean) dettaglioBean;
                if (bonificoDettaglioBean.getTransactionData() != null) {
                    Divisa divisa = bonificoDettaglioBean.getTransactionData().getDivisa();

                    if (divisa != null && !StringUtils.isBlank(divisa.getCodice())) {
                        Currency currency = RicordamiDiUtils.toCurrency(divisa);
                        int index = currencies.indexOf(currency);

                        // currencyIndex is set before selecting, so fillCurrency sees no change
                        // and neither calls setCurrency nor clears the restored amount.
                        if (index != -1) {
                            currencyIndex = index;
                            currencySpinner.setSelection(index);
                        }
                    }
                }
                int counterValue = restoreCounter.decrementAndGet();
                LogUtils.logInfo("RicordamiDiRecupero", "atomic integer value : " + counterValue);
                if (counterValue <= 0) {
                    onRestoreComplete(listaToDo);
                }
            }
        }
    }

    /**
     * Restores the transfer kind, instant state, text fields, beneficiary account and fees from
     * the saved dettaglio, then counts the step. Without a to-do it only applies SEPA when the
     * form is not international.
     */
    private void restoreFromDettaglio() {
        ListaToDo.SimpleListaToDo listaToDo = getListaToDo();
        if (listaToDo != null && !StringUtils.isBlank(listaToDo.dettaglio)) {
            SaveOperationDettaglioBean dettaglioBean = SaveOperationDettaglioBuilder.parseDettaglio(
                    BonificoDettaglioBean.class, listaToDo.dettaglio);

            if (!dettaglioBean.isEmpty()) {
                BonificoDettaglioBean bonificoDettaglioBean = (BonificoDettaglioBean) dettaglioBean;

                // The saved kind is applied first, because switchToInternational and switchToSepa
                // clear the effective beneficiary and change validators.
                if ("estero".equals(bonificoDettaglioBean.getTipoBonifico())) {
                    switchToInternational();
                } else {
                    switchToSepa();
                }

                // The saved operation type must not be null.
                if (bonificoDettaglioBean.getOperationType().equalsIgnoreCase("Istantaneo")) {
                    instantContainer.setVisibility(View.VISIBLE);
                    instantSwitch.setChecked(true);
                    setInstantMode(true);
                }

                if (bonificoDettaglioBean.getTransactionData() != null) {

                    BigDecimal importo = bonificoDettaglioBean.getTransactionData().getImporto();
                    effectiveBeneficiaryInput.setText(bonificoDettaglioBean.getTransactionData().getBeneficiarioEffettivo());
                    causaleInput.setText(bonificoDettaglioBean.getTransactionData().getCausaleBonifico());
                    payerText.setText(bonificoDettaglioBean.getTransactionData().getOrdinanteEffettivo());
                    paymentIdText.setText(bonificoDettaglioBean.getTransactionData().getIdentificativoBonifico());

                    if (bonificoDettaglioBean.getPayer() != null) {
                        accountSpinner.getAdapter();
                    }

                    if (importo != null) {
                        amountInput.setText(importo.toPlainString());
                    }
                }

                // The input mode is chosen before the IBAN is set, because setAccountMode and
                // setIbanMode both clear the field.
                if (bonificoDettaglioBean.getBeneficiary() != null) {
                    if (bonificoDettaglioBean.getBeneficiary().getConto() != null) {

                        if ("CONTO".equalsIgnoreCase(bonificoDettaglioBean.getBeneficiary().getConto().getFlagIban())) {
                            setAccountMode();
                        } else {
                            setIbanMode();
                        }

                        String codIban = bonificoDettaglioBean.getBeneficiary().getConto().getCodIban();

                        if (!StringUtils.isBlank(codIban)) {
                            // lastIban is set before the text, so the restored IBAN is not treated
                            // as a user change. The IBAN is then reported to the callback.
                            lastIban = codIban;
                            ibanInput.setText(codIban);
                            callback.onRapportoChanged(ibanInput.getText().toString().toUpperCase());
                        }
                        bicInput.setText(bonificoDettaglioBean.getBeneficiary().getConto().getCodBic());
                    }

                    String indirizzo = bonificoDettaglioBean.getBeneficiary().getIndirizzo();
                    String localita = bonificoDettaglioBean.getBeneficiary().getLocalita();
                    String nominativo = bonificoDettaglioBean.getBeneficiary().getNominativo();
                    // Address, locality and beneficiary name are written together when any one of
                    // them is present.
                    if (!StringUtils.isBlank(indirizzo) || !StringUtils.isBlank(localita) || !StringUtils.isBlank(nominativo)) {
                        addressInput.setText(indirizzo);
                        localityInput.setText(localita);
                        beneficiaryInput.setText(nominativo);
                    }
                }

                // Fee codes map back to spinner positions with the same order the builders use.
                if (SpeseECommissioni.isSafeAccess(bonificoDettaglioBean)) {
                    String codice = bonificoDettaglioBean.getTransactionData().getSpeseCommissioni().getCodTipoSpese();
                    if ("BEN".equalsIgnoreCase(codice)) {
                        feesSpinner.setSelection(0);
                    }
                    if ("OUR".equalsIgnoreCase(codice)) {
                        feesSpinner.setSelection(1);
                    }
                    if ("SHA".equalsIgnoreCase(codice)) {
                        feesSpinner.setSelection(2);
                    }
                }

                int counterValue = restoreCounter.decrementAndGet();
                LogUtils.logInfo("RicordamiDiRecupero", "atomic integer value : " + counterValue);
                if (counterValue <= 0) {
                    onRestoreComplete(listaToDo);
                }
            }
        } else {
            if (!isAccountOrNonSepa()) {
                switchToSepa();
            }
        }
    }

    /**
     * Restores the date only after the calendar has loaded. It counts its step whenever a to-do
     * with a dettaglio exists, even if the parsed bean is empty.
     */
    private void restoreDateFromDettaglio() {
        ListaToDo.SimpleListaToDo listaToDo = getListaToDo();
        if (listaToDo != null && !StringUtils.isBlank(listaToDo.dettaglio)) {
            SaveOperationDettaglioBean dettaglioBean = SaveOperationDettaglioBuilder.parseDettaglio(
                    BonificoDettaglioBean.class, listaToDo.dettaglio);

            if (!dettaglioBean.isEmpty()) {
                BonificoDettaglioBean bonificoDettaglioBean = (BonificoDettaglioBean) dettaglioBean;
                // A saved instant transfer always gets today's date.
                if (bonificoDettaglioBean.getOperationType().equalsIgnoreCase("Istantaneo")) {
                    LocalDate today = DateTime.now().withTimeAtStartOfDay().toLocalDate();
                    dateText.setText(getDateFormat().format(today.toDateTimeAtCurrentTime().getMillis()));
                    return;
                }
                // A saved date in the past becomes today. Today stays today until 17:29 and from
                // 17:30 becomes the next available day; for example, at 17:29 today is kept. A
                // future date is kept.
                if (bonificoDettaglioBean.getTransactionData() != null && bonificoDettaglioBean.getTransactionData().getDataPagamento() > 0) {
                    LocalDate currentDate = DateTime.now().withTimeAtStartOfDay().toLocalDate();
                    LocalDate nextAvailableDate = new LocalDate(nextAvailableDay(currentDate.toDateTimeAtCurrentTime().getMillis()));
                    LocalDate localDate = new DateTime(bonificoDettaglioBean.getTransactionData().getDataPagamento()).withTimeAtStartOfDay().toLocalDate();
                    if (localDate.isBefore(currentDate)) {
                        dateText.setText(getDateFormat().format(currentDate.toDateTimeAtCurrentTime().getMillis()));
                    } else if (localDate.isEqual(currentDate)) {
                        int currentHour = currentDate.toDateTimeAtCurrentTime().hourOfDay().get();
                        int currentMinutes = currentDate.toDateTimeAtCurrentTime().minuteOfHour().get();
                        if (currentHour > 17 || (currentHour == 17 && currentMinutes > 29)) {
                            dateText.setText(getDateFormat().format(nextAvailableDate.toDateTimeAtCurrentTime().getMillis()));
                        } else {
                            dateText.setText(getDateFormat().format(currentDate.toDateTimeAtCurrentTime().getMillis()));
                        }
                    } else {
                        dateText.setText(getDateFormat().format(localDate.toDateTimeAtCurrentTime().getMillis()));
                    }
                }
            }
            // The counter reaches zero only after all five steps have run.
            int counterValue = restoreCounter.decrementAndGet();
            LogUtils.logInfo("RicordamiDiRecupero", "atomic integer value : " + counterValue);
            if (counterValue <= 0) {
                onRestoreComplete(listaToDo);
            }
        }
    }

    /**
     * Submits automatically only when the to-do is marked datiCompleti or contoTerzi; otherwise
     * the restored form waits for the user.
     */
    private void onRestoreComplete(ListaToDo.SimpleListaToDo listaToDo) {
        if (listaToDo.datiCompleti || listaToDo.contoTerzi) {
            submitOperation(BonificoActivity.class.cast(getActivity()).getActionsListener());
        }
    }


    /**
     * Collects currency, beneficiary country, account country and effective beneficiary for the
     * save bean. Missing spinner selections leave those fields unset.
     */
    private BonificoExtraInfo buildExtraInfo() {
        BonificoExtraInfo extraInfo = new BonificoExtraInfo();
        if (currencySpinner.getSelectedItem() != null) {
            extraInfo.codiceDivisa = Currency.class.cast(currencySpinner.getSelectedItem()).getCodice();
            extraInfo.descrizioneDivisa = Currency.class.cast(currencySpinner.getSelectedItem()).getDescrizione();
        }

        Country selectedCountry = (Country) countrySpinner.getSelectedItem();

        if (selectedCountry != null) {
            extraInfo.codicePaeseBeneficiario = selectedCountry.getCodice();
            extraInfo.descrizionePaeseBeneficiario = selectedCountry.getDenominazione();
        }

        // Only IBAN mode has an account country, taken from the check result or left empty.
        if (accountMode == 0) {
            extraInfo.codicePaeseConto = (ibanPayload != null ? ibanPayload.getCodicePaese() : "");
            extraInfo.descrizionePaeseConto = "";
        }
        extraInfo.beneficiarioEffettivo = effectiveBeneficiaryInput.getText().toString();

        return extraInfo;
    }

    /**
     * Falls back to the payer account saved in a to-do dettaglio when the base class gives none.
     * As a side effect it also restores contactId from that dettaglio.
     */
    @Override
    protected String getInitialRapportoId() {
        String rapportoId = super.getInitialRapportoId();
        if (rapportoId == null) {
            ListaToDo.SimpleListaToDo simpleListaToDo = getListaToDo();
            if (simpleListaToDo != null && simpleListaToDo.dettaglio != null) {
                String replacedRapportoId = null;
                SaveOperationDettaglioBean dettaglioBean = SaveOperationDettaglioBuilder.parseDettaglio(
                        BonificoDettaglioBean.class, simpleListaToDo.dettaglio);
                if (!dettaglioBean.isEmpty()) {
                    BonificoDettaglioBean bonificoDettaglioBean = (BonificoDettaglioBean) dettaglioBean;
                    contactId = bonificoDettaglioBean.getIdContatto();

                    if (bonificoDettaglioBean.getPayer() != null && bonificoDettaglioBean.getPayer().getRapporto() != null) {
                        replacedRapportoId = bonificoDettaglioBean.getPayer().getRapporto().getId();
                    }
                }
                rapportoId = replacedRapportoId;
            }
        }
        return rapportoId;
    }


    /**
     * False while the hint entry, or nothing, is selected.
     */
    public boolean isCurrencySelected() {
        return currencySpinner != null && currencySpinner.getSelectedItem() != null && !Currency.class.cast(currencySpinner.getSelectedItem()).isNone();
    }

    /**
     * Compares the code ignoring case.
     */
    public boolean isEurSelected() {
        return currencySpinner != null && currencySpinner.getSelectedItem() != null && Currency.class.cast(currencySpinner.getSelectedItem()).getCodice().equalsIgnoreCase("EUR");
    }

    /**
     * In a BIC the fifth and sixth characters are the country code. For example, "AAAADEFF" gives
     * "DE". Blank text or text of five characters or less gives null.
     */
    public String getBicCountryCode() {
        String bic = bicInput.getText().toString();
        String code = null;
        if (!StringUtils.isBlank(bic) && bic.length() > 5) {

            code = bic.substring(4, 6);
        }
        return code;
    }

    /**
     * A non-euro currency with a positive amount asks for a conversion check; any other state
     * reloads the limits.
     */
    private void requestCurrencySimulation() {
        BonificoContracts.ActionsListener actionsListener = ((BonificoActivity) getActivity()).getActionsListener();
        if (!Currency.class.cast(currencySpinner.getSelectedItem()).getCodice().equals("EUR") && getAmount().compareTo(BigDecimal.ZERO) > 0) {
            actionsListener.checkAmount(getContext(), Rapporto.class.cast(accountSpinner.getSelectedItem()).getId(), Currency.class.cast(currencySpinner.getSelectedItem()).getCodice(), getAmount());
        } else {
            actionsListener.loadLimits(getActivity());
        }
    }

}
