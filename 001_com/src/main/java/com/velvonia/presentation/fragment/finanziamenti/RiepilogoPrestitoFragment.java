/*
 * Shows the summary of a loan drawdown built from a Tiraggio and its Prestito, then drives its
 * confirmation. The request inputs come in through newInstance, are saved and restored across
 * recreation, and are handed unchanged to the presenter. Pressing Continue opens a CheckFragment
 * dialog. A PIN from that dialog goes to the presenter to make a silent OTP, which comes back
 * through showSummaryTitle; a typed OTP arrives in onOtpComplete directly. Both paths end in
 * presenter.confirmLoan. On success showDrawdown swaps in the outcome fragment; on failure the
 * error goes to the dialog if it is visible, otherwise to the inline ErrorView.
 */
package com.velvonia.presentation.fragment.finanziamenti;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.finanziamenti.RiepilogoPrestitoContracts;
import com.velvonia.applogic.presenters.finanziamenti.RiepilogoPrestitoPresenter;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.ContrattoCreditoRateale;
import com.velvonia.model.Prestito;
import com.velvonia.model.Tiraggio;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.common.TechPayload;
import com.velvonia.presentation.activity.TiraggioActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InfoPopup;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

/**
 * The base class builds the presenter named here and hands it over in onPresenterReady; this class
 * implements the view contract and the check dialog's callback.
 */
@WithPresenter(presenterClass = RiepilogoPrestitoPresenter.class)
public class RiepilogoPrestitoFragment extends PresenterHelperFragment implements RiepilogoPrestitoContracts.View,CheckFragment.CheckFragmentCallback{

    /**
     * Null until onPresenterReady runs. onOtpComplete checks for null, but showCheckFragment,
     * onPinComplete and onDestroyView dereference it directly.
     */
    private RiepilogoPrestitoPresenter presenter;
    private ErrorView errorView;

    private TextView holderText;
    private TextView accountText;
    private TextView amountText;
    private TextView durationText;
    private TextView tanText;
    private TextView taegText;
    private TextView tanPromoText;
    private TextView taegPromoText;
    private TextView interestText;
    private TextView stampDutyText;
    private TextView creditedAmountText;
    private TextView firstInstallmentText;
    private TextView nextInstallmentsText;
    private TextView firstDueDateText;
    private TextView lastDueDateText;
    private View tanQuestionMark;
    private View taegQuestionMark;


    /**
     * Set only in showCheckFragment, so it stays null until Continue is first pressed.
     * showDrawdown dismisses it without a null check, so it relies on a confirmation arriving only
     * after the dialog was shown.
     */
    private CheckFragment checkFragment;

    /**
     * These values are never changed here; they are passed as-is to confirmLoan. The -1 and null
     * defaults remain only when the fragment is built without newInstance and no saved state
     * exists.
     */
    private ContrattoCreditoRateale creditLine = null;
    private int amount = -1;
    private String term = null;
    private Tiraggio tiraggio;
    private TechPayload techPayload;
    /**
     * Written in showCheckFragment and read in onOtpComplete; it is null if an OTP completes
     * before the dialog was opened.
     */
    private String authMode;
    private String flowCode;


    /**
     * Fields are assigned directly instead of through an arguments bundle, so onSaveInstanceState
     * and onCreate must carry them across recreation.
     */
    public static RiepilogoPrestitoFragment newInstance(ContrattoCreditoRateale creditLine, int amount, String term,Tiraggio tiraggio, TechPayload techPayload,String flowCode) {

        final RiepilogoPrestitoFragment fragment = new RiepilogoPrestitoFragment();
        fragment.creditLine = creditLine;
        fragment.amount = amount;
        fragment.term = term;
        fragment.tiraggio = tiraggio;
        fragment.techPayload = techPayload;
        fragment.flowCode = flowCode;
        return fragment;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.logInfo("RiepilogoPrestitoFragment", "onSaveInstanceState called");
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate, or a restored fragment gets null
        // or zero values.
        outState.putParcelable("LINEA_DI_CREDITO",creditLine);
        outState.putParcelable("TIRAGGIO",tiraggio);
        outState.putParcelable("TECH_PAYLOAD",techPayload);
        outState.putInt("AMOUNT",amount);
        outState.putString("TERM",term);
        outState.putString("FLOW_CODE",flowCode);
    }


