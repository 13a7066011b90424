/*
 * Shows the pre-login list of cards, one row per CarteDetail, and reports the tapped card to the
 * AdapterCallback. setData must be called before rows appear: it supplies the cards, a map from
 * each card's PAN to its InfoCartaOutput, and the card blocks. Binding hands the row container,
 * the card, its info and the blocks to CardUIHelper. The adapter then sets a grado label and shows
 * one of three state buttons chosen from the info's stato. Every binding reads the map entry for
 * the row's PAN.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.presentation.utils.CardUIHelper;

import java.util.List;
import java.util.Map;

public class CarteInformativaPreloginAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order; stays null until setData, so getItemCount returns 0 before it.
     */
    private List<CarteDetail> carteDetails;

    /**
     * Card info keyed by PAN; binding reads the entry for the row's PAN twice, once for the block
     * helper and once for the stato that picks the visible button.
     */
    private Map<String, InfoCartaOutput> infoByPan;

    /**
     * Passed unchanged to CardUIHelper for every row.
     */
    private List<CardBlock> cardBlocks;

    /**
     * Receives the tapped card; fixed at construction.
     */
    private AdapterCallback callback;

    public CarteInformativaPreloginAdapter(AdapterCallback callback) {
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_carte_informativa_prelogin, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        CarteDetail carta = carteDetails.get(position);
        Context context = viewHolder.container.getContext();

        // The click reads the holder's adapter position when the tap happens, not the position it
        // was bound at, so a row that moved after binding still reports its current card.
        // NO_POSITION means the row is being removed, and the tap is ignored.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                CarteDetail carteClicked = carteDetails.get(position);
                callback.onDetailSelected(carteClicked);
            }
        });

        CardUIHelper.bindCardBlocks(viewHolder.container, carta, infoByPan.get(carta.getPan()), cardBlocks);

        // Rows are recycled, so a label left by a previous card is cleared and hidden before the
        // checks below decide whether to show it again.
        viewHolder.statusLabel.setText("");
        viewHolder.statusLabel.setVisibility(View.GONE);

        // A null or empty grado leaves the label hidden.
        if (carta.getGradoDispositivo() != null && !carta.getGradoDispositivo().isEmpty()) {
            if ("AGGIUNTIVA".equals(carta.getGradoDispositivo())) {
                viewHolder.statusLabel.setText(context.getString(R.string.card_stato_aggiuntiva));
                viewHolder.statusLabel.setVisibility(View.VISIBLE);
            } else if ("AGGREGATA".equals(carta.getGradoDispositivo()) && (carta.isClienteTitolare() != null
                    && !carta.isClienteTitolare())) {
                viewHolder.statusLabel.setText(context.getString(R.string.card_stato_aggregata));
                viewHolder.statusLabel.setVisibility(View.VISIBLE);
            }
        }

        // Exactly one of the three buttons is left visible: sospesa when isSospesaCode accepts the
        // stato, attiva when isAtCode accepts it, and bloccata for any other stato.
        if (CarteUtils.isSospesaCode(infoByPan.get(carta.getPan()).getStato())) {
            viewHolder.bloccataButton.setVisibility(View.GONE);
            viewHolder.attivaButton.setVisibility(View.GONE);
            viewHolder.sospesaButton.setVisibility(View.VISIBLE);
        } else if (CarteUtils.isAtCode(infoByPan.get(carta.getPan()).getStato())) {
            viewHolder.bloccataButton.setVisibility(View.GONE);
            viewHolder.sospesaButton.setVisibility(View.GONE);
            viewHolder.attivaButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.attivaButton.setVisibility(View.GONE);
            viewHolder.sospesaButton.setVisibility(View.GONE);
            viewHolder.bloccataButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return carteDetails == null ? 0 : carteDetails.size();
    }

    /**
     * Keeps all three arguments by reference and redraws every row. Every card in the list needs
     * an entry in the map, because binding calls getStato on the looked-up entry.
     */
    public void setData(List<CarteDetail> carteDetails, Map<String, InfoCartaOutput> infoByPan, List<CardBlock> cardBlocks) {
        this.carteDetails = carteDetails;
        this.infoByPan = infoByPan;
        this.cardBlocks = cardBlocks;
        notifyDataSetChanged();
    }

    /**
     * Implemented by the host to react to a tapped card row.
     */
    public interface AdapterCallback {
        void onDetailSelected(CarteDetail data);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ViewGroup container;
        private ImageView cardImage;
        private TextView line1, line2, line3, statusLabel;
        private Button attivaButton, sospesaButton, bloccataButton;

        /**
         * Looks up the row's views once per inflated row, so each rebind reuses them.
         */
        public ViewHolder(View v) {
            super(v);
            container = (ViewGroup) v.findViewById(R.id.content_container);
            cardImage = (ImageView) v.findViewById(R.id.card_image);
            line1 = (TextView) v.findViewById(R.id.card_detail_line_1);
            line2 = (TextView) v.findViewById(R.id.card_detail_line_2);
            line3 = (TextView) v.findViewById(R.id.card_detail_line_3);
            statusLabel = (TextView) v.findViewById(R.id.card_grado_dispositivo_prelogin);
            attivaButton = (Button) v.findViewById(R.id.card_button_attiva);
            sospesaButton = (Button) v.findViewById(R.id.card_button_sospesa);
            bloccataButton = (Button) v.findViewById(R.id.card_button_bloccata);
        }

    }
}
