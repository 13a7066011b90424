/*
 * Shows the outcome screen of a bill or payment execution and drives the follow-up actions offered
 * from it. Static factories turn each kind of execution response, or a failed execution, into an
 * arguments Bundle whose integer operationType selects the kind; onCreate unpacks that Bundle into
 * fields. onViewCreated then uses those fields to report analytics, set commercial messages, build
 * share text and choose which button group and summary to show. After that, onActivityCreated
 * removes the matching to-do item and asks the actions listener to create a saved operation.
 * onCreate must fill the fields before onViewCreated reads them, and the button handlers cast the
 * host to BollettePagamentiActivity, so the fragment only works inside that activity.
 */
package com.velvonia.presentation.fragment.bollettepagamenti;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.applogic.contracts.BollettePagamentiContracts;
import com.velvonia.applogic.utils.ArchiveUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.Contatto;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.buoniinpsexecution.ResponseBuoniInpsExecution;
import com.velvonia.model.networking.services.buoniinpsexecution.WrapperRequestBuoniInpsExecution;
import com.velvonia.model.networking.services.buoniinpsexecution.WrapperResponseBuoniInpsExecution;
import com.velvonia.model.networking.services.cbill.transactionexecutioncbill.ResponseTransactionExecutionCBill;
import com.velvonia.model.networking.services.common.WrapperErrorTransactionExecution;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.mavrav.transactionmavexecution.RequestMavTransactionExecution;
import com.velvonia.model.networking.services.mavrav.transactionmavexecution.ResponseMavTransactionExecution;
import com.velvonia.model.networking.services.mavrav.transactionmavexecution.WrapperResponseMavTransactionExecution;
import com.velvonia.model.networking.services.mavrav.transactionravexecution.RequestRavTransactionExecution;
import com.velvonia.model.networking.services.mavrav.transactionravexecution.ResponseRavTransactionExecution;
import com.velvonia.model.networking.services.mavrav.transactionravexecution.WrapperResponseRavTransactionExecution;
import com.velvonia.model.networking.services.messaggiCommerciali.MessaggiCommercialiConstants;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.model.networking.services.riba.transactionexecution.ResponseRibaTransactionExecution;
import com.velvonia.model.networking.services.saveOperation.ServiceSaveOperation;
import com.velvonia.model.networking.services.transactionexecutionisp.RequestTransactionExecutionISP;
import com.velvonia.model.networking.services.transactionexecutionisp.ResponseTransactionExecutionISP;
import com.velvonia.model.networking.services.transactionexecutionisp.WrapperResponseTransactionExecutionISP;
import com.velvonia.model.networking.services.transactionexecutionpt.RequestTransactionExecutionPT;
import com.velvonia.model.networking.services.transactionexecutionpt.ResponseTransactionExecutionPT;
import com.velvonia.model.networking.services.transactionexecutionpt.WrapperResponseTransactionExecutionPT;
import com.velvonia.presentation.activity.AddressbookActivity;
import com.velvonia.presentation.activity.BollettePagamentiActivity;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.RevocheActivity;
import com.velvonia.presentation.utils.ShareUtils;
import com.velvonia.presentation.views.MessaggiCommercialiView;
import com.velvonia.presentation.views.TrackStepsView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fragment of the Bollette payments flow.<br/>
 * It shows the result of the operation.
 */
public class BollettePagamentiCompletedFragment extends BollettePagamentiPageFragment implements AccessibilityUtils.AccessibileView {
    public static final String TAG = BollettePagamentiCompletedFragment.class.getSimpleName();

    /**
     * Assigned at the end of onViewCreated, which runs before onActivityCreated, so the focus
     * event sent there always finds it set.
     */
    private View rootView; //used for accessibility events
    private Toolbar toolbar;

    /**
     * Set at the end of onViewCreated; getAccessibilityDescription appends this view's description
     * and then the texts collected from infoContainer, after the toolbar texts.
     */
    private TrackStepsView trackStepsView;
    private LinearLayout infoContainer;

    /**
     * Request behind a failed execution, read from REQUEST_EXECUTION only when an error message is
     * present; its runtime class decides which operationType the error branch of onViewCreated
     * falls back to. It is null on success, on failures without a message, and for Riba and CBill
     * failures, whose factories never store it.
     */
    private Parcelable requestExecution;
    private String rapportoId;
    /**
     * Built only on the success branches that link the archive: the formatted resource text with
     * line breaks in place of the <br /> tags, plus the revoke time when one exists.
     */
    private String summaryText;
    /**
     * Text actually shown in the summary view; on multiple Riba and multiple CBill outcomes it
     * comes straight from a string resource instead of summaryText.
     */
    private SpannableString summarySpannable;
    /**
     * True only when exitCode equals OK ignoring case; null, ko or any other value counts as
     * failure. onActivityCreated uses it to gate both the to-do deletion and the saved-operation
     * request.
     */
    private boolean isEsitoOk;

    /**
     * Kind of operation set by the factory: 0 ISP, 1 PT, 2 MAV, 3 RAV, 4 single Riba, 5 multiple
     * Riba, 6 Buoni INPS, 7 single CBill, 8 multiple CBill. newErrorInstance stores none, so it
     * reads as 0 until the error branch of onViewCreated may replace it.
     */
    protected int operationType;
    private String transactionCode;
    private String exitCode;
    private String subtitle;
    /**
     * Milliseconds taken from the response's revocability date; 0 means no revoke time, and then
     * the summary has no time and date suffix. The Buoni INPS factory stores 0 and the multiple
     * Riba and CBill factories store nothing, which also reads as 0.
     */
    private long revokeTime;
    /**
     * Number of vouchers; exactly 1 selects the singular confirmation title, any other value the
     * formatted plural title.
     */
    private int buoniNumber;

    /**
     * Typed responses: onCreate fills at most one of them, chosen by operationType, and only when
     * the exit code is OK; Riba types 4 and 5 share one field, as do CBill types 7 and 8.
     */
    private ResponseTransactionExecutionISP responseIsp;
    private ResponseTransactionExecutionPT responsePt;
    private ResponseMavTransactionExecution responseMav;
    private ResponseRavTransactionExecution responseRav;
    private ResponseRibaTransactionExecution responseRiba;
    private ResponseTransactionExecutionCBill responseCBill;
    private ResponseBuoniInpsExecution responseBuoniInps;
    /**
     * Payment details read from a successful response in onCreate and handed to ShareUtils by
     * prepareShareContent; which ones get set depends on operationType, and the rest keep their
     * defaults of null or 0.
     */
    private String numeroConto;
    private String ordinante;
    private BigDecimal importo;
    private String billerCode;
    private String billerDescription;
    private long dataPagamento;
    private String identificativo;
    /**
     * Both start empty and are filled only by prepareShareContent on an OK exit code, so a share
     * tap on any other outcome sends empty subject and text.
     */
    private String shareSubject = "";
    private String shareText = "";

