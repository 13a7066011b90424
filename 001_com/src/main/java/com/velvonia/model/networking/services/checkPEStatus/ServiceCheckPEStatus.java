/*
 * Sends the check-PE-status request: the request object becomes JSON, the JSON is encrypted with
 * AES, the plain JSON plus "POST" plus the path is signed with HMAC, and Retrofit enqueues the
 * call. Nothing is returned to the caller; the outcome arrives on the EventBus given to the
 * constructor, as a ResponseCheckPEStatus on success or an ErrorCheckPEStatus on failure. If
 * anything throws before the call is enqueued, the exception is only logged and no event is
 * posted.
 */
package com.velvonia.model.networking.services.checkPEStatus;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceCheckPEStatus {

 private final RequestCheckPEStatusInterface mInterfaceImpl;

 private final EventBus mBusNetwork;

 public ServiceCheckPEStatus(final EventBus pBusNetwork, final OkHttpClient pClient) {
  // Retrofit generates the RequestCheckPEStatusInterface implementation on the Retrofit instance
  // that Injection builds around the given OkHttpClient.
  mInterfaceImpl = Injection.getRetrofit(pClient).create(RequestCheckPEStatusInterface.class);
  mBusNetwork = pBusNetwork;
 }


 public void callCheckPEStatus(final String accessToken, final RequestCheckPEStatus requestCheckPEStatus) {
  LogUtils.logInfo("Cardless", "ServiceCheckPEStatus - callCheckPEStatus()");
  final String jsonReq = JacksonUtils.toJson(requestCheckPEStatus);
  final  String bearerToken = "Bearer " + accessToken;

  try {
      final String secretKeyAes = "AES_KEY_PLACEHOLDER";
      final String encryptedJsonReq = CryptNetworkUtils.encryptAes(secretKeyAes, jsonReq);
      // calculate HMAC signature
      final String secretKeyHMac = "HMAC_KEY_PLACEHOLDER";
      final String requestURI = "/ib/content/api/app/cardless/checkPEStatus";
      // The signature covers the plain JSON, not the encrypted body, e.g. {"x":1} gives
      // {"x":1}POST/ib/content/api/app/cardless/checkPEStatus; this path repeats the one in @POST
      // below, so change both together.
      final String message = jsonReq + "POST" + requestURI;
      final String signature = CryptNetworkUtils.signHmac(secretKeyHMac, message);

      // The Authorization header carries "Bearer " plus the token, and the body sent is the
      // encrypted string.
      final Call<String> call = mInterfaceImpl.callCheckPEStatus(signature, bearerToken, encryptedJsonReq);
      // AbstractCallback receives both result classes and the bus and runs one of the three
      // overrides below.
      call.enqueue(new AbstractCallback<ResponseCheckPEStatus, ErrorCheckPEStatus>(ResponseCheckPEStatus.class, ErrorCheckPEStatus.class, mBusNetwork) {

       @Override
       public void onSuccess(final ResponseCheckPEStatus response) {
        // Any exception thrown while posting is logged here instead of leaving the callback.
        try {
         LogUtils.logInfo("Cardless", "ServiceCheckPEStatus - callCheckPEStatus - onSuccess(), post on bus");
         ServiceCheckPEStatus.this.mBusNetwork.post(response);
        } catch (final Exception e) {
         LogUtils.logError("Cardless", "ERRORE: " + e.getMessage());
         LogUtils.logThrowable(e);
        }
       }

       @Override
       public void onErrorNetwork(final ErrorCheckPEStatus error) {
        LogUtils.logInfo("Cardless", "ServiceCheckPEStatus - callCheckPEStatus - onFailure(), post on bus");
        ServiceCheckPEStatus.this.mBusNetwork.post(error);
       }

      @Override
      public void onError(final int codeResult) {
       LogUtils.logInfo("Cardless", "ServiceCheckPEStatus - callCheckPEStatus - onFailure(), post on bus: " + codeResult);
       // A positive code such as 500 becomes "Errore HTTP"; zero or a negative code gets the
       // internal message built from this anonymous callback's class.
       String descrError = codeResult > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
       ServiceCheckPEStatus.this.mBusNetwork.post(new ErrorCheckPEStatus(codeResult, descrError));
      }

     });
  } catch (final Exception e) {
   // Covers failures in serialization, encryption, signing and enqueueing; since nothing is
   // posted, subscribers get no event for this request.
   LogUtils.logThrowable(e);
  }
 }


  /**
   * Each call carries a fixed CALLER header and returns the raw response body as a String, which
   * AbstractCallback then handles.
   */
  public interface RequestCheckPEStatusInterface {
   @POST("/ib/content/api/app/cardless/checkPEStatus")
   @Headers("CALLER: INIT")
   Call<String> callCheckPEStatus(@Header("X-ISP-Signature") String signature, @Header("Authorization") String token, @Body String body);
 }

}
