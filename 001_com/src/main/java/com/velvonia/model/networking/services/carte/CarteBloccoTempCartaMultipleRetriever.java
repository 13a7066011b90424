/*
 * Collects the results of several parallel temporary-block requests, one per card, into one map
 * and posts that map on the network event bus. The counter starts at the number of requests, and
 * each success or error event decrements it. A success also stores its response under the pan of
 * the request that has the same card identifier. When the counter reaches zero, the object
 * unregisters and posts the map, so it stops receiving events after that.
 */
package com.velvonia.model.networking.services.carte;

import com.velvonia.model.networking.services.bloccotempcarta.WrappedErrorBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.WrappedRequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.WrappedResponseBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.response.ResponseBloccoTempCarta;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class CarteBloccoTempCartaMultipleRetriever {

  private final EventBus mBusNetwork;
  private final Map<String, ResponseBloccoTempCarta> mMapCardInfo;
  private final Map<String, WrappedRequestBloccoTempCarta> mBloccoTempCartaMap;
  /**
   * Decremented once per success or error; a null request map starts it at zero.
   */
  private AtomicInteger NUMBER_OF_PARALLEL_SERVICE = new AtomicInteger();

  public CarteBloccoTempCartaMultipleRetriever(EventBus busNetwork,
      Map<String, WrappedRequestBloccoTempCarta> bloccoTempCartaMap) {
    mBusNetwork = busNetwork;
    mBusNetwork.register(this);
    mMapCardInfo = new HashMap<>();
    mBloccoTempCartaMap = bloccoTempCartaMap;
    NUMBER_OF_PARALLEL_SERVICE.set(calculateTot(bloccoTempCartaMap));
  }

  private static int calculateTot(Map<String, WrappedRequestBloccoTempCarta> cards) {
    return cards == null ? 0 : cards.size();
  }

  @DebugLog
  public void onEvent(WrappedResponseBloccoTempCarta responseBloccoTempCarta) {
    NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
    String identificativoCarta = responseBloccoTempCarta.getIdentificativoCarta();
    String pan = getPan(identificativoCarta);
    // When no request matches, getPan returns null, and the HashMap stores the response under a
    // null key.
    mMapCardInfo.put(pan, responseBloccoTempCarta.getResponse());
    checkData();
  }

  // Returns the pan whose request has the given card identifier, or null if none matches
  private String getPan(String identificativoCarta) {

    String pan = null;

    for (Map.Entry<String, WrappedRequestBloccoTempCarta> tmpRequests : mBloccoTempCartaMap
        .entrySet()) {

      // Each request's identifier must be non-null, because equals is called on it.
      String identificativoCartaTmp = tmpRequests.getValue().getIdentificativoCarta();

      if (identificativoCartaTmp.equals(identificativoCarta)) {
        pan = tmpRequests.getKey();
        break;
      }
    }
    return pan;
  }

  @DebugLog
  public void onEvent(WrappedErrorBloccoTempCarta wrappedErrorBloccoTempCarta) {
    // An error counts as a finished request but adds nothing, so that card is absent from the
    // posted map.
    NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
    checkData();
  }

  private void checkData() {
    if (NUMBER_OF_PARALLEL_SERVICE.get() == 0) {
      mBusNetwork.unregister(this);
      mBusNetwork.post(mMapCardInfo);
    }
  }
}