    /**
     * Both formatters use the device locale and default time zone; together they render the revoke
     * time as time then date, for example 14:05 followed by 03.03. and the four-digit year.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    /**
     * Builds the failure screen for an execution that came back as an error wrapper. Only exitCode
     * ko is stored unconditionally; the error message and the originating request are added
     * together, and only when the first error entry and its message are non-null, so a wrapper
     * without that chain yields the generic failed_operation_subtitle. No operationType and no
     * save_operation_step are stored, so operationType reads as 0 and no saved operation is ever
     * requested.
     */
    public static BollettePagamentiCompletedFragment newErrorInstance(WrapperErrorTransactionExecution error) {
        BollettePagamentiCompletedFragment fragment = new BollettePagamentiCompletedFragment();
        Bundle args = new Bundle();
        args.putString("exitCode", "ko");
        if (error.getErrorNetwork() != null && error.getErrorNetwork().getReturnMessages() != null && error.getErrorNetwork().getReturnMessages().getERROR() != null && error.getErrorNetwork().getReturnMessages().getERROR()[0] != null && error.getErrorNetwork().getReturnMessages().getERROR()[0].getMessage() != null) {
            args.putString("errorMessage", error.getErrorNetwork().getReturnMessages().getERROR()[0].getMessage());
            // The wrapper's parcelable is kept so that onViewCreated can recognise the request
            // type by its class.
            args.putParcelable("REQUEST_EXECUTION", error.getParcelable());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "";
    }

    /**
     * Builds the ISP pre-marked slip outcome, operationType 0. Transaction code, exit code and
     * revoke time come from the response, which is also stored whole so onCreate can read the slip
     * details. simulationOpId and modalitaOtpsw are only carried through to the saved-operation
     * parameters built in onActivityCreated, here with step prebullettin. The payload must be
     * non-null, since its operation key is read without a check.
     */
    public static BollettePagamentiCompletedFragment newIspInstance(String simulationOpId, String modalitaOtpsw, WrapperResponseTransactionExecutionISP wrapper, String rapportoId) {
        BollettePagamentiCompletedFragment fragment = new BollettePagamentiCompletedFragment();
        ResponseTransactionExecutionISP responseTransactionExecutionISP = wrapper.getResponseTransactionExecutionISP();

        Bundle args = new Bundle();
        args.putInt("operationType", 0);
        args.putString("transactionCode", responseTransactionExecutionISP.getPayload().getChiaveOperazione());
        args.putString("exitCode", responseTransactionExecutionISP.getExitCode());
        args.putString("rapportoId", rapportoId);
        // The helper's result becomes revokeTime; onViewCreated treats 0 as no revoke time and any
        // other value as a timestamp to print.
        long dataRev = ResponseTransactionExecutionISP.getDataRevocabilita(responseTransactionExecutionISP);
        args.putLong("revokeTime", dataRev);
        args.putString("SIMULATION_OP_ID",simulationOpId);
        args.putString("MODALITA_GENERAZIONE_OTPSW",modalitaOtpsw);

        args.putString("save_operation_step", "prebullettin");

        args.putParcelable("response", responseTransactionExecutionISP);
        // Message and request are stored only for a ko exit code, compared ignoring case, with a
        // non-null first error message; for example KO with a message makes that message the
        // subtitle, while ko with no return messages leaves the generic subtitle and no request.
        if (responseTransactionExecutionISP.getExitCode() != null && responseTransactionExecutionISP.getExitCode().equalsIgnoreCase("ko") && responseTransactionExecutionISP.getReturnMessages() != null && responseTransactionExecutionISP.getReturnMessages().getERROR() != null && responseTransactionExecutionISP.getReturnMessages().getERROR()[0] != null && responseTransactionExecutionISP.getReturnMessages().getERROR()[0].getMessage() != null) {
            args.putString("errorMessage", responseTransactionExecutionISP.getReturnMessages().getERROR()[0].getMessage());
            args.putParcelable("REQUEST_EXECUTION", wrapper.getRequestTransactionExecutionISP());
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same arguments as the ISP factory, with operationType 1, the PT response and request types,
     * and the same step name prebullettin.
     */
    public static BollettePagamentiCompletedFragment newPtInstance(String simulationOpId, String modalitaOtpsw, WrapperResponseTransactionExecutionPT wrapper, String rapportoId) {
        BollettePagamentiCompletedFragment fragment = new BollettePagamentiCompletedFragment();

        ResponseTransactionExecutionPT responseTransactionExecutionPT = wrapper.getResponseTransactionExecutionPT();

        Bundle args = new Bundle();
        args.putInt("operationType", 1);
        args.putString("rapportoId", rapportoId);
        args.putString("SIMULATION_OP_ID",simulationOpId);
        args.putString("MODALITA_GENERAZIONE_OTPSW",modalitaOtpsw);

        args.putString("transactionCode", responseTransactionExecutionPT.getPayload().getChiaveOperazione());
        args.putString("exitCode", responseTransactionExecutionPT.getExitCode());
        long dataRev = ResponseTransactionExecutionPT.getDataRevocabilita(responseTransactionExecutionPT);
        args.putLong("revokeTime", dataRev);
        args.putString("save_operation_step", "prebullettin");
        args.putParcelable("response", responseTransactionExecutionPT);
        if (responseTransactionExecutionPT.getExitCode() != null && responseTransactionExecutionPT.getExitCode().equalsIgnoreCase("ko") && responseTransactionExecutionPT.getReturnMessages() != null && responseTransactionExecutionPT.getReturnMessages().getERROR() != null && responseTransactionExecutionPT.getReturnMessages().getERROR()[0] != null && responseTransactionExecutionPT.getReturnMessages().getERROR()[0].getMessage() != null) {
            args.putString("errorMessage", responseTransactionExecutionPT.getReturnMessages().getERROR()[0].getMessage());
            args.putParcelable("REQUEST_EXECUTION", wrapper.getRequestTransactionExecutionPT());
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the MAV outcome, operationType 2, with step mavrav. The payer name is passed in
     * rather than read from the response; the transaction code falls back to an empty string when
     * the payload has no MAV entry, and the revoke time comes straight from a getter on the
     * response.
     */
    public static BollettePagamentiCompletedFragment newMavInstance(String simulationOpId, String modalitaOtpsw, WrapperResponseMavTransactionExecution wrapper, String ordinante, String rapportoId) {
        BollettePagamentiCompletedFragment fragment = new BollettePagamentiCompletedFragment();

        ResponseMavTransactionExecution responseMavTransactionExecution = wrapper.getResponseMavTransactionExecution();

        Bundle args = new Bundle();
        args.putInt("operationType", 2);
        args.putString("rapportoId", rapportoId);
        args.putString("SIMULATION_OP_ID",simulationOpId);
        args.putString("MODALITA_GENERAZIONE_OTPSW",modalitaOtpsw);
        args.putString("ordinante", ordinante);
        args.putString("save_operation_step", "mavrav");
        args.putString("transactionCode", responseMavTransactionExecution.getPayload().getMav() != null ? responseMavTransactionExecution.getPayload().getMav().getChiaveOperazione() : "");
        args.putString("exitCode", responseMavTransactionExecution.getExitCode());
        args.putLong("revokeTime", responseMavTransactionExecution.getDataRevocabilita());

        args.putParcelable("response", responseMavTransactionExecution);
        if (responseMavTransactionExecution.getExitCode() != null && responseMavTransactionExecution.getExitCode().equalsIgnoreCase("ko") && responseMavTransactionExecution.getReturnMessages() != null && responseMavTransactionExecution.getReturnMessages().getERROR() != null && responseMavTransactionExecution.getReturnMessages().getERROR()[0] != null && responseMavTransactionExecution.getReturnMessages().getERROR()[0].getMessage() != null) {
            args.putString("errorMessage", responseMavTransactionExecution.getReturnMessages().getERROR()[0].getMessage());
            args.putParcelable("REQUEST_EXECUTION", wrapper.getRequestMavTransactionExecution());
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * RAV counterpart of the MAV factory, with operationType 3 and step mavrav; the operation key
     * is read directly from the payload, so the payload must be non-null.
     */
    public static BollettePagamentiCompletedFragment newRavInstance(String simulationOpId, String modalitaOtpsw, WrapperResponseRavTransactionExecution wrapper, String ordinante, String rapportoId) {
        BollettePagamentiCompletedFragment fragment = new BollettePagamentiCompletedFragment();

        ResponseRavTransactionExecution responseRavTransactionExecution = wrapper.getResponseRavTransactionExecution();
        Bundle args = new Bundle();

        args.putInt("operationType", 3);
        args.putString("rapportoId", rapportoId);
        args.putString("SIMULATION_OP_ID",simulationOpId);
        args.putString("MODALITA_GENERAZIONE_OTPSW",modalitaOtpsw);
        args.putString("transactionCode", responseRavTransactionExecution.getPayload().getChiaveOperazione());
        args.putString("exitCode", responseRavTransactionExecution.getExitCode());
        args.putLong("revokeTime", responseRavTransactionExecution.getDataRevocabilita());
        args.putString("save_operation_step", "mavrav");
        args.putString("ordinante", ordinante);

        args.putParcelable("response", responseRavTransactionExecution);

        if (responseRavTransactionExecution.getExitCode() != null && responseRavTransactionExecution.getExitCode().equalsIgnoreCase("ko") && responseRavTransactionExecution.getReturnMessages() != null && responseRavTransactionExecution.getReturnMessages().getERROR() != null && responseRavTransactionExecution.getReturnMessages().getERROR()[0] != null && responseRavTransactionExecution.getReturnMessages().getERROR()[0].getMessage() != null) {
            args.putString("errorMessage", responseRavTransactionExecution.getReturnMessages().getERROR()[0].getMessage());
            args.putParcelable("REQUEST_EXECUTION", wrapper.getRequestRavTransactionExecution());
        }
        fragment.setArguments(args);

        return fragment;
    }
    /**
     * Builds the Riba outcome with step riba. A multiple payment stores only operationType 5 and
     * the step: no exit code, transaction code, response or payer, so onCreate sees a null exit
     * code and isEsitoOk stays false. A single payment stores operationType 4 and the same fields
     * as the other factories, except that no request is kept on failure, so the error screen keeps
     * operationType 4.
     */
    public static BollettePagamentiCompletedFragment newRibaInstance(String simulationOpId, String modalitaOtpsw, ResponseRibaTransactionExecution response, boolean isMultiple, String ordinante, String rapportoId) {
        BollettePagamentiCompletedFragment fragment = new BollettePagamentiCompletedFragment();
        Bundle args = new Bundle();
        args.putString("save_operation_step", "riba");

        if (isMultiple) {
            args.putInt("operationType", 5);
        } else {
            args.putInt("operationType", 4);
            args.putString("rapportoId", rapportoId);
            args.putString("SIMULATION_OP_ID",simulationOpId);
            args.putString("MODALITA_GENERAZIONE_OTPSW",modalitaOtpsw);
            args.putString("transactionCode", response.getPayload().getChiaveOperazione());
            args.putString("exitCode", response.getExitCode());
            args.putString("ordinante", ordinante);
            args.putLong("revokeTime", ResponseRibaTransactionExecution.getDataRevocabilita(response));
            args.putParcelable("response", response);
            if (response.getExitCode() != null && response.getExitCode().equalsIgnoreCase("ko") && response.getReturnMessages() != null && response.getReturnMessages().getERROR() != null && response.getReturnMessages().getERROR()[0] != null && response.getReturnMessages().getERROR()[0].getMessage() != null) {
                args.putString("errorMessage", response.getReturnMessages().getERROR()[0].getMessage());
            }
        }
        fragment.setArguments(args);

        return fragment;
    }
    /**
     * Builds the CBill outcome: multiple payments store only operationType 8, single ones
     * operationType 7 plus the response fields. The transaction code is the global operation key
     * of the response's esito, and the exit code comes from getExitCodeForMonoCbill, while the
     * error-message check reads the response's own exit code. Neither case stores
     * save_operation_step, so onActivityCreated never requests a saved operation for CBill.
     */
    public static BollettePagamentiCompletedFragment newCBillInstance(String simulationOpId, String modalitaOtpsw, ResponseTransactionExecutionCBill response, boolean isMultiple, String ordinante, String rapportoId) {
        BollettePagamentiCompletedFragment fragment = new BollettePagamentiCompletedFragment();
        Bundle args = new Bundle();

        if (isMultiple) {
            args.putInt("operationType", 8);
        } else {
            args.putInt("operationType", 7);
            args.putString("rapportoId", rapportoId);
            args.putString("SIMULATION_OP_ID",simulationOpId);
            args.putString("MODALITA_GENERAZIONE_OTPSW",modalitaOtpsw);
            args.putString("transactionCode", ResponseTransactionExecutionCBill.getEsito(response).getChiaveOperazioneGlobale());
            args.putString("exitCode", ResponseTransactionExecutionCBill.getExitCodeForMonoCbill(response));
            args.putString("ordinante", ordinante);
            args.putLong("revokeTime", ResponseTransactionExecutionCBill.getDataRevocabilita(response));
            args.putParcelable("response", response);
            if (response.getExitCode() != null && response.getExitCode().equalsIgnoreCase("ko") && response.getReturnMessages() != null && response.getReturnMessages().getERROR() != null && response.getReturnMessages().getERROR()[0] != null && response.getReturnMessages().getERROR()[0].getMessage() != null) {
                args.putString("errorMessage", response.getReturnMessages().getERROR()[0].getMessage());
            }
        }
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builds the Buoni INPS outcome, operationType 6, with step inpstickets. The revoke time is
     * fixed at 0, the amount travels as a Serializable BigDecimal, and the voucher count comes
     * from the wrapper. Exit code, transaction code and the stored response come from the inner
     * response, while the error check and the stored REQUEST_EXECUTION use the wrapper itself.
     */
    public static BollettePagamentiCompletedFragment newBuoniInpsInstance(String simulationOpId, String modalitaOtpsw, WrapperResponseBuoniInpsExecution response, String ordinante, BigDecimal importo, String rapportoId) {
        BollettePagamentiCompletedFragment fragment = new BollettePagamentiCompletedFragment();
        Bundle args = new Bundle();
        args.putInt("operationType", 6);
        args.putString("save_operation_step", "inpstickets");
        args.putString("rapportoId", rapportoId);
        args.putString("transactionCode", response.getResponse().getPayload().getChiaveOperazione());
        args.putString("exitCode", response.getResponse().getExitCode());
        args.putLong("revokeTime", 0);
        args.putParcelable("response", response.getResponse());
        args.putString("ordinante", ordinante);
        args.putSerializable("importo", importo);
        args.putString("SIMULATION_OP_ID",simulationOpId);
        args.putString("MODALITA_GENERAZIONE_OTPSW",modalitaOtpsw);
        args.putInt("buoniNumber", response.getNumeroTotaleBuoni());

        if (response.getExitCode() != null && response.getExitCode() != null && response.getExitCode().equalsIgnoreCase("ko") && response.getReturnMessages() != null && response.getReturnMessages().getERROR() != null && response.getReturnMessages().getERROR()[0] != null && response.getReturnMessages().getERROR()[0].getMessage() != null) {
            args.putString("errorMessage", response.getReturnMessages().getERROR()[0].getMessage());
            args.putParcelable("REQUEST_EXECUTION", response);
        }
        fragment.setArguments(args);

        return fragment;
    }


    /**
     * Unpacks the arguments into fields; every factory sets arguments, so getArguments is assumed
     * non-null. The subtitle starts as the generic failure text and is replaced by errorMessage
     * when present. Response details are read only on an OK exit code, each branch following the
     * payload chain without null checks, so an OK response must carry the full payload for its
     * type.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getInt returns 0 when the key is absent, which is what happens for newErrorInstance.
        operationType = getArguments().getInt("operationType");
        // Bundle.getString with a default returns the empty string when the key is missing or its
        // value is null, so the summary formats never receive null from here.
        transactionCode = getArguments().getString("transactionCode", "");
        exitCode = getArguments().getString("exitCode");
        revokeTime = getArguments().getLong("revokeTime");
        rapportoId = getArguments().getString("rapportoId", null);
        subtitle = getString(R.string.failed_operation_subtitle);

        // Case-insensitive, so ok, Ok and OK all count; a null exitCode, as in the multiple Riba
        // and CBill instances, is a failure.
        isEsitoOk = exitCode != null && exitCode.equalsIgnoreCase("OK");
        if (exitCode != null && exitCode.equalsIgnoreCase("OK")) {
            if (operationType == 0) {
                responseIsp = getArguments().getParcelable("response");
                numeroConto = responseIsp.getPayload().getBollettino().getContoPostale().getNumeroCcPostale();
                ordinante = responseIsp.getPayload().getBollettino().getOrdinante().getNominativo();
                importo = new BigDecimal(responseIsp.getPayload().getBollettino().getImportoTotale());
                dataPagamento = responseIsp.getPayload().getBollettino().getDataIncasso();
            } else if (operationType == 1) {
                responsePt = getArguments().getParcelable("response");
                numeroConto = responsePt.getPayload().getBollettino().getContoPostale().getNumeroCcPostale();
                ordinante = responsePt.getPayload().getBollettino().getOrdinante().getNominativo();
                importo = new BigDecimal(responsePt.getPayload().getBollettino().getImportoTotale());
                dataPagamento = responsePt.getPayload().getBollettino().getDataIncasso();
            } else if (operationType == 2) {
                responseMav = getArguments().getParcelable("response");
                ordinante = getArguments().getString("ordinante", "");
                importo = new BigDecimal(responseMav.getPayload().getMav().getImporto());
                dataPagamento = responseMav.getPayload().getMav().getDataPagamento();
                identificativo = responseMav.getPayload().getMav().getCodiceMav();
            } else if (operationType == 3) {
                responseRav = getArguments().getParcelable("response");
                ordinante = getArguments().getString("ordinante", "");
                // The RAV total is converted through its string form before the BigDecimal
                // constructor parses it.
                importo = new BigDecimal(responseRav.getPayload().getImportoTotale().toString());
                dataPagamento = responseRav.getPayload().getDataPagamento();
                identificativo = responseRav.getPayload().getCodiceRav();
            } else if (operationType == 4) {
                responseRiba = getArguments().getParcelable("response");
                ordinante = getArguments().getString("ordinante");
                // Amount and number come from the first Riba of the list only, so the list must
                // hold at least one element; get(0) on an empty list throws.
                importo = responseRiba.getPayload().getListaRiba().get(0).getImporto();
                dataPagamento = responseRiba.getPayload().getDataEsecuzione();
                identificativo = responseRiba.getPayload().getListaRiba().get(0).getNumeroRiba();
            } else if (operationType == 5) {
                responseRiba = getArguments().getParcelable("response");
                ordinante = getArguments().getString("ordinante");
            } else if (operationType == 7) {
                responseCBill = getArguments().getParcelable("response");
                ordinante = getArguments().getString("ordinante");
                // getBolletta is called again for each field; the amount stored is the net amount,
                // and the biller supplies both code and description.
                importo = ResponseTransactionExecutionCBill.getBolletta(responseCBill).getImportoNetto();
                dataPagamento = ResponseTransactionExecutionCBill.getBolletta(responseCBill).getDataPagamento();
                identificativo = ResponseTransactionExecutionCBill.getBolletta(responseCBill).getIdentificativoCliente();
                billerCode = ResponseTransactionExecutionCBill.getBolletta(responseCBill).getBiller().getCodice();
                billerDescription = ResponseTransactionExecutionCBill.getBolletta(responseCBill).getBiller().getDescrizione();
            } else if (operationType == 8) {
                responseCBill = getArguments().getParcelable("response");
                ordinante = getArguments().getString("ordinante");
            } else if (operationType == 6) {
                responseBuoniInps = getArguments().getParcelable("response");
                ordinante = getArguments().getString("ordinante");
                // Cast back from the Serializable the factory stored; it is null if the factory
                // was given a null amount.
                importo =(BigDecimal) getArguments().getSerializable("importo");
                buoniNumber = getArguments().getInt("buoniNumber");
            }
        }
        // Checked whatever the exit code, so any message overrides the subtitle; when
        // REQUEST_EXECUTION is absent, getParcelable returns null and requestExecution stays null.
        if (getArguments().containsKey("errorMessage")) {
            subtitle = getArguments().getString("errorMessage");
            requestExecution = getArguments().getParcelable("REQUEST_EXECUTION");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container so the fragment manager adds it; all view
        // lookups happen later in onViewCreated.
        return inflater.inflate(R.layout.fragment_bollette_pagamenti_completed_page, container, false);
    }

    //TEALIUM
    protected void attachTealiumTracking() {
        // Reports the outcome step to Tealium. On an OK exit code the flow name depends on
        // operationType, with 4 and 5 sharing the Riba flow and 7 and 8 the CBill flow, and a type
        // outside 0 to 8 sends nothing. Any other exit code, null included, sends the generic
        // bollette flow with the negative step whatever the type, which covers the multiple Riba
        // and CBill outcomes since they carry no exit code.
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());

        if (exitCode != null && exitCode.equalsIgnoreCase("OK")) {
            switch (operationType) {
                case 0:
                    tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bollette), getString(R.string.tealium_flusso_name_bollette_premarcato_isp),
                            getString(R.string.tealium_step_name_esito_positivo));
                    break;
                case 1:
                    tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bollette), getString(R.string.tealium_flusso_name_bollette_premarcato_pt),
                            getString(R.string.tealium_step_name_esito_positivo));
                    break;
                case 2:
                    tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bollette), getString(R.string.tealium_flusso_name_bollette_mav),
                            getString(R.string.tealium_step_name_esito_positivo));
                    break;
                case 3:
                    tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bollette), getString(R.string.tealium_flusso_name_bollette_rav),
                            getString(R.string.tealium_step_name_esito_positivo));
                    break;
                case 4:
                    tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bollette), getString(R.string.tealium_flusso_name_bollette_riba),
                            getString(R.string.tealium_step_name_esito_positivo));
                    break;
                case 5:
                    tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bollette), getString(R.string.tealium_flusso_name_bollette_riba),
                            getString(R.string.tealium_step_name_esito_positivo));
                    break;
                case 6:
                    tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bollette), getString(R.string.tealium_flusso_name_bollette_buoni_inps),
                            getString(R.string.tealium_step_name_esito_positivo));
                    break;
                case 7:
                    tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bollette), getString(R.string.tealium_flusso_name_bollette_cbill),
                            getString(R.string.tealium_step_name_esito_positivo));
                    break;
                case 8:
                    tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bollette), getString(R.string.tealium_flusso_name_bollette_cbill),
                            getString(R.string.tealium_step_name_esito_positivo));
                    break;
            }
        } else {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bollette), getString(R.string.tealium_flusso_name_bollette),
                    getString(R.string.tealium_step_name_esito_negativo));
        }
    }

    //RTDM
    protected void attachCommercialMessages() {
        // Configures the commercial messages view, if the layout has one, with an activation code
        // chosen by operationType and an esito flag. Pairs of types share a code: 0 and 1, 2 and
        // 3, 4 and 5, 7 and 8; a type outside 0 to 8 passes a null code. It reads the view through
        // getView, so it must run from onViewCreated or later.
        MessaggiCommercialiView messaggiCommercialiView = (MessaggiCommercialiView) getView().findViewById(R.id.messaggi_commerciali_webview);
        if (messaggiCommercialiView != null) {
            MessaggiCommercialiConstants.ActivationCode activationCode = null;
            switch (operationType) {
                case 0:
                    activationCode = MessaggiCommercialiConstants.ActivationCode.MOB_TKY_PGMNT_PRMRCT;
                    break;
                case 1:
                    activationCode = MessaggiCommercialiConstants.ActivationCode.MOB_TKY_PGMNT_PRMRCT;
                    break;
                case 2:
                    activationCode = MessaggiCommercialiConstants.ActivationCode.MOB_TKY_PGMNT_MVRV;
                    break;
                case 3:
                    activationCode = MessaggiCommercialiConstants.ActivationCode.MOB_TKY_PGMNT_MVRV;
                    break;
                case 4:
                    activationCode = MessaggiCommercialiConstants.ActivationCode.MOB_TKY_PGMNT_RB;
                    break;
                case 5:
                    activationCode = MessaggiCommercialiConstants.ActivationCode.MOB_TKY_PGMNT_RB;
                    break;
                case 6:
                    activationCode = MessaggiCommercialiConstants.ActivationCode.MOB_TKY_PGMNT_INPS;
                    break;
                case 7:
                    activationCode = MessaggiCommercialiConstants.ActivationCode.MOB_TKY_PGMNT_CBLL;
                    break;
                case 8:
                    activationCode = MessaggiCommercialiConstants.ActivationCode.MOB_TKY_PGMNT_CBLL;
                    break;
            }

            RTDMContextData rtdmContextData = new RTDMContextData();
            // Recomputed from exitCode with the same rule as isEsitoOk: OK ignoring case, anything
            // else including null is a negative esito.
            boolean esitoOk = exitCode != null && exitCode.equalsIgnoreCase("OK");

            if (esitoOk) {
                rtdmContextData.setEsitoOk();
            } else {
                rtdmContextData.setEsitoKo();
            }
            LogUtils.logInfo(TAG, "setting ContextData for Esito " + rtdmContextData.getESITO());
            messaggiCommercialiView.setContextData(rtdmContextData, activationCode);
        }

    }

    /**
     * Builds the outcome screen. Tracking, commercial messages and share text come first; then
     * every button in every action group gets its listener, and finally one if-chain picks the
     * summary and which of the six containers is visible. Every branch sets all six explicitly, so
     * the layout defaults never decide visibility. The chain tests types in a fixed order and,
     * except for 5 and 8, also requires an OK exit code; anything else falls to the error branch.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Tealium
        attachTealiumTracking();
        //Rtdm
        attachCommercialMessages();

        // Share text is built only on success, because it reads fields that onCreate fills only in
        // that case.
        if (exitCode != null && exitCode.equalsIgnoreCase("OK")) {
            prepareShareContent();
        }

        // The overridden setupToolbar below hides the cancel button and relabels the confirm
        // button.
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setupToolbar(getResources(), toolbar);

        TextView operazioneCompletaMessage = (TextView) view.findViewById(R.id.operazione_completata_textView);
        TextView completedSummary = (TextView) view.findViewById(R.id.riepilogo_completato);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        LinearLayout bolletteOpCompleted_0 = (LinearLayout) view.findViewById(R.id.bollette_completed_action_call_ok_0);
        LinearLayout bolletteOpCompleted_1 = (LinearLayout) view.findViewById(R.id.bollette_completed_action_call_ok_1);
        LinearLayout ptOpCompleted_0 = (LinearLayout) view.findViewById(R.id.pt_completed_action_call_ok_0);
        LinearLayout inpsOpCompleted_0 = (LinearLayout) view.findViewById(R.id.inps_completed_action_call_ok_0);
        LinearLayout mavOpCompleted_1 = (LinearLayout) view.findViewById(R.id.mav_completed_action_call_ok_1);
        LinearLayout errorOpCompleted = (LinearLayout) view.findViewById(R.id.bollette_completed_action_call_ko);

        // Listeners go on every group, hidden or not, so whichever group the chain below shows is
        // already wired.
        view.findViewById(R.id.bollette_new_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNewPayment();
            }
        });
        view.findViewById(R.id.bollette_condividi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareContent(shareSubject, shareText);
            }
        });
        view.findViewById(R.id.bollette_revoca).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRevocation();
            }
        });
        // Pre-marked slip types 0 and 1 hide the add-beneficiary button; this check runs before
        // the error branch may change operationType, so an error instance, which starts at 0, also
        // hides it.
        if (operationType == 0 || operationType == 1) {
            view.findViewById(R.id.bollette_beneficiario).setVisibility(View.GONE);
        }
        view.findViewById(R.id.bollette_beneficiario).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addBeneficiary();
            }
        });
        view.findViewById(R.id.bollette_back_to_la_mia_situazione).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });
        view.findViewById(R.id.bollette_ripeti_operazione).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                repeatOperation();
            }
        });
        view.findViewById(R.id.mav_rav_back_to_la_mia_situazione).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });
        view.findViewById(R.id.bollette_la_mia_situazione).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });
        view.findViewById(R.id.pt_new_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNewPayment();
            }
        });

        view.findViewById(R.id.pt_condividi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareContent(shareSubject, shareText);
            }
        });
        // Same rule for the beneficiary button of the PT group, evaluated with the same early
        // operationType value.
        if (operationType == 0 || operationType == 1) {
            view.findViewById(R.id.pt_beneficiario).setVisibility(View.GONE);
        }
        view.findViewById(R.id.pt_beneficiario).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addBeneficiary();
            }
        });
        view.findViewById(R.id.inps_new_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNewPayment();
            }
        });
        view.findViewById(R.id.inps_condividi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareContent(shareSubject, shareText);
            }
        });
        view.findViewById(R.id.inps_back_to_la_mia_situazione).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });

        //OK esecuzione
        if (operationType == 0 && exitCode != null && exitCode.equalsIgnoreCase("OK")) {
            // A non-zero revoke time selects the revocable summary and appends time and date, for
            // example " 14:05 del 03.03." plus the year; zero selects the plain summary with no
            // suffix.
            if (revokeTime != 0) {
                // The resource is formatted with the transaction code as first argument and the
                // text ARCHIVIO as second.
                summaryText = String.format(getString(R.string.riepilogo_operazione_completata_revoca), transactionCode, "ARCHIVIO");
                // replaceAll takes a regex, but this pattern has no special characters, so each
                // literal <br /> tag becomes a line break.
                summaryText = summaryText.replaceAll("<br />", "\n");
                summaryText = summaryText + " " + timeFormat.format(new Date(revokeTime)) + " del " + dateFormat2.format(new Date(revokeTime));
            } else {
                summaryText = String.format(getString(R.string.riepilogo_operazione_completata), transactionCode, "ARCHIVIO");
                summaryText = summaryText.replaceAll("<br />", "\n");
            }

            // Each success branch passes its own label here (BOLLETTINO ISP, BOLLETTINO PT,
            // MAV/RAV, MONO_RIBA, MONO_CBILL, BUONI LAVORO INPS); LinkMovementMethod is set so
            // that clickable spans in the TextView respond to taps.
            summarySpannable = ArchiveUtils.createArchiveClickableText("BOLLETTINO ISP", getActivity(), summaryText, transactionCode);
            completedSummary.setMovementMethod(LinkMovementMethod.getInstance());
            completedSummary.setText(summarySpannable);

            // ISP shows both bollette groups and hides the PT, INPS, MAV and error groups.
            bolletteOpCompleted_0.setVisibility(View.VISIBLE);
            bolletteOpCompleted_1.setVisibility(View.VISIBLE);
            ptOpCompleted_0.setVisibility(View.GONE);
            inpsOpCompleted_0.setVisibility(View.GONE);
            mavOpCompleted_1.setVisibility(View.GONE);
            errorOpCompleted.setVisibility(View.GONE);
        } else if (operationType == 1 && exitCode != null && exitCode.equalsIgnoreCase("OK")) {
            summaryText = String.format(getString(R.string.riepilogo_operazione_completata), transactionCode, "ARCHIVIO");
            summaryText = summaryText.replaceAll("<br />", "\n");
            summarySpannable = ArchiveUtils.createArchiveClickableText("BOLLETTINO PT", getActivity(), summaryText, transactionCode);
            completedSummary.setMovementMethod(LinkMovementMethod.getInstance());
            completedSummary.setText(summarySpannable);

            // PT shows its own group plus the second MAV group.
            bolletteOpCompleted_0.setVisibility(View.GONE);
            bolletteOpCompleted_1.setVisibility(View.GONE);
            ptOpCompleted_0.setVisibility(View.VISIBLE);
            inpsOpCompleted_0.setVisibility(View.GONE);
            mavOpCompleted_1.setVisibility(View.VISIBLE);
            errorOpCompleted.setVisibility(View.GONE);
        } else if ((operationType == 2 | operationType == 3) && exitCode != null && exitCode.equalsIgnoreCase("OK")) {
            if (revokeTime != 0) {
                LogUtils.logInfo("rovoke time", "1");
                summaryText = String.format(getString(R.string.riepilogo_operazione_completata_revoca), transactionCode, "ARCHIVIO");
                summaryText = summaryText.replaceAll("<br />", "\n");
                summaryText = summaryText + " " + timeFormat.format(new Date(revokeTime)) + " del " + dateFormat2.format(new Date(revokeTime));

            } else {
                LogUtils.logInfo("rovoke time", "2");
                summaryText = String.format(getString(R.string.riepilogo_operazione_completata), transactionCode, "ARCHIVIO");
                summaryText = summaryText.replaceAll("<br />", "\n");
            }
            LogUtils.logInfo("MAV", "results: " + summaryText);

            summarySpannable = ArchiveUtils.createArchiveClickableText("MAV/RAV", getActivity(), summaryText, transactionCode);

            LogUtils.logInfo(TAG, "operazione scelta: MAV/RAV");

            completedSummary.setMovementMethod(LinkMovementMethod.getInstance());
            completedSummary.setText(summarySpannable);

            // MAV/RAV, single Riba and single CBill all show the first bollette group together
            // with the second MAV group.
            bolletteOpCompleted_0.setVisibility(View.VISIBLE);
            bolletteOpCompleted_1.setVisibility(View.GONE);
            ptOpCompleted_0.setVisibility(View.GONE);
            inpsOpCompleted_0.setVisibility(View.GONE);
            mavOpCompleted_1.setVisibility(View.VISIBLE);
            errorOpCompleted.setVisibility(View.GONE);
        } else if (operationType == 4 && exitCode != null && exitCode.equalsIgnoreCase("OK")) {
            operazioneCompletaMessage.setText(getString(R.string.riba_mono_operation));
            if (revokeTime != 0) {
                summaryText = String.format(getString(R.string.riepilogo_operazione_completata_revoca), transactionCode, "ARCHIVIO");
                summaryText = summaryText.replaceAll("<br />", "\n");
                summaryText = summaryText + " " + timeFormat.format(new Date(revokeTime)) + " del " + dateFormat2.format(new Date(revokeTime));
            } else {
                summaryText = String.format(getString(R.string.riepilogo_operazione_completata), transactionCode, "ARCHIVIO");
                summaryText = summaryText.replaceAll("<br />", "\n");
            }

            summarySpannable = ArchiveUtils.createArchiveClickableText("MONO_RIBA", getActivity(), summaryText, transactionCode);

            completedSummary.setMovementMethod(LinkMovementMethod.getInstance());
            completedSummary.setText(summarySpannable);

            bolletteOpCompleted_0.setVisibility(View.VISIBLE);
            bolletteOpCompleted_1.setVisibility(View.GONE);
            ptOpCompleted_0.setVisibility(View.GONE);
            inpsOpCompleted_0.setVisibility(View.GONE);
            mavOpCompleted_1.setVisibility(View.VISIBLE);
            errorOpCompleted.setVisibility(View.GONE);
        } else if (operationType == 5) {
            operazioneCompletaMessage.setText(getString(R.string.riba_multi_operation));
            summarySpannable = new SpannableString(getString(R.string.riepilogo_multi_riba_completato));
            // Colour and bold cover characters 34 to 40 of the resource text, the end index being
            // exclusive; setSpan throws if the text is shorter than 41 characters, and the styled
            // range shifts if the resource wording changes.
            summarySpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.green_main_258900)), 34, 41, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            summarySpannable.setSpan(new StyleSpan(Typeface.BOLD), 34, 41, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            completedSummary.setText(summarySpannable);

            bolletteOpCompleted_0.setVisibility(View.GONE);
            bolletteOpCompleted_1.setVisibility(View.GONE);
            ptOpCompleted_0.setVisibility(View.GONE);
            inpsOpCompleted_0.setVisibility(View.VISIBLE);
            mavOpCompleted_1.setVisibility(View.GONE);
            errorOpCompleted.setVisibility(View.GONE);
        } else if (operationType == 7 && exitCode != null && exitCode.equalsIgnoreCase("OK")) {
            operazioneCompletaMessage.setText(getString(R.string.cbill_mono_operation));
            if (revokeTime != 0) {
                summaryText = String.format(getString(R.string.riepilogo_operazione_completata_revoca), transactionCode, "ARCHIVIO");
                summaryText = summaryText.replaceAll("<br />", "\n");
                summaryText = summaryText + " " + timeFormat.format(new Date(revokeTime)) + " del " + dateFormat2.format(new Date(revokeTime));
            } else {
                summaryText = String.format(getString(R.string.riepilogo_operazione_completata), transactionCode, "ARCHIVIO");
                summaryText = summaryText.replaceAll("<br />", "\n");
            }

            summarySpannable = ArchiveUtils.createArchiveClickableText("MONO_CBILL", getActivity(), summaryText, transactionCode);

            completedSummary.setMovementMethod(LinkMovementMethod.getInstance());
            completedSummary.setText(summarySpannable);

            bolletteOpCompleted_0.setVisibility(View.VISIBLE);
            bolletteOpCompleted_1.setVisibility(View.GONE);
            ptOpCompleted_0.setVisibility(View.GONE);
            inpsOpCompleted_0.setVisibility(View.GONE);
            mavOpCompleted_1.setVisibility(View.VISIBLE);
            errorOpCompleted.setVisibility(View.GONE);
        } else if (operationType == 8) {
            operazioneCompletaMessage.setText(getString(R.string.cbill_multi_operation));
            summarySpannable = new SpannableString(getString(R.string.riepilogo_multi_riba_completato));
            summarySpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.green_main_258900)), 34, 41, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            summarySpannable.setSpan(new StyleSpan(Typeface.BOLD), 34, 41, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            completedSummary.setText(summarySpannable);

            bolletteOpCompleted_0.setVisibility(View.GONE);
            bolletteOpCompleted_1.setVisibility(View.GONE);
            ptOpCompleted_0.setVisibility(View.GONE);
            inpsOpCompleted_0.setVisibility(View.VISIBLE);
            mavOpCompleted_1.setVisibility(View.GONE);
            errorOpCompleted.setVisibility(View.GONE);
        } else if (operationType == 6 && exitCode != null && exitCode.equalsIgnoreCase("OK")) {
            // One voucher uses the singular title; for example 3 vouchers format the plural
            // resource with 3.
            if (buoniNumber == 1) {
                operazioneCompletaMessage.setText(getString(R.string.inps_mono_conferma));
            } else {
                operazioneCompletaMessage.setText(String.format(getString(R.string.inps_multi_conferma), buoniNumber));
            }
            // Buoni INPS always uses the plain summary; its factory fixes revokeTime at 0 anyway.
            summaryText = String.format(getString(R.string.riepilogo_operazione_completata), transactionCode, "ARCHIVIO");
            summaryText = summaryText.replaceAll("<br />", "\n");
            summarySpannable = ArchiveUtils.createArchiveClickableText("BUONI LAVORO INPS", getActivity(), summaryText, transactionCode);

            completedSummary.setMovementMethod(LinkMovementMethod.getInstance());
            completedSummary.setText(summarySpannable);

            bolletteOpCompleted_0.setVisibility(View.GONE);
            bolletteOpCompleted_1.setVisibility(View.GONE);
            ptOpCompleted_0.setVisibility(View.GONE);
            inpsOpCompleted_0.setVisibility(View.VISIBLE);
            mavOpCompleted_1.setVisibility(View.GONE);
            errorOpCompleted.setVisibility(View.GONE);
        } else {
            // Failure screen: the title is the generic failure text and the summary is subtitle,
            // which holds the server message when one was stored or the generic subtitle
            // otherwise.
            operazioneCompletaMessage.setText(getString(R.string.failed_operation_title));
            completedSummary.setText(subtitle);

            bolletteOpCompleted_0.setVisibility(View.GONE);
            bolletteOpCompleted_1.setVisibility(View.GONE);
            ptOpCompleted_0.setVisibility(View.GONE);
            inpsOpCompleted_0.setVisibility(View.GONE);
            mavOpCompleted_1.setVisibility(View.GONE);
            errorOpCompleted.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.icon_esito_negativo);

            // operationType is reset from the request's runtime class; a null request or any other
            // class keeps the value from the arguments. Tracking, commercial messages and the
            // beneficiary checks above have already used the earlier value.
            if (requestExecution instanceof WrapperRequestBuoniInpsExecution) {
                operationType = 6;
            } else if (requestExecution instanceof RequestMavTransactionExecution) {
                operationType = 2;
            } else if (requestExecution instanceof RequestRavTransactionExecution) {
                operationType = 3;
            } else if (requestExecution instanceof RequestTransactionExecutionISP) {
                operationType = 0;
            } else if (requestExecution instanceof RequestTransactionExecutionPT) {
                operationType = 1;
            }

        }
        // Stored last; onActivityCreated and getAccessibilityDescription read these references, so
        // they need onViewCreated to have completed.
        rootView = view;
        trackStepsView = (TrackStepsView) view.findViewById(R.id.completed_step_view);
        infoContainer = (LinearLayout) view.findViewById(R.id.info_container);
        // Focus is announced on the toolbar here; onActivityCreated may announce the root view as
        // well when accessibility is enabled.
        toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    /**
     * Opens the revocation screen without finishing this activity, so pressing back returns to
     * this outcome.
     */
    private void startRevocation() {
        startActivity(new Intent(getActivity(), RevocheActivity.class));
    }

    /**
     * Delegates to the host activity's actions listener to reset the flow state; the host must be
     * a BollettePagamentiActivity or the cast throws.
     */
    private void repeatOperation() {
        BollettePagamentiContracts.ActionsListener actionsListener = ((BollettePagamentiActivity) getActivity()).getActionsListener();
        actionsListener.resetState();
    }

    /**
     * After the base setup, hides the cancel button and gives the confirm button the closing
     * label; no click listener is set on it here.
     */
    @Override
    public void setupToolbar(Resources resources, Toolbar toolbarByView) {
        super.setupToolbar(resources, toolbarByView);

        TextView buttonRight = (TextView) toolbarByView.findViewById(R.id.toolbar_confirm_button);
        TextView buttonLeft = (TextView) toolbarByView.findViewById(R.id.toolbar_cancel_button);
        buttonLeft.setVisibility(View.GONE);
        buttonRight.setText(getString(R.string.chiudi_finale));

    }

    /**
     * Runs after onViewCreated, so rootView is set. On a successful outcome it deletes the to-do
     * item this payment came from, if any, and requests a saved operation when the arguments carry
     * a step; both are skipped whenever isEsitoOk is false.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The focus event goes out only when an accessibility service is enabled.
        if (((AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE)).isEnabled()) {
            rootView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }

        // Class.cast throws ClassCastException if the host activity is of another type.
        ListaToDo.SimpleListaToDo listaToDo = BollettePagamentiActivity.class.cast(getActivity()).getListaToDo();
        if (listaToDo != null && isEsitoOk) {
            String saveOperationId = listaToDo.itemId;
            //eliminazione da lista to do
            Repository.getInstance().eliminaOperazione(getActivity(), saveOperationId);
        }
        // Arguments from newErrorInstance and newCBillInstance carry no step, so only successes
        // from the other factories get here; the operation code is the transaction code, which is
        // empty for a MAV response without a MAV entry.
        if (getArguments().containsKey("save_operation_step") && isEsitoOk) {
            BollettePagamentiContracts.ActionsListener actionsListener = BollettePagamentiActivity.class.cast(getActivity()).getActionsListener();
            String operationCode = getArguments().getString("transactionCode");
            String saveOperationStep = getArguments().getString("save_operation_step");

            // The security operation id and OTP generation mode are the values the factory
            // received, sent under the fixed context payments together with the account id.
            ServiceSaveOperation.CRNewParams params = new ServiceSaveOperation.CRNewParams();
            params.idOpSicurezza = getArguments().getString("SIMULATION_OP_ID");
            params.modalitaGenerazioneOTPSW = getArguments().getString("MODALITA_GENERAZIONE_OTPSW");
            actionsListener.createSaveOperation(getActivity(), params, rapportoId, "payments", operationCode, saveOperationStep);
        }
    }

    @Override
    public void bindActionsListener(BollettePagamentiContracts.ActionsListener actionsListener) {
        // Binding a listener finishes the host activity through supportFinishAfterTransition,
        // which plays a return transition where one is set up and otherwise finishes directly; the
        // listener argument is ignored.
        getActivity().supportFinishAfterTransition();
    }

    @Override
    public void unbindActionsListener(BollettePagamentiContracts.ActionsListener actionsListener) {
    }

    /**
     * Restarts the payment flow by relaunching the host activity with its own launch intent;
     * addFlags changes that intent in place. CLEAR_TOP with NEW_TASK drops activities above an
     * existing instance, and overridePendingTransition(0, 0) around finish, together with
     * NO_ANIMATION, suppresses the close and open animations.
     */
    private void startNewPayment() {
        Intent intent = getActivity().getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        getActivity().overridePendingTransition(0, 0);
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
        startActivity(intent);
    }

    private void shareContent(String subject, String text) {
        // Opens a chooser titled Condividi for a plain-text send. From Lollipop the target opens
        // as a new document; older versions use NEW_TASK with CLEAR_WHEN_TASK_RESET, so the target
        // is cleared when the task is reset.
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, "Condividi"));
    }

    private void goToHome() {
        // NEW_TASK with CLEAR_TOP removes activities above an existing home instance in its task;
        // this fragment does not finish its own activity.
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    private void addBeneficiary() {
        // Opens the address book in add-contact mode, prefilled with the contact kept by the host
        // activity; with no contact the tap does nothing.
        Contatto contatto = ((BollettePagamentiActivity) getActivity()).getContatto();

        if (contatto != null) {
            Intent intent = new Intent(getActivity(), AddressbookActivity.class);
            intent.putExtra("ADDESSBOOK_MODE", AddressbookActivity.ADDRESSBOOK_MODE.ADD_CONTACT);
            Bundle extras = new Bundle();
            extras.putParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD", contatto);
            intent.putExtras(extras);
            startActivity(intent);
        }
    }

    private void prepareShareContent() {
        // Fills shareSubject and shareText through ShareUtils using the session token and the
        // fields onCreate set. Types 0 and 1 share the pre-marked slip title and the postal
        // account text; MAV, RAV and single Riba pass payer, identifier, amount and payment date,
        // and Buoni INPS passes the voucher count instead of a date. An operationType outside 0 to
        // 8 leaves both strings empty.
        switch (operationType) {
            case 0:
                shareSubject = ShareUtils.formatTitle(getContext(), getString(R.string.condividi_operation_name_bollettino_premarcato), ApplicationInstance.getInstance().getSessionToken());
                shareText = ShareUtils.buildPostalCcText(getContext(), ApplicationInstance.getInstance().getSessionToken(), numeroConto, ordinante, importo, dataPagamento);
                break;
            case 1:
                shareSubject = ShareUtils.formatTitle(getContext(), getString(R.string.condividi_operation_name_bollettino_premarcato), ApplicationInstance.getInstance().getSessionToken());
                shareText = ShareUtils.buildPostalCcText(getContext(), ApplicationInstance.getInstance().getSessionToken(), numeroConto, ordinante, importo, dataPagamento);
                break;
            case 2:
                shareSubject = ShareUtils.formatTitle(getContext(), getString(R.string.condividi_operation_name_mav), ApplicationInstance.getInstance().getSessionToken());
                shareText = ShareUtils.buildMavText(getContext(), ApplicationInstance.getInstance().getSessionToken(), ordinante, identificativo, importo, dataPagamento);
                break;
            case 3:
                shareSubject = ShareUtils.formatTitle(getContext(), getString(R.string.condividi_operation_name_rav), ApplicationInstance.getInstance().getSessionToken());
                shareText = ShareUtils.buildRavText(getContext(), ApplicationInstance.getInstance().getSessionToken(), ordinante, identificativo, importo, dataPagamento);
                break;
            case 4:
                shareSubject = ShareUtils.formatTitle(getContext(), getString(R.string.condividi_operation_name_riba), ApplicationInstance.getInstance().getSessionToken());
                shareText = ShareUtils.buildRibaText(getContext(), ApplicationInstance.getInstance().getSessionToken(), ordinante, identificativo, importo, dataPagamento);
                break;
            case 5:
                shareSubject = ShareUtils.formatTitle(getContext(), getString(R.string.condividi_operation_name_riba), ApplicationInstance.getInstance().getSessionToken());
                // The multiple Riba text gets an empty identifier, a zero amount of scale 0 and a
                // zero date.
                shareText = ShareUtils.buildRibaText(getContext(), ApplicationInstance.getInstance().getSessionToken(), ordinante, "", new BigDecimal(BigInteger.ZERO), 0);
                break;
            case 6:
                shareSubject = ShareUtils.formatTitle(getContext(), getString(R.string.condividi_operation_name_buoni_lavoro_inps), ApplicationInstance.getInstance().getSessionToken());
                shareText = ShareUtils.buildVoucherText(getContext(), ApplicationInstance.getInstance().getSessionToken(), ordinante, buoniNumber, importo);
                break;
            case 7:
                shareSubject = ShareUtils.formatTitle(getContext(), getString(R.string.condividi_operation_name_cbill), ApplicationInstance.getInstance().getSessionToken());
                // Single CBill is the only case that also passes the transaction code and the
                // biller code and description.
                shareText = ShareUtils.buildCbillText(getContext(), ApplicationInstance.getInstance().getSessionToken(), transactionCode, ordinante, identificativo, importo, dataPagamento, billerCode, billerDescription);
                break;
            case 8:
                shareSubject = ShareUtils.formatTitle(getContext(), getString(R.string.condividi_operation_name_cbill), ApplicationInstance.getInstance().getSessionToken());
                // The multiple CBill text gets an empty identifier, a zero amount and empty biller
                // fields, with dataPagamento as stored.
                shareText = ShareUtils.buildCbillText(getContext(), ApplicationInstance.getInstance().getSessionToken(), transactionCode, ordinante, "", new BigDecimal(BigInteger.ZERO), dataPagamento, "", "");
                break;
        }
    }


    //accessibility
    @Override
    public List getAccessibilityDescription() {
        // Returns the spoken text in reading order: toolbar title, cancel button text, confirm
        // button text, the step view's description, then the texts collected under infoContainer.
        // It reads toolbar, trackStepsView and infoContainer, so it needs onViewCreated to have
        // completed.
        List<CharSequence> viewText = new ArrayList<CharSequence>();
        Button confirmButton = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        Button cancelButton = (Button) toolbar.findViewById(R.id.toolbar_cancel_button);
        viewText.add(((TextView) toolbar.findViewById(R.id.toolbar_title)).getText());
        viewText.add(cancelButton.getText());
        viewText.add(confirmButton.getText());

        viewText.addAll(trackStepsView.getAccessibilityDescription());
        viewText.addAll(AccessibilityUtils.collectAccessibilityText(infoContainer));//add info
        return viewText;
    }
}
