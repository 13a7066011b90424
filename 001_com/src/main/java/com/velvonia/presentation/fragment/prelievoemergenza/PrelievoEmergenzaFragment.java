/*
 * Runs the emergency withdrawal form. The user picks an amount on the outer ring and a time window
 * on the inner ring of a nested circular seek bar, and picks the account from a spinner or sees
 * the only account as a label. Confirming sends a simulation request through the presenter's
 * ActionListener. The presenter answers through View callbacks that lead to an OTS check, the
 * CheckFragment or a fingerprint dialog, then to an execution request, and finally to the summary
 * fragment. The fields amount, minutes, selectedRapporto, simulationPayload and authType carry
 * state across these asynchronous steps.
 */
package com.velvonia.presentation.fragment.prelievoemergenza;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.atmsmart.PrelievoEmergenzaContracts;
import com.velvonia.applogic.presenters.atmsmart.PrelievoEmergenzaPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.atm.ATMSmartUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.constants.CircleSeekBarConstants;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkPEStatus.Rapporto;
import com.velvonia.model.networking.services.checkPEStatus.ResponseCheckPEStatusPayload;
import com.velvonia.model.networking.services.createPEExecution.RequestCreatePEExecutionPayload;
import com.velvonia.model.networking.services.createPEExecution.ResponseCreatePEExecutionPayload;
import com.velvonia.model.networking.services.createPESimulation.RequestCreatePESimulationPayload;
import com.velvonia.model.networking.services.createPESimulation.ResponseCreatePESimulationNetwork;
import com.velvonia.model.networking.services.createPESimulation.ResponseCreatePESimulationPayload;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.SharedPreferencesTutorial;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.PrelievoInEmergenzaActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.fragment.ilmioprofilo.OtsCheckFragment;
import com.velvonia.presentation.fragment.tutorial.TutorialFragment;
import com.velvonia.presentation.views.CustomScrollView;
import com.velvonia.presentation.views.HeaderSpinner;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.NestedCircleSeekBarView;
import com.velvonia.presentation.views.TutorialCustomView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The annotation names the presenter class. That presenter arrives in onPresenterReady, and every
 * use of actionListener in this class assumes that callback has already run.
 */
@WithPresenter(presenterClass = PrelievoEmergenzaPresenter.class)
public class PrelievoEmergenzaFragment extends PresenterHelperFragment implements PrelievoEmergenzaContracts.View, CheckFragment.CheckFragmentCallback, OtsCheckFragment.OtsCheckFragmentCallback, TutorialFragment.TutorialActionsListener {

    private String logTag = this.getClass().getSimpleName();

    /**
     * These are the amount and time readouts. updateAmountViews and updateTimeViews colour the
     * pair being edited green and the other pair grey.
     */
    private TextView importoSelezionato;
    private TextView tempoSelezionato;
    private TextView importoText;
    private TextView entroText;
    private TextView contoSingoloText;

    /**
     * This spacer is visible only in the single-account layout. drawContiLabel shows it and
     * drawContiSpinner hides it.
     */
    private View spacerPerContoSingolo;

    /**
     * The external ring feeds updateAmountViews and the internal ring feeds updateTimeViews, as
     * wired in onCreateView.
     */
    private NestedCircleSeekBarView seekBarView = null;

    /**
     * Holds the presenter cast to its contract. It is null until onPresenterReady runs.
     */
    private PrelievoEmergenzaContracts.ActionListener actionListener;

    private Button confirmButton;
    private CustomScrollView scrollView;

    private HeaderSpinner contiSpinner;
    private LabelledComponent contoSingolo;
    private LabelledComponent contoPe;

    /**
     * amount is a whole number shown with a ",00€" suffix, and minutes is the time window.
     * ConfermaListener raises them to at least 20 and 15 before they are sent.
     */
    private int amount;
    private int minutes;

    /**
     * selectedRapporto is set when confirm is pressed and read again in showExecutionResult for
     * both the withdrawal record and the summary bundle.
     */
    private Rapporto selectedRapporto;
    /**
     * isMultiConto starts from the arguments in onCreate. drawContiSpinner or drawContiLabel then
     * overwrites it, and ConfermaListener uses it to choose between the spinner selection and
     * rapportoSingolo.
     */
    private boolean isMultiConto = false;
    private Rapporto rapportoSingolo;

