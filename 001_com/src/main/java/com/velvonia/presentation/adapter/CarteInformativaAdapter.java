/*
 * Runs a card-detail screen as a RecyclerView adapter. Row 0 is a carousel of the user's cards,
 * with the selected card's balances and limits. The rows after it depend on the selected card: an
 * activation prompt for a card still to be activated, or else an operations header, the chosen
 * month's transactions (or a no-operations label) and a footer link. The selection is held as a
 * PAN string plus a cached index, and the month as movimentiPeriod; view types, item count and
 * binding all read them, so changing either needs notifyDataSetChanged. User actions go to one
 * CarteInformativaAdapterListener, while activation, report and full-list screens are started
 * directly from the adapter.
 */
package com.velvonia.presentation.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;
import at.technikum.mti.fancycoverflow.ecogallery.EcoGalleryAdapterView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.ExternalIntentUtils;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.response.ResponseDettaglioCartaCreditoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.response.ResponseDettaglioCartaDebitoVariazioneTemporanea;
import com.velvonia.model.networking.services.getMovimentiCarta.response.Movimento;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.nfc.checkprofile.response.PayloadResponse;
import com.velvonia.presentation.activity.carte.CarteAllegaDenunciaActivity;
import com.velvonia.presentation.activity.carte.CarteAttivazioneActivity;
import com.velvonia.presentation.activity.carte.CarteTuttiMovimentiActivity;
import com.velvonia.presentation.utils.CardUIHelper;
import com.velvonia.presentation.views.LinearListView;
import com.velvonia.presentation.views.PercentageIndicatorView;
import com.velvonia.presentation.views.indicator.PagerIndicator;
import com.velvonia.presentation.views.utils.ViewUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CarteInformativaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ITALIAN);
    /**
     * One shared dd.MM.yyyy formatter, used for the credit-limit expiry date and for the branch
     * request date. It is static, so every adapter instance formats through the same object.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    private final Context context;
    /**
     * Cards shown in the carousel, stored as given without copying. Changes the caller makes to
     * this list are seen here on the next notify, and every selection index refers to positions in
     * it.
     */
    private final List<CardModel> cards;
    /**
     * Card info passed unchanged to the transactions adapter and to the full transactions screen
     * opened from the footer.
     */
    private final Map<String, InfoCartaOutput> cardInfoMap;
    /**
     * Pushed into the carousel adapter: once when it is created, and then again on every later
     * header bind.
     */
    private PayloadResponse payloadResponse;
    /**
     * Built again on each header bind, so it always wraps the current holder's carousel and
     * indicator.
     */
    private CarouselGalleryIndicatorAdapter carouselIndicatorAdapter;
    private CarteInformativaAdapterListener listener;
    /**
     * When true, row 1 is drawn as an indeterminate progress row in place of whatever row 1 would
     * otherwise be; the item count does not change.
     */
    private boolean progressVisible;
    /**
     * Also used as the page index of the uscite pager and as the index into CardModel's per-month
     * lists. Only 0 and 1 get a no-operations text.
     */
    private int movimentiPeriod = 1; // 0 = mese precedente, 1 = mese corrente
    /**
     * Key of the selected card. getSelectedIndex resolves it to a position by comparing PANs, so
     * it survives changes to the list order.
     */
    private String selectedPan;
    /**
     * False means the next header bind must push the selection into the carousel itself and tell
     * the listener after a delay. It becomes true once the user picks a card in the carousel.
     */
    private boolean selectionPending;
    /**
     * Cached position of selectedPan. It is trusted only while the card at that position still has
     * the same PAN; -1 forces a search.
     */
    private int selectedPosition = -1;

    /**
     * The list and the map are kept by reference. Selection starts empty, so getSelectedIndex
     * returns 0 until a PAN is set.
     */
    public CarteInformativaAdapter(Context context, List<CardModel> cards, Map<String, InfoCartaOutput> cardInfoMap) {
        this.context = context;
        this.cards = cards;
        this.cardInfoMap = cardInfoMap;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in a fixed order, and that order decides the type. Header first, then the
        // progress override for row 1, then the activation rows, then the transaction layout.
        // Worked layouts with cards present: an active card with transactions gives 4 rows (100,
        // 200, 300, 400). An active card with none gives 3 rows (100, 500, 400), with no item
        // header. A card to be activated gives 2 rows (100, then 600 or 700). Without cards the
        // count is 2, and the rows are 500 and 400.
        int type;
        if (hasCards() && position == 0) {                  //  0  - Header
            type = 100;
        } else if (isProgressVisible() && position == 1) {  //  1  - Progress loading
            type = 1100;
        } else if (isPendingActivation()) {                 //  2a - pendingActivation
            type = isFilialeShipping() ? 700 : 600;         // 2aa - isFilialeShipping | !isFilialeShipping
        } else {                                            //  2b - activatedCard (default)
            if (isNoOperationRow(position)) {               // 2ba - noOperationLabel
                type = 500;
            } else if (isItemHeaderRow(position)) {         // 2bb - itemHeader
                type = 200;
            } else if (isFooterRow(position)) {             // 2bc - footer
                type = 400;
            } else {                                        // 2bd - movimenti
                type = 300;
            }
        }

        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type code from getItemViewType needs a case here. Any code without one throws, so a
        // new row type must be added in both places.
        RecyclerView.ViewHolder viewHolder;
        View vh;
        switch (viewType) {
            case 100:   //  0
                vh = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_carte_informativa_header, parent, false);
                viewHolder = new HeaderViewHolder(vh);
                break;
            case 200:   //  2bb
                vh = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_operazioni_header, parent, false);
                viewHolder = new ItemHeaderViewHolder(vh);
                break;
            case 300:   //  2bd
                vh = LayoutInflater.from(parent.getContext()).inflate(R.layout.part_carte_movimenti_lower, parent, false);
                viewHolder = new ItemMovimentiViewHolder(vh);
                break;
            case 400:   //  2bc
                vh = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_operazioni_footer, parent, false);
                viewHolder = new ItemFooterViewHolder(vh);
                break;
            case 500:   //  2ba
                vh = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_part_carte_informativa_no_operations, parent, false);
                viewHolder = new NoOperationViewHolder(vh);
                break;
            case 600:   // 2aa
                vh = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_part_carte_informativa_not_activated, parent, false);
                viewHolder = new NotActivatedViewHolder(vh);
                break;
            case 700:   // 2aa -> filialeShipping
                vh = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_part_carte_informativa_not_activated_filiale, parent, false);
                viewHolder = new NotActivatedFilialeViewHolder(vh);
                break;
            case 1100:  //  1
                vh = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress_indeterminate_transparent, parent, false);
                viewHolder = new ProgressViewHolder(vh);
                break;
            default:
                throw new IllegalArgumentException("No valid viewhoder type");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder generalHolder, int position) {
        // The type is worked out again from the position, not read from the holder. The progress
        // type 1100 has no branch, because its layout needs no data.
        int type = getItemViewType(position);
        if (type == 100) {   // Header
            bindHeader((HeaderViewHolder) generalHolder, position);
        } else if (type == 200) {   // ItemHeader
            bindItemHeader((ItemHeaderViewHolder) generalHolder, position);
        } else if (type == 400) {   // Footer
            bindFooter((ItemFooterViewHolder) generalHolder, position);
        } else if (type == 300) {   // Movimenti
            bindMovimenti((ItemMovimentiViewHolder) generalHolder, position);
        } else if (type == 700) {   // NotActivatedFiliale
            bindNotActivatedFiliale((NotActivatedFilialeViewHolder) generalHolder, position);
        } else if (type == 600) {   // NotActivated
            bindNotActivated((NotActivatedViewHolder) generalHolder, position);
        } else if (type == 500) {   // NoOperation Label
            bindNoOperation((NoOperationViewHolder) generalHolder, position);
        }
    }

    private void bindHeader(final HeaderViewHolder holder, int postion) {
        // On a fresh holder, only the carousel adapter is created. The title and the panels are
        // filled on the next bind of a holder that already has an adapter, and the selection
        // callback below triggers such a bind through notifyDataSetChanged.
        if (holder.coverFlow.getAdapter() == null) { // new VH
            FancyCoverFlowCardsAdapter fancyCoverFlowCardsAdapter = new FancyCoverFlowCardsAdapter(context, payloadResponse, holder.coverFlow, cards);
            holder.coverFlow.setAdapter(fancyCoverFlowCardsAdapter);
            holder.coverFlow.setCallbackDuringFling(false);
            // Each carousel event is forwarded to the adapter listener under that listener's own
            // method name. When no listener is set, the event is dropped.
            fancyCoverFlowCardsAdapter.setListener(new FancyCoverFlowCardsAdapter.FancyCoverFlowCardsListener() {
                @Override
                public void onCardSelected(int position) {
                    if (listener != null) {
                        listener.onCardSelected(position);
                    }
                }

                @Override
                public void onSuspendRequested(int position) {
                    if (listener != null) {
                        listener.onCardScrolled(position);
                    }
                }

                @Override
                public void onReactivateRequested(int position) {
                    if (listener != null) {
                        listener.onCardFlung(position);
                    }
                }

                @Override
                public void onNfcToggled(int position, boolean nfcEnabled, boolean isActiveStandby) {
                    if (listener != null) {
                        listener.onCardOptionToggled(position, nfcEnabled, isActiveStandby);
                    }
                }

            });

        } else { // old VH
            // A reused holder gets the selected card's details again, together with the latest
            // payload. The carousel adapter is notified so that its items are redrawn.
            bindCardDetails(holder, getSelectedIndex());
            FancyCoverFlowCardsAdapter.class.cast(holder.coverFlow.getAdapter()).setPayload(payloadResponse);
            FancyCoverFlowAdapter.class.cast(holder.coverFlow.getAdapter()).notifyDataSetChanged();
        }

        // The indicator adapter links the carousel to its indicator, and its selection callback is
        // the single point where a carousel pick changes selectedPan.
        carouselIndicatorAdapter = new CarouselGalleryIndicatorAdapter(context, holder.coverFlow, holder.coverFlowIndicator, true, new EcoGalleryAdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(EcoGalleryAdapterView<?> parent) {
            }

            @Override
            public void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int cardPosition, long id) {

                // oldPosition is read before setSelectedPan, so getSelectedIndex still resolves
                // the previous PAN. It is reported as -1 when no selection was pending, for
                // example on the first pick after resetSelection(false).
                int oldPosition = selectionPending ? getSelectedIndex() : -1;
                selectionPending = true;
                setSelectedPan(cards.get(cardPosition).getPan());
                // setProgressVisible already calls notifyDataSetChanged. The explicit call below
                // comes after selectedPosition is cached, so that rebind sees the new index.
                setProgressVisible(false);
                if (listener != null) {
                    listener.onCardSelectionChanged(oldPosition, cardPosition);
                }
                // Cached only after the listener call, so during onCardSelectionChanged
                // getSelectedIndex finds the new index by searching the list for the PAN.
                selectedPosition = cardPosition;
                notifyDataSetChanged();

            }


        });

        holder.coverFlowIndicator.setAdapter(carouselIndicatorAdapter);
        // When no pick is pending, the carousel is moved to the index resolved from selectedPan.
        // The flag is left false, so each such bind repeats this until the user picks a card.
        if (!selectionPending) {
            holder.coverFlow.setSelection(getSelectedIndex());
            selectionPending = false;
            // After 100 ms the listener is told that the card at the resolved index is selected,
            // with -1 as the old position. This code expects setListener to have been called by
            // then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onCardSelectionChanged(-1, getSelectedIndex());
                }
            }, 100);


        }
        // With zero or one card, a page indicator tells the user nothing, so it is hidden.
        if (holder.coverFlow.getAdapter().getCount() <= 1) {
            holder.coverFlowIndicator.setVisibility(View.GONE);
        } else {
            holder.coverFlowIndicator.setVisibility(View.VISIBLE);
        }
    }

    private void bindItemHeader(ItemHeaderViewHolder holder, int position) {

    }

    private void bindMovimenti(final ItemMovimentiViewHolder holder, int position) {
        // The list comes from the selected card for the current period. getMovimenti returns an
        // empty list for a month that has not been loaded.
        List<Movimento> movimenti = getSelectedCard().getMovimenti(movimentiPeriod);
        // On first bind the nested list gets its layout manager and its adapter, which forwards
        // transaction clicks. Later binds only swap the data and notify. The nested list is made
        // non-focusable.
        if (holder.movimentiRecycler.getAdapter() == null) {

            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            holder.movimentiRecycler.setLayoutManager(linearLayoutManager);

            CarteMovimentiAdapter carteMovimentiAdapter = new CarteMovimentiAdapter(context, movimenti, cardInfoMap);
            carteMovimentiAdapter.setListener(new CarteMovimentiAdapter.CarteMovimentiAdapterListener() {
                @Override
                public void onMovimentoClick(Movimento movimento) {
                    if (listener != null)
                        listener.onMovimentoClicked(movimento);
                }
            });
            holder.movimentiRecycler.setAdapter(carteMovimentiAdapter);
            holder.movimentiRecycler.setFocusable(false);
        } else {
            ((CarteMovimentiAdapter) holder.movimentiRecycler.getAdapter()).setMovimenti(movimenti);
            holder.movimentiRecycler.getAdapter().notifyDataSetChanged();

        }
        // Either the list or the inline no-operations view is shown, never both. The label text
        // follows movimentiPeriod, and a period other than 0 or 1 keeps the previous text.
        if (movimenti.size() > 0) {
            holder.noOperationsView.setVisibility(View.GONE);
            holder.movimentiRecycler.setVisibility(View.VISIBLE);
        } else {
            holder.movimentiRecycler.setVisibility(View.GONE);
            holder.noOperationsView.setVisibility(View.VISIBLE);
            TextView label = (TextView) holder.noOperationsView.findViewById(R.id.carte_no_operations_label);

            switch (movimentiPeriod) {
                case 0:
                    label.setText(context.getResources().getString(R.string.non_sono_presenti_operazioni_nel_mese_precedente));
                    break;

                case 1:
                    label.setText(context.getResources().getString(R.string.non_sono_presenti_operazioni_nel_mese_corrente));
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // needMore is true only when a card is selected and its list for the current period has at
        // least one transaction.
        boolean needMore = !(getSelectedCard() == null || getSelectedCard().getMovimenti(movimentiPeriod) == null || getSelectedCard().getMovimenti(movimentiPeriod).size() == 0);

        // Worked count: with cards, an active card and 5 transactions give 1 + 2 + 1 = 4. With no
        // transactions they give 1 + 2 + 0 = 3. A card still to be activated gives 1 + 1 = 2.
        return (hasCards() ? 1 : 0) + (isPendingActivation() ? 1 : 2 + (needMore ? 1 : 0));
    }

    private void bindFooter(ItemFooterViewHolder holder, int position) {
        // The listener reads the selected card at click time, not at bind time, so it opens the
        // list for whatever card is selected when tapped.
        holder.allLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CardModel selectedCard = getSelectedCard();
                if (selectedCard != null) {
                    // The context is cast to Activity here, so the adapter must be built with an
                    // Activity context. A click with no card selected does nothing.
                    CarteTuttiMovimentiActivity.start((Activity) context, selectedCard.getCarteDetail(), cardInfoMap);
                }
            }
        });

        // always show the footer label
        holder.allLabel.setVisibility(View.VISIBLE);
    }

    private void bindCardDetails(HeaderViewHolder holder, final int cardPosition) {
        // The card is taken by position. The title comes from CardUIHelper, and the favourite
        // icon's activated state mirrors isCartaPreferita.
        CarteDetail carta = cards.get(cardPosition).getCarteDetail();

        holder.headerTitle.setText(CardUIHelper.getCardTitle(carta));

        holder.favouriteView.setActivated(carta.isCartaPreferita());

        holder.favouriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFavouriteClicked(holder.favouriteView, cardPosition);
            }
        });

        // An aggregated card gets its subtitle only when isClienteTitolare is non-null and false.
        // An additional card gets its subtitle whatever the holder flag says.
        if ("AGGREGATA".equals(carta.getGradoDispositivo()) && carta.isClienteTitolare() != null && !carta.isClienteTitolare()) {
            holder.headerSubtitle.setText(R.string.card_stato_aggregata);
            holder.headerSubtitle.setVisibility(View.VISIBLE);
        } else if ("AGGIUNTIVA".equals(carta.getGradoDispositivo())) {
            holder.headerSubtitle.setText(R.string.card_stato_aggiuntiva);
            holder.headerSubtitle.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the header height stays the same whether or not a
            // subtitle is shown.
            holder.headerSubtitle.setText("");
            holder.headerSubtitle.setVisibility(View.INVISIBLE);
        }

        bindCardPanels(holder, cards.get(cardPosition), cardPosition);
    }

    private void bindCardPanels(HeaderViewHolder holder, final CardModel cardModel, final int cardPosition) {
        // Holders are reused across card types, so the aggregate block is hidden first. Only the
        // credit branch shows it again.
        holder.creditAggregateContainer.setVisibility(View.GONE);

        if (holder.usciteViewPager.getAdapter() == null) {
            // The pager always reports 2 pages, whatever the uscite list holds: page 0 is the
            // previous month and page 1 the current one, matching movimentiPeriod.
            CarteUsciteViewPagerAdapter carteUsciteViewPagerAdapter = new CarteUsciteViewPagerAdapter(this.context, R.layout.item_list_carte_informativa_uscite, cardModel.getUsciteList()) {
                @Override
                public int getCount() {
                    return 2;
                }
            };
            holder.usciteViewPager.setAdapter(carteUsciteViewPagerAdapter);
            holder.usciteViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // A swipe changes movimentiPeriod only when the page differs, and then the
                    // listener is told. A repeated selection of the same page is ignored.
                    if (movimentiPeriod != position) {
                        movimentiPeriod = position;
                        if (listener != null) {
                            listener.onUscitePageSelected(position);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            holder.usciteIndicator.setViewPager(holder.usciteViewPager);
            // The adapter's count is always 2, so this sets the indicator visible. The card-type
            // branches below may hide it again.
            holder.usciteIndicator.setVisibility(holder.usciteViewPager.getAdapter().getCount() < 2 ? View.GONE : View.VISIBLE);
        } else {
            ((CarteUsciteViewPagerAdapter) holder.usciteViewPager.getAdapter()).setValues(cardModel.getUsciteList());
            holder.usciteViewPager.getAdapter().notifyDataSetChanged();
        }
        // This keeps the pager on movimentiPeriod after a rebind, for example when the period was
        // changed through setMovimentiPeriod.
        holder.usciteViewPager.setCurrentItem(movimentiPeriod, true);


        // The income figure uses the same period index. getEntrataAt returns an empty string when
        // that month has not been set.
        holder.entrateValueText.setText(CurrencyUtils.formatCurrency(cardModel.getEntrataAt(movimentiPeriod), "EUR"));

        holder.usciteContainer.setVisibility(View.GONE);

        String monthlyWithdrawalAmount;
        String availableAmount;

        // Debit card: the payment and withdrawal panels are filled. The limit shown comes from a
        // temporary variation when one exists, and from the card info otherwise.
        if ("D".equals(cardModel.getCarteDetail().getTipologiaCarta())) { // debit
            holder.creditInfo.setVisibility(View.GONE);
            holder.prepaidInfo.setVisibility(View.GONE);
            if ("DA_ATTIVARE".equals(cardModel.getCarteDetail().getStato())) {
                holder.debitInfo.setVisibility(View.GONE);
                holder.usciteViewPager.setVisibility(View.GONE);
                holder.usciteIndicator.setVisibility(View.GONE);
            } else {
                holder.debitInfo.setVisibility(View.VISIBLE);
                holder.usciteViewPager.setVisibility(View.VISIBLE);
                holder.usciteIndicator.setVisibility(View.VISIBLE);
            }
            holder.entrateContainer.setVisibility(View.GONE);

            // Both panels send the same variation object. The boolean tells the listener whether
            // payment (true) or withdrawal (false) was tapped.
            holder.debitPaymentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDebitVariationRequested(cardPosition, cardModel.getVariazioneTemporaneaDebito(), true);
                }
            });

            holder.debitWithdrawalLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onDebitVariationRequested(cardPosition, cardModel.getVariazioneTemporaneaDebito(), false);
                }
            });

            monthlyWithdrawalAmount = "0";
            availableAmount = "0";

            // Amounts start at "0" so that a missing value still formats and parses as zero.
            if (cardModel.getMonthlyPaymentAmount() != null) {
                availableAmount = cardModel.getMonthlyPaymentAmount();
            }

            holder.debitPaymentAvailableText.setText(CurrencyUtils.formatCurrency(availableAmount, "EUR"));

            String importoResGiornPag = "0";
            // The variation's PAT daily limit is used only when the card info also has a daily
            // limit. With no info value, "0" is shown even if a variation exists.
            if (cardModel.getInfo().getMassPosIntGi() != null) {
                if (cardModel.getVariazioneTemporaneaDebito() == null)
                    importoResGiornPag = cardModel.getInfo().getMassPosIntGi().toString();
                else
                    importoResGiornPag = cardModel.getVariazioneTemporaneaDebito().getPayload().getMassimaliDebito().getPAT().getMassimaleGiornaliero().toString();
            }

            holder.debitPaymentDailyLimitText.setText(CurrencyUtils.formatCurrency(importoResGiornPag, "EUR"));

            if (cardModel.getMonthlyWithdrawalAmount() != null) {
                monthlyWithdrawalAmount = cardModel.getMonthlyWithdrawalAmount();
            }

            holder.debitWithdrawalAvailableText.setText(CurrencyUtils.formatCurrency(monthlyWithdrawalAmount, "EUR"));
            String importoResGiornPrel = "0";
            if (cardModel.getInfo().getMassBmtIntGi() != null) {
                if (cardModel.getVariazioneTemporaneaDebito() == null)
                    importoResGiornPrel = cardModel.getInfo().getMassBmtIntGi().toString();
                else
                    importoResGiornPrel = cardModel.getVariazioneTemporaneaDebito().getPayload().getMassimaliDebito().getPRT().getMassimaleGiornaliero().toString();
            }
            holder.debitWithdrawalDailyLimitText.setText(CurrencyUtils.formatCurrency(importoResGiornPrel, "EUR"));

            String monthlyPaymentLimit = "0";
            if (cardModel.getInfo().getMassPosIntMe() != null) {
                if (cardModel.getVariazioneTemporaneaDebito() == null) {
                    monthlyPaymentLimit = cardModel.getInfo().getMassPosIntMe().toString();
                } else {
                    monthlyPaymentLimit = cardModel.getVariazioneTemporaneaDebito().getPayload().getMassimaliDebito().getPAT().getMassimaleMensile().toString();
                }
            }
            // Both strings go through Double.parseDouble, so they must be plain numbers with a dot
            // as the decimal point; any other text throws NumberFormatException. The clamped
            // result is cut to an int for the indicator.
            double percentageValue = computePercentage(Double.parseDouble(availableAmount), Double.parseDouble(monthlyPaymentLimit));
            holder.debitPaymentIndicator.setCurrentValue((int) percentageValue);

            String monthlyWithdrawLimit = "0";
            if (cardModel.getInfo().getMassBmtIntMe() != null) {
                if (cardModel.getVariazioneTemporaneaDebito() == null) {
                    monthlyWithdrawLimit = cardModel.getInfo().getMassBmtIntMe().toString();
                } else {
                    monthlyWithdrawLimit = cardModel.getVariazioneTemporaneaDebito().getPayload().getMassimaliDebito().getPRT().getMassimaleMensile().toString();
                }
            }
            double percentageWithdrawValue = computePercentage(Double.parseDouble(monthlyWithdrawalAmount), Double.parseDouble(monthlyWithdrawLimit));
            holder.debitWithdrawalIndicator.setCurrentValue((int) percentageWithdrawValue);

        } else if ("C".equals(cardModel.getCarteDetail().getTipologiaCarta())) { // credit
            holder.debitInfo.setVisibility(View.GONE);
            holder.prepaidInfo.setVisibility(View.GONE);
            if ("DA_ATTIVARE".equals(cardModel.getCarteDetail().getStato())) {
                holder.creditInfo.setVisibility(View.GONE);
                holder.usciteViewPager.setVisibility(View.GONE);
                holder.usciteIndicator.setVisibility(View.GONE);
            } else {
                holder.creditInfo.setVisibility(View.VISIBLE);
                holder.usciteViewPager.setVisibility(View.VISIBLE);
                holder.usciteIndicator.setVisibility(View.VISIBLE);
            }
            holder.entrateContainer.setVisibility(View.GONE);

            // A temporary credit limit counts only when a variation exists and its expiry value is
            // positive.
            boolean hasMassimale = (cardModel.getVariazioneTemporaneaCredito() != null && cardModel.getVariazioneTemporaneaCredito().getPayload().getMassimaleCartaCredito().getDataScadenza() > 0);

            availableAmount = "0";
            if (cardModel.getAvailableBalance() != null) {
                availableAmount = cardModel.getAvailableBalance();
            }

            holder.creditPaymentAvailableText.setText(CurrencyUtils.formatCurrency(availableAmount, "EUR"));

            String paymentLimitAmount;
            // Limit precedence: the temporary plafond, then the info's usage limit, then "0".
            // Worked: a balance of 300 with a limit of 1200 gives an indicator of 25.
            if (hasMassimale) {
                paymentLimitAmount = cardModel.getVariazioneTemporaneaCredito().getPayload().getMassimaleCartaCredito().getPlafond().toString();
            } else if (cardModel.getInfo().getLimiteUtilizzo() != null) {
                paymentLimitAmount = cardModel.getInfo().getLimiteUtilizzo().toString();
            } else {
                paymentLimitAmount = "0";
            }
            holder.creditMonthlyLimitText.setText(CurrencyUtils.formatCurrency(paymentLimitAmount, "EUR"));

            double percentageCreditValue = computePercentage(Double.parseDouble(availableAmount), Double.parseDouble(paymentLimitAmount));
            holder.creditPaymentIndicator.setCurrentValue((int) percentageCreditValue);


            // The "fino al" date appears only when a variation exists and is marked not
            // modifiable. Otherwise the line is hidden, so a reused holder loses any earlier date.
            if (cardModel.getVariazioneTemporaneaCredito() != null && !cardModel.getVariazioneTemporaneaCredito().getPayload().getMassimaleCartaCredito().getModificabile()) {
                // getDataScadenza is compared as a number above. DateFormat.format accepts a
                // Number and reads it as epoch milliseconds.
                String title = "fino al " + dateFormat.format(cardModel.getVariazioneTemporaneaCredito().getPayload().getMassimaleCartaCredito().getDataScadenza());
                holder.creditLimitIntervalText.setVisibility(View.VISIBLE);
                holder.creditLimitIntervalText.setText(title);
            } else {
                holder.creditLimitIntervalText.setVisibility(View.GONE);
            }

            // The aggregate block appears only when CarteUtils reports linked cards for this card.
            List<CarteDetail> detailList = CarteUtils.getAggregatedCards(cardModel.getCarteDetail());

            if (detailList == null || detailList.isEmpty()) {
                holder.creditAggregateContainer.setVisibility(View.GONE);
            } else {
                holder.creditAggregateContainer.setVisibility(View.VISIBLE);

                // The list adapter is replaced only when there are items. With none, the list
                // keeps whatever adapter it already had.
                if (cardModel.getUsciteCarteAggregateItemList() != null && !cardModel.getUsciteCarteAggregateItemList().isEmpty()) {
                    holder.creditAggregateList.setAdapter(new UsciteCarteAggregateAdapter(context, cardModel.getUsciteCarteAggregateItemList()));
                }

                // Tapping the whole toggle row flips the checkbox, and the checkbox listener below
                // does the actual expand or collapse.
                holder.creditAggregateToggle.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        holder.creditAggregateCheckBox.setChecked(!holder.creditAggregateCheckBox.isChecked());
                    }
                });

                // Registered again on each bind. When the checkbox is checked, the hint label is
                // hidden and the content expands; when unchecked, the content collapses and the
                // label returns. ViewUtils is passed 400 for both.
                holder.creditAggregateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            holder.creditAggregateToggleLabel.setVisibility(View.GONE);
                            ViewUtils.expand(holder.creditAggregateContent, 400);
                        } else {
                            holder.creditAggregateToggleLabel.setVisibility(View.VISIBLE);
                            ViewUtils.collapse(holder.creditAggregateContent, 400);
                        }
                    }
                });

            }
        } else if ("P".equals(cardModel.getCarteDetail().getTipologiaCarta())) { // prepay
            holder.debitInfo.setVisibility(View.GONE);
            holder.creditInfo.setVisibility(View.GONE);
            // Prepaid cards are the only type that shows the income row, and only once they are
            // active.
            if ("DA_ATTIVARE".equals(cardModel.getCarteDetail().getStato())) {
                holder.prepaidInfo.setVisibility(View.GONE);
                holder.entrateContainer.setVisibility(View.GONE);
                holder.usciteViewPager.setVisibility(View.GONE);
                holder.usciteIndicator.setVisibility(View.GONE);
            } else {
                holder.prepaidInfo.setVisibility(View.VISIBLE);
                holder.entrateContainer.setVisibility(View.VISIBLE);
                holder.usciteViewPager.setVisibility(View.VISIBLE);
                holder.usciteIndicator.setVisibility(View.VISIBLE);
            }

            availableAmount = "0";
            if (cardModel.getAvailableBalance() != null) {
                availableAmount = cardModel.getAvailableBalance();
            }

            // Only the available balance is shown for prepaid cards. No limit indicator is
            // computed.
            holder.prepaidAvailableText.setText(CurrencyUtils.formatCurrency(availableAmount.toString(), "EUR"));
        } else {
            // Any other card type code hides every panel, and the pager and its indicator with it.
            holder.debitInfo.setVisibility(View.GONE);
            holder.creditInfo.setVisibility(View.GONE);
            holder.prepaidInfo.setVisibility(View.GONE);
            holder.entrateContainer.setVisibility(View.GONE);
            holder.usciteViewPager.setVisibility(View.GONE);
            holder.usciteIndicator.setVisibility(View.GONE);
        }
    }

    public void setPayload(PayloadResponse payloadResponse) {
        // Notifying rebinds the header, and the rebind's else branch hands the new payload to the
        // carousel adapter.
        this.payloadResponse = payloadResponse;
        notifyDataSetChanged();
    }

    private void bindNotActivatedFiliale(NotActivatedFilialeViewHolder holder, int position) {
        // The card comes from getSelectedIndex directly. The label depends on statoTp: DC and IP
        // each get their own text plus a delivery address, and any other value shows the request
        // date.
        CardModel cardModel = cards.get(getSelectedIndex());
        if (cardModel.getCarteDetail().getStatoTp().equalsIgnoreCase("DC") || cardModel.getCarteDetail().getStatoTp().equalsIgnoreCase("IP")) {
            if (cardModel.getCarteDetail().getStatoTp().equalsIgnoreCase("DC")) {
                holder.labelText.setText(context.getResources().getString(R.string.carta_da_attivare_filiale_label_dc));
            } else if (cardModel.getCarteDetail().getStatoTp().equalsIgnoreCase("IP")) {
                holder.labelText.setText(context.getResources().getString(R.string.carta_da_attivare_filiale_label_ip));
            }

            // The address is put together from its parts, each trimmed and left out when null.
            // Worked: street "S", locality "L" and postcode "P" give "S\nL P"; with a null
            // locality this becomes "S P".
            String text = cardModel.getInfo().getIndirizzoRec() == null ? "" : cardModel.getInfo().getIndirizzoRec().trim();
            text += cardModel.getInfo().getLocalitaRec() == null ? "" : "\n" + cardModel.getInfo().getLocalitaRec().trim();
            text += cardModel.getInfo().getCapRec() == null ? "" : " " + cardModel.getInfo().getCapRec().trim();
            holder.detailsText.setText(text);
        } else {
            holder.labelText.setText(context.getResources().getString(R.string.carta_da_attivare_filiale_label_is));
            holder.detailsText.setText(dateFormat.format(cardModel.getCarteDetail().getDataRichiesta()));
        }
    }

    private void bindNotActivated(NotActivatedViewHolder holder, int position) {
        // The description depends on whether the product code is a bancomat code. requiresDenuncia
        // then decides whether the activate button or the report flow is shown.
        final CardModel cardModel = cards.get(getSelectedIndex());
        if (CarteUtils.isBancomatCode(cardModel.getInfo().getCodProd())) {
            holder.notActivatedLabel.setText(context.getResources().getString(R.string.carta_da_attivare_bancomat_description));
        } else {
            holder.notActivatedLabel.setText(context.getResources().getString(R.string.carta_da_attivare_normale_description));
        }

        if (CarteUtils.requiresDenuncia(cardModel.getInfo())) {
            holder.normalContainer.setVisibility(View.GONE);
            holder.denunciaContainer.setVisibility(View.VISIBLE);

            // The format string gets one argument: the loss text when the originating operation
            // counts as smarrimento, and the theft text otherwise.
            String label = String.format(context.getString(R.string.carta_da_attivare_con_denuncia_description), CarteUtils.isSmarrimento(getSelectedCard().getCarteDetail().getOperazioneOriginante())
                    ? context.getString(R.string.carta_da_attivare_con_denuncia_smarrimento)
                    : context.getString(R.string.carta_da_attivare_con_denuncia_furto));

            holder.denunciaLabel.setText(label);

            holder.denunciaLink.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The selected card is read again at click time, so the report screen gets the
                    // card that is selected when the link is tapped.
                    CarteAllegaDenunciaActivity.start((Activity) context, getSelectedCard().getCarteDetail(), getSelectedCard().getInfo());

                }
            });

            holder.searchPuntiButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ExternalIntentUtils.openSearch((Activity) context, context.getResources().getString(R.string.carte_punti_denuncia_search_field));
                }
            });
        } else {
            holder.normalContainer.setVisibility(View.VISIBLE);
            holder.denunciaContainer.setVisibility(View.GONE);

            // cardModel is captured at bind time, so the activation screen opens for the card that
            // was selected when this row was bound.
            holder.activateButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    CarteAttivazioneActivity.start((Activity) context, cardModel.getCarteDetail(), cardModel.getInfo());
                }
            });
        }
    }

    private void bindNoOperation(NoOperationViewHolder holder, int position) {
        // The text follows movimentiPeriod. Any other value keeps the holder's previous text.
        switch (movimentiPeriod) {
            case 0:
                holder.noOperationsLabel.setText(context.getResources().getString(R.string.non_sono_presenti_operazioni_nel_mese_precedente));
                break;

            case 1:
                holder.noOperationsLabel.setText(context.getResources().getString(R.string.non_sono_presenti_operazioni_nel_mese_corrente));
                break;

            default:
                break;
        }
        holder.noOperationsLabel.setGravity(Gravity.CENTER);
    }

    public void setListener(CarteInformativaAdapterListener listener) {
        this.listener = listener;
    }

    public boolean isProgressVisible() {
        return progressVisible;
    }

    public boolean hasCards() {
        // Null and empty lists are treated alike: no carousel row is added.
        return cards != null && !cards.isEmpty();
    }

    public void setProgressVisible(boolean progressVisible) {
        // Notifies at once, because the view type of row 1 depends on this flag.
        this.progressVisible = progressVisible;
        notifyDataSetChanged();
    }

    private boolean isPendingActivation() {
        CardModel cardModel = getSelectedCard();
        // The state is compared ignoring case. With no card selected, the normal transaction
        // layout is used.
        return cardModel != null && cardModel.getCarteDetail().getStato().equalsIgnoreCase("DA_ATTIVARE");
    }

    private boolean isFilialeShipping() {
        CardModel cardModel = getSelectedCard();
        // Branch shipping is recognised by a tipoSped of "f" in either case. A null tipoSped means
        // the regular not-activated row.
        return cardModel != null && (cardModel.getInfo().getTipoSped() != null && cardModel.getInfo().getTipoSped().equalsIgnoreCase("f"));
    }

    private boolean isNoOperationRow(int position) {
        // True for every row but the last when the current period has no transactions. With the
        // 3-row layout, that is row 1 only.
        return (getSelectedCard() == null || getSelectedCard().getMovimenti(movimentiPeriod) == null
                || getSelectedCard().getMovimenti(movimentiPeriod).isEmpty())
                && position < getItemCount() - 1;
    }

    private boolean isItemHeaderRow(int position) {
        // The operations header sits just below the carousel row, or at row 0 when there are no
        // cards. getItemViewType checks it only after the no-operation case.
        return position == ((hasCards()) ? 1 : 0);
    }

    private boolean isFooterRow(int position) {
        // The footer is always the last row, so it moves when getItemCount changes.
        return position == getItemCount() - 1;
    }

    public CardModel getSelectedCard() {
        // An out-of-range index is clamped to the last card instead of throwing. Worked: with 3
        // cards, an index of 5 returns cards.get(2).
        return (cards == null || cards.isEmpty()) ? null : ((getSelectedIndex() >= cards.size()) ? cards.get(cards.size() - 1) : cards.get(getSelectedIndex()));
    }

    public int getSelectedIndex() {
        // Resolution order: 0 for no cards or no PAN, then the cached position if it still holds
        // that PAN, then a linear search, then 0. Worked: for PANs [A, B, C] with B selected and
        // no cache, the loop returns 1.
        if (cards == null || cards.isEmpty() || getSelectedPan().isEmpty()) {
            return 0;
        }
        String selectedPan = getSelectedPan();

        if (selectedPosition > -1 && cards.get(selectedPosition).getPan().equals(selectedPan)) {
            return selectedPosition;
        }

        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getPan().equals(selectedPan)) {
                return i;
            }
        }

        return 0;
    }

    private double computePercentage(double numerator, double denominator) {
        // The ratio is clamped to 0..100. Worked: 250 of 1000 gives 25, and 1500 of 1000 gives
        // 100. A zero limit with a positive numerator gives Infinity, clamped to 100. 0 of 0 gives
        // NaN, which passes both checks, and the caller's int cast turns it into 0.
        double result = numerator * 100d / denominator;

        // handle out of bounds
        if (result < 0) {
            result = 0;
        } else if (result > 100) {
            result = 100;
        }

        return result;
    }

    public int getMovimentiPeriod() {
        return movimentiPeriod;
    }

    public void setMovimentiPeriod(int movimentiPeriod) {
        // No notify here. The caller must refresh the rows, and on the next header bind
        // setCurrentItem moves the pager to match.
        this.movimentiPeriod = movimentiPeriod;
    }

    public String getSelectedPan() {
        // Never returns null, so getSelectedIndex can test isEmpty directly.
        return selectedPan == null ? "" : selectedPan;
    }

    public void setSelectedPan(String selectedPan) {
        // Neither notifies nor clears selectedPosition. getSelectedIndex rejects a stale cache by
        // comparing PANs.
        this.selectedPan = selectedPan;
    }

    public void resetSelection(boolean selectionPending) {
        // Clears the cached index so the next lookup searches by PAN. Passing false makes the next
        // header bind push the selection into the carousel and send the delayed callback.
        this.selectionPending = selectionPending;
        selectedPosition = -1;
    }

    /**
     * Per-card data read by the rows. Amounts are held as strings and parsed when a percentage is
     * needed, and the monthly lists are indexed by movimentiPeriod.
     */
    public static class CardModel implements Serializable {
        private Drawable image;
        private String imageUrl;
        private String description;
        private String pan;

        private CarteDetail carteDetail;
        private InfoCartaOutput info;
        /**
         * One inner list per month index. Gaps are filled with empty lists by setMovimenti.
         */
        private List<List<Movimento>> movimentiList = new ArrayList<>();

        /**
         * Stored as strings and parsed with Double.parseDouble during binding, so they must be
         * plain decimal numbers.
         */
        private String importoResMensilePagamento;
        private String importoResMensilePrelievo;
        private String disponibilitaResidua;

        /**
         * Per-month income and outgoing figures, indexed like movimentiList. Gaps are filled with
         * "0".
         */
        private List<String> entrateList = new ArrayList<>();
        private List<String> usciteList = new ArrayList<>();

        private boolean toastMessage;
        private boolean activeStandbySwitchable;

        /**
         * A single flag for the whole model: each call to setMovimenti overwrites it, whatever the
         * month.
         */
        private boolean hasMoreThan50Ops;

        public ResponseDettaglioCartaDebitoVariazioneTemporanea variazioneTemporaneaDebito;
        public ResponseDettaglioCartaCreditoVariazioneTemporanea variazioneTemporaneaCredito;

        private List<UsciteCarteAggregateAdapter.UsciteCarteAggregateItem> usciteCarteAggregateItemList;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getPan() {
            return pan;
        }

        public void setPan(String pan) {
            this.pan = pan;
        }

        public InfoCartaOutput getInfo() {
            return info;
        }

        public void setInfo(InfoCartaOutput info) {
            this.info = info;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public CarteDetail getCarteDetail() {
            return carteDetail;
        }

        public void setCarteDetail(CarteDetail carteDetail) {
            this.carteDetail = carteDetail;
        }

        public String getMonthlyPaymentAmount() {
            return importoResMensilePagamento;
        }

        public void setMonthlyPaymentAmount(String monthlyPaymentAmount) {
            this.importoResMensilePagamento = monthlyPaymentAmount;
        }

        public String getMonthlyWithdrawalAmount() {
            return importoResMensilePrelievo;
        }

        public void setMonthlyWithdrawalAmount(String monthlyWithdrawalAmount) {
            this.importoResMensilePrelievo = monthlyWithdrawalAmount;
        }

        public String getAvailableBalance() {
            return disponibilitaResidua;
        }

        public void setAvailableBalance(String availableBalance) {
            this.disponibilitaResidua = availableBalance;
        }

        public boolean isToastMessage() {
            return toastMessage;
        }

        public void setToastMessage(boolean toastMessage) {
            this.toastMessage = toastMessage;
        }

        public List<UsciteCarteAggregateAdapter.UsciteCarteAggregateItem> getUsciteCarteAggregateItemList() {
            return usciteCarteAggregateItemList;
        }

        public void setUsciteCarteAggregateItemList(List<UsciteCarteAggregateAdapter.UsciteCarteAggregateItem> usciteCarteAggregateItemList) {
            this.usciteCarteAggregateItemList = usciteCarteAggregateItemList;
        }

        public boolean isActiveStandbySwitchable() {
            return activeStandbySwitchable;
        }

        public void setActiveStandbySwitchable(boolean activeStandbySwitchable) {
            this.activeStandbySwitchable = activeStandbySwitchable;
        }

        public List<Movimento> getMovimenti(int month) {
            // A month beyond the list returns a new empty list, not null. A stored null element is
            // returned as it is.
            if (movimentiList.size() <= month) {
                return new ArrayList<>();
            }
            return movimentiList.get(month);
        }

        public void setMovimenti(List<Movimento> movimenti, boolean hasMoreThan50Ops, int month) {
            // A month already present is replaced in place. Otherwise gaps are filled first.
            // Worked: on an empty list, month 1 adds an empty list at 0 and then the given list at
            // 1, leaving size 2.
            if (movimentiList == null) movimentiList = new ArrayList<>();
            if (movimentiList.size() > month) {
                movimentiList.set(month, movimenti);
            } else {

                for (int i = movimentiList.size(); i < month; i++) {
                    movimentiList.add(i, new ArrayList<Movimento>());
                }
                movimentiList.add(month, movimenti);
            }
            this.hasMoreThan50Ops = hasMoreThan50Ops;
        }

        public String getEntrataAt(int index) {
            // Returns "" for a missing month, while setEntrataAt fills gaps with "0".
            return (entrateList != null && entrateList.size() > index ? entrateList.get(index) : "");
        }

        public void setEntrateList(List<String> entrateList) {
            this.entrateList = entrateList;
        }

        public void setEntrataAt(String entrata, int index) {
            // Worked: on an empty list, index 1 stores "0" at 0 and then the value at 1.
            if (entrateList == null) entrateList = new ArrayList<>();
            if (entrateList.size() > index) {
                entrateList.set(index, entrata);
            } else {
                for (int i = entrateList.size(); i < index; i++) {
                    entrateList.add(i, "0");
                }
                entrateList.add(index, entrata);
            }
        }

        public String getUscitaAt(int index) {
            return (usciteList != null && usciteList.size() > index ? usciteList.get(index) : "");
        }

        public List<String> getUsciteList() {
            return usciteList;
        }

        public void setUsciteList(List<String> usciteList) {
            this.usciteList = usciteList;
        }

        public void setUscitaAt(String uscita, int index) {
            // Same gap filling as setEntrataAt. The pager adapter receives this same list through
            // getUsciteList.
            if (usciteList == null) usciteList = new ArrayList<>();
            if (usciteList.size() > index) {
                usciteList.set(index, uscita);
            } else {
                for (int i = usciteList.size(); i < index; i++) {
                    usciteList.add(i, "0");
                }
                usciteList.add(index, uscita);
            }
        }

        public ResponseDettaglioCartaDebitoVariazioneTemporanea getVariazioneTemporaneaDebito() {
            return variazioneTemporaneaDebito;
        }

        public void setVariazioneTemporaneaDebito(ResponseDettaglioCartaDebitoVariazioneTemporanea variazioneTemporanea) {
            this.variazioneTemporaneaDebito = variazioneTemporanea;
        }

        public ResponseDettaglioCartaCreditoVariazioneTemporanea getVariazioneTemporaneaCredito() {
            return variazioneTemporaneaCredito;
        }

        public void setVariazioneTemporaneaCredito(ResponseDettaglioCartaCreditoVariazioneTemporanea variazioneTemporanea) {
            this.variazioneTemporaneaCredito = variazioneTemporanea;
        }

        @Override
        public String toString() {
            return "CardModel{" +
                    "image=" + image +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", description='" + description + '\'' +
                    ", pan='" + pan + '\'' +
                    ", carteDetail=" + carteDetail +
                    ", info=" + info +
                    ", movimentiList=" + movimentiList +
                    ", importoResMensilePagamento=" + importoResMensilePagamento +
                    ", importoResMensilePrelievo=" + importoResMensilePrelievo +
                    ", disponibilitaResidua=" + disponibilitaResidua +
                    ", entrateList=" + entrateList +
                    ", usciteList='" + usciteList +
                    ", toastMessage='" + toastMessage + '\'' +
                    ", activeStandbySwitchable=" + activeStandbySwitchable +
                    ", variazioneTemporaneaDebito=" + variazioneTemporaneaDebito +
                    ", variazioneTemporaneaCredito=" + variazioneTemporaneaCredito +
                    ", usciteCarteAggregateItemList=" + usciteCarteAggregateItemList +
                    '}';
        }
    }

    /**
     * Holds every view of the carousel row, looked up once per holder. bindCardPanels shows or
     * hides the debit, credit and prepaid groups on each bind.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView headerTitle;
        private TextView headerSubtitle;

        private FancyCoverFlow coverFlow;
        private LinearListView coverFlowIndicator;
        private final View favouriteView;

        // DEBIT INFO
        private ViewGroup debitInfo;

        private LinearLayout debitPaymentLayout;
        private ViewGroup debitWithdrawalLayout;

        private TextView debitPaymentAvailableText;
        private PercentageIndicatorView debitPaymentIndicator;
        private TextView debitPaymentDailyLimitText;

        private TextView debitWithdrawalAvailableText;
        private PercentageIndicatorView debitWithdrawalIndicator;
        private TextView debitWithdrawalDailyLimitText;

        // CREDIT INFO
        private LinearLayout creditInfo;

        private TextView creditPaymentAvailableText;
        private PercentageIndicatorView creditPaymentIndicator;
        private TextView creditMonthlyLimitText;

        // CREDIT AGGREGATE INFO
        private LinearLayout creditAggregateContainer;
        private LinearLayout creditAggregateContent;
        private LinearListView creditAggregateList;
        private LinearLayout creditAggregateToggle;
        private TextView creditAggregateToggleLabel;
        private TextView creditLimitIntervalText;
        private CheckBox creditAggregateCheckBox;

        // PREPAYED INFO
        private LinearLayout prepaidInfo;

        private TextView prepaidAvailableText;

        private View entrateContainer;
        private TextView entrateValueText;

        private ViewGroup usciteContainer;
        private ViewPager usciteViewPager;
        private PagerIndicator usciteIndicator;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            headerTitle = (TextView) itemView.findViewById(R.id.top_card_header);
            headerSubtitle = (TextView) itemView.findViewById(R.id.top_card_sub_header);

            coverFlow = (FancyCoverFlow) itemView.findViewById(R.id.fancy_cover_flow);
            coverFlowIndicator = (LinearListView) itemView.findViewById(R.id.fancy_cover_flow_indicator);
            favouriteView = itemView.findViewById(R.id.favourite_imageView);

            // The indicator is disabled; it only mirrors the carousel position.
            coverFlowIndicator.setEnabled(false);

            debitInfo = (LinearLayout) itemView.findViewById(R.id.card_debit_info);

            debitPaymentLayout = (LinearLayout) itemView.findViewById(R.id.card_debit_payment_layout);
            debitWithdrawalLayout = (LinearLayout) itemView.findViewById(R.id.card_debit_withdrawal_layout);

            debitPaymentAvailableText = (TextView) itemView.findViewById(R.id.card_debit_payment_disponibility_value);
            debitPaymentIndicator = (PercentageIndicatorView) itemView.findViewById(R.id.card_debit_payment_disponibility_indicator);
            debitPaymentDailyLimitText = (TextView) itemView.findViewById(R.id.card_debit_payment_daily_limit_value);

            debitWithdrawalAvailableText = (TextView) itemView.findViewById(R.id.card_debit_withdrawal_disponibility_value);
            debitWithdrawalIndicator = (PercentageIndicatorView) itemView.findViewById(R.id.card_debit_withdrawal_disponibility_indicator);
            debitWithdrawalDailyLimitText = (TextView) itemView.findViewById(R.id.card_debit_withdrawal_daily_limit_value);

            creditInfo = (LinearLayout) itemView.findViewById(R.id.card_credit_info);

            creditPaymentAvailableText = (TextView) itemView.findViewById(R.id.card_credit_payment_disponibility_value);
            creditPaymentIndicator = (PercentageIndicatorView) itemView.findViewById(R.id.card_credit_payment_disponibility_indicator);
            creditMonthlyLimitText = (TextView) itemView.findViewById(R.id.card_credit_payment_monthly_limit_value);

            creditAggregateContainer = (LinearLayout) itemView.findViewById(R.id.container_card_credit_aggregate);
            creditAggregateContent = (LinearLayout) itemView.findViewById(R.id.content_card_credit_aggregate);
            creditAggregateList = (LinearListView) itemView.findViewById(R.id.list_card_credit_aggregate);
            creditAggregateToggle = (LinearLayout) itemView.findViewById(R.id.container_card_credit_aggregate_toogle);
            creditAggregateToggleLabel = (TextView) itemView.findViewById(R.id.card_credit_aggregate_toogle_label);
            creditLimitIntervalText = (TextView) itemView.findViewById(R.id.card_credit_limit_interval_label);
            creditAggregateCheckBox = (CheckBox) itemView.findViewById(R.id.check_card_credit_aggregate_toogle);

            prepaidInfo = (LinearLayout) itemView.findViewById(R.id.card_prepayed_info);

            prepaidAvailableText = (TextView) itemView.findViewById(R.id.card_prepayed_disponibility_value);

            entrateContainer = itemView.findViewById(R.id.container_card_panel_entrate_value);
            entrateValueText = (TextView) itemView.findViewById(R.id.card_panel_entrate_value);

            usciteContainer = (ViewGroup) itemView.findViewById(R.id.card_panel_uscite_bancocard);
            usciteViewPager = (ViewPager) itemView.findViewById(R.id.viewpager_carte_uscite);
            usciteIndicator = (PagerIndicator) itemView.findViewById(R.id.viewpager_carte_uscite_indicator);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemHeaderViewHolder extends RecyclerView.ViewHolder {

        public ItemHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemMovimentiViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the nested transactions list and the inline empty view that bindMovimenti switches
         * between.
         */
        public View noOperationsView;
        public RecyclerView movimentiRecycler;

        public ItemMovimentiViewHolder(View itemView) {
            super(itemView);
            noOperationsView = itemView.findViewById(R.id.carte_no_operations_view);
            movimentiRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_list);
        }
    }

    public static class ItemFooterViewHolder extends RecyclerView.ViewHolder {

        private final View suggestionContainer;
        /**
         * The view whose click opens the full transactions screen.
         */
        private final View allLabel;

        public ItemFooterViewHolder(View itemView) {
            super(itemView);
            suggestionContainer = itemView.findViewById(R.id.all_label_suggestion_container);
            allLabel = itemView.findViewById(R.id.all_label);
        }
    }

    public static class NotActivatedFilialeViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled by bindNotActivatedFiliale: a status label and a detail line, holding either an
         * address or a request date.
         */
        private TextView labelText;
        private TextView detailsText;

        public NotActivatedFilialeViewHolder(View itemView) {
            super(itemView);
            labelText = (TextView) itemView.findViewById(R.id.card_informativa_not_activated_label);
            detailsText = (TextView) itemView.findViewById(R.id.card_informativa_not_activated_details);
        }
    }

    public static class NotActivatedViewHolder extends RecyclerView.ViewHolder {

        /**
         * normalContainer and denunciaContainer are alternatives; bindNotActivated always shows
         * exactly one of them.
         */
        private LinearLayout normalContainer;
        private View activateButton;
        private LinearLayout denunciaContainer;
        private TextView notActivatedLabel;
        private final TextView denunciaLabel;
        private TextView denunciaLink;
        private Button searchPuntiButton;

        public NotActivatedViewHolder(View itemView) {
            super(itemView);
            normalContainer = (LinearLayout) itemView.findViewById(R.id.container_normal);
            activateButton = itemView.findViewById(R.id.btn_attiva);
            denunciaContainer = (LinearLayout) itemView.findViewById(R.id.container_with_denuncia);
            notActivatedLabel = (TextView) itemView.findViewById(R.id.card_informativa_not_activated_label);
            denunciaLabel = (TextView) itemView.findViewById(R.id.allega_denuncia_smarrimento_o_furto_label);
            denunciaLink = (TextView) itemView.findViewById(R.id.allega_denuncia);
            searchPuntiButton = (Button) itemView.findViewById(R.id.cerca_punti_denuncia);
        }
    }

    public static class NoOperationViewHolder extends RecyclerView.ViewHolder {

        private TextView noOperationsLabel;

        public NoOperationViewHolder(View itemView) {
            super(itemView);
            noOperationsLabel = (TextView) itemView.findViewById(R.id.carte_no_operations_label);
        }
    }

    /**
     * Receives the user events of this adapter. Most call sites check it for null first. The
     * delayed selection callback, the favourite click and the debit panel clicks call it directly.
     */
    public interface CarteInformativaAdapterListener {
        void onCardSelected(int cardPosition);

        /**
         * oldSelectedCard is -1 when no earlier selection was pending, such as the initial delayed
         * call or the first pick after a reset.
         */
        void onCardSelectionChanged(int oldSelectedCard, int newSelectedCard);

        void onDebitVariationRequested(int cardPosition, ResponseDettaglioCartaDebitoVariazioneTemporanea variazioneTemporanea, boolean pagamento);

        void onCardOptionToggled(int cardPosition, boolean nfcState, boolean activeStandbySwitch);

        void onFavouriteClicked(View view, int cardPosition);

        void onMovimentoClicked(Movimento movimento);

        void onCardScrolled(int cardPosition);

        void onCardFlung(int cardPosition);

        /**
         * Called with the new movimentiPeriod, 0 or 1, only when the page actually changes.
         */
        void onUscitePageSelected(int uscitePageSelected);
    }
}
