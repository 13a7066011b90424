/*
 * Lists card movements, one row per Movimento, and forwards row taps to an optional listener. The
 * adapter keeps its own list and map, filled by copying from the constructor arguments. updateData
 * appends further movements to that list. Each row shows a relative or formatted date, the
 * description, the operation type, a signed euro amount, a category icon, and a flag for
 * not-yet-booked movements. When the movement's card is an AGGIUNTIVA card in infoByPan, the row
 * also shows the circuit logo.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.ImageUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.getMovimentiCarta.response.Movimento;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CarteMovimentiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ITALIAN);

    private List<Movimento> movimenti;

    /**
     * Card info keyed by PAN; binding uses it only to decide whether to show the circuit logo.
     */
    private Map<String, InfoCartaOutput> infoByPan;

    private CarteMovimentiAdapterListener listener;

    /**
     * Used to resolve strings and category drawables while binding.
     */
    private final Context context;

    /**
     * Appends the data to the rows already held instead of replacing them. The given map then
     * replaces the held one by reference, so the adapter now shares the caller's map. Use
     * setMovimenti to replace the rows instead.
     */
    public void updateData(List<Movimento> data, Map<String, InfoCartaOutput> infoByPan) {
        movimenti.addAll(data);
        this.infoByPan = infoByPan;
        notifyDataSetChanged();
    }

    /**
     * Copies both arguments through the setters, so the adapter never holds the caller's list or
     * map at this point.
     */
    public CarteMovimentiAdapter(Context context, List<Movimento> movimenti, Map<String, InfoCartaOutput> infoByPan) {
        this.context = context;
        setMovimenti(movimenti);
        setInfoByPan(infoByPan);
    }

    /**
     * Keeps a single list owned by the adapter: it is created on first use, then cleared and
     * refilled with the given elements. A null argument fails at addAll.
     */
    public void setMovimenti(List<Movimento> movimenti) {
        if (this.movimenti == null) {
            this.movimenti = new ArrayList<>();
        }
        this.movimenti.clear();
        this.movimenti.addAll(movimenti);
    }

    /**
     * Same copy-into-own-instance rule as setMovimenti, applied to the card map.
     */
    public void setInfoByPan(Map<String, InfoCartaOutput> infoByPan) {
        if (this.infoByPan == null) {
            this.infoByPan = new HashMap<>();
        }
        this.infoByPan.clear();
        this.infoByPan.putAll(infoByPan);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_operazioni, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    private void bindItem(ItemViewHolder holder, final int position) {
        // Records the bound position on the holder.
        holder.position = position;
        Movimento movimento = movimenti.get(position);
        // Today and yesterday are shown as words. Any other day is formatted in the default zone
        // from the movement's long timestamp and upper-cased.
        if (movimento.isDataAcquistoToday()) {
            holder.dateView.setText(context.getResources().getString(R.string.oggi));
        } else if (movimento.isDataAcquistoYesterday()) {
            holder.dateView.setText(context.getResources().getString(R.string.ieri));
        } else {
            holder.dateView.setText(DateUtils.formatDateWithDefaultZone(movimento.getDataOperazioneMovimento().longValue(), DateUtils.DateFormats.DDMMMMYYYYSHORTMONTH).toUpperCase());
        }
        holder.whereView.setText(StringUtils.nullToEmptyString(movimento.getDescrizioneMovimento()));
        // A null type becomes empty text, and underscores become spaces, so a type "A_B" is shown
        // as "A B".
        String type = StringUtils.nullToEmptyString(movimento.getTipologiaOperazione());
        if (!StringUtils.isEmpty(type)) {
            type = type.replaceAll("_", " ");
        }
        holder.typeView.setText(type);
        // The sign is inverted for display: a segno of "+" (trimmed, any case) prefixes "-", and
        // anything else prefixes "+". For example, segno "+" with importo 12.5 gives "-12.5"
        // before euro formatting. A null segno or importo fails here.
        String quantityWithSign = (("+".equalsIgnoreCase(movimento.getSegnoMovimento().trim())) ? "-" : "+") + movimento.getImportoMovimento().doubleValue();
        SpannableString quantityFormatted = CurrencyUtils.formatSpannableAmount(quantityWithSign, "EUR");
        holder.quantityView.setText(quantityFormatted);
        holder.paymentTypeIcon.setImageResource(ImageUtils.getCategoryDrawableId(context, movimento.getTipologiaOperazione()));
        // The not-booked label is visible only while the movement is not contabilizzato; both
        // branches set visibility because rows are recycled.
        if (movimento.isContabilizzato()) {
            holder.nonContabilizzatoView.setVisibility(View.GONE);
        } else {
            holder.nonContabilizzatoView.setVisibility(View.VISIBLE);
        }
        // The click uses the position captured when the row was bound, and does nothing while no
        // listener is set.
        holder.clickableArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMovimentoClick(movimenti.get(position));
                }
            }
        });

        // Additional cards show the circuit logo next to the movement
        InfoCartaOutput carta = infoByPan.get(movimento.getPan());
        // Stays null, which hides the logo, unless the PAN is in the map, the card has a circuit
        // and a category, and that category equals AGGIUNTIVA in any case.
        Integer resImage = null;
        if (carta != null && carta.getCircuito() != null && carta.getDescCateg() != null && carta.getDescCateg()
                .equalsIgnoreCase("AGGIUNTIVA")) {
            // Only the first two characters of the circuit code are passed, with the BLACK
            // variant, so the circuit code must be at least two characters long.
            resImage = CarteUtils.getCircuitDrawable(carta.getCircuito().substring(0, 2), "BLACK");
        }

        // A missing lookup (null) and a helper result of 0 are both treated as "no logo".
        if (resImage == null || resImage == 0) {
            holder.circuitoImage.setVisibility(View.GONE);
        } else {
            holder.circuitoImage.setImageResource(resImage);
            holder.circuitoImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return movimenti == null ? 0 : movimenti.size();
    }

    public void setListener(CarteMovimentiAdapterListener listener) {
        this.listener = listener;
    }

    public interface CarteMovimentiAdapterListener {
        void onMovimentoClick(Movimento data);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public int position;
        private ViewGroup clickableArea;
        private LinearLayout background;
        private ImageView paymentTypeIcon;
        private ImageView circuitoImage;
        private TextView dateView;
        private TextView whereView;
        private TextView quantityView;
        private TextView typeView;
        private TextView nonContabilizzatoView;
        private LinearLayout offersContainer;

        public ItemViewHolder(View v) {
            super(v);
            clickableArea = (ViewGroup) v.findViewById(R.id.item_clickable_area);
            background = (LinearLayout) v.findViewById(R.id.element_background);
            paymentTypeIcon = (ImageView) v.findViewById(R.id.icon_payment_type);
            circuitoImage = (ImageView) v.findViewById(R.id.card_circuito_image);
            dateView = (TextView) v.findViewById(R.id.date);
            whereView = (TextView) v.findViewById(R.id.where);
            quantityView = (TextView) v.findViewById(R.id.quantity);
            typeView = (TextView) v.findViewById(R.id.type);
            nonContabilizzatoView = (TextView) v.findViewById(R.id.non_contabilizzato);
            offersContainer = (LinearLayout) v.findViewById(R.id.offers_container);
        }
    }
}
