/*
 * Runs a deposit screen where the user picks a source (account or moneybox) and a destination
 * (saving target or DA report), enters an amount, and watches a circular seek arc and a "sea
 * level" wave image track that amount against a list of cut points. newInstance stores the entry
 * arguments in static fields. onPresenterReady asks the presenter for plans or deposit data, and
 * the presenter answers through the View callbacks: showPlans, showMoneyboxAmount,
 * showMoneyboxInfo (which builds the spinner adapters and runs setupSpinners), and showCuts or
 * showCutsError (which fill cutPoints and cutValues). Every amount change goes through
 * readAmountInput or the text watcher into updateAmountUi, which checks the minimum and the source
 * balance and redraws the arc and both running balances. The Done button then sends the request
 * through submitDeposit, and showDepositResult opens the result screen.
 */
package com.velvonia.presentation.fragment.smartsave;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.smartsave.DepositSmartsaveContracts;
import com.velvonia.applogic.presenters.smartsave.DepositSmartsavePresenter;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.networking.services.smartsave.getListaPiani.ResponseGetListaPianiSmartsavePayload;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalGetCuts.ErrorDepositOrWithdrawalCutsTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalGetCuts.ResponseDepositOrWithdrawalCutsTargetPayload;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalPutAmount.ResponseDepositOrWithdrawalPutAmountTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxAmount.ResponseGetMoneyboxAmountPayload;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getOutcomeVersamento.ResponseGetOutcomeVersamentoPayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.activity.smartsave.DepositSmartsaveActivity;
import com.velvonia.presentation.activity.smartsave.SmartsaveConstants;
import com.velvonia.presentation.activity.smartsave.SmartsaveResultActivity;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;
import com.velvonia.presentation.utils.SmartsaveAccountUtils;
import com.velvonia.presentation.utils.SmartsaveUtils;
import com.velvonia.presentation.views.CircleSeekBarView;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.HeaderSpinner;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.SeekArc;
import com.velvonia.presentation.views.moneybox.CustomEditText;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The presenter handed to onPresenterReady is cast to DepositSmartsaveContracts.ActionsListener,
 * so the presenter class named here must implement that interface. The fragment itself is the
 * contract's View that the presenter calls back.
 */
