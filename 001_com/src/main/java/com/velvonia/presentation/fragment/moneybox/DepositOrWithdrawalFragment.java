/*
 * Drives a screen that moves an amount between an account, the moneybox, savings targets and a
 * free-space portion, using a source spinner, a destination spinner, a circular seek arc and an
 * editable amount. Static fields set by newInstance choose deposit or withdrawal and the entry
 * point, and must be set before the view is built. The presenter, received in onPresenterReady, is
 * asked for data, and the contract methods showAccount, showMoneyboxAmount, showMoneyboxInfo and
 * showCuts receive the results: they fill the spinner candidate lists and then the arc's cut
 * points. Spinner selections set the source and destination flags and balances, and
 * updateAmountDisplay redraws the arc, cents and balances. The done button confirms through
 * dialogs before submitTransfer picks the presenter call, and showAmountResult opens the result
 * screen.
 */
package com.velvonia.presentation.fragment.moneybox;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.moneybox.DepositOrWithdrawalContracts;
import com.velvonia.applogic.presenters.moneybox.DepositOrWithdrawalPresenter;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.moneybox.getAccountForMoneybox.ResponseGetAccountForMoneybox;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalGetCuts.ErrorDepositOrWithdrawalCutsTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalGetCuts.ResponseDepositOrWithdrawalCutsTargetPayload;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalPutAmount.ResponseDepositOrWithdrawalPutAmountTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxAmount.ResponseGetMoneyboxAmountPayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.activity.moneybox.DepositOrWithdrawalActivity;
import com.velvonia.presentation.activity.moneybox.MoneyBoxConstants;
import com.velvonia.presentation.activity.moneybox.MoneyBoxResultActivity;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;
import com.velvonia.presentation.utils.MoneyBoxUtils;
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

/**
 * Bound to DepositOrWithdrawalPresenter through the annotation; the class is the view side of
 * DepositOrWithdrawalContracts and the click listener for the back and done buttons.
 */
@WithPresenter(value = DepositOrWithdrawalPresenter.class)
public class DepositOrWithdrawalFragment extends PresenterHelperFragment implements View.OnClickListener, DepositOrWithdrawalContracts.View {

    /**
     * Log tag passed to LogUtils.logInfo when the soft keyboard is hidden.
     */
    public static final String TAG = DepositOrWithdrawalFragment.class.getSimpleName();
    /**
     * Flow type given to newInstance; onPresenterReady loads data only for
     * MoneyBoxConstants.TYPE_MONEYBOX, and attachTealiumTracking also handles TYPE_SMARTSAVE. Like
     * the other static fields written by newInstance, it is shared by every instance and
     * overwritten by the next newInstance call.
     */
    private static int flowType;
    /**
     * True for a deposit, false for a withdrawal; it selects the titles and labels, where the cuts
     * come from in setupCutPoints, the error colouring in updateAmountDisplay and the submit
     * branch.
     */
    private static boolean isDeposit;
    /**
     * When true, the back button also calls MoneyBoxUtils.goHome, and a deposit is submitted with
     * paylibRequired set.
     */
    private static boolean fromMoneyBoxFlow;
    /**
     * Endpoint kinds passed in pairs to actionsListener.submitAmount, source first and destination
     * second.
     */
    public static String typeAccount = "TYPE_ACCOUNT";
    public static String typeTarget = "TYPE_TARGET";
    public static String typeFreePart = "TYPE_FREEPART";
    public static String typeMoneybox = "TYPE_MONEYBOX";

    /**
     * Target the screen was opened for; for the entry points other than MONEYBOX_DETAIL,
     * MONEYBOX_ALL_TARGETS and MY_SITUATION it is the fixed end of the move in submitTransfer, and
     * it is handed to the result screens.
     */
    private static ResponseListTargetsPayload.Target sourceTarget;
    private TextView rightAmountValue;
    private TextView leftAmountTitle;
    private TextView leftAmountValue;
    private CustomEditText amountEditText;
    private TextView amountTextView;
    private TextView decimalPartTextView;

    private ImageView wavesImage;
    private View circleSeekBarUnderlineView;

    /**
     * Balances parsed from the value of the selected source and destination items;
     * updateAmountDisplay flags an error when the amount exceeds leftAmount and derives the shown
     * remaining balances from both.
     */
    private double leftAmount, rightAmount;
    private ErrorView errorView;
    /**
     * Set by updateAmountDisplay when the amount exceeds leftAmount; while true, the done button
     * opens showDepositConfirmDialog instead of submitting, and touching the field does not turn
     * the underline green.
     */
    private boolean hasError;
    /**
     * Raised by applyProgress and showMaxProgress while they write amountTextView, so the text
     * watcher's call back into updateAmountDisplay returns at once instead of recomputing the arc
     * in the middle of an update.
     */
    private boolean updatingProgress;
    private LabelledComponent fromComponent;
    private HeaderSpinner fromSpinner;

    private LabelledComponent toComponent;
    private HeaderSpinner toSpinner;
    private TextView toolbarTitle;
    /**
     * Last destination item chosen; updateToSpinner looks for an equal item in the rebuilt list to
     * keep it selected.
     */
    private SpinnerFerruleObject selectedTo;
    private int selectedToPosition = 1;
    /**
     * Amount in use: its whole part is written to amountTextView, while the cents live in
     * decimalPartTextView and are added back when the amount is sent.
     */
    private Double enteredAmount = 0.0;
    /**
     * Target chosen as the source. Like selectedTargetIn it is static, so it keeps its value
     * across instances until a spinner listener clears or replaces it.
     */
    private static ResponseListTargetsPayload.Target selectedTargetFrom;

    private static ResponseListTargetsPayload.Target selectedTargetIn;
    /**
     * Kinds of the current source and destination, set and cleared by the two spinner listeners;
     * submitTransfer and showAmountResult choose their branch from these flags together with the
     * selected targets.
     */
    private boolean toFreeSpace, toAccount, fromFreeSpace, fromAccount, toMoneybox, fromMoneybox;
    /**
     * Amount last sent by submitTransfer; showAmountResult reads it to fill the result screen.
     */
    private BigDecimal amount;
    /**
     * Moneybox data, kept only when the response carries a target array; showAmountResult reads
     * its free amount.
     */
    private ResponseGetMoneyBoxInfoPayload moneyBoxInfo;

    private LinearLayout valueClickableArea;
    /**
     * Account balance text from showMoneyboxAmount; createAccountItem parses it and treats a blank
     * value as 0, so it has to arrive before showMoneyboxInfo builds the lists for the account
     * item to carry a balance.
     */
    private String parentAmount;
    private boolean accessibilityEnabled = false;
    /**
     * Written by updateDecimalPart and by the progress branches of updateAmountDisplay to tell
     * whether the shown amount has cents.
     */
    private boolean hasDecimalPart;
    private boolean isResumed = false;
    private RelativeLayout circleBarContainer;
    /**
     * Screen the user came from; it chooses the spinner contents in showMoneyboxInfo, the ferrule
     * sides in the spinner listeners, the toolbar title and the submit branch.
     */
    private static MoneyBoxUtils.SourceFragmentEnum sourceFragment;
    private TextView textViewDepositTo;
    private TextView textViewDepositFrom;
    private FrameLayout depositToolbar;
    private RelativeLayout mainContent;


    /**
     * Spinner entry whose label is what toString shows and whose value is a balance string parsed
     * by the listeners. Equality by label and value lets the candidate filters drop the item
     * picked on the other spinner, so two distinct items with the same label and value count as
     * one.
     */
    private class SpinnerFerruleObject {
        private String label;
        private String value;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // The content descriptions of both spinner components are built from this label.
            return label;
        }

