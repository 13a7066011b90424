/*
 * Shows the pre-login grid of shortcut tiles, one per integer id in itemIds, and sets each tile's
 * icon, label and accessibility description from that id. Several tiles choose between a normal
 * and a locked icon at bind time. Jiffy and scan ask helper utilities, top-up checks for a stored
 * setting string, and certified contacts parse a stored JSON setting. Clicks reach the listener
 * set with setClickListener together with the adapter position. They are throttled to one per
 * second through a static timestamp shared by all instances.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneContattiCertificati;
import com.velvonia.presentation.views.utils.ImpostazioniPreLoginUtils;
import com.velvonia.presentation.views.utils.JiffyPreLoginUtils;

import java.util.Date;
import java.util.List;

public class PreLoginAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Static, so the one-second throttle is shared by every PreLoginAdapter instance in the
     * process, not kept per grid.
     */
    private static long lastClickTime = 0;

    private List<Integer> itemIds;
    private OnClickItemListener clickListener;
    private Context context;
    private final boolean enabled;

    public PreLoginAdapter(List<Integer> itemIds, final Context context, final boolean enabled){
        this.itemIds = itemIds;
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pre_login_grid, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: a click 500 ms after the last accepted one is dropped, while one 1000
                // ms after it passes. The timestamp is set only after the listener runs, and
                // clicks made with no listener set never update it.
                if(clickListener != null && (new Date().getTime() - lastClickTime >= 1000)) {
                    clickListener.onItemClick(view, viewHolder.getAdapterPosition());
                    lastClickTime = new Date().getTime();
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int currentId = itemIds.get(position);

        // A fresh service object is created on every bind. Only tiles 4 and 5 read from it.
        SharedPreferencesService sharedPreferencesService = SharedPreferencesService.newInstance();

        ((ViewHolder) holder.getClass().cast(holder)).itemView.setBackgroundResource(R.drawable.selector_landing_page_item_menu);
        ((ViewHolder) holder.getClass().cast(holder)).labelView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.gray_extra_6C6C6C));

        // Background and gray label color are reset before the switch on every bind because
        // holders are recycled. Only tile 12 then overrides the label color to green. Ids with no
        // case, such as 6, get only these resets.
        switch (currentId) {
            case 0:
                ((ViewHolder) holder.getClass().cast(holder)).iconView.setImageResource(R.drawable.paygo);
                ((ViewHolder) holder.getClass().cast(holder)).labelView.setText(R.string.item_pre_login_nfc);
                ((ViewHolder) holder.getClass().cast(holder)).itemView.setContentDescription(context.getResources().getString(R.string.item_pre_login_nfc_accessibility));
                break;

            case 1:
                // The Jiffy tile shows the lock icon when the helper reports Jiffy disabled for
                // this context.
                if (!JiffyPreLoginUtils.isJiffyEnabled(Repository.getInstance(), context)) {
                    ((ViewHolder) holder.getClass().cast(holder)).iconView.setImageResource(R.drawable.icon_jiffy_lock);
                } else {
                    ((ViewHolder) holder.getClass().cast(holder)).iconView.setImageResource(R.drawable.jiffy_prelog);
                }
                ((ViewHolder) holder.getClass().cast(holder)).labelView.setText(R.string.item_pre_login_jiffy_pay);
                ((ViewHolder) holder.getClass().cast(holder)).itemView.setContentDescription(context.getResources().getString(R.string.item_pre_login_jiffy_pay_accessibility));
                break;

            // The scan tile asks ImpostazioniPreLoginUtils with the holder's own context, not the
            // stored adapter context.
            case 2:
                ((ViewHolder) holder.getClass().cast(holder)).iconView.setImageResource(ImpostazioniPreLoginUtils.isScansionaEnabled(Repository.getInstance(), holder.itemView.getContext()) ? R.drawable.scansione : R.drawable.icon_scan_lock);
                ((ViewHolder) holder.getClass().cast(holder)).labelView.setText(R.string.item_pre_login_scansiona);
                ((ViewHolder) holder.getClass().cast(holder)).itemView.setContentDescription(context.getResources().getString(R.string.item_pre_login_scansiona_accessibility));
                break;

            case 3:
                ((ViewHolder) holder.getClass().cast(holder)).iconView.setImageResource(R.drawable.blocco_carte);
                ((ViewHolder) holder.getClass().cast(holder)).labelView.setText(R.string.item_pre_login_blocco_carte);
                ((ViewHolder) holder.getClass().cast(holder)).itemView.setContentDescription(context.getResources().getString(R.string.item_pre_login_blocco_carte_accessibility));
                break;

            case 4:
                // Any stored top-up setting counts as enabled, even an empty string. Only null
                // shows the lock icon.
                String jsonRicarica = sharedPreferencesService.getImpostazioneRicarica(context);

                if(jsonRicarica == null) {
                    ((ViewHolder) holder.getClass().cast(holder)).iconView.setImageResource(R.drawable.icon_ricarica_lock);
                } else {
                    ((ViewHolder) holder.getClass().cast(holder)).iconView.setImageResource(R.drawable.ricarica_cell);
                }

                ((ViewHolder) holder.getClass().cast(holder)).labelView.setText(R.string.item_pre_login_ricarica_cellulare);
                ((ViewHolder) holder.getClass().cast(holder)).itemView.setContentDescription(context.getResources().getString(R.string.item_pre_login_ricarica_cellulare_accessibility));


                break;

            case 5:
                // The unlocked icon needs non-blank JSON that parses to a non-null object whose
                // prelogin flag is true. A blank string, a null parse result or a false flag each
                // show the lock icon.
                final String jsonContctsPrelog = sharedPreferencesService.getImpostazioneContattiCert(context);
                ImpostazioneContattiCertificati impostazioneContattiCert = null;

                if (StringUtils.isBlank(jsonContctsPrelog)) {
                    ((ViewHolder) holder.getClass().cast(holder)).iconView.setImageResource(R.drawable.icon_contatti_lock);
                } else if (!StringUtils.isBlank(jsonContctsPrelog)) {
                    impostazioneContattiCert = JacksonUtils.fromJson(jsonContctsPrelog, ImpostazioneContattiCertificati.class);
                    ((ViewHolder) holder.getClass().cast(holder)).iconView.setImageResource(impostazioneContattiCert != null && impostazioneContattiCert.getContattiCertificatiInPrelogin() ? R.drawable.contatti_certificati : R.drawable.icon_contatti_lock);
                } else {
                    ((ViewHolder) holder.getClass().cast(holder)).iconView.setImageResource(R.drawable.contatti_certificati);
                }

                ((ViewHolder) holder.getClass().cast(holder)).labelView.setText(R.string.item_pre_login_contatti_certificati);
                ((ViewHolder) holder.getClass().cast(holder)).itemView.setContentDescription(context.getResources().getString(R.string.item_pre_login_contatti_certificati_accessibility));
                break;

            // Ids 7, 11 and 12 are fixed tiles with no locked variant.
            case 7:
                ((ViewHolder) holder.getClass().cast(holder)).iconView.setImageResource(R.drawable.impostazione_accesso);
                ((ViewHolder) holder.getClass().cast(holder)).labelView.setText(R.string.item_pre_login_o_key_virtuale);
                ((ViewHolder) holder.getClass().cast(holder)).itemView.setContentDescription(context.getResources().getString(R.string.item_pre_login_o_key_virtuale_accessibility));
                break;

            case 11:
                ((ViewHolder) holder.getClass().cast(holder)).iconView.setImageResource(R.drawable.icon_atmsmart_g);
                ((ViewHolder) holder.getClass().cast(holder)).labelView.setText(R.string.item_pre_login_atm_smart);
                ((ViewHolder) holder.getClass().cast(holder)).itemView.setContentDescription(context.getResources().getString(R.string.item_pre_login_atm_smart_accessibility));
                break;

            case 12:
                ((ViewHolder) holder.getClass().cast(holder)).iconView.setImageResource(R.drawable.recup_okey_smart);
                ((ViewHolder) holder.getClass().cast(holder)).labelView.setText(R.string.item_pre_login_recupera_okey);
                ((ViewHolder) holder.getClass().cast(holder)).labelView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.green_main_2E8800));
                ((ViewHolder) holder.getClass().cast(holder)).itemView.setContentDescription(context.getResources().getString(R.string.item_pre_login_recupera_okey_accessibility));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // itemIds must be non-null. Its size is the tile count, and duplicate ids produce
        // duplicate tiles.
        return itemIds.size();
    }

    /**
     * Passing null stops clicks from reaching anyone, and such clicks leave the throttle timestamp
     * unchanged.
     */
    public void setClickListener(final OnClickItemListener clickListener){
        this.clickListener = clickListener;
    }


    public interface OnClickItemListener{
        public void onItemClick(View view, int position);
    }


    /**
     * Holds only the tile's icon and label views. The click handler is attached in
     * onCreateViewHolder, not here.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView iconView;
        public TextView labelView;

        public ViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.image_item_pre_login);
            labelView = (TextView) view.findViewById(R.id.text_item_pre_login);
        }
    }
}
