/*
 * Lets the user pick a withdrawal amount on a circular seek bar and a source account, then passes
 * both on to AtmSmartConfermaImportoFragment together with the ATM payloads, QR code data and
 * operation id that arrived in its arguments. onCreateView reads the arguments and, from the
 * execution payload's account list, either fills a spinner (more than one account) or keeps the
 * single account. The presenter, set in onPresenterReady, supplies a preset amount and, through
 * showBalance, the available balance. The continue button replaces this page with the confirmation
 * fragment, while the back button sends a cancel request carrying the QR data and finishes the
 * activity. The presenter's bus is unregistered in onPause and again in onDestroy, and failures
 * there are only logged.
 */
package com.velvonia.presentation.fragment.atmsmart;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.atmsmart.AtmSmartImportoPrelievoContracts;
import com.velvonia.applogic.presenters.atmsmart.AtmSmartImportoPrelievoPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.atm.ATMSmartUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.QRCodeData;
import com.velvonia.model.Rapporto;
import com.velvonia.model.networking.services.annullaOperazioneATM.RequestAnnullaOperazioneATM;
import com.velvonia.model.networking.services.annullaOperazioneATM.RequestAnnullaOperazioneATMPayload;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalancePayload;
import com.velvonia.model.networking.services.getInfoATM.ResponseGetInfoATMExecutionPayload;
import com.velvonia.model.networking.services.getInfoATM.ResponseGetInfoATMSimulationPayload;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.AtmSmartActivity;
import com.velvonia.presentation.activity.ScandocQRActivity;
import com.velvonia.presentation.views.CircleSeekBarView;
import com.velvonia.presentation.views.CustomScrollView;
import com.velvonia.presentation.views.HeaderSpinner;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment per la scelta dell'importo del prelievo ATM Smart.
 */
@WithPresenter(presenterClass = AtmSmartImportoPrelievoPresenter.class)
public class AtmSmartImportoPrelievoFragment extends PresenterHelperFragment implements AtmSmartImportoPrelievoContracts.View {

    /**
     * Constant used to identify the class
     */
    private static final String TAG = AtmSmartImportoPrelievoFragment.class.getSimpleName();

    /**
     * Wrapper whose inner component is the account spinner; it is hidden when only one account is
     * available.
     */
    private LabelledComponent multiContoLabel;
    /**
     * Wrapper whose inner component is a TextView; both account branches in onCreateView leave it
     * hidden.
     */
    private LabelledComponent singleContoLabel;

    /**
     * conto spinner attr.
     */
    private HeaderSpinner contoSpinner;
    private TextView singleContoText;
    /**
     * Presenter cast in onPresenterReady; it stays null until then, so the click listeners,
     * onPause and onDestroy all rely on it having been set.
     */
    private AtmSmartImportoPrelievoContracts.ActionListener actionListener;
    private CustomScrollView scrollView;
    private LinearLayout sceltaContoContainer;
    /**
     * True only when the execution payload lists more than one account; ContinuaListener uses it
     * to decide whether the forwarded account comes from the spinner or from singleRapporto.
     */
    private boolean multiConto;
    /**
     * Starts at zero and is replaced only when showBalance finishes without error.
     */
    private BigDecimal saldoDisponibile;

    private List<Rapporto> rapporti;
    /**
     * The simulation payload, execution payload, QR data and operation id are read from the
     * arguments and forwarded unchanged to the next fragment.
     */
    private ResponseGetInfoATMSimulationPayload simulationPayload;
    private ResponseGetInfoATMExecutionPayload executionPayload;
    private QRCodeData qrCodeData;
    private String idOp1;


    /**
     * Snap points and their amounts for the seek bar; they are applied only when both arrays are
     * non-null and non-empty.
     */
    private int[] magneticPoints;


    private CircleSeekBarView circleSeekBar;
    private int[] magneticValues;
    /**
     * Default amount used by the onResume announcement, overwritten with the seek bar value when
     * continuing; before any continue it announces "...50€".
     */
    private int importo = 50;


    /**
     * Set only in the one-account branch of onCreateView; in every other case it stays null.
     */
    private Rapporto singleRapporto;


    public AtmSmartImportoPrelievoFragment() {
        multiConto = false;
        saldoDisponibile = new BigDecimal(0);
    }

