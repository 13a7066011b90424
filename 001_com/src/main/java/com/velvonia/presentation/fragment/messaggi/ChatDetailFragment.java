package com.velvonia.presentation.fragment.messaggi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.MessaggiContract;
import com.velvonia.applogic.contracts.messaggi.AllegatoImmagine;
import com.velvonia.applogic.contracts.messaggi.ChatDetailContract;
import com.velvonia.applogic.presenters.messaggi.ChatDetailPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.dettaglioChat.ResponseDettaglioChat;
import com.velvonia.model.networking.services.elencochatperuser.ElencoChatPerUserPayload;
import com.velvonia.model.networking.services.elencochatperuser.MessaggioAllegato;
import com.velvonia.model.networking.services.elencochatperuser.Messaggi;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;
import com.velvonia.model.networking.services.inviaNotificaFilialeOnline.ResponseInviaNotificaFilialeOnline;
import com.velvonia.model.networking.services.inviaNotificaFilialeOnlineNew.Request.AllegatoInviaNotificaFilialeOnlineNew;
import com.velvonia.model.networking.services.inviaNotificaFilialeOnlineNew.Response.ResponseInviaNotificaFilialeOnlineNew;
import com.velvonia.model.networking.services.inviomessaggiochat.ResponseInviaMessaggioChat;
import com.velvonia.model.networking.services.rispondiMessaggioChat.ResponseRispondiMessaggioChat;
import com.velvonia.presentation.adapter.messaggi.ListaMessaggiAdapter;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.Arrays;
import java.util.List;

/**
 * One conversation with the customer's manager or the online branch: its messages, and the box to
 * reply with text and images. Opened from the chat list with the keys of the thread, the manager
 * and the loaded messages in the session store, or from a manager's card with the manager's key
 * and the subject ("motivo") of a new conversation.
 */
@WithPresenter(ChatDetailPresenter.class)
public class ChatDetailFragment extends PresenterHelperFragment implements ChatDetailContract.View {

    public static final String tag = "ChatDetailFragment";

    private static final String KEY_PAYLOAD = "payloadKey";
    private static final String KEY_GESTORE = "gestoreKey";
    private static final String KEY_MOTIVO = "motivo";
    private static final String KEY_RESPONSE = "responseKey";

    private ChatDetailContract.ActionsListener actionsListener;
    /**
     * The thread shown; null until the first message of a new conversation has been sent.
     */
    private ElencoChatPerUserPayload payload;
    private WrappedElencoGestori.WrappedGestore gestore;
    private String motivo;

    private TextView titleView;
    private View progressView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView listView;
    private EditText inputView;
    private ListaMessaggiAdapter adapter;

