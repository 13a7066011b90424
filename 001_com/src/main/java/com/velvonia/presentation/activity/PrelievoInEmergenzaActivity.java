/*
 * Drives the emergency-withdrawal flow from a status check. onCreate reads a skip-expired flag,
 * asks the presenter to check the withdrawal status and shows progress. showPEStatus then hides
 * progress and picks a screen by the returned state. PND opens the summary with the minutes left,
 * while EFF, OK, SCA and KO open the amount-choice fragment through showPrelievoFragment. Any
 * failure in that handling, including a null payload or an unknown state, is logged and turned
 * into a generic error dialog that closes the activity. The remaining contract callbacks map to
 * shared dialogs, and a shake listener opens the assistance menu.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.contracts.atmsmart.PrelievoEmergenzaActivityContracts;
import com.velvonia.applogic.presenters.atmsmart.PrelievoEmergenzaActivityPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.checkPEStatus.ResponseCheckPEStatusPayload;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.ilmioprofilo.OtsCheckFragment;
import com.velvonia.presentation.fragment.prelievoemergenza.PrelievoEmergenzaFragment;
import com.velvonia.presentation.fragment.prelievoemergenza.PrelievoEmergenzaRiepilogoFragment;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.Calendar;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The annotation names the presenter class. onCreate casts getPresenter() to the contract's
 * ActionListener, so that class must implement it.
 */
@WithPresenter(presenterClass = PrelievoEmergenzaActivityPresenter.class)
public class PrelievoInEmergenzaActivity extends PresenterHelperActivity implements PrelievoEmergenzaActivityContracts.View {

    private ShakeEventListener shakeListener;
    private View progressView;
    /**
     * Presenter seen through the contract interface. It starts the status check in onCreate and
     * unregisters from its bus in onPause.
     */
    private PrelievoEmergenzaActivityContracts.ActionListener actionListener;
    /**
     * Read from the intent in onCreate; it is false when the extra is missing or reading fails.
     */
    private boolean skipScadutoStatus = false;

