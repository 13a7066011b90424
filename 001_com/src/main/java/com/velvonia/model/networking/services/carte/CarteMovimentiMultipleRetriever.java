package com.velvonia.model.networking.services.carte;

import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.ObjectUtils;
import com.velvonia.model.networking.services.getMovimentiCarta.WrappedErrorGetMovimentiCarta;
import com.velvonia.model.networking.services.getMovimentiCarta.request.WrappedRequestGetMovimentiCarta;
import com.velvonia.model.networking.services.getMovimentiCarta.response.ResponseGetMovimentiCarta;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getMovimentiCarta.response.ResponseGetMovimentiCartaWithAggiuntiveAggregate;
import com.velvonia.model.networking.services.getMovimentiCarta.response.WrappedResponseGetMovimentiCarta;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Collects the movements of a card and of its additional and aggregated cards, which the
 * Repository asks for in one go (one call per card, all with call tokens made from the same time),
 * and posts them together as a ResponseGetMovimentiCartaWithAggiuntiveAggregate once every card
 * has answered. Answers of other batches (another time in the call token) are ignored. A failed
 * call ends the batch: the screens get its WrappedErrorGetMovimentiCarta from the service itself.
 */
public class CarteMovimentiMultipleRetriever {

    private final EventBus mBusNetwork;
    private final String mMainPan;
    private final String mMainToken;
    private final String mSubCardToken;
    private final Map<String, ResponseGetMovimentiCarta> mAdditionalResponses = new HashMap<>();
    private ResponseGetMovimentiCarta mMainResponse;
    private int mPending;

    public CarteMovimentiMultipleRetriever(EventBus busNetwork, CarteDetail card, long callTime) {
        mBusNetwork = busNetwork;
        mMainPan = card.getPan();
        mMainToken = WrappedRequestGetMovimentiCarta.getCallToken(callTime, WrappedRequestGetMovimentiCarta.STANDARD_TYPE);
        mSubCardToken = WrappedRequestGetMovimentiCarta.getCallToken(callTime, WrappedRequestGetMovimentiCarta.AGGREGATE_TYPE);
        // One call for the card itself and one for each additional and aggregated card.
        mPending = 1 + ObjectUtils.concatLists(CarteUtils.getAdditionalCards(card), CarteUtils.getAggregatedCards(card)).size();
        mBusNetwork.register(this);
    }

    public synchronized void onEvent(WrappedResponseGetMovimentiCarta wrapped) {
        if (!isOfThisBatch(wrapped.getCallToken())) {
            return;
        }
        if (mMainToken.equals(wrapped.getCallToken())) {
            mMainResponse = wrapped.getResponse();
        } else {
            mAdditionalResponses.put(wrapped.getPan(), wrapped.getResponse());
        }
        if (--mPending == 0) {
            mBusNetwork.unregister(this);
            mBusNetwork.post(new ResponseGetMovimentiCartaWithAggiuntiveAggregate(mMainPan, mMainResponse, mAdditionalResponses));
        }
    }

    public synchronized void onEvent(WrappedErrorGetMovimentiCarta wrapped) {
        if (isOfThisBatch(wrapped.getCallToken())) {
            mBusNetwork.unregister(this);
        }
    }

    private boolean isOfThisBatch(String callToken) {
        return mMainToken.equals(callToken) || mSubCardToken.equals(callToken);
    }
}
