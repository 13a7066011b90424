package com.velvonia.presentation.activity.sicurezza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.ConfermaSmartAuthContract;
import com.velvonia.applogic.presenters.ConfermaSmartAuthenticationPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.getdispoinfo.ResponseGetDispoInfo;
import com.velvonia.model.networking.services.getdispoinfo.ResponseGetDispoInfoPayload;
import com.velvonia.model.networking.services.getdispoinfocu.ResponseGetDispoInfoCU;
import com.velvonia.model.networking.services.getdispoinfocu.ResponseGetDispoInfoCUPayload;
import com.velvonia.model.networking.services.richiestalistatransazioni.PendingOperation;
import com.velvonia.model.pushnotification.PushNotification;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.Map;

/**
 * Authorizes with O-Key Smart an operation that waits for this device: a pending operation from
 * the list of the bank (extra "pendingDispo") or a security push (extra "smartPush" or
 * KEY_INTENT_CONFERMA_SMART_AUTH, from the customer's own channels or from the bank's operator).
 * The operation is shown, then authorized with the PIN, which signs its id, or refused.
 * <p>
 * Calls are made with the temporary token of the extra "token"; without one the remembered
 * device is checked first to get it, and the check's answer (the device's new token) is handed
 * back to the caller in the result, however the screen ends.
 */
@WithPresenter(ConfermaSmartAuthenticationPresenter.class)
public class ConfermaSmartAuthenticationActivity extends PresenterHelperActivity implements ConfermaSmartAuthContract.View {

    private static final String KEY_PUSH = "com.velvonia.presentation.activity.KEY_INTENT_CONFERMA_SMART_AUTH";

    private ConfermaSmartAuthContract.ActionsListener actionsListener;
    private PendingOperation operation;
    private PushNotification push;
    private String token;
    private Intent result;

