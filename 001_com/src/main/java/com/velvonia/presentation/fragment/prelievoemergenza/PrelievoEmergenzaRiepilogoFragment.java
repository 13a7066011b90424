/*
 * Shows the summary of a pending emergency withdrawal (amount, withdrawal code and a countdown of
 * minutes to expiry) and lets the user revoke it, copy or share the code, open the guide or find
 * nearby locations. onCreate restores the amount, the minutes left and the creation timestamp from
 * saved state or from the arguments, then computes expiryCalendar, which only the share text
 * reads. onCreateView binds the views, picks the layout for whether the code was just generated,
 * and starts a Timer whose task lowers remainingTime, the same field onSaveInstanceState stores.
 * The presenter arrives through onPresenterReady and is used for revocation and for unregistering
 * the bus in onPause, while showDeleteResult and showError turn responses into a toast, a finish
 * or dialogs.
 */
package com.velvonia.presentation.fragment.prelievoemergenza;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvonia.R;
import com.velvonia.applogic.contracts.atmsmart.PrelievoEmergenzaRiepilogoContracts;
import com.velvonia.applogic.presenters.atmsmart.PrelievoEmergenzaRiepilogoPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.deletepe.ResponseDeletePEPayload;
import com.velvonia.presentation.activity.AroundMeActivity;
import com.velvonia.presentation.activity.GuideActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.PercentageIndicatorView;
import com.velvonia.presentation.views.VerticalDottedLineView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

@WithPresenter(presenterClass = PrelievoEmergenzaRiepilogoPresenter.class)
public class PrelievoEmergenzaRiepilogoFragment extends PresenterHelperFragment implements PrelievoEmergenzaRiepilogoContracts.View {

    /**
     * Set only in onPresenterReady, so the revoke confirmation and onPause rely on that callback
     * having run first.
     */
    private PrelievoEmergenzaRiepilogoContracts.ActionListener actionListener;

    private TextView amountText;
    private VerticalDottedLineView dottedLineTop;
    private VerticalDottedLineView dottedLineMiddle;
    private VerticalDottedLineView dottedLineBottom;
    private TextView insertCodeText;
    private FrameLayout shareButtonContainer;
    private TextView securityWarningText;
    private TextView copyButton;
    private TextView codeText;
    private BigDecimal amount;
    /**
     * Minutes still left: drawn on the progress bar and text, lowered by one on each timer tick,
     * and saved so a recreated fragment resumes the count instead of restarting it.
     */
    private int remainingTime;
    /**
     * Creation time as epoch milliseconds held in a string; onCreate parses it to anchor the
     * expiry time.
     */
    private String creationDate;
    private PercentageIndicatorView progressBar;
    private TextView remainingTimeText;
    private TextView revokeButton;
    private LinearLayout nearMeButton;
    private TextView guideButton;
    /**
     * True only when the arguments carry the execution flag; it selects which views are shown in
     * onCreateView and which text is spoken in onResume.
     */
    private boolean fromExecution = false;
    private String code;

    private final String logTag = "PRELIEVOSOS";
    private final String logPrefix = this.getClass().getSimpleName() + ", ";
    private Calendar expiryCalendar;
    /**
     * Created anew in every onCreateView and cancelled in onDestroyView or by its own task once
     * the minutes run out.
     */
    private Timer timer;