    /**
     * Takes no parameters; the caller must set the argument bundle with the keys read in
     * onCreateView.
     */
    public static AtmSmartImportoPrelievoFragment newInstance() {
        return new AtmSmartImportoPrelievoFragment();
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // The cast matches the presenter class declared in the WithPresenter annotation.
        actionListener = (AtmSmartImportoPrelievoPresenter) presenter;
        String importoParameter = actionListener.getAmount(getContext());
        // The preset amount is applied only if it is non-empty and is one of magneticValues; a
        // non-numeric string makes parseInt throw, and nothing here catches it. The call uses
        // circleSeekBar, so onCreateView must already have run.
        if (importoParameter != null && !importoParameter.equals("") &&
                magneticValues != null && ATMSmartUtils.containsAmount(Integer.parseInt(importoParameter), magneticValues)) {
            circleSeekBar.setValue(Integer.parseInt(importoParameter));
        }
    }

    /**
     * Registra le informazioni di tracciamento Tealium.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // INIZIO - INTEGRAZIONE TEALIUM
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());

        if (tealiumUtils != null) {
            // Attaches the tracking feature, flow and step names, all taken from string resources.
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_cardless), getString(R.string.tealium_flusso_name_atm_smart), getString(R.string.tealium_step_name_scansione));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View page = inflater.inflate(R.layout.fragment_atm_smart_importo_prelievo, container, false);
        LinearLayout continua = (LinearLayout) page.findViewById(R.id.continua);
        final RelativeLayout backLayout = (RelativeLayout) page.findViewById(R.id.back);
        scrollView = (CustomScrollView) page.findViewById(R.id.scrollableContents);
        sceltaContoContainer = (LinearLayout) page.findViewById(R.id.scelta_conto_container);

        multiContoLabel = (LabelledComponent) page.findViewById(R.id.id_conto);
        contoSpinner = (HeaderSpinner) multiContoLabel.getComponent();
        singleContoLabel = (LabelledComponent) page.findViewById(R.id.id_conto_singolo);
        singleContoText = (TextView) singleContoLabel.getComponent();


        // The account list is read under the same key that ContinuaListener later uses to forward
        // a single Rapporto.
        if (getArguments() != null && getArguments().getParcelable("conto_info_key") != null) {
            LogUtils.logInfo("Cardless", "Bundle non null, setting class variable");
            List<Rapporto> tmp = getArguments().getParcelable("conto_info_key");
            if (tmp == null) {

                rapporti = null;
            } else {
                rapporti = tmp;
            }
        }

        // Any exception in this block, such as missing arguments or a null execution payload, is
        // logged and leaves multiConto false and the account views in their layout defaults.
        try {
            simulationPayload = getArguments().getParcelable("atm_info_simulation_key");
            executionPayload = getArguments().getParcelable("atm_info_execution_key");
            qrCodeData = getArguments().getParcelable("atm_qrcode_data_key");
            idOp1 = getArguments().getString("atm_idop1_key");


            // The branch depends on the size of the execution payload's list: more than one gives
            // a spinner, exactly one gives a stored single account, and anything else only logs.
            // For example, three accounts fill the spinner with three items, preselected at the
            // preferred one.
            if (simulationPayload != null &&
                    executionPayload.getListaRapporti() != null && executionPayload.getListaRapporti().size() > 1) {
                LogUtils.logInfo("Cardless", "AtmSmartImportoPrelievoFragment - >1 drawSpinner()");
                multiConto = true;
                // The adapter shows each Rapporto through its string form in text1 of the item
                // layout.
                ArrayAdapter<Rapporto> contiArrayAdapter = new ArrayAdapter<Rapporto>(getActivity(),R.layout.item_conti_spinner,android.R.id.text1,executionPayload.getListaRapporti());

                contiArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                contoSpinner.setAdapter(contiArrayAdapter);
                contoSpinner.setEnabled(true);
                contoSpinner.setVisibility(View.VISIBLE);
                contoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int selectedPosition, long selectedId) {
                        LogUtils.logInfo("Cardless", this.getClass().getSimpleName() + " ONITEMSELECTED - position:[" + selectedPosition + "] - id:[" + selectedId + "]");
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                        LogUtils.logInfo("Cardless", this.getClass().getSimpleName() + " ONNOTHINGSELECTED");
                    }
                });
                // The selection is set after the adapter, so the preferred index refers to a
                // position in the same list.
                contoSpinner.setSelection(getRapportoPreferitoIndex());

                singleContoLabel.setVisibility(View.GONE);


            } else if (simulationPayload != null &&
                    executionPayload.getListaRapporti() != null && executionPayload.getListaRapporti().size() == 1) {
                LogUtils.logInfo("Cardless", "AtmSmartImportoPrelievoFragment - ==1 drawTextView");
                multiConto = false;
                // With one account there is nothing to choose, so the whole choice container is
                // hidden and the element at index 0 is kept for forwarding.
                sceltaContoContainer.setVisibility(View.GONE);
                multiContoLabel.setVisibility(View.GONE);
                contoSpinner.setVisibility(View.GONE);
                singleRapporto = executionPayload.getListaRapporti().get(0);

                singleContoLabel.setVisibility(View.GONE);
            } else {
                // For an empty or null list nothing is hidden, singleRapporto stays null and
                // multiConto stays false, so continuing forwards a null account.
                LogUtils.logInfo("Cardless", "AtmSmartImportoPrelievoFragment - ERRORE - NESSUN CONTO ABILITATO");
            }
        } catch (Exception e) {
            LogUtils.logError("Cardless", "ERRORE: " + e.getMessage());
            LogUtils.logThrowable(e);
        }


        backLayout.setOnClickListener(new BackListener());
        continua.setOnClickListener(new ContinuaListener());
        circleSeekBar = (CircleSeekBarView) page.findViewById(R.id.circleDisplayTouch);

        // The preview callback does nothing; when the user selects a value, the amount followed by
        // a euro sign is announced for accessibility.
        circleSeekBar.setOnMagneticCallback(new CircleSeekBarView.OnMagneticCallback() {
            @Override
            public void onMagneticValuePreview(int value) {
            }

            @Override
            public void onMagneticValueSelected(int value) {
                LogUtils.logWarning(TAG, "onMagneticValueLinked(" + value + ")");
                AccessibilityUtils.announce(getContext(), getString(R.string.atm_smart_importo_importo_conten_descr) + value + "\u20AC");
            }
        });

        if(magneticPoints!=null&&magneticPoints.length>0&&magneticValues!=null&&magneticValues.length>0) {
            circleSeekBar.setMagneticPointList(magneticPoints, magneticValues);
        }

        return page;
    }

    /**
     * Builds a context from the session payload, asks for the preferred account id passing 11, and
     * returns the position of the first account whose id matches. Null entries still advance the
     * index, so it matches the adapter position. With accounts [A, B, C] and B preferred, it
     * returns 1; a blank or unmatched id gives 0.
     */
    public int getRapportoPreferitoIndex() {
        ContextPojo context = new ContextPojo();
        context.setPayload(SessionDataManager.getInstance().getContextPayload());
        int index=0;

        String id = com.velvonia.model.networking.services.context.Rapporto.getRapportoPreferito(context,11);
        if(!StringUtils.isBlank(id)){
            for(Rapporto rapporto : executionPayload.getListaRapporti()){
                if(rapporto!=null&&rapporto.getId()!=null&&rapporto.getId().equals(id)){
                    return index;
                }
                index++;
            }
        }


        return 0;
    }

