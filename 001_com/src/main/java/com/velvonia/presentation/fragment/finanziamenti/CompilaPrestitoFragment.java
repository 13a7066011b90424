/*
 * Lets the user choose a loan drawdown amount and duration against a credit contract, then moves
 * on to the selection step. When the presenter arrives, onPresenterReady asks it to load the loan
 * options. The presenter answers through showLoanContract, which either fills the form (validator,
 * maximum label, plus/minus stepper, duration spinner) or opens a blocking dialog that finishes
 * the activity. The Continue button validates the form and submits the amount and duration. The
 * presenter then calls showDrawdownResult, which swaps in SelezionaPrestitoFragment. The host
 * TiraggioActivity's progress indicator is switched through the showProgress and hideProgress
 * wrappers, which act only when the host is a TiraggioActivity.
 */
package com.velvonia.presentation.fragment.finanziamenti;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.finanziamenti.CompilaPrestitoContracts;
import com.velvonia.applogic.presenters.finanziamenti.CompilaPrestitoPresenter;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.LongPressAmountUpdater;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.validator.LoanAmountValidator;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.ContrattoCreditoRateale;
import com.velvonia.model.Prestito;
import com.velvonia.model.Tiraggio;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.common.TechPayload;
import com.velvonia.presentation.activity.TiraggioActivity;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation names the presenter class. The presenter is delivered to onPresenterReady, where
 * it is cast to the contract's ActionsListener.
 */
@WithPresenter(value = CompilaPrestitoPresenter.class)
public class CompilaPrestitoFragment extends PresenterHelperFragment implements CompilaPrestitoContracts.View {


    private Spinner durationSpinner;
    private InputView limitInput;
    private TextView maxAmountText;
    /**
     * Drives the minus and plus images that step limitInput. It is created in onCreateView, but
     * its range is set only when populateForm calls startUpdater.
     */
    private LongPressAmountUpdater amountUpdater;
    private ErrorView errorView;

    /**
     * Stays null until onPresenterReady runs, which is why ContinuaListener checks it before
     * submitting.
     */
    private CompilaPrestitoContracts.ActionsListener actionsListener;
    /**
     * Set only by showLoanContract. It is read by populateForm, by the submit and drawdown steps,
     * and by onSaveInstanceState.
     */
    private ContrattoCreditoRateale creditContract;
    private ArrayList<Prestito> loans;


    public static CompilaPrestitoFragment create() {
        return new CompilaPrestitoFragment();
    }


    /**
     * The load runs first, and then hideProgress turns the activity's progress indicator on. One
     * of the presenter callbacks (showLoanContract, onLoanFormUnavailable, showNetworkError and so
     * on) turns it off again through showProgress.
     */
    @Override
    protected void onPresenterReady(Presenter presenter) {
        //1. aggiorno l'associazione
        actionsListener = (CompilaPrestitoContracts.ActionsListener) presenter;

        //2. Invoco l'operazione
        actionsListener.loadLoanOptions(getActivity());
        hideProgress();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //1. Attacco la configurazione di tealium
        super.onCreate(savedInstanceState);
        // Tags this screen for tracking with three labels taken from string resources: feature,
        // flow and step.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) {
            String funzionalita = getString(R.string.tealium_funzionalita_name_finanziamenti);
            String flusso = getString(R.string.tealium_flusso_name_tiraggio);
            String step = getString(R.string.tealium_step_name_compila);
            tealiumUtils.attachTealiumFeatures(funzionalita, flusso, step);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager inserts the returned view into the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_finanziamenti_compila_prestito, container, false);

        final View contentContainer = view.findViewById(R.id.main_container);

        // Sends a focus event on the main container so accessibility services move to the screen
        // content.
        contentContainer.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

        //1. Setup query objects
        errorView = (ErrorView) view.findViewById(R.id.error_view);

