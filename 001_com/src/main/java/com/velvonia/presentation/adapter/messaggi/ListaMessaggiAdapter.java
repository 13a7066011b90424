package com.velvonia.presentation.adapter.messaggi;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.AttachmentRequestHandler;
import com.velvonia.model.networking.services.context.User;
import com.velvonia.model.networking.services.elencochatperuser.Messaggi;
import com.velvonia.model.networking.services.elencochatperuser.MessaggioAllegato;
import com.velvonia.model.session.SessionDataManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Adapter class to support messages items
 */
public class ListaMessaggiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<ListItem> items;
    private final Calendar calendarToday = Calendar.getInstance(Locale.ITALY);
    private final Calendar calendarYesterday = Calendar.getInstance(Locale.ITALY);
    private final String userFullName;
    private final String branchName;
    private final Picasso picasso;
    private MessaggiListener messaggiListener;
    private static Picasso sharedPicasso;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Every holder comes from createItemHolder, which only returns ListItemHolder subclasses.
        bindItemHolder((ListItemHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * {@link ListaMessaggiAdapter} constructor
     *
     * @param messaggi: il vettore con i messaggi
     * @param agenzia:  il nome dell'agenzia
     * @param context:  il contesto
     */
    public ListaMessaggiAdapter(final Messaggi[] messaggi, final String agenzia, final Context context) {
        this.context = context;
        // Both calendars are fixed when the adapter is created, and "oggi"/"ieri" are decided
        // against that moment. They and the context must be set before buildItems, because
        // formatDate reads them.
        calendarYesterday.add(Calendar.DATE, -1);
        this.items = buildItems(messaggi);
        // A null or empty branch name falls back to the same default label.
        if (agenzia != null) {
            if (!TextUtils.isEmpty(agenzia)) {
                this.branchName = agenzia;
            } else {
                this.branchName = "Filiale Online";
            }
        } else {
            this.branchName = "Filiale Online";
        }
        // Uses the active context payload when present, otherwise the pending one. The user shown
        // on sent messages comes from whichever is used.
        User contextPayloadUser = SessionDataManager.getInstance().getContextPayload() != null ? SessionDataManager.getInstance().getContextPayload().getUser() : SessionDataManager.getInstance().getPendingContextPayload().getUser();
        this.userFullName = StringUtils.capitalizeWords(contextPayloadUser.getUserName() + " " + contextPayloadUser.getUserSurname());
        // Built once on the application context and shared by every adapter, so the Picasso
        // instance holds no reference to the passed context. The extra handler serves the
        // AttachmentRequestHandler.uriPrefix URIs loaded in bindMessaggioItem.
        this.picasso = getSharedPicasso(this.context.getApplicationContext());
    }

    private static synchronized Picasso getSharedPicasso(final Context appContext) {
        if (sharedPicasso == null) {
            sharedPicasso = new Picasso.Builder(appContext).addRequestHandler(new AttachmentRequestHandler(appContext)).build();
        }
        return sharedPicasso;
    }

    /**
     * Metodo per impostare una lista di messaggi.
     *
     * @param messaggi : i messaggi
     */
    public void setMessaggi(final Messaggi[] messaggi) {
        // Replaces the list in place, because items is final. notifyDataSetChanged then rebinds
        // every row.
        this.items.clear();
        this.items.addAll(buildItems(messaggi));
        notifyDataSetChanged();
    }

    /**
     * Metodo per aggiungere un messaggio alla lista.
     *
     * @param messaggio : il messaggio
     */
    public void addMessaggio(final Messaggi messaggio) {
        // Grouping restarts on every call to buildItems, so the new header is dropped when it
        // matches the day of the last message already in the list.
        List<ListItem> newItems = buildItems(new Messaggi[]{messaggio});
        if (!newItems.isEmpty() && !this.items.isEmpty() && newItems.get(0) instanceof DateItem
                && this.items.get(this.items.size() - 1) instanceof MessaggioItem
                && formatDate(((MessaggioItem) this.items.get(this.items.size() - 1)).getMessaggio().getDataInserimento()).equalsIgnoreCase(((DateItem) newItems.get(0)).getDate())) {
            newItems.remove(0);
        }
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Metodo per creare ed inizializzare l'item holder
     *
     * @param parent   : il contenitore della lista
     * @param viewType : -1 per la data, altrimenti il numero di allegati del messaggio
     * @return l'item holder creato
     */
    public ListItemHolder createItemHolder(final ViewGroup parent, final int viewType) {
        ListItemHolder itemHolder;
        switch (viewType) {
            case -1:
                itemHolder = new DataItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.messaggi_list_date_item, parent, false));
                break;
            default:
                // Any view type other than -1 is the message's attachment count, so each distinct
                // count gets its own holder type. The holder builds exactly that many image and
                // text children up front, which lets binding index them by position.
                itemHolder = new MessaggioItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.messaggi_list_text_item, parent, false), viewType);
                break;
        }
        return itemHolder;
    }

    /**
     * Metodo per binding dell'item holder.
     */
    public void bindItemHolder(final ListItemHolder itemHolder, final int position) {
        // The view type decides the cast. createItemHolder built the matching holder class for the
        // same value.
        switch (getItemViewType(position)) {
            case -1:
                bindDateItem((DataItemViewHolder) itemHolder, (DateItem) items.get(position));
                break;
            default:
                bindMessaggioItem((MessaggioItemViewHolder) itemHolder, (MessaggioItem) items.get(position));
                break;
        }

    }

    /**
     * Metodo per il binding dell'elemento della lista messaggi.
     */
    private void bindMessaggioItem(MessaggioItemViewHolder itemHolder, MessaggioItem messaggioItem) {
        final Messaggi messaggio = messaggioItem.getMessaggio();
        // Holders are recycled between sent and received messages, so both branches set the
        // background, margins, paddings, sender name and status visibility every time. Leaving one
        // out would carry over the previous message's look.
        if (isSent(messaggio)) {
            itemHolder.textContainer.setBackgroundResource(R.drawable.fumetto_verde);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemHolder.textContainer.getLayoutParams();
            lp.setMargins(itemHolder.itemView.getResources().getDimensionPixelSize(R.dimen.padding_l), 0, itemHolder.itemView.getResources().getDimensionPixelSize(R.dimen.padding_m), 0);
            itemHolder.senderName.setText(this.userFullName);
            itemHolder.sendTime.setPadding(0, 0, itemHolder.itemView.getResources().getDimensionPixelSize(R.dimen.padding_mm), 0);
            itemHolder.senderName.setPadding(itemHolder.itemView.getResources().getDimensionPixelSize(R.dimen.padding_l), 0, 0, 0);

            // Only code 1 ("6" or "LETTO") gets the read label and icon. Codes 2 and 3 both show
            // the sent state.
            switch (getStatoCode(messaggio)) {
                case 1:
                    itemHolder.statoIcon.setVisibility(View.VISIBLE);
                    itemHolder.statoText.setVisibility(View.VISIBLE);
                    itemHolder.statoText.setText(context.getString(R.string.messaggi_detail_letto));
                    itemHolder.statoIcon.setImageResource(R.drawable.icon_letto);
                    break;
                default:
                    itemHolder.statoIcon.setVisibility(View.VISIBLE);
                    itemHolder.statoText.setVisibility(View.VISIBLE);
                    itemHolder.statoText.setText(context.getString(R.string.messaggi_detail_inviato));
                    itemHolder.statoIcon.setImageResource(R.drawable.inviato);
            }
        } else {
            itemHolder.textContainer.setBackgroundResource(R.drawable.fumetto_bianco);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemHolder.textContainer.getLayoutParams();
            lp.setMargins(itemHolder.itemView.getResources().getDimensionPixelSize(R.dimen.padding_m), 0, itemHolder.itemView.getResources().getDimensionPixelSize(R.dimen.padding_l), 0);
            itemHolder.senderName.setText(this.branchName);
            itemHolder.sendTime.setPadding(0, 0, itemHolder.itemView.getResources().getDimensionPixelSize(R.dimen.padding_l), 0);
            itemHolder.senderName.setPadding(itemHolder.itemView.getResources().getDimensionPixelSize(R.dimen.padding_mm), 0, 0, 0);
            itemHolder.statoIcon.setVisibility(View.GONE);
            itemHolder.statoText.setVisibility(View.GONE);
        }
        itemHolder.sendTime.setText(DateUtils.formatDateWithDefaultZone(messaggio.getDataInserimento(), DateUtils.DateFormats.HHMM));
        itemHolder.messageText.setText(messaggio.getMessaggio());

        if (itemHolder.allegatiCount > 0) {
            ArrayList<String> allegatiNonImageId = new ArrayList<>();
            ArrayList<String> allegatiImmaginiProgressivoId = new ArrayList<>();
            HashMap<String, String> progressivoAllegatoToNomeAllegato = new HashMap<>();
            // getAllegati() is non-null here, because a positive count comes from getViewType,
            // which returns 0 for a null array.
            for (MessaggioAllegato messaggioAllegato : messaggioItem.getMessaggio().getAllegati()) {
                if (isImageExtension(messaggioAllegato.getEstensione())) {
                    allegatiImmaginiProgressivoId.add(messaggioAllegato.getProgressivoAllegato());
                    // If two attachments share a progressivo, the map keeps the last name, and
                    // both text views show it.
                    progressivoAllegatoToNomeAllegato.put(messaggioAllegato.getProgressivoAllegato(), messaggioAllegato.getNome());
                } else {
                    allegatiNonImageId.add(messaggioAllegato.getId());
                }
            }
            if (allegatiNonImageId.size() > 0) {
                itemHolder.immaginiContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < itemHolder.immaginiContainer.getChildCount(); i++) {
                    // The child exists because this holder was created with one image view per
                    // attachment. This list is a filtered subset of those attachments, so its size
                    // never exceeds that count.
                    final ImageView imageView = (ImageView) itemHolder.immaginiContainer.getChildAt(i);
                    if (i >= allegatiNonImageId.size()) {
                        this.picasso.cancelRequest(imageView);
                        imageView.setVisibility(View.GONE);
                        continue;
                    }
                    imageView.setVisibility(View.VISIBLE);
                    // The request URI is the handler's prefix followed by the attachment id.
                    this.picasso.load(AttachmentRequestHandler.uriPrefix + allegatiNonImageId.get(i))
                            .placeholder(R.drawable.img_placeholder)
                            .fit().centerInside().into(imageView);
                }
            } else {
                itemHolder.immaginiContainer.setVisibility(View.GONE);
            }

            if (allegatiImmaginiProgressivoId.size() > 0) {
                itemHolder.allegatiContainer.setVisibility(View.VISIBLE);

                // The first N text children are filled, one per entry in this list; the rest hide.
                for (int i = 0; i < itemHolder.allegatiContainer.getChildCount(); i++) {
                    final TextView textView = (TextView) itemHolder.allegatiContainer.getChildAt(i);
                    if (i >= allegatiImmaginiProgressivoId.size()) {
                        textView.setVisibility(View.GONE);
                        continue;
                    }
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(progressivoAllegatoToNomeAllegato.get(allegatiImmaginiProgressivoId.get(i)));
                }
            } else {
                itemHolder.allegatiContainer.setVisibility(View.GONE);
            }
        } else {
            itemHolder.immaginiContainer.setVisibility(View.GONE);
            itemHolder.allegatiContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Metodo per verificare se l'estensione passata come parametro sia quella di un documento
     * (txt, docx, pdf, doc).
     *
     * @param extension : l'estensione dell'allegato
     * @return true se si tratta di un documento, false altrimenti.
     */
    private boolean isImageExtension(final String extension) {
        // String.matches must match the whole value and is case-sensitive, so "PDF" or ".pdf" give
        // false. Despite the name, true means one of these four document extensions.
        return extension.matches("txt|docx|pdf|doc");
    }

    private MessaggioAllegato findAllegato(final Messaggi messaggio, final int index, final boolean documento) {
        int count = 0;
        for (MessaggioAllegato allegato : messaggio.getAllegati()) {
            if (isImageExtension(allegato.getEstensione()) == documento) {
                if (count == index) {
                    return allegato;
                }
                count++;
            }
        }
        return null;
    }

    /**
     * Metodo per verificare se il messaggio passato come parametro è stato inviato o meno.
     *
     * @param messaggio : il messaggio
     * @return true se inviato, false altrimenti.
     */
    private boolean isSent(final Messaggi messaggio) {
        return messaggio.isSent();
    }

    /**
     * Metodo per ottenere il codice dello stato in base allo stato in formato text del messaggio
     * passato come parametro.
     *
     * @param messaggio : il messaggio
     * @return 1 se letto, 2 se ricevuto, 3 in tutti gli altri casi.
     */
    private int getStatoCode(final Messaggi messaggio) {
        // Null, empty or unrecognised states keep the default 3. The comparisons ignore case, so
        // "letto" also yields 1.
        int code = 3;
        final String stato = messaggio.getStato();
        if (!TextUtils.isEmpty(stato)) {
            if ("6".equalsIgnoreCase(stato) || "LETTO".equalsIgnoreCase(stato)) {
                code = 1;
            } else if ("5".equalsIgnoreCase(stato) || "RICEVUTO".equalsIgnoreCase(stato) || "CONSEGNA_OK".equalsIgnoreCase(stato)) {
                code = 2;
            }
        }
        return code;
    }

    private void bindDateItem(DataItemViewHolder itemHolder, DateItem dateItem) {
        itemHolder.dateText.setText(dateItem.getDate());
    }

    @Override
    public int getItemViewType(final int position) {
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private List<ListItem> buildItems(final Messaggi[] messaggi) {
        // only the copy gets sorted; the items below follow the sorted order
        Messaggi[] messaggiSorted = messaggi.clone();
        Arrays.sort(messaggiSorted, new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByDate((Messaggi) lhs, (Messaggi) rhs);
            }

            public int compareByDate(Messaggi lhs, Messaggi rhs) {
                // Orders older messages first, as the chat reads down to the newest and
                // addMessaggio appends at the end. Null entries sort after non-null ones.
                return lhs != null ? rhs != null ? lhs.getDataInserimento() - rhs.getDataInserimento() > 0 ? 1 : lhs.getDataInserimento() - rhs.getDataInserimento() < 0 ? -1 : 0 : -1 : 1;
            }
        });
        final List<ListItem> itemList = new ArrayList<>();
        String dateTitle = "";
        // Walks the sorted copy. A date header is added whenever the day label
        // differs from that of the previous non-null message, so consecutive same-day messages
        // share one header. Null entries add nothing and keep the previous label.
        for (final Messaggi messaggio : messaggiSorted) {
            String formattedDate = dateTitle;
            if (messaggio != null) {
                formattedDate = formatDate(messaggio.getDataInserimento());
                if (!dateTitle.equalsIgnoreCase(formattedDate)) {
                    itemList.add(new DateItem(formattedDate));
                } else {
                    formattedDate = dateTitle;
                }
                itemList.add(new MessaggioItem(messaggio));
            }
            dateTitle = formattedDate;
        }
        return itemList;
    }

    /**
     * Interfaccia specifica dell'item di lista.
     */
    private interface ListItem {

        int getViewType();
    }

    /**
     * Classe che 'wrappa' la singola riga di lista messaggi.
     */
    private class MessaggioItem implements ListItem {

        private final Messaggi messaggio;

        /**
         * Costruttore del {@link ListaMessaggiAdapter.MessaggioItem}
         *
         * @param messaggio : il messaggio da visualizzare
         */
        private MessaggioItem(final Messaggi messaggio) {
            this.messaggio = messaggio;
        }

        public Messaggi getMessaggio() {
            return messaggio;
        }

        /**
         * Metodo che restituisce il numero di allegati del messaggio
         *
         * @return il numero di allegati, 0 se assenti
         */
        @Override
        public int getViewType() {
            // A null attachment array counts as 0, which picks a holder with no attachment views.
            return messaggio.getAllegati() == null ? 0 : messaggio.getAllegati().length;
        }
    }

    /**
     * Classe che 'wrappa' la data nella lista messaggi.
     */
    private class DateItem implements ListItem {

        private final String date;

        /**
         * Costruttore di {@link ListaMessaggiAdapter.DateItem}.
         *
         * @param date : la data da visualizzare
         */
        private DateItem(final String date) {
            this.date = date;
        }

        public String getDate() {
            return date;
        }

        @Override
        public int getViewType() {
            // -1 can never clash with a message item, whose view type is an attachment count of 0
            // or more.
            return -1;
        }
    }


    /**
     * Classe che rappresenta l'elemento holder di lista messaggi
     */
    public class ListItemHolder extends RecyclerView.ViewHolder {

        public ListItemHolder(final View itemView) {
            super(itemView);
        }
    }

    /**
     * Classe che rappresenta l'elemento di testo singolo messaggio.
     */
    public class MessaggioItemViewHolder extends ListItemHolder {

        private final ViewGroup textContainer;
        private final TextView senderName;
        private final TextView sendTime;
        private final TextView messageText;
        private final TextView statoText;
        private final ImageView statoIcon;
        private final ViewGroup allegatiContainer;
        private final LinearLayout immaginiContainer;
        private final int allegatiCount;

        /**
         * Costruttore per {@link ListaMessaggiAdapter.MessaggioItemViewHolder}.
         *
         * @param itemView      : il layout relativo
         * @param allegatiCount : il numero di allegati del messaggio
         */
        public MessaggioItemViewHolder(final View itemView, final int allegatiCount) {
            super(itemView);
            this.textContainer = (ViewGroup) itemView.findViewById(R.id.messaggio_text_container);
            this.senderName = (TextView) itemView.findViewById(R.id.messaggio_sender_name);
            this.sendTime = (TextView) itemView.findViewById(R.id.messaggio_send_time);
            this.messageText = (TextView) itemView.findViewById(R.id.messaggio_text);
            this.statoText = (TextView) itemView.findViewById(R.id.messaggio_stato_text);
            this.statoIcon = (ImageView) itemView.findViewById(R.id.messaggio_stato_icon);
            this.allegatiContainer = (ViewGroup) itemView.findViewById(R.id.messaggio_allegati_container);
            this.immaginiContainer = (LinearLayout) itemView.findViewById(R.id.messaggio_immagini_container);
            this.allegatiCount = allegatiCount;
            // Clears any children the layout brings along, so child i of each container is always
            // the view created for attachment i below.
            this.immaginiContainer.removeAllViews();
            this.allegatiContainer.removeAllViews();
            int padding = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_s);

            // The loop adds one image child and one text child per attachment, in step, so the two
            // containers always have the same number of children.
            for (int i = 0; i < allegatiCount; i++) {
                final int index = i;
                final ImageView imageView = new ImageView(itemView.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setAdjustViewBounds(true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(padding, padding, padding, padding);
                // index is fixed per child when the holder is built and selects the index-th image
                // or document attachment, in the order used by bindMessaggioItem.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (messaggiListener != null) {
                            final int position = getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                // The position is read when the click happens, not when the view
                                // is created, so the message looked up is the one currently bound.
                                // NO_POSITION shows up while the item is being removed or the
                                // layout is pending.
                                final MessaggioAllegato allegato = findAllegato(MessaggioItem.class.cast(items.get(position)).getMessaggio(), index, false);
                                if (allegato != null) {
                                    messaggiListener.onImageClick(allegato.getId());
                                }
                            }
                        }
                    }
                });
                // The image view and the text view are added with the same params, margins
                // included.
                this.immaginiContainer.addView(imageView, params);
                final TextView textView = new TextView(itemView.getContext());
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_clip, 0, 0, 0);
                textView.setCompoundDrawablePadding(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_s));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.gray_main_323232));
                textView.setTypeface(Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Roboto-Regular.ttf"));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (messaggiListener != null) {
                            final int position = getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                // The download id, progressivo and name all come from the same
                                // document attachment, the index-th one.
                                final MessaggioAllegato allegato = findAllegato(MessaggioItem.class.cast(items.get(position)).getMessaggio(), index, true);
                                if (allegato != null) {
                                    messaggiListener.onAttachmentClick(allegato.getId(), allegato.getProgressivoAllegato(), allegato.getNome());
                                }
                            }
                        }
                    }
                });
                this.allegatiContainer.addView(textView, params);
            }
        }
    }

    /**
     * Classe che rappresenta l'elemento di data singolo messaggio.
     */
    public class DataItemViewHolder extends ListItemHolder {

        private final TextView dateText;

        /**
         * Costruttore per {@link ListaMessaggiAdapter.DataItemViewHolder}.
         *
         * @param itemView : il layout relativo
         */
        public DataItemViewHolder(final View itemView) {
            super(itemView);
            this.dateText = (TextView) itemView.findViewById(R.id.messaggio_date_item_text);
        }
    }

    /**
     * Metodo per formattare la data.
     *
     * @param time : timestamp da formattare nel formato adeguato
     * @return "oggi", "ieri" oppure la data formattata
     */
    private String formatDate(final long time) {
        // Gives today's label, then yesterday's, otherwise the full date using the space-separated
        // day-month-year format.
        return DateUtils.isSameDay(time, this.calendarToday.getTimeInMillis()) ? context.getString(R.string.oggi) : DateUtils.isSameDay(time, this.calendarYesterday.getTimeInMillis()) ? context.getString(R.string.ieri) : DateUtils.formatDateWithDefaultZone(time, DateUtils.DateFormats.DDMMMMYYYYSpaceSeparator);
    }

    /**
     * Metodo per impostare il listener di cui istanziare l'implementazione.
     *
     * @param messaggiListener : il listener
     */
    public void setMessaggiListener(final MessaggiListener messaggiListener) {
        this.messaggiListener = messaggiListener;
    }

    /**
     * Interfaccia ausiliaria che definisce il comportamento da possedere rispetto al listener del
     * click dell'immagine di un messaggio e rispetto al click dell'allegato.
     */
    public interface MessaggiListener {

        /**
         * Metodo per gestire l'evento di onClick sull'immagine.
         *
         * @param imageId : l'id dell'immagine
         */
        void onImageClick(String imageId);

        /**
         * Metodo per gestire l'evento di onClick sull'allegato.
         *
         * @param precalcDownloadId : l'id dell'allegato
         * @param allegatoId        : il progressivo dell'allegato
         * @param allegatoTitle     : il nome dell'allegato
         */
        void onAttachmentClick(String precalcDownloadId, String allegatoId, String allegatoTitle);
    }
}
