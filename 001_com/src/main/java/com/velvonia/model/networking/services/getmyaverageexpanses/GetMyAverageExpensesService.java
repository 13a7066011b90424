/*
 * Requests the user's average expenses and delivers the result as an event on an EventBus. The
 * constructor creates the Retrofit implementation of the nested interface.
 * callGetMyAverageExpenses turns the request into JSON, signs it with the method and path, and
 * sends the encrypted JSON with a Bearer token header. The callback then posts the response or an
 * error event.
 */
package com.velvonia.model.networking.services.getmyaverageexpanses;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Classe per la gestione del servizio delle spese medie
 */
public class GetMyAverageExpensesService {

   /**
    * Assigned once in the constructor and used for every call.
    */
   private GetMyAverageExpensesInterface mInterfaceImpl;
   private final EventBus mBusNetwork;

   public GetMyAverageExpensesService(EventBus mBus, OkHttpClient client) {

      //Setup connessione http al server
      Retrofit retrofit = Injection.getRetrofit(client);
      this.mInterfaceImpl = retrofit.create(GetMyAverageExpensesInterface.class);

      //Assegno l'EventBus sul quale vengono pubblicati i risultati
      this.mBusNetwork = mBus;
   }

   /**
    * Funzione asincrona per richiedere le spese medie
    */
   public void callGetMyAverageExpenses(String accessTokenJWT, GetMyAverageExpensesRequest request) {

      // Serialised before the try block; this JSON is both the signature input and the plaintext
      // that gets encrypted.
      String requestPayload = JacksonUtils.toJson(request);

      final String authorization = "Bearer " + accessTokenJWT;

      //Generiamo l'url finale
      final String URL = "/ib/content/api/app/budget/getMyAverageExpenses";

      //In caso di eccezione la registriamo nel log
      try {
         // The signed text is the plain JSON, then POST, then the local path. That path must equal
         // the @POST value on the interface, because the request itself goes to the annotated
         // path.
         final String signature = CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER", requestPayload + "POST" + URL);

         final String encryptedRequest = CryptNetworkUtils.encryptAes("ENCRYPTION_KEY_PLACEHOLDER", requestPayload);

         mInterfaceImpl.callGetMyAverageExpanses(
            signature,
            authorization,
            encryptedRequest
         ).enqueue(new AbstractCallback<GetMyAverageExpensesResponse, ErrorGetMyAverageExpenses>
            (GetMyAverageExpensesResponse.class, ErrorGetMyAverageExpenses.class, mBusNetwork) {

            @Override
            public void onSuccess(GetMyAverageExpensesResponse success) {
               mBusNetwork.post(success);
            }

            @Override
            public void onErrorNetwork(ErrorGetMyAverageExpenses error) {
               mBusNetwork.post(error);
            }

            // A positive HTTP code becomes "Errore HTTP"; zero or below takes the internal message
            // for this callback class. The code is kept on the posted error.
            @Override
            public void onError(int error) {
               String errorMsg = error > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
               mBusNetwork.post(new ErrorGetMyAverageExpenses(error, errorMsg));
            }
         });
      } catch (Exception ex) {
         // Exceptions here are only logged, so subscribers receive no event for this call.
         LogUtils.logThrowable(ex);
      }
   }

   public interface GetMyAverageExpensesInterface {

      @Headers(value = "CALLER: INIT")
      @POST(value = "/ib/content/api/app/budget/getMyAverageExpenses")
      Call<String> callGetMyAverageExpanses(
         @Header(value = "X-ISP-Signature") String headerSignature,
         @Header(value = "Authorization") String headerAuth,
         @Body String payload);
   }


}