    /**
     * Gestisce i possibili esiti della check prelievo emergenza (PND, OK, KO, EFF, SCA)
     */
    @Override
    public void showPEStatus(ResponseCheckPEStatusPayload responseCheckPEStatusPayload) {
        try {
            // The progress shown in onCreate is hidden first, so it is cleared on every path,
            // including the error dialog path.
            hideProgress();
            LogUtils.logInfo("Cardless", "PrelievoEmergenzaFragment - onCheckPEStatusReceived()");
            // A null payload, a null state or an empty state is rejected by throwing, which routes
            // to the catch below.
            if (responseCheckPEStatusPayload == null || responseCheckPEStatusPayload.getStato() == null || responseCheckPEStatusPayload.getStato().equals("")) {
                throw new IllegalArgumentException("responseCheckPEStatusPayload è nullo oppure il getStato() ritorna un valore non valido");
            }

            // The state is upper-cased before matching, so a lowercase code such as pnd is handled
            // like PND.
            switch (responseCheckPEStatusPayload.getStato().toUpperCase()) {
                case "PND":
                    LogUtils.logInfo("Cardless", "PrelievoEmergenzaFragment - onCheckPEStatusReceived() - " + "CASE:PND");

                    //calcoliamo la datafinevalidità
                    Calendar prelievoDataFineValidita = Calendar.getInstance();
                    // The creation date is parsed as epoch milliseconds and the duration as
                    // minutes; a null or non-numeric value throws NumberFormatException, caught
                    // below, and the error dialog is shown.
                    prelievoDataFineValidita.setTimeInMillis(Long.parseLong(responseCheckPEStatusPayload.getDataCreazione()));
                    prelievoDataFineValidita.add(Calendar.MINUTE, Integer.parseInt(responseCheckPEStatusPayload.getDurata()));//Recupero la validità massima dal payload di risposta

                    long currenttimemillis = System.currentTimeMillis();
                    long minutiallascadenza = 0;
                    // Remaining whole minutes are the end time minus now, divided by 1000 and then
                    // by 60 with integer division, which truncates. Example: created at 10:00 with
                    // durata 30, and now 10:12:30, gives 1,050,000 ms, then 1050 s, then 17
                    // minutes.
                    minutiallascadenza = ((prelievoDataFineValidita.getTimeInMillis() - currenttimemillis) / 1000) / 60;
                    LogUtils.logInfo("Cardless", "PrelievoEmergenzaFragment - onCheckPEStatusReceived() - " + "CASE:PND " + "datafinevalidità"
                            + "prelievo[" + prelievoDataFineValidita + "], "
                            + "currenttimemillis[" + currenttimemillis + "], "
                            + "minutirestantiallascadenza[" + minutiallascadenza + "]");

                    // A past end time gives a negative count, which is clamped to 0 so that the
                    // summary never receives a negative time. A value of 0 is only logged.
                    if (minutiallascadenza < 0)
                        minutiallascadenza = 0;

                    if (minutiallascadenza == 0) {
                        LogUtils.logInfo("Cardless", "minutiallascadenza == 0");
                    }

                    // durata is parsed again as the full validity. The summary receives the
                    // amount, the remaining minutes cast to int, the account, a not-from-execution
                    // flag and this duration.
                    int durata = (responseCheckPEStatusPayload.getDurata() != null && !responseCheckPEStatusPayload.getDurata().equals("")) ? Integer.valueOf(responseCheckPEStatusPayload.getDurata()) : 60;
                    Bundle b = new Bundle();
                    b.putSerializable("importo_prelievo_emergenza", responseCheckPEStatusPayload.getImporto());
                    b.putInt("tempo_prelievo_emergenza", (int) minutiallascadenza);
                    b.putParcelable("conto_prelievo_emergenza", responseCheckPEStatusPayload.getRapporto());
                    b.putBoolean("from_execution_prelievo_emergenza", false);
                    b.putInt("PE_DURATA_KEY", durata);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    Fragment fragment = PrelievoEmergenzaRiepilogoFragment.newInstance();
                    fragment.setArguments(b);
                    // Replaces content_frame and joins the back stack. onBackPressed closes the
                    // activity while this summary is on top.
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    break;
                case "EFF":
                    LogUtils.logInfo("Cardless", "PrelievoEmergenzaFragment - onCheckPEStatusReceived() - " + "CASE:EFF");
                    showPrelievoFragment(responseCheckPEStatusPayload);
                    break;
                case "OK":
                    LogUtils.logInfo("Cardless", "PrelievoEmergenzaFragment - onCheckPEStatusReceived() - " + "CASE:OK");
                    // OK proceeds only when there is at least one account. Otherwise an info
                    // dialog says there is none, and its OK button finishes the activity.
                    if (responseCheckPEStatusPayload != null && responseCheckPEStatusPayload.getListaRapporti() != null && responseCheckPEStatusPayload.getListaRapporti().size() > 0)
                        showPrelievoFragment(responseCheckPEStatusPayload);
                    else {
                        LogUtils.logInfo("Cardless", "PrelievoEmergenzaFragment - onCheckPEStatusReceived() - " + "CASE:OK" + " - non ci sono rapporti validi");
                        GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", getString(R.string.dialog_nessun_rapporto_sos), "Ok");
                        dialog.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
                        dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                            @Override
                            public void onActionClick(View view) {
                                finish();
                            }
                        });
                    }
                    break;
                case "SCA":
                    if (skipScadutoStatus) {
                        showPrelievoFragment(responseCheckPEStatusPayload);
                    }
                    else {
                        showPrelievoFragment(responseCheckPEStatusPayload);
                    }
                    break;
                case "KO":
                    LogUtils.logInfo("Cardless", "PrelievoEmergenzaFragment - onCheckPEStatusReceived() - " + "CASE:KO");
                    showPrelievoFragment(responseCheckPEStatusPayload);
                    break;
                default:
                    LogUtils.logInfo("Cardless", "PrelievoEmergenzaFragment - onCheckPEStatusReceived() - " + "CASE:DEFAULT");
                    // Unknown codes end up in the catch below as well: logged, error dialog shown.
                    throw new IllegalArgumentException("responseCheckPEStatusPayload.getStato() ha un valore non censito nei casi possibili");
            }
        }
        catch (Exception ex) {
            // All failures end here: they are logged, then showLoading is called, which in this
            // class shows the generic error dialog.
            LogUtils.logError("Cardless", "ERRORE: " + ex.getMessage());
            LogUtils.logThrowable(ex);
            showLoading();
        }
    }

    /**
     * An empty account list shows nothing; a null list throws here, and the caller's catch logs it
     * and shows the error dialog.
     */
    private void showPrelievoFragment(ResponseCheckPEStatusPayload parcelPayload) {
        if (!parcelPayload.getListaRapporti().isEmpty()) {

            String titolo = "";
            boolean isMulticonto = true;

            // Title and mode depend on the account count. Two or more use the multi-account title
            // with PE_IS_MULTICONTO_KEY true; exactly one uses the single-account title and false.
            // Example: a list of 3 accounts gives the multi-account title and true.
            if (parcelPayload.getListaRapporti().size() > 1) {
                titolo = getResources().getString(R.string.prelievo_emergenza_scelta_importo_content_title);
            }
            else if (parcelPayload.getListaRapporti().size() == 1) {
                titolo = getResources().getString(R.string.prelievo_emergenza_scelta_importo_content_title_singolo);
                isMulticonto = false;
            }

            Bundle b = new Bundle();
            b.putSerializable("PE_TITLE_SCELTA_IMPORTO_KEY", titolo);
            b.putBoolean("PE_IS_MULTICONTO_KEY", isMulticonto);
            // The whole check payload is passed along, so the fragment reads the accounts and the
            // other check data from it.
            b.putParcelable("PE_RESPONSE_CHECKPE_KEY", parcelPayload);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = PrelievoEmergenzaFragment.newInstance();
            fragment.setArguments(b);
            transaction.replace(R.id.content_frame, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    public void showLoading() {
        // Implements the contract's showLoading by showing a generic error dialog whose OK button
        // finishes the activity. showPEStatus uses it for every failure.
        GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", getString(R.string.addressbook_generic_error), "Ok");
        dialog.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
        dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void showMessage(String message) {
        // Shows the given message in an info dialog. Dismissing it with OK finishes the activity,
        // so any message shown here ends the flow.
        GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", message, "Ok");
        dialog.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
        dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                finish();
            }
        });
    }

    /**
     * Override per la chiamata alle superclassi e per la definizione del layout
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prelievo_emergenza);
        progressView = findViewById(R.id.prelievo_emergenza_indeterminate_progress);

        try {
            Intent b = getIntent();
            // A missing extra leaves the flag false. A failure while reading the intent is logged,
            // and the flag keeps its false default.
            this.skipScadutoStatus = b.getBooleanExtra("PE_SKIP_SCADUTO_STATUS_KEY", false);
        }
        catch (Exception ex) {
            LogUtils.logError("Cardless", "Errore: " + ex.getMessage());
            LogUtils.logThrowable(ex);
        }

        // If the presenter class named in WithPresenter does not implement ActionListener, this
        // cast throws ClassCastException.
        actionListener = (PrelievoEmergenzaActivityContracts.ActionListener) getPresenter();

        // Starts the status check with this view, then shows progress. showPEStatus hides the
        // progress again when it handles the result.
        actionListener.checkStatus(this);
        showProgress();

        shakeListener = new ShakeEventListener(this,
                new ShakeEventListener.ShakeListener() {
                    @Override
                    public void onShake(int shakeCount) {
                        if (!AccessibilityUtils.isAccessibilityEnabled(PrelievoInEmergenzaActivity.this)) {
                            LogUtils.logWarning("Shake rilevato", "Apertura menù assitenza contestuale " + PrelievoInEmergenzaActivity.this.getClass().getSimpleName());
                            if (shakeCount > 2) {
                                Intent deeplinkSharedIntent = new Intent(PrelievoInEmergenzaActivity.this, MenuAssistenzaActivity.class);
                                deeplinkSharedIntent.putExtra("MOTIVO_CHIAMATA_CODE", "App3.9.a");
                                deeplinkSharedIntent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
                                deeplinkSharedIntent.putExtra("GUIDA_CODE", "PRELIEVO EMERGENZA");
                                startActivity(deeplinkSharedIntent);
                            }
                        }
                    }
                });

        shakeListener.register();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void finish() {
        super.finish();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //Animation
            overridePendingTransition(0, R.anim.slide_out_to_bottom);
        }
    }

    public void showProgress() {
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        // Announces a please-wait message to accessibility services before showing progress,
        // either in a visible CheckFragment or in the activity's own progress view.
        AccessibilityUtils.announce(this,getString(R.string.attendere_prego));
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showProgress();
        }
        else {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
        }
        else {
            progressView.setVisibility(View.GONE);
        }
        // The load-completed announcement comes after progress is hidden, on both branches.
        AccessibilityUtils.announce(this,getString(R.string.caricamento_completato));
    }

    @Override
    public void onBackPressed() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The summary or amount-choice fragment on top closes the activity. The OTS check fragment
        // gets the default back behaviour instead.
        if (f != null && (f instanceof PrelievoEmergenzaRiepilogoFragment)) {
            supportFinishAfterTransition();
            return;
        }
        else if (f != null && (f instanceof OtsCheckFragment)) {
            super.onBackPressed();
            return;
        }
        else if (f != null && (f instanceof PrelievoEmergenzaFragment)) {
            supportFinishAfterTransition();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void setLoading(boolean pullToRefresh) {

    }

    @Override
    public void showRetry() {
        // The contract's showRetry, showContent and hideProgress43 callbacks show, in turn, the
        // session-deleted, app-blocked and update-app dialogs from DialogUtils.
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

    @Override
    public void onResume() {
        super.onResume();
        shakeListener.register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the presenter from its event bus and stops shake handling while the activity
        // is paused.
        actionListener.unregisterBus();
        shakeListener.unregister();

    }
}
