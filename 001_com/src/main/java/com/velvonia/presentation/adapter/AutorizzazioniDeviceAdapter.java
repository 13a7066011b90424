package com.velvonia.presentation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.model.networking.services.recuperaultimedispositive.Dispositiva;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The latest operations authorized from the customer's devices: one row each with what was
 * authorized and when, from which device; a tap opens its detail.
 */
public class AutorizzazioniDeviceAdapter extends RecyclerView.Adapter<AutorizzazioniDeviceAdapter.ViewHolder> {

    private final List<Dispositiva> dispositive;
    private OnItemClickListener onItemClickListener;

    public AutorizzazioniDeviceAdapter(List<Dispositiva> dispositive) {
        this.dispositive = dispositive;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_autorizzazione_device, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Dispositiva dispositiva = dispositive.get(position);
        holder.descrizione.setText(dispositiva.getDescrizioneCompleta());
        String data = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ITALY).format(new Date(dispositiva.getDataInserimento()));
        String device = dispositiva.getNomeDevice() != null ? dispositiva.getNomeDevice() : dispositiva.getBrowser();
        holder.dettaglio.setText(device != null ? data + " - " + device : data);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(dispositiva);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dispositive.size();
    }

    /**
     * Told which authorization the user tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(Dispositiva dispositiva);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView descrizione;
        final TextView dettaglio;

        ViewHolder(View itemView) {
            super(itemView);
            descrizione = (TextView) itemView.findViewById(R.id.autorizzazione_descrizione);
            dettaglio = (TextView) itemView.findViewById(R.id.autorizzazione_dettaglio);
        }
    }
}
