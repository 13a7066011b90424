/*
 * Shows payment to-dos grouped by rapporto in a RecyclerView with sticky headers. loadTodoItems
 * sorts the wrapped items by rapporto id on a background thread. Back on the main thread it marks
 * today and yesterday flags, adds a totals row after each group, and passes the list and the set
 * of ids to an OnPayloadReadyListener. The adapter draws type 0 rows with ItemViewHolder and other
 * types with TotaleCommissionViewHolder. Headers show balances cached per rapporto id. One shared
 * selection (swiped, openPosition), set from any row's checkbox, enables only the selected row and
 * rebinds the others.
 */
package com.velvonia.presentation.adapter.ricordamidi;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiUtils;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldiPayload;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class RicordamiDiPagamentoRapidoListAdapter extends
        RecyclerView.Adapter implements StickyRecyclerHeadersAdapter {

    /**
     * Keeps the open or closed state of each row's SwipeRevealLayout by key, so a recycled holder
     * shows the right state; setOpenOnlyOne in the constructor closes any open row when another
     * opens.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();
    private List<ListToDoForPagamentoRapidoAdapterItem> items;
    private final RicordamiDiPagamentoRapidoListAdapter.OnItemActionListener listener;
    private FragmentActivity activity;
    /**
     * Maps rapporto id to a balance string read by the header holder; entries are added or
     * replaced, never removed.
     */
    private Map<String, String> balances = new HashMap<>();
    /**
     * swiped and openPosition change together in setSwipeState: openPosition is the selected row
     * while swiped is true and -1 otherwise.
     */
    public boolean swiped = false;
    public int openPosition = -1;
    /**
     * Maps rapporto id to the position of its totals row, written each time a totals row is bound.
     */
    private Map<String,Integer> positionsById = new HashMap<>();



    public RicordamiDiPagamentoRapidoListAdapter(FragmentActivity activity,
                                                 List<ListToDoForPagamentoRapidoAdapterItem> items,
                                                 RicordamiDiPagamentoRapidoListAdapter.OnItemActionListener listener) {
        binderHelper.setOpenOnlyOne(true);
        this.items = items;
        this.listener = listener;
        this.activity = activity;

    }


    /**
     * Returns -1 while no row is selected.
     */
    public int getSelectedPosition() {
        return openPosition;
    }

    /**
     * Only valid while a row is selected; with openPosition at -1, items.get throws
     * IndexOutOfBoundsException.
     */
    public ListToDoForPagamentoRapidoAdapterItem getSelectedItem() {
        return items.get(openPosition);
    }

    /**
     * A null or empty list leaves the cache as it is but still redraws every row; a later entry
     * with the same id overwrites an earlier one.
     */
    public void updateBalances(List<ResponseGetSaldiPayload.Rapporti> items) {
        if(items != null && items.size() > 0) {
            for (ResponseGetSaldiPayload.Rapporti item : items) {
                balances.put(item.getIdRapporto(), item.getSaldoContabile());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the plain form of the number, so new BigDecimal("1E+3") is cached as "1000" and not
     * in exponent form; saldoDisponibile must not be null.
     */
    public void updateBalance(String rapportoId, BigDecimal saldoDisponibile) {
        balances.put(rapportoId, saldoDisponibile.toPlainString());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        bindHeaderViewHolder((HeaderViewHolder) viewholder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderForType(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolderAt((ViewHolder) holder, position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View itemView) {
            super(itemView);
        }


    }


    @Override
    public long getHeaderId(int position) {
        // Rows that share this id share one sticky header, so each rapporto's rows must be
        // contiguous, as loadTodoItems makes them; the totals row carries its group's id so it
        // stays under the same header.
        return  items.get(position).getRapportoIdAsInt();
    }

    public ViewHolder createViewHolderForType(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 is a single to-do row; any other type, such as the 1 returned by
        // TotaleCommissioniItem, gets the totals layout.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_todo_pagamento_rapido, parent, false);
            viewHolder = new ItemViewHolder(activity, view);
        } else {
            View view = inflater.inflate(R.layout.item_todo_pagamento_rapido_commissioni, parent, false);
            viewHolder = new TotaleCommissionViewHolder(view);
        }
        return viewHolder;
    }

    public RicordamiDiPagamentoRapidoListAdapter.HeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_todo_pagamento_rapido_header, parent, false);

        return new HeaderViewHolder(view);
    }

    /**
     * Update the view at the given position
     */
    public void bindHeaderViewHolder(HeaderViewHolder viewHolder , int position) {
        // Every row of a group yields the same rapporto id, so whichever row the header library
        // passes gives the same label and balance.
        ListToDoForPagamentoRapidoAdapterItem item = items.get(position);
        viewHolder.bind(item, balances);
    }

    /**
     * Update the view at the given position
     */
    public void bindViewHolderAt(ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            // The item's toString is the key under which binderHelper stores this row's swipe
            // state; bind restores an open or closed state onto the recycled layout.
            String key = items.get(position).toString();
            binderHelper.bind(((ItemViewHolder)holder).swipeLayout, key);
            RicordamiDiPagamentoRapidoListAdapter.ItemViewHolder.class.cast(holder).bind(this, positionsById, position, items.get(position), listener);
        }else{
            // Records where this rapporto's totals row sits each time it is bound.
            positionsById.put(items.get(position).getRapportoId(), position);
            RicordamiDiPagamentoRapidoListAdapter.TotaleCommissionViewHolder.class.cast(holder).bind(items.get(position));
        }
    }

    /**
     * Returns the view type of the item at the given position
     */
    @Override
    public int getItemViewType(int position) {
        // Delegates to the wrapped RicordamiItem, which decides which layout and holder the row
        // uses.
        return items.get(position).getItem().getItemType();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public interface OnItemActionListener {
        /**
         * Both callbacks receive the unwrapped ListaToDoAdapterItem, not the adapter's wrapper.
         */
        void onItemClick(ListaToDoAdapterItem item);

        void onItemDelete(ListaToDoAdapterItem item);
    }

    public static class ItemViewHolder extends ViewHolder {

        private FragmentActivity activity;
        private final ImageView icon;
        private TextView typeText;
        private TextView detailText;
        private TextView dateText;
        private View bellView;
        private final View container;
        private AppCompatCheckBox checkBox;
        private TextView amountText;
        private View deleteButton;
        private SwipeRevealLayout swipeLayout;
        private final ViewBinderHelper binderHelper = new ViewBinderHelper();

        public ItemViewHolder(FragmentActivity activity, View itemView) {
            super(itemView);
            this.activity = activity;

            icon = (ImageView) itemView.findViewById(R.id.item_todo_tipologia_icon);
            typeText = (TextView) itemView.findViewById(R.id.item_todo_tipologia);
            detailText = (TextView) itemView.findViewById(R.id.item_todo_dettaglio);
            dateText = (TextView) itemView.findViewById(R.id.item_todo_data);
            bellView = itemView.findViewById(R.id.item_todo_bell);
            container = itemView.findViewById(R.id.item_todo_container);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.checkbox);
            amountText = (TextView) itemView.findViewById(R.id.item_todo_importo);
            deleteButton = itemView.findViewById(R.id.item_todo_delete);
            swipeLayout = (SwipeRevealLayout) itemView.findViewById(R.id.swipe_layout_container);


        }

        /**
         * Fills the row from the item, colours the due date, sets enabled and checked state from
         * the adapter's shared selection, and wires click, checkbox and delete actions; each
         * listener is replaced on every bind, so a recycled holder acts on its new row.
         */
        public void bind(final RicordamiDiPagamentoRapidoListAdapter adapter, Map<String, Integer> ids, final int position, final ListToDoForPagamentoRapidoAdapterItem item, final RicordamiDiPagamentoRapidoListAdapter.OnItemActionListener listener) {
            final ListaToDoAdapterItem itemAdapter = ListaToDoAdapterItem.class.cast(item.getItem());
            final ListaToDo listaToDoItem = itemAdapter.getListaToDoItem();
            typeText.setText(listaToDoItem.getTipologia());
            icon.setImageResource(RicordamiDiUtils.IconMap.getIconResource(listaToDoItem.getTipologia(), listaToDoItem.getDatiCompleti()));
            detailText.setText(item.getDescrizioneSenzaImporto());
            // For example, importo 12.50 with symbol € gives "-12.50 €", with "-12.50" in bold.
            String importo = String.format("-%s %s", item.getImporto(), item.getDivisaSymbol());
            amountText.setText(StringUtils.boldPrefix(importo, "-" + item.getImporto()));
            if (listaToDoItem.getDataScadenza() != null) {
                String day = DateUtils.formatDateWithDefaultZone(listaToDoItem.getDataScadenza() ,DateUtils.DateFormats.DD02);
                dateText.setText(StringUtils.capitalizeWords(day));
                dateText.setTextColor(dateText.getContext().getResources().getColorStateList(R.color.color_item_todo));
                bellView.setVisibility(View.GONE);
                // start is the due date and end is now, so daysBetween(end, start) counts whole
                // days left until the due date and is negative once it has passed.
                DateTime start = new DateTime(listaToDoItem.getDataScadenza());
                DateTime end = new DateTime(System.currentTimeMillis());
                // The today and yesterday flags were set by loadTodoItems when the list was built,
                // not at bind time.
                if(itemAdapter.isToday()){
                    String oggi = itemView.getContext().getString(R.string.oggi);
                    dateText.setText(oggi);
                }else if(itemAdapter.isYesterday()){
                    String ieri = itemView.getContext().getString(R.string.ieri);
                    dateText.setText(ieri);
                }
                // Due 0 to 4 whole days from now: for example, due in 3 days and 2 hours gives 3,
                // so the date turns red with the bell shown, and it reads as the weekday name
                // unless the today or yesterday label already applies.
                if (Days.daysBetween(end, start).getDays() < 5 && Days.daysBetween(end, start).getDays() >= 0) {
                    if(!itemAdapter.isToday() && !itemAdapter.isYesterday()){
                        day = DateUtils.formatDateWithDefaultZone(listaToDoItem.getDataScadenza(), DateUtils.DateFormats.EEEE);
                        dateText.setText(day);
                    }
                    dateText.setTextColor(dateText.getContext().getResources().getColor(R.color.red_delete));
                    bellView.setVisibility(View.VISIBLE);
                }
            }

            // While a row is selected only that row stays enabled; with no selection every row is
            // enabled.
            amountText.setEnabled( !adapter.swiped || adapter.openPosition == position );
            dateText.setEnabled( !adapter.swiped || adapter.openPosition == position );
            typeText.setEnabled( !adapter.swiped || adapter.openPosition == position );
            detailText.setEnabled( !adapter.swiped || adapter.openPosition == position );
            checkBox.setEnabled( !adapter.swiped || adapter.openPosition == position );
            // The listener is removed first so that setting the checked state from the adapter
            // does not call setSwipeState again.
            checkBox.setOnCheckedChangeListener(null);
            // Only the selected row shows as checked.
            checkBox.setChecked( adapter.swiped && adapter.openPosition == position );
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Disabled rows ignore checkbox changes; detailText carries the same enabled
                    // state as the checkbox.
                    if( detailText.isEnabled() ) {
                        adapter.setSwipeState(isChecked, position);
                    }
                }
            });

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(itemAdapter);
                }
            });

            // The confirmation text is built once per bind and kept by the delete click listener
            // below.
            final StringBuilder message = new StringBuilder(RicordamiDiUtils.getDeleteConfirmMessage(activity.getResources(), itemAdapter.getWrappedItem()));
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The yes action asks the listener to delete the item; the no action closes
                    // the swipe layout with animation and leaves the item in place.
                    DialogUtils.showYesNoDialogWithResIds(activity.getSupportFragmentManager(), activity, message.toString(), new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            listener.onItemDelete(itemAdapter);
                        }
                    }, new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            swipeLayout.close(true);
                        }
                    }, R.string.dialog_si_elimina, R.string.dialog_no_annulla);
                }
            });
        }
    }

    /**
     * Draws a group's totals row; both amounts are formatted as EUR whatever currency the group's
     * items carry.
     */
    public static class TotaleCommissionViewHolder extends ViewHolder {

        private TextView commissionTotalText;
        private TextView operationsTotalText;

        public TotaleCommissionViewHolder(View view) {
            super(view);
            commissionTotalText = (TextView) view.findViewById(R.id.item_todo_totale_commissioni_tv);
            operationsTotalText = (TextView) view.findViewById(R.id.item_todo_totale_operazioni_tv);
        }


        public void bind(ListToDoForPagamentoRapidoAdapterItem item) {
            // Any row whose type is not 0 must wrap a TotaleCommissioniItem, or this cast throws
            // ClassCastException.
            TotaleCommissioniItem commItem = (TotaleCommissioniItem) item.getItem();
            commissionTotalText.setText(CurrencyUtils.formatCurrency(commItem.getCommissionsTotal(), "EUR"));
            operationsTotalText.setText(CurrencyUtils.formatCurrency(commItem.getOperationsTotal(), "EUR"));
        }
    }


    public static class HeaderViewHolder extends ViewHolder {

        private TextView accountNameText;
        private TextView balanceText;

        public HeaderViewHolder(View view) {
            super(view);
            accountNameText = (TextView) view.findViewById(R.id.item_todo_header_nome_conto_tv);
            balanceText = (TextView) view.findViewById(R.id.item_todo_header_saldo_disponibile_tv);
        }

        /**
         * Labels the header with the rapporto description, or "Conto" when blank, followed by the
         * account number or, without one, the rapporto id; for example, "Conto (Rapporto n.123)".
         */
        public void bind(ListToDoForPagamentoRapidoAdapterItem item, Map<String, String> balances) {
            String accountName = null;
            if (StringUtils.isBlank(item.getDescrizioneRapporto())) {
                accountName = "Conto";
            } else {
                accountName = item.getDescrizioneRapporto();
            }

            if (!StringUtils.isBlank(item.getNumeroConto())) {
                accountNameText.setText(String.format("%s (CC.%s)", accountName, item.getNumeroConto()));
            } else {
                accountNameText.setText(String.format("%s (Rapporto n.%s)", accountName, item.getRapportoId()));
            }

            // With a non-blank cached balance it shows the formatted balance at medium size;
            // otherwise it shows a short "not available" text at small size.
            if (balances.containsKey(item.getRapportoId()) && !StringUtils.isBlank(balances.get(item.getRapportoId()))) {
                String saldoString = CurrencyUtils.formatCurrency(balances.get(item.getRapportoId()), Currency.getInstance(Locale.ITALY).getCurrencyCode());
                saldoString = String.format(accountNameText.getContext().getString(R.string.saldo_disponibile_ricordami_di), saldoString);
                SpannableString s = StringUtils.robotoBoldFrom(accountNameText.getContext(), saldoString, 5);
                int size = balanceText.getContext().getResources().getDimensionPixelSize(R.dimen.text_size_m);
                balanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                balanceText.setText(s);
            } else {
                balanceText.setText(accountNameText.getContext().getString(R.string.informazione_non_disponibile_short));
                int size = balanceText.getContext().getResources().getDimensionPixelSize(R.dimen.text_size_s);
                balanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
    }

    /**
     * Sets the shared selection, then redraws every row except the toggled one, which keeps its
     * own checkbox state. For example, checking row 3 sets swiped true and openPosition 3, and the
     * other rows redraw disabled and unchecked; unchecking it sets openPosition back to -1 and
     * enables them all again.
     */
    private void setSwipeState(boolean swiped, int position) {
        this.swiped = swiped;
        this.openPosition = swiped ? position : -1;

        for( int i=0; i < items.size(); i++ ) {
            if( i != position ) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Sorts the items by rapporto and appends a totals row after each rapporto group.
     */
    public static void loadTodoItems(final Context context,
                                     final List<ListaToDoAdapterItem> todoItems,
                                     final RicordamiDiPagamentoRapidoListAdapter.OnPayloadReadyListener listener) {

        // Today and yesterday are fixed when this is called, before the background sort runs.
        final Calendar todayCal = Calendar.getInstance(Locale.ITALY);
        final Calendar yesterdayCal = Calendar.getInstance(Locale.ITALY);
        yesterdayCal.add(Calendar.DAY_OF_MONTH, -1);

        // The wrappers are built on the calling thread; only the sort runs in the background.
        final List<ListToDoForPagamentoRapidoAdapterItem> payloadItems = new ArrayList<>();
        for( ListaToDoAdapterItem item : todoItems ) {
            payloadItems.add(new ListToDoForPagamentoRapidoAdapterItem(item));
        }

        new AsyncTask<Void, Void, List<ListToDoForPagamentoRapidoAdapterItem>>() {
            @Override
            protected List<ListToDoForPagamentoRapidoAdapterItem> doInBackground(Void... params) {
                // Compares ids as strings, so "10" sorts before "9"; Collections.sort is stable,
                // so rows of one rapporto keep their input order.
                Collections.sort(payloadItems, new Comparator<ListToDoForPagamentoRapidoAdapterItem>() {
                    @Override
                    public int compare(ListToDoForPagamentoRapidoAdapterItem lhs, ListToDoForPagamentoRapidoAdapterItem rhs) {
                        return compareByRapportoId(lhs, rhs);
                    }

                    public int compareByRapportoId(ListToDoForPagamentoRapidoAdapterItem lhs, ListToDoForPagamentoRapidoAdapterItem rhs) {
                        return lhs.getRapportoId().compareTo(rhs.getRapportoId());
                    }
                });

                return payloadItems;
            }

            @Override
            protected void onPostExecute(List<ListToDoForPagamentoRapidoAdapterItem> sorted) {
                // onPostExecute runs on the main thread, so buildPayload and the listener callback
                // run there too.
                buildPayload(sorted);
            }

            protected void buildPayload(List<ListToDoForPagamentoRapidoAdapterItem> sorted) {
                List<ListToDoForPagamentoRapidoAdapterItem> finalSorted = new ArrayList<ListToDoForPagamentoRapidoAdapterItem>();
                BigDecimal totalCommission = BigDecimal.ZERO;
                BigDecimal totalOperations = BigDecimal.ZERO;
                Set<String> rapportiIds = new HashSet<>();
                // A null or empty list yields no rows and an empty id set, and the listener is
                // still called.
                if (sorted != null && sorted.size() > 0) {
                    String previousRapportoId = sorted.get(0).getRapportoId();
                    rapportiIds.add(previousRapportoId);
                    for (ListToDoForPagamentoRapidoAdapterItem item : sorted) {
                        // A change of rapporto ends the previous group. For example, ids A, A, B
                        // give the two A rows, an A totals row holding their sums, the B row, and
                        // then B's totals row.
                        if (!previousRapportoId.equalsIgnoreCase(item.getRapportoId())) {
                            TotaleCommissioniItem commItem = new TotaleCommissioniItem();
                            ListToDoForPagamentoRapidoAdapterItem adapterItem = new ListToDoForPagamentoRapidoAdapterItem(commItem);
                            adapterItem.setRapportoId(previousRapportoId);
                            finalSorted.add(adapterItem);
                            previousRapportoId = item.getRapportoId();
                            rapportiIds.add(previousRapportoId);
                            // The totals are set after the row is already in the list; the row
                            // holds the same object, so the values still show.
                            commItem.setOperationsTotal(totalOperations.toPlainString());
                            commItem.setCommissionsTotal(totalCommission.toPlainString());
                            totalCommission = BigDecimal.ZERO;
                            totalOperations = BigDecimal.ZERO;
                        }
                        ListaToDoAdapterItem adaptedItem = (ListaToDoAdapterItem) item.getItem();
                        adaptedItem.setIsToday(DateUtils.isSameDay(adaptedItem.getWrappedItem().getDataScadenza(), todayCal.getTimeInMillis()));
                        adaptedItem.setIsYesterday(DateUtils.isSameDay(adaptedItem.getWrappedItem().getDataScadenza(), yesterdayCal.getTimeInMillis()));
                        finalSorted.add(item);
                        // The running sums reset to zero at each group boundary, so each totals
                        // row covers only its own rapporto.
                        totalCommission = totalCommission.add(item.getImportoCommissioni());
                        totalOperations = totalOperations.add(item.getImporto());
                    }
                    // The last group has no boundary after it, so its totals row is added here,
                    // after the loop.
                    TotaleCommissioniItem commItem = new TotaleCommissioniItem();
                    commItem.setOperationsTotal(totalOperations.toPlainString());
                    commItem.setCommissionsTotal(totalCommission.toPlainString());
                    String lastRapportoId = sorted.get(sorted.size() - 1).getRapportoId();
                    ListToDoForPagamentoRapidoAdapterItem adapterItem = new ListToDoForPagamentoRapidoAdapterItem(commItem);
                    adapterItem.setRapportoId(lastRapportoId);
                    finalSorted.add(adapterItem);
                }
                // The id set is a HashSet, so it holds each rapporto once in no set order.
                listener.onPayloadReady(finalSorted, rapportiIds);
            }
        }.execute();

    }

    public interface OnPayloadReadyListener {
        void onPayloadReady(List<ListToDoForPagamentoRapidoAdapterItem> sorted, Set<String> idRapporti);
    }




}
