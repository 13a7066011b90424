/*
 * Shows the result screen of a cardless ATM withdrawal in one of two modes, chosen by its
 * arguments. With an "ec" outcome code, it tags the negative analytics step and, once views exist,
 * shows either a generic error or a timeout message. Otherwise it reads the confirmation, amount,
 * ATM and account, tags the positive step and fills a summary line; when the presenter is ready,
 * it queues the withdrawal and submits it. The presenter calls back through the contract's view
 * methods, of which only showConfirmationError and getApplicationContext do anything.
 */
package com.velvonia.presentation.fragment.prelievocardless;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.prelievocardless.PrelievoCardlessContracts;
import com.velvonia.applogic.presenters.prelievocardless.PrelievoCardlessPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.atm.ATMSmartUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.ATMInfo;
import com.velvonia.model.PrelievoCSA;
import com.velvonia.model.PrelievoCSAQueue;
import com.velvonia.model.Rapporto;
import com.velvonia.model.networking.services.prelievoCardlessConfirmation.ErrorPrelievoCardlessConfirmation;
import com.velvonia.model.networking.services.prelievoCardlessConfirmation.ResponsePrelievoCardlessConfirmation;
import com.velvonia.model.networking.services.prelievoCardlessSimulation.ErrorPrelievoCardlessSimulation;
import com.velvonia.model.networking.services.prelievoCardlessSimulation.ResponsePrelievoCardlessSimulation;
import com.velvonia.presentation.activity.PrelievoCardlessActivity;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

/**
 * Declares PrelievoCardlessPresenter as the presenter class. onPresenterReady casts the presenter
 * it receives to the contract's ActionListener, so that class must implement it.
 */
@WithPresenter(presenterClass = PrelievoCardlessPresenter.class)
public class PrelievoCardlessEsitoFragment extends PresenterHelperFragment implements PrelievoCardlessContracts.View {
    private final String logPrefix = getClass().getSimpleName() + ", ";
    private PrelievoCardlessContracts.ActionListener actionListener;

    private ResponsePrelievoCardlessConfirmation confirmationResponse;
    /**
     * Boxed so that null marks outcome-code mode. It is set only from the success-path arguments,
     * and both onPresenterReady and the summary skip their work while it is null.
     */
    private Double amount;
    private String operationKey;
    private ATMInfo atmInfo;
    private Rapporto account;
    /**
     * Outcome code from the "ec" argument. When non-null it selects the error display in
     * onViewCreated, and when non-blank it selects the negative analytics step in onCreate.
     */
    private String outcome;
    private ImageView resultImage;
    private TextView resultTitle;
    /**
     * Bound to the same view that onCreateView fills with the withdrawal summary, so an error
     * display overwrites that summary text.
     */
    private TextView resultDescription;

