/*
 * Shows a list of free time slots for booking or changing an appointment, and hands the tapped
 * slot to the appointments flow. newInstance packs the manager, two parallel lists of slot start
 * and end times, and the contact and notification choices into the fragment arguments.
 * onViewCreated fills the list from the start-time list. On a tap, the slot's start and end at
 * that position are passed, with every other argument, to the host activity's
 * ActionsListener.confirmAppointment. The host must be an AppuntamentiActivity: onActivityCreated
 * takes the listener from it and throws otherwise, and the toolbar code casts the activity to
 * AppCompatActivity.
 */
package com.velvonia.presentation.fragment.appuntamenti;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.AppuntamentiContracts;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;
import com.velvonia.presentation.activity.AppuntamentiActivity;
import com.velvonia.presentation.adapter.NuovoAppuntamentoBusyAdapter;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

public class NuovoAppuntamentoBusyScheduleFragment extends Fragment implements AccessibilityUtils.AccessibileView {

    /**
     * Every argument key is prefixed with this class's full name so it stays distinct from keys
     * that other classes put in their argument bundles.
     */
    private static final String KEY_GESTORE = "com.velvonia.presentation.fragment.appuntamenti.NuovoAppuntamentoBusyScheduleFragment.KEY_GESTORE";
    private static final String KEY_AVAILABLE_SCHEDULE_LIST_FROM = "com.velvonia.presentation.fragment.appuntamenti.NuovoAppuntamentoBusyScheduleFragment.KEY_AVAILABLE_SCHEDULE_LIST_FROM";
    private static final String KEY_AVAILABLE_SCHEDULE_LIST_TO = "com.velvonia.presentation.fragment.appuntamenti.NuovoAppuntamentoBusyScheduleFragment.KEY_AVAILABLE_SCHEDULE_LIST_TO";
    private static final String KEY_ARG = "com.velvonia.presentation.fragment.appuntamenti.NuovoAppuntamentoBusyScheduleFragment.KEY_ARG";
    private static final String KEY_NOTE = "com.velvonia.presentation.fragment.appuntamenti.NuovoAppuntamentoBusyScheduleFragment.KEY_NOTE";
    private static final String KEY_SMS = "com.velvonia.presentation.fragment.appuntamenti.NuovoAppuntamentoBusyScheduleFragment.KEY_SMS";
    private static final String KEY_EMAIL = "com.velvonia.presentation.fragment.appuntamenti.NuovoAppuntamentoBusyScheduleFragment.KEY_EMAIL";
    private static final String KEY_EXPORT_AGENDA = "com.velvonia.presentation.fragment.appuntamenti.NuovoAppuntamentoBusyScheduleFragment.KEY_EXPORT_AGENDA";
    private static final String KEY_EMAIL_DATA = "com.velvonia.presentation.fragment.appuntamenti.NuovoAppuntamentoBusyScheduleFragment.KEY_EMAIL_DATA";
    private static final String KEY_CELL_DATA = "com.velvonia.presentation.fragment.appuntamenti.NuovoAppuntamentoBusyScheduleFragment.KEY_CELL_DATA";
    private static final String KEY_ID_FOR_MODIFY = "com.velvonia.presentation.fragment.appuntamenti.NuovoAppuntamentoBusyScheduleFragment.KEY_ID_FOR_MODIFY";

    private ErrorView errorView;
    private NuovoAppuntamentoBusyAdapter busyAdapter;
    private ListView busyList;
    /**
     * Slot start times that back both the adapter and the click handler, so a row position indexes
     * this same list.
     */
    private ArrayList<Long> availableFromList;
    private AppuntamentiContracts.ActionsListener actionsListener;

    public NuovoAppuntamentoBusyScheduleFragment() {
        // Required empty public constructor
    }

