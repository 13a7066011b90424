package com.velvonia.presentation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.elencoViste.ResponseElencoVistePayload;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer's views (the sets of accounts, own or of the people they act for) in the view
 * picker: one row each, the current one in bold, with a box that makes a view the preferred one.
 */
public class CambioVistaAdapter extends ArrayAdapter<CambioVistaAdapter.VistaItem> {

    /**
     * Told when the user ticks or unticks the preferred box of a view; preferita is its state
     * before the tap.
     */
    public interface OnVistaPreferitaActionListener {
        void onVistaPreferitaAction(String id, boolean preferita);
    }

    private OnVistaPreferitaActionListener onVistaPreferitaActionListener;

    /**
     * The rows are built here, so resource is not used; nor is failureHandler, the picker's
     * presenter, which handles the failures of the preferred-view change itself.
     */
    public CambioVistaAdapter(Context context, int resource, List<VistaItem> items, BusNetworkListener.OnFailureEventHandler failureHandler) {
        super(context, resource, items);
    }

    public void setOnVistaPreferitaActionListener(OnVistaPreferitaActionListener listener) {
        this.onVistaPreferitaActionListener = listener;
    }

    /**
     * The rows for the picker: the views in the saved order (ids in ordering first, the others
     * after, as they came), each marked current when its id is currentId. A view without a name is
     * named after its clients other than the user (codiceFiscale); only the user leaves it blank.
     */
    public static ArrayList<VistaItem> buildVisteList(String currentId, ResponseElencoVistePayload[] viste, String codiceFiscale, List<String> ordering) {
        ArrayList<VistaItem> items = new ArrayList<>();
        if (viste == null) {
            return items;
        }
        List<ResponseElencoVistePayload> ordered = new ArrayList<>();
        if (ordering != null) {
            for (String id : ordering) {
                for (ResponseElencoVistePayload vista : viste) {
                    if (vista != null && id != null && id.equals(vista.getId()) && !ordered.contains(vista)) {
                        ordered.add(vista);
                    }
                }
            }
        }
        for (ResponseElencoVistePayload vista : viste) {
            if (vista != null && !ordered.contains(vista)) {
                ordered.add(vista);
            }
        }
        for (ResponseElencoVistePayload vista : ordered) {
            items.add(new VistaItem(vista.getId(), labelOf(vista, codiceFiscale), vista.getVistaPreferita(),
                    vista.getId() != null && vista.getId().equals(currentId)));
        }
        return items;
    }

    private static String labelOf(ResponseElencoVistePayload vista, String codiceFiscale) {
        if (!StringUtils.isBlank(vista.getDenominazione())) {
            return vista.getDenominazione();
        }
        List<String> names = new ArrayList<>();
        if (vista.getElencoClienti() != null) {
            for (ResponseElencoVistePayload.ElencoClienti cliente : vista.getElencoClienti()) {
                if (cliente != null && (codiceFiscale == null || !codiceFiscale.equalsIgnoreCase(cliente.getCodiceFiscale()))) {
                    names.add(cliente.getDenominazione());
                }
            }
        }
        return StringUtils.join(", ", names.toArray(new String[names.size()]));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.item_cambio_vista, parent, false);
        final VistaItem item = getItem(position);
        TextView label = (TextView) row.findViewById(R.id.cambio_vista_label);
        label.setText(StringUtils.isBlank(item.label) ? getContext().getString(R.string.me_camel) : item.label);
        label.setTypeface(null, item.corrente ? Typeface.BOLD : Typeface.NORMAL);
        CheckBox preferita = (CheckBox) row.findViewById(R.id.cambio_vista_preferita);
        preferita.setOnClickListener(null);
        preferita.setChecked(item.preferita);
        preferita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVistaPreferitaActionListener != null) {
                    onVistaPreferitaActionListener.onVistaPreferitaAction(item.id, item.preferita);
                }
            }
        });
        return row;
    }

    /**
     * One row of the picker; it travels to CambioVistaActivity in the "ELENCO_VISTE" extra.
     */
    public static class VistaItem implements Parcelable {
        private final String id;
        private final String label;
        private final boolean preferita;
        private final boolean corrente;

        public VistaItem(String id, String label, boolean preferita, boolean corrente) {
            this.id = id;
            this.label = label;
            this.preferita = preferita;
            this.corrente = corrente;
        }

        protected VistaItem(Parcel in) {
            id = in.readString();
            label = in.readString();
            preferita = in.readByte() != 0;
            corrente = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(label);
            dest.writeByte((byte) (preferita ? 1 : 0));
            dest.writeByte((byte) (corrente ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<VistaItem> CREATOR = new Parcelable.Creator<VistaItem>() {
            @Override
            public VistaItem createFromParcel(Parcel in) {
                return new VistaItem(in);
            }

            @Override
            public VistaItem[] newArray(int size) {
                return new VistaItem[size];
            }
        };
    }
}