    public static PrelievoEmergenzaRiepilogoFragment newInstance() {
        return new PrelievoEmergenzaRiepilogoFragment();
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionListener = (PrelievoEmergenzaRiepilogoContracts.ActionListener) presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.logInfo(logTag, logPrefix + "onCreate()");
        // Saved state takes priority over the arguments, so the restored remainingTime is the
        // partly counted-down value rather than the starting one.
        if(savedInstanceState != null) {
            LogUtils.logInfo(logTag, logPrefix + "onCreate() - savedInstanceState not null");
            this.amount = (BigDecimal) savedInstanceState.getSerializable("importo_prelievo_emergenza");
            this.remainingTime = savedInstanceState.getInt("tempo_prelievo_emergenza");
            this.creationDate = savedInstanceState.getString("PE_DATA_CREAZIONE_KEY");
        } else {
            LogUtils.logInfo(logTag, logPrefix + "onCreate() - savedInstanceState NULL");
            this.amount = (BigDecimal) getArguments().getSerializable("importo_prelievo_emergenza");
            this.remainingTime = getArguments().getInt("tempo_prelievo_emergenza");
            this.creationDate = getArguments().getString("PE_DATA_CREAZIONE_KEY");
        }

        // Stays 0 when creationDate is null or not a number, as the parse exception is caught and
        // only logged.
        long timeInMillis = 0;
        try {
            timeInMillis = Long.parseLong(this.creationDate);
        } catch (Exception ex) {
            LogUtils.logError(logTag, logPrefix + ex.getMessage());
            LogUtils.logThrowable(ex);
        }

        expiryCalendar =  Calendar.getInstance(TimeZone.getTimeZone("Europe/Rome"));
        if(timeInMillis > 0) {
            LogUtils.logInfo(logTag, logPrefix + "onCreate() - setting time in milliseconds in UTC");
            expiryCalendar.setTimeInMillis(timeInMillis);
        }
        // Expiry is the creation time plus the remaining minutes, in Rome time. Created at 10:50
        // with remainingTime 30, it gives 11:20. Without a valid creation date it counts from now.
        // The minutes of a creation date come from the arguments, as saved state keeps only those still left.
        expiryCalendar.add(Calendar.MINUTE, timeInMillis > 0 ? getArguments().getInt("tempo_prelievo_emergenza") : this.remainingTime);


        // Tags the analytics session with the cardless emergency withdrawal flow at its pending
        // step.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if ( tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_cardless), getString(R.string.tealium_flusso_name_prelievo_di_emergenza), getString(R.string.tealium_step_name_pending));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("importo_prelievo_emergenza", this.amount);
        outState.putInt("tempo_prelievo_emergenza", this.remainingTime);
        outState.putString("PE_DATA_CREAZIONE_KEY", this.creationDate);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prelievo_emergenza_riepilogo, container, false);


        LinearLayout continuaButton = (LinearLayout) view.findViewById(R.id.continua);

        amountText = (TextView) view.findViewById(R.id.importo_prelievo);
        // Only the integer part is displayed: a BigDecimal of 150.50 becomes "150.50", which
        // splits on the literal dot into "150". A null amount shows "null".
        String[] splittedAmount=String.valueOf(amount).split(Pattern.quote("."));
        String parteIntera = splittedAmount[0];
        amountText.setText(parteIntera);

        dottedLineTop = (VerticalDottedLineView) view.findViewById(R.id.vertical_dotted_line_view_1);
        dottedLineTop.setPaintColor(getResources().getColor(R.color.green_main_258900));
        dottedLineTop.setMyradius(20);
        dottedLineTop.setStrokeWidth(40);
        dottedLineTop.setDownLine(true);

        dottedLineMiddle = (VerticalDottedLineView) view.findViewById(R.id.vertical_dotted_line_view_2);
        dottedLineMiddle.setPaintColor(getResources().getColor(R.color.green_main_258900));
        dottedLineMiddle.setMyradius(20);
        dottedLineMiddle.setStrokeWidth(40);
        dottedLineMiddle.setUpAndBottomLine();

        dottedLineBottom = (VerticalDottedLineView) view.findViewById(R.id.vertical_dotted_line_view_3);
        dottedLineBottom.setPaintColor(getResources().getColor(R.color.green_main_258900));
        dottedLineBottom.setMyradius(20);
        dottedLineBottom.setStrokeWidth(40);
        dottedLineBottom.setUpLine(true);

        insertCodeText = (TextView) view.findViewById(R.id.inserisci_questo_codice_text);
        copyButton = (TextView) view.findViewById(R.id.button_copia_pe);
        shareButtonContainer = (FrameLayout) view.findViewById(R.id.btn_condividi_codice);
        securityWarningText = (TextView) view.findViewById(R.id.warning_sicurezza_codice_text);
        revokeButton = (TextView) view.findViewById(R.id.button_revoca_pe);
        nearMeButton = (LinearLayout) view.findViewById(R.id.button_vicino_a_me_pe);
        guideButton = (TextView) view.findViewById(R.id.guida_btn_pe_riepilogo);

