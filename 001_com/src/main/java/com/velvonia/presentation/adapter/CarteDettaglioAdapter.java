/*
 * Shows a card-detail screen as a RecyclerView list whose position 0 is a header for the main card
 * (carteDetail) and whose other positions show virtual or linked cards held in cartaItems. Header
 * and item binding both look up extra card data by PAN in infoCartaByPan, and the header also uses
 * cardBlocks to pick its image. clearItems must run before addVirtualCards, because cartaItems
 * starts null and is only created there; addVirtualCards then appends rows grouped as active then
 * blocked. Row buttons (copy, block, suspend, share) only report the card PAN and type to
 * AdapterListener and leave the action to it.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getcardlistvirtuali.response.VirtualCard;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.presentation.utils.CardUIHelper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CarteDettaglioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by every instance and created when the class loads, so it keeps the default locale of
     * that moment; it formats both geocontrol dates as day.month.year.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * View type for position 0 only; typeItem is used for every other position.
     */
    private final int typeHeader = 1;
    private final int typeItem = 0;
    private final Context context;
    private final List<CardBlock> cardBlocks;
    private AdapterListener listener;
    /**
     * Item rows, offset by one from adapter positions because the header takes position 0; null
     * until clearItems is called.
     */
    private List<CartaItem> cartaItems;
    private CarteDetail carteDetail;
    /**
     * The adapter's own copy of the per-PAN card info, never null after construction; both bind
     * methods read from it.
     */
    private Map<String, InfoCartaOutput> infoCartaByPan;

    public CarteDettaglioAdapter(Context context, AdapterListener listener, CarteDetail carteDetail, Map<String, InfoCartaOutput> infoCartaByPan, List<CardBlock> cardBlocks) {
        this.context = context;
        this.listener = listener;
        this.carteDetail = carteDetail;
        this.setInfoMap(infoCartaByPan);
        this.cardBlocks = cardBlocks;
    }

    /**
     * Copies the entries into a fresh HashMap, so later changes to the caller's map do not reach
     * the adapter; a null argument leaves an empty map, and no refresh is triggered, so callers
     * must notify the adapter themselves.
     */
    public void setInfoMap(Map<String, InfoCartaOutput> infoCartaByPan) {
        this.infoCartaByPan = new HashMap<>();

        if (infoCartaByPan != null) {
            this.infoCartaByPan.clear();
            this.infoCartaByPan.putAll(infoCartaByPan);
        }
    }

    /**
     * Appends to cartaItems rather than replacing it, and sorts the caller's list in place
     * (reversed comparator order) before grouping it.
     */
    public void addVirtualCards(List<VirtualCard> virtualCards) {
        Collections.sort(virtualCards, new VirtualCard.ComparatorByCreationDate());
        Collections.reverse(virtualCards);

        List<CartaItem> activeItems = new ArrayList<>();
        List<CartaItem> blockedItems = new ArrayList<>();

        for (int i=0; i<virtualCards.size(); i++) {
            VirtualCard virtualCard = virtualCards.get(i);

            CartaItem c = new CartaItem();
            c.setNickname(virtualCard.getNickname());
            c.setPan(virtualCard.getVirtualPan());
            c.setCircuito(virtualCard.getCircuit());
            c.setTipologia(virtualCard.getCardType());
            c.setScadenza(virtualCard.getExpiryDate());
            c.setPlafond(virtualCard.getPlafond());

            // Only status "OK" (any case) counts as active; every other value, including unknown
            // ones, is filed as blocked.
            if (virtualCard.getCardStatus().equalsIgnoreCase("OK")) {
                c.setStatoCarta("ATTIVA");
                // Only the first card of each group gets a section heading, which bindItem shows
                // above that row. Example: statuses OK, KO, OK produce rows A1 (active heading),
                // A3, then K2 (blocked heading).
                if (activeItems.size() == 0)
                    c.setIntestazione(context.getString(R.string.carte_virtuali_attive));
                activeItems.add(c);
            } else {
                c.setStatoCarta("BLOCCATA");
                if (blockedItems.size() == 0)
                    c.setIntestazione(context.getString(R.string.carte_virtuali_bloccate));
                blockedItems.add(c);
            }
        }

        // Active cards always come before blocked ones, whatever their sorted position.
        cartaItems.addAll(activeItems);
        cartaItems.addAll(blockedItems);

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, even when cartaItems is empty or null.
        return position == 0 ? typeHeader : typeItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case typeItem:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_carte_detail, parent, false);
                return new ItemViewHolder(itemView);
            case typeHeader:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_carte_detail_header, parent, false);
                return new HeaderViewHolder(headerView);
        }
        // Reached only for a view type other than the two constants above.
        throw new IllegalArgumentException("No valid viewhoder type");
    }

    /**
     * Creates the list on first use, so this is also what prepares the adapter for
     * addVirtualCards.
     */
    public void clearItems() {
        if (cartaItems == null)
            cartaItems = new ArrayList<>();
        else
            cartaItems.clear();

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case typeItem:
                bindItem(holder, position);
                break;
            case typeHeader:
                bindHeader(holder, position);
                break;
        }
    }

    private void bindHeader(RecyclerView.ViewHolder viewHolder, int position) {
        HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
        // Looked up by the main card's PAN; the nickname fallback, holder name, expiry, circuit,
        // status and limits below all read from it.
        final InfoCartaOutput infoCarta = infoCartaByPan.get(carteDetail.getPan());

        String url = CarteUtils.getCardImageUrlForOutput(context, carteDetail.getCodiceProdotto(), carteDetail,
                CarteUtils.getInfoForDetail(carteDetail, infoCartaByPan), cardBlocks);
        CardUIHelper.loadCardImageWithPlaceholder(context,
                holder.cardImage,
                holder.imageLoading,
                url,
                -1);
        holder.detailLine3.setText(StringUtils.formatCardNumber(carteDetail.getPan(), carteDetail.getStatoTp()));
        // A non-empty nickname wins over the product description from the card info.
        if (carteDetail.getNickname() != null && !carteDetail.getNickname().isEmpty()) {
            holder.detailLine1.setText(carteDetail.getNickname().trim());
        } else {
            holder.detailLine1.setText(infoCarta.getDescProd().trim());
        }

        if (carteDetail.getGradoDispositivo() != null && !carteDetail.getGradoDispositivo().isEmpty()) {
            // Only "AGGIUNTIVA" always gets a label; "AGGREGATA" is labelled only when
            // isClienteTitolare is non-null and false, and in every other case the text view is
            // left as it was.
            if ("AGGIUNTIVA".equals(carteDetail.getGradoDispositivo())) {
                holder.gradoDispositivo.setText(context.getString(R.string.card_stato_aggiuntiva));
            } else if ("AGGREGATA".equals(carteDetail.getGradoDispositivo())) {
                if (carteDetail.isClienteTitolare() != null && !carteDetail.isClienteTitolare()) {
                    holder.gradoDispositivo.setText(context.getString(R.string.card_stato_aggregata));
                }
            }
        }
        holder.intestatario.setText(infoCarta.getIntestaz().trim());
        // Sharing is offered only for card type "P" (any case); other types hide the button.
        if (carteDetail.getTipologiaCarta().equalsIgnoreCase("P")) {
            holder.shareButton.setVisibility(View.VISIBLE);
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be null here, so the click is then ignored.
                    if (listener != null)
                        listener.onShare();
                }
            });
        } else {
            holder.shareButton.setVisibility(View.GONE);
        }

        // The IBAN and limits sections are looked up on every bind because HeaderViewHolder does
        // not cache them.
        View ibanLayout = holder.itemView.findViewById(R.id.card_iban_layout);
        if (CarteUtils.hasIban(carteDetail)) {
            ibanLayout.setVisibility(View.VISIBLE);
            TextView currentAccount = (TextView)ibanLayout.findViewById(R.id.card_iban);
            currentAccount.setText(carteDetail.getIban().trim());
        } else {
            ibanLayout.setVisibility(View.GONE);
        }

        String ccForCard;

        // For type "P" the second line shows the user code under a prepaid label, otherwise the
        // debit account number.
        if (carteDetail.getTipologiaCarta().equalsIgnoreCase("P")) {
            holder.ccDiAddebitoLabel.setText(context.getResources().getString(R.string.codice_utente_prepagate_iban));
            ccForCard = carteDetail.getCodiceUtente().trim();
        } else {
            holder.ccDiAddebitoLabel.setText(context.getResources().getString(R.string.cc_di_addebito));
            ccForCard = carteDetail.getNumeroConto().trim();
        }
        holder.ccDiAddebito.setText(ccForCard);

        // Expiry comes as a number read as month then two-digit year; a 3-digit value is padded
        // first. Example: 925 becomes "0925" then "09.2025", and 1226 becomes "12.2026".
        String dataValidita = infoCarta.getScadenza().toString();
        if (dataValidita.length() == 3)
            dataValidita = "0" + dataValidita;
        if (!TextUtils.isEmpty(dataValidita))
            dataValidita = dataValidita.substring(0, 2) + ".20" + dataValidita.substring(2, 4);
        holder.dataValidita.setText(dataValidita);

        // Only the first two characters of the circuit code pick the drawable and the label below;
        // a null or zero id hides the circuit view.
        Integer id = CarteUtils.getCircuitDrawable(infoCarta.getCircuito().substring(0, 2), "WHITE");
        if (id != null && id != 0) {
            holder.circuitoImage.setImageResource(id);
        } else {
            View view = holder.itemView.findViewById(R.id.card_circuito);
            view.setVisibility(View.GONE);
        }

        holder.circuitoLabel.setText(CarteUtils.circuitNames.get(infoCarta.getCircuito().substring(0, 2)));

        holder.geocontrol.setText(CarteUtils.tierLabels.get(infoCarta.getAreaGeografica()));

        String geocontrolPeriod;
        // A zero start date is shown as today; a zero end date is shown as having no limit.
        // Example: start 0, end 0 gives "dal <today> a illimitato".
        if (infoCarta.getDataInizioAreaGeografica() != 0) {
            geocontrolPeriod = "dal " + dateFormat.format(infoCarta.getDataInizioAreaGeografica());
        } else {
            geocontrolPeriod = "dal " + dateFormat.format(Calendar.getInstance().getTimeInMillis());
        }

        if (infoCarta.getDataFineAreaGeografica() != 0) {
            geocontrolPeriod += " al " + dateFormat.format(infoCarta.getDataFineAreaGeografica());
        } else {
            geocontrolPeriod += " a illimitato";
        }
        holder.geocontrolPeriod.setText(geocontrolPeriod);

        // se la carta è da attivare non deve mostrare il bloccata
        if (!"DA_ATTIVARE".equals(carteDetail.getStato())
                && CarteUtils.isSospesaCode(infoCarta.getStato())) {
            // The suspended check runs before the blocked check, so a code that passes both shows
            // as suspended; a card still to be activated skips both and uses the generic status
            // text.
            holder.statoCarta.setText(R.string.card_stato_sospesa);
        } else if (!"DA_ATTIVARE".equals(carteDetail.getStato())
                && CarteUtils.isBlockedCode(infoCarta.getStato())) {
            String blocked = context.getString(R.string.card_stato_bloccata);
            // Blocked codes add a reason: BS or BD for theft, BL or BE for loss, BX for
            // counterfeiting; any other blocked code shows the plain blocked label.
            if (infoCarta.getStato().equalsIgnoreCase("BS") ||
                    infoCarta.getStato().equalsIgnoreCase("BD")) {
                blocked += " per furto";
            } else if (infoCarta.getStato().equalsIgnoreCase("BL") ||
                    infoCarta.getStato().equalsIgnoreCase("BE")) {
                blocked += " per smarrimento";
            } else if (infoCarta.getStato().equalsIgnoreCase("BX")) {
                blocked += " per contraffazione";
            }
            holder.statoCarta.setText(blocked);
        } else {
            holder.statoCarta.setText(CarteUtils.getStatoText(context, carteDetail));
        }

        // The loyalty section is shown only when the flag equals "s" in any case; a null flag
        // hides it.
        if (infoCartaByPan.get(carteDetail.getPan()).getFlagAdeSky() == null ||
                !infoCartaByPan.get(carteDetail.getPan()).getFlagAdeSky().equalsIgnoreCase("s"))
            holder.programmiFedelta.setVisibility(View.GONE);
        else
            holder.programmiFedelta.setVisibility(View.VISIBLE);

        View limitiLayout = holder.itemView.findViewById(R.id.card_limiti_layout);
        // The four limits are shown only for type exactly "D" (case-sensitive, unlike the "P"
        // checks) and are always formatted as EUR, not through currencyCode().
        if ("D".equals(carteDetail.getTipologiaCarta())) {
            limitiLayout.setVisibility(View.VISIBLE);
            TextView limitePrelievoGiornaliero = (TextView)limitiLayout.findViewById(R.id.card_limite_prelievo_giornaliero);
            TextView limitePrelievoMensile = (TextView)limitiLayout.findViewById(R.id.card_limite_prelievo_mensile);
            TextView limitePagamentoGiornaliero = (TextView)limitiLayout.findViewById(R.id.card_limite_pagamento_giornaliero);
            TextView limitePagamentoMensile = (TextView)limitiLayout.findViewById(R.id.card_limite_pagamento_mensile);
            limitePrelievoGiornaliero.setText(CurrencyUtils.formatCurrency(infoCarta.getMassBmtIntGi().toString(), "EUR"));
            limitePrelievoMensile.setText(CurrencyUtils.formatCurrency(infoCarta.getMassBmtIntMe().toString(), "EUR"));
            limitePagamentoGiornaliero.setText(CurrencyUtils.formatCurrency(infoCarta.getMassPosIntGi().toString(), "EUR"));
            limitePagamentoMensile.setText(CurrencyUtils.formatCurrency(infoCarta.getMassPosIntMe().toString(), "EUR"));
        } else {
            limitiLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rows are recycled, so every branch below sets visibility and text on both sides to avoid
     * showing another card's values.
     */
    private void bindItem(final RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Stores the adapter position on the holder for code that needs it later.
        itemViewHolder.position = position;
        // Position minus one maps the adapter position to the list, because position 0 is the
        // header.
        final CartaItem item = cartaItems.get(position -1);
        final InfoCartaOutput infoCarta = infoCartaByPan.get(item.getPan());

        // Only the first row of each group added by addVirtualCards carries a heading; the others
        // hide it.
        if (item.getIntestazione() != null && !TextUtils.isEmpty(item.getIntestazione())) {
            itemViewHolder.intestazione.setVisibility(View.VISIBLE);
            itemViewHolder.intestazione.setText(item.getIntestazione());
        } else {
            itemViewHolder.intestazione.setVisibility(View.GONE);
        }

        if (item.getNickname() != null && !TextUtils.isEmpty(item.getNickname())) {
            itemViewHolder.detailLine1.setText(item.getNickname());
        } else {
            // Without a nickname the title falls back to a label chosen by type, with "virtual"
            // for any type other than the two linked-card types.
            if (item.getTipologia().equalsIgnoreCase("AGGIUNTIVA"))
                itemViewHolder.detailLine1.setText(context.getString(R.string.card_stato_aggiuntiva));
            else if (item.getTipologia().equalsIgnoreCase("AGGREGATA"))
                itemViewHolder.detailLine1.setText(context.getString(R.string.card_stato_aggregata));
            else
                itemViewHolder.detailLine1.setText(context.getString(R.string.card_stato_virtuale));
        }

        // Copy and block actions exist only for types "01" and "02", and only while the card is
        // active.
        if (item.getTipologia().equalsIgnoreCase("01") || item.getTipologia().equalsIgnoreCase("02")) {
            // usa e getta o di durata
            if (item.getStatoCarta().equalsIgnoreCase("ATTIVA")) {
                itemViewHolder.copia.setVisibility(View.VISIBLE);
                itemViewHolder.blocca.setVisibility(View.VISIBLE);
                itemViewHolder.copia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCopy(item.getPan());
                    }
                });
                itemViewHolder.blocca.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onBlock(item.getPan());
                    }
                });
            } else {
                itemViewHolder.copia.setVisibility(View.GONE);
                itemViewHolder.blocca.setVisibility(View.GONE);
            }
        } else {
            itemViewHolder.copia.setVisibility(View.GONE);
            itemViewHolder.blocca.setVisibility(View.GONE);
        }

        if (item.getTipologia().equalsIgnoreCase("AGGIUNTIVA") || item.getTipologia().equalsIgnoreCase("AGGREGATA")) {
            // For linked cards the button toggles: state ZL offers "Attiva", state AT offers
            // "Sospendi", and any other state hides it.
            if ("ZL".equalsIgnoreCase(infoCarta.getStato())) {
                itemViewHolder.sospendi.setVisibility(View.VISIBLE);
                itemViewHolder.sospendi.setText("Attiva");
            } else if ("AT".equalsIgnoreCase(infoCarta.getStato())) {
                itemViewHolder.sospendi.setVisibility(View.VISIBLE);
                itemViewHolder.sospendi.setText("Sospendi");
            } else {
                itemViewHolder.sospendi.setVisibility(View.GONE);
            }

            itemViewHolder.sospendi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The PAN is read from the list at click time through the bound position,
                    // while the type comes from the item captured at bind time.
                    listener.onSuspend(cartaItems.get(position -1).getPan(), item.getTipologia());
                }
            });
        } else {
            itemViewHolder.sospendi.setVisibility(View.GONE);
        }

        // Linked cards load a full card image from their product code and card info; other cards
        // show only a black circuit logo, or nothing if no circuit or drawable is found.
        if (item.getTipologia().equalsIgnoreCase("AGGIUNTIVA") || item.getTipologia().equalsIgnoreCase("AGGREGATA")) {
            itemViewHolder.circuitoImage.setVisibility(View.VISIBLE);
            String url = CarteUtils.getCardImageUrlForOutput(context, item.getCodProd(), null, infoCarta, cardBlocks);
            CardUIHelper.loadCardImageWithPlaceholder(context,
                    itemViewHolder.circuitoImage,
                    itemViewHolder.imageLoading,
                    url,
                    -1);
        } else {
            if (item.getCircuito() != null) {
                int id = CarteUtils.getCircuitDigitDrawable(item.getCircuito(), "BLACK");
                if (id != 0) {
                    itemViewHolder.circuitoImage.setVisibility(View.VISIBLE);
                    itemViewHolder.circuitoImage.setImageResource(id);
                } else {
                    itemViewHolder.circuitoImage.setVisibility(View.GONE);
                }
            } else {
                itemViewHolder.circuitoImage.setVisibility(View.GONE);
            }
        }

        String scadenza;
        if (item.getTipologia().equalsIgnoreCase("AGGIUNTIVA") || item.getTipologia().equalsIgnoreCase("AGGREGATA")) {
            // For linked cards expiry is a millisecond timestamp shown as month.year, with the
            // zero-based month shifted and padded (March gives "03"); a null value is read as 0.
            long time = Long.parseLong(item.getScadenza() == null ? "0" : item.getScadenza());
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            String mese = Integer.toString(cal.get(Calendar.MONTH) + 1);
            if (mese.length() == 1)
                mese = "0" + mese;
            scadenza = mese + "." + cal.get(Calendar.YEAR);
        } else {
            // For other cards only an 8-character value is shown, using characters 2 to 8.
            // Example: "31122027" becomes "12.2027"; any other length shows an empty date.
            scadenza = item.getScadenza();
            if (scadenza.length() == 8)
                scadenza = scadenza.substring(2, 4) + "." + scadenza.substring(4, 8);
            else
                scadenza = "";
        }
        itemViewHolder.dataValidita.setText(scadenza);

        // Types "01" and "02" show the PAN grouped; other types format it together with the card
        // status.
        if (item.getTipologia().equalsIgnoreCase("01") || item.getTipologia().equalsIgnoreCase("02"))
            itemViewHolder.detailLine3.setText(StringUtils.groupCardNumber(item.getPan().trim(), false));
        else
            itemViewHolder.detailLine3.setText(StringUtils.formatCardNumber(item.getPan().trim(), item.getStatoCarta()));

        // With a holder name the first field shows it; otherwise it shows the type description,
        // which is empty for types other than 01 and 02.
        if (item.intestatario != null) {
            itemViewHolder.customField1Label.setText("Intestatario");
            itemViewHolder.customField1.setText(item.intestatario);
        } else {
            itemViewHolder.customField1Label.setText("Tipologia");
            itemViewHolder.customField1.setText(describeTipologia(item.getTipologia()));
        }

        if (item.getTipologia().equalsIgnoreCase("AGGIUNTIVA") || item.getTipologia().equalsIgnoreCase("AGGREGATA")) {
            String stato;
            // ZL is shown as suspended, AT as active, and every other state as blocked.
            if ("ZL".equalsIgnoreCase(infoCarta.getStato())) {
                stato = context.getString(R.string.card_stato_sospesa);
            } else {
                if ("AT".equalsIgnoreCase(infoCarta.getStato())) {
                    stato = context.getString(R.string.card_stato_attiva);
                } else {
                    stato = context.getString(R.string.card_stato_bloccata);
                }
            }
            // An active linked card with a monthly limit shows the limit instead of its state.
            if( infoCarta.getStato().equalsIgnoreCase("AT") && item.getLimiteMensile() !=  null ) {
                // In caso di carte aggiuntive attive con limite impostato, visualizzare il limite
                itemViewHolder.customField2Label.setText("Limite mensile");
                itemViewHolder.customField2.setText(CurrencyUtils.formatCurrency(item.getLimiteMensile().toString(), currencyCode()));
            } else {
                itemViewHolder.customField2Label.setText("Stato carta");
                itemViewHolder.customField2.setText(stato);
            }
        } else {
            // Other cards show their amount when present; otherwise both the label and the value
            // are blanked so that recycled text does not remain.
            if (item.getPlafond() != null) {
                itemViewHolder.customField2Label.setText("Importo");
                itemViewHolder.customField2.setText(CurrencyUtils.formatCurrency(item.getPlafond().toString(), currencyCode()));
            } else {
                itemViewHolder.customField2Label.setText("");
                itemViewHolder.customField2.setText("");
            }
        }
    }

    /**
     * Currency for the item amounts and limits only; subclasses can override it, but the header
     * limits stay in EUR.
     */
    protected String currencyCode() {
        return "EUR";
    }

    /**
     * Trims the code, so " 01 " matches; any unknown code gives an empty string, not null.
     */
    private String describeTipologia(String code) {
        code = code.trim();
        String describe = "";
        if (code.equals("01")) {
            describe = "Usa e getta";
        } else if (code.equals("02")) {
            describe = "Di durata";
        }
        return describe;
    }

    @Override
    public int getItemCount() {
        // The extra one is the header, so a null or empty list still shows one row.
        return (cartaItems == null ? 0 : cartaItems.size()) + 1;
    }

    /**
     * Callbacks for row actions: onShare comes only from the header, the others from item buttons,
     * passing the card PAN (and the type for suspend).
     */
    public interface AdapterListener {
        void onCopy(String pan);
        void onSuspend(String pan, String tipologia);
        void onBlock(String pan);
        void onShare();
    }

    /**
     * Caches the header layout's views once per holder; the IBAN and limit views are looked up
     * during binding instead.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView cardImage;
        View imageLoading;
        TextView detailLine1;
        TextView detailLine3;
        TextView gradoDispositivo;
        TextView intestatario;
        ImageButton shareButton;
        TextView ccDiAddebitoLabel;
        TextView ccDiAddebito;
        TextView dataValidita;
        ImageView circuitoImage;
        TextView circuitoLabel;
        TextView geocontrol;
        TextView geocontrolPeriod;
        TextView statoCarta;
        View programmiFedelta;

        public HeaderViewHolder(View view) {
            super(view);
            this.cardImage = (ImageView) view.findViewById(R.id.card_image);
            this.imageLoading = view.findViewById(R.id.card_image_loading);
            this.detailLine1 = (TextView) view.findViewById(R.id.card_detail_line_1);
            this.detailLine3 = (TextView) view.findViewById(R.id.card_detail_line_3);
            this.gradoDispositivo = (TextView) view.findViewById(R.id.card_grado_dispositivo);
            this.intestatario = (TextView) view.findViewById(R.id.card_intestatario);
            this.shareButton = (ImageButton) view.findViewById(R.id.card_share);
            this.ccDiAddebitoLabel = (TextView) view.findViewById(R.id.card_cc_di_addebito_label);
            this.ccDiAddebito = (TextView) view.findViewById(R.id.card_cc_di_addebito);
            this.dataValidita = (TextView) view.findViewById(R.id.card_data_validita);
            this.circuitoImage = (ImageView) view.findViewById(R.id.card_circuito_image);
            this.circuitoLabel = (TextView) view.findViewById(R.id.card_circuito_label);
            this.geocontrol = (TextView) view.findViewById(R.id.card_geocontrol);
            this.geocontrolPeriod = (TextView) view.findViewById(R.id.card_geocontrol_period);
            this.statoCarta = (TextView) view.findViewById(R.id.card_stato_carta);
            this.programmiFedelta = view.findViewById(R.id.card_programmi_fedelta);
        }
    }

    /**
     * Holder for card rows; position is written on every bind, and the other fields are the row
     * views found once at creation.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView intestazione;
        private TextView copia;
        private TextView blocca;
        private TextView sospendi;
        public int position;
        private ImageView circuitoImage;
        private View imageLoading;
        private TextView detailLine1;
        private TextView detailLine3;
        private TextView customField1Label;
        private TextView customField1;
        private TextView customField2Label;
        private TextView customField2;
        private TextView dataValidita;

        public ItemViewHolder(View itemView) {
            super(itemView);

            this.circuitoImage = (ImageView) itemView.findViewById(R.id.card_circuito_image);
            this.imageLoading = itemView.findViewById(R.id.card_image_loading);
            this.blocca = (TextView) itemView.findViewById(R.id.card_blocca);
            this.copia = (TextView) itemView.findViewById(R.id.card_copia);
            this.sospendi = (TextView) itemView.findViewById(R.id.card_sospendi);
            this.intestazione = (TextView) itemView.findViewById(R.id.card_intestazione);
            this.detailLine1 = (TextView) itemView.findViewById(R.id.card_detail_line_1);
            this.detailLine3 = (TextView) itemView.findViewById(R.id.card_detail_line_3);
            this.customField1 = (TextView) itemView.findViewById(R.id.card_custom_field_1);
            this.customField1Label = (TextView) itemView.findViewById(R.id.card_custom_field_1_label);
            this.customField2 = (TextView) itemView.findViewById(R.id.card_custom_field_2);
            this.customField2Label = (TextView) itemView.findViewById(R.id.card_custom_field_2_label);
            this.dataValidita = (TextView) itemView.findViewById(R.id.card_data_validita);
        }
    }

    /**
     * One list row built from a virtual card; statoCarta holds "ATTIVA" or "BLOCCATA", and
     * intestazione is set only on the first row of each group.
     */
    public static class CartaItem implements Serializable {
        private String intestazione;
        private String intestatario;
        private String nickname;
        private String pan;
        private String circuito;
        private String tipologia;
        private String scadenza;
        private String statoCarta;
        private BigDecimal plafond;
        private String codProd;
        private BigDecimal limiteMensile;

        public String getIntestazione() {
            return intestazione;
        }

        public void setIntestazione(String intestazione) {
            this.intestazione = intestazione;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPan() {
            return pan;
        }

        public void setPan(String pan) {
            this.pan = pan;
        }

        public String getCircuito() {
            return circuito;
        }

        public void setCircuito(String circuito) {
            this.circuito = circuito;
        }

        public String getTipologia() {
            return tipologia;
        }

        public void setTipologia(String tipologia) {
            this.tipologia = tipologia;
        }

        public String getScadenza() {
            return scadenza;
        }

        public void setScadenza(String scadenza) {
            this.scadenza = scadenza;
        }

        public String getStatoCarta() {
            return statoCarta;
        }

        public void setStatoCarta(String statoCarta) {
            this.statoCarta = statoCarta;
        }

        public BigDecimal getPlafond() {
            return plafond;
        }

        public void setPlafond(BigDecimal plafond) {
            this.plafond = plafond;
        }

        public String getCodProd() {
            return codProd;
        }

        public BigDecimal getLimiteMensile() {
            return limiteMensile;
        }

        @Override
        public String toString() {
            return "CartaItem{" +
                    "intestazione='" + intestazione + '\'' +
                    ", intestatario='" + intestatario + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", pan='" + pan + '\'' +
                    ", circuito='" + circuito + '\'' +
                    ", tipologia='" + tipologia + '\'' +
                    ", scadenza='" + scadenza + '\'' +
                    ", statoCarta='" + statoCarta + '\'' +
                    ", plafond=" + plafond +
                    ", codProd='" + codProd + '\'' +
                    ", limiteMensile=" + limiteMensile +
                    '}';
        }
    }
}
