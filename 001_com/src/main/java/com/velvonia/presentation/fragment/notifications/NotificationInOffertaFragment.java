/*
 * Shows the notification settings for four alert codes as an expandable list, one group per code,
 * each with three channel flags (msg, email, push), and turns the user's edits into profile
 * updates. Profiles arrive in the fragment arguments and onCreate converts them. buildGroupItems,
 * called from setupAdapter once the view exists, folds them into GroupItem flags. The adapter
 * listener flips flags through the tracked setters. The confirm button then runs
 * collectChangedProfiles over the same alertItems list and hands only the changed channels to the
 * target fragment's Callback.
 */
package com.velvonia.presentation.fragment.notifications;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.velvonia.R;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.alert.AbstractAlertGroupItem;
import com.velvonia.model.alert.BaseGroupFooter;
import com.velvonia.model.alert.ExpandItem;
import com.velvonia.model.alert.ExpandItemChilds;
import com.velvonia.model.alert.GroupTitle;
import com.velvonia.model.networking.services.listprofiles.ForwardSystem;
import com.velvonia.model.networking.services.listprofiles.Profilo;
import com.velvonia.model.networking.services.salvaProfili.Profile;
import com.velvonia.model.networking.services.salvaProfili.Recapito;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.adapter.AlertInOffertaAdapter;
import com.velvonia.presentation.adapter.BaseAlertAdapter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.DividerItemDecoration;

import hugo.weaving.DebugLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Meant to be created through newInstance: onCreate reads its list from the arguments Bundle set
 * there, and the confirm button delivers results only to the target fragment given there.
 */
public class NotificationInOffertaFragment extends Fragment {

    /**
     * Log tag used by the fragment and by the GroupItem getters, which log every read.
     */
    private static final String TAG = "NotificationInOffertaFragment";
    /**
     * Key under which newInstance stores the parcelable profile list and onCreate reads it back.
     */
    private static final String KEY_BUNDLE_PROFILES = "com.velvonia.presentation.fragment.notifications.NotificationInOffertaFragment.KEY_BUNDLE_PROFILES";

    /**
     * Rows in display order: one GroupTitle, the four GroupItems and a BaseGroupFooter.
     * buildGroupItems rebuilds it, the adapter listener mutates its GroupItems, and
     * collectChangedProfiles reads them back, so all three work on the same objects.
     */
    protected List<AbstractAlertGroupItem> alertItems;
    /**
     * Holds the same list object as alertItems, because setupAdapter stores the return value of
     * buildGroupItems here and passes it to the adapter.
     */
    private List<AbstractAlertGroupItem> displayItems;
    private RecyclerView recyclerView;

    /**
     * Implemented by the target fragment to receive the changed profiles; if the target does not
     * implement it, confirming with changes neither delivers them nor leaves the screen.
     */
    public interface Callback {
        void onProfilesConfirmed(ArrayList<Profile> profiles);
    }

    /**
     * Converted copies of the argument profiles. Null when the arguments held no list; then every
     * group starts with all channels off, and collectChangedProfiles creates a new Profilo for
     * each changed group.
     */
    private ArrayList<Profile> profiles;

    /**
     * Takes the listprofiles Profile type, which onCreate converts to the salvaProfili Profile
     * used for updates. The target is stored with request code 0 and is where the confirm button
     * looks for a Callback.
     */
    public static NotificationInOffertaFragment newInstance(ArrayList<com.velvonia.model.networking.services.listprofiles.Profile> profiles,
                                                            Fragment target) {
        NotificationInOffertaFragment fragment = new NotificationInOffertaFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_BUNDLE_PROFILES, profiles);