        revokeButton.setOnClickListener(new RevocaPEListener());
        copyButton.setOnClickListener(new CopiaCodiceToClipboardButtonListener());
        shareButtonContainer.setOnClickListener(new ShareCodiceButtonListener());
        nearMeButton.setOnClickListener(new GoToNearMeButtonListener());
        guideButton.setOnClickListener(new GoToGuidaActivityListener());

        codeText = (TextView) view.findViewById(R.id.codice_prelievo);

        progressBar = (PercentageIndicatorView) view.findViewById(R.id.remaining_time_progress_bar);
        // Max and current both start at remainingTime, so the bar starts full; the non-execution
        // branch below replaces the max with the total duration.
        progressBar.setMaxValue(remainingTime);
        progressBar.setCurrentValue(remainingTime);

        remainingTimeText = (TextView) view.findViewById(R.id.text_remaining_time);
        remainingTimeText.setText(String.valueOf(this.remainingTime));

        // A missing arguments bundle throws here; the exception is logged and the views keep their
        // inflated defaults.
        try {
            fromExecution = getArguments().getBoolean("from_execution_prelievo_emergenza");

            if (fromExecution) {
                LogUtils.logInfo("Cardless", "PrelievoEmergenzaRiepilogoFragment - onCreateView() - mIsFromPrelievoEmergenzaExecution");
                code = getArguments().getString("codice_prelievo_emergenza");
                codeText.setText(code);

                // Screen readers read the code one character at a time
                String codeDescription = "";
                // A code "A1B" yields the description " A 1 B", so each character is spoken on its
                // own.
                if (code != null) {
                    for (int i = 0; i < code.length(); i++) {
                        codeDescription = codeDescription + " " + code.charAt(i);
                    }
                }
                codeText.setContentDescription(codeDescription);

            } else {
                LogUtils.logInfo("Cardless", "PrelievoEmergenzaRiepilogoFragment - onCreateView() - NOT mIsFromPrelievoEmergenzaExecution");
                // Without a freshly generated code, the code text is blanked and the share, copy
                // and warning views are hidden, so only the amount and countdown remain.
                insertCodeText.setText(getString(R.string.prelievo_emergenza_vertical_text_third_bis_dot));
                codeText.setText("");
                shareButtonContainer.setVisibility(View.GONE);
                securityWarningText.setVisibility(View.GONE);
                copyButton.setVisibility(View.GONE);
                // Against the full duration the bar shows the fraction left: duration 30 and
                // remainingTime 12 give 12 out of 30.
                int durata = getArguments().getInt("PE_DURATA_KEY");
                progressBar.setMaxValue(durata);
            }
        } catch(Exception ex) {
            LogUtils.logError("Cardless", "ERRORE: " + ex.getMessage());
            LogUtils.logThrowable(ex);
        }

        timer = new Timer();
        // First tick after 2 seconds, then one per minute. With remainingTime 30 the first tick
        // shows 30 again and stores 29; about 30 minutes later a tick shows 0 and stores -1, and
        // the following tick cancels the timer.
        timer.schedule(new TimeProgressBarUpdateTask(timer), (2 * 1000), (60 * 1000));

        continuaButton.setOnClickListener(new FattoButtonListener());
        return view;
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Spoken in order: the screen title with a load-completed notice, the amount in euros,
        // then either the code spaced out character by character or the text for a summary without
        // a code.
        List<String> announcementList = new ArrayList<>();
        String announce = getString(R.string.prelievo_emergenza_title_content_description)+ ", "+
                getString(R.string.revoche_riepilogo_content_descr)+ ", " +
                getString(R.string.caricamento_coompletato_content_description) + " ";
        announcementList.add(announce);

        String listItem = " ," +getString(R.string.prelievo_emergenza_riepilogo_content_title) + amount + "\u20ac";
        announcementList.add(listItem);


