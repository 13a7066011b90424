/*
 * Hosts the appointment screens: a list, event detail, new or edited booking, free timeslots, a
 * recap and a confirmation, all swapped into the single container
 * R.id.appuntamenti_page_container. The presenter drives navigation by calling the View methods
 * implemented here, and each method picks the fragment and the transition. Intent extras choose
 * the starting path: EXTRA_GESTORE triggers presenter.onRefresh, while a fresh start without it
 * calls cancelBooking. showContext then branches on EXTRA_EVENT_ID, EXTRA_GESTORE or the default
 * list. Calendar permission is kept in a field and saved through LocalPermissionsManager, and
 * confirmationShown disables back navigation.
 */
package com.velvonia.presentation.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.contracts.AppuntamentiContracts;
import com.velvonia.applogic.permissions.LocalPermissionsManager;
import com.velvonia.applogic.presenters.AppuntamentiPresenter;
import com.velvonia.applogic.utils.CalendarProviderUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.agendaeventlist.WrappedResponseEventList;
import com.velvonia.model.networking.services.agendainsertappointment.Timeslot;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.appuntamenti.AppuntamentiEventListFragment;
import com.velvonia.presentation.fragment.appuntamenti.AppuntamentoDettaglioFragment;
import com.velvonia.presentation.fragment.appuntamenti.FiltraAppuntamentiFragment;
import com.velvonia.presentation.fragment.appuntamenti.NuovoAppuntamentoBusyScheduleFragment;
import com.velvonia.presentation.fragment.appuntamenti.NuovoAppuntamentoConfermaFragment;
import com.velvonia.presentation.fragment.appuntamenti.NuovoAppuntamentoFragment;
import com.velvonia.presentation.fragment.appuntamenti.NuovoAppuntamentoRecapFragment;
import com.velvonia.presentation.fragment.dialogs.DisambiguaGestoreDialogFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@WithPresenter(value = AppuntamentiPresenter.class)
public class AppuntamentiActivity extends PresenterHelperActivity implements AppuntamentiContracts.View {

    /**
     * Intent key for a parcelable TealiumUtils; when present, onCreate fires its event once per
     * creation, including recreation, because the same intent is read again.
     */
    public static String EXTRA_TEALIUM_TRACK_INFO = "EXTRA_TEALIUM_TRACK_INFO";

    /**
     * Set in onCreate from the annotated presenter class, so it must not be used before
     * super.onCreate has run.
     */
    private AppuntamentiContracts.ActionsListener presenter;

    private View progressView;

    /**
     * True only after showContext has seen EXTRA_EVENT_ID; it is passed to every detail fragment
     * created afterwards.
     */
    boolean hasEventIdExtra;

    private ContextPojo contextPojo;

    public ContextPojo getContextPojo() {
        return contextPojo;
    }

    public void setContextPojo(ContextPojo contextPojo) {
        this.contextPojo = contextPojo;
    }

    /**
     * Set when both calendar permissions are found granted at creation or reported granted in the
     * permission callback.
     */
    private boolean calendarPermissionGranted;
    /**
     * Once true, onBackPressed ignores every back press; only showRetryOption sets it.
     */
    private boolean confirmationShown = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is fetched before setContentView so later calls, including the navigation
        // branch below, can use it.
        presenter = (AppuntamentiContracts.ActionsListener) getPresenter();

        setContentView(R.layout.activity_appuntamenti);
        TealiumUtils trackInfo = getIntent().getParcelableExtra(EXTRA_TEALIUM_TRACK_INFO);
        if(trackInfo != null) {
            trackInfo.trackEvent();
        }

