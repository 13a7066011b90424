/*
 * Feeds a RecyclerView with a flat list of typed rows that the constructors build: a summary
 * header first, then, when present, a section title followed by one row per session rapporto, then
 * a section title followed by one row per subscribed rapporto. getItemViewType reads each row's
 * viewType, onCreateViewHolder inflates the matching layout and wires clicks, and onBindViewHolder
 * dispatches to a bind method that reads the Rapporto held by the row. The summary header shows
 * figures the ActionsListener computes over both source lists. Row clicks go to the
 * OnItemClickListener, which can be set after construction because each click reads the field when
 * it happens.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.investimenti.InvestimentiListContracts;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.presentation.views.PercentageIndicatorView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class InvestimentiListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row model in display order. Index 0 is always the summary header, and each other entry's
     * viewType decides its layout. It is filled only in the constructors and never changed
     * afterwards, so getItemCount and row positions stay stable.
     */
    private final ArrayList<Wrapper> items;
    private InvestimentiListContracts.ActionsListener actionsListener;
    private OnItemClickListener itemClickListener;

    /**
     * Source lists for the summary header. bindTopHeader passes both to the ActionsListener each
     * time position 0 is bound.
     */
    private List<Rapporto> rapporti;
    private List<Rapporto> sessionRapporti;

    /**
     * Builds an adapter with only the summary header row and two empty source lists. The header
     * then shows the listener's figures for empty lists, and no section appears.
     */
    public InvestimentiListAdapter(InvestimentiListContracts.ActionsListener listener) {
        actionsListener = listener;
        rapporti = new ArrayList<>();
        sessionRapporti = new ArrayList<>();
        items = new ArrayList<>();
        Wrapper header = new Wrapper();
        header.viewType = TYPE_HEADER;
        items.add(header);
    }

    /**
     * View type codes only need to differ from each other, because both switch statements match on
     * them.
     */
    private final static int TYPE_HEADER = 200;
    private final static int TYPE_DISPONIBILITA = 300;
    private final static int TYPE_RISPARMIO = 350;

    /**
     * TYPE_DISPONIBILITA_ITEM rows come from the subscribed list and TYPE_RISPARMIO_ITEM rows from
     * the session list. These two have package visibility, unlike the section types.
     */
    final static int TYPE_DISPONIBILITA_ITEM = 500;
    final static int TYPE_RISPARMIO_ITEM = 400;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the clicked row's view and the idRapporto of its Rapporto. The id is null when the
     * lens view in the summary header is clicked.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, String idRapporto);
    }


    /**
     * Holds the summary header views. onCreateViewHolder reads lenteView to attach the click
     * handler.
     */
    public static class TopHeaderViewHolder extends RecyclerView.ViewHolder {
        private final PercentageIndicatorView risparmioIndicator;
        private final PercentageIndicatorView disponibilitaIndicator;
        private final View upperPanel;
        private final TextView balance;

        private final TextView risparmioPercentage;
        private final TextView disponibilitaPercentage;
        private final TextView risparmioTotal;
        private final TextView disponibilitaTotal;
        private final View lenteView;


        public TopHeaderViewHolder(View itemView) {
            super(itemView);
            upperPanel = itemView.findViewById(R.id.container_upper_panel);
            lenteView = itemView.findViewById(R.id.investimenti_list_upper_rapporto_lente);
            balance = (TextView) itemView.findViewById(R.id.investimenti_list_upper_balance);
            risparmioPercentage = (TextView) itemView.findViewById(R.id.investimenti_risparmio_percentage);
            disponibilitaPercentage = (TextView) itemView.findViewById(R.id.investimenti_disponibilita_percentage);
            risparmioTotal = (TextView) itemView.findViewById(R.id.investimenti_risparmio_total);
            disponibilitaTotal = (TextView) itemView.findViewById(R.id.investimenti_disponibilita_total);

            risparmioIndicator = (PercentageIndicatorView) itemView.findViewById(R.id.investimenti_riparmio_percentage_indicator);
            disponibilitaIndicator = (PercentageIndicatorView) itemView.findViewById(R.id.investimenti_disponibilita_percentage_indicator);
        }
    }

    /**
     * Section title row used for both TYPE_DISPONIBILITA and TYPE_RISPARMIO; only the string set
     * in bindHeader differs.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_title);
        }
    }

    public static class RisparmioItemViewHolder extends RecyclerView.ViewHolder {

        public TextView type;
        public TextView labelNickname;
        public TextView code;
        public TextView value;
        public View fakeView;

        public RisparmioItemViewHolder(View itemView) {
            super(itemView);
            type = (TextView) itemView.findViewById(R.id.item_investimento_type);
            labelNickname = (TextView) itemView.findViewById(R.id.item_investimento_nickname_label);
            code = (TextView) itemView.findViewById(R.id.item_investimento_nickname_code);
            value = (TextView) itemView.findViewById(R.id.item_investimento_value);
            fakeView = itemView.findViewById(R.id.item_investimento_fake);
        }
    }

    /**
     * Row for a subscribed rapporto. The buoni, time deposit and salvadanaio containers are shown
     * only when bindDisponibilitaItem finds matching subordinate rapporti.
     */
    public static class DisponibilitaItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView type;
        private final TextView code;
        private final View buoniContainer;
        private final View timeDepositContainer;
        private final TextView saldoValue;
        private final TextView buoniValue;
        private final TextView timeDepositValue;
        private final View salvadanaioContainer;
        private final TextView salvadanaioValue;

        public DisponibilitaItemViewHolder(View itemView) {
            super(itemView);
            type = (TextView) itemView.findViewById(R.id.item_conto_type);
            code = (TextView) itemView.findViewById(R.id.item_conto_code);
            buoniContainer = itemView.findViewById(R.id.item_container_conto_value_buoni);
            timeDepositContainer = itemView.findViewById(R.id.item_container_conto_value_timedeposit);

            saldoValue = (TextView) itemView.findViewById(R.id.item_conto_value_saldo);
            buoniValue = (TextView) itemView.findViewById(R.id.item_conto_value_buoni);
            timeDepositValue = (TextView) itemView.findViewById(R.id.item_conto_value_timedeposit);
            salvadanaioContainer = itemView.findViewById(R.id.item_container_conto_value_salvadanaio);
            salvadanaioValue = (TextView) itemView.findViewById(R.id.item_conto_value_salvadanaio);
        }
    }

    /**
     * Wraps each non-null Rapporto in an ItemWrapper tagged with viewType and keeps source order.
     * Nulls are skipped, so the result can be shorter than the input. Both wrapper fields hold the
     * same Rapporto. sourceList itself must not be null, or the for-each throws.
     */
    private static List<ItemWrapper> wrapRapporti(List<Rapporto> sourceList, int viewType) {
        List<ItemWrapper> destList = new ArrayList<>();
        for (Rapporto item : sourceList) {
            if (item != null) {
                ItemWrapper wrapper = new ItemWrapper(item, item);
                wrapper.viewType = viewType;
                destList.add(wrapper);
            }
        }
        return destList;
    }

    /**
     * Stores the given lists as references and builds the rows: header, then the risparmio section
     * from sessionRapportos, then the disponibilita section from rapporti. Example: 2 session and
     * 3 subscribed non-null entries give 1 + (1+2) + (1+3) = 8 rows. With no session entries the
     * count is 1 + 1 + 3 = 5.
     */
    public InvestimentiListAdapter(InvestimentiListContracts.ActionsListener listener,
                                   List<Rapporto> rapporti,
                                   List<Rapporto> sessionRapportos) {
        this.actionsListener = listener;
        this.rapporti = rapporti;
        this.sessionRapporti = sessionRapportos;
        this.items = new ArrayList<Wrapper>();

        List<ItemWrapper> rapportiSubscribed = wrapRapporti(this.rapporti, TYPE_DISPONIBILITA_ITEM);
        List<ItemWrapper> rapportiSession = wrapRapporti(this.sessionRapporti, TYPE_RISPARMIO_ITEM);

        Wrapper header = new Wrapper();
        header.viewType = TYPE_HEADER;
        items.add(header);

        // A section title is added only when its section has at least one row, so an empty or
        // all-null list leaves no title without rows.
        if (rapportiSession.size() > 0) {
            Wrapper divider1 = new Wrapper();
            divider1.viewType = TYPE_RISPARMIO;
            items.add(divider1);
            items.addAll(rapportiSession);
        }

        if (rapportiSubscribed.size() > 0) {
            Wrapper divider2 = new Wrapper();
            divider2.viewType = TYPE_DISPONIBILITA;
            items.add(divider2);
            items.addAll(rapportiSubscribed);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // vh would stay null only for a viewType not listed below, but every type stored in items
        // is handled.
        RecyclerView.ViewHolder vh = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                final TopHeaderViewHolder topHeaderViewHolder =
                        new TopHeaderViewHolder(inflater.inflate(R.layout.item_list_investimenti_top_header, parent, false));
                vh = topHeaderViewHolder;
                // Only the lens view inside the header is clickable. It reports the header's
                // itemView with a null id.
                topHeaderViewHolder.lenteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(topHeaderViewHolder.itemView, null);
                    }
                });

                break;
            case TYPE_DISPONIBILITA:
            case TYPE_RISPARMIO:
                vh = new InvestimentiListAdapter.HeaderViewHolder(inflater.inflate(R.layout.item_list_investimento_header,
                        parent, false));
                break;
            case TYPE_DISPONIBILITA_ITEM:
                final DisponibilitaItemViewHolder holder = new DisponibilitaItemViewHolder(
                        inflater.inflate(R.layout.item_list_disponibilita_base, parent, false));
                vh = holder;
                // The id is looked up at click time through getAdapterPosition rather than the
                // position at creation, because the holder is recycled for other rows.
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(holder.itemView, ((ItemWrapper) items.get(holder.getAdapterPosition())).getRapporto().getIdRapporto());
                    }
                });
                break;
            case TYPE_RISPARMIO_ITEM:
                View view = inflater.inflate(R.layout.item_list_risparmio_base, parent, false);
                final RisparmioItemViewHolder viewHolder = new RisparmioItemViewHolder(view);
                vh = viewHolder;
                // Same lookup as the disponibilita rows. The cast to ItemWrapper holds because
                // only the two item types are built as ItemWrapper.
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(viewHolder.itemView, ((ItemWrapper) items.get(viewHolder.getAdapterPosition())).getRapporto().getIdRapporto());
                    }
                });
                break;
        }

        return vh;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch uses the same viewType as creation, so each cast below matches the holder that
        // onCreateViewHolder made for that type.
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                InvestimentiListAdapter.TopHeaderViewHolder topHeaderViewHolder = (TopHeaderViewHolder) holder;
                // Argument order matters: session list first, subscribed list second, matching
                // bindTopHeader's parameters.
                bindTopHeader(topHeaderViewHolder, sessionRapporti, rapporti);
                break;
            case TYPE_DISPONIBILITA:
                InvestimentiListAdapter.HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                bindHeader(headerViewHolder, R.string.investimenti_list_header_disponibilita);
                break;
            case TYPE_RISPARMIO:
                InvestimentiListAdapter.HeaderViewHolder headerViewHolderDisponibilita = (HeaderViewHolder) holder;
                bindHeader(headerViewHolderDisponibilita, R.string.investimenti_list_header_risparmio);
                break;
            case TYPE_DISPONIBILITA_ITEM:
                DisponibilitaItemViewHolder disponibilitaViewHolder = (DisponibilitaItemViewHolder) holder;
                bindDisponibilitaItem(disponibilitaViewHolder, position);
                break;
            case TYPE_RISPARMIO_ITEM:
                RisparmioItemViewHolder risparmioViewHolder = (RisparmioItemViewHolder) holder;
                bindRisparmioItem(risparmioViewHolder, position);
            default:
                break;
        }
    }

    private void bindHeader(HeaderViewHolder viewHolder, @StringRes int rstringId) {
        Context context = viewHolder.title.getContext();
        viewHolder.title.setText(context.getString(rstringId));
    }

    /**
     * Fills a session row. The type shows the description, and the code shows categoria and
     * numeroRapporto joined with "/". The value shows saldoDisponibileFidoEscluso in the
     * rapporto's divisa. When saldoEsteso or its available balance is null, the value falls back
     * to 0 in EUR rather than in the rapporto's own divisa.
     */
    private void bindRisparmioItem(RisparmioItemViewHolder holder, int position) {
        ItemWrapper rapporto = (ItemWrapper) items.get(position);
        holder.type.setText(rapporto.getRapporto().getDescrizione());
        holder.labelNickname.setVisibility(View.GONE);
        holder.fakeView.setVisibility(View.INVISIBLE);
        holder.code.setText(StringUtils.join("/", rapporto.getRapporto().getCategoria(), rapporto.getRapporto().getNumeroRapporto()));
        if (rapporto.getRapporto().getSaldoEsteso() != null && rapporto.getRapporto().getSaldoEsteso().getSaldoDisponibileFidoEscluso() != null) {
            holder.value.setText(CurrencyUtils.formatSpannableAmount(rapporto.getRapporto().getSaldoEsteso().getSaldoDisponibileFidoEscluso() + "", rapporto.getRapporto().getDivisa()));
        } else {
            holder.value.setText(CurrencyUtils.formatSpannableAmount("0", "EUR"));
        }
    }


    /**
     * Fills a subscribed row by reading the subordinate list twice. The first pass finds the first
     * salvadanaio. The IBAN line and main balance are set next. The second pass sums the buoni and
     * time deposit balances. Containers are hidden before each search because recycled holders
     * keep the visibility of the row they last showed.
     */
    private void bindDisponibilitaItem(DisponibilitaItemViewHolder holder, int position) {
        ItemWrapper wrapperRapporto = (ItemWrapper) items.get(position);
        String typeString = wrapperRapporto.getRapporto().getDescrizione();
        holder.type.setText(typeString);
        // Reset before the search so a recycled holder does not keep showing a salvadanaio from a
        // previous row.
        holder.salvadanaioContainer.setVisibility(View.GONE);
        if (wrapperRapporto.getRapporto().getRapportiSubordinati() != null && wrapperRapporto.getRapporto().getRapportiSubordinati().size() > 0) {
            for (int i = 0; i < wrapperRapporto.getRapporto().getRapportiSubordinati().size(); i++) {
                Rapporto rapporto = wrapperRapporto.getRapporto().getRapportiSubordinati().get(i);
                if (rapporto.isSalvadanaio()) {
                    holder.salvadanaioContainer.setVisibility(View.VISIBLE);
                    holder.salvadanaioValue.setText(CurrencyUtils.formatSpannableAmount(rapporto.getSaldoEsteso().getSaldoDisponibileFidoEscluso().toString(),
                            wrapperRapporto.getRapporto().getDivisa()));
                    // Only the first salvadanaio subordinate is shown; later ones are ignored.
                    break;
                }
            }
        }

        // getSessionRapporto returns the same object as getRapporto, as set in wrapRapporti. With
        // coordinates present the IBAN line is shown; without them the code view is removed from
        // the layout with GONE.
        if (wrapperRapporto.getSessionRapporto().getCoordinateDaVisualizzare() != null) {
            holder.code.setVisibility(View.VISIBLE);
            holder.code.setText(StringUtils.emptyIfBlank(wrapperRapporto.getSessionRapporto().getCoordinateDaVisualizzare().getIban()));
        } else {
            holder.code.setVisibility(View.GONE);
        }

        // A null available balance is shown as 0 in the rapporto's divisa. The amount reaches the
        // formatter as its string form.
        holder.saldoValue.setText(CurrencyUtils.formatSpannableAmount((wrapperRapporto.getRapporto().getSaldoEsteso().getSaldoDisponibileFidoEscluso() == null ? 0 : wrapperRapporto.getRapporto().getSaldoEsteso().getSaldoDisponibileFidoEscluso()) + "", wrapperRapporto.getRapporto().getDivisa()));

        // Both totals start at zero, and null subordinate balances count as zero. A subordinate
        // flagged as both buonirisparmio and timeDeposit is added to both totals. Example: buoni
        // subordinates holding 100.00 and null give buoni = 100.00, which is shown; with no time
        // deposit the total stays 0 and its container stays hidden.
        BigDecimal buoni = BigDecimal.ZERO;
        BigDecimal timeDeposit = BigDecimal.ZERO;
        holder.buoniContainer.setVisibility(View.GONE);
        holder.timeDepositContainer.setVisibility(View.GONE);

        if (wrapperRapporto.getRapporto().getRapportiSubordinati() != null && wrapperRapporto.getRapporto().getRapportiSubordinati().size() > 0) {
            for (int i = 0; i < wrapperRapporto.getRapporto().getRapportiSubordinati().size(); i++) {
                Rapporto rapporto = wrapperRapporto.getRapporto().getRapportiSubordinati().get(i);
                if (rapporto.isBuonirisparmio()) {
                    buoni = buoni.add(rapporto.getSaldoEsteso().getSaldoDisponibileFidoEscluso() == null ? BigDecimal.ZERO : rapporto.getSaldoEsteso().getSaldoDisponibileFidoEscluso());
                }
                if (rapporto.isTimeDeposit()) {
                    timeDeposit = timeDeposit.add(rapporto.getSaldoEsteso().getSaldoDisponibileFidoEscluso() == null ? BigDecimal.ZERO : rapporto.getSaldoEsteso().getSaldoDisponibileFidoEscluso());
                }
            }
        }

        // Only a strictly positive sum shows the container. Zero or negative totals keep it
        // hidden. Amounts use the parent rapporto's divisa.
        if (buoni.compareTo(BigDecimal.ZERO) > 0) {
            holder.buoniContainer.setVisibility(View.VISIBLE);
            holder.buoniValue.setText(CurrencyUtils.formatSpannableAmount(buoni + "", wrapperRapporto.getRapporto().getDivisa()));
        } else {
            holder.buoniContainer.setVisibility(View.GONE);
        }

        if (timeDeposit.compareTo(BigDecimal.ZERO) > 0) {
            holder.timeDepositContainer.setVisibility(View.VISIBLE);
            holder.timeDepositValue.setText(CurrencyUtils.formatSpannableAmount(timeDeposit + "", wrapperRapporto.getRapporto().getDivisa()));
        } else {
            holder.timeDepositContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Every figure comes from the ActionsListener. countMatches drives the risparmio percentage
     * text and indicator, and countDifferences drives the disponibilita ones. sumDifferences,
     * sumBalances and sumTotals give the three EUR amounts. Each count is passed through
     * StringUtils.formatPercent, followed by a space and the section label.
     */
    private void bindTopHeader(TopHeaderViewHolder viewHolder,
                               List<Rapporto> sessionRapporti,
                               List<Rapporto> subscribedRapporti) {
        int matchesRisparmio = actionsListener.countMatches(sessionRapporti, subscribedRapporti);
        int matchesDisponibilita = actionsListener.countDifferences(sessionRapporti, subscribedRapporti);
        viewHolder.risparmioPercentage.setText(StringUtils.formatPercent(matchesRisparmio) + " " +
                viewHolder.itemView.getContext().getString(R.string.investimenti_risparmio));
        viewHolder.disponibilitaPercentage.setText(StringUtils.formatPercent(matchesDisponibilita) + " " +
                viewHolder.itemView.getContext().getString(R.string.investimenti_disponibilita));
        viewHolder.risparmioTotal.setText(CurrencyUtils.formatSpannableAmount(actionsListener.sumDifferences(sessionRapporti, subscribedRapporti) + "", "EUR"));
        viewHolder.disponibilitaTotal.setText(CurrencyUtils.formatSpannableAmount(actionsListener.sumBalances(subscribedRapporti) + "", "EUR"));
        viewHolder.balance.setText(CurrencyUtils.formatSpannableAmount(actionsListener.sumTotals(sessionRapporti, subscribedRapporti) + "", "EUR"));
        // The size is applied in pixels because getDimensionPixelSize has already converted the
        // dimension resource to pixels.
        viewHolder.balance.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.itemView.getResources().getDimensionPixelSize(R.dimen.text_size_xxxl));
        viewHolder.risparmioIndicator.setCurrentValue(matchesRisparmio);
        viewHolder.disponibilitaIndicator.setCurrentValue(matchesDisponibilita);
    }

    /**
     * Base row model. The header and section title rows carry no data beyond their type and are
     * plain Wrapper instances, so casting to ItemWrapper is valid only for the two item types.
     */
    static class Wrapper {
        int viewType;
    }

    /**
     * Row model for a rapporto row. wrapRapporti builds it with the same Rapporto in both fields.
     */
    public static class ItemWrapper extends Wrapper {
        private Rapporto rapporto;
        private Rapporto sessionRapporto;

        public ItemWrapper(Rapporto rapporto, Rapporto sessionRapporto) {
            this.rapporto = rapporto;
            this.sessionRapporto = sessionRapporto;
        }

        public Rapporto getRapporto() {
            return rapporto;
        }

        public Rapporto getSessionRapporto() {
            return sessionRapporto;
        }

        @Override
        public String toString() {
            return "RapportoWrapper{" +
                    "rapporto=" + rapporto +
                    ", sessionRapporto=" + sessionRapporto +
                    '}';
        }
    }
}