        if(fromExecution){
            listItem = " ," +getString(R.string.prelievo_emergenza_riepilogo_content) + RubricaUtils.spaceOutCharacters(code);
        }else {
            listItem = " ," +getString(R.string.prelievo_emergenza_riepilogo_noexecution_content);
        }

        announcementList.add(listItem);

        AccessibilityUtils.announceList(getContext(), announcementList);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Runs on every pause; the exception is caught so pausing still completes when the bus is
        // already unregistered.
        try {
            actionListener.unregisterBus();
        } catch (Exception e) {
            LogUtils.logError("Cardless", "PrelievoEmergenzaFragment - onPause exception: il bus è stato probabilmente già de-registrato");
        }
    }

    @Override
    public void onDestroyView() {
        // Stops ticks that would otherwise keep updating views after they are destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void showDeleteResult(ResponseDeletePEPayload responseDeletePEPayload) {
        LogUtils.logInfo("Cardless", " DELETE PE RECEIVED ");

        try {
            // The revocation counts only when both the outcome and the message equal "OK" ignoring
            // case; then a toast is shown and the activity ends. A null payload throws inside the
            // try and is only logged.
            if ((responseDeletePEPayload.getEsito() != null) && responseDeletePEPayload.getEsito().equalsIgnoreCase("OK")){

                if (responseDeletePEPayload.getMessaggio() != null && responseDeletePEPayload.getMessaggio().equalsIgnoreCase("OK")) {
                    Toast.makeText(getActivity().getApplicationContext(), "Hai revocato questo prelievo", Toast.LENGTH_LONG).show();
                    getActivity().finish();

                } else {
                    DialogUtils.showMessageDialog(getFragmentManager(),getContext(),"Ci scusiamo ma per un errore tecnico non è stato possibile revocare il prelievo SOS.");
                }
            } else {
                DialogUtils.showMessageDialog(getFragmentManager(),getContext(),"Ci scusiamo ma per un errore tecnico non è stato possibile revocare il prelievo SOS.");
            }

        } catch (Exception ex) {
            LogUtils.logError("Cardless", "PRELIEVOSOS ERROR: " + ex.getMessage());
            LogUtils.logThrowable(ex);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showError(ErrorNetwork errorNetwork) {
        // Falls back to the generic failure text unless the first entry of the ERROR array exists
        // and has a non-null message.
        String errorMessage = getString(R.string.dialog_message_operazione_fallita);

        if (errorNetwork != null && errorNetwork.getReturnMessages() != null && errorNetwork.getReturnMessages().getERROR() != null
                && errorNetwork.getReturnMessages().getERROR().length > 0 && errorNetwork.getReturnMessages().getERROR()[0].getMessage() != null)
            errorMessage = errorNetwork.getReturnMessages().getERROR()[0].getMessage();

        showErrorDialog(errorMessage);
    }

    public void showErrorDialog(String message){
        DialogUtils.showInfoDialog(getActivity().getSupportFragmentManager(), getActivity(), "", message, null);
    }

    public class RevocaPEListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            LogUtils.logInfo("Cardless", "ClickRevocaPE");

            // Confirmation first: the left button only dismisses, while the right one asks the
            // presenter to delete the emergency withdrawal and then dismisses.
            final GenericDialogFragment dialog = GenericDialogFragment.newInstance(R.drawable.icon_info_small, null, (getResources().getString(R.string.prelievo_emergenza_revoca_prelievo)), (getResources().getString(R.string.prelievo_emergenza_no_annulla)), getResources().getString(R.string.prelievo_emergenza_si_revoca));
            dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
            dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View view) {
                    LogUtils.logInfo("Cardless", "PrelievoEmergenzaRiepilogoFragment - dialog.onClick() - CONFERMATO REVOCA");
                    actionListener.deleteEmergency(getContext());
                    dialog.dismiss();
                }
            });
        }
    }

    public class ShareCodiceButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LogUtils.logInfo("Cardless", "PrelievoEmergenzaRiepilogoFragment - ShareCodiceButtonListener() - condivido codice");

            // Hours are not padded but minutes are: an expiry of 9:05 gives "9" and "05".
            int hours = expiryCalendar.get(Calendar.HOUR_OF_DAY);
            int minutes = expiryCalendar.get(Calendar.MINUTE);
            String minutesString = minutes < 10 ? "0"+minutes : ""+minutes;

            // Uses the integer part of the amount with ",00" appended, the expiry time, and the
            // code as currently displayed in codeText.
            String text = "Hai a disposizione un prelievo di "+ String.valueOf(amount).split(Pattern.quote("."))[0] + ",00 € valido fino alle ore " + hours + ":" + minutesString + " ora italiana. Vai a una cassa veloce automatica del Gruppo Banca Esempio, digita il tasto 3 e inserisci questo codice: " + codeText.getText().toString() + ". Scopri dove prelevare: https://www.bancaesempio.example/it/common/mobile-app/ricerca-filiali_mobile.html";

            LogUtils.logInfo("Cardless", "PrelievoEmergenzaRiepilogoFragment - ShareCodiceButtonListener() - condivido codice - testo pronto");

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // From API 21 the share opens as a new document; older versions use the reset-clearing
            // flag together with a new task.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            } else {
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Prelievo SOS");
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            // Wraps the send intent in a chooser so the user always picks the target app.
            Intent shareIntent = Intent.createChooser(sendIntent, "Condividi");
            startActivity(shareIntent);
        }
    }

    public class CopiaCodiceToClipboardButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LogUtils.logInfo("Cardless", "PrelievoEmergenzaRiepilogoFragment - CopiaCodiceToClipboardButtonListener() - copio nella clipboard");
            // Copies whatever codeText shows, which is the code from the arguments in the
            // execution case.
            String text = codeText.getText().toString();
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getActivity(), "Codice copiato negli appunti", Toast.LENGTH_LONG).show();
        }
    }

    public class GoToGuidaActivityListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LogUtils.logInfo("Cardless", "PrelievoEmergenzaRiepilogoFragment - GoToGuidaActivityListener() - vado alla guida prelievo cardless");
            Intent guideIntent = new Intent(getActivity(), GuideActivity.class);
            guideIntent.putExtra("GUIDE_TYPE_TAG", GuideActivity.GUIDE_TYPE.CARDLESS_EMERGENCY_WITHDRAWAL);
            startActivity(guideIntent);
        }
    }

    public class FattoButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LogUtils.logInfo("Cardless", "PrelievoEmergenzaRiepilogoFragment - onClick() - finishingActivity");
            getActivity().finish();
        }
    }

    // Counts the remaining minutes down on the UI and cancels the timer once they run out
    class TimeProgressBarUpdateTask extends TimerTask {

        /**
         * The same Timer that schedules this task, kept so the task can cancel it once the count
         * is over.
         */
        private Timer timer;

        public TimeProgressBarUpdateTask(Timer t) {
            timer = t;
        }

        @Override
        public void run() {
            try {
                // remainingTime is checked here on the timer thread and again in the posted
                // Runnable, because it is only changed on the UI thread and an earlier queued
                // update may already have lowered it. If the fragment is detached getActivity
                // returns null and the exception is logged.
                if (remainingTime >= 0) {

                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            // Shows the current value, then lowers it: 5 is displayed and 4 is
                            // stored for the next tick.
                            if (remainingTime >= 0) {
                                int minuti = remainingTime;
                                remainingTime -= 1;

                                progressBar.setCurrentValue(minuti);
                                remainingTimeText.setText(String.valueOf(minuti));
                            }
                        }
                    });
                } else {
                    timer.cancel();
                }
            } catch (Exception ex) {
                LogUtils.logError("Cardless", "PRELIEVOSOSErrore: " + ex.getMessage());
                LogUtils.logThrowable(ex);
            }
        }
    }

    private class GoToNearMeButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Opens the nearby screen with the flag marking entry from this flow.
            Intent nearMeIntent = new Intent(getContext(),AroundMeActivity.class);
            nearMeIntent.putExtra("from_atm_smart", true);
            startActivity(nearMeIntent);
        }
    }

}
