/*
 * Shows a list of RibaItem entries, one row each, with a due-date line, the item number and the
 * amount. getView inflates item_riba_riepilogo only when no recycled view is given. It caches the
 * looked-up views in a ViewHolder stored in the row's tag, and on reuse reads them back before
 * filling the texts.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.model.networking.services.riba.RibaItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RevocaRibaAdapter extends ArrayAdapter<RibaItem> {

    /* Constructor */
    public RevocaRibaAdapter(Context context, List<RibaItem> ribaItems) {
        // Resource 0 is never used for inflation; getView inflates its own layout from the
        // parent's context.
        super(context, 0, ribaItems);
    }

    /* Adapter overrides */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Created on every call; formats dates as dd.MM.yyyy in the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        ViewHolder viewholder;

        // inflate the view if need be
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params without adding it to the parent yet.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_riba_riepilogo, parent, false);

            viewholder = new ViewHolder();
            viewholder.layout = (LinearLayout) convertView.findViewById(R.id.item_riba_layout);
            viewholder.dueDate = (TextView) convertView.findViewById(R.id.riba_scadenza);
            viewholder.icon = (ImageView) convertView.findViewById(R.id.riba_image);
            viewholder.idText = (TextView) convertView.findViewById(R.id.riba_identificativo);
            viewholder.amountText = (TextView) convertView.findViewById(R.id.riba_importo);

            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        // The due date from getDataScadenza is formatted and inserted with String.format into the
        // scade_il string resource.
        String dueDateString = String.format(convertView.getContext().getString(R.string.scade_il), dateFormat.format(new Date(getItem(position).getDataScadenza())));
        viewholder.dueDate.setText(dueDateString);
        viewholder.idText.setText(getItem(position).getNumeroRiba());

        // The amount is shown as its raw string value, followed by a space and the euro sign, with
        // no number formatting.
        String amountString = getItem(position).getImporto()+" \u20AC";
        viewholder.amountText.setText(amountString);

        return convertView;
    }

    /* Inner classes */
    class ViewHolder {
        /**
         * Views found once when the row is inflated and reused while the row is recycled.
         */
        LinearLayout layout;
        TextView dueDate;
        ImageView icon;
        TextView idText;
        TextView amountText;
    }

}
