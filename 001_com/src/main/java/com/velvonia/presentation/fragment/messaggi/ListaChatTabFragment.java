package com.velvonia.presentation.fragment.messaggi;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.messaggi.ListaChatTabContract;
import com.velvonia.applogic.presenters.messaggi.ListaChatTabPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.elencochatperuser.ElencoChatPerUserPayload;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer's conversations with the managers and the online branch, in two tabs: the open
 * ones and the archived ones, each a ListaChatFragment that reads its list from here. It loads the
 * managers and the chats, and can open a given chat (a push's) or, for the branch tab, a new
 * conversation with the online branch.
 */
@WithPresenter(ListaChatTabPresenter.class)
public class ListaChatTabFragment extends PresenterHelperFragment implements ListaChatTabContract.View {

    public static final String TAG = "ListaChatTabFragment";

    private static final String KEY_CHAT_ID = "chatId";
    private static final String KEY_FILIALE = "filiale";

    private ListaChatTabContract.ActionsListener actionsListener;
    private WrappedElencoGestori gestori;
    private List<ElencoChatPerUserPayload> gestoriChats;
    private List<ElencoChatPerUserPayload> userChats;

    private View progressView;
    private TextView headerView;

    /**
     * @param chatId the chat to open once the list is loaded; null for none
     * @param fromCU the chat comes from a customer-service push: it is opened in the same way
     */
    public static ListaChatTabFragment newInstance(String chatId, boolean fromCU) {
        ListaChatTabFragment fragment = new ListaChatTabFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CHAT_ID, chatId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param filiale true to write to the online branch once the managers are known
     */
    public static ListaChatTabFragment newFilialeInstance(boolean filiale) {
        ListaChatTabFragment fragment = new ListaChatTabFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_FILIALE, filiale);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lista_chat_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        progressView = view.findViewById(R.id.lista_chat_tab_progress);
        headerView = (TextView) view.findViewById(R.id.lista_chat_tab_header);
        view.findViewById(R.id.lista_chat_tab_attive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(ListaChatFragment.newGestoriInstance());
            }
        });
        view.findViewById(R.id.lista_chat_tab_archiviate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(ListaChatFragment.newUserInstance());
            }
        });
        if (savedInstanceState == null) {
            showTab(ListaChatFragment.newGestoriInstance());
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (ListaChatTabContract.ActionsListener) presenter;
        actionsListener.loadChats();
    }

    private void showTab(ListaChatFragment fragment) {
        getChildFragmentManager().beginTransaction().replace(R.id.lista_chat_tab_container, fragment).commit();
    }

    private void refreshTab() {
        Fragment tab = getChildFragmentManager().findFragmentById(R.id.lista_chat_tab_container);
        if (tab instanceof ListaChatFragment && tab.getView() != null) {
            ((ListaChatFragment) tab).refreshChatList();
        }
    }

    public WrappedElencoGestori getGestori() {
        return gestori;
    }

    /**
     * The open conversations.
     */
    public List<ElencoChatPerUserPayload> getGestoriChats() {
        return gestoriChats;
    }

    /**
     * The archived conversations.
     */
    public List<ElencoChatPerUserPayload> getUserChats() {
        return userChats;
    }

    @Override
    public void setGestori(WrappedElencoGestori gestori) {
        this.gestori = gestori;
        if (getArguments().getBoolean(KEY_FILIALE) && gestori != null) {
            ArrayList<WrappedElencoGestori.WrappedGestore> filiali = new ArrayList<>();
            for (WrappedElencoGestori.WrappedGestore gestore : gestori.getList()) {
                if (gestore.isFilialeOnline()) {
                    filiali.add(gestore);
                }
            }
            if (!filiali.isEmpty()) {
                actionsListener.loadChatsForGestori(new WrappedElencoGestori(filiali));
            }
        }
    }

    @Override
    public void showGestoriTabs(WrappedElencoGestori gestori) {
        this.gestori = gestori;
        refreshTab();
    }

    /**
     * A new conversation with the given manager.
     */
    @Override
    public void showGestore(Context context, WrappedElencoGestori.WrappedGestore gestore) {
        String gestoreKey = Repository.getInstance().putSessionObject(context, gestore);
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.page_container, ChatDetailFragment.newInstanceWithMotivo(null, gestoreKey, null))
                .addToBackStack(ChatDetailFragment.tag)
                .commit();
    }

    @Override
    public void showChats(List<ElencoChatPerUserPayload> chats) {
        gestoriChats = chats;
        refreshTab();
        openRequestedChat(chats);
    }

    @Override
    public void showArchivedChats(List<ElencoChatPerUserPayload> chats) {
        userChats = chats;
        refreshTab();
        openRequestedChat(chats);
    }

    /**
     * Opens, once, the chat asked for at creation, with its manager.
     */
    private void openRequestedChat(List<ElencoChatPerUserPayload> chats) {
        String chatId = getArguments().getString(KEY_CHAT_ID);
        if (chatId == null || chats == null) {
            return;
        }
        for (ElencoChatPerUserPayload chat : chats) {
            if (chatId.equals(chat.getIdChat())) {
                getArguments().remove(KEY_CHAT_ID);
                actionsListener.openChat(chat, findGestore(chat), getActivity());
                return;
            }
        }
    }

    private WrappedElencoGestori.WrappedGestore findGestore(ElencoChatPerUserPayload chat) {
        if (gestori != null && chat.getCodiceGestore() != null) {
            for (WrappedElencoGestori.WrappedGestore gestore : gestori.getList()) {
                if (chat.getCodiceGestore().equals(gestore.getCodiceGestore())) {
                    return gestore;
                }
            }
        }
        return null;
    }

    @Override
    public void showMessage(String title, String message, String action) {
        if (title != null || message != null) {
            headerView.setText(title != null ? title + (message != null ? "\n" + message : "") : message);
            headerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDialog(String messaggio, GenericDialogFragment.OnDialogActionClickListener listener) {
        DialogUtils.showDialogWithListener(getFragmentManager(), messaggio, getString(R.string.try_again), listener);
    }

    @Override
    public void showError(String error) {
        DialogUtils.showDialogWithListener(getFragmentManager(),
                error != null ? error : getString(R.string.generic_error_message), "Ok", null);
    }

    @Override
    public void postAction(Runnable runnable) {
        if (getView() != null) {
            getView().post(runnable);
        }
    }

    @Override
    public void showProgress() {
        AccessibilityUtils.announce(getContext(), getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    /**
     * A load has started: the lists are being fetched.
     */
    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void setLoading(boolean loading) {
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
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
}