    /**
     * Builds the success-path fragment. No "ec" key is stored, so initFragmentArguments reads
     * these five values and onPresenterReady submits the withdrawal.
     */
    public static PrelievoCardlessEsitoFragment newInstance(ResponsePrelievoCardlessConfirmation confirmationResponse,
                                                            double amount, ATMInfo atmInfo, Rapporto rapporto,
                                                            String operationKey) {
        PrelievoCardlessEsitoFragment fragment = new PrelievoCardlessEsitoFragment();
        Bundle args = new Bundle();
        args.putParcelable("CARDLESS_RESPONSE_CONFIRMATION", confirmationResponse);
        args.putDouble("CARDLESS_AMOUNT_SELECTED", amount);
        args.putString("CARDLESS_KEY_OPERATION", operationKey);
        args.putParcelable("PrelievoCardlessActivity_ATM_INFO", atmInfo);
        args.putParcelable("conto_info_key", rapporto);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the outcome-only fragment. With just the "ec" key present, amount stays null, so
     * nothing is queued or submitted and onViewCreated picks an error display.
     */
    public static PrelievoCardlessEsitoFragment newInstanceWithCode(String outcome) {
        PrelievoCardlessEsitoFragment fragment = new PrelievoCardlessEsitoFragment();
        Bundle args = new Bundle();
        args.putString("ec", outcome);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // Runs only in success mode. The withdrawal is queued and the queue resumed before the
        // data are submitted with the account id, the amount as Double.toString (50.0 gives
        // "50.0") and the operation key. account must be non-null here, since its id is read
        // without a check.
        if (amount != null) {
            actionListener = (PrelievoCardlessContracts.ActionListener) presenter;
            PrelievoCSAQueue queue = actionListener.getCardlessQueue();
            // intValue drops any fraction, so an amount of 50.75 is queued as 50, stamped with the
            // current time in milliseconds.
            queue.enqueue(new PrelievoCSA(amount.intValue(), System.currentTimeMillis()));
            actionListener.resumeQueue(queue, getContext());
            if (!getArguments().containsKey("ec")) {
                actionListener.submitCardlessData(getContext(), account.getId().toString(), amount.toString(), operationKey);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo("Cardless", logPrefix + "onCreate");

        // Arguments must be read before the analytics step is chosen, because that choice depends
        // on outcome.
        initFragmentArguments();

        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());

        // A null or blank outcome, as judged by StringUtils.isBlank, counts as the positive
        // outcome for analytics.
        if (StringUtils.isBlank(this.outcome)) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_cardless),
                    getString(R.string.tealium_flusso_name_atm_smart),
                    getString(R.string.tealium_step_name_esito_positivo));
        } else {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_cardless),
                    getString(R.string.tealium_flusso_name_atm_smart),
                    getString(R.string.tealium_step_name_esito_negativo));
        }
    }

    private void initFragmentArguments() {
        LogUtils.logInfo("Cardless", this.logPrefix + "initFragmentArguments");

        Bundle arguments = getArguments();
        // The presence of the "ec" key alone decides the mode. When it is present, every
        // success-path field stays null.
        if (arguments != null) {
            if (arguments.containsKey("ec")) {
                this.outcome = arguments.getString("ec");
            } else {
                // Any exception while unpacking is logged and swallowed. Fields read before the
                // failure keep their values and the rest stay null.
                try {
                    this.confirmationResponse =
                            getArguments().getParcelable("CARDLESS_RESPONSE_CONFIRMATION");
                    this.amount = getArguments().getDouble("CARDLESS_AMOUNT_SELECTED");
                    this.operationKey = getArguments().getString("CARDLESS_KEY_OPERATION");
                    this.atmInfo = getArguments().getParcelable("PrelievoCardlessActivity_ATM_INFO");
                    this.account = getArguments().getParcelable("conto_info_key");
                } catch (Exception e) {
                    LogUtils.logError("Cardless", this.logPrefix + "ERRORE - initFragmentArguments(): " + e.getMessage());
                    LogUtils.logThrowable(e);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo("Cardless", this.logPrefix + "onCreateView");

        View view = null;

        try {
            view = inflater.inflate(R.layout.fragment_atm_smart_prelievo_esito, container, false);

            // The cancel button is hidden and the confirm button becomes a bold close button whose
            // click finishes the hosting activity.
            Button exitButton = ((Button) view.findViewById(R.id.toolbar_cancel_button));
            exitButton.setVisibility(View.GONE);

            TextView toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
            toolbarTitle.setText(getString(R.string.atm_smart_title));
            toolbarTitle.setContentDescription(getString(R.string.atm_smart_content_descr));

            Button okButton = (Button) view.findViewById(R.id.toolbar_confirm_button);
            okButton.setText(R.string.chiudi_finale);
            okButton.setContentDescription(getString(R.string.chiudi_finale_content_description));
            okButton.setTypeface(okButton.getTypeface(), Typeface.BOLD);

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });

            LogUtils.logWarning("Cardless", this.logPrefix + " onCreateView() - importo:[" + amount + "]");

            String codicePratica;
            String accountString;

            // Credit cards show the masked card number after the "from card" label, and other
            // accounts show the masked current-account number after the "from account" label.
            // Without an account, both parts are empty strings.
            if (account != null) {
                if (account.isCartaDiCredito()) {
                    accountString = ATMSmartUtils.maskAccountNumber(account.getNumeroCarta(), 3);
                    codicePratica = getString(R.string.dalla_carta);
                } else {
                    codicePratica = getString(R.string.dal_conto);
                    accountString = ATMSmartUtils.maskAccountNumber(account.getCoordinateDaVisualizzare().getNumeroContoCorrente(), 3);
                }
            } else {
                accountString = "";
                codicePratica = "";
            }

            // The summary is written only when both the ATM info and the amount exist. A blank
            // address or town falls back to an N/D placeholder.
            if (atmInfo != null && amount != null) {
                String indirizzo = !RubricaUtils.isBlank(atmInfo.getStreetAddress()) ? atmInfo.getStreetAddress() : "Indirizzo N/D";
                String citta = !RubricaUtils.isBlank(atmInfo.getTown()) ? atmInfo.getTown() : "Città N/D";

                // The amount is shown as its integer part plus ",00", so 50.0 becomes "50,00" and
                // 50.75 also becomes "50,00". The label and masked number are joined with a space,
                // and the address and town with a comma.
                String resultContent = String.format(getResources().getString(R.string.prelievo_cardless_esito_content),
                        amount.intValue() + ",00", codicePratica + " " + accountString, indirizzo + ", " + citta);

                TextView resultDetail = ((TextView) view.findViewById(R.id.operation_completed_info));
                resultDetail.setText(resultContent);

            }

            return view;
        } catch (Exception e) {
            LogUtils.logError("Cardless", "ERROR: " + e.getMessage());
            LogUtils.logThrowable(e);
            return null;
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        resultImage = (ImageView) view.findViewById(R.id.atm_prelievo_esito_image_view);
        resultTitle = (TextView) view.findViewById(R.id.finanziamenti_esito_esito);
        resultDescription = (TextView) view.findViewById(R.id.operation_completed_info);

        // This runs after onCreateView, so in outcome mode the error text replaces whatever the
        // shared description view holds. An outcome accepted by ATMSmartUtils.isErrorKey shows the
        // generic error; any other non-null code, including an empty one, shows the timeout
        // message.
        if (this.outcome != null) {
            if (ATMSmartUtils.isErrorKey(outcome)) {
                showGenericError();
            } else {
                showTimeoutError();
            }
        }
    }

    @Override
    public void onResume() {
        // After this call the host is cast to PrelievoCardlessActivity, so the fragment may only
        // be hosted by that activity. The screen title and outcome label are then announced for
        // accessibility.
        super.onResume();

        ((PrelievoCardlessActivity) getActivity()).showLoading();
        AccessibilityUtils.announceOnView(getActivity(), getString(R.string.atm_smart_content_descr) + ", " +
                getString(R.string.esito_content_descr), getView());
    }

    /**
     * This and the other empty overrides below make the matching presenter callbacks do nothing on
     * this screen.
     */
    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void hideProgress43() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Context getApplicationContext() {
        // Returns the fragment's context, which is null while the fragment is detached.
        return getContext();
    }

    @Override
    public void showMessage(String error) {

    }

    @Override
    public void showCancelDone() {

    }

    @Override
    public void showSummary() {

    }

    @Override
    public void showSimulationResult(String amount, ResponsePrelievoCardlessSimulation responsePrelievoATMSimulationSuccess) {

    }

    @Override
    public void showSimulationError(ErrorPrelievoCardlessSimulation errorPrelievoCardlessSimulation, String isError49OTS) {

    }

    @Override
    public void showConfirmationSuccess(ResponsePrelievoCardlessConfirmation confirmationResponse) {

    }

    @Override
    public void showConfirmationError(ErrorPrelievoCardlessConfirmation errorPrelievoCardlessConfirmation) {
        // A timeout, matched case-insensitively, shows the timeout outcome. Other confirmation
        // errors show the generic error.
        if (errorPrelievoCardlessConfirmation.getMessage().equalsIgnoreCase("TIMEOUT_ERROR")) {
            showTimeoutError();
        } else {
            showGenericError();
        }
    }

    /**
     * Both display helpers write to views bound in onViewCreated, so they must not run before it.
     * The timeout case uses the partial-outcome image, while the generic case uses the negative
     * one.
     */
    private void showTimeoutError() {
        Drawable errorImage = ContextCompat.getDrawable(getContext(), R.drawable.esito_positivo_parziale);
        resultImage.setImageDrawable(errorImage);
        resultTitle.setText(R.string.cardless_timeout_error);
        resultDescription.setText(R.string.cardless_timeout_error_description);
    }

    private void showGenericError() {
        Drawable errorImage = ContextCompat.getDrawable(getContext(), R.drawable.icon_esito_negativo);
        resultImage.setImageDrawable(errorImage);
        resultTitle.setText(R.string.errore);
        resultDescription.setText(R.string.dialog_message_operazione_fallita);
    }
}
