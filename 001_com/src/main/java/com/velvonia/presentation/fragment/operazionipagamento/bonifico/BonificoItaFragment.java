/*
 * Drives the form for a euro transfer to an IBAN that must turn out to be Italian, inside a
 * BonificoLandingPageFragment parent and a BonificoActivity host. Views are built once in
 * initViews. Account, balance, limits, countries and payment calendar then arrive through
 * callbacks and fill both the screen and the fields that the validators read. submitOperation
 * works in two passes: the first asks the actions listener to check the IBAN, and the second
 * builds a SEPA simulation request and caches a save-operation bean for it. A saved operation from
 * the to-do list is written back into the form and, once the shared pendingRequests counter
 * reaches zero, may be submitted on its own. The istantaneo switch marks an instant transfer: it
 * fixes the date to today and turns saving on or off.
 */
package com.velvonia.presentation.fragment.operazionipagamento.bonifico;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.Paese;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.transactionsepasimulation.RequestTransactionSepaSimulation;
import com.velvonia.model.networking.services.transactionsepasimulation.RequestTransactionSepaSimulationPayload;
import com.velvonia.model.networking.services.transactionsepasimulation.ResponseTransactionSepaSimulation;
import com.velvonia.model.networking.services.transactionsepasimulation.ResponseTransactionSimulationPayload;
import com.velvonia.model.networking.services.transactionsepasimulation.WrappedTransactionSepaSimulation;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.AddressbookActivity;
import com.velvonia.presentation.activity.BonificoActivity;
import com.velvonia.presentation.activity.BonificoInstantPaymentInformativaActivity;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.adapter.ListaRapportiSpinnerAdapter;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.dialogs.RicercaSwiftBicDialogFragment;
import com.velvonia.presentation.views.DeleteButton;
import com.velvonia.presentation.views.HeaderSpinner;
import com.velvonia.presentation.views.InputAccessibleView;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.LabelledComponent;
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
 * The host context must implement BonificoStandardCallback (cast in onAttach) and must be a
 * BonificoActivity. The parent must be a BonificoLandingPageFragment, because several methods cast
 * getActivity() and getParentFragment() to these types and call them directly.
 */
public class BonificoItaFragment extends BonificoOperationTypeFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, CalendarPickerDialogFragment.DatePickerDialogListener, RicercaSwiftBicDialogFragment.Callback {
    /**
     * The address and locality components get new validators from altreInfoValidable on each
     * validation, depending on which of the optional address fields are filled.
     */
    protected LabelledComponent indirizzoComponent;
    protected LabelledComponent localitaComponent;
    private TextView ordinanteEffettivoView;
    private TextView identificativoBonificoView;

    protected TextView expandDatiFacoltativiView;

    protected LabelledComponent speseComponent;
    protected LabelledComponent causaleComponent;
    protected LabelledComponent paeseComponent;

    private EditText indirizzo;

    protected LabelledComponent beneficiarioEffettivoComponent;
    private EditText localita;
    private TextView contoLabel;
    private HeaderSpinner paeseSpinner;
    private View datiFacoltativi;
    private TextView dataField;
    protected Button aggiungiInfoButton;
    protected LabelledComponent dataComponent;
    private ViewGroup altreInfoContainer;
    private InputAccessibleView destinatario;
    /**
     * The importo view is the input inside ibanComponent and holds the beneficiary IBAN text. Its
     * letters-or-digits filter, its focus-loss check and every uppercase read treat it as the
     * IBAN.
     */
    private InputView importo;
    /**
     * importo2 is the input inside importoComponent and holds the amount typed by the user.
     * getImportoValue parses it, and the validators compare that number with the balance and the
     * limits.
     */
    private InputView importo2;
    private EditText beneficiarioEffettivo;
    private EditText causale;
    /**
     * Result of the last IBAN check. It is null until onIbanChecked runs and is set back to null
     * when the IBAN field loses focus with new text. It supplies BIC, bank, country and the
     * instant maximum to the payload, the date rules and showResult.
     */
    private ResponseCheckIbanPayload ibanCheckResponse;

    @Nullable
    private BonificoContracts.ActionsListener actionsListener;
    /**
     * Assigned in onAttach. It is asked to check the IBAN (onRapportoChanged) and to show the
     * country list for the BIC search.
     */
    private BonificoStandardCallback callback;
    private ArrayList<Country> countries;
    private View internazionaleView;
    private View bicSwiftSearchView;
    private Spinner speseSpinner;
    @Nullable
    private View istantaneoContainer;
    private Switch istantaneoSwitch;
    /**
     * Set true by onIbanChecked. It is cleared by any edit of the IBAN text, by resetScreen, and
     * by submitOperation when the fields are disabled. While it is false, the second submit pass
     * asks for a check again instead of simulating.
     */
    private boolean ibanChecked;
    /**
     * IBAN text last seen by resetFields and showProgress. A difference from the current text
     * tells them the user has changed the IBAN since the previous check. It starts empty, so the
     * first non-empty IBAN always counts as a change.
     */
    private String lastIban = "";
    /**
     * Set true by onCurrencyExchanged and reset to false on every edit of the amount, so it only
     * holds while the amount is unchanged since the last exchange.
     */
    private boolean importoConverted;
    private BigDecimal importoInternazionale;

    private int spinnerIndex = 0;
    /**
     * Country code from the last IBAN check, kept across recreation. updateValidators picks the
     * IBAN validator from it; while it is empty, the validator already on ibanComponent is left in
     * place.
     */
    private String countryCode = "";
    private boolean ibanIsSepa = true;

    /**
     * Available balance, zero until onAccountBalanceLoaded stores a usable value. saldoValidator
     * rejects any amount above it.
     */
    private BigDecimal saldo = BigDecimal.ZERO;

    private TextView saldoDisponibile;
    protected TextView contoSpinnerLabel;
    private HeaderSpinner contoSpinner;
    protected TextView fromLabel;
    private TextView ibanLabel;
    private TextView fromTextView;
    protected TextView saldoLabel;
    protected TextView residuoGiornaliero;
    protected TextView residuoMensile;
    /**
     * Remaining daily and monthly amounts and the two limits, all copied from
     * onDailyMonthlyLimitsLoaded. The remaining amounts stay null until that response arrives, and
     * the limits stay zero.
     */
    protected BigDecimal residuoGiornalieroValue;
    protected BigDecimal residuoMensileValue;
    protected BigDecimal limiteGiornaliero = BigDecimal.ZERO;
    protected BigDecimal limiteMensile = BigDecimal.ZERO;
    private TextView residuoGiornalieroLabel;
    private TextView residuoMensileLabel;
    /**
     * Per-operation maximum, the existence flag and the daily operations count, also from the
     * limits response and saved in the instance state.
     */
    private BigDecimal importoMassimoOperazione;
    private boolean residuoEsistente;
    private int operazioniGiornaliere;

    protected LabelledComponent ordinanteComponent;
    protected LabelledComponent ibanComponent;
    private View bottomBlackBox;
    private int operationsCounter = 0;
    /**
     * ABI code of the user, taken from the context in onContextLoaded. isSameBankIban compares it
     * with the ABI part of the typed IBAN.
     */
    private String userAbi;

    /**
     * When true, this flag picks the fiscal-benefit tracking flow and keeps the fields enabled
     * whatever the recipient text is. It also makes handleInstantPaymentDisabled resubmit without
     * any dialog, and it is copied into the saved bean.
     */
    protected boolean fiscalBenefitTransfer = false;
    /**
     * Set from the highest-priority InstantPayment entitlement of the user. resetFields shows the
     * instant container only when it is true.
     */
    private boolean instantPaymentEnabled = false;
    /**
     * Set while the altre-info close button is given focus by code, so that its label's focus
     * listener does not click it and close the section that was just opened.
     */
    private boolean focusSuppressed = false;
    /**
     * Alternates submitOperation between its two passes. While it is true, the next submit asks
     * for an IBAN check. While it is false, the next submit goes on to the simulation. resetScreen
     * puts it back to true.
     */
    private boolean instantCheckPending = true;
    /**
     * Set by the first submit pass. The next resetFields or showProgress that sees an IBAN change
     * or a visible instant container clears it, instead of unchecking the switch or showing the
     * instant warning dialog.
     */
    private boolean skipInstantDialog = false;
    protected LabelledComponent importoComponent;
    /**
     * True while the recipient text is a short number. In that state updateValidators removes the
     * IBAN and address validators, the payload gets an empty IBAN, and submit resets the listener
     * instead of asking for a check.
     */
    private boolean fieldsDisabled = false;

    /**
     * Calendar data from onPaymentCalendarLoaded. Both stay null until then, and the date picker
     * and nextAvailableDate need them, so the date field does nothing before the calendar arrives.
     */
    private ArrayList<GiornoDaEscludere> excludedDays;
    protected GiornoDaEscludere startingDate;
    @Nullable
    private Date selectedDate;

    /**
     * Contact id from an address-book pick or a saved operation. It is sent in the simulation
     * payload and kept across recreation.
     */
    private String idContatto;

    private View datiFacoltativiContainer;

