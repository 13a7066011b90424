/*
 * Pages through the cards of a ListOfCards, one ImageView per page, and reports taps on a page to
 * a click listener with that card and its position. instantiateItem builds the view, wires the
 * click, adds the view to the container and loads the card image through NfcUtils. The view object
 * doubles as the page key, which is why destroyItem removes it directly and isViewFromObject
 * compares by identity. getCard gives callers bounds-checked access to the same list.
 */
package com.velvonia.presentation.adapter;

import ams.moveandpaymodule.hce.bean.Card;
import ams.moveandpaymodule.hce.bean.ListOfCards;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.presentation.views.utils.NfcUtils;

public class NfcCardPagerAdapter extends PagerAdapter {

    private static final String TAG = NfcCardPagerAdapter.class.getSimpleName();


    private ListOfCards cards;
    private NfcCardClickListener clickListener;
    private Context context;

    public NfcCardPagerAdapter(Context context, NfcCardClickListener clickListener, ListOfCards cards) {
        this.context = context;
        this.clickListener = clickListener;
        this.cards = cards;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LogUtils.logInfo(TAG, "instantiateItem");
        // The view is created before the try block, so it is returned even when the lookup or
        // image load throws. In that case the view may never have been added to the container.
        ImageView image = new ImageView(context);
        try {
            // Elements of getCards are cast to Card, so a list element of another type ends up in
            // the catch block below.
            final Card card = (Card) cards.getCards().get(position);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.logInfo(TAG, "selected card");
                    LogUtils.logInfo(TAG, "circuit = " + card.getCircuit());
                    LogUtils.logInfo(TAG, "getNumberOfPaymentAttemps = " + card.getNumberOfPaymentAttemps());
                    LogUtils.logInfo(TAG, "getProductName = " + card.getProductName());
                    // the card number itself is never written to the log
                    LogUtils.logInfo(TAG, "getVirtualPan = " + (card.getVirtualPan() != null ? "****" : "null"));
                    LogUtils.logInfo(TAG, "getDcid = " + card.getDcid());

                    // The card and position are captured when the page is built, so a later change
                    // to the card list does not change what this page reports.
                    clickListener.onCardClick(card, position);
                }
            });
            image.setContentDescription("Carta "+card.getProductName());
            container.addView(image);
            NfcUtils.loadSdkCardImage(context, image, card);
        } catch (Exception e) {
            LogUtils.logInfo(TAG, "instantiateItem exception");
        }
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list, or a null result from getCards(), counts as no pages.
        return cards != null && cards.getCards() != null ? cards.getCards().size() : 0;
    }

    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself, so identity is enough here.
        return view == object;
    }

    public Card getCard(int position) {
        LogUtils.logInfo(TAG, "getItem");
        Card card = null;
        // Only the upper bound is checked; when the list is missing or too short the method
        // returns null.
        if (cards != null && cards.getCards() != null && cards.getCards().size() > position) {
            card = (Card) cards.getCards().get(position);
            LogUtils.logInfo(TAG, "circuit = " + card.getCircuit());
            LogUtils.logInfo(TAG, "getNumberOfPaymentAttemps = " + card.getNumberOfPaymentAttemps());
            LogUtils.logInfo(TAG, "getProductName = " + card.getProductName());
            // the card number itself is never written to the log
            LogUtils.logInfo(TAG, "getVirtualPan = " + (card.getVirtualPan() != null ? "****" : "null"));
            LogUtils.logInfo(TAG, "getDcid = " + card.getDcid());

        }
        return card;
    }

    public interface NfcCardClickListener {
        void onCardClick(Card card, int position);
    }
}