    @Override
    protected void onPresenterReady(Presenter presenter) {
        this.presenter = (RiepilogoPrestitoPresenter) presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tags the analytics session with the financing feature, drawdown flow and summary step on
        // each creation.
        TealiumUtils utils = new TealiumUtils(getActivity());
        if(utils != null ) {
            utils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_finanziamenti),getString(R.string.tealium_flusso_name_tiraggio),getString(R.string.tealium_step_name_riepilogo));
        }

        // Restores the values only on recreation; on a first creation the fields from newInstance
        // stay in place.
        if (savedInstanceState != null) {
            creditLine = savedInstanceState.getParcelable("LINEA_DI_CREDITO");
            tiraggio = savedInstanceState.getParcelable("TIRAGGIO");
            techPayload = savedInstanceState.getParcelable("TECH_PAYLOAD");
            amount = savedInstanceState.getInt("AMOUNT");
            term = savedInstanceState.getString("TERM");
            flowCode = savedInstanceState.getString("FLOW_CODE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState){

        return inflater.inflate(R.layout.fragment_finanziamenti_riepilogo_prestito, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view,savedInstanceState);

        // getView() returns the same view passed in here, because onCreateView has already
        // returned it.
        errorView = (ErrorView) getView().findViewById(R.id.error_view);

        holderText = (TextView) view.findViewById(R.id.intestatario);
        accountText = (TextView) view.findViewById(R.id.conto);
        amountText = (TextView) view.findViewById(R.id.importo);
        durationText = (TextView) view.findViewById(R.id.durata);
        tanText = (TextView) view.findViewById(R.id.tan);
        tanQuestionMark = view.findViewById(R.id.riepilogo_prestito_tan_question_mark);
        tanPromoText = (TextView) view.findViewById(R.id.tan_promo);
        taegText = (TextView) view.findViewById(R.id.taeg);
        taegQuestionMark = view.findViewById(R.id.riepilogo_prestito_taeg_question_mark);
        final String tag = "RiepilogoPrestitoFragment";

        // Logs position and size of the TAEG info icon once laid out
        taegQuestionMark.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener is never removed, so this runs and logs on every global
                        // layout pass, not just the first.
                        int locations[] = new int[2];
                        taegQuestionMark.getLocationOnScreen(locations);

                        LogUtils.logInfo(tag, "view " + taegQuestionMark.getId() + " position ("+locations[0]+" ,"+locations[1]+")");
                        LogUtils.logInfo(tag, "view " + taegQuestionMark.getId() + " size ("+taegQuestionMark.getWidth()+" ,"+taegQuestionMark.getHeight()+")");
                    }
                }
        );

        taegPromoText = (TextView) view.findViewById(R.id.taeg_promo);
        interestText = (TextView) view.findViewById(R.id.interessi);
        stampDutyText = (TextView) view.findViewById(R.id.imposta_di_bollo);
        creditedAmountText = (TextView) view.findViewById(R.id.importo_accreditato);
        firstInstallmentText = (TextView) view.findViewById(R.id.importo_prima_rata);
        nextInstallmentsText = (TextView) view.findViewById(R.id.importo_rate_successive);
        firstDueDateText = (TextView) view.findViewById(R.id.scadenza_prima);
        lastDueDateText = (TextView) view.findViewById(R.id.scadenza_ultima);

        // Must run after every TextView above is bound, because populateFields writes into all of
        // them.
        populateFields();

    }



    private void populateFields() {

        // With a null tiraggio every field keeps whatever text the layout defines.
        if (tiraggio != null) {

            if (!TextUtils.isEmpty(tiraggio.getIntestazioneCc())) {
                // Collapses runs of spaces after trimming, for example "  A   B " becomes "A B"; a
                // blank result leaves the field untouched.
                String holder = tiraggio.getIntestazioneCc().trim().replaceAll(" +", " ");
                if (!TextUtils.isEmpty(holder)) {
                    holderText.setText(holder);
                }
            }

            if (!TextUtils.isEmpty(tiraggio.getAccreditoCc())) {
                accountText.setText(tiraggio.getAccreditoCc());
            }

            // Each value below is treated as missing when it is negative, and its field then keeps
            // its layout text instead of being cleared.
            if (tiraggio.getPrestito() != null) {
                Prestito prestito = tiraggio.getPrestito();
                if (prestito.getImportoRichiesto() >= 0) {
                    // The cast truncates before formatting, so 1500.75 is shown as 1500. The
                    // credited amount further down shows this same requested amount.
                    amountText.setText(CurrencyUtils.formatIntegerWithDecimals((int)prestito.getImportoRichiesto()));
                }
                if (prestito.getDurata() >= 0) {
                    durationText.setText(StringUtils.formatMonths(prestito.getDurata()));
                }
                if (prestito.getTan() >= 0) {
                    tanText.setText(StringUtils.formatPercent(prestito.getTan()));
                }

                // The promotional label repeats the TAN value only when the promo flag is set and
                // the TAN is non-negative; in every other case it is hidden.
                if (prestito.getTanPromozionale() && prestito.getTan() >= 0){
                    tanPromoText.setVisibility(View.VISIBLE);
                    tanPromoText.setText(StringUtils.formatPercent(prestito.getTan()));
                }
                else{
                    tanPromoText.setVisibility(View.GONE);
                }

                if (prestito.getTaeg() >= 0) {
                    taegText.setText(StringUtils.formatPercent(prestito.getTaeg()));
                }
                if (prestito.getTanPromozionale() && prestito.getTaeg() >= 0){
                    taegPromoText.setVisibility(View.VISIBLE);
                    taegPromoText.setText(StringUtils.formatPercent(prestito.getTaeg()));
                }
                else{
                    taegPromoText.setVisibility(View.GONE);
                }
                if (prestito.getInteressi() >= 0) {
                    interestText.setText(CurrencyUtils.formatDoubleEuro(prestito.getInteressi()));
                }
                if (prestito.getImpostaBollo() >= 0) {
                    stampDutyText.setText(CurrencyUtils.formatDoubleEuro(prestito.getImpostaBollo()));
                }
                if (prestito.getImportoRichiesto() >= 0) {
                    creditedAmountText.setText(CurrencyUtils.formatIntegerWithDecimals((int)prestito.getImportoRichiesto()));
                }
                if (prestito.getImportoPrimaRata() >= 0) {
                    firstInstallmentText.setText(CurrencyUtils.formatDoubleEuro(prestito.getImportoPrimaRata()));
                }
                if (prestito.getImportoRateSuccessive() >= 0) {
                    nextInstallmentsText.setText(CurrencyUtils.formatDoubleEuro(prestito.getImportoRateSuccessive()));
                }
                if (prestito.getScadenzaPrimaRata() >= 0) {
                    firstDueDateText.setText(DateUtils.formatDateWithDefaultZone(prestito.getScadenzaPrimaRata(), DateUtils.DateFormats.DDMMYYYYDotSeparator));
                }
                if (prestito.getScadenzaUltimaRata() >= 0) {
                    lastDueDateText.setText(DateUtils.formatDateWithDefaultZone(prestito.getScadenzaUltimaRata(), DateUtils.DateFormats.DDMMYYYYDotSeparator));
                }

                // The help icons get click handlers only inside this branch, so without a Prestito
                // tapping them does nothing.
                tanQuestionMark.setOnClickListener(new QuestionMarkClickListener());
                taegQuestionMark.setOnClickListener(new QuestionMarkClickListener());

            }

        }

    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);

        // The buttons are looked up through getView(), which is already non-null here because
        // onViewCreated ran first.
        RelativeLayout backButton = (RelativeLayout) getView().findViewById(R.id.back);
        LinearLayout continuaButton = (LinearLayout) getView().findViewById(R.id.continua);
        continuaButton.setOnClickListener(new ContinuaListener());
        backButton.setOnClickListener(new BackListener());
    }

    /**
     * Returns the hosting activity, which the dialog helpers and presenter calls receive as their
     * context.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }


    public void showCheckFragment() {

        // When presenter.isOtpReady() is true, authMode becomes "SW" and the same true is passed
        // to the dialog; when it is false, authMode becomes "PS".
        authMode = (presenter.isOtpReady())?"SW":"PS";
        checkFragment = CheckFragment.newInstance(this,presenter.isOtpReady());
        checkFragment.show(getFragmentManager(),CheckFragment.TAG);
    }


    @Override
    public void onPinComplete(final String pin) {
        final String tag = "RiepilogoPrestitoFragment";
        LogUtils.logInfo(tag,"onPinInserted");
        // PIN path: the presenter produces a silent OTP from the PIN, and the result comes back
        // through showSummaryTitle.
        presenter.generateSilentOtp(getContext(),pin);
    }


    @Override
    public void showSummaryTitle(String title) {
        final String tag = "RiepilogoPrestitoFragment";
        LogUtils.logInfo(tag,"onSilentOTPGenerated");
        // Forwards the received string as the OTP, so the PIN path and the typed-OTP path both
        // reach confirmLoan the same way.
        onOtpComplete(title);
    }

    @Override
    public void onOtpComplete(final String otp) {
        final String tag = "RiepilogoPrestitoFragment";
        LogUtils.logInfo(tag,"onOtpInserted");

        if (presenter != null) {

            // hideLoader calls the activity's showProgress, so the progress indicator is on while
            // confirmLoan runs.
            hideLoader();
            // Sends the inputs stored at creation or restore together with the OTP, the authMode
            // chosen when the dialog opened, and a null argument.
            presenter.confirmLoan(getActivity(), creditLine,amount,term,tiraggio, otp,null,authMode,flowCode);
        }
    }

    @Override
    public void onSummaryUnavailable() {
        // Only a TiraggioActivity host has its progress hidden; any other host is left unchanged.
        if (getActivity() instanceof  TiraggioActivity){
            ((TiraggioActivity)getActivity()).hideProgress();
        }
    }

    /**
     * Used only by onOtpComplete, before the confirm request.
     */
    public void hideLoader() {

        if (getActivity() instanceof  TiraggioActivity){
            ((TiraggioActivity)getActivity()).showProgress();
        }
    }



    @Override
    public void showSummaryNetworkError(ErrorNetwork error) {
        // While the dialog is showing, the error is shown inside it so the user can retry;
        // otherwise it takes the full failure path.
        if(checkFragment != null && checkFragment.isVisible()) checkFragment.showError(error);
        else showSummaryFailure(error);
    }

    @Override
    public void showSummaryMessage(String errorMessage) {
        DialogUtils.showRestartDialog(getActivity().getSupportFragmentManager(), getContext(), errorMessage);
    }

    /**
     * Intentionally empty: loading state is driven through the activity by hideLoader and
     * onSummaryUnavailable instead.
     */
    @Override
    public void setLoading(boolean isVisible) {

    }

    /**
     * Each of these contract callbacks only opens a restart, session-deleted, block or update
     * dialog through DialogUtils on the activity's fragment manager.
     */
    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(),getContext());
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(),getActivity());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(),getActivity());
    }

    @Override
    public void showSummaryFailure(ErrorNetwork error) {
        // Dismisses the dialog before stopping progress and showing the error inline, so the
        // message is not hidden behind the dialog.
        if(checkFragment!= null && checkFragment.isVisible()) this.checkFragment.dismiss();
        onSummaryUnavailable();
        //Error view
        errorView.showNetworkErrors(error);

    }


    public class BackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Pops immediately, returning to the previous step in the drawdown flow.
            getActivity().getSupportFragmentManager().popBackStackImmediate();
        }
    }
    public class ContinuaListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Continue does nothing unless a tech payload is present and requires an OTP.
            if(techPayload != null && techPayload.isOTP()){
                showCheckFragment();
            }
        }
    }

    private void showInfoPopup(View anchor, String message) {

        InfoPopup popup = new InfoPopup(getActivity());
        popup.show(anchor, message);
    }
    public class QuestionMarkClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // One listener class serves both help icons; it chooses the message by the clicked
            // view's id and ignores any other id.
            if (v.getId() == R.id.riepilogo_prestito_tan_question_mark) {
                showInfoPopup(v, getString(R.string.finanziamenti_linea_di_credito_tan_info));
            } else if(v.getId() == R.id.riepilogo_prestito_taeg_question_mark) {
                showInfoPopup(v, getString(R.string.finanziamenti_linea_di_credito_taeg_info));
            }
        }
    }

    @Override
    public void showDrawdown(Tiraggio tiraggio) {
        final String tag = "RiepilogoPrestitoFragment";
        LogUtils.logInfo(tag,"onConfirmationResponse");
        onSummaryUnavailable();
        // Dismisses the dialog before replacing the content, so the outcome screen is not covered
        // by it.
        this.checkFragment.dismiss();
        goToEsito(tiraggio);
    }


    private void goToEsito(Tiraggio tiraggio) {

        LogUtils.logInfo("RiepilogoPrestitoFragment", "goToEsitoFragment called");
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Adding to the back stack lets Back return from the outcome screen to this summary.
        fragmentTransaction.replace(R.id.content_frame, EsitoPrestitoFragment.newInstance(tiraggio)).addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter's OTP resources whenever the view is torn down; the presenter
        // must already be set by this point.
        presenter.releaseOtp();
    }

    @Override
    public void onResume() {

        super.onResume();

        // Announces the screen title, the summary and the loading completion to accessibility
        // services on every resume.
        AccessibilityUtils.announce(getContext(),
                getString(R.string.finanziamenti_attiva_prestito_content_descr) + ", " +
                getString(R.string.revoche_riepilogo_content_descr) + ", " +
                getString(R.string.caricamento_coompletato_content_description));

    }
}