    // ################## VALIDATORS ####################
    private Validators.AndChainValidator destinatarioSepaValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator beneficiarioValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator ibanItaValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator ibanGenericValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator accountValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator importoValidator = new Validators.AndChainValidator();
    private Validators.OrChainValidator beneficiarioEffettivoValidator = new Validators.OrChainValidator();
    private Validators.AndChainValidator bicValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator emptyCheckValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator ordinanteValidator = new Validators.AndChainValidator();
    private HeaderSpinner tipologiaSpinner;
    /**
     * Passes when the trimmed field is empty. Its message is empty because it is only used as the
     * first alternative of beneficiarioEffettivoValidator, next to the length and syntax rules.
     */
    private AbstractBaseValidator beneficiarioEffettivoEmptyValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... objects) {
            return beneficiarioEffettivo.getText().toString().trim().isEmpty();
        }

        @Override
        public String getMessage(Resources resources) {
            return "";
        }
    };

    /**
     * Checks the optional address section only while altreInfoContainer is shown. If address,
     * locality and country are all empty, or all present and the text is well formed, the result
     * is valid. If the section is only partly filled, each empty part is marked and a general
     * message is given. The message field holds the text for the last failure, read by
     * getValidationMessage.
     */
    private AbstractBaseValidable altreInfoValidable = new AbstractBaseValidable() {
        String message = "";

        @Override
        public boolean validate(boolean validateAll) {
            if (altreInfoContainer.isShown()) {
                // Position -1 is taken as no country chosen, so the first branch accepts a fully
                // blank section.
                if (indirizzo.getText().toString().trim().isEmpty() && localita.getText().toString().trim().isEmpty() && paeseSpinner.getInnerSelectedItemPosition() == -1) {
                    return true;
                } else {
                    if (!indirizzo.getText().toString().trim().isEmpty() && !localita.getText().toString().trim().isEmpty() && paeseSpinner.getInnerSelectedItemPosition() != -1) {
                        String indirizzoSintassiMessage = getString(R.string.validator_bonifico_indirizzo_sintassi_message);
                        String localitaSintassiMessage = getString(R.string.validator_bonifico_localita_sintassi_message);
                        String indirizzoRegex = getString(R.string.validator_alphanumeric_plus_regex);
                        String localitaRegex = getString(R.string.validator_alphanumeric_plus_regex);

                        // Regex validators are set again on each run because the partial-fill
                        // branch below replaces them with not-empty validators. Without resetting
                        // them, a later full fill would still be checked only for emptiness.
                        indirizzoComponent.setValidator(new RegexValidator(indirizzoRegex, indirizzoSintassiMessage));
                        localitaComponent.setValidator(new RegexValidator(localitaRegex, localitaSintassiMessage));

                        // The four combinations of the two syntax results are tested one by one.
                        // When both pass, no branch matches and control falls to the final return
                        // true. Example: a valid address with a locality containing a symbol
                        // outside the regex matches the third branch, and only the locality
                        // message is returned.
                        if (!indirizzoComponent.validate(validateAll) && !localitaComponent.validate(validateAll)) {
                            message = indirizzoSintassiMessage.concat("\n").concat(localitaSintassiMessage);
                            return false;
                        } else if (!indirizzoComponent.validate(validateAll) && localitaComponent.validate(validateAll)) {
                            message = indirizzoSintassiMessage;
                            return false;
                        } else if (indirizzoComponent.validate(validateAll) && !localitaComponent.validate(validateAll)) {
                            message = localitaSintassiMessage;
                            return false;
                        }
                    } else {
                        // Partial fill, for example an address typed but no locality and no
                        // country. Each component gets a not-empty check and is validated so that
                        // the missing ones show as errors, and the section reports the general
                        // altre-informazioni message.
                        indirizzoComponent.setValidator(new NoEmptyFieldValidator());
                        localitaComponent.setValidator(new NoEmptyFieldValidator());
                        paeseComponent.setValidator(new SpinnerNotEmptyValidator());
                        indirizzoComponent.validate(validateAll);
                        localitaComponent.validate(validateAll);
                        paeseComponent.validate(validateAll);
                        message = getResources().getString(R.string.validator_bonifico_altre_informazioni_message);
                        return false;

                    }
                }

            }

            return true;
        }

        @Override
        public String getValidationMessage(Resources res) {
            return message;
        }
    };

    /**
     * Runs only while the optional data section is shown. The reused chain is cleared and holds
     * one rule at a time: first the length range 0 to 35, then, only if that passes, the
     * alphanumeric regex. The message therefore names the first rule that failed.
     */
    private AbstractBaseValidable ordinanteValidable = new AbstractBaseValidable() {
        String message = "";

        @Override
        public boolean validate(boolean validateAll) {
            if (datiFacoltativi.isShown()) {
                ordinanteComponent.setValidator(null);
                ordinanteValidator.clear();
                ordinanteValidator.add(new RangeValidator(getString(R.string.validator_bonifico_ordinante_length_message), 0, 35));
                ordinanteComponent.setValidator(ordinanteValidator);
                if (!ordinanteComponent.validate(validateAll)) {
                    message = getString(R.string.validator_bonifico_ordinante_length_message);
                } else {
                    ordinanteComponent.setValidator(null);
                    ordinanteValidator.clear();
                    ordinanteValidator.add(new RegexValidator(getString(R.string.validator_alphanumeric_zero_or_more_regex), getString(R.string.validator_bonifico_ordinante_sintassi_message)));
                    ordinanteComponent.setValidator(ordinanteValidator);
                    if (!ordinanteComponent.validate(validateAll)) {
                        message = getString(R.string.validator_bonifico_ordinante_sintassi_message);
                    } else {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public String getValidationMessage(Resources res) {
            return message;
        }
    };
    /**
     * Fails only when the amount is strictly above the balance. An amount equal to it passes.
     * Example: saldo 100.00 and amount 100.01 give compareTo 1, so validation fails.
     */
    private AbstractBaseValidator saldoValidator = new AbstractBaseValidator() {

        @Override
        public boolean validate(Object... objects) {
            BigDecimal importoOperazione = getImporto2();
            if (importoOperazione.compareTo(saldo) == 1) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public String getMessage(Resources res) {
            return res.getString(R.string.validator_importo_plafond_saldo_message);
        }
    };

    /**
     * Fails when the amount is above the daily limit. A null limit counts as zero, so in that case
     * any positive amount fails and only zero passes.
     */
    private AbstractBaseValidator residuoGiornalieroLimitValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... objects) {
            return getImporto2().compareTo(limiteGiornaliero != null ? limiteGiornaliero : BigDecimal.ZERO) != 1;
        }

        @Override
        public String getMessage(Resources res) {
            return res.getString(R.string.validator_importo_plafond_giornaliero_message);
        }
    };

    /**
     * Same rule against the monthly limit. limiteMensile starts at zero, so before the limits
     * response any positive amount fails here.
     */
    private AbstractBaseValidator residuoMensileLimitValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... objects) {
            return getImporto2().compareTo(limiteMensile) != 1;
        }

        @Override
        public String getMessage(Resources res) {
            return res.getString(R.string.validator_importo_plafond_mensile_message);
        }
    };

    /**
     * Compares the amount with the remaining daily amount copied from the limits response. Equal
     * values pass.
     */
    private AbstractBaseValidator giornalieroResiduoValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... objects) {
            BigDecimal importo2 = getImporto2();
            return importo2.compareTo(residuoGiornalieroValue) != 1;
        }

        @Override
        public String getMessage(Resources res) {
            return res.getString(R.string.validator_bonifico_residuo_day_message);
        }
    };

    /**
     * Compares the amount with the remaining monthly amount. Equal values pass.
     */
    private AbstractBaseValidator mensileResiduoValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... objects) {
            return getImporto2().compareTo(residuoMensileValue) != 1;
        }

        @Override
        public String getMessage(Resources res) {
            return res.getString(R.string.validator_bonifico_residuo_month_message);
        }
    };

    /**
     * Passes while the amount does not exceed importoMassimoOperazione from the limits response.
     */
    private AbstractBaseValidator maxOperationValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... objects) {
            return getImportoValue().compareTo(importoMassimoOperazione) != 1;
        }

        @Override
        public String getMessage(Resources res) {
            return res.getString(R.string.validator_bonifico_max_lim_operation_message);
        }
    };

    /**
     * Passes only when the limits response reported that a remaining amount exists.
     */
    private AbstractBaseValidator residuoEsistenteValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... objects) {
            return residuoEsistente;
        }

        @Override
        public String getMessage(Resources res) {
            return res.getString(R.string.validator_bonifico_operations_limit_message);
        }
    };

    /**
     * Passes while the daily operations count from the limits response is not zero.
     */
    private AbstractBaseValidator operationsLimitValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... objects) {
            return operazioniGiornaliere != 0;
        }

        @Override
        public String getMessage(Resources res) {
            return res.getString(R.string.validator_bonifico_operations_limit_message);
        }
    };


    /**
     * pendingRequests starts at 4, one count for each place that decrements it:
     * onAccountBalanceLoaded, onDailyMonthlyLimitsLoaded, restoreCountryFromDettaglio and
     * restoreFromDettaglio. Whichever call brings it to zero runs applyRicordamiIfReady; later
     * balance and limits responses, which take it below zero, do not run it again.
     * A saved operation is therefore replayed only after the balance, the limits, the country and
     * the form fields are all in place. The balance and limits callbacks count down on every
     * usable response. The two restore methods count down only when a non-empty dettaglio is
     * present. Any new source of readiness must be added to this starting value.
     */
    private transient AtomicInteger pendingRequests = new AtomicInteger(4);


    public static BonificoItaFragment newInstance() {
        return new BonificoItaFragment();
    }

    @Deprecated
    @Override
    public void onBicSwiftSelected(ResponseSearchBicSwiftPayload.BicSwift bicSwift) {
    }

    /**
     * Writes the picked date in the display format. viewId is not checked because the picker is
     * opened only from the date field.
     */
    @Override
    public void onDateSelected(int viewId, Date selectedDate) {
        dataField.setText(getDateFormat().format(selectedDate.getTime()));
    }

    @Override
    public void onDateCancelled(int viewId) {

    }

    /**
     * Restores values that come from earlier responses, so a recreated fragment keeps its balance,
     * limits, calendar and IBAN country without new calls. Fields not saved there, such as the
     * IBAN check result and the selected date, start again from their defaults.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            saldo = (BigDecimal) savedInstanceState.getSerializable("saldoArgs");
            countryCode = savedInstanceState.getString("countryCode");
            ibanIsSepa = savedInstanceState.getBoolean("ibanIsSepa");
            limiteGiornaliero = (BigDecimal) savedInstanceState.getSerializable("limiteGiornaliero");
            limiteMensile = (BigDecimal) savedInstanceState.getSerializable("limiteMensile");
            residuoGiornalieroValue = (BigDecimal) savedInstanceState.getSerializable("residuoGiornaliero");
            residuoMensileValue = (BigDecimal) savedInstanceState.getSerializable("residuoMensile");
            importoMassimoOperazione = (BigDecimal) savedInstanceState.getSerializable("importoMassimoOperazione");
            residuoEsistente = savedInstanceState.getBoolean("residuoEsistente");
            operazioniGiornaliere = savedInstanceState.getInt("operazioniGiornaliere");
            excludedDays = savedInstanceState.getParcelableArrayList("excludedDaysList");
            startingDate = savedInstanceState.getParcelable("startingDate");
            importoInternazionale = (BigDecimal) savedInstanceState.getSerializable("importoInternazionale");
            idContatto = savedInstanceState.getString("idContatto");
            userAbi = savedInstanceState.getString("userAbi");
        }

        // initValidators reads string resources, so it has to run after the fragment is attached.
        // onCreate always follows onAttach.
        initValidators();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement BonificoStandardCallback fails here with
        // ClassCastException, before any view is created.
        callback = (BonificoStandardCallback) context;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each key written here must match the key read in onCreate. The two residual amounts are
        // saved under residuoGiornaliero and residuoMensile, not under the field names.
        super.onSaveInstanceState(outState);
        outState.putSerializable("saldoArgs", saldo);
        outState.putString("countryCode", countryCode);
        outState.putBoolean("ibanIsSepa", ibanIsSepa);
        outState.putSerializable("limiteGiornaliero", limiteGiornaliero);
        outState.putSerializable("limiteMensile", limiteMensile);
        outState.putSerializable("residuoGiornaliero", residuoGiornalieroValue);
        outState.putSerializable("residuoMensile", residuoMensileValue);
        outState.putSerializable("importoMassimoOperazione", importoMassimoOperazione);
        outState.putBoolean("residuoEsistente", residuoEsistente);
        outState.putInt("operazioniGiornaliere", operazioniGiornaliere);
        outState.putParcelable("startingDate", startingDate);
        outState.putParcelableArrayList("excludedDaysList", excludedDays);
        outState.putSerializable("importoInternazionale", importoInternazionale);
        outState.putString("idContatto", idContatto);
        outState.putString("userAbi", userAbi);
    }

    @Override
    public void onClick(View v) {
        // Only the instant-payment details button is handled. It opens the informativa screen with
        // the shared transition.
        switch (v.getId()) {
            case R.id.bonifico_istantaneo_other_details_button:
                Intent intent = new Intent(getActivity(), BonificoInstantPaymentInformativaActivity.class);
                AndroidUtils.AnimationBoilerPlate.startActivityWithTransition(getActivity(), intent);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Only the instant switch is handled. Its state changes, including calls to setChecked
        // from code, all go through setInstantPaymentSwitch.
        switch (compoundButton.getId()) {
            case R.id.bonifico_istantaneo_activation_switch:
                setInstantPaymentSwitch(checked);
                break;
        }
    }

    /**
     * Checking the switch turns saving on, locks the date field and shows today. The date shown
     * before is kept in selectedDate. Unchecking turns saving off and unlocks the field. Example:
     * a later day D is shown; switching on keeps D and shows today, and switching off shows D
     * again.
     */
    private void setInstantPaymentSwitch(boolean checked) {
        ((BonificoActivity) getActivity()).getActionsListener().setSaveEnabled(checked);
        dataField.setEnabled(!checked);
        if (checked) {
            Date now = new Date();
            String fieldContent = dataField.getText().toString();

            if (!TextUtils.isEmpty(fieldContent)) {
                try {
                    // A date that cannot be parsed leaves selectedDate as it was, so the restore
                    // uses the previous date or today.
                    selectedDate = getDateFormat().parse(fieldContent);
                } catch (ParseException e) {
                }
            }
            dataField.setText(getDateFormat().format(now));
        } else {
            Date d = selectedDate != null ? selectedDate : new Date();
            dataField.setText(getDateFormat().format(d));
        }
    }

    @Override
    public SaveOperationDettaglioBean getSaveOperationBean() {
        // The bean is built without a simulation. An empty response payload is wrapped together
        // with a request payload freshly filled from the form, so the saved detail mirrors the
        // fields as they are now.
        BonificoExtraInfo extraInfo = buildExtraInfo();
        extraInfo.bonificoMode = BonificoActivity.class.cast(getActivity()).getBonificoMode();
        Rapporto selectedItem = (Rapporto) contoSpinner.getSelectedItem();
        ResponseTransactionSepaSimulation op = new ResponseTransactionSepaSimulation();
        op.setPayload(new ResponseTransactionSimulationPayload());
        WrappedTransactionSepaSimulation sepaSimulationResult = new WrappedTransactionSepaSimulation(op, buildSimulationRequest().getPayload(), null);

        // The two false flags and the null in the wrapper go to the builder as given. Only the
        // fiscal-benefit flag is set afterwards on the result.
        BonificoDettaglioBean out = SaveOperationDettaglioBuilder.createBonificoSepaDettaglio(selectedItem, sepaSimulationResult, extraInfo, false, false);
        out.setFiscalBenefitTransfer(fiscalBenefitTransfer);
        return out;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the parent's bottom toolbar while the keyboard is open and shows it again when it
        // closes. Any exception, such as a parent of another type, is logged and not rethrown.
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

        return inflater.inflate(R.layout.layout_bonifico_ita, container, false);

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        bottomBlackBox = view.findViewById(R.id.bottom_black_box);
        // With a persisted login the black box is hidden and the bottom padding becomes the
        // bottom-bar height plus padding_x, so the parent's bar does not cover the last fields.
        if (SessionDataManager.getInstance().isLoginPersisted()) {
            bottomBlackBox.setVisibility(View.GONE);
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), getResources().getDimensionPixelSize(R.dimen.bonifico_bottom_bar_height) + getResources().getDimensionPixelSize(R.dimen.padding_x));
        }

        // When the transfer starts from the address book, the recipient name and IBAN come from
        // the contact and are made read-only.
        if (((BonificoActivity) getActivity()).isFromRubrica()) {
            destinatario.setReadOnly();
            ibanComponent.setReadOnly();
        }

        openLandingPage(savedInstanceState);
    }

    protected void trackTealiumScreen() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        // The same screen is tracked under one of two flows, chosen by fiscalBenefitTransfer,
        // always at the compila step.
        if (!fiscalBenefitTransfer) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bonifico), getString(R.string.tealium_flusso_name_bonifico_SEPA), getString(R.string.tealium_step_name_compila));
        } else {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bonifico), getString(R.string.tealium_flusso_name_bonifico_agevolazioni_fiscali), getString(R.string.tealium_step_name_compila));

        }
    }


    @Deprecated
    @Override
    public void onCurrenciesLoaded(ArrayList<Currency> currencies) {

    }

    @Override
    @DebugLog
    public void onContextLoaded(ContextPojo context) {

        // Reads the user's ABI and the accounts allowed for transfers, and stores the instant
        // entitlement. Nothing else happens when the user has no such account, so the spinner
        // stays empty and no calendar or account load starts.
        User user = context.getPayload().getUser();
        userAbi = user.getAbiCode();
        // ABI 01025 is stored as 03069 before any comparison in isSameBankIban.
        if (userAbi.equals("01025"))
            userAbi = "03069";
        List<Rapporto> rapportoList = Rapporto.getRapportiForBonifico(user.getCustomerProfile());

        instantPaymentEnabled = hasInstantPaymentEnabled(user);

        if (rapportoList.size() > 0) {
            // Account choice order: the activity's rapportoId if set, otherwise the initial id
            // from getInitialRapportoId, which may come from a saved operation, otherwise the
            // preferred account returned by getRapportoPreferito for 6.
            String initialRapportoId = getInitialRapportoId();
            if (initialRapportoId == null) {
                initialRapportoId = Rapporto.getRapportoPreferito(context, 6);
            }
            int position = Utils.indexOfId(rapportoList, BonificoActivity.class.cast(getActivity()).getRapportoId() != null ? BonificoActivity.class.cast(getActivity()).getRapportoId() : initialRapportoId);


            // Holders, spinner, account load and calendar load all use the same position.
            // restoreFromDettaglio then writes the saved fields and counts down pendingRequests.
            showIntestatari(rapportoList.get(position));
            setupRapportiSpinner(rapportoList, position);
            final String rapportoId = rapportoList.get(position).getId();
            ((BonificoLandingPageFragment) getParentFragment()).loadRapporto(rapportoId);
            ((BonificoActivity) getActivity()).getActionsListener().loadCalendar(getActivity());

            restoreFromDettaglio();
        }
    }

    /**
     * Scans all entitlements and keeps the InstantPayment entry with the highest priority. The
     * strict comparison keeps the first of equal priorities. Example: entries with priority 1
     * (enabled) and 3 (disabled) give false. With no matching entry, the result is false.
     */
    private boolean hasInstantPaymentEnabled(User u) {
        List<Abilitazioni> abilitazioni = u.getCustomerProfile().getAbilitazioniUtente().getAbilitazioni();
        Abilitazioni traget = null;
        u.getUserId();
        long priority = -1;
        // keeps the "InstantPayment" entry with the highest priority
        for (Abilitazioni abilitazioni1 : abilitazioni) {
            if (abilitazioni1.getTipoAbilitazione().equals("InstantPayment") && abilitazioni1.getPriorita() > priority) {
                priority = abilitazioni1.getPriorita();
                traget = abilitazioni1;
            }
        }
        return traget != null ? traget.isAbilitato() : false;
    }

    /**
     * Builds the account spinner and picks the prompt from the account descriptions. A description
     * equal to conto, ignoring case, sets contoFlash. One whose first five letters are carta sets
     * cartaFlash. Descriptions of four characters or fewer are skipped. Example: Conto plus Carta
     * X give label_conto_carta, only Carta X gives label_carta, and Conto corrente alone gives
     * label_conto.
     */
    private void setupRapportiSpinner(List<Rapporto> rapportoList, int position) {
        ListaRapportiSpinnerAdapter adapter = new ListaRapportiSpinnerAdapter(getActivity(), R.layout.item_bonifico_spinner, rapportoList, this.contoSpinner);
        // With one account or none, the spinner gets the plain black input background.
        if (rapportoList.size() <= 1) {
            this.contoSpinner.setValidBackgrundResId(R.drawable.shape_input_black);
        }
        adapter.setDropDownViewResource(R.layout.dialog_spinner_item);
        boolean cartaFlash = false;
        boolean contoFlash = false;
        for (int i = 0; i < rapportoList.size(); i++) {
            String desc = rapportoList.get(i).getDescrizione();
            if (desc != null && desc.length() > 4) {
                if (desc.compareToIgnoreCase("conto") == 0) {
                    contoFlash = true;
                    continue;
                }
                String carta = desc.substring(0, 5);
                if (carta.compareToIgnoreCase("carta") == 0) {
                    cartaFlash = true;
                    continue;
                }
            }
        }
        String prompt;
        if (cartaFlash && contoFlash) {
            prompt = getString(R.string.label_conto_carta);
        } else if (cartaFlash && !contoFlash) {
            prompt = getString(R.string.label_carta);
        } else
            prompt = getString(R.string.label_conto);
        contoSpinner.setPrompt(prompt);
        this.contoLabel.setText(prompt);
        contoSpinner.setAdapter(adapter);
        // The selection is set without animation before any listener exists. The listener is
        // attached in a posted runnable, after this initial selection.
        contoSpinner.setSelection(position, false);
        contoSpinner.post(new Runnable() {
            @Override
            public void run() {
                final BonificoLandingPageFragment landingPageFragment = ((BonificoLandingPageFragment) getParentFragment());
                if (landingPageFragment != null) {
                    landingPageFragment.sendAccessibilityFocus();
                }
                contoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // A user choice refreshes the holders, has the parent load the new
                        // account's data (balance and limits) and sets the currency for that
                        // account.
                        Rapporto rapporto = (Rapporto) contoSpinner.getAdapter().getItem(position);
                        showIntestatari(rapporto);
                        String rapportoId = rapporto.getId();
                        ((BonificoLandingPageFragment) getParentFragment()).loadRapporto(rapportoId);
                        ((BonificoActivity) getActivity()).getActionsListener().setCurrency(getActivity(), rapportoId);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        });
    }

    @NonNull
    private BonificoContracts.ActionsListener getActionsListener() {
        // The activity's listener is fetched once and cached. Later calls return the same object
        // even if the activity's listener changes.
        if (actionsListener == null) {
            actionsListener = ((BonificoActivity) getActivity()).getActionsListener();
        }
        return actionsListener;
    }

    private void showIntestatari(Rapporto rapporto) {
        // Holder names are joined with a comma and a space and then capitalized. An account with
        // no holders shows a dash.
        List<String> nomi = Rapporto.getAllIntestatariNames(rapporto.getListaIntestatari());
        if (!nomi.isEmpty()) {
            fromTextView.setText(StringUtils.capitalizeWords(TextUtils.join(", ", nomi)));
        } else {
            fromTextView.setText("-");
        }
    }

    @DebugLog
    @Override
    public void onAccountBalanceLoaded(ResponseGetAccountBalance accountBalance) {
        // Only a response that passes isSafeAccess updates the balance and counts down
        // pendingRequests. A missing available balance is shown and stored as zero, and a positive
        // fido switches the label to the version with credit line.
        if (ResponseGetAccountBalance.isSafeAccess(accountBalance)) {

            saldoDisponibile.setText(getAmountFormat().format(accountBalance.getPayload().getSaldoDisponibile() != null ? accountBalance.getPayload().getSaldoDisponibile() : BigDecimal.ZERO) + " " + java.util.Currency.getInstance(Locale.ITALY).getSymbol());

            if (accountBalance.getPayload().getSaldoDisponibile() != null)
                saldo = accountBalance.getPayload().getSaldoDisponibile();
            else
                saldo = BigDecimal.ZERO;

            final BigDecimal fido = accountBalance.getPayload().getFido();
            if (fido != null && fido.compareTo(BigDecimal.ZERO) > 0) {
                saldoLabel.setText(R.string.saldo_disponibile_con_fido);
            } else {
                saldoLabel.setText(R.string.saldo_disponibile);
            }

            // The counter goes down on every usable response, even when no saved operation exists.
            // The saved operation is replayed only when this call brings it exactly to zero.
            final int atomic = pendingRequests.decrementAndGet();
            ListaToDo.SimpleListaToDo sltd = getListaToDo();
            if (sltd != null && !StringUtils.isBlank(sltd.dettaglio)) {
                LogUtils.logInfo("RicordamiDiRecupero", "atomic integer value : " + atomic);
                if (atomic == 0) {
                    applyRicordamiIfReady(sltd);
                }
            }

        } else {
            // An unusable response shows a dash but keeps the previous saldo and does not count
            // down.
            saldoDisponibile.setText("-");
        }
    }


    @DebugLog
    @Override
    public void onDailyMonthlyLimitsLoaded(ResponseGetDailyMonthlyLimits dailyMonthlyLimits) {
        // A null response changes nothing. Otherwise all limit fields used by the amount
        // validators are replaced together, and the counter goes down as for the balance.
        if (dailyMonthlyLimits != null) {
            this.limiteGiornaliero = dailyMonthlyLimits.getPayload().getLimiteGiornaliero().getValue();
            this.limiteMensile = dailyMonthlyLimits.getPayload().getLimiteMensile().getValue();
            this.residuoGiornalieroValue = dailyMonthlyLimits.getPayload().getResiduoGiornaliero().getValue();
            this.residuoMensileValue = dailyMonthlyLimits.getPayload().getResiduoMensile().getValue();
            this.importoMassimoOperazione = dailyMonthlyLimits.getPayload().getImportoMassimoOperazione().getValue();
            this.residuoEsistente = dailyMonthlyLimits.getPayload().isResiduoEsistente();
            this.operazioniGiornaliere = dailyMonthlyLimits.getPayload().getOperazioniGiornaliere();
            // The remaining amounts take the place of their "-" placeholders, as the balance does.
            residuoGiornaliero.setText(getAmountFormat().format(residuoGiornalieroValue) + " " + java.util.Currency.getInstance(Locale.ITALY).getSymbol());
            residuoMensile.setText(getAmountFormat().format(residuoMensileValue) + " " + java.util.Currency.getInstance(Locale.ITALY).getSymbol());

            final int atomic = pendingRequests.decrementAndGet();

            ListaToDo.SimpleListaToDo sltd = getListaToDo();
            if (sltd != null && !StringUtils.isBlank(sltd.dettaglio)) {
                LogUtils.logInfo("RicordamiDiRecupero", "atomic integer value : " + atomic);
                if (atomic == 0) {
                    applyRicordamiIfReady(sltd);
                }
            }

        }
    }


    @Override
    public void submitOperation(BonificoContracts.ActionsListener actionsListener) {
        // Validation runs on fresh validators every time. First pass: the IBAN check is requested
        // and the flag flips. Second pass: the flag flips back, the instant rules may stop the
        // flow with a dialog, and otherwise the simulation runs.
        super.submitOperation(actionsListener);

        updateValidators();
        // validate(true) checks every registered component and validable. A false result stops
        // both passes.
        boolean validation = getErrorView().validate(true);

        if (validation) {
            if (instantCheckPending) {
                // skipInstantDialog makes the listener's follow-up resetFields or showProgress
                // keep the switch and skip the warning dialog once.
                skipInstantDialog = true;
                actionsListener.applyOption(getContext(), importo.getText().toString(), true);
                instantCheckPending = false;
            } else {
                instantCheckPending = true;
                // With no pending instant operation the instant rules are skipped. Otherwise
                // handleInstantPaymentDisabled runs, and a true result means a dialog or a
                // resubmit took over, so nothing more happens here.
                if (!actionsListener.hasPendingOperation() || !handleInstantPaymentDisabled(actionsListener)) {

                    if (getActivity() != null) {
                        // The activity's contact, or a new one marked as not from the address
                        // book, takes the recipient name and a single uppercase IBAN with country
                        // IT, so later screens work with the typed data.
                        Contatto contatto = ((BonificoActivity) getActivity()).getContatto();
                        if (contatto == null) {
                            contatto = new Contatto();
                            contatto.setNotFromRubrica(true);
                        }
                        contatto.setNome(destinatario.getText().toString());

                        ArrayList<Iban> iban = new ArrayList<>();
                        Iban ib = new Iban();
                        ib.setIban(importo.getText().toString().toUpperCase(Locale.getDefault()));
                        ib.setCodicePaese("IT");
                        iban.add(ib);
                        contatto.setIban(iban);

                        ((BonificoActivity) getActivity()).setContatto(contatto);

                        // An IBAN changed after its check is checked again before simulating. The
                        // return leaves instantCheckPending true, so the next submit starts again
                        // with the check pass.
                        if (!fieldsDisabled && !ibanChecked && !importo.getText().toString().isEmpty()) {
                            actionsListener.applyOption(getContext(), importo.getText().toString(), true);
                            return;
                        }
                    }

                    // Short numeric recipient: the IBAN is not sent, so the check state is cleared
                    // and the listener reset before simulating.
                    if (fieldsDisabled) {
                        ibanChecked = false;
                        actionsListener.reset();
                    }

                    RequestTransactionSepaSimulation request = buildSimulationRequest();
                    // The selected spinner item must be a Rapporto, since its description is read
                    // with no null check.
                    String nomeRapporto = Rapporto.class.cast(contoSpinner.getSelectedItem()).getDescrizione();
                    actionsListener.simulateSepaTransfer(getActivity(), request, nomeRapporto);

                    // save the operation detail together with the request
                    RequestTransactionSepaSimulationPayload payload = request.getPayload();
                    SaveOperationDettaglioBean saveOperationBean = getSaveOperationBean();
                    // The cached bean is stored under this request's payload. getSaveOperationBean
                    // builds its own separate request from the same form values.
                    SaveOperationDettaglioBuilder.putCachedBean(payload, saveOperationBean);

                    trackTealiumScreen();

                }
            }
        }
    }

    private boolean handleInstantPaymentDisabled(final BonificoContracts.ActionsListener actionsListener) {
        // Returns true when it took over the flow and false when the instant operation may go on
        // to simulation. Rules in order: fiscal benefit, not urgent, not instant, card account,
        // amount over 15000. The first match wins. Each continue action turns saving off and calls
        // submitOperation again, which restarts at the check pass because the caller had set
        // instantCheckPending back to true.
        if (fiscalBenefitTransfer) {
            // Fiscal-benefit transfers skip the dialogs: saving is turned off and the form is
            // resubmitted at once.
            actionsListener.setSaveEnabled(false);
            submitOperation(actionsListener);
            return true;
        } else if (!actionsListener.isUrgent()) {

            DialogUtils.showTwoButtonDialog(getActivity().getSupportFragmentManager(), getString(R.string.bonifico_istantaneo_disabled_dialog_title),
                    getString(R.string.bonifico_istantaneo_bank_not_enabled_message),
                    getString(R.string.cancel),
                    getString(R.string.continua_lowercase),
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            // Cancel keeps the user on the form: the switch is unchecked, which
                            // also restores the earlier date, and focus goes to the IBAN.
                            uncheckInstantSwitch();
                            actionsListener.setSaveEnabled(false);
                            importo.requestFocus();
                        }
                    },
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            // Continue drops the instant option for this form and resubmits it as
                            // an ordinary transfer.
                            hideInstantPayment();
                            actionsListener.setSaveEnabled(false);
                            submitOperation(actionsListener);
                        }
                    }
            );

            return true;
        } else if (!actionsListener.isInstant()) {
            DialogUtils.showTwoButtonDialog(getActivity().getSupportFragmentManager(), getString(R.string.bonifico_istantaneo_disabled_dialog_title),
                    getString(R.string.bonifico_istantaneo_bank_not_enabled_message),
                    getString(R.string.cancel),
                    getString(R.string.continua_lowercase),
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            uncheckInstantSwitch();
                            actionsListener.setSaveEnabled(false);
                            importo.requestFocus();
                        }
                    },
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            hideInstantPayment();
                            actionsListener.setSaveEnabled(false);
                            submitOperation(actionsListener);
                        }
                    }
            );

            return true;
        } else if (Rapporto.isCheckRapportoCartaSuperFlash(Rapporto.class.cast(contoSpinner.getSelectedItem()))) {
            DialogUtils.showTwoButtonDialog(getActivity().getSupportFragmentManager(), getString(R.string.bonifico_istantaneo_disabled_dialog_title),
                    getString(R.string.bonifico_istantaneo_card_not_enabled_message),
                    getString(R.string.cancel),
                    getString(R.string.continua_lowercase),
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            uncheckInstantSwitch();
                            actionsListener.setSaveEnabled(false);
                            contoSpinner.setFocusable(true);
                            contoSpinner.setFocusableInTouchMode(true);
                            contoSpinner.requestFocus();
                            contoSpinner.performClick();

                        }
                    },
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            hideInstantPayment();
                            actionsListener.setSaveEnabled(false);
                            submitOperation(actionsListener);
                        }
                    }
            );

            return true;
        } else if (getImportoValue().compareTo(new BigDecimal(15000)) > 0) {
            DialogUtils.showTwoButtonDialog(getActivity().getSupportFragmentManager(), getString(R.string.bonifico_istantaneo_disabled_dialog_title),
                    getString(R.string.bonifico_istantaneo_amoutn_exceeded_message_15000),
                    getString(R.string.cancel),
                    getString(R.string.continua_lowercase),
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            uncheckInstantSwitch();
                            actionsListener.setSaveEnabled(false);
                            importo2.requestFocus();
                        }
                    },
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            hideInstantPayment();
                            actionsListener.setSaveEnabled(false);
                            submitOperation(actionsListener);
                        }
                    }
            );

            return true;
        } else {
            // No rule matched, so the caller goes on with the instant simulation.
            return false;
        }
    }

    @NonNull
    private RequestTransactionSepaSimulation buildSimulationRequest() {
        RequestTransactionSepaSimulation request = new RequestTransactionSepaSimulation();
        RequestTransactionSepaSimulationPayload payload = new RequestTransactionSepaSimulationPayload();
        request.setPayload(payload);

        fillSimulationPayload(payload);
        return request;
    }


    protected void fillSimulationPayload(RequestTransactionSepaSimulationPayload payload) {
        // The instant flag follows the listener's pending operation, not the switch directly.
        payload.setInstantPayment(getActionsListener().hasPendingOperation());

        // An empty reason is sent as null, not as an empty string.
        if (!causale.getText().toString().isEmpty()) {
            payload.setCausaleBonifico(causale.getText().toString());
        } else {
            payload.setCausaleBonifico(null);
        }

        payload.setImportoOperazione(getImportoValue());
        payload.setNominativo(destinatario.getText().toString());

        // With disabled fields the IBAN is sent empty. Either way the BIC starts empty here.
        if (!fieldsDisabled) {
            payload.setIban(importo.getText().toString().toUpperCase(Locale.getDefault()));
            payload.setBic("");
        } else {
            payload.setIban("");
            payload.setBic("");
        }

        // With a check result, the BIC always ends up as the checked one: directly for an instant
        // operation, otherwise through the empty-BIC test just below.
        if (ibanCheckResponse != null && getActionsListener().hasPendingOperation()) {
            payload.setBic(ibanCheckResponse.getCodiceBic());
        }

        if (payload.getBic() != null && payload.getBic().isEmpty() && ibanCheckResponse != null) {
            payload.setBic(ibanCheckResponse.getCodiceBic());
        }

        // Category, ordering IBAN, id and number all come from the selected account, so an account
        // has to be selected before this runs.
        payload.setCategoria(Rapporto.class.cast(contoSpinner.getSelectedItem()).getCategoria());
        // The country comes from the IBAN check, but a country chosen in the visible address
        // section overrides it.
        payload.setCodiceNazione(ibanCheckResponse != null ? ibanCheckResponse.getCodicePaese() : null);
        payload.setDescrizioneBanca(ibanCheckResponse != null ? ibanCheckResponse.getDescrizioneBanca() : null);
        payload.setIbanOrdinante(Rapporto.class.cast(contoSpinner.getSelectedItem()).getCoordinateDaVisualizzare().getIban());
        payload.setCodiceDivisa("EUR");
        payload.setIdRapporto(Rapporto.class.cast(contoSpinner.getSelectedItem()).getId());

        payload.setRagioneSocialeOrdinante(fromTextView.getText().toString());
        payload.setIdContatto(idContatto);

        // Optional ordering and transfer ids are sent only while their section is visible. Text
        // left in a collapsed section is ignored.
        if (datiFacoltativi != null && datiFacoltativi.getVisibility() == View.VISIBLE) {
            payload.setIdentificativoOrdinante(ordinanteEffettivoView.getText().toString());
            payload.setIdentificativoBonifico(identificativoBonificoView.getText().toString());
        }

        if (altreInfoContainer != null && altreInfoContainer.getVisibility() == View.VISIBLE) {
            payload.setIndirizzo(indirizzo.getText().toString().trim());
            payload.setComune(localita.getText().toString().trim());
            Country selectedCountry = (Country) paeseSpinner.getSelectedItem();
            if (selectedCountry != null) {
                payload.setNazione(selectedCountry.getCodice());
                payload.setCodiceNazione(selectedCountry.getCodice());
            }
            // The effective beneficiary is sent only with the address section open. Address and
            // locality are trimmed, this value is not.
            payload.setIdentificativoBeneficiario(beneficiarioEffettivo.getText().toString());
        }


        payload.setNumeroRapporto(Rapporto.class.cast(contoSpinner.getSelectedItem()).getNumeroRapporto());
        try {
            // A date that cannot be parsed leaves the settlement date unset and raises no error.
            payload.setDataRegolamento(getDateFormat().parse(dataField.getText().toString()).getTime());
        } catch (ParseException e) {
        }
    }


    /**
     * Unchecked cast: a view of another type fails with ClassCastException where the result is
     * assigned, not here.
     */
    protected <T> T findView(View container, int resId) {
        return (T) container.findViewById(resId);
    }

    @NonNull
    protected InputAccessibleView.OnIconClickListener getIconClickListener() {
        // Opens the address book in IBAN-pick mode filtered on IT. It starts from the parent
        // fragment with code 1111, the code onActivityResult looks for.
        return new InputAccessibleView.OnIconClickListener() {
            @Override
            public void onIconClick(View view) {
                Intent intent = new Intent(getActivity(), AddressbookActivity.class);
                intent.putExtra("ADDESSBOOK_MODE", AddressbookActivity.ADDRESSBOOK_MODE.PICK_IBAN);
                intent.putExtra("APPLY_FILTER", "IT");
                getParentFragment().startActivityForResult(intent, 1111);
            }
        };
    }

    private void initViews(final View view) {
        // Order matters: contoSpinner is assigned in initLimitsViews and read by the instant block
        // at the end. The address components from initAltreInfo must exist before any recipient
        // text change calls disableFields.
        initAltreInfo(view);
        initSpeseSpinner(view);

        contoLabel = findView(view, R.id.bonifico_landing_conto_spinner_label);
        destinatario = (InputAccessibleView) findView(view, R.id.bonifico_landing_destinatario_component);
        destinatario.setValidator(destinatarioSepaValidator);
        destinatario.setIconEnabled(true);
        destinatario.setSingleLine(true);

        destinatario.setOnIconClickListener(getIconClickListener());

        destinatario.setNextFocusDownId(R.id.bonifico_landing_paese_spinner);
        destinatario.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty recipient shows the address-book icon. Any text swaps it for a clear
                // icon whose click empties the field and refocuses it.
                if (s.length() == 0) {
                    destinatario.setIcon(R.drawable.icon_rubrica_verde);
                    destinatario.setIconContentDescription(getString(R.string.rubrica_title));
                    destinatario.setOnIconClickListener(getIconClickListener());
                } else {
                    destinatario.setIcon(R.drawable.icon_canc_search);
                    destinatario.setIconContentDescription(getString(R.string.cancella));
                    destinatario.setOnIconClickListener(new InputAccessibleView.OnIconClickListener() {
                        @Override
                        public void onIconClick(View view) {

                            destinatario.setText("");
                            destinatario.requestFocus();
                        }
                    });
                }

                // Only a number of 4 to 6 characters that matches the digits regex disables the
                // fields. Example: 12345 disables them, while 123, 1234567 and any text with a
                // letter enable them again. Fiscal-benefit transfers always keep them enabled.
                if (!fiscalBenefitTransfer) {
                    // a short numeric recipient disables the IBAN and beneficiary fields
                    if (s.toString().length() < 7 && s.toString().length() > 3 && s.toString().matches(getString(R.string.validator_only_number_regex)))
                        disableFields();
                    else
                        enableFields();
                } else {
                    enableFields();
                }

            }
        });
        causaleComponent = (LabelledComponent) findView(view, R.id.bonifico_landing_causale_component);
        causale = (EditText) causaleComponent.getComponent();

        causale.setGravity(Gravity.START);
        // The reason is limited to 140 characters and goes through the emoji filter and
        // CausaleFilter in that order.
        causale.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(140), new CausaleFilter()});


        beneficiarioEffettivoComponent = (LabelledComponent) findView(view, R.id.bonifico_landing_beneficiario_effettivo_component);
        beneficiarioEffettivo = (EditText) beneficiarioEffettivoComponent.getComponent();
        ibanComponent = (LabelledComponent) findView(view, R.id.bonifico_landing_iban_component);
        ibanLabel = ibanComponent.getLabel();
        importo = (InputView) ibanComponent.getComponent();
        importo.setSingleLine(true);

        importo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                ListaToDo.SimpleListaToDo sltd = getListaToDo();
                // On focus loss with non-blank text that is not all digits, the previous check is
                // dropped and a new one is requested with the uppercase IBAN. When a to-do entry
                // exists but its dettaglio is blank, this does not run.
                if ((sltd == null || !StringUtils.isBlank(sltd.dettaglio)) && !hasFocus && !importo.getText().toString().trim().isEmpty() && !importo.getText().toString().matches("[0-9]+")) {
                    ibanCheckResponse = null;
                    callback.onRapportoChanged(importo.getText().toString().toUpperCase());
                }
            }
        });

        importo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, even retyping the same IBAN, forces a new check before the simulation.
                ibanChecked = false;
            }
        });

        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // If any inserted character is not a letter or digit, the whole insertion is
                // rejected by returning an empty string. Returning null keeps the input as typed.
                // Example: pasting an IBAN written in groups with spaces is dropped entirely.
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                        System.out.println("Input consist of only characters from 'a' to 'z'");
                        return "";
                    }
                }
                return null;
            }
        };
        importo.setFilters(new InputFilter[]{filter});
        // The Italian IBAN chain is the default. updateValidators may replace it once the checked
        // IBAN's country is known.
        ibanComponent.setValidator(ibanItaValidator);

        initLimitsViews(view);

        initDatiFacoltativi(view);
        initDataField(view);

        initImportoField(view);

        datiFacoltativiContainer = view.findViewById(R.id.bonifico_dati_facoltativi_container);
        istantaneoContainer = view.findViewById(R.id.bonifico_istantaneo_container);
        if (istantaneoContainer != null) {
            View otherDetailsButton = istantaneoContainer.findViewById(R.id.bonifico_istantaneo_other_details_button);
            otherDetailsButton.setOnClickListener(this);
            istantaneoSwitch = (Switch) istantaneoContainer.findViewById(R.id.bonifico_istantaneo_activation_switch);
            istantaneoSwitch.setOnCheckedChangeListener(this);

            // Not urgent, or a simulation already done, hides the instant box. Otherwise it is
            // shown only while no account is selected yet or the account allows instant transfers,
            // and the form is valid; the switch then mirrors the pending operation. In that middle
            // case with an invalid form, visibility is left as the layout set it.
            if (!getActionsListener().isUrgent() || getActionsListener().isSimulationDone()) {
                istantaneoContainer.setVisibility(View.GONE);
            } else if (contoSpinner.getSelectedItem() == null || getActionsListener().isAccountEnabled(Rapporto.class.cast(contoSpinner.getSelectedItem()))) {
                if (getActionsListener().isUrgent() && getActionsListener().isValidForm()) {
                    istantaneoContainer.setVisibility(View.VISIBLE);

                    istantaneoSwitch.setChecked(getActionsListener().hasPendingOperation());

                }
            } else {
                istantaneoContainer.setVisibility(View.GONE);
            }
        }


    }

    private void disableFields() {
        // Only the inner inputs are disabled. Their labelled components keep their validators
        // until updateValidators clears them.
        fieldsDisabled = true;

        final View componentBeneficiario = (View) beneficiarioEffettivoComponent.getComponent();
        componentBeneficiario.setEnabled(false);

        final View componentIban = (View) ibanComponent.getComponent();
        componentIban.setEnabled(false);

        final View componentIndirizzo = (View) indirizzoComponent.getComponent();
        componentIndirizzo.setEnabled(false);

        final View componentLocalita = (View) localitaComponent.getComponent();
        componentLocalita.setEnabled(false);

        final View componentPaese = (View) paeseComponent.getComponent();
        componentPaese.setEnabled(false);
    }

    private void enableFields() {
        // Reverses disableFields for the same five inputs. Validators come back on the next
        // updateValidators.
        fieldsDisabled = false;

        final View componentBeneficiario = (View) beneficiarioEffettivoComponent.getComponent();
        componentBeneficiario.setEnabled(true);

        final View componentIban = (View) ibanComponent.getComponent();
        componentIban.setEnabled(true);

        final View componentIndirizzo = (View) indirizzoComponent.getComponent();
        componentIndirizzo.setEnabled(true);

        final View componentLocalita = (View) localitaComponent.getComponent();
        componentLocalita.setEnabled(true);

        final View componentPaese = (View) paeseComponent.getComponent();
        componentPaese.setEnabled(true);
    }

    private void initSpeseSpinner(View view) {
        speseComponent = (LabelledComponent) view.findViewById(R.id.bonifico_internazionale_spese_e_commissioni_component);
        speseSpinner = (Spinner) speseComponent.getComponent();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_bonifico_spinner, android.R.id.text1, getResources().getStringArray(R.array.bonifico_spese_e_commissioni));
        adapter.setDropDownViewResource(R.layout.dialog_spinner_item);
        speseSpinner.setAdapter(adapter);
        // Index 2 of the bonifico_spese_e_commissioni array is the default, so the array needs at
        // least three entries.
        speseSpinner.setSelection(2);

        internazionaleView = (View) findView(view, R.id.bonifico_internazionale_view);
        // The BIC search view stays without a click handler until setCountries runs.
        bicSwiftSearchView = internazionaleView.findViewById(R.id.bonifico_internazionale_bicswift_ricerca);
    }


    public void initImportoField(View view) {
        importoComponent = (LabelledComponent) findView(view, R.id.bonifico_landing_importo_component);
        importo2 = (InputView) importoComponent.getComponent();
        // Numeric keyboard with a decimal point. DecimalDigitsInputFilter further limits what can
        // be typed.
        importo2.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        importo2.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        importo2.setSingleLine(true);

        importo2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On focus loss a non-blank amount is parsed and written back in the short amount
                // format, so the field always shows the formatted value.
                if (!hasFocus && !importo2.getText().toString().trim().isEmpty()) {
                    importo2.setText(getShortAmountFormat().format(getImportoValue()));
                }
            }
        });
        importo2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the amount makes the previous currency conversion no longer apply.
                importoConverted = false;
            }
        });
        importo2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears a content description set for accessibility, so screen readers
                // read the new text.
                importo2.setContentDescription(null);
            }
        });
        importoComponent.setValidator(importoValidator);

    }

    protected void initAltreInfo(View view) {
        altreInfoContainer = (ViewGroup) view.findViewById(R.id.bonifico_landing_altre_info);


        aggiungiInfoButton = (Button) view.findViewById(R.id.bonifico_landing_aggiungi_info_textview);
        final DeleteButton altreInfoClose = (DeleteButton) view.findViewById(R.id.altre_info_close_textview);
        // Focusing the close button's label clicks it, closing the section, unless focusSuppressed
        // shows that the focus came from the opening code below. The flag is cleared after each
        // focus change.
        altreInfoClose.findViewById(R.id.delete_button_swipeable_label).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && !focusSuppressed)
                    view.performClick();
                focusSuppressed = false;
            }
        });
        altreInfoClose.setLabel(getContext().getString(R.string.altre_informazioni));
        altreInfoClose.setContentDescription(getString(R.string.altre_informazioni_sezione_aperta));

        altreInfoClose.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
            @Override
            public void onDeleteAction() {
                // Closing hides the section and shows the add button again. The typed values stay
                // in the fields and are ignored while the section is hidden.
                altreInfoContainer.setVisibility(View.GONE);

                altreInfoClose.setVisibility(View.GONE);
                aggiungiInfoButton.setVisibility(View.VISIBLE);
            }
        });
        aggiungiInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                altreInfoContainer.setVisibility(View.VISIBLE);

                // Focus moves to the close button 250 ms after opening. The flag set around
                // requestFocus stops the focus listener from closing the section, and the
                // accessibility event announces the new focus.
                altreInfoClose.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusSuppressed = true;
                        altreInfoClose.requestFocus();
                        focusSuppressed = false;
                        altreInfoClose.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    }
                }, 250L);


                altreInfoClose.setVisibility(View.VISIBLE);
                aggiungiInfoButton.setVisibility(View.GONE);
            }
        });

        aggiungiInfoButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Keyboard or accessibility focus on the add button opens the section directly.
                if (hasFocus)
                    view.performClick();
            }
        });

        indirizzoComponent = (LabelledComponent) view.findViewById(R.id.bonifico_landing_indirizzo_component);
        localitaComponent = (LabelledComponent) view.findViewById(R.id.bonifico_landing_localita_component);
        paeseComponent = (LabelledComponent) view.findViewById(R.id.bonifico_landing_beneficiario_paese_component);
        indirizzo = (EditText) ((LabelledComponent) view.findViewById(R.id.bonifico_landing_indirizzo_component)).getComponent();
        indirizzo.setSingleLine(true);
        localita = (EditText) ((LabelledComponent) view.findViewById(R.id.bonifico_landing_localita_component)).getComponent();
        localita.setSingleLine(true);
        paeseSpinner = (HeaderSpinner) ((LabelledComponent) view.findViewById(R.id.bonifico_landing_beneficiario_paese_component)).getComponent();
        beneficiarioEffettivoComponent = (LabelledComponent) findView(view, R.id.bonifico_landing_beneficiario_effettivo_component);
        beneficiarioEffettivo = (EditText) beneficiarioEffettivoComponent.getComponent();
        beneficiarioEffettivo.setSingleLine(true);
        // The or-chain lets an empty effective beneficiary pass while a filled one must match the
        // length and syntax rules.
        beneficiarioEffettivoComponent.setValidator(beneficiarioEffettivoValidator);
    }


    protected void setCountries(final ArrayList<Country> countries) {
        this.countries = countries;
        // The adapter shows a header row before the countries, which the restore below allows for.
        HeaderSpinnerAdapter<Country> adapter = new HeaderSpinnerAdapter<>(getActivity(), android.R.id.text1, countries, R.layout.item_generic_spinner_green_arrow);
        adapter.setDropDownViewResource(R.layout.dialog_spinner_item);
        paeseSpinner.setAdapter(adapter);

        // Restores the saved beneficiary country now that the list exists. This also counts down
        // pendingRequests when a saved operation is present.
        restoreCountryFromDettaglio(this.countries, paeseSpinner);

        bicSwiftSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search hands this fragment and the same country list back to the host.
                callback.onCountriesLoaded(countries, BonificoItaFragment.this);
            }
        });
    }

    protected void initLimitsViews(View view) {
        fromTextView = findView(view, R.id.bonifico_landing_from_textview);
        fromLabel = findView(view, R.id.bonifico_landing_from_textview_label);
        residuoMensile = findView(view, R.id.bonifico_landing_residuo_mensile_textview);
        residuoMensileLabel = findView(view, R.id.bonifico_landing_residuo_mensile_textview_label);
        residuoGiornaliero = findView(view, R.id.bonifico_landing_residuo_giornaliero_textview);
        residuoGiornalieroLabel = findView(view, R.id.bonifico_landing_residuo_giornaliero_textview_label);
        saldoLabel = findView(view, R.id.bonifico_landing_saldo_disponibile_textview_label);
        saldoDisponibile = findView(view, R.id.bonifico_landing_saldo_disponibile_textview);
        // The four values show a dash until the context, balance and limits callbacks replace
        // them.
        saldoDisponibile.setText("-");
        fromTextView.setText("-");
        residuoMensile.setText("-");
        residuoGiornaliero.setText("-");
        contoSpinnerLabel = findView(view, R.id.bonifico_landing_conto_spinner_label);
        contoSpinner = findView(view, R.id.bonifico_landing_conto_spinner);
    }

    protected void initDatiFacoltativi(View view) {
        final DeleteButton datiFacoltativiCollapse;
        datiFacoltativiCollapse = (DeleteButton) findView(view, R.id.bonifico_dati_facoltativi_collapse_textview);
        expandDatiFacoltativiView = (TextView) findView(view, R.id.bonifico_dati_facoltativi_expand_textview);
        datiFacoltativi = findView(view, R.id.bonifico_landing_dati_facoltativi);
        // Expanding shows the section and, after 250 ms, moves focus and the accessibility
        // announcement to the collapse button.
        expandDatiFacoltativiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (datiFacoltativi != null) datiFacoltativi.setVisibility(View.VISIBLE);
                datiFacoltativiCollapse.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        datiFacoltativiCollapse.requestFocus();
                        datiFacoltativiCollapse.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    }
                }, 250L);

                expandDatiFacoltativiView.setVisibility(View.GONE);
                datiFacoltativiCollapse.setVisibility(View.VISIBLE);
            }
        });
        datiFacoltativiCollapse.setVisibility(View.GONE);
        datiFacoltativiCollapse.setLabel(getContext().getString(R.string.dati_facoltativi));
        datiFacoltativiCollapse.setContentDescription(datiFacoltativiCollapse.getLabel() + " " + getString(R.string.remove_item_content_description_hint));

        datiFacoltativiCollapse.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
            // Collapsing only hides the section, so its values are left out of the payload but
            // kept in the fields.
            @Override
            public void onDeleteAction() {
                if (datiFacoltativi != null) datiFacoltativi.setVisibility(View.GONE);
                datiFacoltativiCollapse.setVisibility(View.GONE);
                expandDatiFacoltativiView.setVisibility(View.VISIBLE);
            }
        });

        tipologiaSpinner = (HeaderSpinner) ((LabelledComponent) findView(view, R.id.bonifico_landing_tipologia_pagamento_component)).getComponent();
        HeaderSpinnerAdapter<String> adapter = new HeaderSpinnerAdapter<>(getActivity(), android.R.id.text1, getResources().getStringArray(R.array.tipologia_pagamento), R.layout.item_generic_spinner_green_arrow);
        adapter.setDropDownViewResource(R.layout.dialog_spinner_item);
        tipologiaSpinner.setAdapter(adapter);


        ordinanteComponent = (LabelledComponent) findView(view, R.id.bonifico_landing_ordinante_effettivo_component);
        // These two fields are read by fillSimulationPayload and by ordinanteValidable only while
        // the section is visible.
        ordinanteEffettivoView = (TextView) ordinanteComponent.getComponent();

        LabelledComponent identificativoBonificoComponent = (LabelledComponent) view.findViewById(R.id.bonifico_landing_identificativo_bonifico_component);
        identificativoBonificoView = (TextView) identificativoBonificoComponent.getComponent();
    }

    public void initDataField(View view) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        dataComponent = (LabelledComponent) view.findViewById(R.id.bonifico_landing_data_component);
        dataField = (TextView) dataComponent.getComponent();
        dataField.setTypeface(dataField.getTypeface(), Typeface.BOLD);
        // The field starts on today and is not focusable. Changes come only from the picker, the
        // calendar and the instant switch.
        dataField.setText(getDateFormat().format(calendar.getTime()));
        dataField.setFocusable(false);

        dataField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only after the calendar has loaded. Before that, clicks do
                // nothing.
                if (startingDate != null) {
                    try {
                        // With no check yet, or with an IBAN of the same group and bank, the
                        // calendar days are passed as loaded. Otherwise a copy of the excluded
                        // days is passed.
                        if (ibanCheckResponse == null || (ibanCheckResponse.isAppartenenteGruppo() && isSameBankIban())) {
                            // The current field date is preselected. If it cannot be parsed, the
                            // catch opens the picker with no preselected date.
                            CalendarPickerDialogFragment.newInstance(startingDate, excludedDays, null, false, getDateFormat().parse(dataField.getText().toString()), 0, BonificoItaFragment.this).show(getChildFragmentManager(), CalendarPickerDialogFragment.TAG);


                        } else {
                            ArrayList<GiornoDaEscludere> listaGiorniDaEscludere = new ArrayList<>();
                            Calendar todayCalendar = Calendar.getInstance();
                            todayCalendar.clear(Calendar.HOUR);
                            todayCalendar.clear(Calendar.MINUTE);
                            todayCalendar.clear(Calendar.SECOND);
                            long todayTime = todayCalendar.getTimeInMillis();
                            for (GiornoDaEscludere giorno : excludedDays) {
                                listaGiorniDaEscludere.add(giorno);
                                if (giorno.getDataInizio() == todayTime) {
                                }
                            }
                            CalendarPickerDialogFragment.newInstance(startingDate, listaGiorniDaEscludere, null, false, getDateFormat().parse(dataField.getText().toString()), 0, BonificoItaFragment.this).show(getChildFragmentManager(), CalendarPickerDialogFragment.TAG);
                        }

                    } catch (ParseException e) {
                        CalendarPickerDialogFragment.newInstance(startingDate, excludedDays, null, false, null, 0, BonificoItaFragment.this).show(getChildFragmentManager(), CalendarPickerDialogFragment.TAG);

                    }
                }

            }
        });
    }

    @Override
    public void onIbanChecked(ResponseCheckIbanPayload response) {
        // Stores the result, marks the IBAN as checked and keeps its country and SEPA flag for
        // updateValidators. Old errors are cleared. An Italian IBAN is marked valid and may move
        // the date forward. Any other country is marked invalid and shows the foreign-IBAN error.
        ibanCheckResponse = response;
        ibanChecked = true;
        countryCode = response.getCodicePaese();
        ibanIsSepa = response.isAderenteSepa();
        getErrorView().clearErrors();

        if (isItalian(response.getCodicePaese())) {
            ibanComponent.setValid(true);
            adjustDateForIban(response);
        } else {
            ibanComponent.setValid(false);
            getErrorView().showError(getString(R.string.bonifico_error_iban_straniero));
        }


    }


    @Override
    public void resetScreen() {
        // The next submit starts again with the check pass, and the IBAN counts as unchecked.
        instantCheckPending = true;
        ibanChecked = false;
    }

    private boolean isSameBankIban() {
        // IBAN text of 10 characters or fewer, including empty, never counts as the same bank.
        String ibanIta = importo.getText().toString();
        if (!ibanIta.trim().isEmpty() && ibanIta.length() > 10) {
            // ABI code of the IBAN
            String abi = ibanIta.substring(5, 10);
            return abi != null && userAbi != null && abi.equals(userAbi);
        }
        return false;
    }

    private void adjustDateForIban(ResponseCheckIbanPayload responseCheckIbanPayload) {
        // Same group and same bank, or an instant operation, keeps the chosen date. Otherwise, a
        // date equal to the calendar's first day moves to the next available day.
        if ((responseCheckIbanPayload.isAppartenenteGruppo() && isSameBankIban()) || getActionsListener().hasPendingOperation())
            return;
        try {
            Date date = getDateFormat().parse(dataField.getText().toString());
            // Only an exact match with the range start moves the date. Any other date is left as
            // it is.
            if (startingDate != null && date.getTime() == startingDate.getDataInizio()) {
                final long millis = date.getTime();
                dataField.setText(getDateFormat().format(new Date(nextAvailableDate(millis))));
            }
        } catch (ParseException e) {
        }

    }

    /**
     * Steps forward one day (86,400,000 ms) and accepts the day if it is on or after the start and
     * on or before the first excluded range's start, in a gap between two excluded ranges, or
     * after the last range's end and on or before the range end. If not, it repeats from that day.
     * It needs startingDate and at least one excluded range, which onPaymentCalendarLoaded always
     * adds.
     */
    private long nextAvailableDate(long ms) {
        long nextDate = ms + (24 * 60 * 60 * 1000);
        if (nextDate >= startingDate.getDataInizio() && nextDate <= excludedDays.get(0).getDataInizio()) {
            return nextDate;
        }
        for (int i = 0; i < excludedDays.size() - 1; i++) {
            if (nextDate >= excludedDays.get(i).getEnd() && nextDate <= excludedDays.get(i + 1).getDataInizio()) {
                return nextDate;
            }
        }
        if (nextDate > excludedDays.get(excludedDays.size() - 1).getEnd() && nextDate <= startingDate.getEnd()) {
            return nextDate;
        }
        return nextAvailableDate(nextDate);
    }

    @Override
    @DebugLog
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the address-book code with data is handled. The extras must hold the picked
        // contact. The IBAN index defaults to 0.
        if (requestCode == 1111 && data != null) {
            Contatto payload = (Contatto) data.getExtras().getParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD");
            int idx = data.getExtras().getInt("ADDRESSBOOK_PICK_ITEM_INDEX", 0);
            ((BonificoActivity) getActivity()).setContatto(payload);
            idContatto = payload.getIdContatto();


            // A name with no surname is shown alone. With no name, the recipient field is left
            // unchanged.
            String nome = payload.getNome();
            String cognome = payload.getCognome();
            if (nome != null) {
                destinatario.setText(nome + (cognome != null ? " " + cognome : ""));
                destinatario.setSelection(destinatario.getText().length());
            }

            if (payload.getIban().size() > 0 && payload.getIban().get(0) != null) {
                payload.getIban().get(idx).getCodicePaese();
                payload.getIban().get(idx).getCodiceBic();
                // The reason saved with the chosen IBAN entry replaces the current reason, even
                // when it is null.
                String causale = payload.getIban().get(idx).getCausale();
                this.causale.setText(causale);
            }

            // The picked IBAN replaces the field. A check is then requested with the field's
            // uppercase text, whether or not it changed.
            String iban = data.getExtras().getString("ADDRESSBOOK_PICK_VALUE_FIELD");
            if (iban != null) {
                importo.setText(iban);
                importo.setSelection(iban.length());
            }

            callback.onRapportoChanged(importo.getText().toString().toUpperCase());
        }
    }

    @Override
    public void onCountriesLoaded(final ArrayList<Country> countries) {
        setCountries(countries);
    }

    @Override
    public void onPaymentCalendarLoaded(ResponseGetPaymentCalendar paymentCalendar) {
        // A null calendar is ignored. Otherwise the allowed range starts at the server date, and a
        // last excluded range from the day after the server's end to the range end blocks every
        // later day.
        if (paymentCalendar != null) {
            ResponseGetPaymentCalendarPayload calendarPayload = paymentCalendar.getPayload();
            Calendar serverCalendar = Calendar.getInstance();
            serverCalendar.setTimeInMillis(calendarPayload.getDataInizio());

            // Arguments passed as given to CalendarUtils to build the range that starts at the
            // server date.
            startingDate = CalendarUtils.buildExcludedDayRange(serverCalendar, 0, false, 12, true);
            excludedDays = new ArrayList<>();
            excludedDays.addAll(calendarPayload.getListaGiorniEscludere());
            excludedDays.add(new GiornoDaEscludere(calendarPayload.getPrimoGiornoDopoDataFine(), startingDate.getEnd()));
            try {
                Date selectedDate = getDateFormat().parse(dataField.getText().toString());
                // A field date before the server's first day is moved to that day. Later dates
                // stay.
                if (calendarPayload.getDataInizio() > selectedDate.getTime()) {
                    dataField.setText(getDateFormat().format(new Date(calendarPayload.getDataInizio())));
                }
            } catch (ParseException e) {
            }

            // Runs last so that a saved operation's date can use the excluded days just built.
            setDataFromDettaglio();
        }
    }

    @Override
    public void refreshData() {
        // Replays the activity's contact through onActivityResult as if it had just been picked,
        // using its first IBAN. With no contact, nothing happens.
        Contatto contact = ((BonificoActivity) getActivity()).getContatto();
        if (contact != null) {
            Intent data = new Intent();
            Bundle extras = new Bundle();
            extras.putParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD", contact);
            if (contact.getIban() != null && contact.getIban().size() > 0) {
                extras.putString("ADDRESSBOOK_PICK_VALUE_FIELD", contact.getIban().get(0).getIban());
            }
            data.putExtras(extras);
            onActivityResult(1111, Activity.RESULT_OK, data);
        }
    }


    @Override
    public void onCurrencyExchanged(ResponseCurrencyExchange responseCurrencyExchange) {
        // The exchanged amount is parsed from the quote's string value with BigDecimal.
        importoInternazionale = new BigDecimal(responseCurrencyExchange.getPayload().getQuotazione().getImportoControvalore());
        importoConverted = true;
    }

    @Override
    public void resetFields() {
        // Only a changed IBAN resets the instant state: a pending skip is consumed, otherwise the
        // switch is unchecked and saving turned off unless an instant operation is pending.
        if (!lastIban.equals(importo.getText().toString())) {
            lastIban = importo.getText().toString();
            if (skipInstantDialog)
                skipInstantDialog = false;
            else {
                if (!getActionsListener().hasPendingOperation()) {
                    istantaneoSwitch.setChecked(false);
                    getActionsListener().setSaveEnabled(false);
                }
            }
        }

        // The box is shown again for entitled users with a valid form. A switch disabled by
        // hideInstantPayment is enabled again.
        if (istantaneoContainer != null && instantPaymentEnabled && getActionsListener().isValidForm()) {
            istantaneoContainer.setVisibility(View.VISIBLE);
            if (!istantaneoSwitch.isEnabled()) {
                istantaneoSwitch.setEnabled(true);
            }
        }
    }

    @Override
    public void showProgress() {
        // Records the IBAN so that a later resetFields does not treat it as changed.
        if (!lastIban.equals(importo.getText().toString())) {
            lastIban = importo.getText().toString();
        }

        // With the instant box visible, either the skip set by the first submit pass is consumed
        // or a dialog that cannot be dismissed tells the user the instant option is not available.
        if (istantaneoContainer != null && istantaneoContainer.getVisibility() == View.VISIBLE) {
            if (skipInstantDialog) {
                skipInstantDialog = false;
            } else {
                GenericDialogFragment gdf = GenericDialogFragment.newInstanceLeftOnly(R.drawable.punto_esclamativo, getString(R.string.bonifico_istantaneo_disabled_dialog_title),
                        getString(R.string.bonifico_istantaneo_disabled_dialog_message),
                        getString(R.string.chiudi_finale));
                gdf.setCancelable(false);
                gdf.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        importo.requestFocus();
                        // Closing the dialog turns saving off and moves focus to the IBAN. It
                        // unchecks the switch if an instant operation is pending; otherwise it
                        // hides the instant box.
                        if (getActionsListener().hasPendingOperation()) {
                            getActionsListener().setSaveEnabled(false);
                            uncheckInstantSwitch();
                        } else {
                            getActionsListener().setSaveEnabled(false);
                            hideInstantPayment();
                        }
                    }
                });
                gdf.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
            }
        }
    }

    @Override
    public void showResult() {
        // Needs an IBAN check result, since the message shows its instant maximum. Cancel unchecks
        // the switch and focuses the amount. Continue turns saving off and submits again.
        DialogUtils.showTwoButtonDialog(getActivity().getSupportFragmentManager(), getString(R.string.bonifico_istantaneo_disabled_dialog_title),
                getString(R.string.bonifico_istantaneo_max_amount_exceeded_message_this_iban, ibanCheckResponse.getImportoMassimoInstantPayment()),
                getString(R.string.cancel),
                getString(R.string.continua_lowercase),
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        istantaneoSwitch.setChecked(false);
                        importo2.requestFocus();
                    }
                },
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        BonificoContracts.ActionsListener actionsListener = ((BonificoActivity) getActivity()).getActionsListener();
                        actionsListener.setSaveEnabled(false);
                        submitOperation(actionsListener);
                    }
                }
        );
    }


    protected void hideInstantPayment() {

        if (istantaneoContainer != null) {
            // A checked switch is unchecked and disabled, so resetFields can tell it was hidden by
            // code. Unchecking also runs setInstantPaymentSwitch(false), which turns saving off
            // and restores the date.
            if (istantaneoSwitch.isChecked()) {
                istantaneoSwitch.setChecked(false);
                istantaneoSwitch.setEnabled(false);
            }
            istantaneoContainer.setVisibility(View.GONE);


        }
    }

    private void uncheckInstantSwitch() {
        // Unchecking runs the same date restore and save disable through onCheckedChanged. An
        // unchecked switch or a missing container is left alone.
        if (istantaneoContainer != null && istantaneoSwitch.isChecked()) {
            istantaneoSwitch.setChecked(false);
        }
    }

    private BigDecimal getImportoValue() {
        // Empty text counts as zero. Commas become dots before parsing. Example: 12,50 gives
        // 12.50. Text that is still not a plain decimal after the replacement makes the
        // constructor throw NumberFormatException.
        return importo2.getText().toString().isEmpty() ? BigDecimal.ZERO : new BigDecimal(importo2.getText().toString().replaceAll(",", "."));
    }


    protected void updateValidators() {
        // Disabled fields drop the effective beneficiary, IBAN and address validators, so only the
        // remaining fields can block the submit.
        if (fieldsDisabled) {
            beneficiarioEffettivoComponent.setValidator(null);
            ibanComponent.setValidator(null);

            indirizzoComponent.setValidator(null);
            localitaComponent.setValidator(null);
            paeseComponent.setValidator(null);

        } else {
            // The address and ordering validables are added to the error view on each call.
            setAltreInfoValidable();
            setOrdinanteValidable();
            beneficiarioEffettivoComponent.setValidator(beneficiarioEffettivoValidator);
            speseComponent.setValidator(new SpinnerNotEmptyValidator());

            // An Italian checked IBAN uses the Italian chain. Any other known country gets a
            // validator that always fails. With no country yet, the current IBAN validator stays.
            if (isItalian(countryCode)) {
                ibanComponent.setValidator(null);
                ibanComponent.setValidator(ibanItaValidator);
            } else if (!TextUtils.isEmpty(countryCode)) {
                setForeignIbanValidator();

            }

            // The reason is never validated here, whatever validator it had before.
            causaleComponent.setValidator(null);
        }
    }

    private void setOrdinanteValidable() {
        getErrorView().addValidable(ordinanteValidable);
    }

    protected void setForeignIbanValidator() {
        // Always fails with the foreign-IBAN message, so a checked non-Italian IBAN blocks every
        // submit until the IBAN changes.
        ibanComponent.setValidator(null);
        ibanComponent.setValidator(new AbstractBaseValidator() {
            @Override
            public boolean validate(Object... objects) {
                return false;
            }

            @Override
            public String getMessage(Resources res) {
                return getString(R.string.bonifico_error_iban_straniero);
            }
        });
    }

    private void setAltreInfoValidable() {
        getErrorView().addValidable(altreInfoValidable);
    }

    private void initValidators() {
        // Each chain lists its rules in the order they run. Beneficiary and recipient use the
        // range 3 to 45 with different regexes. The Italian IBAN uses 27 to 28, the generic IBAN
        // 10 to 35, and the BIC 8 to 12.
        beneficiarioValidator.add(new NoEmptyFieldValidator());
        beneficiarioValidator.add(new RangeValidator(getString(R.string.validator_bonifico_beneficiario_length_message), 3, 45));
        beneficiarioValidator.add(new RegexValidator(getString(R.string.validator_alphanumeric_plus_regex), getString(R.string.validator_bonifico_beneficiario_sintassi_message)));

        destinatarioSepaValidator.add(new NoEmptyFieldValidator());
        destinatarioSepaValidator.add(new RangeValidator(getString(R.string.validator_bonifico_beneficiario_length_message), 3, 45));
        destinatarioSepaValidator.add(new RegexValidator(getString(R.string.validator_alphanumeric_plus_sepa_regex), getString(R.string.validator_bonifico_beneficiario_sepa_sintassi_message)));

        ibanItaValidator.add(new NoEmptyFieldValidator());
        ibanItaValidator.add(new RangeValidator(getString(R.string.validator_bonifico_iban_ita_message), 27, 28));
        ibanItaValidator.add(new RegexValidator(getString(R.string.validator_iban_ita_regex), getString(R.string.validator_bonifico_iban_ita_message)));

        ibanGenericValidator.add(new NoEmptyFieldValidator());
        ibanGenericValidator.add(new RangeValidator(getString(R.string.validator_bonifico_iban_generic_message), 10, 35));
        ibanGenericValidator.add(new RegexValidator(getString(R.string.validator_iban_regex), getString(R.string.validator_bonifico_iban_generic_message)));

        accountValidator.add(new NoEmptyFieldValidator());
        accountValidator.add(new RangeValidator(getString(R.string.validator_bonifico_iban_generic_message), 0, 35));
        // An account is accepted if it matches either the IBAN regex or the digits-only regex,
        // after the not-empty and range 0 to 35 checks.
        Validators.OrChainValidator orValidator = new Validators.OrChainValidator();
        orValidator.add(new RegexValidator(getString(R.string.validator_iban_regex), getString(R.string.validator_bonifico_iban_generic_message)));
        orValidator.add(new RegexValidator(getString(R.string.validator_only_number_regex), getString(R.string.validator_bonifico_account_generic_message)));
        accountValidator.add(orValidator);

        bicValidator.add(new NoEmptyFieldValidator());
        bicValidator.add(new RangeValidator(getString(R.string.validator_bonifico_bic_swift_length_message), 8, 12));
        bicValidator.add(new RegexValidator(getString(R.string.validator_alphanumeric_plus_regex), getString(R.string.validator_bonifico_bic_swift_sintassi_message)));

        // either empty or a valid value
        beneficiarioEffettivoValidator.add(beneficiarioEffettivoEmptyValidator);

        Validators.AndChainValidator beneficiarioEffettivoRulesValidator = new Validators.AndChainValidator();
        beneficiarioEffettivoRulesValidator.add(new RangeValidator(getString(R.string.validator_bonifico_beneficiario_effettivo_length_message), 0, 45));
        beneficiarioEffettivoRulesValidator.add(new RegexValidator(getString(R.string.validator_alphanumeric_zero_or_more_regex), getString(R.string.validator_bonifico_beneficiario_effettivo_sintassi_message)));


        beneficiarioEffettivoValidator.add(beneficiarioEffettivoRulesValidator);

        // Amount rules in order: not empty, balance, daily limit, monthly limit, remaining daily
        // amount, remaining monthly amount.
        importoValidator.add(new AmountNotEmptyValidator());
        importoValidator.add(saldoValidator);
        importoValidator.add(residuoGiornalieroLimitValidator);
        importoValidator.add(residuoMensileLimitValidator);
        importoValidator.add(giornalieroResiduoValidator);
        importoValidator.add(mensileResiduoValidator);

        emptyCheckValidator.add(new NoEmptyFieldValidator());
    }

    private BigDecimal getImporto2() {
        // Same value as getImportoValue. The amount validators read it through this method.
        return getImportoValue();
    }

    /**
     * The spinner passed in is the country spinner from setCountries. A non-empty saved operation
     * always counts down pendingRequests, whether or not a country was found, and the replay runs
     * when the count is zero or less.
     */
    private void restoreCountryFromDettaglio(ArrayList<Country> countries, HeaderSpinner contoSpinner) {
        ListaToDo.SimpleListaToDo sltd = getListaToDo();
        if (sltd != null && !StringUtils.isBlank(sltd.dettaglio)) {

            SaveOperationDettaglioBean dettaglioBean = SaveOperationDettaglioBuilder.parseDettaglio(BonificoDettaglioBean.class, sltd.dettaglio);
            if (!dettaglioBean.isEmpty()) {
                BonificoDettaglioBean dettaglio = (BonificoDettaglioBean) dettaglioBean;
                if (dettaglio.getBeneficiary() != null) {
                    Paese paese = dettaglio.getBeneficiary().getPaese();
                    if (paese != null && !StringUtils.isBlank(paese.getCodice())) {
                        Country c = RicordamiDiUtils.findCountry(paese, countries);
                        int i = countries.indexOf(c);
                        // A country not in the list leaves the selection as it is.
                        if (i != -1) {
                            // the adapter has a header row before the countries
                            contoSpinner.setSelection(i + 1);
                        }
                    }
                }

                final int atomic = pendingRequests.decrementAndGet();
                LogUtils.logInfo("RicordamiDiRecupero", "atomic integer value : " + atomic);
                if (atomic <= 0) {
                    applyRicordamiIfReady(sltd);
                }
            }

        }
    }

    /**
     * Writes a saved operation back into the form: instant mode, amount, reason, optional ids,
     * IBAN, address and recipient. Then it counts down pendingRequests like the other restore. A
     * missing or empty detail changes nothing and does not count down.
     */
    private void restoreFromDettaglio() {
        ListaToDo.SimpleListaToDo sltd = getListaToDo();
        if (sltd != null && !StringUtils.isBlank(sltd.dettaglio)) {
            SaveOperationDettaglioBean dettaglioBean = SaveOperationDettaglioBuilder.parseDettaglio(BonificoDettaglioBean.class, sltd.dettaglio);

            if (!dettaglioBean.isEmpty()) {
                BonificoDettaglioBean dettaglio = (BonificoDettaglioBean) dettaglioBean;

                dettaglio.getTipoBonifico();
                if (dettaglio.getOperationType().equalsIgnoreCase("Istantaneo")) {
                    // An operation saved as Istantaneo shows the instant box with the switch on,
                    // and calls setInstantPaymentSwitch directly so the date is locked to today.
                    istantaneoContainer.setVisibility(View.VISIBLE);
                    istantaneoSwitch.setChecked(true);
                    setInstantPaymentSwitch(true);
                }

                if (dettaglio.getTransactionData() != null) {
                    BigDecimal importo = dettaglio.getTransactionData().getImporto();
                    beneficiarioEffettivo.setText(dettaglio.getTransactionData().getBeneficiarioEffettivo());
                    causale.setText(dettaglio.getTransactionData().getCausaleBonifico());

                    String ordinanteEffettivo = dettaglio.getTransactionData().getOrdinanteEffettivo();
                    ordinanteEffettivoView.setText(ordinanteEffettivo);
                    String identificativoBonifico = dettaglio.getTransactionData().getIdentificativoBonifico();
                    identificativoBonificoView.setText(identificativoBonifico);
                    if (dettaglio.getPayer() != null) {
                        contoSpinner.getAdapter();
                    }
                    if (importo != null) {
                        // The amount is written without exponent, for example 1E+3 becomes 1000.
                        importo2.setText(importo.toPlainString());
                    }
                }

                if (dettaglio.getBeneficiary() != null) {
                    if (dettaglio.getBeneficiary().getConto() != null) {
                        String iban = dettaglio.getBeneficiary().getConto().getCodIban();
                        if (!StringUtils.isBlank(iban)) {
                            // lastIban is set before the text so that the following resetFields
                            // sees no change and keeps the instant switch restored above. The
                            // check is then requested at once.
                            lastIban = iban;
                            importo.setText(iban);
                            callback.onRapportoChanged(importo.getText().toString().toUpperCase());
                        }
                    }


                    String indirizzoValue = dettaglio.getBeneficiary().getIndirizzo();
                    String localitaValue = dettaglio.getBeneficiary().getLocalita();
                    String nominativo = dettaglio.getBeneficiary().getNominativo();
                    // Address, locality and recipient are written together when at least one is
                    // non-blank, so blank ones may clear the fields.
                    if (!StringUtils.isBlank(indirizzoValue) || !StringUtils.isBlank(localitaValue) || !StringUtils.isBlank(nominativo)) {
                        indirizzo.setText(indirizzoValue);
                        localita.setText(localitaValue);
                        destinatario.setText(nominativo);
                    }

                }

                final int atomic = pendingRequests.decrementAndGet();
                LogUtils.logInfo("RicordamiDiRecupero", "atomic integer value : " + atomic);
                if (atomic <= 0) {
                    applyRicordamiIfReady(sltd);
                }

            }
        }
    }

    /**
     * Picks the date for a saved operation. Istantaneo gets today. A past payment date becomes
     * today. Today stays today before 17:30 and becomes the next available day from 17:30 on. A
     * future date is kept. Example: at 17:29 the field shows today; at 17:30 it shows the next
     * free day. A missing or zero payment date leaves the field unchanged.
     */
    private void setDataFromDettaglio() {
        ListaToDo.SimpleListaToDo sltd = getListaToDo();
        if (sltd != null && !StringUtils.isBlank(sltd.dettaglio)) {
            SaveOperationDettaglioBean dettaglioBean = SaveOperationDettaglioBuilder.parseDettaglio(BonificoDettaglioBean.class, sltd.dettaglio);

            if (!dettaglioBean.isEmpty()) {
                BonificoDettaglioBean dettaglio = (BonificoDettaglioBean) dettaglioBean;

                if (dettaglio.getOperationType().equalsIgnoreCase("Istantaneo")) {
                    LocalDate today = DateTime.now().withTimeAtStartOfDay().toLocalDate();
                    dataField.setText(getDateFormat().format(today.toDateTimeAtCurrentTime().getMillis()));
                } else if (dettaglio.getTransactionData() != null && dettaglio.getTransactionData().getDataPagamento() > 0L) {
                    LocalDate today = DateTime.now().withTimeAtStartOfDay().toLocalDate();
                    // Computed before the branch, so the calendar must already be loaded, as it is
                    // when called from onPaymentCalendarLoaded.
                    LocalDate nextAvailable = new LocalDate(nextAvailableDate(today.toDateTimeAtCurrentTime().getMillis()));
                    LocalDate dataPagamento = new DateTime(dettaglio.getTransactionData().getDataPagamento()).withTimeAtStartOfDay().toLocalDate();
                    if (dataPagamento.isBefore(today)) {
                        dataField.setText(getDateFormat().format(today.toDateTimeAtCurrentTime().getMillis()));
                    } else if (dataPagamento.isEqual(today)) {
                        int hour = today.toDateTimeAtCurrentTime().hourOfDay().get();
                        int minute = today.toDateTimeAtCurrentTime().minuteOfHour().get();
                        if (hour > 17 || (hour == 17 && minute > 29)) {
                            dataField.setText(getDateFormat().format(nextAvailable.toDateTimeAtCurrentTime().getMillis()));
                        } else {
                            dataField.setText(getDateFormat().format(today.toDateTimeAtCurrentTime().getMillis()));
                        }
                    } else {
                        dataField.setText(getDateFormat().format(dataPagamento.toDateTimeAtCurrentTime().getMillis()));
                    }
                }
            }
        }
    }

    private void applyRicordamiIfReady(ListaToDo.SimpleListaToDo sltd) {
        // Only a saved operation marked complete or for third-party accounts is submitted on its
        // own. Otherwise the form stays filled for the user to finish.
        if (sltd.datiCompleti || sltd.contoTerzi) {
            submitOperation(BonificoActivity.class.cast(getActivity()).getActionsListener());
        }
    }

    private BonificoExtraInfo buildExtraInfo() {
        // Currency and account country are fixed to EUR and IT. Beneficiary country, BIC and bank
        // are filled only when a country is selected or a check result exists.
        BonificoExtraInfo extra = new BonificoExtraInfo();

        extra.codiceDivisa = "EUR";
        extra.descrizioneDivisa = "euro";

        Country country = (Country) paeseSpinner.getSelectedItem();
        if (country != null) {
            extra.codicePaeseBeneficiario = country.getCodice();
            extra.descrizionePaeseBeneficiario = country.getDenominazione();
        }

        extra.codicePaeseConto = "IT";
        extra.descrizionePaeseConto = "ITALIA";

        extra.beneficiarioEffettivo = beneficiarioEffettivo.getText().toString();


        if (ibanCheckResponse != null) {
            extra.codiceBic = ibanCheckResponse.getCodiceBic();
            extra.descrizioneBanca = ibanCheckResponse.getDescrizioneBanca();
        }

        return extra;
    }

    @Override
    protected String getInitialRapportoId() {
        // The superclass id wins. Otherwise the saved operation's payer account is used. As a side
        // effect, idContatto is taken from any non-empty saved detail, even one with no payer.
        String initialRapportoId = super.getInitialRapportoId();
        if (initialRapportoId == null) {
            ListaToDo.SimpleListaToDo sltd = getListaToDo();
            if (sltd != null && sltd.dettaglio != null) {
                SaveOperationDettaglioBean dettaglioBean = SaveOperationDettaglioBuilder.parseDettaglio(BonificoDettaglioBean.class, sltd.dettaglio);
                if (!dettaglioBean.isEmpty()) {
                    BonificoDettaglioBean dettaglio = (BonificoDettaglioBean) dettaglioBean;

                    idContatto = dettaglio.getIdContatto();

                    if (dettaglio.getPayer() != null && dettaglio.getPayer().getRapporto() != null) {
                        initialRapportoId = dettaglio.getPayer().getRapporto().getId();
                    }
                }
            }
        }
        return initialRapportoId;
    }


}
