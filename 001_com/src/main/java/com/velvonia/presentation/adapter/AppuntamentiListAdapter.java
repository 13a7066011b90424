/*
 * Shows appointments in a RecyclerView with sticky headers: rows come one-to-one from the event
 * list's flat list, and each row's header id is a fixed value for events that have already started
 * or the start of the event's month otherwise. The RecyclerView and sticky-header callbacks only
 * forward to the public create and bind helpers. Each bound row stores its event as the tag of its
 * delete button and container, which is how the two click listeners passed in find the event. Past
 * and upcoming events differ in icon set, background colour and date colour.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.agendaeventlist.WrappedResponseEventList;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppuntamentiListAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter {
    private View.OnClickListener deleteClickListener;
    private View.OnClickListener containerClickListener;
    private Context context;

    /**
     * The event list may be null, which getItemCount treats as an empty list.
     */
    public AppuntamentiListAdapter(Context context, WrappedResponseEventList eventList,
                                   View.OnClickListener deleteClickListener, View.OnClickListener containerClickListener) {
        this.context = context;
        this.eventList = eventList;
        this.deleteClickListener = deleteClickListener;
        this.containerClickListener = containerClickListener;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderViewHolder((HeaderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView monthText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            monthText = (TextView) itemView.findViewById(R.id.item_appuntamento_group_mese);
        }

        public void setMonth(long headerId) {
            // header id 10 groups all past appointments
            if (headerId == 10L) {
                monthText.setText(monthText.getContext().getResources().getString(R.string.pcn_appuntamenti_meno_recenti));
                monthText.setContentDescription(monthText.getContext().getResources().getString(R.string.pcn_appuntamenti_meno_recenti).toLowerCase());
            } else {
                // Upcoming headers show the Italian month name with words capitalized, while the
                // lower-case name goes into the content description that screen readers announce.
                String month = DateUtils.formatDateWithLocale(DateUtils.DateFormats.MMMM, headerId, Locale.ITALIAN);
                monthText.setText(StringUtils.capitalizeWords(month));
                monthText.setContentDescription(month.toLowerCase());
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView dateText;
        private final TextView gestoreText;
        private final TextView summaryText;
        private final View deleteButton;
        private final View container;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_appuntamento_icon);
            dateText = (TextView) itemView.findViewById(R.id.item_appuntamento_data);
            gestoreText = (TextView) itemView.findViewById(R.id.item_appuntamento_gestore);
            summaryText = (TextView) itemView.findViewById(R.id.item_appuntamento_summary);
            deleteButton = itemView.findViewById(R.id.item_appuntamento_delete);
            container = itemView.findViewById(R.id.item_appuntamento_container);
        }
    }

    /**
     * Count, order and grouping of rows all come from this object's flat list; it is set only in
     * the constructor.
     */
    private WrappedResponseEventList eventList;


    /**
     * Static and shared by all instances; the pattern prints day, short month name, four-digit
     * year, the quoted literal Ore, then 24-hour time, in the default locale read when the class
     * loads.
     */
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd MMM yyyy - 'Ore' HH:mm", Locale.getDefault());


    /**
     * Adapter positions index the flat list directly because sticky headers are drawn outside the
     * item positions, so no offset for header rows is needed.
     */
    private WrappedResponseEventList.WrappedEvent getEvent(int position) {
        return eventList.getFlatList().get(position);
    }


    /**
     * The sticky-header library starts a new header wherever this id differs from the previous
     * row's, so grouping depends on the flat list's order: past events share one header only while
     * they sit next to each other.
     */
    @Override
    public long getHeaderId(int position) {
        final WrappedResponseEventList.WrappedEvent event = eventList.getFlatList().get(position);
        // The comparison is with the clock at call time, so an event that began earlier today
        // already counts as past; upcoming events in the same month share the DateUtils
        // month-start id.
        if (event.getStartDate().before(new Date())) {
            return 10;
        } else {
            return DateUtils.getStartOfMonth(event.getStartDate().getTime());
        }
    }


    public HeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_appuntamento_group, parent, false);
        return new HeaderViewHolder(view);
    }

    /**
     * Headers are bound from the row's position, so the text follows whatever group that row's
     * event falls in at bind time.
     */
    public void bindHeaderViewHolder(HeaderViewHolder holder, int position) {
        holder.setMonth(getHeaderId(position));
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_appuntamento, parent, false);
        return new ViewHolder(view);
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        final WrappedResponseEventList.WrappedEvent event = WrappedResponseEventList.WrappedEvent.class.cast(getEvent(position));
        // String concatenation keeps a null topic from throwing but shows it as the word null.
        holder.summaryText.setText("" + event.getArgomento());
        holder.dateText.setText(DATE_FORMAT.format(event.getStartDate()));
        // The manager's full name is preferred, and the branch description is the fallback. When
        // neither is present, gestoreText is cleared.
        if (event.getGestore()!=null && event.getGestore().makeNomeECognome(true)!=null && !event.getGestore().makeNomeECognome(true).isEmpty()) {
            holder.gestoreText.setText("" + event.getGestore().makeNomeECognome(true));
        }else if (event.getGestore()!=null && event.getGestore().getDescrizioneFiliale()!=null && !event.getGestore().getDescrizioneFiliale().isEmpty()) {
            holder.gestoreText.setText("" + event.getGestore().getDescrizioneFiliale());
        } else {
            holder.gestoreText.setText("");
        }
        // Holders are recycled, so the tag and listener are set again on every bind to point at
        // this row's event.
        holder.deleteButton.setTag(event);
        holder.deleteButton.setOnClickListener(deleteClickListener);
        // Past or upcoming is decided when the row is bound; a row whose start time passes keeps
        // the upcoming look until it is bound again.
        setIconForCategory(holder, event.getArgomento(), event.getStartDate().before(new Date()));

        holder.container.setTag(event);
        holder.container.setOnClickListener(containerClickListener);

        setContainerBackground(holder, event.getStartDate().before(new Date()));
        setDateTextColor(holder, event.getStartDate().before(new Date()));
    }

    /**
     * Past rows get the EDEDED background and upcoming rows CDCDCD. On API 23 and later the
     * theme-aware getColor is used with a null theme; older releases only have the one-argument
     * form.
     */
    private void setContainerBackground(ViewHolder holder, boolean hasPassed) {
        int gray;
        if (hasPassed) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                gray = context.getResources().getColor(R.color.gray_main_EDEDED, null);
            } else {
                gray = context.getResources().getColor(R.color.gray_main_EDEDED);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                gray = context.getResources().getColor(R.color.gray_main_CDCDCD, null);
            } else {
                gray = context.getResources().getColor(R.color.gray_main_CDCDCD);
            }

        }
        holder.container.setBackgroundColor(gray);
    }

    /**
     * Same version split as the background: past dates use the 323232 grey, upcoming dates the
     * 258900 green.
     */
    private void setDateTextColor(ViewHolder holder, boolean hasPassed) {
        int color;
        if (hasPassed) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = context.getResources().getColor(R.color.gray_main_323232, null);
            } else {
                color = context.getResources().getColor(R.color.gray_main_323232);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = context.getResources().getColor(R.color.green_main_258900, null);
            } else {
                color = context.getResources().getColor(R.color.green_main_258900);
            }

        }
        holder.dateText.setTextColor(color);
    }

    /**
     * A null category becomes empty so the String switch does not throw a NullPointerException;
     * the empty string then falls to the default branch.
     */
    private void setIconForCategory(ViewHolder holder, String categoria, boolean hasPassed) {
        if (categoria == null) {
            categoria = "";
        }

        // The first switch leaves known category names unchanged and turns any other into Altre
        // Categorie; matching is exact and case-sensitive, so conti e carte in lower case gets the
        // generic icon.
        if (hasPassed) {
            switch (categoria) {
                case "Conti e carte":
                    categoria = "Conti e carte";
                    break;
                case "Investimenti":
                    categoria = "Investimenti";
                    break;
                case "Assicurazioni":
                    categoria = "Assicurazioni";
                    break;
                case "Previdenza":
                    categoria = "Previdenza";
                    break;
                case "Finanziamenti":
                    categoria = "Finanziamenti";
                    break;
                case "Conti correnti e Carte":
                    categoria = "Conti correnti e Carte";
                    break;
                default:
                    categoria = "Altre Categorie";
                    break;
            }

            // Past rows use the plain or grey drawables, and both account categories share
            // icon_conto.
            switch (categoria) {
                case "Conti e carte":
                    holder.icon.setImageResource(R.drawable.icon_conto);
                    break;
                case "Investimenti":
                    holder.icon.setImageResource(R.drawable.icon_invest);
                    break;
                case "Assicurazioni":
                    holder.icon.setImageResource(R.drawable.icon_ombrello);
                    break;
                case "Previdenza":
                    holder.icon.setImageResource(R.drawable.icon_salvadanaio);
                    break;
                case "Finanziamenti":
                    holder.icon.setImageResource(R.drawable.icon_righello_grey);
                    break;
                case "Conti correnti e Carte":
                    holder.icon.setImageResource(R.drawable.icon_conto);
                    break;
                default:
                    holder.icon.setImageResource(R.drawable.properties_manager_altro_grey);
                    break;
            }
        } else {
            switch (categoria) {
                case "Conti e carte":
                    categoria = "Conti e carte";
                    break;
                case "Investimenti":
                    categoria = "Investimenti";
                    break;
                case "Assicurazioni":
                    categoria = "Assicurazioni";
                    break;
                case "Previdenza":
                    categoria = "Previdenza";
                    break;
                case "Finanziamenti":
                    categoria = "Finanziamenti";
                    break;
                case "Conti correnti e Carte":
                    categoria = "Conti correnti e Carte";
                    break;
                default:
                    categoria = "Altre Categorie";
                    break;
            }

            // Upcoming rows use the green drawables, except Finanziamenti, whose upcoming icon is
            // icon_righello while its past one is the grey variant.
            switch (categoria) {
                case "Conti e carte":
                    holder.icon.setImageResource(R.drawable.icon_conto_green);
                    break;
                case "Investimenti":
                    holder.icon.setImageResource(R.drawable.icon_invest_green_new);
                    break;
                case "Assicurazioni":
                    holder.icon.setImageResource(R.drawable.icon_ombrello_green_new);
                    break;
                case "Previdenza":
                    holder.icon.setImageResource(R.drawable.icon_salvadanaio_green_new);
                    break;
                case "Finanziamenti":
                    holder.icon.setImageResource(R.drawable.icon_righello);
                    break;
                case "Conti correnti e Carte":
                    holder.icon.setImageResource(R.drawable.icon_conto_green);
                    break;
                default:
                    holder.icon.setImageResource(R.drawable.properties_manager_altro_green);
                    break;
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null event list yields zero rows, so the bind and header methods, which read the list
        // without a null check, are not called for it.
        return eventList != null ? eventList.getFlatList().size() : 0;
    }
}
