/*
 * Shows the user's appointments in a sectioned list and lets them search it by text or narrow it
 * with a filter screen. onActivityCreated gets the activity's actions listener and asks it for
 * appointments, and setEventList then receives the WrappedResponseEventList, keeps it as the
 * unfiltered source and builds the adapter. Typing, the search key, the clear icon and the filter
 * screen's result all go through filterList. filterList turns the source, or a filtered copy of
 * it, into header and item rows with buildItems. The filter icon's activated, enabled and
 * content-description values record whether a screen filter, a text search or nothing is in
 * effect.
 */
package com.velvonia.presentation.fragment.appuntamenti;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.AppuntamentiContracts;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.AppuntamentiHeaderItem;
import com.velvonia.model.AppuntamentiSectionableItem;
import com.velvonia.model.networking.services.agendaeventlist.WrappedResponseEventList;
import com.velvonia.presentation.activity.AppuntamentiActivity;
import com.velvonia.presentation.adapter.AppuntamentiListFlexibleAdapter;
import com.velvonia.presentation.views.InputAccessibleResettableView;
import com.velvonia.presentation.views.InputAccessibleView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Implements AccessibilityUtils.AccessibileView and reaches the activity only through the actions
 * listener, which is set only when the host is an AppuntamentiActivity.
 */