    /**
     * Does nothing.
     */
    @Override
    public void setLoading(boolean pullToRefresh) {

    }

    @Override
    public void showRetry() {

        // Shows the session-deleted dialog.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    @Override
    public void showContent() {

        // Shows the block-app dialog.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {


        // Shows the update-app dialog.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        try {

            // The first item summarises the screen and its loading state, the second the current
            // amount, which is the importo field and not the live seek bar value.
            List<String> announceList = new ArrayList<>();
            announceList.add(getString(R.string.atm_smart_content_descr) + ", " + getString(R.string.atm_smart_seleziona_content_descr) + ", " + getString(R.string.caricamento_coompletato_content_description));


            announceList.add(getString(R.string.atm_smart_importo_importo_conten_descr) + importo + "\u20AC");

            AccessibilityUtils.announceList(getContext(), announceList);


        } catch (Exception e) {
            LogUtils.logError("Cardless", getClass().getSimpleName() + " ERRORE: " + e.getMessage());
            LogUtils.logThrowable(e);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo("Cardless", TAG + " - onDestroy");
        try {
            // Reached after onPause has usually already unregistered, so an exception here is
            // expected and only logged.
            actionListener.unregisterBus();

        } catch (Exception e) {
            LogUtils.logError("Cardless", TAG + " - onDestroy excpetion: il bus è stato probabilmente già de-registrato");
        }
    }

    @Override
    public void showLoading() {
        LogUtils.logInfo("Cardless", TAG + "hideProgress called");
        // Hides the progress indicator on the known host activities; for any other host it does
        // nothing.
        if (getActivity() instanceof AtmSmartActivity) {
            ((AtmSmartActivity) getActivity()).hideProgress();
        } else if (getActivity() instanceof ScandocQRActivity) {
            ((ScandocQRActivity) getActivity()).hideLoading();
        }
    }

    @Override
    public void hideLoading() {
        LogUtils.logInfo("Cardless", TAG + "showNetworkError called");
        // Shows the generic error message dialog.
        DialogUtils.showMessageDialog(getFragmentManager(), getActivity(), getString(R.string.generic_error_message));
    }

    @Override
    public void showBalance(final ResponseGetAccountBalancePayload payload) {
        LogUtils.logInfo("Cardless", this.getClass().getSimpleName() + " onAccountBalanceReceived()");
        // Hides the progress indicator before updating the seek bar.
        showLoading();
        // If magneticPoints is null or empty, the seek bar keeps its own points and value.
        // Because the balance is assigned last, any earlier failure leaves saldoDisponibile at its
        // previous value, which is zero at first.
        try {
            if (magneticPoints != null && magneticPoints.length > 0 && magneticValues != null && magneticValues.length > 0) {
                circleSeekBar.setMagneticPointList(magneticPoints, magneticValues);
            }

            // Unlike onPresenterReady, this preset is not checked against magneticValues; if it is
            // absent, the first snap point is used when one exists.
            String importoParameter = actionListener.getAmount(getContext());
            if (importoParameter != null && !importoParameter.equals("")) {
                circleSeekBar.setValue(Integer.parseInt(importoParameter));
            } else if (magneticPoints != null && magneticPoints.length > 0) {
                circleSeekBar.setValue(magneticPoints[0]);
            }

            saldoDisponibile = payload.getSaldoDisponibile();

        } catch (Exception e) {
            LogUtils.logError("Cardless", TAG + "ERROR: " + e.getMessage());
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Azioni da effettuare al termine del lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();

        try {
            // Each pause unregisters the presenter's bus; the presenter is expected to register it
            // again when it needs the bus.
            actionListener.unregisterBus();

        } catch (Exception e) {
            LogUtils.logError("Cardless", "AtmSmartConfermaImportoFragment - onDestroy excpetion: il bus è stato probabilmente già de-registrato");
            LogUtils.logThrowable(e);
        }

    }

    /**
     * Hides the keyboard, copies the seek bar value into importo, and builds the argument bundle
     * for the confirmation fragment; any exception is logged and the user stays on this page.
     */
    public class ContinuaListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(circleSeekBar.getWindowToken(), 0);

                Bundle bundle = new Bundle();

                importo = circleSeekBar.getValue();

                bundle.putInt("importo", importo);
                bundle.putParcelable("atm_info_execution_key", executionPayload);
                bundle.putParcelable("atm_info_simulation_key", simulationPayload);
                // This value under conto_info_key is then replaced just below, according to
                // multiConto.
                bundle.putParcelable("conto_info_key", singleRapporto);
                bundle.putParcelable("atm_qrcode_data_key", qrCodeData);
                bundle.putString("atm_idop1_key", idOp1);


                if (multiConto) {
                    LogUtils.logInfo("Cardless", "AtmSmartImportoPrelievoFragment - ConfermaListener isMultiConto, leggo spinner per bundle");

                    // With several accounts, the account forwarded is whatever the spinner
                    // currently shows, for example the Rapporto at position 1 if the user picked
                    // the second entry.
                    bundle.putParcelable("conto_info_key", (Rapporto) contoSpinner.getSelectedItem());

                } else if (!multiConto) {
                    LogUtils.logInfo("Cardless", "AtmSmartImportoPrelievoFragment - ConfermaListener is NOT MultiConto, leggo textView per bundle");
                    bundle.putParcelable("conto_info_key", singleRapporto);
                }


                // The confirmation fragment replaces the page container and is added to the back
                // stack, so pressing back returns to this amount page.
                FragmentTransaction transaction = getActivity()
                        .getSupportFragmentManager().beginTransaction();
                Fragment fragment = AtmSmartConfermaImportoFragment.newInstance();
                fragment.setArguments(bundle);

                transaction.replace(R.id.page_container, fragment)
                        .addToBackStack(null);

                transaction.commit();
            } catch (Exception e) {
                LogUtils.logError("Cardless", TAG + "ERRORE: " + e.getMessage());
                LogUtils.logThrowable(e);
            }
        }
    }


    /**
     * Cancels the ATM operation and leaves the flow.
     */
    public class BackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {


            // The cancel request carries only the QR code data that identifies the operation.
            RequestAnnullaOperazioneATM request = new RequestAnnullaOperazioneATM();
            RequestAnnullaOperazioneATMPayload requestPayload = new RequestAnnullaOperazioneATMPayload();
            requestPayload.setQRCodeData(qrCodeData);
            request.setPayload(requestPayload);

            actionListener.cancelOperation(request, getContext());

            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(circleSeekBar.getWindowToken(), 0);

            // The activity is finished right after cancelOperation is called, whatever that call
            // leads to.
            getActivity().finish();
        }
    }


}
