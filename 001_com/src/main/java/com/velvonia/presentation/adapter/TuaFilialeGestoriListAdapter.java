/*
 * Builds one card per entry of a `WrappedElencoGestori` list, showing either a named manager or
 * the branch itself. An entry counts as a named manager when `isPortafogliato()` is true and
 * `makeNomeECognome(true)` is non-empty; that test picks the name text, the face, and the phone
 * and call texts. The four click listeners are shared by every row, and each clickable view
 * carries its row position as a tag so that the listener can look the entry up. `setGestori`
 * replaces the data and refreshes the list, and `getItemCount` returns 0 until a list is set.
 */
package com.velvonia.presentation.adapter;

import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class TuaFilialeGestoriListAdapter extends RecyclerView.Adapter<TuaFilialeGestoriListAdapter.ViewHolder> {

    /**
     * Null until `setGestori` is called; `getItemCount` then reports 0, so `bindGestore` is not
     * reached without data.
     */
    private WrappedElencoGestori gestori;

    /**
     * Each of the four listeners is shared by all rows and finds its row through the view's
     * Integer tag.
     */
    private View.OnClickListener detailsClickListener;

    private View.OnClickListener messageClickListener;

    private View.OnClickListener appointmentClickListener;

    private View.OnClickListener callClickListener;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindGestore(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public TuaFilialeGestoriListAdapter(View.OnClickListener detailsClickListener,
                                        View.OnClickListener messageClickListener,
                                        View.OnClickListener appointmentClickListener,
                                        View.OnClickListener callClickListener) {
        this.detailsClickListener = detailsClickListener;
        this.messageClickListener = messageClickListener;
        this.appointmentClickListener = appointmentClickListener;
        this.callClickListener = callClickListener;
    }

    public void setGestori(WrappedElencoGestori gestori) {
        this.gestori = gestori;
        // Refreshes the whole list, because the new data may differ in size and content.
        this.notifyDataSetChanged();
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filiale_gestore, parent, false);
        return new ViewHolder(v);
    }

    public void bindGestore(ViewHolder holder, int position) {
        // Relies on `getItemCount` having been computed from this same list, so `position` is in
        // range.
        WrappedElencoGestori.WrappedGestore w = gestori.getList().get(position);
        // Bolds from the end of `getNome()` to the end of the full string: with a 4-character
        // first name in a 10-character full name, characters 4 to 9 become bold.
        if (w.isPortafogliato() && w.makeNomeECognome(true) != null && !w.makeNomeECognome(true).isEmpty()) {
            SpannableString spanText = new SpannableString(w.makeNomeECognome(true));
            CalligraphyTypefaceSpan span = new CalligraphyTypefaceSpan(TypefaceUtils.load(holder.itemView.getContext().getAssets(), "fonts/Roboto-Bold.ttf"));
            spanText.setSpan(span, w.getNome().length(), spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.nameText.setText(spanText);
        } else {
            // Entries that are not named managers show the branch description instead.
            holder.nameText.setText(w.getDescrizioneFiliale());
        }
        if (w.isPortafogliato() && w.makeNomeECognome(true) != null && !w.makeNomeECognome(true).isEmpty()) {

            // Without an image, the initials stand in for the face and are also read out through
            // the container's content description; with an image, a generic avatar drawable is
            // shown.
            if (w.getImmagine() == null) {
                holder.initialsText.setVisibility(View.VISIBLE);
                holder.faceImage.setVisibility(View.GONE);
                holder.initialsText.setText(w.makeIniziali());
                holder.faceContainer.setContentDescription(String.format("%s %s", holder.initialsText.getContext().getString(R.string.pcn_tua_filiale_iniziali_acc), w.makeIniziali()));
            } else {
                holder.initialsText.setVisibility(View.GONE);
                holder.faceImage.setVisibility(View.VISIBLE);
                holder.faceImage.setImageResource(R.drawable.icon_avatar_big);
            }
        } else {
            // Not a named manager: the branch icon is shown and the initials hidden.
            holder.initialsText.setVisibility(View.GONE);
            holder.faceImage.setVisibility(View.VISIBLE);
            holder.faceImage.setImageResource(R.drawable.icon_la_mia_filiale_big);
        }
        // Stays empty when there are no holders, which also clears text left on a recycled row.
        StringBuilder text = new StringBuilder();
        if (w.getListaIntestatari() != null && w.getListaIntestatari().size() > 0) {
            text.append("Per i prodotti intestati a ");
            for (int i = 0; i < w.getListaIntestatari().size(); i++) {
                // Each holder name is trimmed, each run of two or more whitespace characters
                // becomes one space, and the result goes through `StringUtils.capitalizeWords`;
                // names are separated by ", ".
                text.append(StringUtils.capitalizeWords(w.getListaIntestatari().get(i).trim().replaceAll("\\s{2,}", " ")));
                if ((i + 1) < w.getListaIntestatari().size()) {
                    text.append(", ");
                }
            }
        }
        holder.descriptionText.setText(text.toString());
        holder.addressText.setText("Filiale di " + w.makeIndirizzoFull());

        // The branch phone label and number are hidden together when no number is present.
        if (w.getTelefonoFiliale() != null && !w.getTelefonoFiliale().isEmpty()) {
            holder.phoneLabel.setVisibility(View.VISIBLE);
            holder.phoneText.setVisibility(View.VISIBLE);
            holder.phoneText.setText(w.getTelefonoFiliale());
        } else {
            holder.phoneLabel.setVisibility(View.GONE);
            holder.phoneText.setVisibility(View.GONE);
        }
        if (w.isPortafogliato() && w.makeNomeECognome(true) != null && !w.makeNomeECognome(true).isEmpty()) {
            holder.gestoreTelefonoText.setVisibility(View.VISIBLE);
            holder.gestoreTelefonoLabel.setVisibility(View.VISIBLE);
            holder.gestoreTelefonoLabel.setText("Telefono " + w.makeNomeECognome(true));
            holder.gestoreTelefonoText.setText(w.getTelefonoGestore());
            // The call button names the manager in upper case on a second line.
            String callTo = "CHIAMA\n" + w.getNome().toUpperCase();
            holder.callText.setText(callTo);
        } else {
            holder.gestoreTelefonoLabel.setVisibility(View.GONE);
            // INVISIBLE, unlike the label's GONE, keeps the number's space in the layout.
            holder.gestoreTelefonoText.setVisibility(View.INVISIBLE);
            holder.callText.setText(R.string.pcn_tuafiliale_chiama_filiale);
        }
        // Each tag is the adapter position at bind time, so listeners read positions from the
        // current binding.
        holder.detailsIcon.setTag(position);
        holder.detailsIcon.setOnClickListener(detailsClickListener);
        holder.messageButton.setTag(position);
        holder.messageButton.setOnClickListener(messageClickListener);
        // Depends only on `isPortafogliato()`, not on the name test used above.
        holder.messageButton.setVisibility(w.isPortafogliato() ? View.VISIBLE : View.GONE);
        holder.appointmentButton.setTag(position);
        holder.appointmentButton.setOnClickListener(appointmentClickListener);
        holder.callText.setTag(position);
        holder.callText.setOnClickListener(callClickListener);
        // Only the last row shows the trailing space, for example row 4 of 5 items.
        if ((position + 1) == gestori.getList().size()) {
            holder.separator.setVisibility(View.VISIBLE);
        } else {
            holder.separator.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when either the wrapper or its list is null.
        return (gestori != null && gestori.getList() != null) ? gestori.getList().size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView descriptionText;
        TextView addressText;
        TextView phoneLabel;
        TextView phoneText;
        View faceContainer;
        View detailsIcon;
        View messageButton;
        View appointmentButton;
        TextView callText;
        ImageView faceImage;
        TextView initialsText;
        TextView gestoreTelefonoLabel;
        TextView gestoreTelefonoText;
        Space separator;

        public ViewHolder(View itemView) {
            super(itemView);
            // `Class.cast` throws ClassCastException if the layout's view at this id is not of the
            // expected type.
            nameText = TextView.class.cast(itemView.findViewById(R.id.filiale_gestore_nome));
            descriptionText = TextView.class.cast(itemView.findViewById(R.id.filiale_gestore_descrizione));
            addressText = TextView.class.cast(itemView.findViewById(R.id.filiale_gestore_indirizzo));
            phoneLabel = TextView.class.cast(itemView.findViewById(R.id.filiale_gestore_phone_label));
            phoneText = TextView.class.cast(itemView.findViewById(R.id.filiale_gestore_phone));
            gestoreTelefonoLabel = TextView.class.cast(itemView.findViewById(R.id.filiale_gestore_telefono_gestore_label));
            gestoreTelefonoText = TextView.class.cast(itemView.findViewById(R.id.filiale_gestore_telefono_gestore));
            faceContainer = itemView.findViewById(R.id.filiale_gestore_faccia_container);
            detailsIcon = itemView.findViewById(R.id.details_filiale_icon);
            messageButton = itemView.findViewById(R.id.filiale_gestore_invia_messaggio);
            appointmentButton = itemView.findViewById(R.id.filiale_gestore_appuntamento);
            callText = TextView.class.cast(itemView.findViewById(R.id.filiale_gestore_chiama));
            initialsText = TextView.class.cast(itemView.findViewById(R.id.filiale_gestore_iniziali));
            faceImage = ImageView.class.cast(itemView.findViewById(R.id.filiale_gestore_faccia));
            separator = Space.class.cast(itemView.findViewById(R.id.separator_for_last_element_visibility_with_fab));
        }
    }
}