        fragment.setArguments(args);
        fragment.setTargetFragment(target, 0);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each element goes through the salvaProfili Profile constructor, so profiles keeps the
        // order and size of the argument list but holds the update-side type.
        ArrayList<com.velvonia.model.networking.services.listprofiles.Profile> list = getArguments().
                getParcelableArrayList(KEY_BUNDLE_PROFILES);
        if (list != null) {
            profiles = new ArrayList<>(list.size());

            for (com.velvonia.model.networking.services.listprofiles.Profile p : list) {
                profiles.add(new Profile(p));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification_in_offerta, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar(view);

        // recyclerView is assigned before setupAdapter because buildGroupItems calls
        // recyclerView.invalidate(); swapping these steps would throw a NullPointerException.
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(false);

        setupAdapter();
    }

    /**
     * Hides cancel and close, shows back and confirm, sets the title, and wires both clicks. The
     * confirm view is also used as a TextView, so the layout must provide a TextView under that
     * id.
     */
    private void setupToolbar(View parentView) {
        View toolbarCancelButton = parentView.findViewById(R.id.toolbar_cancel_button);
        toolbarCancelButton.setVisibility(View.GONE);

        View toolbarClose = parentView.findViewById(R.id.close);
        toolbarClose.setVisibility(View.GONE);

        View toolbarBackButton = parentView.findViewById(R.id.toolbar_back_arrow);
        toolbarBackButton.setVisibility(View.VISIBLE);

        View toolbarConfirmButton = parentView.findViewById(R.id.toolbar_confirm_button);
        toolbarConfirmButton.setVisibility(View.VISIBLE);

        TextView title = parentView.findViewById(R.id.toolbar_title);
        title.setText(R.string.in_offerta);
        title.setVisibility(View.VISIBLE);

        parentView.findViewById(R.id.toolbar_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logInfo(TAG, "onBack clicked");

                // Leaving through back sends nothing, whatever was toggled.
                getActivity().onBackPressed();
            }
        });

        TextView confirmText = parentView.findViewById(R.id.toolbar_confirm_button);
        confirmText.setText(R.string.conferma);

        parentView.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logInfo(TAG, "onConfirm clicked");

