/*
 * Waits for the info responses of a list of cards and posts them on the event bus as one map keyed
 * by each output's pan. The expected count comes up front from the card list and the constructor
 * flag. Each response decrements it under a lock on the instance, and reaching zero unregisters
 * the object and posts the map. An error instead unregisters at once and posts two events: the
 * error as received, then the same error wrapped as an ErrorNetwork.
 */
package com.velvonia.model.networking.services.carte;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.ErrorGetInfoCarta;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getinfocarta.ResponseGetInfoCarta;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class CarteInfoMultipleRetriever {

  /**
   * Static, so every instance shares it and each new constructor call overwrites it; the
   * constructor must set it before calculateTot reads it.
   */
  private static boolean mMostrareAggiuntiveAggregate;
  private final EventBus mBusNetwork;
  private final Map<String, InfoCartaOutput> mMapCardInfo;
  private final List<CarteDetail> mCarteDetailList;
  private AtomicInteger NUMBER_OF_PARALLEL_SERVICE = new AtomicInteger();

  public CarteInfoMultipleRetriever(EventBus busNetwork,
      List<CarteDetail> carteList, boolean mostrareAggiuntiveAggregate) {
    mBusNetwork = busNetwork;
    mBusNetwork.register(this);
    mMapCardInfo = new HashMap<>();
    mCarteDetailList = carteList;
    mMostrareAggiuntiveAggregate = mostrareAggiuntiveAggregate;
    NUMBER_OF_PARALLEL_SERVICE.set(calculateTot(carteList));
    LogUtils.logInfo("CarteMultipleRetriever", "Waiting for " + NUMBER_OF_PARALLEL_SERVICE + " cards...");
  }

  /**
   * Counts each top-level card once. When the flag is false, it also counts each sub-card whose
   * grado is AGGIUNTIVA or AGGREGATA, ignoring case; those sub-cards need a non-null grado.
   * Example: two cards, the first with three sub-cards of which two qualify, give 4 with the flag
   * false and 2 with it true.
   */
  private static int calculateTot(List<CarteDetail> cards) {
    int size = 0;
    for (CarteDetail card : cards) {
      size++;
      if (!mMostrareAggiuntiveAggregate && card.getCartePosizione() != null
          && !card.getCartePosizione().isEmpty()) {
        for (CarteDetail subCard : card.getCartePosizione()) {
          if (subCard.getGradoDispositivo().equalsIgnoreCase("AGGIUNTIVA") || subCard
              .getGradoDispositivo().equalsIgnoreCase("AGGREGATA")) {
            size++;
          }
        }
      }
    }
    return size;
  }

  @DebugLog
  public void onEvent(ResponseGetInfoCarta responseGetInfoCarta) {
    synchronized (this) {
      int deprecate = NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
      InfoCartaOutput output = responseGetInfoCarta.getPayload().getInfoCarta();
      // With mocks enabled the pan is taken from the card list
      if ("mockDisabled".equals("mockEnabled")) {
        output.setPan(mCarteDetailList.get(deprecate).getPan());
      }
      // A repeated pan overwrites the earlier entry, so the map can hold fewer entries than
      // responses received.
      mMapCardInfo.put(output.getPan(), output);
      checkData();
    }
  }

  @DebugLog
  public void onEvent(ErrorGetInfoCarta errorGetInfoCarta) {
    mBusNetwork.unregister(this);
    mBusNetwork.post(errorGetInfoCarta);
    mBusNetwork.post(new RemappedErrorGetInfoCartaError(errorGetInfoCarta));
  }

  private void checkData() {
    if (NUMBER_OF_PARALLEL_SERVICE.get() == 0) {
      mBusNetwork.unregister(this);
      mBusNetwork.post(mMapCardInfo);
    }
  }

  /**
   * Presents an ErrorGetInfoCarta as an ErrorNetwork by passing each getter through to the wrapped
   * error, which must be non-null.
   */
  public static final class RemappedErrorGetInfoCartaError extends ErrorNetwork {

    private ErrorGetInfoCarta mError;

    public RemappedErrorGetInfoCartaError(ErrorGetInfoCarta error) {
      mError = error;
    }

    @Override
    public String getError() {
      return mError.getError();
    }

    @Override
    public String getMessage() {
      return mError.getMessage();
    }

    @Override
    public ErrorNetwork.ReturnMessages getReturnMessages() {
      return mError.getReturnMessages();
    }
  }
}