@WithPresenter(presenterClass = DepositSmartsavePresenter.class)
public class DepositSmartsaveFragment extends PresenterHelperFragment
        implements View.OnClickListener, DepositSmartsaveContracts.View {

    /*
       Property list
    ****************/
    public static final String TAG = DepositSmartsaveFragment.class.getSimpleName();

    /**
     * Type tags passed to the presenter's submitDeposit: the first tag argument names the source
     * (account or moneybox) and the second names the destination (target or smartsave DA).
     */
    public static String accountType = "TYPE_ACCOUNT";
    public static String targetType = "TYPE_TARGET";
    public static String smartsaveDaType = "TYPE_SMARTSAVE_DA";
    public static String moneyboxType = "TYPE_MONEYBOX";
    /**
     * These static fields are written by newInstance and shared by every instance of the fragment,
     * so a later newInstance call overwrites the values an existing instance reads.
     */
    private static SmartsaveUtils.SourceFragmentEnum sourceFragment;
    private static int flowType;
    private static boolean isStandalone;
    private static boolean isFromLogin;
    private static ResponseListTargetsPayload.Target target;
    private static Rapporto currentReport;
    /**
     * Target picked in the "deposit in" spinner. It is set null when a DA item is chosen, and
     * showDepositResult prefers it over the entry target.
     */
    private static ResponseListTargetsPayload.Target selectedTarget;
    /**
     * Starts at 1, the same position both spinners are set to after they are filled, and follows
     * each selection in the destination spinner.
     */
    private int selectedPosition = 1;

    private TextView toolbarTitle;
    private SeekArc seekArc;
    private CustomEditText amountEditText;
    /**
     * Amount last applied from input, in euros. Its integer part is shown in amountTextView and
     * its decimals in decimalPartTextView.
     */
    private Double amount = 0D;
    private boolean accessibilityEnabled = false;
    private boolean isResumed = false;
    private HeaderSpinner depositInSpinner;
    private LabelledComponent depositInComponent;
    private HeaderSpinner depositFromSpinner;
    private boolean fromMoneybox;
    private boolean fromAccount;
    private BigDecimal depositAmount;
    /**
     * fromAmount is the balance of the selected source and is the upper limit checked in
     * updateAmountUi. toAmount is the current balance of the destination, to which the entered
     * amount is added for display.
     */
    private double fromAmount;
    private double toAmount;

    /**
     * Set by showMoneyboxAmount. Its parent amount becomes the account item's value and is passed
     * to every submitDeposit call.
     */
    private ResponseGetMoneyboxAmountPayload moneyboxAmount;

    private TextView depositFromText;
    private TextView leftAmountTitle;
    private TextView rightAmountTitle;
    private TextView leftAmountValue;
    private TextView rightAmountValue;
    private LabelledComponent depositFromComponent;
    /**
     * Stored by showOutcome and handed to the success result screen.
     */
    private ResponseGetOutcomeVersamentoPayload outcomePayload;

    private View circleSeekBarUnderlineView;

    private LinearLayout valueClickableArea;

    private TextView amountTextView;
    private TextView decimalPartTextView;

    /**
     * Tells showDepositDialog whether the current error is the below-minimum case or the
     * insufficient-balance case.
     */
    private boolean isMinValueError;
    private ImageView wavesImageView;
    private DepositSmartsaveContracts.ActionsListener actionsListener;
    private CircleSeekBarView circleSeekBarView;
    private TextView doneButton;
    private TextView backButton;
    private RelativeLayout circleBarContainer;
    private TextView depositToText;
    private TextView headerTitle;
    private ErrorView errorView;
    /**
     * True while showFullProgress or setProgressAndSeaLevel rewrite amountTextView. That rewrite
     * fires the text watcher, and updateAmountUi does nothing while this flag is set.
     */
    private boolean isUpdatingProgress;
    /**
     * Filled by showPlans, keyed by report. createDaItems and createCurrentDaItem read each plan's
     * totaleVersato from it, and submitDeposit passes the plan for currentReport.
     */
    private Map<Rapporto, ResponseGetListaPianiSmartsavePayload> smartsavePlans;
    private ResponseGetMoneyBoxInfoPayload moneyBoxInfo;
    /**
     * cutPoints holds the integer thresholds from showCuts or setDefaultCuts, and its last element
     * is the arc's full scale; the search loops assume it is ascending. cutValues holds the same
     * numbers as Doubles so that indexOf can match an amount exactly.
     */
    private int[] cutPoints;
    private ArrayList<Double> cutValues;
    private boolean hasDecimals;
    /**
     * Set by updateAmountUi. While it is true, Done shows a dialog instead of submitting, and
     * focus or click leaves the underline in its error color.
     */
    private boolean hasAmountError;
    private SpinnerFerruleObject selectedInItem;
    private String parentAmount;

    /**
     * Created in showMoneyboxInfo. The lists back the adapters, so setupSpinners fills the
     * spinners by adding to the lists. Both spinner listeners do nothing while these are null or
     * empty.
     */
    HeaderSpinnerAdapter<SpinnerFerruleObject> fromAdapter;
    List<SpinnerFerruleObject> fromItems;
    HeaderSpinnerAdapter<SpinnerFerruleObject> toAdapter;
    List<SpinnerFerruleObject> toItems;

    /*
        Method list
    ***************/
    public static DepositSmartsaveFragment newInstance(int flow,
                                                       boolean isStandaloneFromEntryPoint,
                                                       boolean loginRegistered,
                                                       ResponseListTargetsPayload.Target selectedTarget,
                                                       Rapporto selectedRept,
                                                       SmartsaveUtils.SourceFragmentEnum fragment) {
        // save variable
        flowType = flow;
        // The arguments go into static fields rather than a Bundle, and the returned fragment
        // reads them from there.
        isStandalone = isStandaloneFromEntryPoint;
        isFromLogin = loginRegistered;
        target = selectedTarget;
        currentReport = selectedRept;
        sourceFragment = fragment;

        return new DepositSmartsaveFragment();
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // When the flow is not SmartsaveConstants.maxTargets a fatal error dialog is shown, but
        // loading below still goes on.
        if (this.flowType != SmartsaveConstants.maxTargets) {
            showErrorDialog();
        }
        // Must be assigned before the load calls, because the view callbacks those calls trigger
        // use actionsListener again (loadDepositData, loadCuts).
        this.actionsListener = (DepositSmartsaveContracts.ActionsListener) presenter;

        // When DA accounts or a current DA report exist, plans are loaded first and onPlansLoaded
        // then loads the deposit data. Otherwise the deposit data is loaded straight away.
        if (SmartsaveAccountUtils.getInstance().getAccounts() != null && SmartsaveAccountUtils.getInstance().getAccounts().length != 0) {
            this.actionsListener.loadPlans(getContext());
        } else if (SmartsaveAccountUtils.getInstance().getSettings().getCurrentReportDA() != null) {
            this.actionsListener.loadPlans(getContext());
        } else {
            this.actionsListener.loadDepositData(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the views and wires every listener. The spinners stay without adapters here;
        // showMoneyboxInfo adds them once the data has loaded.
        View rootView = inflater.inflate(R.layout.fragment_deposit_or_withdrawal_smartsave, container, false);

        this.depositFromText = (TextView) rootView.findViewById(R.id.text_view_deposit_from);
        this.depositToText = (TextView) rootView.findViewById(R.id.text_view_deposit_to);

        // get accessibility manager
        AccessibilityManager accessibilityManager = (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // check if is enabled
        accessibilityEnabled = accessibilityManager.isEnabled();

        this.toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        this.headerTitle = (TextView) rootView.findViewById(R.id.header_title);

        this.backButton = (TextView) rootView.findViewById(R.id.backButton);
        this.backButton.setOnClickListener(this);

        this.doneButton = (TextView) rootView.findViewById(R.id.doneButton);
        this.doneButton.setOnClickListener(this);

        this.rightAmountTitle = (TextView) rootView.findViewById(R.id.rigth_amount_title);
        this.rightAmountValue = (TextView) rootView.findViewById(R.id.rigth_amount_value);
        this.leftAmountTitle = (TextView) rootView.findViewById(R.id.left_amount_title);
        this.leftAmountValue = (TextView) rootView.findViewById(R.id.left_amount_value);
        // fromAmount and toAmount are still 0 on first creation, so both balances start as a
        // formatted zero until setupSpinners replaces them.
        this.leftAmountValue.setText(CurrencyUtils.formatCurrency(String.valueOf(fromAmount), "EUR"));
        this.rightAmountValue.setText(CurrencyUtils.formatCurrency(String.valueOf(toAmount), "EUR"));
        this.circleBarContainer = (RelativeLayout) rootView.findViewById(R.id.circleBarContainer);
        // Tapping the arc area applies whatever is typed in the edit text, in the same way as the
        // IME action.
        this.circleBarContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readAmountInput();
            }
        });
        this.circleSeekBarView = (CircleSeekBarView) rootView.findViewById(R.id.circle_seek_bar_view);
        // The arc lives inside circleSeekBarView and is looked up there rather than in the root
        // view.
        this.seekArc = (SeekArc) circleSeekBarView.findViewById(R.id.seek_arc_bar);

        errorView = (ErrorView) rootView.findViewById(R.id.error_view);

        valueClickableArea = (LinearLayout) rootView.findViewById(R.id.value_cliccable_area);
        amountTextView = (TextView) rootView.findViewById(R.id.amount_text_view);
        // Re-applies the amount whenever amountTextView changes. updateAmountUi itself writes the
        // integer part into this view, so each updateAmountUi call with the listener attached runs
        // one nested updateAmountUi with the integer value, and sets amount to that integer value.
        amountTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString() != null && s.toString().length() > 0) {

                    // Detached while updating, because updateAmountUi writes amountTextView again
                    // and would otherwise fire this watcher over and over.
                    amountTextView.removeTextChangedListener(this);

                    // The text holds only digits of the integer part, so "12" gives 12.0.
                    Double currentValue = Double.parseDouble(s.toString());

                    if (!StringUtils.isBlank(s.toString())) {

                        amount = new Double(s.toString());

                    } else {

                        amount = currentValue;
                    }

                    updateAmountUi(amount);
                    // Closes the keyboard once a value has been applied.
                    hideSoftKeyboard(amountEditText);

                    amountTextView.addTextChangedListener(this);
                }
            }
        });

        decimalPartTextView = (TextView) rootView.findViewById(R.id.decimal_part_text_view);

        amountEditText = (CustomEditText) rootView.findViewById(R.id.amount_edit_text);

        // With a screen reader on, an edit text that already has focus is cleared so the user
        // starts from an empty field.
        if (accessibilityEnabled && amountEditText.isFocused()) {
            amountEditText.setText("");
        }

        // Returning false lets the default IME action run after the amount is read. The underline
        // turns green only when no amount error is showing.
        this.amountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                headerTitle.setVisibility(View.GONE);
                if (!hasAmountError) {
                    circleSeekBarUnderlineView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green_main_258900));
                }
                readAmountInput();

                return false;
            }
        });

        // The focus and click listeners below hide the header and clear the field whenever it
        // holds focus, so a new entry replaces the old amount rather than appending to it.
        this.amountEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                headerTitle.setVisibility(View.GONE);
                if (!hasAmountError) {
                    circleSeekBarUnderlineView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green_main_258900));
                }
                if (amountEditText.isFocused()) {
                    amountEditText.setText("");
                }
            }
        });
        amountEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerTitle.setVisibility(View.GONE);
                if (!hasAmountError) {
                    circleSeekBarUnderlineView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green_main_258900));
                }

                if (amountEditText.isFocused()) {
                    amountEditText.setText("");
                }
            }
        });
        // Closing the keyboard with back still applies the typed amount.
        this.amountEditText.setBackPressedListener(new CustomEditText.BackPressedListener() {
            @Override
            public void onBackPressed(CustomEditText customEditText) {
                readAmountInput();

            }
        });

        // Builds the text as it would be after the edit by splicing the new characters into the
        // current text, then accepts the edit only if that result matches the pattern. Returning
        // null accepts the edit.
        InputFilter filterAmount = new InputFilter() {
            final int maxIntegerDigits = 6;
            final int maxDecimalDigits = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                       int dend) {

                StringBuilder builder = new StringBuilder(dest);
                builder.replace(dstart, dend, source.subSequence(start, end).toString());
                String result = builder.toString();

                // The pattern allows up to 6 integer digits, then an optional point followed by up
                // to 2 decimals; the empty string and a lone point also pass. For example,
                // "123456" followed by "7" gives "1234567" and is rejected, "12." passes, and
                // "12.345" is rejected.
                String regex = "[0-9]{0," + maxIntegerDigits + "}+((\\.[0-9]{0," + maxDecimalDigits
                        + "})?)||(\\.)?";
                if (!result.matches(regex)) {
                    // reject the edit: a deletion keeps the removed text, an insertion adds nothing
                    return (source.length() == 0) ? dest.subSequence(dstart, dend) : "";
                }

                return null;
            }
        };
        // setFilters replaces any filters set in the layout, so this pattern is the only length
        // and format limit on the field.
        amountEditText.setFilters(new InputFilter[]{filterAmount});

        wavesImageView = (ImageView) rootView.findViewById(R.id.wavesImage);
        circleSeekBarUnderlineView = rootView.findViewById(R.id.circle_seek_bar_underline_view);
        // The underline starts in the disabled color. Focus or click turns it green, an error
        // turns it red, and a valid amount turns it gray in updateAmountUi.
        circleSeekBarUnderlineView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.circleBarViewProgressColorDisabled));

        circleSeekBarUnderlineView.setVisibility(View.VISIBLE);

        depositFromComponent = (LabelledComponent)rootView.findViewById(R.id.spinner_deposit_from_component);
        this.depositFromSpinner = (HeaderSpinner) ((LabelledComponent) rootView.findViewById(R.id.spinner_deposit_from_component)).getComponent();
        // Reacts only after showMoneyboxInfo has filled fromItems. It sets fromAccount or
        // fromMoneybox from the item's class, takes the item value as the new source balance,
        // refreshes both balance rows, and re-validates the amount against the new limit.
        this.depositFromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (fromItems != null && !fromItems.isEmpty()) {

                    if (depositFromSpinner.getSelectedItem() instanceof SpinnerAccountObject) {

                        fromAccount = true;
                        fromMoneybox = false;

                    } else if (depositFromSpinner.getSelectedItem() instanceof SpinnerMoneyBoxObject) {

                        fromMoneybox = true;
                        fromAccount = false;
                    }

                    SpinnerFerruleObject item = (SpinnerFerruleObject) depositFromSpinner.getSelectedItem();

                    // A null item or a null value counts as a zero balance, "0.0".
                    String value = (item == null) ? "0.0" : (item != null && (item.getValue() != null)) ? item.getValue() : "0.0";
                    LogUtils.logMessage(item.getLabel() + ": " + value);

                    fromAmount = Double.parseDouble(value);

                    leftAmountTitle.setText(buildDepositFromLabel(item));
                    leftAmountValue.setText(CurrencyUtils.formatCurrency(String.valueOf(fromAmount), "EUR"));
                    rightAmountTitle.setText(buildDepositInLabel((SpinnerFerruleObject) depositInSpinner.getSelectedItem()));
                    toAmount = Double.parseDouble(((SpinnerFerruleObject) depositInSpinner.getSelectedItem()).getValue());
                    rightAmountValue.setText(CurrencyUtils.formatCurrency(String.valueOf(toAmount), "EUR"));

                    final String a11ySpinnerLbl = getString(R.string.smartsave_spinner_deposit_from);
                    depositFromComponent.setContentDescription(a11ySpinnerLbl + ", " + depositFromSpinner.getSelectedItem().toString());

                    // cutPoints stays null until showCuts or showCutsError runs, and
                    // updateAmountUi reads cutPoints, so re-validation waits until then.
                    if (cutPoints != null) {

                        updateAmountUi(amount);

                    }
                    // The header wording depends on the source type, for example an extra moneybox
                    // suffix, so it is rebuilt on every source change.
                    updateHeaderText();


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (this.depositFromSpinner.getSelectedItem() != null) {
            final String a11ySpinnerLbl = getString(R.string.spinner_deposit_from);
            depositFromComponent.setContentDescription(a11ySpinnerLbl + ", " + this.depositFromSpinner.getSelectedItem().toString());
        }

        depositInComponent = (LabelledComponent)rootView.findViewById(R.id.spinner_deposit_in_component);
        this.depositInSpinner = (HeaderSpinner) ((LabelledComponent) rootView.findViewById(R.id.spinner_deposit_in_component)).getComponent();
        // Destination listener. A target item is remembered in selectedTarget; a DA item requests
        // that report's own cuts and becomes currentReport. In both cases the destination balance
        // row is refreshed and the amount is re-validated.
        this.depositInSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (toItems != null && !toItems.isEmpty()) {

                    if (depositInSpinner.getSelectedItem() instanceof SpinnerTargetObject) {

                        SpinnerTargetObject targetItem = (SpinnerTargetObject) depositInSpinner.getSelectedItem();
                        if (targetItem != null && targetItem.getTarget() != null) {

                            selectedTarget = targetItem.getTarget();

                        }
                    } else if (depositInSpinner.getSelectedItem() instanceof SpinnerDAObject) {
                        SpinnerDAObject daItem = (SpinnerDAObject) depositInSpinner.getSelectedItem();
                        if (daItem != null && daItem.getRapporto() != null) {

                            // getCuts for DA
                            actionsListener.loadCuts(getContext(), SmartsaveUtils.formatReportWithCategory(SmartsaveUtils.findParentReport(daItem.getRapporto()), daItem.getRapporto(), true), SmartsaveAccountUtils.getInstance().getSettings().getReportCodeNTT());
                            // Clearing selectedTarget makes showDepositResult stop using a target,
                            // and currentReport makes submitDeposit send the money to the chosen
                            // DA.
                            selectedTarget = null;
                            currentReport = daItem.getRapporto();
                        }

                    }
                    SpinnerFerruleObject item = (SpinnerFerruleObject) depositInSpinner.getSelectedItem();

                    selectedInItem = item;

                    // The position and item are kept on every selection, including the one
                    // setSelection(1) triggers.
                    selectedPosition = position;
                    String value = (item == null) ? "0.0" : (item != null && (item.getValue() != null)) ? item.getValue() : "0.0";
                    LogUtils.logMessage(item.getLabel() + ": " + value);

                    toAmount = Double.parseDouble(value);

                    rightAmountTitle.setText(buildDepositInLabel(item));
                    rightAmountValue.setText(CurrencyUtils.formatCurrency(String.valueOf(toAmount), "EUR"));

                    final String a11ySpinnerLbl = getString(R.string.smartsave_spinner_deposit_in);
                    depositInComponent.setContentDescription(a11ySpinnerLbl + ", " + depositInSpinner.getSelectedItem().toString());

                    if (cutPoints != null) {

                        updateAmountUi(amount);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        if (this.depositInSpinner.getSelectedItem() != null) {
            final String a11ySpinnerLbl = getString(R.string.smartsave_spinner_deposit_in);
            depositInComponent.setContentDescription(a11ySpinnerLbl + ", " + this.depositInSpinner.getSelectedItem().toString());
        }


        // Entries from the smartsave detail, all-targets and my-situation screens get the
        // deposit-on-smartsave title; every other source gets the deposit-on-target title.
        if (sourceFragment.equals(SmartsaveUtils.SourceFragmentEnum.SMARTSAVE_DETAIL) || sourceFragment.equals(SmartsaveUtils.SourceFragmentEnum.SMARTSAVE_ALL_TARGETS) || sourceFragment.equals(SmartsaveUtils.SourceFragmentEnum.MY_SITUATION)) {

            this.toolbarTitle.setText(R.string.deposit_on_smartsave_toolbar_title);

        } else {
            this.toolbarTitle.setText(R.string.deposit_on_target_toolbar_title);
        }

        depositFromComponent.setLabelText(R.string.smartsave_spinner_deposit_from_add_from);
        depositInComponent.setLabelText(R.string.smartsave_spinner_deposit_from_add_to);

        this.depositInSpinner.setPrompt(getString(R.string.smartsave_spinner_deposit_from_add_to));
        this.depositFromSpinner.setPrompt(getString(R.string.smartsave_spinner_deposit_from_add_from));

        /* Tealium Configuration */
        attachTealiumFeatures();

        return rootView;
    }

    /**
     * Builds the left-side title from the item's class. A moneybox item gets a fixed string. An
     * account item gets two strings joined with spaces around the account number, which is empty
     * when the settings hold none. Any other item gives "".
     */
    public String buildDepositFromLabel(SpinnerFerruleObject selectedItem) {

        String depositFromLabel = "";
        if (selectedItem instanceof SpinnerMoneyBoxObject) {
            depositFromLabel = getResources().getString(R.string.deposit_or_withdrawal_ferrule_moneybox_amount_XME_Salvadanaio);
        } else if (selectedItem instanceof SpinnerAccountObject) {
            String accountNumber = (SmartsaveAccountUtils.getInstance() != null && SmartsaveAccountUtils.getInstance().getSettings() != null && !StringUtils.isBlank(SmartsaveAccountUtils.getInstance().getSettings().getAccountNumber())) ? SmartsaveAccountUtils.getInstance().getSettings().getAccountNumber() : "";
            String label = getResources().getString(R.string.deposit_or_withdrawal_ferrule_smartsave_amount);
            String label2 = getResources().getString(R.string.deposit_or_withdrawal_ferrule_smartsave_amount_no_fido);
            depositFromLabel = StringUtils.join(" ", label, accountNumber, label2);
        }

        return depositFromLabel;
    }

    /**
     * A target item gives the label plus the target name, or an empty name when it is blank. A DA
     * item gives a fixed string. Anything else gives "".
     */
    public String buildDepositInLabel(SpinnerFerruleObject selectedItem) {
        String depositInLabel = "";
        if (selectedItem instanceof SpinnerTargetObject) {
            SpinnerTargetObject t = (SpinnerTargetObject) selectedItem;
            String targetName = (t != null && t.getTarget() != null && !StringUtils.isBlank(t.getTarget().getName())) ? t.getTarget().getName() : "";
            String label = getResources().getString(R.string.deposit_or_withdrawal_ferrule_total_spared);
            depositInLabel = StringUtils.join(" ", label, targetName);
        } else if (selectedItem instanceof SpinnerDAObject) {
            depositInLabel = getResources().getString(R.string.label_right_deposit_smartSave);
        }

        return depositInLabel;
    }


    /**
     * Commas are turned into points before parsing, so "12,5" becomes 12.5. Empty input is written
     * back as "0.00" and handled as zero, and so is a lone point.
     */
    public void readAmountInput() {

        // A lone "." is treated like an empty field, so it falls to the zero branch.
        if (amountEditText.getText().length() > 0 && !amountEditText.getText().toString().equals(".")) {

            // The value is split for display: updateDecimalPart shows the decimals and
            // updateAmountUi shows the integer part, so 12.5 appears as "12" and "50".
            double amountIn = Double.parseDouble(amountEditText.getText().toString().replace(",", "."));
            updateDecimalPart(amountIn);

            amount = amountIn;

            updateAmountUi(amount);
        } else {

            // "0.00" parses to 0.0, which updateAmountUi treats as a valid zero amount and not as
            // a below-minimum error.
            amountEditText.setText("0.00");

            double amountIn = Double.parseDouble(amountEditText.getText().toString());
            updateDecimalPart(amountIn);

            amount = amountIn;

            updateAmountUi(amount);
        }

    }

    /**
     * Reads the decimals from String.valueOf(value) and pads a single digit with a trailing zero.
     * For example 12.5 gives "12.5", then "5", then "50"; 12.0 gives "0", which shows "00"; 12.25
     * shows "25". hasDecimals records whether any non-zero decimals exist.
     */
    public void updateDecimalPart(Double value) {

        if (value != null) {
            int indexPoint = String.valueOf(value).indexOf('.');

            if (indexPoint != -1) {
                String valueFromPoint = String.valueOf(value).substring(indexPoint + 1);

                if (StringUtils.isBlank(valueFromPoint) || valueFromPoint.equals("0") || valueFromPoint.equals(".00")) {

                    decimalPartTextView.setText("00");
                    hasDecimals = false;

                } else {

                    int decimalLength = String.valueOf(value).substring(indexPoint + 1).length();

                    if (decimalLength == 1) {
                        decimalPartTextView.setText(String.valueOf(value).substring(indexPoint + 1) + "0");
                    } else {
                        decimalPartTextView.setText(String.valueOf(value).substring(indexPoint + 1));
                    }

                    hasDecimals = true;

                }

            } else {

                decimalPartTextView.setText("00");
                hasDecimals = false;

            }
        }
    }

    /**
     * Truncates the amount to an int, finds the first cut point above it, and returns whichever of
     * that point and the one before it is nearer; on a tie the upper point wins. It returns the
     * cut value, not its position. With the default cuts, 22 compares 10 and 30 (distances 12 and
     * 8) and returns 30, and 20 ties and returns 30. It returns 0 when no cut point exceeds the
     * amount.
     */
    public int findNearestCutIndex(double amount) {

        for (int i = 0; i < cutPoints.length; i++) {
            if (cutPoints[i] > amount) {

                int differenceBetween = Math.abs(((int) amount - cutPoints[i - 1]));
                int differenceAfter = Math.abs(((int) amount - cutPoints[i]));
                if (differenceBetween < differenceAfter) {
                    return cutPoints[i - 1];
                } else {
                    return cutPoints[i];
                }

            }
        }
        return 0;

    }

    /**
     * The central refresh: it sorts the value into one of three cases (between 0 and 10 exclusive
     * is below the minimum; above fromAmount is insufficient balance; otherwise valid), then shows
     * the matching error state, arc progress and wave image, and finally rewrites both running
     * balances.
     */
    public void updateAmountUi(Double value) {

        // Skipped while showFullProgress or setProgressAndSeaLevel is writing amountTextView,
        // because that write reaches this method through the text watcher.
        if (!isUpdatingProgress) {
            seekArc.setProgressColor(getResources().getColor(R.color.green_main_258900));

            // Only the integer part is written here. The decimals live in decimalPartTextView.
            amountTextView.setText(String.valueOf(value.intValue()));

            valueClickableArea.setVisibility(View.VISIBLE);
            amountEditText.setVisibility(View.GONE);

            // Any positive amount under 10 is rejected. The arc and wave are drawn as if the
            // amount were 10, at progress 1, so the picture shows the minimum.
            if (value > 0 && value < 10) {

                this.hasAmountError = true;
                this.isMinValueError = true;
                this.headerTitle.setVisibility(View.GONE);
                errorView.showError(getString(R.string.deposit_or_withdrawal_error_view_message_min_value));

                this.circleSeekBarUnderlineView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.input_border_error));
                updateSeaLevelImage(10D);
                if (cutValues != null) {
                    setProgressAndSeaLevel(1,10D);
                }


            } else if (value > fromAmount) {

                // The amount exceeds the source balance. The source row turns red and the arc is
                // drawn full in the disabled color, because hasAmountError is already true when
                // showFullProgress checks it.
                this.hasAmountError = true;
                this.isMinValueError = false;
                this.headerTitle.setVisibility(View.GONE);
                errorView.showError(getString(R.string.deposit_insufficient_amount_SmartSave));

                this.leftAmountTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.input_border_error));
                this.leftAmountValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.input_border_error));
                this.rightAmountTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_main_6F6F6F_opacity_aa));
                this.rightAmountValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_main_6F6F6F_opacity_aa));
                this.circleSeekBarUnderlineView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.input_border_error));

                updateSeaLevelImage(value);
                showFullProgress(value);
            } else {

                // The valid case, zero included. The header comes back, the source row turns green
                // and all error text is cleared at the end.
                this.hasAmountError = false;
                this.isMinValueError = false;
                this.headerTitle.setVisibility(View.VISIBLE);
                this.leftAmountTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_main_258900));
                this.leftAmountValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_main_258900));
                this.rightAmountTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_main_6F6F6F_opacity_aa));
                this.rightAmountValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_main_6F6F6F_opacity_aa));
                this.circleSeekBarUnderlineView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_main_6F6F6F_opacity_aa));

                // Past the last cut point the top wave image is used and the arc is full. With the
                // default cuts, 200 passes this check whenever the balance allows it.
                if (cutValues != null && value > cutPoints[cutPoints.length - 1]){

                    wavesImageView.setImageResource(getContext().getResources().getIdentifier("sea_level_6", "drawable", getContext().getPackageName()));
                    showFullProgress(value);

                } else if (cutValues != null && !cutValues.isEmpty()) {

                    // An amount that is not exactly a cut value is scaled against the last cut
                    // point; exact cut values and single-point cut lists go to the else branch.
                    int currentCut = cutValues.indexOf(value);
                    if (currentCut == -1 && cutPoints.length != 1) {

                        // The nearest cut is worked out from the amount field and only picks the
                        // wave image. With the default cuts and 45: percent is 45*100/150 = 30, 45
                        // ties between 30 and 60 so the nearest cut is 60, and
                        // setProgressAndSeaLevel(30, 60.0) shows sea_level_3.
                        int nearestCut = findNearestCutIndex(amount);

                        int percent = (value.intValue() * 100) / cutPoints[cutPoints.length - 1];

                        // Integer division gives 0 for small amounts, for example 1*100/150, so
                        // progress is kept at 1 and the arc still shows some fill.
                        if (percent == 0) {

                            setProgressAndSeaLevel(1,value);

                        } else {

                            setProgressAndSeaLevel(percent, Double.valueOf(nearestCut));
                        }

                        // setProgressAndSeaLevel was given the nearest cut, so it showed that
                        // cut's "00" decimals; this call puts back the decimals of the real
                        // amount.
                        updateDecimalPart(value);
                    } else  {

                        // A single cut point of 0 would make the division below divide by zero, so
                        // it is widened to {0, 1}.
                        if (cutPoints.length == 1 && cutPoints[cutPoints.length - 1] == 0) {
                            this.cutPoints = new int[2];
                            this.cutPoints[0] = 0;
                            this.cutPoints[1] = 1;
                        }

                        // An amount of 0 that matches the first cut still shows progress 1, so the
                        // arc is never fully empty.
                        if (value == 0 && currentCut == 0) {
                            hasDecimals = true;
                            setProgressAndSeaLevel(1,value);


                        } else if (value > 0 && value < fromAmount && fromAmount<1) {

                            // Reached with a balance under 1 euro, for example with a single cut
                            // point. The progress is the share of the balance: 0.5 out of 0.8
                            // gives 62.5, truncated to 62.
                            int percent =  new Double (100 * value / fromAmount).intValue();
                            hasDecimals = true;
                            setProgressAndSeaLevel(percent, value);

                        } else if (value == fromAmount) {

                            // Depositing the whole balance fills the arc to 100.
                            value = fromAmount;
                            hasDecimals = true;
                            setProgressAndSeaLevel(100, value);

                        } else {

                            // An exact cut match is scaled against the last cut point: 60 with the
                            // default cuts gives 60*100/150 = 40. Cut points are whole numbers, so
                            // the decimals are reset to "00".
                            setProgressAndSeaLevel(value.intValue() * 100 / cutPoints[cutPoints.length - 1], value);

                            hasDecimals = false;
                            decimalPartTextView.setText("00");
                        }
                    }
                }

                errorView.clearErrors();

            }

            // Runs in all three cases, so the preview updates even when the amount is invalid.
            // Source 100 and amount 30 show 70; destination 20 plus 30 shows 50. The content
            // descriptions append "Euro" for screen readers.
            double amountDeposit = fromAmount - value;
            leftAmountValue.setText(CurrencyUtils.formatCurrency(String.valueOf(amountDeposit), "EUR"));
            leftAmountValue.setContentDescription(amountDeposit + "Euro");

            double amountSpared = toAmount + value;
            rightAmountValue.setText(CurrencyUtils.formatCurrency(String.valueOf(amountSpared), "EUR"));
            rightAmountValue.setContentDescription(amountSpared + "Euro");

        }

    }

    /**
     * Method that shows the seek bar in full status
     *
     * @param value
     */
    public void showFullProgress(double value) {

        // The flag keeps the text-watcher run of updateAmountUi from redrawing while the text is
        // rewritten.
        isUpdatingProgress = true;

        // Shows the amount field's integer part, while the decimals come from the value passed in.
        amountTextView.setText(String.valueOf(amount.intValue()));
        updateDecimalPart(value);

        valueClickableArea.setVisibility(View.VISIBLE);
        amountEditText.setVisibility(View.GONE);

        // The arc is set to 99 rather than 100 for the full state.
        this.seekArc.setProgress(99);

        // The color follows hasAmountError, so the insufficient-balance case draws a full arc in
        // the disabled color.
        if (!hasAmountError) {
            this.seekArc.setProgressColor(getResources().getColor(R.color.green_main_258900));
        } else {
            this.seekArc.setProgressColor(getResources().getColor(R.color.circleBarViewProgressColorDisabled));
        }
        isUpdatingProgress = false;
    }

    /**
     * Method that set the seek bar progress and the sea level according to the input amount
     *
     * @param percent
     * @param value
     */
    public void setProgressAndSeaLevel(int percent, double value) {

        // Guards the text-watcher run of updateAmountUi while amountTextView is rewritten, as in
        // showFullProgress.
        isUpdatingProgress = true;

        amountTextView.setText(String.valueOf(amount.intValue()));
        updateDecimalPart(value);

        valueClickableArea.setVisibility(View.VISIBLE);
        amountEditText.setVisibility(View.GONE);

        this.seekArc.setProgress(percent);

        // Boxing the value lets indexOf use Double.equals, so only an exact cut value such as 10.0
        // matches directly.
        int indexCurrentCut = cutValues.indexOf(new Double(value));

        // With no exact match, the image index is the position of the nearer neighboring cut, ties
        // going to the upper one. With the default cuts, 45 gives index 3.
        if (indexCurrentCut == -1) {

            for (int i = 0; i < cutPoints.length; i++) {
                if (cutPoints[i] > value) {

                    int differenceBetween = Math.abs(((int) value - cutPoints[i - 1]));
                    int differenceAfter = Math.abs(((int) value - cutPoints[i]));
                    if (differenceBetween < differenceAfter) {
                        indexCurrentCut = i - 1;
                    } else {
                        indexCurrentCut = i;
                    }
                    break;
                }
            }

        }

        // The wave drawable is looked up by name at run time, so drawables sea_level_0 and upward
        // must exist for every index the cut list can produce.
        String seaLevel = "sea_level_" + indexCurrentCut;

        wavesImageView.setVisibility(View.VISIBLE);
        wavesImageView.setImageResource(getContext().getResources().getIdentifier(seaLevel, "drawable", getContext().getPackageName()));
        isUpdatingProgress = false;

    }

    public void updateSeaLevelImage(double value) {

        // Picks the wave image for an exact cut value only. Only indexes 0 to 6 add a number to
        // the "sea_level_" prefix, and the method does nothing until cutValues exists.
        if (cutValues != null && cutValues.size() > 0) {

            String seaLevel = "sea_level_";
            switch (cutValues.indexOf(new Double(value))) {
                case 0:
                    seaLevel += 0;
                    break;
                case 1:
                    seaLevel += 1;
                    break;
                case 2:
                    seaLevel += 2;
                    break;
                case 3:
                    seaLevel += 3;
                    break;
                case 4:
                    seaLevel += 4;
                    break;
                case 5:
                    seaLevel += 5;
                    break;
                case 6:
                    seaLevel += 6;
                    break;
            }

            wavesImageView.setVisibility(View.VISIBLE);
            wavesImageView.setImageResource(getContext().getResources().getIdentifier(seaLevel, "drawable", getContext().getPackageName()));

        }

    }

    @Override
    public void onClick(View v) {
        // Back returns home first when the screen was entered from login or pre-login, and always
        // finishes the activity.
        switch (v.getId()) {
            case R.id.backButton:

                if (isFromLogin || sourceFragment.equals(SmartsaveUtils.SourceFragmentEnum.PRE_LOGIN)) {

                    SmartsaveUtils.openHomeWithSlideOut(getActivity());
                }

                getActivity().finish();
                break;

            case R.id.doneButton:

                // hasAmountError here reflects the last applied amount, before any text still
                // typed in the field has been read.
                if (hasAmountError) {

                    showDepositDialog();

                } else {

                    // Hides the keyboard and applies any text still typed, so the checks below see
                    // the latest amount and error state.
                    confirmAndSubmit(v);


                    // Only the maxTargets flow goes on to submit; in any other flow Done only
                    // applies the amount.
                    if (flowType == SmartsaveConstants.maxTargets) {
                        // The amount is rebuilt from the integer part of the amount field plus the
                        // shown decimals: 12 and "50" give 12 + 0.50 = 12.5.
                        String decimalPart = (!StringUtils.isBlank(decimalPartTextView.getText().toString())) ? "0." + decimalPartTextView.getText().toString() : "0.00";

                        Double inputAmount = amount.intValue() + Double.parseDouble(decimalPart);

                        // A zero amount is refused with a dialog and the spinners return to their
                        // first entries.
                        if (inputAmount == 0D) {

                            DialogUtils.showOkDialog(
                                    getFragmentManager(),
                                    getActivity(),
                                    getString(R.string.withdrawal_message_zero_amount_title),
                                    getString(R.string.withdrawal_message_zero_amount));
                            resetSpinners();

                            return;

                        } else if (inputAmount > 0 && (inputAmount) < 10) {

                            // Below the minimum of 10 the min-value dialog shows and the selection
                            // resets.
                            showDepositDialog();

                            resetSpinners();

                            return;
                        }

                        // Checked again because readAmountInput may have just found the new amount
                        // too high.
                        if (hasAmountError) {

                            showDepositDialog();

                            return;
                        }

                        int max = (cutPoints != null) ? cutPoints[cutPoints.length - 1] : 0;

                        // Reached only with a valid amount of at least 10 that is within the
                        // source balance.
                        submitDeposit();

                    }

                }

            default:
                break;
        }

    }

    public void resetSpinners() {

        // Both lists must be non-empty. handleEmptySpinner shows the error dialog itself, and when
        // the first check fails the second is not run.
        if (!handleEmptySpinner(0) && !handleEmptySpinner(1)) {

            depositFromSpinner.setSelection(1);
            depositInSpinner.setSelection(1);

            // Only the display is reset to zero; the amount field keeps its last value.
            updateAmountUi(0.0D);
        }


    }

    @Override
    public void showLoading() {

        // Assumes the host is a DepositSmartsaveActivity. hideLoading also checks for a detached
        // fragment before casting.
        DepositSmartsaveActivity.class.cast(getActivity()).showProgress();
    }

    @Override
    public void hideLoading() {
        if (getActivity() != null) {
            DepositSmartsaveActivity.class.cast(getActivity()).hideProgress();
        }
    }

    /**
     * Empty: the queue flag is ignored and loading is shown only through showLoading.
     */
    @Override
    public void setLoading(boolean shouldQueue) {

    }

    @Override
    public void showEmptyState() {
        if (getActivity() != null) {
            // Treats an empty state as a failed deposit and opens the KO result screen with the
            // current toolbar title.
            SmartsaveUtils.openResultScreen(getActivity(), SmartsaveResultActivity.resultKoValue, toolbarTitle.getText().toString(), null, null, null, sourceFragment, null, null);
        }

    }

    @Override
    public void showRetry() {

        // The presenter's retry callback shows the session-deleted dialog.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());

    }

    @Override
    public void showContent() {

        // The presenter's content callback shows the block-app dialog.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {

        // This callback shows the update-app dialog.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    public void setDefaultCuts() {
        // default cuts
        this.cutPoints = new int[8];
        // Eight fallback thresholds from 0 to 150, used when the service returns no cuts or fails.
        // Callers build cutValues from them afterwards.
        this.cutPoints[0] = 0;
        this.cutPoints[1] = 10;
        this.cutPoints[2] = 30;
        this.cutPoints[3] = 60;
        this.cutPoints[4] = 80;
        this.cutPoints[5] = 100;
        this.cutPoints[6] = 130;
        this.cutPoints[7] = 150;

        // The same points become the arc's magnetic points, and the wave image starts at level 0.
        circleSeekBarView.setMagneticPointList(cutPoints, null);

        wavesImageView.setImageResource(getContext().getResources().getIdentifier("sea_level_0", "drawable", getContext().getPackageName()));

        wavesImageView.setVisibility(View.VISIBLE);
    }

    private void submitDeposit() {

        // Outside the login and pre-login entries, the parent of the current report is stored as
        // the CC report first, because every call below reads it back through getCurrentReportCC.
        if (this.currentReport != null && !this.isFromLogin && !sourceFragment.equals(SmartsaveUtils.SourceFragmentEnum.PRE_LOGIN)) {
            SmartsaveAccountUtils.getInstance().getSettings().setCurrentReportCC(SmartsaveUtils.findParentReport(currentReport));
        }

        // The amount is rebuilt from the integer part of the amount field and the shown decimals,
        // as in onClick.
        String decimalPart = (!StringUtils.isBlank(decimalPartTextView.getText().toString())) ? "0." + decimalPartTextView.getText().toString() : "0.00";

        Double inputAmount = amount.intValue() + Double.parseDouble(decimalPart);

        // Built from a double with 16 significant digits, so 12.5 gives "12.5" but 12.3 gives
        // "12.30000000000000" in the string sent to the presenter.
        depositAmount = new BigDecimal(inputAmount, MathContext.DECIMAL64);

        // Chooses the request by entry screen and source. My-situation entries send only from the
        // account to the current DA. Detail and all-targets entries send from the account or the
        // moneybox to the current DA. Any other entry sends to the entry target or to the current
        // DA. If no branch matches, nothing is sent.
        if (sourceFragment.equals(SmartsaveUtils.SourceFragmentEnum.MY_SITUATION)) {

            if (this.fromAccount && this.currentReport != null) {

                actionsListener.submitDeposit(this.getContext(), accountType, smartsaveDaType, null, currentReport, smartsavePlans.get(currentReport),
                        SmartsaveAccountUtils.getInstance().getSettings().getCurrentReportCC(), depositAmount.toString(), moneyboxAmount.getParentAmount());
            }
        } else if (sourceFragment.equals(SmartsaveUtils.SourceFragmentEnum.SMARTSAVE_DETAIL) || sourceFragment.equals(SmartsaveUtils.SourceFragmentEnum.SMARTSAVE_ALL_TARGETS)) {

            if (this.fromAccount && this.currentReport != null) {

                actionsListener.submitDeposit(this.getContext(), accountType, smartsaveDaType, null, currentReport, smartsavePlans.get(currentReport),
                        SmartsaveAccountUtils.getInstance().getSettings().getCurrentReportCC(), depositAmount.toString(), moneyboxAmount.getParentAmount());


            } else if (this.fromMoneybox && currentReport != null) {

                actionsListener.submitDeposit(this.getContext(), moneyboxType, smartsaveDaType, null, currentReport, smartsavePlans.get(currentReport),
                        SmartsaveAccountUtils.getInstance().getSettings().getCurrentReportCC(), depositAmount.toString(), moneyboxAmount.getParentAmount());

            }
        } else if (!sourceFragment.equals(SmartsaveUtils.SourceFragmentEnum.SMARTSAVE_DETAIL) && !sourceFragment.equals(SmartsaveUtils.SourceFragmentEnum.SMARTSAVE_ALL_TARGETS)) {
            // This branch covers every entry not handled above. A moneybox-to-target deposit goes
            // through confirmDeposit with the moneybox report code and id, and every other
            // combination goes through submitDeposit.
            if (target != null && this.fromMoneybox) {

                // A new Target carries only the code and the moneybox last-update date taken from
                // the entry target.
                ResponseListTargetsPayload.Target targetNeeded = new ResponseListTargetsPayload.Target();
                targetNeeded.setCode(target.getCode());
                targetNeeded.setDateLastRecordUpdate(target.getDateLastUpdateMoneybox());

                actionsListener.confirmDeposit(this.getContext(),  targetNeeded, null ,
                        depositAmount, MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId());

            } else if (target != null && this.fromAccount) {

                ResponseListTargetsPayload.Target targetNeeded = new ResponseListTargetsPayload.Target();
                targetNeeded.setCode(target.getCode());
                targetNeeded.setDateLastRecordUpdate(target.getDateLastUpdateMoneybox());

                // In the account-to-target case the plan is optional, since no plans may have
                // loaded.
                actionsListener.submitDeposit(this.getContext(), accountType, targetType, targetNeeded, null, (smartsavePlans != null) ? smartsavePlans.get(currentReport) : null,
                        SmartsaveAccountUtils.getInstance().getSettings().getCurrentReportCC(), depositAmount.toString(), moneyboxAmount.getParentAmount());

            } else if (this.currentReport != null && this.fromAccount) {

                actionsListener.submitDeposit(this.getContext(), accountType, smartsaveDaType, null, currentReport, smartsavePlans.get(currentReport),
                        SmartsaveAccountUtils.getInstance().getSettings().getCurrentReportCC(), depositAmount.toString(), moneyboxAmount.getParentAmount());

            } else if (this.currentReport != null && this.fromMoneybox) {

                actionsListener.submitDeposit(this.getContext(), moneyboxType, smartsaveDaType, null, currentReport, smartsavePlans.get(currentReport),
                        SmartsaveAccountUtils.getInstance().getSettings().getCurrentReportCC(), depositAmount.toString(), moneyboxAmount.getParentAmount());
            }
        }

    }

    /**
     * Fills the spinners with the available sources (account/moneybox) and destinations (target/smartsave)
     * for the given entry point
     *
     * @param source
     */
    private void setupSpinners(SmartsaveUtils.SourceFragmentEnum source) {

        // Fills the lists for the entry screen, selects position 1 in each spinner, and stops with
        // an error dialog when the source list is empty. It then loads the selected balances into
        // fromAmount and toAmount, sets the source flags, and for a DA destination requests that
        // report's cuts.
        if (source.equals(SmartsaveUtils.SourceFragmentEnum.MY_SITUATION)) {

            // createAccountItem(true) adds the account only when its parent balance is above zero,
            // so an empty account never shows as a source.
            SpinnerAccountObject accountItem = createAccountItem(true);
            if (accountItem != null) {
                fromItems.add(accountItem);
            }

            // An empty source list stops here, because the spinner selection and the balance reads
            // below need an item.
            if (handleEmptySpinner(0)) {

                return;

            } else {

                depositFromSpinner.setSelection(1);
            }

            // My-situation lists every DA account as a destination. An empty destination list is
            // caught by the check after the branches.
            if (createDaItems() != null) {
                List<SpinnerDAObject> daItems = createDaItems();
                toItems.addAll(daItems);
            }

            depositInSpinner.setSelection(1);


        } else if (source.equals(SmartsaveUtils.SourceFragmentEnum.SMARTSAVE_DETAIL) || source.equals(SmartsaveUtils.SourceFragmentEnum.SMARTSAVE_ALL_TARGETS)) {

            SpinnerAccountObject accountItem = createAccountItem(true);
            if (accountItem != null) {
                fromItems.add(accountItem);
            }
            // The moneybox is offered as a second source only when the settings mark it active.
            if (SmartsaveAccountUtils.getInstance().getSettings().getMoneyboxActive() != null && SmartsaveAccountUtils.getInstance().getSettings().getMoneyboxActive()) {
                SpinnerMoneyBoxObject moneybox = createMoneyboxItem();
                if (moneybox != null) {
                    fromItems.add(moneybox);
                }
            }
            if (handleEmptySpinner(0)) {
                return;
            } else {

                depositFromSpinner.setSelection(1);
            }

            if (createCurrentDaItem() != null) {
                SpinnerDAObject daItem = createCurrentDaItem();
                toItems.add(daItem);

            }

            depositInSpinner.setSelection(1);

        } else if (source.equals(SmartsaveUtils.SourceFragmentEnum.CTA_DEPOSIT_FROM_ALL_TARGETS) || source.equals(SmartsaveUtils.SourceFragmentEnum.CTA_DEPOSIT_FROM_SMARTSAVE_DETAIL) || source.equals(SmartsaveUtils.SourceFragmentEnum.PRE_LOGIN)) {

            // CTA and pre-login entries accept the account and the active moneybox as sources.
            SpinnerAccountObject accountItem = createAccountItem(true);
            if (accountItem != null) {
                fromItems.add(accountItem);
            }
            if (SmartsaveAccountUtils.getInstance().getSettings().getMoneyboxActive() != null && SmartsaveAccountUtils.getInstance().getSettings().getMoneyboxActive()) {
                SpinnerMoneyBoxObject moneybox = createMoneyboxItem();
                if (moneybox != null) {
                    fromItems.add(moneybox);
                }
            }
            if (handleEmptySpinner(0)) {
                return;
            } else {

                depositFromSpinner.setSelection(1);
            }

            // A target given at entry takes priority over the current DA report as the single
            // destination.
            if (target != null) {
                SpinnerTargetObject item = createTargetItem(target, false);
                if (item != null) {
                    toItems.add(item);
                }
            } else if (createCurrentDaItem() != null) {

                SpinnerDAObject daItem = createCurrentDaItem();
                toItems.add(daItem);
            }

            if (handleEmptySpinner(1)) {

                return;
            } else {

                depositInSpinner.setSelection(1);
            }

        } else if (source.equals(SmartsaveUtils.SourceFragmentEnum.MONEYBOX_DETAIL)) {

            // Moneybox detail offers only the moneybox as the source and every DA account as a
            // destination.
            SpinnerMoneyBoxObject moneybox = createMoneyboxItem();
            if (moneybox != null) {
                fromItems.add(moneybox);
            }
            if (handleEmptySpinner(0)) {
                return;
            } else {
                depositFromSpinner.setSelection(1);
            }

            if (createDaItems() != null) {
                List<SpinnerDAObject> daItems = createDaItems();
                toItems.addAll(daItems);
            }

            depositInSpinner.setSelection(1);

        }

        // A single choice is shown as plain text instead of a spinner.
        if (!fromItems.isEmpty() && fromItems.size() == 1) {

            depositFromSpinner.setVisibility(View.GONE);
            depositFromText.setText(fromItems.get(0).getLabel());
            depositFromText.setVisibility(View.VISIBLE);


        }

        if (!toItems.isEmpty() && toItems.size() == 1) {

            depositInSpinner.setVisibility(View.GONE);
            depositToText.setText(toItems.get(0).getLabel());
            depositToText.setVisibility(View.VISIBLE);

        }

        // The balance reads below need a selected destination, so an empty list stops here.
        if (handleEmptySpinner(1)) {

            return;
        }

        // The item values are decimal strings and are parsed straight into the balances shown on
        // both sides.
        leftAmountTitle.setText(buildDepositFromLabel((SpinnerFerruleObject) depositFromSpinner.getSelectedItem()));
        fromAmount = Double.parseDouble(((SpinnerFerruleObject) depositFromSpinner.getSelectedItem()).getValue());
        leftAmountValue.setText(CurrencyUtils.formatCurrency(String.valueOf(fromAmount), "EUR"));

        rightAmountTitle.setText(buildDepositInLabel((SpinnerFerruleObject) depositInSpinner.getSelectedItem()));
        toAmount = Double.parseDouble(((SpinnerFerruleObject) depositInSpinner.getSelectedItem()).getValue());
        rightAmountValue.setText(CurrencyUtils.formatCurrency(String.valueOf(toAmount), "EUR"));

        // The same type checks run in the source listener. They are repeated here so the flags and
        // cuts are right even before any selection event fires.
        if (depositFromSpinner.getSelectedItem() instanceof SpinnerAccountObject) {

            this.fromAccount = true;
            this.fromMoneybox = false;

        } else if (depositFromSpinner.getSelectedItem() instanceof SpinnerMoneyBoxObject) {

            this.fromMoneybox = true;
            this.fromAccount = false;
        }

        if (depositInSpinner.getSelectedItem() instanceof SpinnerTargetObject) {

            SpinnerTargetObject targetItem = (SpinnerTargetObject) depositInSpinner.getSelectedItem();
            if (targetItem != null && targetItem.getTarget() != null) {

                selectedTarget = targetItem.getTarget();

            }
        } else if (depositInSpinner.getSelectedItem() instanceof SpinnerDAObject) {
            SpinnerDAObject daItem = (SpinnerDAObject) depositInSpinner.getSelectedItem();
            // The DA branch mirrors the destination listener: it requests cuts for the report and
            // makes it currentReport.
            if (daItem != null && daItem.getRapporto() != null) {

                // getCuts for DA
                actionsListener.loadCuts(getContext(), SmartsaveUtils.formatReportWithCategory(SmartsaveUtils.findParentReport(daItem.getRapporto()), daItem.getRapporto(), true), SmartsaveAccountUtils.getInstance().getSettings().getReportCodeNTT());
                selectedTarget = null;
                currentReport = daItem.getRapporto();

            }

        }


    }

    private boolean handleEmptySpinner(int index) {
        // Index 0 checks the source list and index 1 the destination list; any other index returns
        // false. When a list is empty it also shows the spinner error dialog.
        boolean isEmpty = false;
        if (index == 0 && fromItems.size() == 0) {

            showSpinnerError();
            isEmpty = true;
        } else if (index == 1 && toItems.size() == 0) {

            showSpinnerError();
            isEmpty = true;
        }

        return isEmpty;
    }

    public void showErrorDialog() {

        DialogUtils.showFatalErrorDialog(getFragmentManager(), getActivity());
    }

    public void showSpinnerError() {

        // When reached through handleEmptySpinner one list is always empty, so the fatal error
        // dialog is the one shown.
        if (fromItems.isEmpty() || toItems.isEmpty()) {
            showErrorDialog();
        } else {

            // Otherwise the message depends on whether an account is selected as the source.
            if (!depositFromSpinner.getAdapter().isEmpty() && depositFromSpinner.getSelectedItem() instanceof SpinnerAccountObject) {
                DialogUtils.showErrorDialog(
                        ((DepositSmartsaveActivity) getActivity()).getSupportFragmentManager(),
                        ((DepositSmartsaveActivity) getActivity()),
                        getString(R.string.error_pulating_spinner)
                );
            } else {

                DialogUtils.showErrorDialog(
                        ((DepositSmartsaveActivity) getActivity()).getSupportFragmentManager(),
                        ((DepositSmartsaveActivity) getActivity()),
                        getString(R.string.error_pulating_spinner_noConto)
                );

            }

        }

    }

    public SpinnerAccountObject createAccountItem(boolean shouldAdd) {
        // Returns null when shouldAdd is true and the parent balance is zero, missing or blank;
        // with false it always builds the item.
        SpinnerAccountObject item = null;

        BigDecimal amountSelected = new BigDecimal(0);

        // The parent amount comes from showMoneyboxAmount, so an account source exists only if
        // that payload arrived before the spinners are built.
        if (this.moneyboxAmount != null && !StringUtils.isBlank(this.moneyboxAmount.getParentAmount())) {
            amountSelected = new BigDecimal(this.moneyboxAmount.getParentAmount());
        }

        if (!shouldAdd || amountSelected.compareTo(new BigDecimal(0)) > 0) {

            String amount = SmartsaveAccountUtils.getInstance().getSettings().getAccountNumber();

            item = new SpinnerAccountObject();
            // The local named amount holds the account number, which is used as part of the label.
            item.setLabel("Conto - " + amount);
            item.setValue(amountSelected.toString());
        }

        return item;
    }

    public SpinnerMoneyBoxObject createMoneyboxItem() {
        SpinnerMoneyBoxObject item = null;

        // Returns null when no moneybox payload arrived or its moneybox amount is blank. The item
        // value is that amount string.
        if (this.moneyboxAmount != null && !StringUtils.isBlank(this.moneyboxAmount.getMoneyboxAmount())) {

            String amount = this.moneyboxAmount.getMoneyboxAmount();
            item = new SpinnerMoneyBoxObject();
            item.setLabel(getString(R.string.salvadanaio_label));
            item.setValue(amount);
        }

        return item;
    }

    public List<SpinnerDAObject> createDaItems() {

        // Returns null, not an empty list, when there are no accounts, and skips null entries.
        // Callers check for null before adding.
        List<SpinnerDAObject> daItems = new ArrayList<>();

        if (SmartsaveAccountUtils.getInstance().getAccounts() != null && SmartsaveAccountUtils.getInstance().getAccounts().length != 0) {

            for (Rapporto account : SmartsaveAccountUtils.getInstance().getAccounts()) {

                if (account != null) {

                    SpinnerDAObject daObject = new SpinnerDAObject();
                    daObject.setLabel(SmartsaveUtils.describeReport(account));
                    // Each DA balance is the plan's totaleVersato from smartsavePlans, so the
                    // plans must have loaded first.
                    daObject.setValue(smartsavePlans.get(account).getTotaleVersato().toString());
                    daObject.setRapporto(account);
                    daItems.add(daObject);
                }
            }
        } else {
            daItems = null;
        }

        return daItems;
    }

    public SpinnerDAObject createCurrentDaItem() {

        SpinnerDAObject daObject = null;

        // Returns null when no current DA report is set. Otherwise it builds the item from that
        // report and its plan's totaleVersato.
        if (SmartsaveAccountUtils.getInstance().getSettings().getCurrentReportDA() != null) {

            daObject = new SpinnerDAObject();
            daObject.setLabel(SmartsaveUtils.describeReport(SmartsaveAccountUtils.getInstance().getSettings().getCurrentReportDA()));
            daObject.setValue(smartsavePlans.get(SmartsaveAccountUtils.getInstance().getSettings().getCurrentReportDA()).getTotaleVersato().toString());

            daObject.setRapporto(SmartsaveAccountUtils.getInstance().getSettings().getCurrentReportDA());

        }

        return daObject;
    }

    public SpinnerTargetObject createTargetItem(ResponseListTargetsPayload.Target target, boolean shouldAdd) {

        SpinnerTargetObject item = null;

        // The shouldAdd argument is not read. The item value is the target's available balance as
        // a string.
        if (target != null) {

            item = new SpinnerTargetObject();
            item.setTarget(target);
            item.setLabel(target.getName());
            item.setValue(target.getAvailableBalance().toString());
        }

        return item;

    }

    @Override
    public void showMoneyboxAmount(ResponseGetMoneyboxAmountPayload payload) {
        // A null payload or a blank parent amount is ignored and leaves any earlier payload in
        // place.
        if (payload != null && !StringUtils.isBlank(payload.getParentAmount())) {

            moneyboxAmount = payload;
            leftAmountValue.setText(CurrencyUtils.formatCurrency(String.valueOf(payload.getParentAmount()), "EUR"));
            this.parentAmount = payload.getParentAmount();
        }

    }

    @Override
    public void showPlans(Map<Rapporto, ResponseGetListaPianiSmartsavePayload> plans) {

        // An empty plan map stops the chain, so loadDepositData is not called and no spinners are
        // built.
        if (!plans.isEmpty()) {
            this.smartsavePlans = plans;
            this.actionsListener.loadDepositData(getContext());
        }
    }

    @Override
    public void showDepositResult(ResponseDepositOrWithdrawalPutAmountTarget payload) {

        // Success needs an exit code of "OK" (any case). The first two branches pass the
        // spinner-picked target, else the entry target. Success also reads the moneybox free
        // amount and the amount just sent.
        if (payload != null && payload.getExitCode() != null && payload.getExitCode().equalsIgnoreCase("OK")) {

            if (selectedTarget != null) {
                SmartsaveUtils.openResultScreen(getActivity(), SmartsaveResultActivity.resultOkValue, toolbarTitle.getText().toString(), this.moneyBoxInfo.getMoneyboxFreeAmount().doubleValue(), this.depositAmount.doubleValue(), selectedTarget, sourceFragment, null, outcomePayload);
            } else if (target != null) {
                SmartsaveUtils.openResultScreen(getActivity(), SmartsaveResultActivity.resultOkValue, toolbarTitle.getText().toString(), this.moneyBoxInfo.getMoneyboxFreeAmount().doubleValue(), this.depositAmount.doubleValue(), target, sourceFragment, null, outcomePayload);
            } else if (currentReport != null) {
                SmartsaveUtils.openResultScreen(getActivity(), SmartsaveResultActivity.resultOkValue, toolbarTitle.getText().toString(), this.moneyBoxInfo.getMoneyboxFreeAmount().doubleValue(), this.depositAmount.doubleValue(), selectedTarget, sourceFragment, null, outcomePayload);
            } else if (currentReport != null) {
                SmartsaveUtils.openResultScreen(getActivity(), SmartsaveResultActivity.resultOkValue, toolbarTitle.getText().toString(), this.moneyBoxInfo.getMoneyboxFreeAmount().doubleValue(), this.depositAmount.doubleValue(), target, sourceFragment, null, outcomePayload);
            }
        } else {
            // Any other result, including a null payload, opens the KO screen without amounts.
            SmartsaveUtils.openResultScreen(getActivity(), SmartsaveResultActivity.resultKoValue, toolbarTitle.getText().toString(), null, null, null, sourceFragment, null, null);
        }

    }

    @Override
    public void showOutcome(ResponseGetOutcomeVersamentoPayload payload) {

        // Only stored here; the success result screen reads it later.
        this.outcomePayload = payload;
    }

    @Override
    public void showMoneyboxInfo(ResponseGetMoneyBoxInfoPayload payload) {
        // A null payload shows the fatal error dialog and leaves the spinners unset.
        if (payload != null) {

            moneyBoxInfo = payload;
            // The targets from this payload are cached in SmartsaveAccountUtils for later use.
            if (payload.getTargets() != null) {
                SmartsaveAccountUtils.getInstance().setTargets(Arrays.asList(payload.getTargets()));
            }

            // New lists and adapters replace any earlier ones, so a repeat call rebuilds both
            // spinners from scratch.
            this.fromItems = new ArrayList<>();

            this.fromAdapter =
                    new HeaderSpinnerAdapter<>(getActivity(),
                            android.R.id.text1,
                            fromItems);

            this.fromAdapter.setDropDownViewResource(R.layout.dialog_spinner_item);

            depositFromSpinner.setAdapter(fromAdapter);

            this.toItems = new ArrayList<>();

            this.toAdapter =
                    new HeaderSpinnerAdapter<>(getActivity(),
                            android.R.id.text1,
                            toItems);

            this.toAdapter.setDropDownViewResource(R.layout.dialog_spinner_item);

            depositInSpinner.setAdapter(toAdapter);


            // Runs after the adapters are set, because setupSpinners adds items to the lists those
            // adapters wrap.
            setupSpinners(sourceFragment);

            // call cuts for SmartSave all target
            this.actionsListener.loadCuts(getContext(), SmartsaveAccountUtils.getInstance().getSettings().getReportCodeSmartsaveNTT(), SmartsaveAccountUtils.getInstance().getSettings().getReportCodeNTT());

            // The default cut request is made for the smartsave report code; a DA selection asks
            // for its own cuts through loadCuts.
            updateHeaderText();

        } else {

            showErrorDialog();
        }


    }

    @Override
    public void showCuts(ResponseDepositOrWithdrawalCutsTargetPayload payload) {

        // A null payload or a null cut list falls back to the default cuts.
        if (payload != null && payload.getListCuts() != null) {

            cutPoints = new int[payload.getListCuts().length];

            for (int i = 0; i < payload.getListCuts().length; i++) {

                // Each cut string must be a whole number, because Integer.parseInt throws
                // NumberFormatException for text such as "10.5".
                cutPoints[i] = Integer.parseInt(payload.getListCuts()[i]);
            }

            circleSeekBarView.setMagneticPointList(cutPoints, null);
        } else {

            setDefaultCuts();
        }

        // cutValues is rebuilt in both cases, so it always matches cutPoints once any cut answer
        // has arrived.
        this.cutValues = new ArrayList<>(cutPoints.length);
        for (int i = 0; i < cutPoints.length; i++) {
            this.cutValues.add(new Double(cutPoints[i]));
        }


    }

    @Override
    public void showCutsError(ErrorDepositOrWithdrawalCutsTarget payload) {

        // A failed cut request uses the fallback thresholds, so the arc still works.
        setDefaultCuts();

        this.cutValues = new ArrayList<>(cutPoints.length);
        for (int i = 0; i < cutPoints.length; i++) {
            this.cutValues.add(new Double(cutPoints[i]));
        }

    }

    private void hideSoftKeyboard(View view) {
        LogUtils.logInfo(TAG, "hideSoftKeyboard");
        // Hides the keyboard for the window of the given view.
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The accessibility state is read again on resume, since the user may have changed it
        // while away.
        AccessibilityManager accessibilityManager = (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // check if is enabled
        accessibilityEnabled = accessibilityManager.isEnabled();
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }


    private void confirmAndSubmit(View v) {
        // Only applies the pending amount; onClick decides whether to submit afterwards.
        hideSoftKeyboard(v);
        readAmountInput();
    }

    public void showDepositDialog() {

        // The below-minimum case gets its own message. Otherwise the title and text depend on
        // whether the source is an account. Every dialog action resets the spinners.
        if (isMinValueError) {

            DialogUtils.showInfoDialog(getFragmentManager(), getContext(),
                    getString(R.string.attenzione),
                    getString(R.string.deposit_or_withdrawal_error_view_message_min_value_content),
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {

                            resetSpinners();

                        }
                    });



        } else {

            if (depositFromSpinner.getSelectedItem() instanceof SpinnerAccountObject) {

                DialogUtils.showInfoDialog(getFragmentManager(), getContext(),
                        getString(R.string.deposit_or_withdrawal_dialog_deposit_title),
                        getString(R.string.deposit_or_withdrawal_dialog_deposit_message),
                        new GenericDialogFragment.OnDialogActionClickListener() {
                            @Override
                            public void onActionClick(View view) {

                                resetSpinners();


                            }
                        });

            } else {

                DialogUtils.showInfoDialog(getFragmentManager(), getContext(),
                        getString(R.string.deposit_or_withdrawal_dialog_deposit_title_noConto),
                        getString(R.string.deposit_or_withdrawal_dialog_deposit_message_noConto),
                        new GenericDialogFragment.OnDialogActionClickListener() {
                            @Override
                            public void onActionClick(View view) {

                                resetSpinners();


                            }
                        });
            }
        }

    }

    public void attachTealiumFeatures() {

        TealiumUtils tealiumUtils = new TealiumUtils(getContext());

        // Analytics features are attached only in the maxTargets flow, with an empty advanced
        // setting name.
        if (this.flowType == SmartsaveConstants.maxTargets) {

            String tealiumFunctionalityName = getString(R.string.tealium_smartsave_name_functionality);
            String tealiumFlowName = getString(R.string.tealium_smartsave_deposit_flow_name);
            String advancedSettingName = "";

            tealiumUtils.attachTealiumFeatures(tealiumFunctionalityName, tealiumFlowName, advancedSettingName);
        }


    }

    /**
     * A spinner entry: label is the text shown and value is the balance as a decimal string, which
     * is later parsed with Double.parseDouble. toString returns the label, which is also used in
     * the content descriptions.
     */
    private class SpinnerFerruleObject {
        private String label;
        private String value;

        public String getLabel() {
            return this.label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return this.value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.label;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Equality needs the same runtime class, so an account item and a moneybox item with
            // the same label and value are never equal.
            if (o == null || getClass() != o.getClass()) return false;

            SpinnerFerruleObject that = (SpinnerFerruleObject) o;

            if (label != null ? !label.equals(that.label) : that.label != null) return false;
            return value != null ? value.equals(that.value) : that.value == null;
        }

        @Override
        public int hashCode() {
            int result = label != null ? label.hashCode() : 0;
            result = 31 * result + (value != null ? value.hashCode() : 0);
            return result;
        }
    }

    /**
     * The subclasses only mark the kind of entry. instanceof checks on them set the source flags,
     * choose the labels and decide the dialog text.
     */
    private class SpinnerAccountObject extends SpinnerFerruleObject {
        private SpinnerAccountObject() {
            super();
        }
    }

    private class SpinnerMoneyBoxObject extends SpinnerFerruleObject {
        private SpinnerMoneyBoxObject() {
            super();
        }
    }

    private class SpinnerSmartsaveObject extends SpinnerFerruleObject {
        protected SpinnerSmartsaveObject() {
            super();
        }
    }

    /**
     * A DA destination, holding the report used for cuts, for currentReport and for plan lookup.
     */
    private class SpinnerDAObject extends SpinnerFerruleObject {
        private Rapporto rapporto;

        private SpinnerDAObject() {
            super();
        }

        public Rapporto getRapporto() {
            return this.rapporto;
        }

        public void setRapporto(Rapporto rapporto) {
            this.rapporto = rapporto;
        }
    }

    /**
     * A target destination, holding the target that becomes selectedTarget.
     */
    private class SpinnerTargetObject extends SpinnerFerruleObject {
        private ResponseListTargetsPayload.Target target;

        private SpinnerTargetObject() {
            super();
        }

        public ResponseListTargetsPayload.Target getTarget() {
            return this.target;
        }

        public void setTarget(ResponseListTargetsPayload.Target target) {
            this.target = target;
        }
    }

    public void updateHeaderText() {

        // hasToDA and hasToRF record which kinds of DA destination appear, to pick one of three
        // header texts.
        boolean hasToDA = false;
        boolean hasToRF = false;
        // Runs only while the header is visible, because editing and error states hide it.
        if (this.headerTitle.getVisibility() == View.VISIBLE) {

            if (this.toItems != null && !this.toItems.isEmpty()) {

                // With one source the generic text is used. With several sources, one DA
                // destination also gives the generic text, and more than one is sorted by report
                // description.
                if (this.fromItems.size() != 1) {

                    for (SpinnerFerruleObject item : this.toItems) {

                        if (item != null && item instanceof SpinnerDAObject) {


                            if (this.toItems.size() == 1) {

                                headerTitle.setText(getString(R.string.label_deposit_oneDA_or_oneRF));

                            } else if (this.toItems.size() > 1) {
                                SpinnerDAObject daItem = ((SpinnerDAObject) item);
                                // A report whose description is "rubrica fondi" (any case) counts
                                // as RF; every other DA report counts as DA.
                                if (daItem != null && daItem.getRapporto() != null && !StringUtils.isBlank(daItem.getRapporto().getDescrizione()) && daItem.getRapporto().getDescrizione().equalsIgnoreCase("rubrica fondi")) {

                                    hasToRF = true;
                                } else {

                                    hasToDA = true;
                                }
                                // Once both kinds are found the result cannot change, so the scan
                                // stops.
                                if (hasToDA && hasToRF) {

                                    break;
                                }


                            }
                        }

                    }


                    // If the destinations hold only target items, neither flag is set and the
                    // header text stays as it was.
                    if (hasToDA && hasToRF) {
                        headerTitle.setText(getString(R.string.label_deposit_oneDA_oneRF));
                    }
                    if (hasToDA && !hasToRF) {

                        headerTitle.setText(getString(R.string.label_deposit_moreDA_noRF));

                    }

                    if (hasToRF && !hasToDA) {

                        headerTitle.setText(getString(R.string.label_deposit_moreRF_noDA));
                    }


                } else {

                    headerTitle.setText(getString(R.string.label_deposit_oneDA_or_oneRF));
                }
            }
            // The moneybox suffix is added only when it is not already at the end, so repeated
            // calls do not stack it.
            if (this.depositFromSpinner.getSelectedItem() instanceof SpinnerMoneyBoxObject && headerTitle.getText() != null
                    && !headerTitle.getText().toString().endsWith(getString(R.string.label_deposit_from_fab_XMESalvadanaio))) {

                headerTitle.setText(StringUtils.join(" ", headerTitle.getText().toString(), getString(R.string.label_deposit_from_fab_XMESalvadanaio)));
            }
        }
    }
}