        limitInput = (InputView) view.findViewById(R.id.limite_giornaliero);
        // The field starts at 500 in whole euros, the same value populateForm passes to the
        // stepper as its starting bound.
        limitInput.setText(CurrencyUtils.formatIntegerEuro(500));
        // Switches the field between an editing format and a display format. On gaining focus the
        // euro suffix is removed so the bare number can be edited. On losing focus the text is
        // parsed, rounded, reformatted and the keyboard is hidden. For example, typing 512.6 and
        // leaving the field gives Math.round(512.6) = 513, formatted with formatLongEuro.
        limitInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A parse failure, such as empty or non-numeric text, is only logged, and the text
                // stays as typed.
                try {
                    if (!hasFocus) {
                        //Effettua chiusura tastiera
                        String stripped = CurrencyUtils.stripEuroSymbol(limitInput.getText().toString());
                        Double newValue = Double.parseDouble(stripped);
                        long amount = Math.round(newValue);
                        limitInput.setText(CurrencyUtils.formatLongEuro(amount));
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(limitInput.getWindowToken(), 0);
                    } else {
                        limitInput.setText(CurrencyUtils.stripEuroSuffix(limitInput.getText().toString()));
                    }
                } catch (Exception e) {
                    LogUtils.logInfo("CompilaPrestitoFragment", "" + e.getLocalizedMessage());
                }
            }
        });


        // Binds the two step images to limitInput so the amount can be changed by tapping or
        // holding them.
        amountUpdater = new LongPressAmountUpdater(limitInput,
                view.findViewById(R.id.minus_limite_giornaliero_img),
                view.findViewById(R.id.plus_limite_giornaliero_img));


        maxAmountText = (TextView) view.findViewById(R.id.compila_prestito_max_amount);

        LabelledComponent durationComponent =
                (LabelledComponent) view.findViewById(R.id.seleziona_durata);

        // The spinner sits inside a labelled wrapper, so it is taken from the wrapper's component
        // rather than found by id.
        durationSpinner = (Spinner) durationComponent.getComponent();

        View nextBt = view.findViewById(R.id.continua);
        nextBt.setOnClickListener(new ContinuaListener());

        View backBt = view.findViewById(R.id.back);
        backBt.setOnClickListener(new BackListener());

        //2. Disattiva la tastiera al touch esterno al campo di inserimento
        attachTouchListeners(view);

        return view;
    }

    /**
     * Walks the view tree recursively and puts a focus-clearing touch listener on views, so
     * touching anywhere outside the amount field makes it lose focus, which runs the blur
     * formatting and closes the keyboard. A ViewGroup gets its listener inside the child loop, so
     * a group with no children gets none.
     */
    private void attachTouchListeners(View v) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                setTouchListener(v);
                View innerView = ((ViewGroup) v).getChildAt(i);
                attachTouchListeners(innerView);
            }
        } else {
            setTouchListener(v);
        }
    }


    private void setTouchListener(View view) {

        // Returning false leaves the touch unconsumed, so buttons, the spinner and other views
        // still handle it normally.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the amount field itself keeps its focus; any other view clears it.
                if (v.getId() != limitInput.getId()) {
                    limitInput.clearFocus();
                }
                return false;
            }
        });
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The contract is stored only once it has loaded, under the key LINEA_DI_CREDITO.
        LogUtils.logInfo("CompilaPrestitoFragment", "onSaveInstanceState called");
        //Se esiste, persisto la linea di credito
        if (creditContract != null)
            outState.putParcelable("LINEA_DI_CREDITO", creditContract);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // On first creation creditContract is still null, so this call only installs an empty
        // spinner adapter. showLoanContract calls populateForm again once data arrives.
        super.onViewCreated(view, savedInstanceState);
        //Popola il form
        populateForm();

    }

    @Override
    public void showLoanContract(ContrattoCreditoRateale loan, List<Prestito> data) {
        LogUtils.logInfo("CompilaPrestitoFragment", "onLoansListReceived");
        if (loan == null || data == null || data.isEmpty()) {
            onLoanFormUnavailable();
            return;
        }

        this.creditContract = loan;
        //Verifica che la disponibilità residua non sia inferiore a 500
        if (creditContract != null && creditContract.getDisponibilitaResidua() < 500) {
            //Mostra la dialog informativa e interrompi il flusso
            hideLoanProgress();
        } else {
            // The cast requires the presenter to pass an ArrayList; any other List type would
            // throw ClassCastException.
            loans = (ArrayList<Prestito>) data;
            populateForm();
            showProgress();
        }
    }

    /**
     * An empty adapter is set first so the spinner is cleared even when there is no contract. With
     * a contract, the amount validator gets the residual availability as its limit, the maximum
     * label is set, the stepper is started and the durations are loaded. If the contract has no
     * durations, the spinner stays empty and its selected item is null.
     */
    private void populateForm() {

        HeaderSpinnerAdapter<String> adapter = new HeaderSpinnerAdapter<>(getActivity(),
                android.R.id.text1,
                new ArrayList<String>());
        durationSpinner.setAdapter(adapter);


        //Show credit contract details
        if (creditContract != null) {

            final int maxAmount = creditContract.getDisponibilitaResidua();

            limitInput.setValidator(new LoanAmountValidator(maxAmount));

            //Setta il tetto massimo
            maxAmountText.setText(CurrencyUtils.formatIntegerWithSymbol(maxAmount));

            //AVvio la logica continua nelle due direzione aggiornando il valore nella view
            try {
                // Passes 500 and the residual availability to the updater. If the updater throws
                // IllegalArgumentException it is logged, and the duration setup below still runs.
                amountUpdater.startUpdater(500L, maxAmount, 1);
            } catch (IllegalArgumentException e) {
                LogUtils.logError("CompilaPrestitoFragment", "" + e.getLocalizedMessage());
            }


            List<String> terms = creditContract.getDuratePossibili();
            if (terms != null && !terms.isEmpty()) {
                //Adapt terms list to spinner selection
                HeaderSpinnerAdapter<String> adapter2 = new HeaderSpinnerAdapter<>(getActivity(),
                        android.R.id.text1,
                        terms);
                // Sets the layout used for each row of the open dropdown list.
                adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                durationSpinner.setAdapter(adapter2);
            } else
                //Non ho una durata per poter definire il prestito...
                LogUtils.logInfo("CompilaPrestitoFragment", "No terms available...");
        }
    }


    @Override
    public void setLoading(boolean pullToRefresh) {

    }

    @Override
    public void showRetry() {
        // A retry request is shown to the user as the session-deleted dialog.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(),
                getContext());
    }

    @Override
    public void showContent() {
    }

    @Override
    public void hideProgress43() {
    }

    /**
     * Turns the host activity's progress indicator off by calling its hideProgress.
     */
    public void showProgress() {
        if (getActivity() instanceof TiraggioActivity)
            ((TiraggioActivity) getActivity()).hideProgress();
    }

    /**
     * Turns the host activity's progress indicator on by calling its showProgress.
     */
    public void hideProgress() {
        if (getActivity() instanceof TiraggioActivity)
            ((TiraggioActivity) getActivity()).showProgress();
    }

    /**
     * Da invocare in caso di contratto assente
     */
    @Override
    public void onLoanFormUnavailable() {
        showProgress();
        GenericDialogFragment dialog =
                GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small,
                        "",
                        getString(R.string.loans_list_error_message),
                        getString(android.R.string.ok));
        dialog.setCancelable(false);
        dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                //Termina l'activity nel suo complesso
                getActivity().finish();

            }
        });
        dialog.show(getFragmentManager(), "CompilaPrestitoFragment");
    }

    /**
     * Shows the unsuitable-account message. Its action finishes the activity, with a null check
     * because the fragment may already be detached when the user taps.
     */
    @Override
    public void hideLoanProgress() {
        showProgress();
        //Indica che non è possibile proseguire
        DialogUtils.showMessageDialogWithListener(getFragmentManager(),
                getActivity(),
                getString(R.string.finanziamenti_unsuitable_account),
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View v) {
                        //termina l'activity nel suo complesso
                        if (getActivity() != null)
                            getActivity().finish();
                    }
                });
    }


    @Override
    public void showLoanMessage(String message) {
        showProgress();
        DialogUtils.showMessageDialog(getFragmentManager(), getActivity(), message);
    }

    /**
     * Network errors appear inline in the ErrorView rather than in a dialog.
     */
    @Override
    public void showNetworkError(ErrorNetwork error) {
        showProgress();
        errorView.showNetworkErrors(error);
    }

    /**
     * Returns the hosting activity. showRetry, onResume and the tracking and accessibility helpers
     * all get their Context through this method.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Builds the exit confirmation dialog. Only the right-hand confirm button has a listener set
     * here, and it finishes the activity.
     */
    public GenericDialogFragment createTerminateDialog() {
        GenericDialogFragment terminate = GenericDialogFragment
                .newInstance(R.drawable.icon_info_small,
                        getString(R.string.dialog_title_termina_processo_tiraggio),
                        getString(R.string.dialog_message_termina_processo_tiraggio),
                        getString(R.string.cancel),
                        getString(R.string.conferma));
        terminate.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                //Termina l'activity nel suo complesso
                getActivity().finish();
            }
        });
        return terminate;
    }

    /**
     * If the drawdown is non-null, the amount and the selected duration are read back from the
     * form and handed to SelezionaPrestitoFragment together with the contract, the drawdown, the
     * payload and the amount string. The new fragment replaces content_frame and is added to the
     * back stack, so Back returns to this form. If the drawdown is null, a generic error is shown
     * in the ErrorView.
     */
    @Override
    public void showDrawdownResult(Tiraggio tiraggio, TechPayload payload, String amount) {
        LogUtils.logInfo("CompilaPrestitoFragment", "onTiraggioReceived");
        showProgress();
        if (tiraggio != null) {
            LogUtils.logInfo("CompilaPrestitoFragment", "Tiraggio is NOT null");
            // Expects whole-euro text once the suffix is removed. The blur handler produces that
            // form by rounding.
            int loanAmount = Integer.parseInt(CurrencyUtils.stripEuroSuffix(limitInput.getText().toString()));
            String loanDuration = (String) durationSpinner.getSelectedItem();
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction tx = fm.beginTransaction();
            SelezionaPrestitoFragment fragment =
                    SelezionaPrestitoFragment.newInstance(creditContract, tiraggio, payload,
                            loanAmount, loanDuration, amount);

            try {
                // If the duration is not numeric or the drawdown has no loan, the error is logged
                // and navigation goes ahead.
                tiraggio.getPrestito().setDurata(Integer.parseInt(loanDuration));
            } catch (Exception e) {
                LogUtils.logError("CompilaPrestitoFragment", e.getLocalizedMessage());
            }
            tx.replace(R.id.content_frame, fragment).addToBackStack("SelezionaPrestitoFragment");
            tx.commit();

        } else {
            LogUtils.logInfo("CompilaPrestitoFragment", "Tiraggio is null");
            errorView.showNetworkErrors(new ErrorNetwork(getString(R.string.finanziamenti_generic_error)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume, announces the screen name followed by a loading-complete message.
        AccessibilityUtils.announce(getContext(), getString(R.string.finanziamenti_attiva_prestito_content_descr)
                + ", " + getString(R.string.caricamento_coompletato_content_description));
    }

    /*
    CLASSI PER LA GESTIONE DEGLI EVENTI
*/
    public class BackListener implements View.OnClickListener {
        /**
         * Asks for confirmation before leaving the drawdown flow instead of going straight back.
         */
        @Override
        public void onClick(View view) {
            //Interrompi il flusso di tiraggio
            GenericDialogFragment terminate =
                    createTerminateDialog();
            terminate.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
        }
    }

    /**
     * Submits only when errorView.validate(true) returns true. Any exception while parsing or
     * submitting is logged, and nothing is sent.
     */
    public class ContinuaListener implements View.OnClickListener {

        /**
         * Called when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        @Override
        public void onClick(View v) {
            errorView.refresh();
            if (errorView.validate(true)) {
                try {
                    int amount = Integer.parseInt(CurrencyUtils.stripEuroSuffix(limitInput.getText().toString()));
                    String duration = (String) durationSpinner.getSelectedItem();
                    if (actionsListener != null) {
                        actionsListener.submitLoanRequest(getActivity(), creditContract, amount, duration);
                        // Turns the activity's progress indicator on. It stays on until the
                        // presenter answers through showDrawdownResult, showNetworkError or
                        // showLoanMessage, each of which calls showProgress.
                        hideProgress();
                    }
                } catch (Exception e) {
                    LogUtils.logInfo("CompilaPrestitoFragment", "" + e.getLocalizedMessage());
                }
            }
        }
    }


}
