/*
 * Lets the user type a custom cardless withdrawal amount, validates it and sends it on to the next
 * step. It reads the account spinner, accounts and selection from a
 * PrelievoCardlessSceltaImportoFragment found by its logTag, shows the same adapter and writes
 * each new selection back, so both screens share one selected account. On confirm, the text is
 * parsed and checked against minAmount, the optional maxAmount (a dialog offers the maximum
 * instead) and the account's available balance. The amount is then routed by the activity's access
 * point: a scan entry confirms through the amount fragment with ATM data from onActivityResult,
 * while a second-level menu entry opens QR scanning with request code 3005.
 */
package com.velvonia.presentation.fragment.prelievocardless;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.atm.ATMSmartUtils;
import com.velvonia.model.ATMInfo;
import com.velvonia.model.Rapporto;
import com.velvonia.presentation.activity.PrelievoCardlessActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.HeaderSpinner;
import com.velvonia.presentation.views.InputAccessibleView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public class PrelievoCardlessAltriImportiFragment extends Fragment {

    public static final String logTag = PrelievoCardlessAltriImportiFragment.class.getSimpleName();
    /**
     * Prefixes the confirm-path log lines; getClass is resolved at runtime, so a subclass logs its
     * own name.
     */
    public String logPrefix = this.getClass().getSimpleName() + ", ";


    private EditText amountInput;
    private HeaderSpinner accountSpinner;

    private Button cancelButton;
    private Button confirmButton;

    private LinearLayout accountContainer;
    private LabelledComponent accountLabel;
    private ErrorView errorView;

    /**
     * Lower bound on confirm; parseAmount returns this for blank text and one less for unparseable
     * text, so only the second is rejected.
     */
    private int minAmount = 1;

    /**
     * Null means no upper limit; it is set only when the fragment has arguments.
     */
    @Nullable
    private Integer maxAmount;

    private PrelievoCardlessActivity.CardlessFrom cardlessFrom;
    private String qrCodeString;
    private ATMInfo atmInfo;

    public static PrelievoCardlessAltriImportiFragment newInstance(){
        // The cast picks the Integer overload with null, so no Bundle is attached and maxAmount
        // stays null.
        return newInstance((Integer)null);
    }

    public static PrelievoCardlessAltriImportiFragment newInstance(@Nullable Integer maxAmount){
        PrelievoCardlessAltriImportiFragment fragment = new PrelievoCardlessAltriImportiFragment();

        if (maxAmount != null) {
            Bundle args = new Bundle(1);
            args.putInt("m", maxAmount);

            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            // The 3000 default only applies to a Bundle that lacks "m", which newInstance never
            // creates.
            maxAmount = args.getInt("m", 3000);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_prelievo_cardless_altri_importi, container, false);

        setupViews(view);

        return view;
    }

    private void setupViews(View view) {

        TextView textView = (TextView) view.findViewById(R.id.toolbar_title);
        textView.setText(getString(R.string.atm_smart_title));
        textView.setContentDescription(getString(R.string.atm_smart_content_descr));
        textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        errorView = (ErrorView)view.findViewById(R.id.error_view);

        confirmButton = (Button)view.findViewById(R.id.toolbar_confirm_button);

        cancelButton = (Button)view.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setText(getString(R.string.annulla));

        // Cancel finishes the whole host activity rather than popping just this fragment.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });



        InputAccessibleView inputAccessibleView = (InputAccessibleView) view.findViewById(R.id.importo_edittext);

        amountInput = inputAccessibleView.getEdittext();

        // on focus loss hide the keyboard and rewrite the amount as parsed
        amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard();

                    // On focus loss the text is replaced with its parsed value, so " 20 " becomes
                    // "20" and "abc" becomes "0".
                    amountInput.setText(parseAmount(amountInput.getText().toString()) + "");

                }

            }
        });
        accountLabel = (LabelledComponent)view.findViewById(R.id.id_conto);
        accountContainer = (LinearLayout)view.findViewById(R.id.scelta_conto_container);
        // A tap on the background does the same as focus loss: it hides the keyboard and
        // normalises the text.
        view.findViewById(R.id.layout_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                amountInput.setText(parseAmount(amountInput.getText().toString()) + "");
            }
        });
        // The account selector is shown only when the amount fragment exists and its spinner
        // adapter holds more than one item; otherwise accountSpinner stays null.
        Fragment fragment = getFragmentManager().findFragmentByTag(PrelievoCardlessSceltaImportoFragment.logTag);
        if (fragment instanceof PrelievoCardlessSceltaImportoFragment){
            final PrelievoCardlessSceltaImportoFragment sceltaFragment = (PrelievoCardlessSceltaImportoFragment)fragment;
            HeaderSpinner accountSpinner1 = sceltaFragment.getContoSpinner();
            if (accountSpinner1 != null && accountSpinner1.getAdapter() != null && accountSpinner1.getAdapter().getCount() > 1){
                accountContainer.setVisibility(View.VISIBLE);
                // The cast assumes the labelled component under id_conto wraps a HeaderSpinner.
                accountSpinner = (HeaderSpinner) accountLabel.getComponent();

                final String accountTypes = ATMSmartUtils.describeAccountTypes(sceltaFragment.getRapporti());

                accountLabel.setLabelText(accountTypes);

                // The same adapter instance as the amount fragment's spinner is set, so both
                // spinners list identical items.
                accountSpinner.setAdapter(accountSpinner1.getAdapter());

                accountSpinner.setPrompt(accountTypes);

                // The shown item is one past the amount fragment's selected position, so a stored
                // position of 0 shows adapter item 1.
                accountSpinner.setSelection(sceltaFragment.getSelectedPosition() + 1);

                accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        LogUtils.logInfo("Cardless", getClass().getSimpleName() + " ONITEMSELECTED - position:["+position + "] - id:["+id+"]");
                        // Writes the adapter position as reported back into the amount fragment,
                        // which later resolves the account from it.
                        sceltaFragment.setSelectedPosition(position);


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text makes confirm return silently, with no error shown.
                if (amountInput == null || amountInput.getText() == null || amountInput.getText().toString().equals("")) return;

                LogUtils.logInfo("Cardless", logPrefix + "clickListener");

                // With maxAmount 3000, "0" or "abc" yields a value below 1 and shows an error,
                // "3500" opens the maximum dialog and "250" is submitted.
                int importoSelected = parseAmount(amountInput.getText().toString());

                if (importoSelected < minAmount) {
                    errorView.showError(getString(R.string.cardless_importo_negativo_o_nullo));
                } else if (maxAmount != null && importoSelected > maxAmount) {
                    showMaxAmountDialog(maxAmount);
                } else {
                    submitAmount(importoSelected);
                }
            }
        });

    }

    /**
     *
     * @param importoSelected: importo inserito da tastiera
     */
    private void submitAmount(int importoSelected){
        LogUtils.logInfo("Cardless", logPrefix + "importo selected: "+importoSelected);

        // The keyboard is hidden before any routing, whether or not the amount is accepted.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);

        // Without the amount fragment in the manager, nothing further happens.
        Fragment f = getFragmentManager().findFragmentByTag(PrelievoCardlessSceltaImportoFragment.logTag);
        if (f instanceof PrelievoCardlessSceltaImportoFragment){

            PrelievoCardlessSceltaImportoFragment fragment = (PrelievoCardlessSceltaImportoFragment) f;

            Rapporto selectedRapporto = fragment.getSelectedRapporto();

            if (getActivity() instanceof PrelievoCardlessActivity && selectedRapporto != null) {
                // The amount is checked against the available balance: with a balance of 200, 250
                // shows the insufficient-funds error and 200 passes.
                if(importoSelected <= selectedRapporto.getSaldoDisponibile()){
                    LogUtils.logInfo("Cardless", logPrefix + "instanceof PrelievoCardlessActivity");
                    // Kept in cardlessFrom; access points other than the two handled below do
                    // nothing.
                    cardlessFrom = ((PrelievoCardlessActivity) getActivity()).getAccessPoint();

                    if (cardlessFrom.equals(PrelievoCardlessActivity.CardlessFrom.SCANSIONA)){
                        LogUtils.logInfo("Cardless", logPrefix + "instanceof PrelievoCardlessActivity, CardlessFrom.SCANSIONA");

                        // atmInfo and qrCodeString are null unless onActivityResult has already
                        // stored a scan result.
                        fragment.checkImportoAndConfirm(importoSelected, atmInfo, qrCodeString);

                    } else if (cardlessFrom.equals(PrelievoCardlessActivity.CardlessFrom.SECOND_LEVEL_MENU)){
                        LogUtils.logInfo("Cardless", logPrefix + "instanceof PrelievoCardlessActivity, CardlessFrom.SECOND_LEVEL_MENU");
                        ((PrelievoCardlessActivity) getActivity()).showScansioneQRFragment(importoSelected, selectedRapporto.getId(), selectedRapporto, this, 3005);
                    }
                }else{
                    errorView.showError(getString(R.string.cardless_importo_non_sufficiente));
                }
            }
        }
    }

    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Guards against a missing input method service or an input that is not yet set up.
        if (imm != null && amountInput != null){
            imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
        }
    }

    /**
     * Parsa la stringa contenente il numero corrispondente
     * all'importo, restituendo un intero corrispondente
     * all'importo; se non parsabile, restituisce un valore inferiore all'importo minimo
     * @param amount quantità in euro
     * @return l'ammontare
     */
    private int parseAmount(String amount) {

        // Blank or null input gives minAmount. parseInt accepts a leading sign, so "-5" gives -5
        // and "+7" gives 7, while "10.5" or a value beyond int range such as "99999999999" throws
        // and gives a value below minAmount, which confirm rejects.
        if (amount == null || StringUtils.isBlank(amount.trim())) return minAmount;


        // Trimming first lets " 20 " parse as 20.
        amount = amount.trim();

        Character.getNumericValue(amount.charAt(amount.length() - 1));

        try {
            return Integer.parseInt(amount);
        } catch (NumberFormatException e) {
            LogUtils.logError(logTag, "cannot format number: " + amount);
        }

        // With minAmount 1 this returns 0, which the confirm check rejects.
        return minAmount - 1;
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtils.logInfo(logTag, "onResume");

        AccessibilityUtils.announceOnView(getContext(), getString(R.string.atm_smart_title), getView());

        // The key listener is set again on every resume, together with focus on the view.
        setupBackKeyListener();

        // The amount field takes focus after setupBackKeyListener has focused the root view, so it
        // ends up with the keyboard.
        amountInput.requestFocus();
        showKeyboard(amountInput);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 3005 that carries data is kept; others leave the
        // previous ATM info and QR string in place.
        if (requestCode == 3005
            && resultCode == Activity.RESULT_OK && data != null) {
            atmInfo = data.getParcelableExtra("PrelievoCardlessActivity_ATM_INFO");
            qrCodeString = data.getStringExtra("QRCODE_STRING");
        }

    }

    private void showKeyboard(EditText editTextInput) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(editTextInput, InputMethodManager.SHOW_IMPLICIT);
    }

    private void setupBackKeyListener(){
        // The root view is made focusable and focused so it can receive key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        if (getView() != null) {
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Back is handled on key release by popping the back stack at once and
                    // consuming the event; the press itself returns false.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        getFragmentManager().popBackStackImmediate();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private void showMaxAmountDialog(final int maxAmount) {
        // The action listener submits maxAmount instead of the typed value, so typing 3500 with a
        // 3000 limit and accepting sends 3000 through the same balance and access-point checks.
        DialogUtils.showTwoButtonDialog(getFragmentManager(),
                getString(R.string.avviso),
                getString(R.string.atm_smart_max_amount_exceeded_dialog, maxAmount),
                getString(R.string.prelievo_cardless_altro_importo),
                getString(R.string.conferma), null,
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View v) {
                        submitAmount(maxAmount);
                    }
                });
    }
}
