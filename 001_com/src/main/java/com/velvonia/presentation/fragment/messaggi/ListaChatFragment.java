package com.velvonia.presentation.fragment.messaggi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.MessaggiContract;
import com.velvonia.applogic.contracts.messaggi.ListaChatContract;
import com.velvonia.applogic.presenters.messaggi.ListaChatPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.elencochatperuser.ElencoChatPerUserPayload;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;
import com.velvonia.presentation.activity.LandingPageActivity2;
import com.velvonia.presentation.adapter.messaggi.ListaChatAdapter;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.views.InputAccessibleResettableView;
import com.velvonia.presentation.views.InputAccessibleView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * One chat list tab, either manager chats or user chats. The data is owned by the parent, which
 * must be a ListaChatTabFragment, since every access casts getParentFragment() to it.
 */
@WithPresenter(presenterClass = ListaChatPresenter.class)
public class ListaChatFragment extends PresenterHelperFragment implements View.OnClickListener, ListaChatContract.View {

    /**
     * Build the fragment through the two factories. onCreate reads getArguments() without a null
     * check, and a missing flag means user chats.
     */
    private static final String EXTRA_IS_CHAT_GESTORI = "IS_CHAT_GESTORI";

    private RecyclerView chatList;
    private ListaChatAdapter chatAdapter;
    private ListaChatContract.ActionsListener actionsListener;
    private ChatFilterDefinitionFragment.ChatFilterInfo activeFilter;
    private boolean isGestoriChat;
    private InputAccessibleResettableView searchInput;
    private View filterButton;
    private TextView headerLabel;
    private View progressIndicator;
    private View listHeaderContainer;
    private View searchContainer;
    private TextView emptyMessageView;