    /**
     * checkFragment holds the dialog last created by showCheckFragment. showError checks whether
     * it is visible to decide whether errors go into the dialog or into a full-screen exit dialog.
     */
    private CheckFragment checkFragment;
    private ResponseCheckPEStatusPayload checkPeStatusPayload;
    /**
     * Stored by showSimulationResult. onOtpComplete reads its idOp, so a simulation must succeed
     * before any OTP or token is submitted.
     */
    private ResponseCreatePESimulationPayload simulationPayload;

    /**
     * authType is "SW" or "PS" from showCheckFragment, depending on isFormValid, and becomes "TC"
     * after a fingerprint success. It is passed unchanged to executeWithdrawal.
     */
    private String authType;
    private TutorialCustomView tutorialView;

    String importoTitle = "";

    /**
     * No arguments are attached here. The caller must set the bundle that onCreate reads,
     * otherwise the exception is logged and checkPeStatusPayload stays null.
     */
    public static PrelievoEmergenzaFragment newInstance() {
        return new PrelievoEmergenzaFragment();
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // The presenter is assumed to implement the contract's ActionListener. A presenter of any
        // other type makes this cast throw ClassCastException.
        actionListener = (PrelievoEmergenzaContracts.ActionListener) presenter;
    }

    /* ===== LIFECYCLE ===== */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            LogUtils.logInfo("Cardless", "GetArguments");
            // The check response carries the account list that onCreateView later uses to build
            // either the spinner or the single-account label.
            checkPeStatusPayload = getArguments().getParcelable("PE_RESPONSE_CHECKPE_KEY");
            isMultiConto = getArguments().getBoolean("PE_IS_MULTICONTO_KEY");
            importoTitle = getArguments().getString("PE_TITLE_SCELTA_IMPORTO_KEY");
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            LogUtils.logError("Cardless", "ERRORE: " + e.getMessage());
        }

        // Attaches the analytics feature, flow and step names, all taken from string resources,
        // for this compile step.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(
                    getString(R.string.tealium_funzionalita_name_cardless),
                    getString(R.string.tealium_flusso_name_prelievo_di_emergenza),
                    getString(R.string.tealium_step_name_compila));
        }

        // These zero values are temporary, because onCreateView sets amount to 20 and minutes to
        // defaultMinutes before the user can interact.
        amount = 0;
        minutes = 0;
    }

    /**
     * Used only when there are two or more accounts. It fills the spinner, preselects the
     * preferred account, and swaps the single-account label and spacer out of view.
     */
    private void drawContiSpinner(List<Rapporto> listRapporti) {

        LogUtils.logInfo("Cardless", "PrelievoEmergenzaFragment - >1 drawContiSpinner()");

        isMultiConto = true;

        // ArrayAdapter writes each item's toString() into android.R.id.text1 of the item layout,
        // so the spinner rows show Rapporto.toString().
        ArrayAdapter<Rapporto> adapter = new ArrayAdapter<Rapporto>(getActivity(), R.layout.item_conti_spinner, android.R.id.text1, listRapporti);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        contiSpinner.setAdapter(adapter);


        //Select the preferred account in spinner
        final String idRapportoPreferito = com.velvonia.model.networking.services.context.Rapporto.getRapportoPreferito(listRapporti, 13);
        // If the preferred id matches no account, position 0 is used, so the first account is
        // preselected.
        int rapportoPreferitoPosition = findRapportoPosition(adapter, idRapportoPreferito);

        LogUtils.logInfo(logTag, "idRapportoPreferito = " + idRapportoPreferito);
        LogUtils.logInfo(logTag, "idRapportoPreferito position = " + rapportoPreferitoPosition);
        contiSpinner.setSelection(rapportoPreferitoPosition);
        contiSpinner.setEnabled(true);
        contiSpinner.setVisibility(View.VISIBLE);
        contoSingolo.setVisibility(View.GONE);

        spacerPerContoSingolo.setVisibility(View.GONE);

    }

    /**
     * Scans linearly and returns the first index whose id equals the preferred id. An empty
     * adapter, items with null ids, or no match all give 0. For example, ids [A, B, C] with
     * preferred "B" gives 1, and a null preferred id never matches, so it gives 0.
     */
    public int findRapportoPosition(ArrayAdapter<Rapporto> adapter, String rapportoIdPreferito) {

        int count = adapter.getCount();

        if (count > 0) {
            for (int i = 0; i < count; i++) {
                if (adapter.getItem(i) != null && adapter.getItem(i).getId() != null) {
                    if (adapter.getItem(i).getId().equals(rapportoIdPreferito))
                        return i;
                }
            }
        }
        return 0;
    }

    private void drawContiLabel(List<Rapporto> listRapporti) {
        LogUtils.logInfo("Cardless", "PrelievoEmergenzaFragment - ==1 drawContiLabel");

        // Precondition: the list has at least one element. The label text is set and contoSingolo
        // is shown together with the spacer. labelConto stays empty when neither
        // isContoCorrente() nor isCartaDiCredito() holds.
        isMultiConto = false;

        //hide conto pe
        contoPe.setVisibility(View.GONE);
        contiSpinner.setVisibility(View.GONE);

        // This single account is what ConfermaListener sends when isMultiConto is false.
        rapportoSingolo = listRapporti.get(0);

        String labelConto = "";

        // A current account is checked before a credit card, so an account that answers true to
        // both gets the current-account text.
        if (rapportoSingolo.isContoCorrente())
            labelConto = rapportoSingolo.toStringContoCorrente();
        else if (rapportoSingolo.isCartaDiCredito())
            labelConto = rapportoSingolo.toStringCartaCredito();

        contoSingoloText.setText(labelConto);
        contoSingolo.setVisibility(View.VISIBLE);

        spacerPerContoSingolo.setVisibility(View.VISIBLE);

    }

    /**
     * Despite its name, this dismisses the activity's loading indicator by calling its
     * hideProgress(); hideLoading() below does the opposite and shows it. Every caller in this
     * class relies on that mapping, so swapping either body inverts every indicator. Nothing
     * happens when the host is not a PrelievoInEmergenzaActivity, including when it is null.
     */
    @Override
    public void showLoading() {
        try {
            if (getActivity() instanceof PrelievoInEmergenzaActivity)
                ((PrelievoInEmergenzaActivity) getActivity()).hideProgress();
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            LogUtils.logError("Cardless", this.getClass().getSimpleName() + ", ERRORE: " + e.getMessage());
        }
    }

    /**
     * Shows the activity's loading indicator through showProgress(); ConfermaListener calls this
     * just before the simulation request. Failures are only logged.
     */
    @Override
    public void hideLoading() {
        try {
            if (getActivity() instanceof PrelievoInEmergenzaActivity)
                ((PrelievoInEmergenzaActivity) getActivity()).showProgress();
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            LogUtils.logError("Cardless", this.getClass().getSimpleName() + ", ERRORE: " + e.getMessage());
        }
    }


    /**
     * This first hides the activity's progress indicator, because showLoading calls hideProgress.
     * Errors then go into the check dialog while it is visible; otherwise any check dialog is
     * dismissed and a dialog offers to close the activity.
     */
    @Override
    public void showError(ErrorNetwork error) {
        showLoading();
        LogUtils.logInfo("Cardless", logTag + " showCriticalError called");
        if (checkFragment != null && checkFragment.isVisible()) {
            //handle pin-retry errors
            if (ErrorMapUtils.pinErrors.containsKey(error.getMessage())) {
                checkFragment.showError(error);
            } else {
                checkFragment.showRetryError(error);
            }
        } else {
            //dismiss check fragment
            if (checkFragment != null) {
                checkFragment.dismiss();
            }

            //showPositiveDismissDialog Fragment with error
            String errorMessageKey = (error != null && error.getReturnMessages() != null && error.getReturnMessages().getERROR().length > 0) ? error.getReturnMessages().getERROR()[0].getMessageKey() : null;
            String errorDesc = ATMSmartUtils.getErrorMessage(getContext(), errorMessageKey);
            // When the lookup gives null or an empty string, a fixed Italian technical-error text
            // is used instead.
            errorDesc = errorDesc != null && !errorDesc.equals("") ? errorDesc : "Ci scusiamo ma per un problema tecnico l'operazione non è andata a buon fine";


            // The only action finishes the host activity, so after this dialog the whole
            // withdrawal flow closes.
            DialogUtils.showDialogWithListener(getFragmentManager(), errorDesc, getString(R.string.esci), new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View v) {
                    if (getActivity() != null) {
                        LogUtils.logInfo("Cardless", logTag + " finishing activity...");
                        getActivity().finish();
                    }
                }
            });
        }
    }

    /**
     * Fragment's layout inflater and toolbar customization
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LogUtils.logInfo("Cardless", "PrelievoEmergenzaFragment - onCreateView");

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_prelievo_emergenza, container, false);

        //Custom toolbar with title
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // The title view is found inside the toolbar rather than the root view, so the toolbar
        // layout must contain toolbar_title.
        TextView titolo = TextView.class.cast(toolbar.findViewById(R.id.toolbar_title));
        titolo.setText(R.string.prelievo_emergenza_title);
        //Customizing right and left toolbar buttons
        //LEFT BUTTON
        Button backButton = (Button) toolbar.findViewById(R.id.toolbar_cancel_button);
        backButton.setText(R.string.annulla);

        confirmButton = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setText(R.string.conferma);

        //Other Views
        importoSelezionato = (TextView) rootView.findViewById(R.id.importo_selezionato);
        tempoSelezionato = (TextView) rootView.findViewById(R.id.tempo_selezionato);

        importoText = (TextView) rootView.findViewById(R.id.importo_text);
        entroText = (TextView) rootView.findViewById(R.id.entro_text);

        spacerPerContoSingolo = rootView.findViewById(R.id.spacer_per_conto_singolo);

        //Setting defaults

        seekBarView = (NestedCircleSeekBarView) rootView.findViewById(R.id.nested_circle_seek_bar_view);
        // Loads the magnetic points registered under "PRELIEVO_SOS". The rings snap to these
        // values and report them through the callback below.
        seekBarView.setMagneticPointList(CircleSeekBarConstants.MAGNETIC_POINT_LISTS.get("PRELIEVO_SOS"));
        // Reaching or leaving a magnetic point calls the same update method. The displayed value
        // and the stored field therefore follow the last point the ring touched.
        seekBarView.setNestedCircleBarViewCallback(new NestedCircleSeekBarView.NestedCircleBarViewCallback() {

            @Override
            public void onInternalMagneticPointLeft(int value) {
                LogUtils.logInfo(logTag, "onInternalMagneticValueTouched");
                updateTimeViews(value);
            }

            @Override
            public void onExternalMagneticPointLeft(int value) {
                LogUtils.logInfo(logTag, "onExternalMagneticValueTouched");
                updateAmountViews(value);

            }

            @Override
            public void onInternalMagneticPointReached(int value) {
                LogUtils.logInfo(logTag, "onInternalMagneticValueLinked");
                updateTimeViews(value);

            }

            @Override
            public void onExternalMagneticPointReached(int value) {
                LogUtils.logInfo(logTag, "onExternalMagneticValueLinked");
                updateAmountViews(value);

            }
        });

        scrollView = (CustomScrollView) rootView.findViewById(R.id.scrollableContents);

        // The text and amount start at 20, matching the lower limit that ConfermaListener
        // enforces. minutes starts at defaultMinutes, which field initialisation has already set
        // to 15.
        importoSelezionato.setText("20,00€");
        amount = Integer.parseInt("20");
        minutes = defaultMinutes;

        confirmButton.setOnClickListener(new ConfermaListener());
        backButton.setOnClickListener(new BackListener());

        // Init spinner
        contoPe = (LabelledComponent) rootView.findViewById(R.id.id_conto_pe);
        // Both the spinner and the single-account text view are the inner components of
        // LabelledComponent wrappers, so the casts depend on how those wrappers are declared in
        // the layout.
        contiSpinner = (HeaderSpinner) contoPe.getComponent();

        // Init single conto
        contoSingolo = (LabelledComponent) rootView.findViewById(R.id.id_conto_singolo_pe);
        contoSingoloText = (TextView) contoSingolo.getComponent();

        // Any touch turns scrolling back on. Returning false leaves the event unconsumed, so the
        // seek bar and other children still receive it.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent pEvent) {
                //per ora la reazione per ogni tipo di touch nella scrollView è riabilitare lo scrolling
                scrollView.setEnableScrolling(true);
                return false;
            }
        });
        // Load accounts directly from the checkPE response
        try {
            LogUtils.logInfo("Cardless", "PrelievoEmergenzaFragment - onCheckPEStatusReceived() - CASE:OK");

            // An empty list shows neither the spinner nor the label. A null payload throws here
            // and the exception is only logged, leaving both views as the layout defines them.
            if (!checkPeStatusPayload.getListaRapporti().isEmpty()) {
                if (checkPeStatusPayload.getListaRapporti().size() > 1) {
                    drawContiSpinner(checkPeStatusPayload.getListaRapporti());
                } else if (checkPeStatusPayload.getListaRapporti().size() == 1) {
                    drawContiLabel(checkPeStatusPayload.getListaRapporti());
                }
            }

        } catch (Exception e) {
            LogUtils.logThrowable(e);
            LogUtils.logError("Cardless", "ERRORE " + e.getMessage());
        }

        return rootView;
    }


    /**
     * Stores the minutes and speaks the new window for accessibility. For example, value 30 shows
     * "30 minuti".
     */
    private void updateTimeViews(int value) {
        LogUtils.logInfo(logTag, "updateAmountViews - value=" + value);

        //highlight the edited value in green, grey out the other one
        tempoSelezionato.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_main_258900));
        entroText.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_main_258900));
        importoSelezionato.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_main_6F6F6F_opacity_aa));
        importoText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_main_6F6F6F_opacity_aa));

        //accessibility
        AccessibilityUtils.announce(this.getContext(), "Hai a disposizione " + value + "minuti per prelevare il tuo importo presso un ATM");

        tempoSelezionato.setText(value + " minuti");
        tempoSelezionato.setGravity(Gravity.LEFT);

        minutes = value;
    }

    /**
     * Stores the amount and speaks it. For example, value 50 shows "50,00€" and becomes the amount
     * sent on confirm.
     */
    private void updateAmountViews(int value) {
        LogUtils.logInfo(logTag, "updateAmountViews - value=" + value);

        //highlight the edited value in green, grey out the other one
        importoSelezionato.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_main_258900));
        importoText.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_main_258900));
        tempoSelezionato.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_main_6F6F6F_opacity_aa));
        entroText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_main_6F6F6F_opacity_aa));

        importoSelezionato.setText(value + ",00€");
        //accessibility
        AccessibilityUtils.announce(this.getContext(), getString(R.string.atm_smart_importo_importo_conten_descr) + value + "€");

        amount = value;
    }

    /**
     * The loading state is shown through showLoading and hideLoading instead.
     */
    @Override
    public void setLoading(boolean goFromPassaggio) {
    }

    /* ============================ NOT FROM CONTRACTS ================================ */


    /**
     * Method called on confirmButton click
     */
    public class ConfermaListener implements View.OnClickListener {

        @Override
        public void onClick(View pView) {
            // The button is disabled to block repeat taps. It is enabled again by onPinComplete,
            // by the sufficient-balance branch of showSimulationResult, or by the OK action of the
            // low-balance dialog.
            try {
                confirmButton.setClickable(false);
                //read from spinner for sending it in bundle
                if (isMultiConto) {
                    LogUtils.logInfo("Cardless", "PrelievoEmergenzaFragment - ConfermaListener isMultiConto, leggo spinner per bundle");
                    // In the multi-account case the account is read at tap time, so the current
                    // spinner selection is sent.
                    selectedRapporto = (Rapporto) contiSpinner.getSelectedItem();
                } else if (!isMultiConto) {
                    LogUtils.logInfo("Cardless", "PrelievoEmergenzaFragment - ConfermaListener is NOT MultiConto, leggo textView per bundle");
                    selectedRapporto = rapportoSingolo;
                }

                RequestCreatePESimulationPayload requestPayload = new RequestCreatePESimulationPayload();

                requestPayload.setCodRapporto(selectedRapporto.getId());

                // Lower limits are applied to the fields themselves, so the raised values are also
                // used later. For example, minutes 10 becomes 15, and amount 10 becomes 20 and is
                // also what the balance check and summary use.
                if (minutes < 15)
                    minutes = 15;
                requestPayload.setDurata("" + minutes);

                if (amount < 20)
                    amount = 20;

                //Loading is started before the simulation
                hideLoading();
                requestPayload.setImporto(new BigDecimal(amount));

                requestPayload.setFunction("WITHDRAWAL");

                // The result comes back asynchronously through showSimulationResult on success or
                // showError on failure.
                actionListener.simulateWithdrawal(requestPayload, getContext());

            } catch (Exception e) {
                LogUtils.logError("Cardless", "ERRORE: " + e.getMessage());
                LogUtils.logThrowable(e);

            }
        }
    }

    /**
     * Closes the activity
     */
    public class BackListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            getActivity().finish();
        }
    }

    /**
     * Fulfils the contract's showRetry by showing the session-deleted dialog on the activity's
     * fragment manager.
     */
    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    /**
     * Fulfils the contract's showContent by showing the block-app dialog.
     */
    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Fulfils the contract's hideProgress43 by showing the update-app dialog.
     */
    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Field initialisers run when the fragment is constructed, so this is already 15 when
     * onCreateView reads it, even though it is declared further down.
     */
    private int defaultMinutes = 15;

    /**
     * Restores values from the presenter's getCode and getDescription into the rings, the text and
     * the fields. A non-numeric string throws NumberFormatException, which is logged and skips the
     * steps after it.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {

            // These locals shadow the fields, hence the "this." assignments. After the try block
            // they go out of scope, so the announcements below read the fields.
            String amount = actionListener.getCode(getContext());
            String minutes = actionListener.getDescription(getContext());

            if (amount != null && !amount.equals("")) {
                seekBarView.getExternalCircleSeekBarView().setValue(Integer.parseInt(amount));
                importoSelezionato.setText(amount + ",00€");
                this.amount = Integer.parseInt(amount);
            }

            if (minutes != null && !minutes.equals("")) {
                seekBarView.getInternalCircleSeekBarView().setValue(Integer.parseInt(minutes));
                tempoSelezionato.setText(minutes + " minuti");
                this.minutes = Integer.parseInt(minutes);

            }


        } catch (Exception e) {
            LogUtils.logError("Cardless", "ERRORE: " + e.getMessage());
            LogUtils.logThrowable(e);

        }

        //Accessibility

        List<String> announcements = new ArrayList<>();
        announcements.add(getString(R.string.prelievo_emergenza_title_content_description) + ", " + getString(R.string.atm_smart_seleziona_content_descr) + ", " + getString(R.string.caricamento_coompletato_content_description) + ".");
        announcements.add(" ," + getString(R.string.atm_smart_importo_importo_conten_descr) + amount + ",00€.");

        // Zero minutes produces a prompt to choose a time instead of announcing a duration.
        if (minutes == 0) {
            announcements.add(" ,selezionare il tempo a disposizione per prelevare l'importo presso un ATM.");
        } else {
            announcements.add(" ,Hai a disposizione " + minutes + " minuti per prelevare il tuo importo presso un ATM.");
        }

        // The tutorial is shown only once, because the flag is cleared right away. While it shows,
        // the spoken summary of the screen is skipped.
        if(SharedPreferencesTutorial.shouldShowPrelievoTutorial(getActivity())){
            tutorialView = (TutorialCustomView) getView().findViewById(R.id.prelievo_tutorial_container);
            tutorialView.setupView(getActivity().getSupportFragmentManager(), this);
            tutorialView.setVisibility(View.VISIBLE);

            SharedPreferencesTutorial.setShowPrelievoTutorial(false, getActivity());
        }else {
            AccessibilityUtils.announceList(this.getContext(), announcements);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Any exception from unregistering, for example when the bus is already unregistered,
            // is only logged so that pausing continues.
            actionListener.unregisterBus();
        } catch (Exception e) {
            LogUtils.logError("Cardless", "PrelievoEmergenzaFragment - onPause exception: il bus è stato probabilmente già de-registrato");
        }
    }

    /* ========================
    *   CHECK FRAGMENT CALLBACK
    * ======================*/

    /**
     * Show check fragment in order to confirm the operation
     */
    public void showCheckFragment() {

        // Auth type and check fragment mode depend on whether the form is valid
        authType = actionListener.isFormValid() ? "SW" : "PS";
        checkFragment = CheckFragment.newInstance(this, actionListener.isFormValid());
        checkFragment.show(getFragmentManager(), CheckFragment.TAG);
    }


    /**
     * Called when the PIN has been entered.
     */
    @Override
    public void onPinComplete(String pin) {
        LogUtils.logInfo("Cardless", "onPinInserted");
        // The PIN goes to the presenter's loadAccount. The confirm button is enabled again
        // straight away, without waiting for that result.
        actionListener.loadAccount(getContext(), pin);
        confirmButton.setClickable(true);
    }

    /**
     * Method called on silent OTP retrieved
     */
    @Override
    public void showMessage(String silent) {

        // A silently generated OTP takes the same path as a typed one.
        LogUtils.logInfo("Cardless", "onSilentOTPGenerated");
        onOtpComplete(silent);
    }

    /**
     * Method called on OTP inserted
     */
    @Override
    public void onOtpComplete(String otp) {
        // Uses the idOp from the last simulation, so simulationPayload must be set first. The OTS
        // code is added only when getAccountNumber returns a value that is neither empty nor
        // "false" (any case). The indicator is hidden before the request and shown again
        // afterwards.
        showLoading();
        LogUtils.logInfo("Cardless", "onOtpInserted");

        RequestCreatePEExecutionPayload requestPayload = new RequestCreatePEExecutionPayload();
        requestPayload.setIdOp(simulationPayload.getIdOp());
        requestPayload.setOTP(otp);

        //add OTS if needed
        String contoGiroCassa = actionListener.getAccountNumber();
        if (contoGiroCassa != null && !contoGiroCassa.isEmpty()
                && !contoGiroCassa.equalsIgnoreCase("false")) {
            requestPayload.setOTS(actionListener.getAmountText());
        }

        // authType decides how the presenter treats the OTP field: a PIN/SW code, or a fingerprint
        // token under "TC".
        actionListener.executeWithdrawal(requestPayload, getContext(), authType);

        hideLoading();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter's confirm is called whenever the view is destroyed, whatever state the
        // flow is in.
        actionListener.confirm();
    }

    /**
     * Simulation has been completed successfully
     */
    @Override
    public void showSimulationResult(ResponseCreatePESimulationNetwork network) {

        // The payload is stored before any check, because onOtpComplete later needs its idOp.
        // network must therefore be non-null here.
        simulationPayload = network.getPayload();

        showLoading();

        try {

            //Check if user has sufficient balance
            BigDecimal saldoDisponibile = simulationPayload.getSaldoDisponibile();
            if (saldoDisponibile != null) {
                // compareTo returns -1 only when the balance is below the amount. For example,
                // balance 15 with amount 20 opens the dialog, while a balance of exactly 20 goes
                // on.
                if (saldoDisponibile.compareTo(new BigDecimal(amount)) == -1) { //the available balance is lower than the requested amount

                    GenericDialogFragment fragment = GenericDialogFragment.newInstanceLeftOnly(R.drawable.punto_esclamativo, null, getResources().getString(R.string.atm_smart_errore_importo_non_disponibile), getResources().getString(R.string.atm_smart_errore_ok));

                    fragment.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
                    // The listener is attached after show(). Its action enables the confirm button
                    // again and closes this dialog.
                    fragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View v) {
                            confirmButton.setClickable(true);
                            fragment.dismiss();
                        }
                    });
                } else {
                    confirmButton.setClickable(true);

                    // with a stored token the presenter goes on without the check fragment
                    if (AndroidUtils.isFingerprintAvailable(getContext()) && Repository.getInstance().getStoredToken2(getContext()) != null && actionListener.isFormValid()) {
                        actionListener.reset();
                    } else {
                        if (network != null && network.getTechPayload() != null) {
                            //check if OTS is needed
                            String ots = network.getTechPayload().getOTS();
                            // An OTS value other than empty or "false" (any case) asks for the OTS
                            // step before the PIN check.
                            if (!ots.isEmpty() && !ots.equalsIgnoreCase("false")) {
                                showOtsCheck();
                            } else {
                                showCheckFragment();
                            }

                        } else {
                            showCheckFragment();
                        }

                    }

                }
            }
        } catch (Exception e) {
            LogUtils.logError("Cardless", "ERRORE - confirmedOperationSimulation : " + e.getMessage());
            LogUtils.logThrowable(e);
        }
    }

    @Override
    public void showSummary() {
        showCheckFragment();
    }

    /**
     * Show the OTS check
     */
    public void showOtsCheck() {

        String cellulare = SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile().getCellulare();
        if (!cellulare.startsWith("+")) cellulare = "+" + cellulare;
        OtsCheckFragment fragment = OtsCheckFragment.newInstanceWithSms(this, String.format(getString(R.string.bonifico_ots_CR32), cellulare), getString(R.string.bonifico_ots_title), 0,
                String.format(getString(R.string.bonifico_ots_CR32_codice), actionListener.getAccountNumber()));
        getFragmentManager().beginTransaction().add(R.id.content_frame, fragment, OtsCheckFragment.TAG).addToBackStack(null).commitAllowingStateLoss();

        showLoading();
    }

    @Override
    public void showConfirmation() {

        // On success the token is sent as the OTP with authType "TC". On failure the flow falls
        // back to the check fragment through showSummary.
        FingerprintAuthDialogFragment fragment = FingerprintAuthDialogFragment.newInstance();
        fragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String token) {
                authType = "TC";
                onOtpComplete(token);
            }

            @Override
            public void onFailure() {
                showSummary();
            }
        });
        fragment.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);

    }

    /**
     * Execution has been completed successfully
     */
    @Override
    public void showExecutionResult(ResponseCreatePEExecutionPayload payload) {

        // Hides the indicator and closes the check dialog. It records the withdrawal with the
        // account id, the amount and an empty last argument, then builds the summary arguments
        // from the fields and the execution payload.
        showLoading();

        if (checkFragment != null) {
            checkFragment.dismiss();
        }

        actionListener.createEmergencyWithdrawal(getContext(), selectedRapporto.getId(), "" + amount, "");

        LogUtils.logInfo("Cardless", "PrelievoEmergenzaFragment - confirmedOperationExecution()");
        Bundle fragmentBundle = new Bundle();
        // The amount goes in as a Serializable BigDecimal, while minutes goes in as an int.
        fragmentBundle.putSerializable("importo_prelievo_emergenza", new BigDecimal(amount));
        fragmentBundle.putString("PE_DATA_CREAZIONE_KEY", payload.getDataCreazione());
        fragmentBundle.putInt("tempo_prelievo_emergenza", minutes);
        fragmentBundle.putParcelable("conto_prelievo_emergenza", selectedRapporto);
        fragmentBundle.putString("codice_prelievo_emergenza", payload.getCodPrelievo());
        fragmentBundle.putBoolean("from_execution_prelievo_emergenza", true);

        // Replace with the next fragment
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment nextFrag = PrelievoEmergenzaRiepilogoFragment.newInstance();
        nextFrag.setArguments(fragmentBundle);
        ft.replace(R.id.content_frame, nextFrag)
                .addToBackStack(null);

        //storing PE values
        try {
            // The amount and minutes are saved before the transaction commits. A failure here is
            // only logged and does not stop the move to the summary.
            Repository.getInstance().saveTenthValue("" + amount, getContext());
            Repository.getInstance().saveEleventhValue("" + minutes, getContext());
        } catch (Exception e) {
            LogUtils.logError("Cardless", this.getClass().getSimpleName() + "confirmedOperationExecution(), ERRORE: " + e.getMessage());
            LogUtils.logThrowable(e);
        }

        // Committing here replaces this fragment with the summary and adds a back-stack entry, so
        // pressing back returns to this form.
        ft.commit();

    }

    /* ==== TutorialFragment.TutorialActionsListener ====*/

    @Override
    public void onPageAction(TutorialFragment.TutorialPage pTutorialPage, boolean pActionSkip) {
        // Every page action hides the tutorial overlay, whether or not it was a skip.
        tutorialView.setVisibility(View.GONE);
    }

    @Override
    public void onCodeConfirmed(int i, String amount) {
        // The confirmed code is passed to the presenter's setAmount. onOtpComplete later puts
        // getAmountText into the request's OTS field.
        actionListener.setAmount(amount);
        showCheckFragment();

    }

    @Override
    public void onCancelled(int pType) {
        // Cancelling the OTS step is handled as a system back press.
        getActivity().onBackPressed();

    }

    @Override
    public void onResendRequested(int pType) {
        // Shows the indicator, removes the OTS fragment if it sits in content_frame, and taps
        // confirm again. This repeats the whole simulation, which can lead back to a new OTS step.
        hideLoading();
        /*remove OTS fragment first*/
        Fragment frg = getActivity().getSupportFragmentManager().findFragmentById(R.id.content_frame);

        if (frg instanceof OtsCheckFragment) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(frg).commit();
        }
        confirmButton.performClick();
    }
}