        // Window enter transitions exist only from Lollipop; older devices get the slide-out
        // animation in finish instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = TransitionInflater.from(this)
                    .inflateTransition(R.transition.slide_from_right);
            getWindow().setEnterTransition(transition);
        }

        progressView = findViewById(R.id.appuntamenti_indeterminate_progress);

        // Opening for a specific manager skips the savedInstanceState check, so
        // presenter.onRefresh runs on recreation too, while the other path starts only on a fresh
        // launch.
        if(getIntent().hasExtra("com.velvonia.presentation.activity.AppuntamentiActivity-EXTRA_GESTORE")){
            loadGestori();
        }else if (savedInstanceState == null) {
            initPresenter();
        }

        // Gather permissions
        if (
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) == -1 ||
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) == -1
                ) {
            ActivityCompat.requestPermissions(
                    this, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, 101
            );
        } else {
            calendarPermissionGranted = true;
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Matches the Lollipop guard in onCreate: newer devices animate through the window
        // transition, older ones through this exit animation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(0, R.anim.slide_out_to_right);
        }
    }

    /**
     * Runs only on a fresh launch without EXTRA_GESTORE and hands the activity to the presenter's
     * cancelBooking call.
     */
    private void initPresenter() {
        presenter.cancelBooking(this);
    }

    /**
     * CLEAR_TOP brings an existing HomeActivity forward and drops screens above it; the boolean
     * extra is read by HomeActivity.
     */
    public void openHomeWithReminder() {
        Intent intent = new Intent(AppuntamentiActivity.this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("launchRicordamiDi", true);
        startActivity(intent);
    }

    /**
     * Both checks must pass: the runtime flag from this session and the value previously stored
     * under "calendar".
     */
    public boolean hasCalendarPermission() {
        return calendarPermissionGranted && LocalPermissionsManager.getInstance().readPermission(
                "calendar", AppuntamentiActivity.this
        );
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                // Starts from the real current grant state, so a permission missing from the
                // result arrays keeps its actual value, and a cancelled request with empty arrays
                // leaves both as checked.
                boolean readCalendarPermission = ContextCompat.checkSelfPermission(
                        this, Manifest.permission.READ_CALENDAR
                ) == PackageManager.PERMISSION_GRANTED;
                boolean writeCalendarPermission = ContextCompat.checkSelfPermission(
                        this, Manifest.permission.WRITE_CALENDAR
                ) == PackageManager.PERMISSION_GRANTED;

                // Reported results override the checked state per entry; for example WRITE granted
                // and READ denied gives write true and read false, so the combined flag becomes
                // false.
                for (int i = 0; i < permissions.length; i++) {
                    switch (permissions[i]) {
                        case Manifest.permission.READ_CALENDAR:
                            readCalendarPermission = (grantResults[i] == PackageManager.PERMISSION_GRANTED);
                            break;
                        case Manifest.permission.WRITE_CALENDAR:
                            writeCalendarPermission = (grantResults[i] == PackageManager.PERMISSION_GRANTED);
                            break;
                    }
                }

                calendarPermissionGranted = readCalendarPermission && writeCalendarPermission;

                // Persists the combined result so hasCalendarPermission sees it on later launches.
                LocalPermissionsManager.getInstance().writePermission(
                        "calendar", calendarPermissionGranted,
                        this
                );
                break;
            default:
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context so Calligraphy can apply its fonts to the views inflated here.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    /**
     * Activity implementation
     */

    public AppuntamentiContracts.ActionsListener getActionsListener() {
        return presenter;
    }

    @Override
    public void setLoading(boolean pullToRefresh) {

    }

    @Override
    public void showRetry() {
        // Called for the presenter's retry case, it shows the session-deleted dialog.
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), (Context) this);
    }

    @Override
    public void showContent() {
        // Shows the dialog that blocks the app.
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43() {
        // Shows the update-app dialog.
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void refreshScreen() {
        // Uses the application context from getViewContext, which is why FLAG_ACTIVITY_NEW_TASK is
        // needed; CLEAR_TASK also removes this screen and everything below it.
        Intent intent = new Intent(getViewContext(), LandingPageActivity2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getViewContext().startActivity(intent);
    }

    @Override
    public void showNoAppointments() {
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        String progressLoadingMsg = getString(R.string.attendere_prego);
        // Announces the wait message only when the progress view is not already showing, so
        // repeated calls do not repeat the announcement.
        if (progressView != null && progressView.getVisibility() != View.VISIBLE) {
            AccessibilityUtils.announce((Context) this, (CharSequence) progressLoadingMsg);
        }
        // A visible CheckFragment shows its own progress; otherwise the activity-level indicator
        // is used.
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showProgress();
        } else {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress() {
        // Mirror of showNoAppointments: announces completion only if the indicator was visible,
        // then hides whichever indicator is in use.
        String completedMessage = getString(R.string.caricamento_completato);
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (progressView != null && progressView.getVisibility() == View.VISIBLE) {
            AccessibilityUtils.announce((Context) this, (CharSequence) completedMessage);
        }
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
        } else {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessageWithAction(String message, GenericDialogFragment.OnDialogActionClickListener clickListener) {
        DialogUtils.showMessageDialogWithListener(getSupportFragmentManager(), this, message, clickListener);
    }

    @Override
    public void showMessage(String message) {
        showMessageWithAction(message, null);
    }

    @Override
    public void showErrorMessage(String error) {
        // Errors are shown only when the recap fragment is current; in any other state the message
        // is dropped.
        Fragment content = getSupportFragmentManager().findFragmentById(R.id.appuntamenti_page_container);
        if (content != null && content instanceof NuovoAppuntamentoRecapFragment) {
            NuovoAppuntamentoRecapFragment.class.cast(content).getErrorView().showError(error);
        }
    }

    //Navigation
    @Override
    public void showEventList(WrappedResponseEventList list) {
        // An existing list fragment just receives new data; without one, the list is used only to
        // find the event named by EXTRA_EVENT_ID and open its detail directly.
        Fragment content = getSupportFragmentManager().findFragmentById(R.id.appuntamenti_page_container);
        if (content != null && content instanceof AppuntamentiEventListFragment) {
            AppuntamentiEventListFragment.class.cast(content).setEventList(list);
        }else{
            if (getIntent().hasExtra("EXTRA_EVENT_ID")) {
                String eventId = getIntent().getStringExtra("EXTRA_EVENT_ID");
                WrappedResponseEventList.WrappedEvent event = list.getEventOfTheList(eventId);
                showEventDetail(null, event);
            }
        }
    }

    /**
     * Starts the presenter refresh used for the manager path; showGestoriList calls it again on
     * each list delivery.
     */
    private void loadGestori(){
        presenter.onRefresh();
    }

    @Override
    public void showGestoriList(WrappedElencoGestori list) {
        loadGestori();
    }

    @Override
    public void showContext(ContextPojo context) {
        setContextPojo(context);

        // Reset first so a repeated context delivery reflects the current intent rather than a
        // previous value.
        hasEventIdExtra  = false;
        if (getIntent().hasExtra("EXTRA_EVENT_ID")) {
            if (presenter != null){
               // With an event id the presenter loads appointments, and showEventList then opens
               // the matching detail.
               presenter.initAppointments(this.getViewContext());
            }

            hasEventIdExtra = true;
        }else if(getIntent().hasExtra("com.velvonia.presentation.activity.AppuntamentiActivity-EXTRA_GESTORE")){
            // Contact data comes from the customer profile in the delivered context and is passed
            // into the new-appointment form.
            String email = context.getPayload().getUser().getCustomerProfile().getEmail();
            String cellulare = context.getPayload().getUser().getCustomerProfile().getCellulare();
            showGestoreDialog(null, (WrappedElencoGestori.WrappedGestore) getIntent().getParcelableExtra(
                    "com.velvonia.presentation.activity.AppuntamentiActivity-EXTRA_GESTORE"), email, cellulare);
        }else {
            // Default path: the list fragment is added, not pushed, so it becomes the bottom of
            // the container.
            AppuntamentiEventListFragment newFragment = AppuntamentiEventListFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.appuntamenti_page_container, newFragment)
                    .commit();
        }
    }

    @Override
    public void hideEventDetail() {

        Fragment content = getSupportFragmentManager().findFragmentById(R.id.appuntamenti_page_container);
        // When the list is already current nothing happens; only a showing detail fragment is
        // popped.
        if (content != null && content instanceof AppuntamentiEventListFragment) {

        } else if (content != null && content instanceof AppuntamentoDettaglioFragment) {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public void showEventDetail(Fragment callerFragment, WrappedResponseEventList.WrappedEvent event) {
        // When opened for a single event the detail is added directly as the first content;
        // otherwise it is pushed over the list through the helper, with the class name as tag.
        if(this.getIntent().hasExtra("EXTRA_EVENT_ID")) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.appuntamenti_page_container, AppuntamentoDettaglioFragment.newInstance(event, hasEventIdExtra), AppuntamentoDettaglioFragment.CLASS_NAME)
                    .commit();
        }else {
            FragmentTransitionHelper.pushFragmentWithTag(
                    getSupportFragmentManager(),
                    AppuntamentoDettaglioFragment.newInstance(event, hasEventIdExtra),
                    R.id.appuntamenti_page_container,
                    AppuntamentoDettaglioFragment.CLASS_NAME
            );
        }
    }

    @Override
    public void showActionDialog(GenericDialogFragment.OnDialogActionClickListener leftClickListener, final GenericDialogFragment.OnDialogActionClickListener rightClickListener) {

        GenericDialogFragment dialog = GenericDialogFragment.newInstance(R.drawable.icon_info_small, "", getString(R.string.pcn_appointment_delete_confirm_message), getString(R.string.pcn_appointment_delete_confirm_abort), getString(R.string.pcn_appointment_delete_confirm_ok));
        dialog.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
        dialog.setLeftClickListener(leftClickListener);
        dialog.setRightClickListener(rightClickListener);
    }

    @Override
    public void showGestoreDialog(@Nullable Fragment callerFragment, WrappedElencoGestori.WrappedGestore gestore, @Nullable String email, @Nullable String cellulare) {
        // Launches that carry FlagFromExternalButton add the form directly, as the container holds
        // nothing yet; other launches push it through the helper.
        if (getIntent().hasExtra("FlagFromExternalButton")) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.appuntamenti_page_container, NuovoAppuntamentoFragment.createForGestore(gestore, email, cellulare))
                    .commit();
        } else {
            FragmentTransitionHelper.pushFragment(
                    getSupportFragmentManager(),
                    NuovoAppuntamentoFragment.createForGestore(gestore, email, cellulare),
                    R.id.appuntamenti_page_container
            );
        }

    }

    public void showEditAppointment(@Nullable Fragment callerFragment,
                                    WrappedResponseEventList.WrappedEvent event, @Nullable String email, @Nullable String cellulare) {
        // With a caller, the helper hides that fragment while pushing the edit form; without one,
        // a plain push is used.
        if (callerFragment != null) {
            FragmentTransitionHelper.pushFragmentHidingCurrent(
                    callerFragment,
                    getSupportFragmentManager(),
                    NuovoAppuntamentoFragment.createForEvent(event, email, cellulare),
                    R.id.appuntamenti_page_container
            );
        } else {
            FragmentTransitionHelper.pushFragment(
                    getSupportFragmentManager(),
                    NuovoAppuntamentoFragment.createForEvent(event, email, cellulare),
                    R.id.appuntamenti_page_container
            );
        }
    }

    @Override
    public void showBookingConfirmation(Fragment callerFragment,
                                        WrappedElencoGestori.WrappedGestore gestore,
                                        long start, long end,
                                        String topic,
                                        @Nullable String notes,
                                        boolean notifyEmail,
                                        boolean notifySMS,
                                        boolean addToCalendar,
                                        @Nullable String topicId,
                                        @Nullable String noteId,
                                        @Nullable String dateId) {

        // Every booking detail is forwarded to the recap fragment unchanged, and the calling
        // fragment is hidden.
        FragmentTransitionHelper.pushFragmentHidingCurrent(
                callerFragment,
                getSupportFragmentManager(),
                NuovoAppuntamentoRecapFragment.newInstance(gestore, start, end, topic,
                        notes, notifyEmail, notifySMS, addToCalendar,topicId, noteId, dateId),
                R.id.appuntamenti_page_container
        );
    }

    @Override
    public void showTimeslots(Fragment callerFragment,
                              WrappedElencoGestori.WrappedGestore gestore,
                              List<Timeslot> timeslots,
                              String topic,
                              @Nullable String notes,
                              boolean notifyEmail,
                              boolean notifySMS,
                              boolean addToCalendar,
                              @Nullable String topicId,
                              @Nullable String noteId,
                              @Nullable String dateId) {

        // The slots are split into two parallel lists sharing an index; slots 9–10 and 11–12
        // become starts [9, 11] and ends [10, 12].
        ArrayList<Long> starts = new ArrayList<>();
        ArrayList<Long> ends = new ArrayList<>();

        for (Timeslot currentSlot : timeslots) {
            starts.add(currentSlot.getStartTime());
            ends.add(currentSlot.getEndTime());
        }

        FragmentTransitionHelper.pushFragmentHidingCurrent(
                callerFragment, getSupportFragmentManager(),
                NuovoAppuntamentoBusyScheduleFragment.newInstance(
                        gestore, starts, ends, topic, notes, notifyEmail, notifySMS, addToCalendar,topicId, noteId, dateId
                ),
                R.id.appuntamenti_page_container
        );
    }

    @Override
    public void clearList() {
        // Restarts the screen without the original extras, so the new instance runs initPresenter
        // and showContext falls through to the default list.
        finish();
        startActivity(new Intent(this, AppuntamentiActivity.class));
    }

    @Override
    public void showRetryOption(Fragment callerFragment,
                                boolean showModify, boolean showCancel,
                                @Nullable String textBody,
                                @Nullable String errorOnReservation,
                                long timestamp) {
        // After the confirmation is pushed, confirmationShown makes back presses no-ops from then
        // on.
        FragmentTransitionHelper.pushFragmentHidingCurrent(
                callerFragment, getSupportFragmentManager(),
                NuovoAppuntamentoConfermaFragment.newInstance(
                        showModify, showCancel, textBody, errorOnReservation, timestamp
                ),
                R.id.appuntamenti_page_container
        );
        confirmationShown = true;
    }

    @Override
    public void showFilterDialog(Fragment callerFragment, AppuntamentiEventListFragment.AppuntamentoFilterInfo filterInfo) {
        FiltraAppuntamentiFragment.newInstance(callerFragment, filterInfo)
                .show(getSupportFragmentManager(), FiltraAppuntamentiFragment.TAG);
    }

    @Override
    public Context getViewContext() {
        // Returns the application context, not the activity, so starting activities with it needs
        // a new-task flag.
        return getApplicationContext();
    }

    @Override
    public void updateGestori(WrappedElencoGestori list) {
        final DisambiguaGestoreDialogFragment dialog = DisambiguaGestoreDialogFragment.newInstance(
                getString(R.string.pcn_manager_disambigua_title),
                list
        );
        // Both callbacks dismiss the dialog; a selection then passes the dialog, this activity and
        // the chosen manager to presenter.openGestoreDetail.
        dialog.setCallback(new DisambiguaGestoreDialogFragment.DisambiguaGestoreCallback() {

            @Override
            public void onCloseClicked() {
                dialog.dismiss();
            }

            @Override
            public void onGestoreSelected(WrappedElencoGestori.WrappedGestore gestore) {
                dialog.dismiss();
                presenter.openGestoreDetail(dialog, AppuntamentiActivity.this, gestore);
            }
        });

        dialog.show(getSupportFragmentManager(), "DisambiguaGestoreDialogFragment");
    }

    @Override
    public void finishScreen() {
        // Runs any shared-element return transition before finish.
        supportFinishAfterTransition();
        finish();
    }

    @Override
    public void showEvent(WrappedResponseEventList.WrappedEvent event) {
        // The manager's full name, when present, is used as the title filter for the local
        // calendar cleanup; null is passed otherwise.
        String title;
        if (event.getGestore() != null) {
            title = event.getGestore().makeNomeECognome(true);
        } else {
            title = null;
        }

        // Device calendar entries spanning the event's start and end times are removed before any
        // server deletion.
        CalendarProviderUtils.deleteCalendarEvents(
                getContentResolver(), event.getStartDate().getTime(), event.getEndDate().getTime(), title
        );

        // The presenter deletes the event only when calendar write is already granted; otherwise
        // only a permission request is made, and its callback just updates the stored flag.
        if (ActivityCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_CALENDAR
        ) == PackageManager.PERMISSION_GRANTED) {
            presenter.deleteEvent(event);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR}, 101);
        }
    }

    @Override
    public void onBackPressed() {
        // After a confirmation is shown, back presses are ignored.
        if (!confirmationShown) {
            super.onBackPressed();

            Fragment content = getSupportFragmentManager().findFragmentById(
                    R.id.appuntamenti_page_container
            );
            // After the pop, if the list is on top again it is told to send its toolbar
            // accessibility event so focus moves back to it.
            if (content != null && content instanceof AppuntamentiEventListFragment) {
                AppuntamentiEventListFragment.class.cast(content).sendToolbarAccessibilityEvent();
            }
        }
    }
}
