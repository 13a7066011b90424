/*
 * Pages through card images in a ViewPager with one ImageView per card, and the ImageView itself
 * is the page key. A page is clickable only when all of these hold: the adapter is selectable, the
 * card is enrolled, its state is not BLOCCATA, and the limit is not above its balance. Other pages
 * are dimmed with the alpha from a raw resource and get no listener. A click logs the card fields
 * and reports the card and its position to MasterpassCardClickListener.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoCardData;
import com.velvonia.presentation.utils.CardUIHelper;
import com.velvonia.presentation.views.utils.NfcUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class MasterpassCardPagerAdapter extends PagerAdapter {

    private static final String LOG_TAG = MasterpassCardPagerAdapter.class.getSimpleName();
    private ArrayList<DtoCardData> cards;
    private Context context;
    private MasterpassCardClickListener clickListener;
    private boolean selectable;
    /**
     * Amount the card's balance must reach, compared after the balance is divided by 100; null
     * turns the check off.
     */
    private BigDecimal limit;

    @Override
    public int getCount() {
        return cards != null ? cards.size() : 0;
    }

    public MasterpassCardPagerAdapter(Context context, MasterpassCardClickListener clickListener, ArrayList<DtoCardData> cards, BigDecimal limit, boolean selectable) {
        this.context = context;
        this.clickListener = clickListener;
        this.selectable = selectable;
        this.cards = cards;
        this.limit = limit;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // instantiateItem returns the ImageView itself as the key, so an identity comparison is
        // enough.
        return v == o;
    }

    public DtoCardData getCard(int position) {
        LogUtils.logInfo(MasterpassCardPagerAdapter.LOG_TAG, "getItem");
        DtoCardData card = null;
        // Returns null when the list is null or the position is at or past its end.
        if(cards!=null && cards.size() > position) {
            card= cards.get(position);
            LogUtils.logInfo(LOG_TAG, "selected card");
            LogUtils.logInfo(LOG_TAG, "id = " + card.getId());
            LogUtils.logInfo(LOG_TAG, "type = " + card.getType());
            LogUtils.logInfo(LOG_TAG, "cardHolderName = " + card.getCardHolderName());
            LogUtils.logInfo(LOG_TAG, "panAsteriscato = " + card.getPanAsteriscato());
            LogUtils.logInfo(LOG_TAG, "expiryDate = " + card.getExpiryDate());
            LogUtils.logInfo(LOG_TAG, "alias = " + card.getAlias());
            LogUtils.logInfo(LOG_TAG, "ispCardCode = " + card.getIspCardCode());
            LogUtils.logInfo(LOG_TAG, "isMainCard = " + card.isIsMainCard());
            LogUtils.logInfo(LOG_TAG, "isAcceptedByMerchant = " + card.isIsAcceptedByMerchant());
            LogUtils.logInfo(LOG_TAG, "productCode = " + card.getProductCode());
            LogUtils.logInfo(LOG_TAG, "enrolled = " + card.isEnrolled());
            LogUtils.logInfo(LOG_TAG, "iban = " + card.getIban());
            LogUtils.logInfo(LOG_TAG, "stato = " + card.getStato());

        }
        return card;
    }

    public interface MasterpassCardClickListener{
        void onCardSelected(DtoCardData card, int position);
    };

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LogUtils.logInfo(LOG_TAG, "instantiateItem");
        // Created before the try, so a view is returned even if binding fails.
        ImageView imageView = new ImageView(context);

        try {
            final DtoCardData card = cards.get(position);
            // Added to the container before the image loads. If cards.get throws first, the view
            // is returned without being added.
            container.addView(imageView);

            String url = CarteUtils.getCardImageUrl(context,
                    card.getProductCode(),
                    card.getIspCardCode(),
                    card.getCircuito(),
                    card.getAttributoRapporto());

            CardUIHelper.loadCardImage(context, imageView, null, url, -1);
            // Dimmed with no click listener when any condition holds. For example, an enrolled
            // card in another state, with 5000 cents against a limit of 30, stays clickable.
            if (!selectable || !card.isEnrolled() || (card.getStato() != null && "BLOCCATA".equals(card.getStato())) || isOverLimit(card)) {
                imageView.setAlpha(NfcUtils.getAlphaFromResource(context, R.raw.nfc_disabled_item_alpha));
            } else {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.logInfo(LOG_TAG, "selected card");
                        LogUtils.logInfo(LOG_TAG, "id = " + card.getId());
                        LogUtils.logInfo(LOG_TAG, "type = " + card.getType());
                        LogUtils.logInfo(LOG_TAG, "cardHolderName = " + card.getCardHolderName());
                        LogUtils.logInfo(LOG_TAG, "panAsteriscato = " + card.getPanAsteriscato());
                        LogUtils.logInfo(LOG_TAG, "expiryDate = " + card.getExpiryDate());
                        LogUtils.logInfo(LOG_TAG, "alias = " + card.getAlias());
                        LogUtils.logInfo(LOG_TAG, "ispCardCode = " + card.getIspCardCode());
                        LogUtils.logInfo(LOG_TAG, "isMainCard = " + card.isIsMainCard());
                        LogUtils.logInfo(LOG_TAG, "isAcceptedByMerchant = " + card.isIsAcceptedByMerchant());
                        LogUtils.logInfo(LOG_TAG, "productCode = " + card.getProductCode());
                        LogUtils.logInfo(LOG_TAG, "enrolled = " + card.isEnrolled());
                        LogUtils.logInfo(LOG_TAG, "iban = " + card.getIban());
                        LogUtils.logInfo(LOG_TAG, "stato = " + card.getStato());
                        // Reports the position captured when the page was created, with no fresh
                        // lookup.
                        clickListener.onCardSelected(card, position);
                    }
                });
            }
        } catch (Exception e) {
            // The exception is only logged, without its details, and the ImageView is still
            // returned.
            LogUtils.logInfo(LOG_TAG, "instantiateItem exception");
        }
        return imageView;
    }

    // The available balance is expressed in cents
    private boolean isOverLimit(DtoCardData cardData) {
        if (limit != null) {
            // Example: 12345 cents becomes 123.45. A limit of 150 is greater, so the card counts
            // as over limit, while a limit of 123.45 does not.
            BigDecimal balance = new BigDecimal(cardData.getDisponibilitaResidua());
            balance = balance.divide(new BigDecimal(100));
            return limit.compareTo(balance) > 0;
        }

        return false;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the ImageView that instantiateItem added for this page.
        container.removeView((View) object);
    }

}