    public static ListaChatFragment newGestoriInstance() {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_CHAT_GESTORI, true);
        ListaChatFragment myInstance = new ListaChatFragment();
        myInstance.setArguments(args);
        return myInstance;
    }

    public static ListaChatFragment newUserInstance() {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_CHAT_GESTORI, false);
        ListaChatFragment myInstance = new ListaChatFragment();
        myInstance.setArguments(args);
        return myInstance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isGestoriChat = getArguments().getBoolean(EXTRA_IS_CHAT_GESTORI, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onViewCreated, so chatList is already bound here. The
        // layout manager must be set before the adapter is installed.
        WrappedElencoGestori mWrappedElencoGestori = ListaChatTabFragment.class.cast(getParentFragment()).getGestori();
        List<ElencoChatPerUserPayload> payloads;
        if (isGestoriChat)
        payloads = ListaChatTabFragment.class.cast(getParentFragment()).getGestoriChats();
        else
            payloads = ListaChatTabFragment.class.cast(getParentFragment()).getUserChats();
        chatList.setLayoutManager(new LinearLayoutManager(getContext()));
        setupAdapter(mWrappedElencoGestori, payloads);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lista_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        attachTealiumTracking();
        List<ElencoChatPerUserPayload> payloads;
        if (isGestoriChat)
            payloads = ListaChatTabFragment.class.cast(getParentFragment()).getGestoriChats();
        else
            payloads = ListaChatTabFragment.class.cast(getParentFragment()).getUserChats();
        progressIndicator = view.findViewById(R.id.indeterminate_progress);
        searchContainer = view.findViewById(R.id.vg_search);
        listHeaderContainer = view.findViewById(R.id.vg_list_header);
        chatList = (RecyclerView)view.findViewById(R.id.list);
        emptyMessageView = (TextView)view.findViewById(R.id.tv_nessun_messaggio);
        headerLabel = (TextView)view.findViewById(R.id.tv_message_label);
        searchInput = (InputAccessibleResettableView) view.findViewById(R.id.input_search);
        filterButton = view.findViewById(R.id.chat_filtro);

        filterButton.setOnClickListener(this);

        // This first visibility pass runs before any adapter exists. setupAdapter in
        // onActivityCreated repeats it.
        updateListVisibility(payloads);


        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so a single Enter press does not filter twice.
                // Returning true consumes the key.
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_SEARCH:
                            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                            filterBySearchText(searchInput.getText().toString());
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        searchInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Filters on every keystroke. filterBySearchText also drops any date filter chosen
                // on the filter screen.
                filterBySearchText(searchInput.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchInput.setOnIconClickListener(new InputAccessibleView.OnIconClickListener() {
            @Override
            public void onIconClick(View clickedView) {
                searchInput.setText("");
                filterBySearchText("");
            }
        });
    }

    private void updateListVisibility(List<ElencoChatPerUserPayload> payloads) {
        // The filter button's activated state marks an active filter, and it picks between the "no
        // matching chat" and "no chat available" texts.
        if (payloads == null || payloads.isEmpty()) {
            listHeaderContainer.setVisibility(View.GONE);
            chatList.setVisibility(View.GONE);
            emptyMessageView.setVisibility(View.VISIBLE);

            if (filterButton.isActivated()) {
                emptyMessageView.setText(getResources().getString(R.string.chat_no_matching_chat));
            } else {
                emptyMessageView.setText(getResources().getString(R.string.chat_no_available_chat));
            }

        } else {
            searchContainer.setVisibility(View.VISIBLE);
            listHeaderContainer.setVisibility(View.VISIBLE);
            chatList.setVisibility(View.VISIBLE);
            emptyMessageView.setVisibility(View.GONE);

            updateHeaderLabel();
        }
    }

    /**
     * The count comes from countUnreadMessages, so a filtered list still shows the unread total of
     * all chats.
     */
    private void updateHeaderLabel() {
        int numMsg = countUnreadMessages();

        if (numMsg > 0) {
            headerLabel.setText(String.format(getString(R.string.chat_all_chat_header_with_count), numMsg));
        } else {
            headerLabel.setText(R.string.chat_all_chat_header);
        }
    }

    private int countUnreadMessages() {
        int numUnreadMessages = 0;

        List<ElencoChatPerUserPayload> payloads;
        if (isGestoriChat)
            payloads = ListaChatTabFragment.class.cast(getParentFragment()).getGestoriChats();
        else
            payloads = ListaChatTabFragment.class.cast(getParentFragment()).getUserChats();

        // Sums over the full parent list, not the filtered one. For example, chats with 2, 0 and 1
        // unread give 3.
        for (ElencoChatPerUserPayload payload : payloads) {

            numUnreadMessages += payload.getNumeroNonLetti();
        }

        return numUnreadMessages;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null filter in the result clears filtering in applyFilter.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            ChatFilterDefinitionFragment.ChatFilterInfo filterInfo = data.getParcelableExtra("EXTRA_FILTER_INFO");
            applyFilter(filterInfo);
        }
    }

    private void applyFilter(ChatFilterDefinitionFragment.ChatFilterInfo filterInfo) {

        activeFilter = filterInfo;
        WrappedElencoGestori gestori = ListaChatTabFragment.class.cast(getParentFragment()).getGestori();
        List<ElencoChatPerUserPayload> payloads;
        if (isGestoriChat)
            payloads = ListaChatTabFragment.class.cast(getParentFragment()).getGestoriChats();
        else
            payloads = ListaChatTabFragment.class.cast(getParentFragment()).getUserChats();
        // A null filter restores the unfiltered list.
        boolean applyFilter = filterInfo != null;

        if (applyFilter) {
            List<ElencoChatPerUserPayload> filteredPayloads = new LinkedList<>();

            for (ElencoChatPerUserPayload payload : payloads) {

                // A chat is kept only when it matches the text and also falls in the date range.
                if (matchesSearch(filterInfo.getText(), payload) && isInDateRange(filterInfo.getStartDate(), filterInfo.getEndDate(), payload)) {

                    filteredPayloads.add(payload);
                }
            }

            setupAdapter(gestori, filteredPayloads);
        } else {
            setupAdapter(gestori, payloads);
        }

        // setupAdapter already ran updateListVisibility with the previous activated state. The
        // empty text is therefore set again below to match the new state.
        filterButton.setActivated(applyFilter);

        if (filterButton.isActivated()) {
            emptyMessageView.setText(getResources().getString(R.string.chat_no_matching_chat));
        } else {
            emptyMessageView.setText(getResources().getString(R.string.chat_no_available_chat));
        }
    }

    private void filterBySearchText(String searchText) {

        // Text search replaces any date filter, so the filter screen next opens with no filter.
        activeFilter = null;
        WrappedElencoGestori gestori = ListaChatTabFragment.class.cast(getParentFragment()).getGestori();
        List<ElencoChatPerUserPayload> payloads;
        if (isGestoriChat)
            payloads = ListaChatTabFragment.class.cast(getParentFragment()).getGestoriChats();
        else
            payloads = ListaChatTabFragment.class.cast(getParentFragment()).getUserChats();
        // Empty text shows the full list.
        boolean applyFilter = !TextUtils.isEmpty(searchText);

        if (applyFilter) {
            List<ElencoChatPerUserPayload> filteredPayloads = new LinkedList<>();

            for (ElencoChatPerUserPayload payload : payloads) {

                if (matchesSearch(searchText, payload)) {
                    filteredPayloads.add(payload);
                }
            }

            setupAdapter(gestori, filteredPayloads);
            filterButton.setActivated(true);

        } else {
            setupAdapter(gestori, payloads);
            filterButton.setActivated(false);
        }
    }

    private boolean matchesSearch(String coreElement, ElencoChatPerUserPayload payload) {

        // Without a complete employee name, only the subject and the last message are searched.
        if (payload.getDipendenteIsp() == null || payload.getDipendenteIsp().getNome() == null || payload.getDipendenteIsp().getCognome() == null) {

            return StringUtils.containsIgnoreCase(payload.getOggetto(), coreElement) ||
                    StringUtils.containsIgnoreCase(payload.getMessaggioUltimoMsg(), coreElement);
        }

        return StringUtils.containsIgnoreCase(payload.getDipendenteIsp().getNome(), coreElement) ||
                StringUtils.containsIgnoreCase(payload.getDipendenteIsp().getCognome(), coreElement) ||
                StringUtils.containsIgnoreCase(payload.getOggetto(), coreElement) ||
                StringUtils.containsIgnoreCase(payload.getMessaggioUltimoMsg(), coreElement);
    }

    // Range runs from 00:00 of the start day to 23:59 of the end day; non-positive bounds are ignored
    private boolean isInDateRange(long startDate, long endDate, ElencoChatPerUserPayload payload) {

        // Day boundaries use the device's default time zone.
        Calendar startCal = GregorianCalendar.getInstance(Locale.getDefault());
        startCal.setTimeInMillis(startDate);
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        long targetStart = startCal.getTimeInMillis();

        Calendar endCal = GregorianCalendar.getInstance(Locale.getDefault());
        endCal.setTimeInMillis(endDate);
        endCal.set(Calendar.HOUR_OF_DAY, 23);
        endCal.set(Calendar.MINUTE, 59);
        long targetEnd = endCal.getTimeInMillis();

        boolean isInRange = true;
        long messageDate = payload.getDataUltimoMsg();

        if (targetStart > 0) {
            isInRange = messageDate >= targetStart ? true : false;
        }

        if (targetEnd > 0) {
            isInRange = (isInRange && messageDate <= targetEnd) ? true : false;
        }

        return isInRange;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (ListaChatContract.ActionsListener) presenter;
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

    /**
     * Clearing the task means Back cannot return to this screen after the landing page opens.
     */
    @Override
    public void openLandingPage() {
        Intent i = new Intent(getContext(), LandingPageActivity2.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getContext().startActivity(i);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_filtro:
                ((MessaggiContract.View) getActivity()).showFilter(this, activeFilter);
                break;
        }
    }

    @Override
    public void showProgress() {
        // Progress goes to the tab fragment when one is registered under its TAG. Otherwise it
        // goes to a visible CheckFragment, and failing that to this fragment's own indicator.
        Fragment tabFragment = getActivity().getSupportFragmentManager().findFragmentByTag(ListaChatTabFragment.TAG);

        if (tabFragment != null && tabFragment instanceof ListaChatTabFragment) {

        ((ListaChatTabFragment) tabFragment).showProgress();
            return;
        }

        CheckFragment mCheckFragment = (CheckFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);

        // The announcement is made only when the local indicator is hidden, so repeated calls do
        // not repeat it.
        if (progressIndicator != null && progressIndicator.getVisibility() != View.VISIBLE) {

            AccessibilityUtils.announce(getActivity(), getString(R.string.attendere_prego));
        }

        if (mCheckFragment != null && mCheckFragment.isVisible()) {

            mCheckFragment.showProgress();
        } else {

            progressIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        Fragment tabFragment = getActivity().getSupportFragmentManager().findFragmentByTag(ListaChatTabFragment.TAG);

        if (tabFragment != null && tabFragment instanceof ListaChatTabFragment) {
            ((ListaChatTabFragment) tabFragment).hideProgress();

            return;
        }

        CheckFragment mCheckFragment = (CheckFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);

        // The completion announcement is made only when the local indicator was actually showing.
        if (progressIndicator != null && progressIndicator.getVisibility() == View.VISIBLE) {

            AccessibilityUtils.announce(getActivity(), getString(R.string.caricamento_completato));
        }

        if (mCheckFragment != null && mCheckFragment.isVisible()) {
            mCheckFragment.hideProgress();
        } else {
            progressIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {

        DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getContext(), message);
    }

    protected void attachTealiumTracking() {

        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_parla_con_noi),
                getString(R.string.tealium_flusso_name_parla_con_noi_messaggi),
                getString(R.string.tealium_step_name_parla_con_noi_lista_messaggi));
    }

    /**
     * Shows the full list. activeFilter and the filter button state are left as they are.
     */
    public void refreshChatList() {
        setupAdapter(ListaChatTabFragment.class.cast(getParentFragment()).getGestori(),
                isGestoriChat ? ListaChatTabFragment.class.cast(getParentFragment()).getGestoriChats() : ListaChatTabFragment.class.cast(getParentFragment()).getUserChats());
    }

    /**
     * A new adapter is built for every list change. actionsListener must be set by the presenter
     * before any item is tapped.
     */
    private void setupAdapter(WrappedElencoGestori gestori, List<ElencoChatPerUserPayload> payloads) {
        chatAdapter = new ListaChatAdapter(getActivity(), payloads, gestori, new ListaChatAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(ElencoChatPerUserPayload payload, WrappedElencoGestori.WrappedGestore gestore) {

                actionsListener.openChat(payload, gestore, getActivity());
            }
        });
        chatList.setAdapter(chatAdapter);
        updateListVisibility(payloads);
    }
}
