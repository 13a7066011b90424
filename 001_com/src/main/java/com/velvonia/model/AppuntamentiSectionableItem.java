/*
 * Turns one appointment event into a list row that a FlexibleAdapter groups under an
 * AppuntamentiHeaderItem. An item is built with a key and its header, then needs setEvent before
 * binding, because bindViewHolder reads the event without a null check. Binding fills the topic,
 * the start time and the manager or branch text, and tags two views with the event. It then styles
 * the icon, card background and date color from one test: whether the start date lies before the
 * current time.
 */
package com.velvonia.model;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.velvonia.R;
import com.velvonia.model.networking.services.agendaeventlist.WrappedResponseEventList;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractSectionableItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppuntamentiSectionableItem extends
        AbstractSectionableItem<AppuntamentiSectionableItem.AppuntamentiListViewHolder, AppuntamentiHeaderItem> {

    /**
     * Identity of the row: equals calls key.equals, so it must not be null.
     */
    private String key;
    private WrappedResponseEventList.WrappedEvent event;

    /**
     * One formatter is shared by every item, and SimpleDateFormat keeps mutable state, so format
     * calls must stay on one thread, as RecyclerView binding on the main thread does. The quoted
     * 'Ore' is printed as literal text, not read as pattern letters, and month names follow the
     * default locale when the class loads.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy - 'Ore' HH:mm", Locale.getDefault());


    /**
     * Hands the header to the sectionable base so the adapter can group this row under it.
     */
    public AppuntamentiSectionableItem(String key, AppuntamentiHeaderItem header) {
        super(header);
        this.key = key;
        this.header = header;
    }

    public WrappedResponseEventList.WrappedEvent getEvent() {
        return event;
    }

    /**
     * Returns this so construction and setEvent can be chained.
     */
    public AppuntamentiSectionableItem setEvent(WrappedResponseEventList.WrappedEvent event) {
        this.event = event;
        return this;
    }

    /**
     * Sets the title on the header instance, so every item holding that same instance sees it;
     * with no header it does nothing.
     */
    public AppuntamentiSectionableItem setHeaderTitle(String title) {
        if (getHeader() != null) {
            getHeader().setTitle(title);
        }
        return this;
    }

    /**
     * Only keys are compared, so two items with the same key but different events count as equal.
     */
    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o instanceof AppuntamentiSectionableItem) {
            AppuntamentiSectionableItem inItem = (AppuntamentiSectionableItem) o;
            equals = this.key.equals(inItem.key);
        }
        return equals;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_appuntamento;
    }

    @Override
    public AppuntamentiListViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new AppuntamentiListViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, AppuntamentiListViewHolder holder, int position, List payloads) {
        // Concatenating an empty string turns the topic into text, so a null topic shows as
        // "null".
        holder.summaryView.setText(event.getArgomento() + "");
        holder.dateView.setText(dateFormat.format(event.getStartDate()));
        // Prefers makeNomeECognome(true), falls back to the branch description when that is null
        // or empty, and clears the view when both are missing or there is no manager, so a
        // recycled row keeps no old text.
        if (event.getGestore() != null && event.getGestore().makeNomeECognome(true) != null && !event.getGestore().makeNomeECognome(true).isEmpty()) {
            holder.storeView.setText(event.getGestore().makeNomeECognome(true) + "");
        } else if (event.getGestore() != null && event.getGestore().getDescrizioneFiliale() != null && !event.getGestore().getDescrizioneFiliale().isEmpty()) {
            holder.storeView.setText(event.getGestore().getDescrizioneFiliale() + "");
        } else {
            holder.storeView.setText("");
        }
        // Both views carry the event as tag, so a handler given only the view can get it back with
        // getTag().
        holder.deleteView.setTag(event);
        // An event that started even one millisecond ago counts as past.
        setIcon(holder, event.getArgomento(), event.getStartDate().before(new Date()));
        holder.containerView.setTag(event);
        applyCardBackground(holder, event.getStartDate().before(new Date()));
        setDateTextColor(holder, event.getStartDate().before(new Date()));
    }

    /**
     * Past events get the EDEDED grey card, upcoming ones the CDCDCD grey. From API 23 the
     * getColor overload taking a Theme is used with a null theme; older releases only have the
     * one-argument form.
     */
    private void applyCardBackground(AppuntamentiListViewHolder holder, boolean isPassed) {
        int color;
        if (isPassed) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = holder.itemView.getContext().getResources().getColor(R.color.gray_main_EDEDED, null);
            } else {
                color = holder.itemView.getContext().getResources().getColor(R.color.gray_main_EDEDED);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = holder.itemView.getContext().getResources().getColor(R.color.gray_main_CDCDCD, null);
            } else {
                color = holder.itemView.getContext().getResources().getColor(R.color.gray_main_CDCDCD);
            }
        }
        holder.containerView.setBackgroundColor(color);
    }

    /**
     * Past dates use the 323232 grey and upcoming ones the 258900 green, with the same API 23
     * split.
     */
    private void setDateTextColor(AppuntamentiListViewHolder holder, boolean isPassed) {
        int color;
        if (isPassed) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = holder.itemView.getContext().getResources().getColor(R.color.gray_main_323232, null);
            } else {
                color = holder.itemView.getContext().getResources().getColor(R.color.gray_main_323232);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = holder.itemView.getContext().getResources().getColor(R.color.green_main_258900, null);
            } else {
                color = holder.itemView.getContext().getResources().getColor(R.color.green_main_258900);
            }

        }
        holder.dateView.setTextColor(color);
    }

    /**
     * Matches the topic exactly and case-sensitively; any other text falls to the default
     * drawable.
     */
    private void setIcon(AppuntamentiListViewHolder holder, String argomento, boolean isPassed) {
        // A switch on a null String throws NullPointerException, so null becomes "" and takes the
        // default case.
        if (argomento == null) {
            argomento = "";
        }
        if (isPassed) {
            switch (argomento) {
                // Both spellings of this topic share one drawable.
                case "Conti e carte":
                    holder.icon.setImageResource(R.drawable.icon_conto);
                    break;
                case "Conti correnti e Carte":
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
                default:
                    holder.icon.setImageResource(R.drawable.properties_manager_altro_grey);
                    break;
            }
        } else {
            // Upcoming events use a second set of drawables, for example icon_invest_green_new
            // instead of icon_invest for "Investimenti".
            switch (argomento) {
                case "Conti e carte":
                    holder.icon.setImageResource(R.drawable.icon_conto_green);
                    break;
                case "Conti correnti e Carte":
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
                default:
                    holder.icon.setImageResource(R.drawable.properties_manager_altro_green);
                    break;
            }
        }
    }


    @Override
    public String toString() {
        return "AppuntamentiSectionableItem[" +
                super.toString() + "]";
    }

    /**
     * Finds each child view once per holder so binding only sets values; swipeLayout is the one
     * field that can be reassigned.
     */
    public static class AppuntamentiListViewHolder extends FlexibleViewHolder {

        public final ImageView icon;
        public final TextView dateView;
        public final TextView summaryView;
        public final TextView storeView;
        public final View deleteView;
        public final View containerView;
        public SwipeRevealLayout swipeLayout;

        public AppuntamentiListViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            icon = (ImageView) view.findViewById(R.id.item_appuntamento_icon);
            dateView = (TextView) view.findViewById(R.id.item_appuntamento_data);
            storeView = (TextView) view.findViewById(R.id.item_appuntamento_gestore);
            summaryView = (TextView) view.findViewById(R.id.item_appuntamento_summary);
            deleteView = view.findViewById(R.id.item_appuntamento_delete);
            containerView = view.findViewById(R.id.item_appuntamento_container);
            swipeLayout = (SwipeRevealLayout) view.findViewById(R.id.swipe);
        }

    }
}
