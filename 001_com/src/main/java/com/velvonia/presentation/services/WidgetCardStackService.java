/*
 * Supplies the item views of a home-screen collection widget that shows the device's HCE payment
 * cards as a stack. The host calls onDataSetChanged, which loads the cards from the presenter only
 * when the proximity environment initializes and the HCE profile exists. getCount and getViewAt
 * then read the cached list. Each item carries a fill-in intent holding the selected card together
 * with its previous and next neighbours.
 */
package com.velvonia.presentation.services;

import ams.moveandpaymodule.hce.ProximityModuleInterface;
import ams.moveandpaymodule.hce.ProximityState;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.velvonia.R;
import com.velvonia.applogic.contracts.WidgetCardStackContract;
import com.velvonia.applogic.presenters.WidgetCardStackPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.NfcSdkUtils;
import com.velvonia.model.ExtendedNfcSdkCard;
import com.velvonia.model.NfcPaymentCardsWrapper;
import com.velvonia.presentation.utils.WidgetUtils;
import com.velvonia.presentation.views.utils.NfcUtils;

import java.util.ArrayList;

public class WidgetCardStackService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        LogUtils.logInfo("WidgetCardStackService", "onGetViewFactory");
        // The application context is passed in so the factory does not hold onto the service
        // itself.
        return new WidgetCardStackRemoteViewFactory(this.getApplicationContext());
    }

    class WidgetCardStackRemoteViewFactory implements RemoteViewsFactory, WidgetCardStackContract.View {
        /**
         * The presenter is created per factory, and the factory attaches itself as its view in the
         * constructor.
         */
        private WidgetCardStackPresenter presenter = new WidgetCardStackPresenter();
        /**
         * Stays null until the first successful load. If a later load is skipped or throws, the
         * previous list is kept.
         */
        private ArrayList<ExtendedNfcSdkCard> cards;
        private Context context;

        public WidgetCardStackRemoteViewFactory(Context context) {
            presenter.attachView(this);
            this.context = context;
        }

        @Override
        public void onCreate() {
            LogUtils.logInfo("WidgetCardStackService", "onCreate");
        }

        @Override
        public void onDataSetChanged() {
            LogUtils.logInfo("WidgetCardStackService", "onDataSetChanged");

            try {
                if (isHceProfileAvailable()) {
                    // Only this branch replaces cards. When the profile is unavailable the old
                    // list, or null, stays in place and getCount reports its size, or 0.
                    cards = presenter.getHCECards();
                } else {
                    LogUtils.logError("WidgetCardStackService", "The HCE profile is not available or not already created on this device!");
                }
            } catch (Exception e) {
                LogUtils.logError("WidgetCardStackService", e.getLocalizedMessage());
            }
        }

        private boolean isHceProfileAvailable() {
            boolean isHceProfileAvailable = false;
            try {
                // Because of the short-circuit, the proximity state is queried only if
                // initialization returns true. Any exception leaves the result false.
                isHceProfileAvailable = NfcSdkUtils.initializeProximityEnvironment(WidgetCardStackService.this.getApplicationContext()) &&
                        ProximityModuleInterface.getInstance().getProximityState(context).equals(ProximityState.HCE_PROFILE_CREATED);
            } catch (Exception e) {
                LogUtils.logInfo("WidgetCardStackService", e.getLocalizedMessage());
            }
            return isHceProfileAvailable;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            LogUtils.logInfo("WidgetCardStackService", "getViewAt");

            // Create the remote views for the item
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.mpr_widget_stackview_item);
            // The bounds check means an out-of-range position returns the bare item layout, with
            // no image and no click intent.
            if (cards != null && position >= 0 && position < getCount()) {
                ExtendedNfcSdkCard extendedNfcSdkCard = cards.get(position);

                // Try loading the image inside the remote widget view
                NfcUtils.loadWidgetCardImage(context, views, extendedNfcSdkCard.getProductName(), extendedNfcSdkCard.getCircuit());

                // Select the current, previous and next cards
                ExtendedNfcSdkCard selectedCard = extendedNfcSdkCard;
                ExtendedNfcSdkCard previousCard = null;
                ExtendedNfcSdkCard nextCard = null;
                // Position 0 is tested first, so a single card (size 1) gets no neighbours and
                // never reaches the last-item branch, which would read index -1. With three cards,
                // position 0 gets next = card 1, position 2 gets previous = card 1, and position 1
                // gets both neighbours.
                if (position == 0) {
                    if (cards.size() > 1) {
                        nextCard = cards.get(position + 1);
                    }
                } else if (position == cards.size() - 1) {
                    previousCard = cards.get(position - 1);
                } else {
                    nextCard = cards.get(position + 1);
                    previousCard = cards.get(position - 1);
                }

                // Create the wrapper
                NfcPaymentCardsWrapper nfcPaymentCardsWrapper = new NfcPaymentCardsWrapper();
                if (previousCard != null) {
                    nfcPaymentCardsWrapper.setPrevious(previousCard);
                }
                if (selectedCard != null) {
                    nfcPaymentCardsWrapper.setSelected(selectedCard);
                }
                if (nextCard != null) {
                    nfcPaymentCardsWrapper.setNext(nextCard);
                }

                // Create the extras wrapper
                Intent intent = new Intent();
                Bundle extras = WidgetUtils.createWidgetExtras();
                extras.putParcelable("WIDGET_HCE_CARDS_WRAPPER_TAG", nfcPaymentCardsWrapper);

                // Add to intent as extras
                intent.putExtras(extras);
                // The fill-in intent's extras are merged into the click template that the widget
                // sets on its collection, so each item passes its own wrapper under
                // "WIDGET_HCE_CARDS_WRAPPER_TAG".
                views.setOnClickFillInIntent(R.id.widget_stackview_item, intent);
            }

            return views;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the widget host show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // Every item uses the same layout, mpr_widget_stackview_item, so there is one view
            // type.
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // IDs are the list positions, which hasStableIds reports as stable.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public int getCount() {
            int count = 0;
            if (cards != null) {
                LogUtils.logInfo("WidgetCardStackService", "getCount -> " + cards.size());
                count = cards.size();
            } else {
                LogUtils.logInfo("WidgetCardStackService", "getCount -> 0");
            }
            return count;
        }

        @Override
        public void onDestroy() {
            LogUtils.logInfo("WidgetCardStackService", "onDestroy");
            if (cards != null) {
                cards.clear();
            }
        }

        @Override
        public Context provideHostContext() {
            // This gives the presenter the application context to use as its host context.
            return WidgetCardStackService.this.getApplicationContext();
        }

        @Override
        public void setLoading(boolean active) {

        }

        @Override
        public void showRetry() {

        }

        @Override
        public void showContent() {

        }

        @Override
        public void hideProgress43() {

        }
    }
}