                // collectChangedProfiles always returns a list, so the emptiness test decides the
                // branch: one or more changed channels go to the Callback, none opens the dialog.
                ArrayList<Profile> list = collectChangedProfiles();
                if (list != null && !list.isEmpty()) {
                    // When the target is missing or is not a Callback, the collected list is
                    // dropped and the screen stays open.
                    if (getTargetFragment() != null && getTargetFragment() instanceof Callback) {
                        Callback callback = Callback.class.cast(getTargetFragment());

                        callback.onProfilesConfirmed(list);
                    }
                } else {
                    // Shown with an empty title. The listener in the last argument slot finishes
                    // the whole activity, not just this fragment; the other listener slot is null.
                    DialogUtils.showTwoButtonDialog(getActivity().getSupportFragmentManager(),
                            "",
                            getString(R.string.no_settings_changes_msg),
                            getString(R.string.dialog_no_annulla),
                            getString(R.string.dialog_si_esci),
                            null,
                            new GenericDialogFragment.OnDialogActionClickListener() {
                                @Override
                                public void onActionClick(View v) {
                                    getActivity().finish();
                                }
                            }
                    );
                }
            }
        });
    }

    /**
     * Builds one update per channel whose flag ended up different from its starting value.
     * Example: the original profiles hold IO_RENCAS with msg; the user turns msg off and push on
     * for that group. The result is two entries, msg with dataOff and push with dataOn, both
     * stamped with the same timestamp. Unchanged groups add nothing, so the result may be empty.
     */
    private ArrayList<Profile> collectChangedProfiles() {
        // Maps each profilo code to its Profilo. The containsKey test keeps the first profile seen
        // when a code repeats, and null or empty codes are skipped.
        HashMap<String, Profilo> oldProfiles = new HashMap<>();

        if (profiles != null) {
            for (Profile profile : profiles) {
                if (profile != null && profile.getProfilo() != null) {
                    if (!TextUtils.isEmpty(profile.getProfilo().getCodice()) &&
                            !oldProfiles.containsKey(profile.getProfilo().getCodice())) {
                        oldProfiles.put(profile.getProfilo().getCodice(), profile.getProfilo());
                    }
                }
            }
        }

        // Taken once so every entry built by one confirm carries the same millisecond value.
        BigDecimal currentTimestamp = new BigDecimal(System.currentTimeMillis());
        ArrayList<Profile> toBeUpdated = new ArrayList<>();

        // Only GroupItem rows produce updates; the title and footer rows fail the instanceof test.
        for (AbstractAlertGroupItem groupItem : alertItems) {
            if (groupItem instanceof GroupItem) {
                GroupItem item = GroupItem.class.cast(groupItem);

                Profile profile = new Profile();
                // The key is the item's subtitle; when no original Profilo matches it, a new
                // Profilo is created with that subtitle as its code.
                Profilo profilo = oldProfiles.get(item.getSubtitle());
                if (profilo == null) {
                    profilo = new Profilo();
                    profilo.setCodice(item.getSubtitle());
                }

                profile.setProfilo(profilo);

                // Each channel block follows the same pattern: a new Profile built from the shared
                // base, the channel's ForwardSystem set on it and on a fresh Recapito, and dataOn
                // or dataOff set from the final flag.
                if (item.hasMsgChanged()) {
                    Profile temp = new Profile(profile);

                    ForwardSystem forwardSystem = ForwardSystem.getMsgForwardSystem();
                    temp.setForwardSystem(forwardSystem);

                    Recapito recapito = new Recapito();
                    recapito.setForwardSystem(forwardSystem);
                    temp.setRecapito(recapito);

                    // Only one of dataOn and dataOff is set, chosen by the flag's state after all
                    // toggles.
                    if (item.isMsgEnabled()) {
                        temp.setDataOn(currentTimestamp);
                    } else {
                        temp.setDataOff(currentTimestamp);
                    }

                    toBeUpdated.add(temp);
                }

                if (item.hasEmailChanged()) {
                    Profile temp = new Profile(profile);

                    ForwardSystem forwardSystem = ForwardSystem.getEmailForwardSystem();
                    temp.setForwardSystem(forwardSystem);

                    Recapito recapito = new Recapito();
                    recapito.setForwardSystem(forwardSystem);
                    temp.setRecapito(recapito);

                    if (item.isEmailEnabled()) {
                        temp.setDataOn(currentTimestamp);
                    } else {
                        temp.setDataOff(currentTimestamp);
                    }

                    toBeUpdated.add(temp);
                }

                if (item.hasPushChanged()) {
                    Profile temp = new Profile(profile);

                    ForwardSystem forwardSystem = ForwardSystem.getPushForwardSystem();
                    temp.setForwardSystem(forwardSystem);

                    Recapito recapito = new Recapito();
                    recapito.setForwardSystem(forwardSystem);
                    temp.setRecapito(recapito);

                    if (item.isPushEnabled()) {
                        temp.setDataOn(currentTimestamp);
                    } else {
                        temp.setDataOff(currentTimestamp);
                    }

                    toBeUpdated.add(temp);
                }
            }
        }

        // Within a group the entries appear in msg, email, push order, and groups follow
        // alertItems order.
        return toBeUpdated;
    }

    /**
     * Runs after onViewCreated in the fragment lifecycle, so the wrapped adapter is already set
     * when the layout manager and divider are added.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.divider_gray)));
    }

    /**
     * Resets alertItems and marks a channel enabled for each profile whose code and forward name
     * match. Example: a profile with code IO_ACCCAS and forward name "email" sets accCas's email
     * flag. Codes outside the four cases and names other than msg, email and push are ignored. The
     * untracked setters leave the change counters at zero, so these flags become the baseline that
     * the hasXChanged methods compare against.
     */
    protected List<AbstractAlertGroupItem> buildGroupItems(ArrayList<Profile> profiles) {
        alertItems = new ArrayList<>();

        // Four fixed groups with null data, priority 7 and a null subtitle argument; the alert
        // code is passed as the name.
        GroupItem attOff = new GroupItem(null, "IO_ATTOFF", 7, null);
        GroupItem renCas = new GroupItem(null, "IO_RENCAS", 7, null);
        GroupItem accCas = new GroupItem(null, "IO_ACCCAS", 7, null);
        GroupItem proSca = new GroupItem(null, "IO_PROSCA", 7, null);

        if (profiles != null) {
            for (Profile profile : profiles) {
                // Profiles without a Profilo or a ForwardSystem are skipped before the switch.
                if (profile.getProfilo() != null && profile.getForwardSystem() != null) {
                    switch (profile.getProfilo().getCodice()) {
                        case "IO_ATTOFF": {
                            if ("msg".equals(profile.getForwardSystem().getName())) {
                                attOff.setMsgEnabled(true);
                            } else if ("email".equals(profile.getForwardSystem().getName())) {
                                attOff.setEmailEnabled(true);
                            } else if ("push".equals(profile.getForwardSystem().getName())) {
                                attOff.setPushEnabled(true);
                            }
                        }
                        break;
                        case "IO_RENCAS": {
                            if ("msg".equals(profile.getForwardSystem().getName())) {
                                renCas.setMsgEnabled(true);
                            } else if ("email".equals(profile.getForwardSystem().getName())) {
                                renCas.setEmailEnabled(true);
                            } else if ("push".equals(profile.getForwardSystem().getName())) {
                                renCas.setPushEnabled(true);
                            }
                        }
                        break;
                        case "IO_ACCCAS": {
                            if ("msg".equals(profile.getForwardSystem().getName())) {
                                accCas.setMsgEnabled(true);
                            } else if ("email".equals(profile.getForwardSystem().getName())) {
                                accCas.setEmailEnabled(true);
                            } else if ("push".equals(profile.getForwardSystem().getName())) {
                                accCas.setPushEnabled(true);
                            }
                        }
                        break;
                        case "IO_PROSCA": {
                            if ("msg".equals(profile.getForwardSystem().getName())) {
                                proSca.setMsgEnabled(true);
                            } else if ("email".equals(profile.getForwardSystem().getName())) {
                                proSca.setEmailEnabled(true);
                            } else if ("push".equals(profile.getForwardSystem().getName())) {
                                proSca.setPushEnabled(true);
                            }
                        }
                        break;
                    }
                }
            }
        }

        //add the group title heading the list of edits
        final GroupTitle groupTitle = new GroupTitle(getString(R.string.alert_me));
        // The add order fixes the display order: the title takes position 0, the groups take
        // positions 1 to 4, and the footer comes last.
        alertItems.add(groupTitle);

        alertItems.add(attOff);

        alertItems.add(renCas);

        alertItems.add(accCas);

        alertItems.add(proSca);

        String emailHintMessage;
        // A null at any link of the session chain raises a NullPointerException, which the catch
        // below turns into the fallback text without an address.
        try {
            String email = SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile().getEmail();
            // alert_advice takes the email address as its format argument.
            emailHintMessage = String.format(getString(R.string.alert_advice), email);
        } catch (NullPointerException e) {
            //fallback if no email address could be found
            LogUtils.logInfo(TAG, "No email address found!");
            emailHintMessage = getString(R.string.alert_advice_fallback);
        }
        BaseGroupFooter disclaimerTitle = new BaseGroupFooter(emailHintMessage);
        alertItems.add(disclaimerTitle);

        // Needs recyclerView already assigned, which onViewCreated does before setupAdapter.
        recyclerView.invalidate();

        // Returns the list now held in alertItems, not a separate list.
        return alertItems;
    }

    /**
     * Builds the rows, wraps an AlertInOffertaAdapter in the expandable manager, attaches it and
     * expands every group. Each call rebuilds alertItems from profiles, which discards any tracked
     * toggles.
     */
    public void setupAdapter() {

        // With no saved state passed in, expansion state is not restored; expandAll below opens
        // every group instead.
        RecyclerViewExpandableItemManager expandableRecyclerViewManager = new RecyclerViewExpandableItemManager(null);

        displayItems = buildGroupItems(profiles);
        RecyclerView.Adapter expandableAdapter = new AlertInOffertaAdapter(displayItems,
                expandableRecyclerViewManager);

        ((AlertInOffertaAdapter) expandableAdapter).setAlertSmsListener(new BaseAlertAdapter.AlertSmsListener() {
            @DebugLog
            @Override
            public void onExpandItemClicked(ExpandItem mdr, int selectedDay) {
            }

            @DebugLog
            @Override
            public void onPhoneNumberChanged(String amount) {
            }

            // The group toggle and the first checkbox both drive the msg flag; the second checkbox
            // drives push and the third drives email. All go through the tracked setters, so
            // hasXChanged reflects the net change.
            @DebugLog
            @Override
            public void onGroupItemToggled(String titolo, String codiceServizio, boolean status) {
                LogUtils.logInfo(TAG, String.format("onServiceStatusChanged(%s, %s, %b)", titolo, codiceServizio, status));

                // The row is found by matching titolo against row subtitles; no match gives -1 and
                // the event is ignored.
                int position = findGroupPosition(titolo, alertItems);
                if (position >= 0) {
                    GroupItem item = GroupItem.class.cast(alertItems.get(position));

                    item.setMsgEnabledTracked(status);
                }
            }

            @Override
            public void onFirstCheckChanged(String titolo, String codiceServizio, boolean status) {
                LogUtils.logInfo(TAG, String.format("onFirstCheckboxStatusChanged(%s, %s, %b)", titolo, codiceServizio, status));

                int position = findGroupPosition(titolo, alertItems);
                if (position >= 0) {
                    GroupItem item = GroupItem.class.cast(alertItems.get(position));

                    item.setMsgEnabledTracked(status);
                }
            }

            @Override
            public void onSecondCheckChanged(String titolo, String codiceServizio, boolean status) {
                LogUtils.logInfo(TAG, String.format("onSecondCheckboxStatusChanged(%s, %s, %b)", titolo, codiceServizio, status));
                int position = findGroupPosition(titolo, alertItems);
                if (position >= 0) {
                    GroupItem item = GroupItem.class.cast(alertItems.get(position));

                    item.setPushEnabledTracked(status);
                }
            }

            @Override
            public void onThirdCheckChanged(String titolo, String codiceServizio, boolean status) {
                LogUtils.logInfo(TAG, String.format("onThirdCheckboxStatusChanged(%s, %s, %b)", titolo, codiceServizio, status));

                int position = findGroupPosition(titolo, alertItems);
                if (position >= 0) {
                    GroupItem item = GroupItem.class.cast(alertItems.get(position));

                    item.setEmailEnabledTracked(status);
                }
            }

            // The spinner, amount and text events carry nothing this screen stores, so their
            // handlers are empty.
            @DebugLog
            @Override
            public void onSpinnerItemSelected(String titolo, String codiceServizio, String giorno) {
            }

            @Override
            public void onFirstAmountChanged(String titolo, String codiceServizio, BigDecimal importunoOpzionale) {
            }

            @Override
            public void onFirstTextChanged(String titolo, String codiceServizio, String giorno) {
            }

            @Override
            public void onSecondTextChanged(String titolo, String codiceServizio, String giorno) {
            }

            @Override
            public void onSecondAmountChanged(String titolo, String codiceServizio, BigDecimal importunoOpzionale) {
            }
        });

        // The RecyclerView gets the manager's wrapped adapter, not the raw one; attachRecyclerView
        // then hooks the manager to it, and expandAll runs after both.
        recyclerView.setAdapter(expandableRecyclerViewManager.createWrappedAdapter(expandableAdapter));
        expandableRecyclerViewManager.attachRecyclerView(recyclerView);
        expandableRecyclerViewManager.expandAll();
    }

    /**
     * Scans from the start and returns the first row whose subtitle equals titolo, or -1 when the
     * list is null or nothing matches. titolo must not be null because equals is called on it.
     */
    private int findGroupPosition(String titolo, List<AbstractAlertGroupItem> alertItems) {
        if (alertItems != null) {
            for (int i = 0; i < alertItems.size(); i++) {
                if (titolo.equals(alertItems.get(i).getSubtitle())) {
                    LogUtils.logInfo(TAG, String.format("returning position:%d for codiceServizio:%s", i, alertItems.get(i).getSubtitle()));
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Holds one alert code's three channel flags. The plain setters load the starting state; the
     * tracked setters record user flips, and the hasXChanged methods test the flip count's parity.
     */
    public class GroupItem<T> extends ExpandItemChilds<T> {

        private boolean msgEnabled;
        private boolean emailEnabled;
        private boolean pushEnabled;
        /**
         * Overwritten with true on each isValid call and never read elsewhere.
         */
        private boolean valid;

        // an odd number of tracked toggles means the value differs from the initial one
        private int msgChangeCount;
        /**
         * Same parity rule as msgChangeCount, for the email flag.
         */
        private int emailChangeCount;
        /**
         * Same parity rule as msgChangeCount, for the push flag.
         */
        private int pushChangeCount;

        public GroupItem(T data, String name, int priority, String subtitle) {
            super(data, name, priority, subtitle);
        }

        /**
         * Logs every read, including the reads made by collectChangedProfiles.
         */
        public boolean isEmailEnabled() {
            LogUtils.logInfo(TAG, "isEmailEnabled " + emailEnabled);
            return emailEnabled;
        }

        public void setEmailEnabled(boolean emailEnabled) {
            this.emailEnabled = emailEnabled;
        }

        /**
         * Counts only real flips; setting the current value again leaves the counter alone.
         * Example: start false, set true (count 1, changed), set false (count 2, unchanged), set
         * false again (still 2).
         */
        public void setEmailEnabledTracked(boolean emailEnabled) {
            if (this.emailEnabled != emailEnabled) {
                this.emailEnabled = emailEnabled;

                emailChangeCount++;
            }
        }

        /**
         * True only for an odd count, that is when the flag ends opposite to its starting value.
         */
        public boolean hasEmailChanged() {
            return emailChangeCount % 2 != 0;
        }

        public boolean isMsgEnabled() {
            LogUtils.logInfo(TAG, "isMsgEnabled " + msgEnabled);

            return msgEnabled;
        }

        public void setMsgEnabled(boolean msgEnabled) {
            this.msgEnabled = msgEnabled;
        }

        /**
         * Same flip counting as setEmailEnabledTracked, for the msg flag.
         */
        public void setMsgEnabledTracked(boolean msgEnabled) {
            if (this.msgEnabled != msgEnabled) {
                this.msgEnabled = msgEnabled;

                msgChangeCount++;
            }
        }

        public boolean hasMsgChanged() {
            return msgChangeCount % 2 != 0;
        }

        public boolean isPushEnabled() {
            LogUtils.logInfo(TAG, "isPushEnabled " + pushEnabled);
            return pushEnabled;
        }

        public void setPushEnabled(boolean pushEnabled) {
            this.pushEnabled = pushEnabled;
        }

        /**
         * Same flip counting as setEmailEnabledTracked, for the push flag.
         */
        public void setPushEnabledTracked(boolean pushEnabled) {
            if (this.pushEnabled != pushEnabled) {
                this.pushEnabled = pushEnabled;

                pushChangeCount++;
            }
        }

        public boolean hasPushChanged() {
            return pushChangeCount % 2 != 0;
        }

        /**
         * Always reports the item as valid, whatever the flags hold.
         */
        @Override
        public boolean isValid() {
            valid = true;
            return valid;
        }
    }
}