public class AppuntamentiEventListFragment extends Fragment implements AccessibilityUtils.AccessibileView {
    private View rootView;
    private AppuntamentiContracts.ActionsListener actionsListener;
    private AppuntamentiListFlexibleAdapter adapter;
    private TextView emptyListView;
    /**
     * Two empty-list messages: noResultsText is shown after a search or filter matches nothing,
     * and emptyListText is shown when the received list itself is empty.
     */
    private String noResultsText;
    private String emptyListText;
    private WrappedResponseEventList eventList;
    private RecyclerView recyclerView;
    private InputAccessibleResettableView searchInput;
    private View searchLayout;
    /**
     * Last filter returned by the filter screen, or null once cleared; it is handed back to that
     * screen so it can open with the current choice.
     */
    private AppuntamentoFilterInfo activeFilter;
    private Toolbar toolbar;
    /**
     * Relies on the row's view tag holding a WrappedEvent, because the cast has no check. It
     * passes false to updateEvent, and the list change is left to the actions listener.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            actionsListener.updateEvent(getContext(), (WrappedResponseEventList.WrappedEvent) v.getTag(), false);
            LogUtils.logInfo("APPOINTMENT", "delete item " + v.getTag());
        }
    };
    /**
     * Opens the detail only when the tag is a WrappedEvent; any other tag is just logged, so a
     * missing tag never reaches the listener.
     */
    private View.OnClickListener detailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof WrappedResponseEventList.WrappedEvent) {
                WrappedResponseEventList.WrappedEvent event = (WrappedResponseEventList.WrappedEvent) v.getTag();
                LogUtils.logInfo("APPOINTMENT", "detail item " + event.getId());
                actionsListener.openEventDetail(AppuntamentiEventListFragment.this, getContext(), event);
            } else {
                LogUtils.logDebug("APPOINTMENT", "detail item error " + v.getTag());
            }
        }
    };
    /**
     * Hands this fragment to the actions listener to start creating a new appointment.
     */
    private View.OnClickListener newClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            actionsListener.attachFragment(AppuntamentiEventListFragment.this);
        }
    };
    private View filterIcon;

    public AppuntamentiEventListFragment() {
    }

    public static AppuntamentiEventListFragment newInstance() {
        return new AppuntamentiEventListFragment();
    }

    /**
     * Resolves both messages once, so filterList and setEventList can swap the empty-view text
     * without resource lookups.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noResultsText = getString(R.string.nessun_risultato_trovato);
        emptyListText = getString(R.string.pcn_appointment_list_empty);
    }

    /**
     * Binds the views and sets up the toolbar; the adapter is created later, when setEventList
     * first runs.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_appuntamenti_event_list, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        searchLayout = rootView.findViewById(R.id.appuntamenti_search_layout);
        emptyListView = (TextView) rootView.findViewById(R.id.appuntamenti_empty_list);

        searchInput = ((InputAccessibleResettableView) rootView.findViewById(R.id.input_search));
        filterIcon = rootView.findViewById(R.id.filter_icon);

        rootView.findViewById(R.id.appuntamenti_new_button).setOnClickListener(newClickListener);

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        setupToolbar(getResources(), toolbar);

        return rootView;
    }

    /**
     * Wires the search box and filter icon; every path ends in filterList, which expects
     * setEventList to have run already.
     */
    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        setupTealium();

        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionsListener.applyFilter(AppuntamentiEventListFragment.this, activeFilter);
            }
        });

        // Filters on each keystroke, so the list follows the box as it changes, including when it
        // is cleared with setText(null).
        searchInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                applyTextFilter();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Reacts only to ACTION_DOWN of the search or enter key: it hides the keyboard, filters
        // again and consumes the event; every other key returns false so normal typing goes on.
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

                        applyTextFilter();
                        return true;
                    }
                }
                return false;
            }
        });

        // Clear icon: empties the box, turns the filter icon back to its idle state and shows the
        // full list by passing a null text.
        searchInput.setOnIconClickListener(new InputAccessibleView.OnIconClickListener() {
            @Override
            public void onIconClick(View v) {
                searchInput.setText(null);
                filterIcon.setActivated(false);
                filterIcon.setContentDescription(getString(R.string.filtra_per_description));
                filterIcon.setEnabled(true);
                filterList(null, -1, -1);
            }
        });
    }

    /**
     * A text search and a screen filter exclude each other, so the icon is switched off and
     * disabled while typing. The dates -1, -1 are passed as the no-date-range values.
     */
    public void applyTextFilter() {
        filterIcon.setActivated(false);
        filterIcon.setContentDescription(getString(R.string.filtra_per_description));
        filterIcon.setEnabled(false);
        String text = searchInput.getText().toString();
        // Drops one trailing space only, so "rossi " becomes "rossi" but "rossi  " becomes "rossi
        // ". The isEmpty guard matters because for "" both lastIndexOf and length()-1 are -1.
        if (!text.isEmpty() && text.lastIndexOf(" ") == text.length() - 1) {
            text = text.substring(0, text.length() - 1);
        }
        filterList(text, -1, -1);
    }

    /**
     * Moves accessibility focus to the toolbar each time the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        sendToolbarAccessibilityEvent();
    }

    public void sendToolbarAccessibilityEvent() {
        toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    /**
     * A null textFilter means the full list. Any other value, even an empty string, goes through
     * eventList.filter with the given date bounds.
     */
    private void filterList(String textFilter, long startFilter, long endFilter) {

        // Set first so that any empty result after a search reads as "no results", not as an empty
        // agenda.
        emptyListView.setText(noResultsText);
        if (textFilter == null) {
            adapter.updateDataSet(buildItems(eventList));

            if (eventList.getFlatList().isEmpty()) {
                emptyListView.setVisibility(View.VISIBLE);
            } else {
                emptyListView.setVisibility(View.GONE);

            }
        } else {
            // The filtered copy is only displayed; eventList stays the full source for later
            // searches.
            WrappedResponseEventList filtered = eventList.filter(textFilter, startFilter, endFilter);
            if (filtered.getFlatList().isEmpty()) {
                emptyListView.setVisibility(View.VISIBLE);
            } else {
                emptyListView.setVisibility(View.GONE);

            }
            adapter.updateDataSet(buildItems(filtered));
        }
        // Sent after updateDataSet on both branches, so the RecyclerView redraws whichever data
        // set was chosen.
        adapter.notifyDataSetChanged();
    }

    /**
     * Gives each event a section id and title. A header object is attached only when the title
     * differs from the previous event's. Example: titles A, A, B give headers A, null, B, so each
     * run of equal sections shows one header.
     */
    private List<AbstractFlexibleItem> buildItems(WrappedResponseEventList eventList) {
        List<AbstractFlexibleItem> newItems = new LinkedList<>();
        // Starts from an empty-titled header, so the first event opens a section unless its header
        // compares equal to this one.
        AppuntamentiHeaderItem currentHeader = new AppuntamentiHeaderItem("");
        for (WrappedResponseEventList.WrappedEvent e : eventList.getFlatList()) {
            AppuntamentiHeaderItem newHeader = new AppuntamentiHeaderItem(getSectionTitle(getSectionId(e)));
            if (!currentHeader.equals(newHeader)) {
                currentHeader = newHeader;
            } else {
                newHeader = null;
            }
            AppuntamentiSectionableItem newItem = new AppuntamentiSectionableItem(String.valueOf(getSectionId(e)), newHeader).setEvent(e).setHeaderTitle(getSectionTitle(getSectionId(e)));
            newItems.add(newItem);
        }
        return newItems;
    }

    /**
     * Section key: 10 for any event starting before now; otherwise DateUtils.getStartOfMonth of
     * the start time, so events in the same month share a key.
     */
    public long getSectionId(WrappedResponseEventList.WrappedEvent e) {
        final Date now = new Date();


        // getSectionTitle checks for the same value 10 and turns it into the "less recent"
        // heading, so the two methods must agree on it.
        if (e.getStartDate().before(now)) return 10;
        else return DateUtils.getStartOfMonth(e.getStartDate().getTime());
    }

    /**
     * Without an AppuntamentiActivity host the listener stays null, and requestEvents then does
     * nothing.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() instanceof AppuntamentiActivity) {
            actionsListener = ((AppuntamentiActivity) getActivity()).getActionsListener();
        }

        requestEvents();

    }

    /**
     * Asks the listener to load appointments; the results come back through setEventList.
     */
    private void requestEvents() {
        if (actionsListener != null) {
            actionsListener.initAppointments(getContext());
        }
    }

    /**
     * Sets up the toolbar as the support action bar with its own title view. The default title is
     * hidden, the confirm button is hidden and only the back arrow is shown.
     */
    public void setupToolbar(Resources resources, Toolbar toolbar) {
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.pcn_appointment_title);
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);
        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.VISIBLE);
        toolbar.findViewById(R.id.toolbar_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty fragment back stack this is the activity's only screen, so the
                // activity is finished with its exit transition; otherwise a normal back press
                // pops the stack.
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    getActivity().supportFinishAfterTransition();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public List getAccessibilityDescription() {
        return null;
    }

    /**
     * The first call creates the layout manager and adapter, with headers shown from the start.
     * Later calls only swap the data set. The empty-list text and search visibility depend on the
     * full list received here.
     */
    public void setEventList(WrappedResponseEventList eventList) {
        this.eventList = eventList;

        emptyListView.setText(emptyListText);
        if (adapter == null) {

            recyclerView.setLayoutManager(createLayoutManager());
            adapter = new AppuntamentiListFlexibleAdapter(buildItems(eventList), deleteClickListener, detailClickListener);
            adapter.setDisplayHeadersAtStartUp(true);
            adapter.showAllHeaders();
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateDataSet(buildItems(eventList));
            adapter.notifyDataSetChanged();
        }

        // With no appointments at all the search box is hidden, because there is nothing to
        // search.
        if (eventList.getFlatList().isEmpty()) {
            searchLayout.setVisibility(View.GONE);
            emptyListView.setVisibility(View.VISIBLE);
        } else {
            searchLayout.setVisibility(View.VISIBLE);
            emptyListView.setVisibility(View.GONE);
        }


    }

    /**
     * Only RESULT_OK answers are handled; a cancelled filter screen leaves the list and icon as
     * they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 1 is the request code of the filter screen
            if (requestCode == 1) {

                // A returned filter object means "apply"; an OK result without it clears any
                // filter.
                if (data != null && data.getExtras() != null && data.getExtras().getParcelable("appuntamentoFilter") != null) {
                    // The search box is reset first: its watcher turns the filter icon off.
                    searchInput.setText(null);
                    filterIcon.setEnabled(true);
                    filterIcon.setActivated(true);
                    filterIcon.setContentDescription(getString(R.string.filtri_attivi_content_description));


                    // Stored before filtering so that the next tap on the icon hands this filter
                    // back to the filter screen.
                    activeFilter = data.getExtras().getParcelable("appuntamentoFilter");
                    filterList(activeFilter.getText(), activeFilter.getStartDate(), activeFilter.getEndDate());
                } else {
                    // Resets everything to the unfiltered state, the same as the clear icon, and
                    // also forgets the stored filter.
                    activeFilter = null;
                    searchInput.setText(null);
                    filterIcon.setEnabled(true);
                    filterIcon.setActivated(false);
                    filterIcon.setContentDescription(getString(R.string.filtra_per_description));

                    filterList(null, -1, -1);
                }
            }
        }

    }


    /**
     * Turns a section key from getSectionId into a heading. The key 10 gives the "less recent"
     * string, and any other key is formatted with the MMMM pattern in Italian.
     */
    private String getSectionTitle(long monthId) {

        if (monthId == 10) {
            return getContext().getResources().getString(R.string.pcn_appuntamenti_meno_recenti);
        }
        return DateUtils.formatDateWithLocale(DateUtils.DateFormats.MMMM, monthId, Locale.ITALIAN);
    }

    /**
     * Registers this screen's feature, flow and step names with TealiumUtils when the view is
     * created.
     */
    protected void setupTealium() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());

        // TEALIUM
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_parla_con_noi),
                getString(R.string.tealium_flusso_name_appuntamenti),
                getString(R.string.tealium_step_name_parla_con_noi_lista_appuntamenti));
    }

    /**
     * Protected so a subclass can supply another manager; setEventList uses it once, when the
     * adapter is first built.
     */
    protected LinearLayoutManager createLayoutManager() {
        return new SmoothScrollLinearLayoutManager(getActivity());
    }

    /**
     * Immutable filter passed between the filter screen and this fragment under the
     * "appuntamentoFilter" extra: a text plus start and end dates as longs.
     */
    public static class AppuntamentoFilterInfo implements Parcelable {
        final private String mText;
        final private long mStartDate;
        final private long mEndDate;

        public AppuntamentoFilterInfo(String text, long fromStart, long toEnd) {
            mText = text;
            mStartDate = fromStart;
            mEndDate = toEnd;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them: string, start, end. The
         * two orders must stay in step.
         */
        protected AppuntamentoFilterInfo(Parcel in) {
            mText = in.readString();
            mStartDate = in.readLong();
            mEndDate = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mText);
            dest.writeLong(mStartDate);
            dest.writeLong(mEndDate);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets getParcelable rebuild the object from the result Intent through the Parcel
         * constructor.
         */
        public static final Creator<AppuntamentoFilterInfo> CREATOR = new Creator<AppuntamentoFilterInfo>() {
            @Override
            public AppuntamentoFilterInfo createFromParcel(Parcel in) {
                return new AppuntamentoFilterInfo(in);
            }

            @Override
            public AppuntamentoFilterInfo[] newArray(int size) {
                return new AppuntamentoFilterInfo[size];
            }
        };


        public long getEndDate() {
            return mEndDate;
        }

        public long getStartDate() {
            return mStartDate;
        }

        public String getText() {
            return mText;
        }
    }


}