    private TextView detailsView;
    private TextView resultView;
    private View progressView;
    private View authorizeButton;
    private View rejectButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conferma_smart_authentication);
        actionsListener = (ConfermaSmartAuthContract.ActionsListener) getPresenter();
        detailsView = (TextView) findViewById(R.id.conferma_smart_details);
        resultView = (TextView) findViewById(R.id.conferma_smart_result);
        progressView = findViewById(R.id.conferma_smart_progress);
        authorizeButton = findViewById(R.id.conferma_smart_authorize);
        rejectButton = findViewById(R.id.conferma_smart_reject);

        operation = (PendingOperation) getIntent().getSerializableExtra("pendingDispo");
        push = getIntent().getParcelableExtra("smartPush");
        if (push == null) {
            push = getIntent().getParcelableExtra(KEY_PUSH);
        }
        token = getIntent().getStringExtra("token");

        findViewById(R.id.conferma_smart_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishScreen();
            }
        });
        authorizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askPin();
            }
        });
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionsListener.cancelRequest(getTransactionId(), token);
            }
        });

        if (token == null) {
            actionsListener.confirmAuth();
        } else {
            loadOperation();
        }
    }

    private String getTransactionId() {
        return operation != null ? operation.getId() : push.getData().getTransactionId();
    }

    /**
     * A pending operation carries what the customer sees; a push only its transaction, whose
     * details are read from the bank (from the operator's records when the bank sent it).
     */
    private void loadOperation() {
        if (operation != null) {
            StringBuilder details = new StringBuilder();
            if (operation.getPayload() != null) {
                for (Map.Entry<String, String> entry : operation.getPayload().entrySet()) {
                    details.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
                }
            }
            detailsView.setText(details.toString().trim());
            if (getIntent().getBooleanExtra("openOperation", false)) {
                askPin();
            }
        } else if (push.getData().isFromGestore()) {
            actionsListener.rejectRequest(getTransactionId(), token);
        } else {
            actionsListener.authorizeRequest(getTransactionId(), token);
        }
    }

    private void askPin() {
        final CheckFragment checkFragment = CheckFragment.newInstance(null, true);
        checkFragment.setCallback(new CheckFragment.CheckFragmentCallback() {
            @Override
            public void onPinComplete(String pin) {
                checkFragment.dismiss();
                if (operation != null) {
                    actionsListener.confirmOperation(pin, operation);
                } else {
                    actionsListener.confirmPushAuth(pin, push, token, push.getData().isFromGestore(), false);
                }
            }

            @Override
            public void onOtpComplete(String otp) {
            }
        });
        checkFragment.show(getSupportFragmentManager(), CheckFragment.TAG);
    }

    private void showDetails(String tipo, String importo, String valuta, String destinatario, String iban, String rapporto) {
        detailsView.setText(getString(R.string.dispo_info_format, tipo, importo, valuta, destinatario, iban, rapporto));
    }

    private void showResult(int textId, boolean done) {
        resultView.setText(textId);
        AccessibilityUtils.announce(this, getString(textId));
        authorizeButton.setVisibility(done ? View.GONE : View.VISIBLE);
        rejectButton.setVisibility(done ? View.GONE : View.VISIBLE);
        if (done) {
            setResult(Activity.RESULT_OK, result);
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    /**
     * No location is asked here; the presenter then sends the operation's position without one.
     */
    @Override
    public Location getCurrentLocation() {
        return null;
    }

    @Override
    public void showProgress() {
        AccessibilityUtils.announce(this, getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showCheckRicordami(ResponseCheckRicordami response) {
        token = response.getPayload().getAccessToken();
        result = new Intent().putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", response);
        setResult(Activity.RESULT_OK, result);
        loadOperation();
    }

    @Override
    public void showCheckRicordamiError() {
        showDialogAndFinish();
    }

    @Override
    public void showDispoInfo(ResponseGetDispoInfo response) {
        ResponseGetDispoInfoPayload p = response.getPayload();
        showDetails(p.getTipoDispositiva(), p.getImporto(), p.getValuta(), p.getDestinatario(), p.getIban(), p.getRAPPORTOADDEBITO());
    }

    @Override
    public void showDispoInfoCU(ResponseGetDispoInfoCU response) {
        ResponseGetDispoInfoCUPayload p = response.getPayload();
        showDetails(p.getTipoDispositiva(), p.getImporto(), p.getValuta(), p.getDestinatario(), p.getIban(), p.getRapportoAddebito());
    }

    @Override
    public void showDispoInfoError() {
        showDialogAndFinish();
    }

    private void showDialogAndFinish() {
        DialogUtils.showDialogWithListener(getSupportFragmentManager(), getString(R.string.generic_error_message), "Ok",
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        finishScreen();
                    }
                });
    }

    /**
     * A pending operation has been authorized.
     */
    @Override
    public void setButtonsState(boolean isStatic, boolean isSito) {
        showResult(R.string.conferma_smart_autorizzata, true);
    }

    /**
     * Authorized, but its position could not be recorded; the authorization stands.
     */
    @Override
    public void setConfirmEnabled(boolean isSito) {
        showResult(R.string.conferma_smart_autorizzata, true);
    }

    /**
     * The signature was refused: the customer may try again.
     */
    @Override
    public void setOptionsState(boolean isStatic, boolean isSito) {
        showResult(R.string.conferma_smart_non_autorizzata, false);
    }

    /**
     * The push authorization has been sent to the bank.
     */
    @Override
    public void setProgressVisible(boolean visible) {
        progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
        showResult(R.string.conferma_smart_inviata, true);
    }

    /**
     * The operation has been refused.
     */
    @Override
    public void refreshList() {
        finishScreen();
    }

    @Override
    public void showError() {
        DialogUtils.showDialogWithListener(getSupportFragmentManager(), getString(R.string.generic_error_message), "Ok", null);
    }

    @Override
    public void finishScreen() {
        supportFinishAfterTransition();
    }

    @Override
    public void clearFields() {
        detailsView.setText("");
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }
}