        /**
         * Requires the same runtime class, so an account item and a moneybox item with equal text
         * still differ.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SpinnerFerruleObject that = (SpinnerFerruleObject) o;

            if (label != null ? !label.equals(that.label) : that.label != null) return false;
            return value != null ? value.equals(that.value) : that.value == null;

        }

        /**
         * Combines the two fields with the usual factor 31, consistent with equals so equal items
         * hash alike.
         */
        @Override
        public int hashCode() {
            int result = label != null ? label.hashCode() : 0;
            result = 31 * result + (value != null ? value.hashCode() : 0);
            return result;
        }

    }

    /**
     * Each side keeps a candidate list with every item it may offer and an item list that its
     * adapter shows; updateToSpinner and updateFromSpinner rebuild the item lists from the
     * candidates minus what the other spinner holds.
     */
    HeaderSpinnerAdapter<SpinnerFerruleObject> fromAdapter;
    List<SpinnerFerruleObject> fromItems;
    HeaderSpinnerAdapter<SpinnerFerruleObject> toAdapter;
    List<SpinnerFerruleObject> toCandidates;
    List<SpinnerFerruleObject> toItems;
    List<SpinnerFerruleObject> fromCandidates;
    private TextView headerTitle;
    private TextView backButton;
    private TextView doneButton;
    private CircleSeekBarView circleSeekBarView;
    private SeekArc seekArc;
    private DepositOrWithdrawalContracts.ActionsListener actionsListener;
    /**
     * Magnetic points of the arc in ascending order, the last one serving as the 100% mark;
     * cutPoints holds the same values as Doubles so an amount can be matched exactly with indexOf.
     */
    private int[] cutValues;
    private ArrayList<Double> cutPoints;
    private TextView rightAmountTitle;

    /**
     * Stores the arguments in static fields rather than in an arguments Bundle and returns a
     * fragment without arguments, so it has to be called before the fragment's view is created,
     * since onCreateView already reads sourceFragment and isDeposit.
     */
    public static DepositOrWithdrawalFragment newInstance(int typeFlow, boolean isD, boolean fromMBFlow, ResponseListTargetsPayload.Target target, MoneyBoxUtils.SourceFragmentEnum source) {
        flowType = typeFlow;
        isDeposit = isD;
        fromMoneyBoxFlow = fromMBFlow;
        sourceTarget = target;
        sourceFragment = source;
        return new DepositOrWithdrawalFragment();
    }

    /**
     * Keeps the presenter as the actions listener; only the TYPE_MONEYBOX flow loads data, while
     * any other flow type shows the fatal error dialog through closeScreen.
     */
    @Override
    protected void onPresenterReady(Presenter presenter) {
        this.actionsListener = (DepositOrWithdrawalContracts.ActionsListener) presenter;
        if (flowType == MoneyBoxConstants.TYPE_MONEYBOX) {
            loadData();
        } else {
            closeScreen();
        }
    }

    /**
     * Inflates the layout, looks up the views and wires every listener; the spinners stay empty
     * until showMoneyboxInfo gives them adapters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deposit_or_withdrawal, container, false);
        textViewDepositFrom = (TextView) view.findViewById(R.id.text_view_deposit_from);
        textViewDepositTo = (TextView) view.findViewById(R.id.text_view_deposit_to);
        // When accessibility is on, focusing or touching the edit text clears it; the flag is read
        // again in onResume.
        AccessibilityManager accessibilityManager = (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
        accessibilityEnabled = accessibilityManager.isEnabled();
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        headerTitle = (TextView) view.findViewById(R.id.header_title);
        backButton = (TextView) view.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        doneButton = (TextView) view.findViewById(R.id.doneButton);
        doneButton.setOnClickListener(this);
        rightAmountTitle = (TextView) view.findViewById(R.id.rigth_amount_title);
        rightAmountValue = (TextView) view.findViewById(R.id.rigth_amount_value);

        leftAmountTitle = (TextView) view.findViewById(R.id.left_amount_title);
        leftAmountValue = (TextView) view.findViewById(R.id.left_amount_value);
        // Both balances are still 0.0 here, so the ferrules show zero until the spinners report a
        // selection.
        leftAmountValue.setText(CurrencyUtils.formatCurrency(String.valueOf(this.leftAmount), "EUR"));
        rightAmountValue.setText(CurrencyUtils.formatCurrency(String.valueOf(this.rightAmount), "EUR"));

        circleBarContainer = (RelativeLayout) view.findViewById(R.id.circleBarContainer);
        // Touching the arc area commits what was typed, the same as the IME action and the back
        // key.
        circleBarContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyEnteredAmount();
            }
        });
        circleSeekBarView = (CircleSeekBarView) view.findViewById(R.id.circle_seek_bar_view);
        seekArc = (SeekArc) circleSeekBarView.findViewById(R.id.seek_arc_bar);




        errorView = (ErrorView) view.findViewById(R.id.error_view);
        valueClickableArea = (LinearLayout) view.findViewById(R.id.value_cliccable_area);
        amountTextView = (TextView) view.findViewById(R.id.amount_text_view);
        // Reacts to amountTextView being rewritten by parsing its text as the new amount and
        // redrawing.
        amountTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
            if (editable.toString() != null && editable.toString().length() > 0) {
                    // The watcher detaches itself while it works because updateAmountDisplay
                    // writes amountTextView again, which would otherwise fire it recursively; it
                    // is attached again at the end.
                    amountTextView.removeTextChangedListener(this);
                    Double d = Double.parseDouble(editable.toString());
                    // The text is known to be non-empty here, so the first branch is the one that
                    // runs.
                    if(!StringUtils.isBlank(editable.toString())) {
                        enteredAmount = new Double(editable.toString());
                    } else {
                        enteredAmount = d;
                    }
                    updateAmountDisplay(enteredAmount);
                    hideSoftKeyboard(amountEditText);
                    amountTextView.addTextChangedListener(this);
                }
            }
        });
        decimalPartTextView = (TextView) view.findViewById(R.id.decimal_part_text_view);
        amountEditText = (CustomEditText) view.findViewById(R.id.amount_edit_text);
        if (accessibilityEnabled && amountEditText.isFocused()) {
            amountEditText.setText("");
        }
        amountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The underline turns green on interaction unless an error is showing, when it
                // keeps the error colour.
                if (!hasError) {
                    circleSeekBarUnderlineView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green_main_258900));
                }
                applyEnteredAmount();
                // Returning false leaves the editor action to the default handling after the
                // amount has been applied.
                return false;
            }
        });
        amountEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!hasError) {
                    circleSeekBarUnderlineView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green_main_258900));
                }
                if (accessibilityEnabled && amountEditText.isFocused()) {
                    amountEditText.setText("");
                }
                if (b) {
                    // While the field has focus, the content is moved up by the arc container's
                    // offset minus 30 pixels and the toolbar is hidden; losing focus puts both
                    // back.
                    mainContent.setY(-circleBarContainer.getY() + 30F);
                    depositToolbar.setVisibility(View.GONE);
                } else {
                    depositToolbar.setVisibility(View.VISIBLE);
                    mainContent.setY(0F);
                }
            }
        });
        amountEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasError) {
                    circleSeekBarUnderlineView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green_main_258900));
                }
                if (accessibilityEnabled && amountEditText.isFocused()) {
                    amountEditText.setText("");
                }
            }
        });
        // The back key inside the field commits the typed amount.
        amountEditText.setBackPressedListener(new CustomEditText.BackPressedListener() {
            @Override
            public void onBackPressed(CustomEditText editText) {
                applyEnteredAmount();
            }
        });
        // Checks each edit against the text it would produce: up to six integer digits, optionally
        // followed by a dot and at most two decimals, or an empty text, or a lone dot. For example
        // 123456.78 and 12. pass, while 1234567 and 1.234 are refused.
        InputFilter inputFilter = new InputFilter() {

            final int maxIntegerDigits = 6;
            final int maxDecimalDigits = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned destination, int dstart, int dend) {
                // Splices the incoming characters into a copy of the current text at the replaced
                // range to get the proposed result.
                StringBuilder sb = new StringBuilder(destination);
                sb.replace(dstart, dend, source.subSequence(start, end).toString());
                if (!sb.toString().matches("[0-9]{0,"+maxIntegerDigits+"}+((\\.[0-9]{0," + maxDecimalDigits + "})?)||(\\.)?")) {
                    // A rejected deletion, whose source is empty, returns the removed range so it
                    // stays in place; deleting the dot of 123456.7 would leave seven integer
                    // digits, so it is undone. A rejected insertion returns an empty string and is
                    // dropped.
                    if (source.length() == 0)
                        return destination.subSequence(dstart, dend);
                    return "";
                }

                // Null accepts the edit unchanged.
                return null;
            }
        };
        amountEditText.setFilters(new InputFilter[] { inputFilter });
        wavesImage = (ImageView) view.findViewById(R.id.wavesImage);
        circleSeekBarUnderlineView = view.findViewById(R.id.circle_seek_bar_underline_view);
        // The underline starts in the disabled colour and turns green on the first interaction.
        circleSeekBarUnderlineView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.circleBarViewProgressColorDisabled));
        circleSeekBarUnderlineView.setVisibility(View.VISIBLE);
        fromComponent = (LabelledComponent) view.findViewById(R.id.spinner_deposit_from_component);
        fromSpinner = (HeaderSpinner) ((LabelledComponent) view.findViewById(R.id.spinner_deposit_from_component)).getComponent();
        // On a source choice: sets the source flags, reads the item's balance into leftAmount,
        // rescales the arc in a withdrawal, rebuilds the destination list to match, writes the
        // source ferrule, and redraws the amount once cuts exist.
        fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String value = "0.0";
                if (fromItems != null && !fromItems.isEmpty()) {
                    // A target source clears the other source flags and toMoneybox, since
                    // updateToSpinner never offers the moneybox after a target.
                    if (fromSpinner.getSelectedItem() instanceof SpinnerTargetObject) {
                        SpinnerTargetObject targetSpinnerTarget = (SpinnerTargetObject) fromSpinner.getSelectedItem();
                        if (targetSpinnerTarget != null && targetSpinnerTarget.getTarget() != null) {
                            selectedTargetFrom = targetSpinnerTarget.getTarget();
                            fromFreeSpace = false;
                            fromAccount = false;
                            fromMoneybox = false;
                            toMoneybox = false;
                        }
                    } else if (fromSpinner.getSelectedItem() instanceof SpinnerFreeSpaceObject) {
                        fromFreeSpace = true;
                        fromAccount = false;
                        fromMoneybox = false;
                        selectedTargetFrom = null;
                        toMoneybox = false;
                        toFreeSpace = false;
                        toAccount = false;
                    } else if (fromSpinner.getSelectedItem() instanceof SpinnerAccountObject) {
                        fromAccount = true;
                        fromFreeSpace = false;
                        fromMoneybox = false;
                        selectedTargetFrom = null;
                        toAccount = false;
                        toFreeSpace = false;
                    } else if (fromSpinner.getSelectedItem() instanceof SpinnerMoneyBoxObject) {
                        fromMoneybox = true;
                        fromAccount = false;
                        fromFreeSpace = false;
                        selectedTargetFrom = null;
                        toMoneybox = false;
                        toAccount = true;
                        toFreeSpace = false;
                        selectedTargetIn = null;
                    }
                    SpinnerFerruleObject selected = (SpinnerFerruleObject) fromSpinner.getSelectedItem();
                    if (selected != null && selected.getValue() != null) {
                        value = selected.getValue();
                    }
                    LogUtils.logMessage(selected.getLabel() + ": " + value);
                    // An item without a value leaves 0.0; the parsed balance is what the amount is
                    // checked against in updateAmountDisplay.
                    leftAmount = Double.parseDouble(value);
                    // In a withdrawal the arc is rescaled to the chosen source's balance, which
                    // becomes its last cut.
                    if (!isDeposit) {
                        setupSeekArcCuts(leftAmount);
                    }
                    updateToSpinner(selected);
                    // Because && binds tighter than ||, a deposit always writes the source on the
                    // left ferrule; a withdrawal opened from the moneybox detail, all targets or
                    // an empty CTA writes the source on the right instead.
                    if (!sourceFragment.equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_DETAIL) && !sourceFragment.equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_ALL_TARGETS) &&
                            !sourceFragment.equals(MoneyBoxUtils.SourceFragmentEnum.CTA_EMPTY_FROM_MONEYBOX_DETAIL) &&
                            !sourceFragment.equals(MoneyBoxUtils.SourceFragmentEnum.CTA_EMPTY_FROM_ALL_TARGETS) &&
                            !sourceFragment.equals(MoneyBoxUtils.SourceFragmentEnum.CTA_EMPTY_FROM_ALL_TARGETS) || isDeposit) {
                        leftAmountTitle.setText(getFerruleLabel(selected));
                        leftAmountValue.setText(CurrencyUtils.formatCurrency(String.valueOf(leftAmount), "EUR"));
                    } else {
                        rightAmountTitle.setText(getFerruleDisplayName(selected));
                        rightAmountValue.setText(CurrencyUtils.formatCurrency(String.valueOf(leftAmount), "EUR"));
                    }
                    fromComponent.setContentDescription(getString(R.string.spinner_deposit_from) + ", " + fromSpinner.getSelectedItem().toString());
                    // cutValues is null until cuts arrive and updateAmountDisplay reads it, so the
                    // redraw waits for them.
                    if (cutValues != null) {
                        updateAmountDisplay(enteredAmount);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        if (fromSpinner.getSelectedItem() != null) {
            fromComponent.setContentDescription(getString(R.string.spinner_deposit_from) + ", " + fromSpinner.getSelectedItem().toString());
        }
        toComponent = (LabelledComponent) view.findViewById(R.id.spinner_deposit_in_component);
        toSpinner = (HeaderSpinner) ((LabelledComponent) view.findViewById(R.id.spinner_deposit_in_component)).getComponent();
        // On a destination choice: sets the destination flags, keeps the item for updateToSpinner,
        // writes its balance into rightAmount and the matching ferrule, redraws, then narrows the
        // source list.
        toSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String value = "0.0";
                if (toItems != null && !toItems.isEmpty()) {
                    if (toSpinner.getSelectedItem() instanceof SpinnerTargetObject) {
                        SpinnerTargetObject targetSpinnerTarget = (SpinnerTargetObject) toSpinner.getSelectedItem();
                        if (targetSpinnerTarget != null && targetSpinnerTarget.getTarget() != null) {
                            selectedTargetIn = targetSpinnerTarget.getTarget();
                            toFreeSpace = false;
                            toAccount = false;
                            toMoneybox = false;
                            fromMoneybox = false;
                        }
                    } else if (toSpinner.getSelectedItem() instanceof SpinnerFreeSpaceObject) {
                        toFreeSpace = true;
                        toAccount = false;
                        selectedTargetIn = null;
                        toMoneybox = false;
                        fromFreeSpace = false;
                        fromAccount = false;
                        fromMoneybox = false;
                    } else if (toSpinner.getSelectedItem() instanceof SpinnerAccountObject) {
                        toAccount = true;
                        fromAccount = false;
                        fromFreeSpace = false;
                        selectedTargetIn = null;
                        toMoneybox = false;

                    } else if (toSpinner.getSelectedItem() instanceof SpinnerMoneyBoxObject) {
                        toMoneybox = true;
                        fromMoneybox = false;
                        fromAccount = true;
                        fromFreeSpace = false;
                        toAccount = false;
                        toFreeSpace = false;
                        selectedTargetIn = null;
                    }
                    SpinnerFerruleObject selected = (SpinnerFerruleObject) toSpinner.getSelectedItem();
                    // selectedTo lets updateToSpinner restore this choice after it rebuilds the
                    // list.
                    selectedTo = selected;
                    selectedToPosition = i;
                    if (selected != null && selected.getValue() != null) {
                        value = selected.getValue();
                    }
                    LogUtils.logMessage(selected.getLabel() + ": " + value);
                    rightAmount = Double.parseDouble(value);
                    // Same side choice as in the source listener: a deposit always writes the
                    // destination on the right, while a withdrawal from the moneybox detail, all
                    // targets or an empty CTA uses the left.
                    if (!sourceFragment.equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_DETAIL) && !sourceFragment.equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_ALL_TARGETS) &&
                            !sourceFragment.equals(MoneyBoxUtils.SourceFragmentEnum.CTA_EMPTY_FROM_MONEYBOX_DETAIL) &&
                            !sourceFragment.equals(MoneyBoxUtils.SourceFragmentEnum.CTA_EMPTY_FROM_ALL_TARGETS) || isDeposit) {
                        rightAmountTitle.setText(getFerruleDisplayName(selected));
                        rightAmountValue.setText(CurrencyUtils.formatCurrency(String.valueOf(rightAmount), "EUR"));
                    } else {
                        leftAmountTitle.setText(getFerruleLabel(selected));
                        leftAmountValue.setText(CurrencyUtils.formatCurrency(String.valueOf(rightAmount), "EUR"));
                    }

                    toComponent.setContentDescription(getString(R.string.spinner_deposit_in) + ", " + toSpinner.getSelectedItem().toString());

                    if (cutValues != null) {
                        updateAmountDisplay(enteredAmount);
                    }
                    // Removing the chosen destination from the sources keeps one item from being
                    // picked on both sides.
                    updateFromSpinner(selected);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        if (toSpinner.getSelectedItem() != null) {
            toComponent.setContentDescription(getString(R.string.spinner_deposit_in) + ", " + toSpinner.getSelectedItem().toString());
        }

        // The titles name the moneybox for MONEYBOX_DETAIL, MONEYBOX_ALL_TARGETS and MY_SITUATION,
        // and a target for every other entry point.
        if (isDeposit) {
            if (!sourceFragment.equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_DETAIL) && !sourceFragment.equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_ALL_TARGETS) && !sourceFragment.equals(MoneyBoxUtils.SourceFragmentEnum.MY_SITUATION)) {
                toolbarTitle.setText(R.string.deposit_on_target_toolbar_title);
            } else {
                toolbarTitle.setText(R.string.deposit_on_moneybox_toolbar_title);
            }
        } else {
            if (!sourceFragment.equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_DETAIL) && !sourceFragment.equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_ALL_TARGETS) && !sourceFragment.equals(MoneyBoxUtils.SourceFragmentEnum.MY_SITUATION)) {
                toolbarTitle.setText(R.string.withdraw_from_target_toolbar_title);
            } else {
                toolbarTitle.setText(R.string.withdraw_from_moneybox_toolbar_title);
            }
        }
        // Header, spinner labels and prompts use the deposit texts or the withdrawal texts as a
        // pair.
        if (isDeposit) {
            headerTitle.setText(R.string.deposit_header);
            fromComponent.setLabelText(R.string.spinner_deposit_from_add_from);
            toComponent.setLabelText(R.string.spinner_deposit_from_add_to);
            toSpinner.setPrompt(getString(R.string.spinner_deposit_from_add_to));
            fromSpinner.setPrompt(getString(R.string.spinner_deposit_from_add_from));
        } else {
            headerTitle.setText(R.string.withdrawal_header);
            fromComponent.setLabelText(R.string.spinner_empty_from);
            toComponent.setLabelText(R.string.spinner_empty_in);
            toSpinner.setPrompt(getString(R.string.spinner_empty_in));
            fromSpinner.setPrompt(getString(R.string.spinner_empty_from));
        }


        // Only the focus listener uses these two views, and focus changes come after the view is
        // built, so looking them up last is enough.
        depositToolbar = (FrameLayout) view.findViewById(R.id.deposit_toolbar);
        mainContent = (RelativeLayout) view.findViewById(R.id.mainContent);

        // Tags the screen for tracking according to flow type and direction.
        attachTealiumTracking();
        return view;
    }

    /**
     * Builds the ferrule caption for an item by its class: a fixed moneybox text, the account text
     * with the configured account number when that is not blank, the saved-total text followed by
     * the target name, or the free-space text; null or any other class gives an empty string. The
     * listeners use it for the left ferrule title.
     */
    public String getFerruleLabel(SpinnerFerruleObject spinner) {
        String label = "";
        if (spinner instanceof SpinnerMoneyBoxObject) {
            label = getResources().getString((R.string.deposit_or_withdrawal_ferrule_moneybox_amount_XME_Salvadanaio));
        } else if (spinner instanceof SpinnerAccountObject) {
            String causal = "";
            if (MoneyBoxAccountUtils.getInstance() != null && MoneyBoxAccountUtils.getInstance().getSettingsMoneybox() != null) {
                if (!StringUtils.isBlank(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber())) {
                    causal = MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber();
                }
            }
            label = StringUtils.join(" ", new String[]{getResources().getString(R.string.deposit_or_withdrawal_ferrule_moneybox_amount), causal, getResources().getString(R.string.deposit_or_withdrawal_ferrule_moneybox_amount_no_fido)});
        } else if (spinner instanceof SpinnerTargetObject) {
            SpinnerTargetObject targetSpinner = (SpinnerTargetObject) spinner;
            String target = "";
            if (targetSpinner != null && targetSpinner.getTarget() != null) {
                if (!StringUtils.isBlank(targetSpinner.getTarget().getName())) {
                    target = targetSpinner.getTarget().getName();
                }
            }
            label = StringUtils.join(" ", new String[]{getResources().getString(R.string.deposit_or_withdrawal_ferrule_total_spared), target});
        } else if (spinner instanceof SpinnerFreeSpaceObject) {
            label = getResources().getString(R.string.deposit_or_withdrawal_ferrule_free_space);
        }
        return label;
    }

    /**
     * Produces the same captions as getFerruleLabel; the listeners call it whenever they write the
     * right ferrule title.
     */
    public String getFerruleDisplayName(SpinnerFerruleObject spinner) {
        String label = "";
        if (spinner instanceof SpinnerMoneyBoxObject) {
            label = getResources().getString((R.string.deposit_or_withdrawal_ferrule_moneybox_amount_XME_Salvadanaio));
        } else if (spinner instanceof SpinnerAccountObject) {
            String causal = "";
            if (MoneyBoxAccountUtils.getInstance() != null && MoneyBoxAccountUtils.getInstance().getSettingsMoneybox() != null) {
                if (!StringUtils.isBlank(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber())) {
                    causal = MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber();
                }
            }
            label = StringUtils.join(" ", new String[]{getResources().getString(R.string.deposit_or_withdrawal_ferrule_moneybox_amount), causal, getResources().getString(R.string.deposit_or_withdrawal_ferrule_moneybox_amount_no_fido)});
        } else if (spinner instanceof SpinnerTargetObject) {
            SpinnerTargetObject targetSpinner = (SpinnerTargetObject) spinner;
            String target = "";
            if (targetSpinner != null && targetSpinner.getTarget() != null) {
                if (!StringUtils.isBlank(targetSpinner.getTarget().getName())) {
                    target = targetSpinner.getTarget().getName();
                }
            }
            label = StringUtils.join(" ", new String[]{getResources().getString(R.string.deposit_or_withdrawal_ferrule_total_spared), target});
        } else if (spinner instanceof SpinnerFreeSpaceObject) {
            label = getResources().getString(R.string.deposit_or_withdrawal_ferrule_free_space);
        }
        return label;
    }

    /**
     * Rebuilds the destination list from toCandidates for a given source, skipping the source
     * itself. An account source keeps everything but free space, a target source everything but
     * the moneybox, a free-space source only targets, and a moneybox source only accounts. With
     * candidates account, moneybox, targets A and B and free space, choosing A as source leaves
     * the account, B and free space.
     */
    public void updateToSpinner(SpinnerFerruleObject selected) {
        if (selected != null) {
            if (toCandidates != null) {
                List<SpinnerFerruleObject> forSpinner = new ArrayList<>();
                for (SpinnerFerruleObject c : toCandidates) {
                    if (!c.equals(selected)) {
                        if (selected instanceof SpinnerAccountObject && !(c instanceof SpinnerFreeSpaceObject)) {
                            forSpinner.add(c);
                        } else if (selected instanceof SpinnerTargetObject && !(c instanceof SpinnerMoneyBoxObject)) {
                            forSpinner.add(c);
                        } else if (selected instanceof SpinnerFreeSpaceObject && c instanceof SpinnerTargetObject) {
                            forSpinner.add(c);
                        } else if (selected instanceof SpinnerMoneyBoxObject && c instanceof SpinnerAccountObject) {
                            forSpinner.add(c);
                        }

                    }
                }
                // The list is changed in place and then a new adapter is set, which replaces
                // whatever the spinner was showing.
                toItems.clear();
                toItems.addAll(forSpinner);

                toAdapter = new HeaderSpinnerAdapter<SpinnerFerruleObject>(getActivity(), android.R.id.text1, toItems);
                toAdapter.setDropDownViewResource(R.layout.dialog_spinner_item);
                toSpinner.setAdapter(toAdapter);
                // For a moneybox source the adapter is set once more and the first entry, at
                // position 1, is chosen.
                if (selected instanceof SpinnerMoneyBoxObject) {
                    toAdapter = new HeaderSpinnerAdapter<SpinnerFerruleObject>(getActivity(), android.R.id.text1, toItems);
                    toAdapter.setDropDownViewResource(R.layout.dialog_spinner_item);
                    toSpinner.setAdapter(toAdapter);
                    toSpinner.setSelection(1);

                } else {

                    // Otherwise the previous destination is looked up by equality; a match at
                    // getItemAtPosition(i) is selected at i + 1, the same one-step offset as the
                    // default setSelection(1), and no match falls back to position 1.
                    if (selectedTo != null) {
                        int index = -1;
                        for (int i = 0, len = toItems.size(); i < len; i++) {
                            if (toSpinner.getItemAtPosition(i).equals(selectedTo)) {
                                toSpinner.setSelection(i + 1);
                                index = i;
                                break;
                            }
                        }
                        if (index == -1) {
                            toSpinner.setSelection(1);
                        }
                    } else {
                        toSpinner.setSelection(1);
                    }
                }

                // A disabled spinner shows the adapter background, matching the locked spinners
                // set up in showMoneyboxInfo.
                if (!toSpinner.isEnabled()) {
                    ((HeaderSpinnerAdapter<SpinnerFerruleObject>) toSpinner.getAdapter()).setShowBackground(true);
                } else {
                    ((HeaderSpinnerAdapter<SpinnerFerruleObject>) toSpinner.getAdapter()).setShowBackground(false);
                }
                // Run for its effect: checkSpinnerEmpty(1) shows the spinner error dialog when
                // toCandidates is empty.
                if (!checkSpinnerEmpty(1)) {

                }
            }
        }
    }

    /**
     * Rebuilds the source list from fromCandidates minus the item chosen as destination; unlike
     * updateToSpinner it applies no pairing rules and keeps the existing adapter, changing its
     * list in place.
     */
    public void updateFromSpinner(SpinnerFerruleObject selected) {
        if (selected != null) {
            if (fromCandidates != null) {
                List<SpinnerFerruleObject> forSpinner = new ArrayList<>();
                for (SpinnerFerruleObject c : fromCandidates) {
                    if (!c.equals(selected)) {
                        forSpinner.add(c);
                    }
                }
                fromItems.clear();
                fromItems.addAll(forSpinner);

                // Shows the spinner error dialog when no source is left.
                if (!checkSpinnerEmpty(0)) {

                }
            }
        }
    }

    /**
     * Commits the edit text: a comma becomes a dot, and an empty field or a lone dot is replaced
     * by 0.00. The value then sets the cents, enteredAmount and the display, so 12.5 shows 12 on
     * the arc and 50 as cents.
     */
    public void applyEnteredAmount() {
        if (amountEditText.getText().length() > 0 && !amountEditText.getText().toString().equals(".")) {
            String replacedString = amountEditText.getText().toString().replace(",", ".");
            Double amount = Double.parseDouble(replacedString);
            updateDecimalPart(amount);
            this.enteredAmount = amount;
            updateAmountDisplay(this.enteredAmount);
        } else {
            String replacedString = "0.00";
            amountEditText.setText(replacedString);
            Double amount = Double.parseDouble(amountEditText.getText().toString());
            updateDecimalPart(amount);
            this.enteredAmount = amount;
            updateAmountDisplay(this.enteredAmount);
        }

    }

    /**
     * Writes the cents shown beside the whole part from the Double's string form: 12.5 gives 5,
     * padded to 50; 12.34 gives 34; 12.0 gives 0, shown as 00 with hasDecimalPart false. A null
     * amount leaves the view as it was.
     */
    public void updateDecimalPart(Double amountDouble) {
        if (amountDouble != null) {
            int index = String.valueOf(amountDouble).indexOf('.');
            if (index != -1) {
                String afterComma = String.valueOf(amountDouble).substring(index + 1);
                if (StringUtils.isBlank(afterComma) || afterComma.equals("0") || afterComma.equals(".00")) {
                    decimalPartTextView.setText("00");
                    hasDecimalPart = false;
                } else {
                    // A single digit after the dot is tens of cents, hence the trailing 0.
                    if (String.valueOf(amountDouble).substring(index + 1).length() == 1) {
                        decimalPartTextView.setText(String.valueOf(amountDouble).substring(index + 1) + "0");
                    } else {
                        decimalPartTextView.setText(String.valueOf(amountDouble).substring(index + 1));
                    }

                    hasDecimalPart = true;
                }
            } else {
                decimalPartTextView.setText("00");
                hasDecimalPart = false;
            }
        }
    }

    /**
     * Returns the cut nearest to the whole part of the amount, comparing the first cut above the
     * amount with the one before it; ties go to the higher cut, and 0 is returned when no cut is
     * above. With cuts 0, 2, 5, 10, 20, 30, 50, amount 7.9 compares 7 with 5 and 10 and returns 5,
     * while 15 is as far from 10 as from 20 and returns 20.
     */
    public int findNearestCut(double enteredAmount) {
        int lastAmount = 0;
        for (int i = 0; i < this.cutValues.length; i++) {
            if (this.cutValues[i] > enteredAmount) {
                // Reading i - 1 requires the first cut not to exceed the amount; setupSeekArcCuts
                // and useDefaultCutPoints always start at 0, while cuts from showCuts are used as
                // received.
                int distancefromIndextocurrentAmount = Math.abs(((int) enteredAmount) - this.cutValues[i - 1]);
                int distanceFromCurrentAmountToAmountOnIndex = Math.abs(((int) enteredAmount) - this.cutValues[i]);
                if (distancefromIndextocurrentAmount < distanceFromCurrentAmountToAmountOnIndex) {
                    lastAmount = this.cutValues[i - 1];
                } else {
                    lastAmount = this.cutValues[i];
                }
                break;
            }
        }
        return lastAmount;
    }

    /**
     * Redraws everything for an amount: the whole part, the error state and colours, the arc
     * progress and waves image, and the two ferrule balances. It does nothing while
     * updatingProgress is set. The deposit path past the error check reads cutValues directly, so
     * cuts have to be loaded before it runs.
     */
    public void updateAmountDisplay(Double amount) {
        if (!updatingProgress) {
            seekArc.setProgressColor(getResources().getColor(R.color.green_main_258900));
            amountTextView.setText(String.valueOf(enteredAmount.intValue()));
            valueClickableArea.setVisibility(View.VISIBLE);
            amountEditText.setVisibility(View.GONE);
            // In a deposit the source is on the left ferrule, so an excess turns the left side red
            // and the right side grey.
            if (isDeposit) {
                // More than the source balance is an error: with a balance of 100 and an amount of
                // 150 the left ferrule ends up at -50 and the right one gains 150.
                if (amount > leftAmount) {
                    hasError = true;
                    errorView.showError(getString(R.string.deposit_or_withdrawal_error_view_message));
                    leftAmountTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.input_border_error));
                    leftAmountValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.input_border_error));
                    rightAmountTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_main_6F6F6F_opacity_aa));
                    rightAmountValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_main_6F6F6F_opacity_aa));
                    circleSeekBarUnderlineView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.input_border_error));
                    updateSeaLevelImage(amount);
                    showMaxProgress(amount);
                } else {
                    hasError = false;
                    leftAmountTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_main_258900));
                    leftAmountValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_main_258900));
                    rightAmountTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_main_6F6F6F_opacity_aa));
                    rightAmountValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_main_6F6F6F_opacity_aa));
                    circleSeekBarUnderlineView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_main_6F6F6F_opacity_aa));

                    // Above the last cut the arc is drawn full and the highest waves image is
                    // used, for example 60 with the default cuts ending at 50.
                    if(amount > cutValues[cutValues.length - 1]) {
                        // applies max img level
                        wavesImage.setImageResource(getContext().getResources().getIdentifier("sea_level_6", "drawable", getContext().getPackageName()));
                        showMaxProgress(amount);
                    } else if (cutPoints != null && !cutPoints.isEmpty()) {
                        // An exact match is only possible for whole amounts, since cutPoints holds
                        // whole numbers as Doubles.
                        int indexOfTheValue = cutPoints.indexOf(amount);
                        // An amount between cuts: the arc goes to the whole part as a percentage
                        // of the last cut and the waves follow the nearest cut. With cuts ending
                        // at 50, 7.9 gives 7 * 100 / 50 = 14 and nearest cut 5, so
                        // applyProgress(14, 5) picks sea_level_2.
                        if (indexOfTheValue == -1 && cutValues.length != 1) {
                            int newEnteredAmountNearestLevel = findNearestCut(enteredAmount);
                            int indexOfTheValueIfIdentical = amount.intValue() * 100 / cutValues[cutValues.length - 1];
                            // A whole part too small to reach 1%, such as 0.3 with cuts ending at
                            // 50, still shows a sliver of progress 1.
                            if (indexOfTheValueIfIdentical == 0) {
                                applyProgress(1, amount);
                            } else {
                                applyProgress(indexOfTheValueIfIdentical, newEnteredAmountNearestLevel);
                            }
                            // In the nearest-cut branch applyProgress wrote the cents of the cut
                            // it was given, so the cents of the real amount are written again.
                            updateDecimalPart(amount);
                        } else {
                            // A lone 0 cut becomes 0 and 1 so the last cut can serve as a divisor
                            // below; cutPoints keeps its single entry.
                            if (cutValues.length == 1 && cutValues[cutValues.length - 1] == 0) {
                                cutValues = new int[2];
                                cutValues[0] = 0;
                                cutValues[1] = 1;
                            }

                            // Zero on the first cut shows progress 1 rather than an empty arc.
                            if (amount == 0 && indexOfTheValue == 0) {
                                hasDecimalPart = true;
                                applyProgress(1, amount);
                            } else if (amount > 0 && amount < this.leftAmount && this.leftAmount < 1) {
                                // When the source holds less than 1, progress is the fraction of
                                // it: 0.25 of 0.5 gives 50.
                                int progress = new Double(100 * amount / this.leftAmount).intValue();
                                hasDecimalPart = true;
                                applyProgress(progress, amount);
                            } else if (amount == this.leftAmount) {
                                // An amount equal to the source balance fills the arc to 100.
                                hasDecimalPart = true;
                                applyProgress(100, leftAmount);
                            } else {
                                // Otherwise the arc shows the whole part as a percentage of the
                                // last cut, so 20 of 50 gives 40 and sea_level_4, and the cents
                                // are reset to 00.
                                int progress = amount.intValue() * 100 / cutValues[cutValues.length - 1];
                                applyProgress(progress, amount);
                                hasDecimalPart = false;
                                decimalPartTextView.setText("00");
                            }
                        }
                    }
                    errorView.clearErrors();
                }
            } else {
                // In a withdrawal the error colours the right ferrule, where the source listener
                // writes the source for the moneybox detail, all-targets and empty-CTA entry
                // points.
                if (amount > leftAmount) {
                    hasError = true;
                    errorView.showError(getString(R.string.deposit_or_withdrawal_error_view_message));
                    rightAmountTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.input_border_error));
                    rightAmountValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.input_border_error));
                    circleSeekBarUnderlineView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.input_border_error));
                    showMaxProgress(amount);
                } else {
                    hasError = false;
                    leftAmountTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_main_258900));
                    leftAmountValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_main_258900));
                    rightAmountTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_main_6F6F6F_opacity_aa));
                    rightAmountValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_main_6F6F6F_opacity_aa));
                    circleSeekBarUnderlineView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_main_6F6F6F_opacity_aa));
                    if (cutPoints != null && !cutPoints.isEmpty()) {

                        int indexOfTheValue = cutPoints.indexOf(amount);
                        // Same between-cuts handling as in a deposit; with the thirteen cuts from
                        // setupSeekArcCuts the last cut is the truncated source balance.
                        if (indexOfTheValue == -1 && cutValues.length != 1) {
                            int newEnteredAmountNearestLevel = findNearestCut(enteredAmount);
                            int indexOfTheValueIfIdentical = amount.intValue() * 100 / cutValues[cutValues.length - 1];
                            if (indexOfTheValueIfIdentical == 0) {
                                applyProgress(1, amount);
                            } else {
                                applyProgress(indexOfTheValueIfIdentical, newEnteredAmountNearestLevel);
                            }
                            updateDecimalPart(amount);
                        } else {
                            if (cutValues.length == 1 && cutValues[cutValues.length - 1] == 0) {
                                cutValues = new int[2];
                                cutValues[0] = 0;
                                cutValues[1] = 1;
                            }
                            if (amount == 0 && indexOfTheValue == 0) {
                                hasDecimalPart = true;
                                applyProgress(1, amount);
                            } else if (amount > 0 && amount < this.leftAmount && this.leftAmount < 1) {
                                int progress = new Double(100 * amount / this.leftAmount).intValue();
                                hasDecimalPart = true;
                                applyProgress(progress, amount);
                            } else if (amount == this.leftAmount) {
                                hasDecimalPart = true;
                                applyProgress(100, leftAmount);
                            } else {
                                int progress = amount.intValue() * 100 / cutValues[cutValues.length - 1];
                                applyProgress(progress, amount);
                                hasDecimalPart = false;
                                decimalPartTextView.setText("00");
                                // Near the top the amount is taken as the whole balance with its
                                // cents: with a balance of 1300.45, entering 1300 lands on the
                                // last cut, gives 100, shows the cents 45, and the source ferrule
                                // below then reads 0.
                                if (progress >= 99) {
                                    amount = leftAmount;
                                    updateDecimalPart(leftAmount);
                                }
                            }
                        }
                    }
                    errorView.clearErrors();
                }
            }

            // Shows the balances after the move: in a deposit the source on the left loses the
            // amount and the destination on the right gains it, so 100 and 20 with 30 become 70
            // and 50.
            if (isDeposit) {
                double newLeftAmount = leftAmount - amount;
                leftAmountValue.setText(CurrencyUtils.formatCurrency(String.valueOf(newLeftAmount), "EUR"));
                // The spoken descriptions use the raw double followed by Euro rather than the
                // formatted text.
                leftAmountValue.setContentDescription(newLeftAmount + "Euro");
                double newRightAmount = rightAmount + amount;
                rightAmountValue.setText(CurrencyUtils.formatCurrency(String.valueOf(newRightAmount), "EUR"));
                rightAmountValue.setContentDescription(newRightAmount + "Euro");
            } else {
                // In a withdrawal the sides swap: the left shows the destination plus the amount
                // and the right the source minus it.
                double newLeftAmount = rightAmount + amount;
                leftAmountValue.setText(CurrencyUtils.formatCurrency(String.valueOf(newLeftAmount), "EUR"));
                leftAmountValue.setContentDescription(newLeftAmount + "Euro");
                double newRightAmount = leftAmount - amount;
                rightAmountValue.setText(CurrencyUtils.formatCurrency(String.valueOf(newRightAmount), "EUR"));
                rightAmountValue.setContentDescription(newRightAmount + "Euro");

            }


        }

    }

    /**
     * Sets the arc to 99 for an amount past the limit, grey when hasError is set and green
     * otherwise, with the whole part and cents of the amount; updatingProgress keeps the text
     * watcher from redrawing meanwhile.
     */
    public void showMaxProgress(double amount) {
        updatingProgress = true;
        amountTextView.setText(String.valueOf(enteredAmount.intValue()));
        updateDecimalPart(amount);
        valueClickableArea.setVisibility(View.VISIBLE);
        amountEditText.setVisibility(View.GONE);
        seekArc.setProgress(99);
        if (!hasError) {
            seekArc.setProgressColor(getResources().getColor(R.color.green_main_258900));
        } else {
            seekArc.setProgressColor(getResources().getColor(R.color.circleBarViewProgressColorDisabled));
        }
        updatingProgress = false;
    }

    /**
     * Sets the arc progress and, in a deposit, the waves image for the cut matching the amount, or
     * the nearest cut when none matches exactly, ties going up; a withdrawal hides the image. With
     * the default cuts, 5 picks sea_level_2 and 3.5 picks sea_level_1.
     */
    public void applyProgress(int progress, double amount) {
        updatingProgress = true;
        amountTextView.setText(String.valueOf(enteredAmount.intValue()));
        updateDecimalPart(amount);
        valueClickableArea.setVisibility(View.VISIBLE);
        amountEditText.setVisibility(View.GONE);
        seekArc.setProgress(progress);

        // The amount is boxed so indexOf compares by Double equality against the stored cut
        // values.
        int indexOfTheValue = cutPoints.indexOf(new Double(amount));
        if (indexOfTheValue == -1) {

            for (int i = 0; i < cutValues.length; i++) {
                if (cutValues[i] > amount) {
                    int distancefromIndextocurrentAmount = Math.abs(((int) amount) - cutValues[i - 1]);
                    int distanceFromCurrentAmountToAmountOnIndex = Math.abs(((int) amount) - cutValues[i]);
                    if (distancefromIndextocurrentAmount < distanceFromCurrentAmountToAmountOnIndex) {
                        indexOfTheValue = i - 1;
                    } else {
                        indexOfTheValue = i;
                    }
                    break;
                }
            }
        }
        if (isDeposit) {
            String imgString = "sea_level_" + indexOfTheValue;
            wavesImage.setVisibility(View.VISIBLE);
            wavesImage.setImageResource(getContext().getResources().getIdentifier(imgString, "drawable", getContext().getPackageName()));
        } else {
            wavesImage.setVisibility(View.GONE);
        }
        updatingProgress = false;
    }

    /**
     * Picks the waves image when a deposit exceeds its source: an amount equal to cut 1 to 6 uses
     * that level, and any other amount leaves the name as sea_level_ with no number. In a
     * withdrawal the image is hidden.
     */
    public void updateSeaLevelImage(double amount) {
        if (cutPoints != null && cutPoints.size() > 0) {
            int indexOfTheValue = cutPoints.indexOf(new Double(amount));
            String imgString = "sea_level_";
            if (!isDeposit) {
                imgString = "sea_level_" + indexOfTheValue;
                wavesImage.setVisibility(View.GONE);
            } else {
                switch (indexOfTheValue) {
                    case 1:
                        imgString = "sea_level_" + 1;
                        break;
                    case 2:
                        imgString = "sea_level_" + 2;
                        break;
                    case 3:
                        imgString = "sea_level_" + 3;
                        break;
                    case 4:
                        imgString = "sea_level_" + 4;
                        break;
                    case 5:
                        imgString = "sea_level_" + 5;
                        break;
                    case 6:
                        imgString = "sea_level_" + 6;
                        break;
                    default:
                        break;
                }

                wavesImage.setVisibility(View.VISIBLE);
                wavesImage.setImageResource(getContext().getResources().getIdentifier(imgString, "drawable", getContext().getPackageName()));
            }
        }
    }

    /**
     * Back leaves the screen, going home first in the moneybox flow. Done either explains an
     * excess through showDepositConfirmDialog, or commits the amount and, in the TYPE_MONEYBOX
     * flow, confirms it before submitTransfer.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                if (fromMoneyBoxFlow) {
                    MoneyBoxUtils.goHome(getActivity());
                }
                getActivity().finish();
                break;
            case R.id.doneButton:
                if (hasError) {
                    showDepositConfirmDialog();
                } else {
                    // confirmAmount runs first so enteredAmount and the cents view reflect the
                    // field before they are read below.
                    confirmAmount(v);
                    if (flowType == MoneyBoxConstants.TYPE_MONEYBOX) {
                        String decimalPart = "0.00";
                        if (!StringUtils.isBlank(decimalPartTextView.getText().toString())) {
                            decimalPart = "0." + decimalPartTextView.getText().toString();
                        }
                        int amountInt = enteredAmount.intValue();
                        // The amount checked is the whole part of enteredAmount plus the shown
                        // cents, so 12 and 50 give 12.5.
                        final Double finalAmount = Double.parseDouble(decimalPart) + amountInt;
                        // A zero amount is refused with a dialog and the spinners are reset.
                        if (finalAmount == 0) {
                            DialogUtils.showOkDialog(getFragmentManager(), getActivity(), getString(R.string.withdrawal_message_zero_amount_title), getString(R.string.withdrawal_message_zero_amount));
                            resetSpinners();
                        } else {
                            int maxSeaLevelValue = cutValues[cutValues.length - 1];
                            // The Double is unboxed for the comparison with the int, so only a
                            // withdrawal whose value equals the last cut, such as 1300 on cuts
                            // ending at 1300, gets the max-amount question; no resets the
                            // spinners.
                            if (!isDeposit && enteredAmount == maxSeaLevelValue) {
                                DialogUtils.showYesNoDialogWithResIds(getActivity().getSupportFragmentManager(),
                                        getActivity(),
                                        getString(R.string.withdrawal_message_max_amount),
                                        new GenericDialogFragment.OnDialogActionClickListener() {
                                            @Override
                                            public void onActionClick(View v) {
                                                submitTransfer(false);
                                            }
                                        },
                                        new GenericDialogFragment.OnDialogActionClickListener() {
                                            @Override
                                            public void onActionClick(View v) {
                                                resetSpinners();
                                            }
                                        },
                                        R.string.si,
                                        R.string.no);
                            } else if (!isDeposit && enteredAmount != maxSeaLevelValue) {
                                // Any other withdrawal gets a confirm or cancel question, and
                                // cancelling resets the spinners.
                                DialogUtils.showYesNoDialogWithResIds(getActivity().getSupportFragmentManager(),
                                        getActivity(),
                                        getString(R.string.withdrawal_message_no_max_amount),
                                        new GenericDialogFragment.OnDialogActionClickListener() {
                                            @Override
                                            public void onActionClick(View v) {
                                                submitTransfer(false);
                                            }
                                        },
                                        new GenericDialogFragment.OnDialogActionClickListener() {
                                            @Override
                                            public void onActionClick(View v) {
                                                resetSpinners();
                                            }
                                        },
                                        R.string.conferma,
                                        R.string.annulla);
                            } else {
                                // A deposit is sent without a question, with paylibRequired true
                                // only in the moneybox flow.
                                if (fromMoneyBoxFlow) {
                                    submitTransfer(true);
                                } else {
                                    submitTransfer(false);
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns both spinners to their first entry and redraws zero unless a list is empty; the ||
     * stops after the first empty check, so at most one error dialog appears.
     */
    public void resetSpinners() {
        boolean empty = checkSpinnerEmpty(0) || checkSpinnerEmpty(1);
        if (!empty) {
            fromSpinner.setSelection(1);
            toSpinner.setSelection(1);
            updateAmountDisplay(0.00);
        }
    }

    @Override
    public void showProgress() {
        // Delegates to the hosting DepositOrWithdrawalActivity.
        DepositOrWithdrawalActivity.class.cast(getActivity()).showProgress();
    }

    @Override
    public void hideProgress() {
        // The activity may already be gone when a late callback arrives, so it is checked first.
        if (getActivity() != null) {
            DepositOrWithdrawalActivity.class.cast(getActivity()).hideProgress();
        }
    }

    /**
     * Does nothing; this screen shows loading through showProgress and hideProgress.
     */
    @Override
    public void setLoading(boolean show) {
    }

    /**
     * Shows the session-deleted dialog.
     */
    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    /**
     * Shows the blocked-app dialog.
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
     * Opens the deposit or withdrawal result screen with resultKoValue and no amounts, provided
     * the fragment is still attached.
     */
    @Override
    public void showSuccess() {
        if (getActivity() != null) {
            if (isDeposit) {
                MoneyBoxUtils.openResultAfterDeposit(getActivity(), MoneyBoxResultActivity.resultKoValue, toolbarTitle.getText().toString(), null, null, null, sourceFragment, null);
            } else {
                MoneyBoxUtils.openResultAfterWithdrawal(getActivity(), MoneyBoxResultActivity.resultKoValue, toolbarTitle.getText().toString(), null, null, sourceFragment, sourceTarget);
            }
        }
    }

    /**
     * Starts the loading chain by asking the presenter for the moneybox data.
     */
    private void loadData() {
        actionsListener.loadMoneybox(getContext());
    }

    /**
     * Stops the flow when the configured moneybox account appears among the returned accounts with
     * getMoneyboxInExtintion true, showing a dialog with its category and number; otherwise,
     * including a null or empty payload, the targets are loaded.
     */
    @Override
    public void showAccount(ResponseGetAccountForMoneybox dataAccount) {
        boolean matched = false;
        if (dataAccount != null && dataAccount.getPayload() != null && dataAccount.getPayload().length != 0) {
            for (ResponseGetAccountForMoneybox.AccountForMoneybox acc : dataAccount.getPayload()) {
                if (acc.getReportNumber().equals(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber()) && acc.getMoneyboxInExtintion()) {
                    String label = "";
                    // The label is category/number when both exist, otherwise empty.
                    if (acc.getCategoria() != null && acc.getReportNumber() != null) {
                        label = acc.getCategoria() + "/" + acc.getReportNumber();
                    }
                    showMoneyboxExtinctDialog(label);
                    matched = true;
                    break;
                }
            }
        }
        if (!matched) {
            loadTargets();
        }
    }

    /**
     * A deposit asks the presenter for cuts, which arrive in showCuts or showCutsError; a
     * withdrawal builds them at once from the selected source balance.
     */
    private void setupCutPoints() {
        if (isDeposit) {
            actionsListener.loadCuts(getContext(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxNTT(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeNTT());
        } else {
            useDefaultCutPoints();
            cutPoints = new ArrayList<>(cutValues.length);
            for (int i = 0; i < cutValues.length; i++) {
                cutPoints.add(new Double(cutValues[i]));
            }
        }
    }

    @Override
    public void showCuts(ResponseDepositOrWithdrawalCutsTargetPayload pCut) {
        if (pCut != null && pCut.getListCuts() != null && pCut.getListCuts().length > 0) {
            cutValues = new int[pCut.getListCuts().length];
            for (int i = 0; i < pCut.getListCuts().length; i++) {
                // Integer.parseInt throws on any returned value that is not a whole number.
                cutValues[i] = Integer.parseInt(pCut.getListCuts()[i]);
            }
            circleSeekBarView.setMagneticPointList(cutValues, null);
        } else {
            // An absent or empty list falls back to the defaults.
            useDefaultCutPoints();
        }

        // cutPoints mirrors cutValues as Doubles for exact lookups.
        cutPoints = new ArrayList<>(cutValues.length);
        for (int i = 0; i < cutValues.length; i++) {
            cutPoints.add(new Double(cutValues[i]));
        }
    }

    /**
     * A failed cut request uses the same defaults as an empty answer.
     */
    @Override
    public void showCutsError(ErrorDepositOrWithdrawalCutsTarget pError) {
        useDefaultCutPoints();

        cutPoints = new ArrayList<>(cutValues.length);
        for (int i = 0; i < cutValues.length; i++) {
            cutPoints.add(new Double(cutValues[i]));
        }
    }

    /**
     * Deposits use fixed cuts shown with the lowest waves image; withdrawals hide the waves and
     * scale the cuts to the selected source balance.
     */
    public void useDefaultCutPoints() {
        if (isDeposit) {
            //default value when no cuts are returned
            cutValues = new int[]{0, 2, 5, 10, 20, 30, 50};
            circleSeekBarView.setMagneticPointList(cutValues, null);
            wavesImage.setImageResource(getContext().getResources().getIdentifier("sea_level_" + 0, "drawable",
                    getContext().getPackageName()));
            wavesImage.setVisibility(View.VISIBLE);
        } else {
            wavesImage.setVisibility(View.GONE);
            // A missing selection or value leaves the maximum at 0, which keeps the old cuts or
            // creates a single zero cut in setupSeekArcCuts.
            SpinnerFerruleObject selected = (SpinnerFerruleObject) fromSpinner.getSelectedItem();
            Double amount = 0.0;
            if (selected != null && selected.getValue() != null) {
                amount = Double.parseDouble(selected.getValue());
            }
            setupSeekArcCuts(amount);
        }
    }

    /**
     * Rebuilds the magnetic points of the arc from a maximum, the source balance in a withdrawal.
     * The arc is reset to 0 first. A maximum of zero or less leaves existing cutValues as they
     * were, or sets a single zero cut when there are none, then republishes them and rebuilds
     * cutPoints.
     */
    public void setupSeekArcCuts(double maxValue) {
        // The arc is reset before the points change, so no progress from the old scale remains.
        seekArc.setProgress(0);
        if (maxValue > 0) {
            // Thirteen points, 0 plus twelve steps, for balances above 12.
            cutValues = new int[13];
            if (maxValue >= 120) {
                int limitRounded = 0;
                double amountPerCut = maxValue / 12;
                // The step is rounded down to a multiple of 10, so the middle cuts stay below the
                // maximum. For 1300 the step is 108.33, so it becomes 100 and the cuts are 0,
                // 100, ... 1100, then 1300.
                limitRounded = (int) (Math.floor(amountPerCut / 10) * 10);
                cutValues[0] = 0;
                for (int k = 1; k < 12; k++) {
                    cutValues[k] = limitRounded * k;
                }
                // The last point is the truncated balance, so 1300.45 ends at 1300.
                cutValues[12] = (int) maxValue;
            } else if (maxValue <= 12) {
                // Up to 12, one point per whole unit up to the truncated balance: 7.6 gives 0 to
                // 7, and a balance under 1 gives the single point 0.
                cutValues = new int[(int) maxValue + 1];
                for (int i = 0; i < cutValues.length; i++) {
                    cutValues[i] = i;
                }
            } else {
                // Between 12 and 120 each of the twelve steps is rounded to the nearest unit: 100
                // gives 0, 8, 17, 25, 33, 42, 50, 58, 67, 75, 83, 92, 100.
                double amountPerCut = maxValue / 12;
                cutValues[0] = 0; //parte da 0
                for (int x = 1; x < cutValues.length - 1; x++) {
                    cutValues[x] = (int) Math.round(amountPerCut * x);
                }
                cutValues[12] = (int) maxValue;
            }

        } else if (cutValues == null) {
            // With no balance and no earlier cuts a single 0 cut is used.
            cutValues = new int[]{0};
        }
        // The view and cutPoints are refreshed in every case, including when the old cuts were
        // kept.
        circleSeekBarView.setMagneticPointList(cutValues, null);
        cutPoints = new ArrayList<>(cutValues.length);
        for (int i = 0; i < cutValues.length; i++) {
            cutPoints.add(new Double(cutValues[i]));
        }
    }

    /**
     * Sends the move that the flags and selected targets describe: submitTransfer for moves
     * between targets and free space, with null for the free-space side, and submitAmount for
     * moves touching the account or the moneybox, named by the type strings. When no combination
     * matches, nothing is sent.
     */
    private void submitTransfer(boolean paylibRequired) {

        String decimalPart = "0.00";
        if (!StringUtils.isBlank(decimalPartTextView.getText().toString())) {
            decimalPart = "0." + decimalPartTextView.getText().toString();
        }
        int amountInt = enteredAmount.intValue();
        // Recomputed the same way as in onClick, from the whole part of enteredAmount and the
        // cents view.
        Double finalAmount = Double.parseDouble(decimalPart) + amountInt;

        // DECIMAL64 rounds the binary double to 16 significant digits before the value is sent as
        // text.
        amount = new BigDecimal(finalAmount,
                MathContext.DECIMAL64);

        // From MY_SITUATION the source is the account and the destination a target or the
        // moneybox.
        if (sourceFragment.equals(MoneyBoxUtils.SourceFragmentEnum.MY_SITUATION)) {
            if (fromAccount && this.selectedTargetIn != null) {
                // Only the code and the last moneybox update date are copied into a fresh target,
                // the date stored as its record update date.
                ResponseListTargetsPayload.Target inTarget = new ResponseListTargetsPayload.Target();
                inTarget.setCode(selectedTargetIn.getCode());
                inTarget.setDateLastRecordUpdate(selectedTargetIn.getDateLastUpdateMoneybox());
                actionsListener.submitAmount(getContext(), typeAccount, typeTarget, inTarget, amount.toString(), false);
            } else if (fromAccount && toMoneybox) {
                actionsListener.submitAmount(getContext(), typeAccount, typeMoneybox, null, amount.toString(), false);
            }
        } else if (!sourceFragment.equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_DETAIL) && !sourceFragment.equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_ALL_TARGETS)) {
            // For the entry points other than the two moneybox ones, sourceTarget is the fixed end
            // and the first matching case wins: target to free space, free space to target, target
            // to account, account to target, then target to target in either direction.
            if (sourceTarget != null && toFreeSpace && !isDeposit) {
                ResponseListTargetsPayload.Target fromTarget = new ResponseListTargetsPayload.Target();
                fromTarget.setCode(sourceTarget.getCode());
                fromTarget.setDateLastRecordUpdate(sourceTarget.getDateLastUpdateMoneybox());
                actionsListener.submitTransfer(getContext(), null, fromTarget, amount, MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId());
            } else if (sourceTarget != null && fromFreeSpace && isDeposit) {
                ResponseListTargetsPayload.Target inTarget = new ResponseListTargetsPayload.Target();
                inTarget.setCode(sourceTarget.getCode());
                inTarget.setDateLastRecordUpdate(sourceTarget.getDateLastUpdateMoneybox());
                actionsListener.submitTransfer(getContext(), inTarget, null, amount, MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId());
            } else if (sourceTarget != null && toAccount && !isDeposit) {
                ResponseListTargetsPayload.Target fromTarget = new ResponseListTargetsPayload.Target();
                fromTarget.setCode(sourceTarget.getCode());
                fromTarget.setDateLastRecordUpdate(sourceTarget.getDateLastUpdateMoneybox());
                actionsListener.submitAmount(getContext(), typeTarget, typeAccount, fromTarget, amount.toString(), false);
            } else if (sourceTarget != null && fromAccount && isDeposit) {
                ResponseListTargetsPayload.Target inTarget = new ResponseListTargetsPayload.Target();
                inTarget.setCode(sourceTarget.getCode());
                inTarget.setDateLastRecordUpdate(sourceTarget.getDateLastUpdateMoneybox());
                actionsListener.submitAmount(getContext(), typeAccount, typeTarget, inTarget, amount.toString(), false);
            } else if (sourceTarget != null && selectedTargetFrom != null && isDeposit) {
                ResponseListTargetsPayload.Target inTarget = new ResponseListTargetsPayload.Target();
                inTarget.setCode(sourceTarget.getCode());
                inTarget.setDateLastRecordUpdate(sourceTarget.getDateLastUpdateMoneybox());

                ResponseListTargetsPayload.Target fromTarget = new ResponseListTargetsPayload.Target();
                fromTarget.setCode(selectedTargetFrom.getCode());
                fromTarget.setDateLastRecordUpdate(selectedTargetFrom.getDateLastUpdateMoneybox());

                actionsListener.submitTransfer(getContext(), inTarget, fromTarget, amount, MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId());
            } else if (sourceTarget != null && selectedTargetIn != null && !isDeposit) {
                ResponseListTargetsPayload.Target inTarget = new ResponseListTargetsPayload.Target();
                inTarget.setCode(selectedTargetIn.getCode());
                inTarget.setDateLastRecordUpdate(selectedTargetIn.getDateLastUpdateMoneybox());

                ResponseListTargetsPayload.Target fromTarget = new ResponseListTargetsPayload.Target();
                fromTarget.setCode(sourceTarget.getCode());
                fromTarget.setDateLastRecordUpdate(sourceTarget.getDateLastUpdateMoneybox());

                actionsListener.submitTransfer(getContext(), inTarget, fromTarget, amount, MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId());
            }
        } else if (selectedTargetIn != null && selectedTargetFrom != null) {
            // From the moneybox detail or all targets, a move between two chosen targets comes
            // first, then account to target, target to account, free space to target, target to
            // free space, account to moneybox and moneybox to account.
            ResponseListTargetsPayload.Target inTarget = new ResponseListTargetsPayload.Target();
            inTarget.setCode(selectedTargetIn.getCode());
            inTarget.setDateLastRecordUpdate(selectedTargetIn.getDateLastUpdateMoneybox());

            ResponseListTargetsPayload.Target fromTarget = new ResponseListTargetsPayload.Target();
            fromTarget.setCode(selectedTargetFrom.getCode());
            fromTarget.setDateLastRecordUpdate(selectedTargetFrom.getDateLastUpdateMoneybox());

            actionsListener.submitTransfer(getContext(), inTarget, fromTarget, amount, MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId());
        } else if (selectedTargetFrom == null && fromAccount && this.selectedTargetIn != null) {
            ResponseListTargetsPayload.Target inTarget = new ResponseListTargetsPayload.Target();
            inTarget.setCode(selectedTargetIn.getCode());
            inTarget.setDateLastRecordUpdate(selectedTargetIn.getDateLastUpdateMoneybox());
            actionsListener.submitAmount(getContext(), typeAccount, typeTarget, inTarget, amount.toString(), false);
        } else if (selectedTargetIn == null && toAccount && this.selectedTargetFrom != null) {
            ResponseListTargetsPayload.Target fromTarget = new ResponseListTargetsPayload.Target();
            fromTarget.setCode(selectedTargetFrom.getCode());
            fromTarget.setDateLastRecordUpdate(selectedTargetFrom.getDateLastUpdateMoneybox());
            actionsListener.submitAmount(getContext(), typeTarget, typeAccount, fromTarget, amount.toString(), false);
        } else if (fromFreeSpace && this.selectedTargetIn != null) {
            ResponseListTargetsPayload.Target inTarget = new ResponseListTargetsPayload.Target();
            inTarget.setCode(selectedTargetIn.getCode());
            inTarget.setDateLastRecordUpdate(selectedTargetIn.getDateLastUpdateMoneybox());
            actionsListener.submitTransfer(getContext(), inTarget, null, amount, MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId());
        } else if (toFreeSpace && this.selectedTargetFrom != null) {
            ResponseListTargetsPayload.Target fromTarget = new ResponseListTargetsPayload.Target();
            fromTarget.setCode(selectedTargetFrom.getCode());
            fromTarget.setDateLastRecordUpdate(selectedTargetFrom.getDateLastUpdateMoneybox());
            actionsListener.submitTransfer(getContext(), null, fromTarget, amount, MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId());
        } else if (fromAccount && toMoneybox) {
            actionsListener.submitAmount(getContext(), typeAccount, typeMoneybox, null, amount.toString(), false);
        } else if (toAccount && fromMoneybox) {
            actionsListener.submitAmount(getContext(), typeMoneybox, typeAccount, null, amount.toString(), false);
        }
    }

    @Override
    public void showAmountResult(ResponseDepositOrWithdrawalPutAmountTarget response) {
        // Only an OK exit code, compared ignoring case, opens the result screen; any other answer
        // leaves the screen as it is.
        if (response != null && response.getExitCode() != null && response.getExitCode().equalsIgnoreCase("OK")) {
            if (isDeposit) {
                // A deposit into free space or the moneybox passes TO_PL, one into the account
                // passes nothing extra, and one into a target passes the chosen target or else the
                // source target.
                if (toFreeSpace || toAccount || toMoneybox) {
                    if (toFreeSpace || toMoneybox) {
                        MoneyBoxUtils.openResultAfterDeposit(getActivity(), MoneyBoxResultActivity.resultOkValue, toolbarTitle.getText().toString(), Double.valueOf(amount.doubleValue()), Double.valueOf(moneyBoxInfo.getMoneyboxFreeAmount()), null, sourceFragment, "TO_PL");
                    } else {
                        MoneyBoxUtils.openResultAfterDeposit(getActivity(), MoneyBoxResultActivity.resultOkValue, toolbarTitle.getText().toString(), Double.valueOf(amount.doubleValue()), Double.valueOf(moneyBoxInfo.getMoneyboxFreeAmount()), null, sourceFragment, null);
                    }
                } else if (selectedTargetIn != null) {
                    MoneyBoxUtils.openResultAfterDeposit(getActivity(), MoneyBoxResultActivity.resultOkValue, toolbarTitle.getText().toString(), Double.valueOf(amount.doubleValue()), Double.valueOf(moneyBoxInfo.getMoneyboxFreeAmount()), selectedTargetIn, sourceFragment, null);
                } else if (sourceTarget != null) {
                    MoneyBoxUtils.openResultAfterDeposit(getActivity(), MoneyBoxResultActivity.resultOkValue, toolbarTitle.getText().toString(), Double.valueOf(amount.doubleValue()), Double.valueOf(moneyBoxInfo.getMoneyboxFreeAmount()), sourceTarget, sourceFragment, null);
                }
            } else {
                // Every withdrawal passes the source target.
                MoneyBoxUtils.openResultAfterWithdrawal(getActivity(), MoneyBoxResultActivity.resultOkValue, toolbarTitle.getText().toString(), Double.valueOf(amount.doubleValue()), Double.valueOf(moneyBoxInfo.getMoneyboxFreeAmount()), sourceFragment, sourceTarget);
            }
        }
    }

    /**
     * Asks the presenter for the targets once the account check found nothing blocking.
     */
    private void loadTargets() {
        actionsListener.loadTargets(getContext());
    }

    /**
     * Builds both spinners for the entry point, then prepares the cuts. Fresh lists and adapters
     * replace any earlier ones; when a needed list is empty, checkSpinnerEmpty shows its dialog
     * and the method returns before setupCutPoints.
     */
    @Override
    public void showMoneyboxInfo(ResponseGetMoneyBoxInfoPayload response) {
        if (response != null) {
            if (response.getTargets() != null) {
                // The info is kept and the shared target list updated only when targets are
                // present.
                this.moneyBoxInfo = response;
                MoneyBoxAccountUtils.getInstance().setTargets(Arrays.asList(response.getTargets()));
            }
            fromItems = new ArrayList<SpinnerFerruleObject>();
            fromAdapter = new HeaderSpinnerAdapter<SpinnerFerruleObject>(getActivity(), android.R.id.text1, fromItems);
            fromAdapter.setDropDownViewResource(R.layout.dialog_spinner_item);
            fromSpinner.setAdapter(fromAdapter);

            toItems = new ArrayList<SpinnerFerruleObject>();
            toAdapter = new HeaderSpinnerAdapter<SpinnerFerruleObject>(getActivity(), android.R.id.text1, toItems);
            toAdapter.setDropDownViewResource(R.layout.dialog_spinner_item);
            toSpinner.setAdapter(toAdapter);

            // From MY_SITUATION the account is the only source and the moneybox and active targets
            // are the destinations; both spinners are locked.
            if (sourceFragment.equals(MoneyBoxUtils.SourceFragmentEnum.MY_SITUATION)) {
                SpinnerAccountObject account = createAccountItem(true);
                if (account != null) {
                    fromItems.add(account);
                }
                // fromCandidates copies fromItems so updateFromSpinner can rebuild the list later.
                fromCandidates = new ArrayList<>();
                fromCandidates.clear();
                fromCandidates.addAll(fromItems);
                if (!checkSpinnerEmpty(0)) {
                    fromSpinner.setSelection(1);

                    fromComponent.setEnabled(false);
                    fromSpinner.setEnabled(false);
                    ((HeaderSpinnerAdapter<SpinnerFerruleObject>) fromSpinner.getAdapter()).setShowBackground(true);

                } else {
                    return;
                }
                // toItems stays empty here; the source listener fills it from toCandidates through
                // updateToSpinner.
                toCandidates = new ArrayList<>();
                toCandidates.clear();
                SpinnerMoneyBoxObject moneybox = createMoneyBoxItem(response);
                if (moneybox != null) {
                    toCandidates.add(moneybox);
                }
                toCandidates.addAll(createTargetItems(response.getTargets(), false));
                toSpinner.setSelection(1);

                toComponent.setEnabled(false);
                toSpinner.setEnabled(false);
                ((HeaderSpinnerAdapter<SpinnerFerruleObject>) toSpinner.getAdapter()).setShowBackground(true);

                // Locked spinners are replaced by text: they collapse to height 0 and the labels
                // show the first source and the first destination candidate.
                textViewDepositFrom.setText(fromItems.get(0).getLabel());
                textViewDepositTo.setText(toCandidates.get(0).getLabel());

                textViewDepositFrom.setVisibility(View.VISIBLE);
                textViewDepositTo.setVisibility(View.VISIBLE);
                toSpinner.getLayoutParams().height = 0;
                fromSpinner.getLayoutParams().height = 0;
                toSpinner.requestLayout();
                fromSpinner.requestLayout();
            } else if (sourceFragment.equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_DETAIL) || sourceFragment.equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_ALL_TARGETS)) {
                // From the moneybox detail or all targets both sides are fixed lists. A deposit
                // takes from the account, targets or free space that hold money, into the
                // moneybox, any active target or free space.
                if (isDeposit) {
                    SpinnerAccountObject account = createAccountItem(true);
                    if (account != null) {
                        fromItems.add(account);
                    }
                    fromItems.addAll(createTargetItems(response.getTargets(), true));

                    SpinnerFreeSpaceObject freeSpace = createFreeSpaceItem(response, true);
                    if (freeSpace != null) {
                        fromItems.add(freeSpace);
                    }
                    fromCandidates = new ArrayList<>();
                    fromCandidates.clear();
                    fromCandidates.addAll(fromItems);
                    if (!checkSpinnerEmpty(0)) {
                        fromSpinner.setSelection(1);

                        fromComponent.setEnabled(false);
                        fromSpinner.setEnabled(false);
                        ((HeaderSpinnerAdapter<SpinnerFerruleObject>) fromSpinner.getAdapter()).setShowBackground(true);

                    } else {
                        return;
                    }
                    toCandidates = new ArrayList<>();
                    toCandidates.clear();
                    SpinnerMoneyBoxObject moneybox = createMoneyBoxItem(response);
                    if (moneybox != null) {
                        toCandidates.add(moneybox);
                    }
                    toCandidates.addAll(createTargetItems(response.getTargets(), false));
                    SpinnerFreeSpaceObject fromFSpascObject = createFreeSpaceItem(response, false);
                    if (fromFSpascObject != null) {
                        toCandidates.add(fromFSpascObject);
                    }
                    toSpinner.setSelection(1);

                    toComponent.setEnabled(false);
                    toSpinner.setEnabled(false);
                    ((HeaderSpinnerAdapter<SpinnerFerruleObject>) toSpinner.getAdapter()).setShowBackground(true);
                } else {
                    // A withdrawal takes from the moneybox, targets holding money or free space
                    // holding money, into the account, any active target or free space.
                    SpinnerMoneyBoxObject moneybox = createMoneyBoxItem(response);
                    if (moneybox != null) {
                        fromItems.add(moneybox);
                    }
                    fromItems.addAll(createTargetItems(response.getTargets(), true));
                    SpinnerFreeSpaceObject freeSpace = createFreeSpaceItem(response, true);
                    if (freeSpace != null) {
                        fromItems.add(freeSpace);
                    }
                    fromCandidates = new ArrayList<>();
                    fromCandidates.clear();
                    fromCandidates.addAll(fromItems);
                    if (!checkSpinnerEmpty(0)) {
                        fromSpinner.setSelection(1);

                        fromComponent.setEnabled(false);
                        fromSpinner.setEnabled(false);
                        ((HeaderSpinnerAdapter<SpinnerFerruleObject>) fromSpinner.getAdapter()).setShowBackground(true);

                    } else {
                        return;
                    }
                    toCandidates = new ArrayList<>();
                    toCandidates.clear();
                    SpinnerAccountObject account = createAccountItem(false);
                    if (account != null) {
                        toCandidates.add(account);
                    }
                    toCandidates.addAll(createTargetItems(response.getTargets(), false));
                    freeSpace = createFreeSpaceItem(response, false);
                    if (freeSpace != null) {
                        toCandidates.add(freeSpace);
                    }
                    toSpinner.setSelection(1);

                    toComponent.setEnabled(false);
                    toSpinner.setEnabled(false);
                    ((HeaderSpinnerAdapter<SpinnerFerruleObject>) toSpinner.getAdapter()).setShowBackground(true);
                }

                textViewDepositFrom.setText(fromItems.get(0).getLabel());
                textViewDepositTo.setText(toCandidates.get(0).getLabel());

                textViewDepositFrom.setVisibility(View.VISIBLE);
                textViewDepositTo.setVisibility(View.VISIBLE);
                toSpinner.getLayoutParams().height = 0;
                fromSpinner.getLayoutParams().height = 0;
                toSpinner.requestLayout();
                fromSpinner.requestLayout();
            } else if (sourceFragment.equals(MoneyBoxUtils.SourceFragmentEnum.CTA_DEPOSIT_FROM_ALL_TARGETS) || sourceFragment.equals(MoneyBoxUtils.SourceFragmentEnum.CTA_DEPOSIT_FROM_MONEYBOX_DETAIL)
                    || sourceFragment.equals(MoneyBoxUtils.SourceFragmentEnum.PRE_LOGIN)) {
                // From the deposit CTAs or PRE_LOGIN, the sources are the account, targets and
                // free space that hold money, and the only destination is sourceTarget; the source
                // spinner stays open for a choice.
                SpinnerAccountObject account = createAccountItem(true);
                if (account != null) {
                    fromItems.add(account);
                }
                fromItems.addAll(createTargetItems(response.getTargets(), true));
                SpinnerFreeSpaceObject freeSpace = createFreeSpaceItem(response, true);
                if (freeSpace != null) {
                    fromItems.add(freeSpace);
                }
                fromCandidates = new ArrayList<>();
                fromCandidates.clear();
                fromCandidates.addAll(fromItems);
                if (!checkSpinnerEmpty(0)) {
                    fromSpinner.setSelection(1);

                } else {
                    return;
                }
                SpinnerTargetObject targetToAdd = createTargetItem(sourceTarget, false);
                if (targetToAdd != null) {
                    toItems.add(targetToAdd);
                }

                toCandidates = new ArrayList<>();
                toCandidates.clear();
                toCandidates.addAll(toItems);

                // checkSpinnerEmpty(1) looks at toCandidates, just copied from toItems.
                if (!checkSpinnerEmpty(1)) {
                    toSpinner.setSelection(1);

                    toComponent.setEnabled(false);
                    toSpinner.setEnabled(false);
                    ((HeaderSpinnerAdapter<SpinnerFerruleObject>) toSpinner.getAdapter()).setShowBackground(true);

                } else {
                    return;
                }

                textViewDepositTo.setText(toCandidates.get(0).getLabel());

                textViewDepositTo.setVisibility(View.VISIBLE);
                toSpinner.getLayoutParams().height = 0;
                toSpinner.requestLayout();
                // Removes the destination target from the sources; if one source remains, its
                // spinner collapses to text as well.
                updateFromSpinner((SpinnerFerruleObject) toSpinner.getSelectedItem());
                if (fromItems.size() == 1) {
                    textViewDepositFrom.setText(fromItems.get(0).getLabel());
                    textViewDepositFrom.setVisibility(View.VISIBLE);
                    fromSpinner.getLayoutParams().height = 0;
                    fromSpinner.requestLayout();
                }
            } else if (sourceFragment.equals(MoneyBoxUtils.SourceFragmentEnum.CTA_EMPTY_FROM_MONEYBOX_DETAIL) ||
                    sourceFragment.equals(MoneyBoxUtils.SourceFragmentEnum.CTA_EMPTY_FROM_ALL_TARGETS)) {
                // From the empty CTAs the source is sourceTarget when it holds money, and it is
                // locked; the destinations are the account, the moneybox, active targets and free
                // space, narrowed by updateToSpinner when the source listener runs, which for a
                // target source drops the moneybox.
                SpinnerTargetObject fromTarget = createTargetItem(sourceTarget, true);
                if (fromTarget != null) {
                    fromItems.add(fromTarget);
                }

                    if (!checkSpinnerEmpty(0)) {
                        fromCandidates = new ArrayList<>();
                        fromCandidates.clear();
                        fromCandidates.addAll(fromItems);
                        fromSpinner.setSelection(1);
                        fromComponent.setEnabled(false);
                        fromSpinner.setEnabled(false);
                        ((HeaderSpinnerAdapter<SpinnerFerruleObject>) fromSpinner.getAdapter()).setShowBackground(true);
                        textViewDepositFrom.setText(fromItems.get(0).getLabel());
                        textViewDepositFrom.setVisibility(View.VISIBLE);
                        fromSpinner.getLayoutParams().height = 0;
                        fromSpinner.requestLayout();
                    } else {
                        return;
                    }

                toCandidates = new ArrayList<>();
                toCandidates.clear();
                SpinnerAccountObject account = createAccountItem(false);
                if (account != null) {
                    toCandidates.add(account);
                }
                SpinnerMoneyBoxObject moneybox = createMoneyBoxItem(response);
                if (moneybox != null) {
                    toCandidates.add(moneybox);
                }
                toCandidates.addAll(createTargetItems(response.getTargets(), false));
                SpinnerFreeSpaceObject freeSpace = createFreeSpaceItem(response, false);
                if (freeSpace != null) {
                    toCandidates.add(freeSpace);
                }
            }
        }
        // Cuts come last, since a withdrawal reads the source selection to scale them.
        setupCutPoints();
    }

    /**
     * Checks fromItems for id 0 and toCandidates for id 1, showing the spinner error dialog when
     * that list is empty; any other id returns false.
     */
    private boolean checkSpinnerEmpty(int spinnerId) {
        boolean empty = false;
        if (spinnerId == 0) {
            if (fromItems.size() == 0) {
                showSpinnerError();
                empty = true;
            }
        } else if (spinnerId == 1) {
            if (toCandidates.size() == 0) {
                showSpinnerError();
                empty = true;
            }
        }
        return empty;
    }

    @Override
    public void closeScreen() {
        DialogUtils.showFatalErrorDialog(getFragmentManager(), getActivity());
    }

    /**
     * Shows the account balance on the left ferrule and keeps it for createAccountItem; a null
     * response or blank balance is ignored.
     */
    @Override
    public void showMoneyboxAmount(ResponseGetMoneyboxAmountPayload response) {
        if (response != null && !StringUtils.isBlank(response.getParentAmount())) {
            leftAmountValue.setText(CurrencyUtils.formatCurrency(String.valueOf(response.getParentAmount()), "EUR"));
            parentAmount = response.getParentAmount();
        }
    }

    /**
     * Chooses the error text by whether the current source is the account.
     */
    public void showSpinnerError() {
        if (fromSpinner.getSelectedItem() instanceof SpinnerAccountObject) {
            DialogUtils.showErrorDialog(((DepositOrWithdrawalActivity) getActivity()).getSupportFragmentManager(),
                    (DepositOrWithdrawalActivity) getActivity(),
                    getString(R.string.error_pulating_spinner));
            return;
        }
        DialogUtils.showErrorDialog(((DepositOrWithdrawalActivity) getActivity()).getSupportFragmentManager(),
                (DepositOrWithdrawalActivity) getActivity(),
                getString(R.string.error_pulating_spinner_noConto));
    }

    /**
     * Marker subclasses: the listeners, updateToSpinner and the caption builders tell the kinds
     * apart by class.
     */
    private class SpinnerMoneyBoxObject extends SpinnerFerruleObject {
    }

    private class SpinnerFreeSpaceObject extends SpinnerFerruleObject {
    }

    /**
     * Also carries the target for submitTransfer; equality still compares only label and value.
     */
    private class SpinnerTargetObject extends SpinnerFerruleObject {

        private ResponseListTargetsPayload.Target target;

        public ResponseListTargetsPayload.Target getTarget() {
            return target;
        }

        public void setTarget(ResponseListTargetsPayload.Target target) {
            this.target = target;
        }
    }

    private class SpinnerAccountObject extends SpinnerFerruleObject {
    }

    /**
     * Makes the account item from parentAmount, 0 when blank. With checkValue only a positive
     * balance yields an item, otherwise null; the label joins Conto with the configured account
     * number.
     */
    public SpinnerAccountObject createAccountItem(boolean checkValue) {
        BigDecimal accountValue = new BigDecimal(0);
        if (!StringUtils.isBlank(parentAmount)) {
            accountValue = new BigDecimal(parentAmount);
        }
        if (!checkValue || (accountValue.compareTo(new BigDecimal(0)) > 0)) {
            String causal = MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber();
            SpinnerAccountObject account = new SpinnerAccountObject();
            account.setLabel("Conto" + " - " + causal);
            account.setValue(accountValue.toString());
            return account;
        }
        return null;
    }

    /**
     * Makes the moneybox item whenever a total is present, with no balance check.
     */
    public SpinnerMoneyBoxObject createMoneyBoxItem(ResponseGetMoneyBoxInfoPayload response) {
        if (response.getMoneyboxTotalAmount() != null) {
            String moneyboxValue = response.getMoneyboxTotalAmount().toString();
            SpinnerMoneyBoxObject moneybox = new SpinnerMoneyBoxObject();
            moneybox.setLabel(getString(R.string.salvadanaio_label));
            moneybox.setValue(moneyboxValue);
            return moneybox;
        }
        return null;
    }

    /**
     * Keeps only IN_CORSO targets and, with checkValue, only those with a positive balance; each
     * item's label is the target name and its value the balance.
     */
    public List<SpinnerTargetObject> createTargetItems(ResponseListTargetsPayload.Target[] targets, boolean checkValue) {
        List<SpinnerTargetObject> items = new ArrayList<>();

        for (ResponseListTargetsPayload.Target target : targets) {
            if (target.getTargetStatus().equals(ResponseListTargetsPayload.Target.TargetStatusEnum.IN_CORSO) && (!checkValue || (target.getAvailableBalance().compareTo(new BigDecimal(0)) > 0))) {
                SpinnerTargetObject targetSpinnerTarget = new SpinnerTargetObject();
                targetSpinnerTarget.setTarget(target);
                targetSpinnerTarget.setLabel(target.getName());
                targetSpinnerTarget.setValue(target.getAvailableBalance().toString());
                items.add(targetSpinnerTarget);
            }
        }
        return items;
    }

    /**
     * Offers free space only when some target is IN_CORSO or the list is missing; a null free
     * amount counts as 0, and with checkValue only a positive amount yields an item. The value is
     * the double's text, such as 25.0.
     */
    public SpinnerFreeSpaceObject createFreeSpaceItem(ResponseGetMoneyBoxInfoPayload response, boolean checkValue) {
        boolean activeTarget = hasActiveTarget(response.getTargets());

        if (activeTarget) {
            Double freeSpace = new Double(0);
            if (response.getMoneyboxFreeAmount() != null) {
                freeSpace = response.getMoneyboxFreeAmount();
            }

            if (!checkValue || (freeSpace.compareTo(0d) > 0)) {
                SpinnerFreeSpaceObject freeSpaceObject = new SpinnerFreeSpaceObject();
                freeSpaceObject.setLabel(getString(R.string.free_amount_label));
                freeSpaceObject.setValue(String.valueOf(freeSpace));
                return freeSpaceObject;
            }
        }
        return null;
    }

    /**
     * Tells whether any target is IN_CORSO; compareTo equal to 0 is the same test as equality for
     * enum constants.
     */
    private boolean hasActiveTarget(ResponseListTargetsPayload.Target[] targets) {

        if (targets != null) {
            for (ResponseListTargetsPayload.Target target : targets) {
                if (target.getTargetStatus().compareTo(ResponseListTargetsPayload.Target.TargetStatusEnum.IN_CORSO) == 0) {
                    return true;
                }
            }
            return false;
        }
        // a missing target list counts as active
        return true;
    }

    public SpinnerTargetObject createTargetItem(ResponseListTargetsPayload.Target responseTarget, boolean checkValue) {
        // A null target gives null, and with checkValue so does a balance of zero or less.
        if (responseTarget == null || checkValue && responseTarget.getAvailableBalance().compareTo(new BigDecimal(0)) <= 0) {
            return null;
        }
        SpinnerTargetObject target = new SpinnerTargetObject();
        target.setTarget(responseTarget);
        target.setLabel(responseTarget.getName());
        target.setValue(responseTarget.getAvailableBalance().toString());
        return target;
    }

    /**
     * Shows the extinct-moneybox message with the given label; its action ends the activity with a
     * transition.
     */
    public void showMoneyboxExtinctDialog(String causal) {
        String errorMessage = String.format(getContext().getString(R.string.deposit_or_withdrawal_dialog_moneybox_extinct_message), causal);
        DialogUtils.showInfoDialog(getFragmentManager(), getContext(), getString(R.string.deposit_or_withdrawal_dialog_moneybox_extinct_title), errorMessage, new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View v) {
                getActivity().supportFinishAfterTransition();
            }
        });
    }

    /**
     * Explains an excess from the done button with account or non-account texts; confirming resets
     * the spinners.
     */
    public void showDepositConfirmDialog() {
        if (fromSpinner.getSelectedItem() instanceof SpinnerAccountObject) {
            DialogUtils.showInfoDialog(getFragmentManager(), getContext(), getString(R.string.deposit_or_withdrawal_dialog_deposit_title), getString(R.string.deposit_or_withdrawal_dialog_deposit_message), new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View v) {
                    resetSpinners();
                }
            });
        } else {
            DialogUtils.showInfoDialog(getFragmentManager(), getContext(), getString(R.string.deposit_or_withdrawal_dialog_deposit_title_noConto), getString(R.string.deposit_or_withdrawal_dialog_deposit_message_noConto), new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View v) {
                    resetSpinners();
                }
            });
        }
    }

    /**
     * Attaches tracking names for TYPE_MONEYBOX and TYPE_SMARTSAVE by direction; other flow types
     * attach nothing.
     */
    public void attachTealiumTracking() {
        TealiumUtils mTealiumUtils = new TealiumUtils(getContext());

        if (flowType == MoneyBoxConstants.TYPE_MONEYBOX) {

            if (isDeposit) {
                mTealiumUtils.attachTealiumFeatures(getString(R.string.tealium_moneybox_name_functionality), getString(R.string.tealium_moneybox_deposit_flow_name), "");
            } else {
                mTealiumUtils.attachTealiumFeatures(getString(R.string.tealium_moneybox_name_functionality), getString(R.string.tealium_withdrawal_flow_name), "");
            }
        }
        if (flowType == MoneyBoxConstants.TYPE_SMARTSAVE) {
            if (isDeposit) {
                mTealiumUtils.attachTealiumFeatures(getString(R.string.tealium_smartsave_name_functionality), getString(R.string.tealium_smartsave_deposit_flow_name), "");
            } else {
                mTealiumUtils.attachTealiumFeatures(getString(R.string.tealium_smartsave_name_functionality), getString(R.string.tealium_withdrawal_flow_name_smartsave), "");
            }
        }
    }

    /**
     * Hides the keyboard for the window the view is attached to.
     */
    private void hideSoftKeyboard(View view) {
        LogUtils.logInfo(TAG, "hideSoftKeyboard");
        InputMethodManager in = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    /**
     * Accessibility may have been switched while paused, so the flag is read again.
     */
    @Override
    public void onResume() {
        super.onResume();
        AccessibilityManager accessibilityManager = (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
        accessibilityEnabled = accessibilityManager.isEnabled();
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    /**
     * Hides the keyboard and commits the field so the done handler reads the final amount and
     * cents.
     */
    private void confirmAmount(View view) {
        hideSoftKeyboard(view);
        applyEnteredAmount();
    }

}