    public static ChatDetailFragment newInstanceWithDetail(String payloadKey, String gestoreKey, String motivo, String responseKey) {
        ChatDetailFragment fragment = new ChatDetailFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PAYLOAD, payloadKey);
        args.putString(KEY_GESTORE, gestoreKey);
        args.putString(KEY_MOTIVO, motivo);
        args.putString(KEY_RESPONSE, responseKey);
        fragment.setArguments(args);
        return fragment;
    }

    public static ChatDetailFragment newInstanceWithMotivo(String payloadKey, String gestoreKey, String motivo) {
        return newInstanceWithDetail(payloadKey, gestoreKey, motivo, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payload = Repository.getInstance().getSessionObject(getArguments().getString(KEY_PAYLOAD));
        gestore = Repository.getInstance().getSessionObject(getArguments().getString(KEY_GESTORE));
        motivo = getArguments().getString(KEY_MOTIVO);
        ResponseDettaglioChat response = Repository.getInstance().getSessionObject(getArguments().getString(KEY_RESPONSE));
        if (payload != null && response != null) {
            payload.setMessaggi(response.getPayload());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        titleView = (TextView) view.findViewById(R.id.chat_detail_title);
        progressView = view.findViewById(R.id.chat_detail_progress);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.chat_detail_refresh);
        listView = (RecyclerView) view.findViewById(R.id.chat_detail_list);
        inputView = (EditText) view.findViewById(R.id.chat_detail_input);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));

        view.findViewById(R.id.chat_detail_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(inputView.getText().toString().trim())) {
                    send(inputView.getText().toString().trim(), null);
                }
            }
        });
        view.findViewById(R.id.chat_detail_attach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity picks the images and hands them back to sendMessageWithAttachments.
                ((MessaggiContract.View) getActivity()).refresh();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                actionsListener.onRefresh();
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (ChatDetailContract.ActionsListener) presenter;
        showChat(payload);
    }

    /**
     * The images chosen in AllegaImmaginiActivity, with their caption.
     */
    public void sendMessageWithAttachments(String caption, List<AllegatoImmagine> attachments) {
        send(caption != null ? caption : "", attachments);
    }

    /**
     * A reply in the thread shown, or the first message of a new conversation on the subject
     * given at opening.
     */
    private void send(String text, List<AllegatoImmagine> attachments) {
        if (payload != null) {
            actionsListener.sendMessageWithAttachments(text, attachments, payload, gestore);
        } else {
            actionsListener.sendAttachmentsToBranch(text, attachments, gestore, motivo, false);
        }
    }

    @Override
    public void showChat(ElencoChatPerUserPayload chat) {
        payload = chat;
        titleView.setText(chat != null ? chat.getOggetto() : motivo);
        Messaggi[] messaggi = chat != null && chat.getMessaggi() != null ? chat.getMessaggi() : new Messaggi[0];
        adapter = new ListaMessaggiAdapter(messaggi, gestore != null ? gestore.getDescrizioneFiliale() : null, getContext());
        adapter.setMessaggiListener(new ListaMessaggiAdapter.MessaggiListener() {
            @Override
            public void onImageClick(String imageId) {
            }

            @Override
            public void onAttachmentClick(String downloadId, String allegatoId, String allegatoTitle) {
                // Downloads the attachment and opens it through openFile.
                actionsListener.sendMessage(downloadId, allegatoId, allegatoTitle);
            }
        });
        listView.setAdapter(adapter);
        scrollToBottom();
    }

    @Override
    public void showMessageSent(ResponseInviaMessaggioChat res, ElencoChatPerUserPayload chat) {
        clearInput();
        showChat(chat);
    }

    @Override
    public void showReplySent(ResponseRispondiMessaggioChat res) {
        // the reply joins the thread shown, as the customer's own message
        Messaggi inviato = new Messaggi();
        inviato.setMessaggio(inputView.getText().toString().trim());
        inviato.setDataInserimento(System.currentTimeMillis());
        inviato.setSent(true);
        Messaggi[] messaggi = payload.getMessaggi() != null ? payload.getMessaggi() : new Messaggi[0];
        Messaggi[] thread = Arrays.copyOf(messaggi, messaggi.length + 1);
        thread[messaggi.length] = inviato;
        payload.setMessaggi(thread);
        clearInput();
        showChat(payload);
        AccessibilityUtils.announce(getContext(), getString(R.string.chat_messaggio_inviato));
    }

    @Override
    public void showBranchNotification(ResponseInviaNotificaFilialeOnline res, String text, MessaggioAllegato[] allegati) {
        clearInput();
        DialogUtils.showDialogWithListener(getFragmentManager(), getString(R.string.chat_messaggio_inviato), "Ok", null);
    }

    @Override
    public void showBranchNotificationNew(ResponseInviaNotificaFilialeOnlineNew res, String text,
                                          AllegatoInviaNotificaFilialeOnlineNew[] allegati) {
        clearInput();
        DialogUtils.showDialogWithListener(getFragmentManager(), getString(R.string.chat_messaggio_inviato), "Ok", null);
    }

    @Override
    public void showError(String error) {
        DialogUtils.showDialogWithListener(getFragmentManager(),
                error != null ? error : getString(R.string.generic_error_message), "Ok", null);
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

    @Override
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void refreshChat() {
        showChat(payload);
    }

    /**
     * True while an existing thread is shown: a message sent to the online branch then only needs
     * the list scrolled.
     */
    @Override
    public boolean isInputValid() {
        return payload != null;
    }

    @Override
    public void clearInput() {
        inputView.setText("");
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
    }

    @Override
    public void scrollToBottom() {
        if (adapter != null && adapter.getItemCount() > 0) {
            listView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void openFile(Uri pathUri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(pathUri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showError(getString(R.string.generic_error_message));
        }
    }

    @Override
    public void showEmptyState() {
        showChat(null);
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
