package com.velvonia.presentation.fragment.ricordamidi;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.velvonia.R;
import com.velvonia.applogic.contracts.ricordamidi.RicordamiDiPagamentoRapidoContracts;
import com.velvonia.applogic.presenters.ricordamidi.RicordamiDiPagamentoRapidoPresenter;
import com.velvonia.applogic.utils.ricordami.RicordamiDiUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperDialogFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldiPayload;
import com.velvonia.model.networking.services.listaToDo.ResponseListaToDo;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.adapter.ricordamidi.ListToDoForPagamentoRapidoAdapterItem;
import com.velvonia.presentation.adapter.ricordamidi.ListaToDoAdapterItem;
import com.velvonia.presentation.adapter.ricordamidi.RicordamiDiListAdapter;
import com.velvonia.presentation.adapter.ricordamidi.RicordamiItem;
import com.velvonia.presentation.adapter.ricordamidi.RicordamiDiPagamentoRapidoListAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Quick payment of the reminders still to be paid: a full-screen dialog over the reminders list or
 * calendar. The reminders are grouped by account with a totals row each; the accounts' balances (and
 * a card's available amount) are loaded beside them. Tapping a reminder opens its payment, deleting
 * one removes the payment. When the dialog closes, the list it came from gets the reminders as they
 * are now, if they were reloaded meanwhile.
 */
@SuppressWarnings("unchecked")
@WithPresenter(RicordamiDiPagamentoRapidoPresenter.class)
public class RicordamiDiPagamentoRapidoFragment extends PresenterHelperDialogFragment
        implements RicordamiDiPagamentoRapidoContracts.View {

    private static final String ARG_ITEMS = "items";

    /** Told, when the dialog closes, of the reminders reloaded while it was open. */
    public interface OnDismissListener {
        void onListRefreshed(ResponseListaToDo payload);
    }

    private RicordamiDiPagamentoRapidoContracts.ActionsListener actions;
    private OnDismissListener onDismissListener;
    private RicordamiDiPagamentoRapidoListAdapter adapter;
    private RecyclerView list;
    private View progress;
    private TextView emptyView;
    private ResponseListaToDo reloaded;
    private StickyRecyclerHeadersDecoration headersDecoration;

    public static RicordamiDiPagamentoRapidoFragment newInstance(ArrayList<ListaToDoAdapterItem> items) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_ITEMS, items);
        RicordamiDiPagamentoRapidoFragment fragment = new RicordamiDiPagamentoRapidoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ricordami_di_pagamento_rapido, container, false);
        list = (RecyclerView) view.findViewById(R.id.pagamento_rapido_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        progress = view.findViewById(R.id.pagamento_rapido_progress);
        emptyView = (TextView) view.findViewById(R.id.pagamento_rapido_empty);
        view.findViewById(R.id.pagamento_rapido_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actions = (RicordamiDiPagamentoRapidoContracts.ActionsListener) presenter;
        List<ListaToDoAdapterItem> items = getArguments().getParcelableArrayList(ARG_ITEMS);
        showItems(items);
    }

    private void showItems(List<ListaToDoAdapterItem> items) {
        if (items == null || items.isEmpty()) {
            showEmptyList();
            return;
        }
        RicordamiDiPagamentoRapidoListAdapter.loadTodoItems(getContext(), items,
                new RicordamiDiPagamentoRapidoListAdapter.OnPayloadReadyListener() {
                    @Override
                    public void onPayloadReady(List<ListToDoForPagamentoRapidoAdapterItem> sorted, Set<String> idRapporti) {
                        if (getActivity() == null) {
                            return;
                        }
                        adapter = new RicordamiDiPagamentoRapidoListAdapter(getActivity(), sorted, itemActions);
                        list.setAdapter(adapter);
                        if (headersDecoration != null) {
                            list.removeItemDecoration(headersDecoration);
                        }
                        headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
                        list.addItemDecoration(headersDecoration);
                        emptyView.setVisibility(View.GONE);
                        list.setVisibility(View.VISIBLE);
                        actions.payQuickly(getContext(), SessionDataManager.getInstance().getContextPayload(), idRapporti);
                    }
                });
    }

    private final RicordamiDiPagamentoRapidoListAdapter.OnItemActionListener itemActions =
            new RicordamiDiPagamentoRapidoListAdapter.OnItemActionListener() {
                @Override
                public void onItemClick(ListaToDoAdapterItem item) {
                    actions.payReminder(getActivity(), new ListToDoForPagamentoRapidoAdapterItem(item));
                    dismiss();
                }

                @Override
                public void onItemDelete(ListaToDoAdapterItem item) {
                    actions.deleteQuickPayment(getActivity(), item.getWrappedItem().getId());
                }
            };

    /** The reminders were loaded again: those still to be paid are shown, as the list does. */
    @Override
    public void showQuickPayments(ResponseListaToDo result) {
        reloaded = result;
        hideLoading();
        RicordamiDiListAdapter.loadItems(getActivity(), result.getPayload(), new RicordamiDiListAdapter.OnPayloadReadyListener() {
            @Override
            public void onPayloadReady(List<RicordamiItem> allItems, Map<Long, List<ListaToDoAdapterItem>> itemsByDay,
                                       Map<Long, List<ListaToDoAdapterItem>> itemsByDate) {
                if (getActivity() != null) {
                    showItems(new ArrayList<ListaToDoAdapterItem>(
                            RicordamiDiUtils.<ListaToDoAdapterItem>filterItems(allItems, null, null, SCADENZE.DA_PAGARE)));
                }
            }
        });
    }

    @Override
    public void showEmptyList() {
        hideLoading();
        list.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPaymentAmount(String accountId, BigDecimal amount) {
        if (adapter != null) {
            adapter.updateBalance(accountId, amount);
        }
    }

    @Override
    public void showBalances(ResponseGetSaldiPayload result) {
        if (adapter != null && result != null && result.getRapporti() != null) {
            adapter.updateBalances(Arrays.asList(result.getRapporti()));
        }
    }

    @Override
    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void showButtons() {
        list.setEnabled(true);
    }

    /** A payment was deleted: the reminders are loaded again. */
    @Override
    public void showConfirmation() {
        actions.loadQuickPayments(getContext());
    }

    @Override
    public void showPaymentSuccess() {
        actions.loadQuickPayments(getContext());
    }

    @Override
    public void showRetryPrompt() {
        hideLoading();
        emptyView.setText(R.string.error_generic);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeScreen() {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null && reloaded != null) {
            onDismissListener.onListRefreshed(reloaded);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRetry() {
        showRetryPrompt();
    }

    @Override
    public void hideProgress43() {
        showRetryPrompt();
    }

    @Override
    public void showContent() {
        showRetryPrompt();
    }
}