    /**
     * Stores every value in the arguments Bundle so the framework can recreate the fragment with
     * the same data. The two time lists are read by position as a pair: entry i of availableToList
     * is the end of the slot that starts at entry i of availableFromList. A null idForModify marks
     * a new appointment and a non-null one marks a change to an existing one.
     */
    public static NuovoAppuntamentoBusyScheduleFragment newInstance(WrappedElencoGestori.WrappedGestore gestore,
                                                                    ArrayList<Long> availableFromList,
                                                                    ArrayList<Long> availableToList,
                                                                    String contactName,
                                                                    @Nullable String contactNote,
                                                                    boolean sendSms,
                                                                    boolean sendEmailToContact,
                                                                    boolean addToGoogleCalendar,
                                                                    String contacEmail,
                                                                    String contactCell,
                                                                    @Nullable String idForModify) {
        NuovoAppuntamentoBusyScheduleFragment fragment = new NuovoAppuntamentoBusyScheduleFragment();
        Bundle b = new Bundle();
        b.putParcelable(KEY_GESTORE, gestore);
        b.putSerializable(KEY_AVAILABLE_SCHEDULE_LIST_FROM, availableFromList);
        b.putSerializable(KEY_AVAILABLE_SCHEDULE_LIST_TO, availableToList);
        b.putString(KEY_ARG, contactName);
        b.putString(KEY_NOTE, contactNote);
        b.putBoolean(KEY_SMS, sendSms);
        b.putBoolean(KEY_EMAIL, sendEmailToContact);
        b.putBoolean(KEY_EXPORT_AGENDA, addToGoogleCalendar);
        b.putString(KEY_EMAIL_DATA, contacEmail);
        b.putString(KEY_CELL_DATA, contactCell);
        b.putString(KEY_ID_FOR_MODIFY, idForModify);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public List getAccessibilityDescription() {
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetches the listener once the host activity exists. The row click handler depends on
        // this field, and the user cannot tap a row before this has run; any other host type fails
        // at once with IllegalArgumentException.
        if (getActivity() instanceof AppuntamentiActivity) {
            actionsListener = AppuntamentiActivity.class.cast(getActivity()).getActionsListener();
        } else {
            throw new IllegalArgumentException("Must attach to a AppuntamentiActivity");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_nuovo_appuntamento_busy_schedule, container, false);
        // The toolbar is set up during view creation because setupToolbar installs it as the
        // activity's support action bar.
        setupToolbar(getResources(), Toolbar.class.cast(root.findViewById(R.id.toolbar)));
        // True means no modify id was supplied, which is the new-appointment case.
        trackScreen(getArguments().getString(KEY_ID_FOR_MODIFY) == null);
        errorView = (ErrorView) root.findViewById(R.id.errorView);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The list is read straight from the arguments each time the view is created, so it is
        // rebuilt after recreation without any saved state.
        availableFromList = (ArrayList<Long>) getArguments().getSerializable(KEY_AVAILABLE_SCHEDULE_LIST_FROM);
        busyAdapter = new NuovoAppuntamentoBusyAdapter(this, availableFromList, getArguments().getBoolean(KEY_EXPORT_AGENDA));
        busyList = (ListView) view.findViewById(R.id.appuntamenti_busy_list);
        busyList.setAdapter(busyAdapter);
        busyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds the booking from the tapped position. For example, a tap on row 2 sends
                // availableFromList.get(2) as the start and entry 2 of the end-time list as the
                // end, falling back to 0L when the arguments hold no start-time list. The
                // remaining values come unchanged from the arguments stored by newInstance.
                actionsListener.confirmAppointment(NuovoAppuntamentoBusyScheduleFragment.this,
                        (WrappedElencoGestori.WrappedGestore) getArguments().getParcelable(KEY_GESTORE),
                        availableFromList.get(position),
                        getArguments().getSerializable(KEY_AVAILABLE_SCHEDULE_LIST_FROM) != null ? ((ArrayList<Long>) getArguments().getSerializable(KEY_AVAILABLE_SCHEDULE_LIST_TO)).get(position) : 0L,
                        getArguments().getString(KEY_ARG),
                        getArguments().getString(KEY_NOTE),
                        getArguments().getBoolean(KEY_SMS),
                        getArguments().getBoolean(KEY_EMAIL),
                        getArguments().getBoolean(KEY_EXPORT_AGENDA),
                        getArguments().getString(KEY_EMAIL_DATA),
                        getArguments().getString(KEY_CELL_DATA),
                        getArguments().getString(KEY_ID_FOR_MODIFY));
            }
        });
    }


    //Toolbar
    public void setupToolbar(Resources resources, Toolbar toolbar) {
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.pcn_appointment_create_title);
        // The background is built from a color resource through ContextCompat.getDrawable, which
        // gives a plain color drawable.
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // This screen offers no confirm action, so only the back button is shown. INVISIBLE,
        // rather than GONE, keeps the button's space in the layout.
        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.INVISIBLE);
        TextView cancel = TextView.class.cast(toolbar.findViewById(R.id.toolbar_cancel_button));
        cancel.setVisibility(View.VISIBLE);
        cancel.setText(R.string.indietro);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty back stack, this fragment is the activity's first screen, so the
                // activity is closed. Otherwise onBackPressed pops back to the previous fragment.
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    getActivity().supportFinishAfterTransition();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * Sends the analytics feature, flow and step names for the busy-slot step. The flag is derived
     * in onCreateView from whether a modify id is present.
     */
    protected void trackScreen(boolean bNuovoAppuntamento) {
        TealiumUtils utils = new TealiumUtils(getContext());
        if (bNuovoAppuntamento) {
            utils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_parla_con_noi), getString(R.string.tealium_flusso_name_appuntamenti), getString(R.string.tealium_step_name_parla_con_noi_busy));
        } else {

            utils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_parla_con_noi), getString(R.string.tealium_flusso_name_appuntamenti), getString(R.string.tealium_step_name_parla_con_noi_busy));
        }
    }
}
