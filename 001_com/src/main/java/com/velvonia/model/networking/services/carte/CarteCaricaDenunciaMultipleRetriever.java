/*
 * Gathers CaricaDenuncia responses, one per card, into a map keyed by pan, and posts it on the
 * event bus once as many responses as cards have arrived. Any error aborts the whole batch.
 */
package com.velvonia.model.networking.services.carte;

import com.velvonia.model.networking.services.caricadenuncia.response.ResponseCaricaDenuncia;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.ErrorGetInfoCarta;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class CarteCaricaDenunciaMultipleRetriever {

  private final EventBus mBusNetwork;
  private final Map<String, ResponseCaricaDenuncia> mWrappedResponseCaricaDenuncia;
  private final List<CarteDetail> mCarteDetailList;
  private AtomicInteger NUMBER_OF_PARALLEL_SERVICE = new AtomicInteger();

  public CarteCaricaDenunciaMultipleRetriever(EventBus busNetwork,
      List<CarteDetail> requests) {
    mBusNetwork = busNetwork;
    mBusNetwork.register(this);
    mWrappedResponseCaricaDenuncia = new HashMap<>();
    mCarteDetailList = requests;
    NUMBER_OF_PARALLEL_SERVICE.set(calculateTot(requests));
  }

  /**
   * The list must be non-null.
   */
  private static int calculateTot(List<CarteDetail> cards) {
    return cards.size();
  }

  @DebugLog
  public void onEvent(ResponseCaricaDenuncia responseCaricaDenuncia) {
    int decrement = NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
    // The pan is picked by arrival order, not by which request answered: with 3 cards, the first
    // response goes to index 2, then 1, then 0.
    String pan = mCarteDetailList.get(decrement).getPan();
    mWrappedResponseCaricaDenuncia.put(pan, responseCaricaDenuncia);
    checkData();
  }

  @DebugLog
  public void onEvent(ErrorGetInfoCarta errorGetInfoCarta) {
    // Unregisters and forwards the error at once without posting the partial map, so later
    // responses are no longer received.
    mBusNetwork.unregister(this);
    mBusNetwork.post(errorGetInfoCarta);
  }

  private void checkData() {
    if (NUMBER_OF_PARALLEL_SERVICE.get() == 0) {
      mBusNetwork.unregister(this);
      mBusNetwork.post(mWrappedResponseCaricaDenuncia);
    }
  }
}
