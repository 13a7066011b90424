/*
 * Shows a list of document-type labels, each with an icon beside it. getView finds the icon by
 * comparing the label with localized resource strings, so items must be those same strings for any
 * icon to appear.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;

import java.util.ArrayList;

public class ScanDocumentScegliTipoAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> items;

    public ScanDocumentScegliTipoAdapter(ArrayList<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getDocumentType(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are not used; every row reports 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_scan_document_scegli_tipo_documento, parent, false);
        }

        String documentType = getDocumentType(position);

        ImageView imageView = convertView.findViewById(R.id.imageview_scan_document_scegli_tipo_documento);
        TextView textView = convertView.findViewById(R.id.textview_scan_document_scegli_tipo_documento);

        // -1 means no icon. INVISIBLE rather than GONE keeps the icon's space, so the labels stay
        // aligned.
        if (getIconResId(documentType) >= 0) {
            imageView.setImageResource(getIconResId(documentType));
            imageView.setVisibility(View.VISIBLE);
        } else
            imageView.setVisibility(View.INVISIBLE);

        textView.setText(documentType);

        return convertView;
    }

    public String getDocumentType(int position) {
        return  items.get(position);
    }

    /**
     * Compares the label with localized resource strings in order. Several payment types share the
     * same generic icon, and a label that matches none returns -1.
     */
    private int getIconResId(String documentType) {
        int resId;
        if(documentType.equals(context.getString(R.string.scan_document_bollettino_premarcato))
                || documentType.equals(context.getString(R.string.scan_document_buoni))
                || documentType.equals(context.getString(R.string.scan_document_riba))) {
            resId = R.drawable.icon_nuovo_pag_big;
        } else if(documentType.equals(context.getString(R.string.scan_document_bollo_auto))) {
            resId = R.drawable.icon_bollo_auto;
        } else if(documentType.equals(context.getString(R.string.scan_document_mav_rav))) {
            resId = R.drawable.icon_bollet;
        } else if(documentType.equals(context.getString(R.string.scan_document_f24))) {
            resId = R.drawable.f24_ord;
        } else if(documentType.equals(context.getString(R.string.scan_document_f24_semplificato))) {
            resId = R.drawable.f24_sempl;
        }  else if(documentType.equals(context.getString(R.string.scan_document_cbill))) {
            resId = R.drawable.icon_nuovo_pag_big;
        } else {
            resId = -1;
        }
        return resId;
    }

}
