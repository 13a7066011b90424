/*
 * Sends the pre-login card-block list request and publishes the outcome on an EventBus instead of
 * returning it. The constructor builds a Retrofit implementation of the nested interface. Each
 * request serialises the request to JSON, signs that plain JSON together with the method and path,
 * encrypts it as the body, and enqueues it. The callback then posts the parsed response, the
 * parsed error or a constructed error to the same bus, so callers must subscribe before calling.
 */
package com.velvonia.model.networking.services.getlistcardblockprelogin;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceGetListCardBlockPrelogin {


   private static final String URL = "/ib/content/api/app/prelogin/cardblock/getListCardBlock";

   private final RequestGetListCardBlockInterface mInterfaceImpl;
   private final EventBus mBusNetwork;


   /**
    * Costruttore della classe
    */
   public ServiceGetListCardBlockPrelogin(EventBus mBus, OkHttpClient client) {
      //Setup connessione http al server
      Retrofit retrofit = Injection.getRetrofit(client);

      //Creo l'interfaccia implementata dalla libreria che comunica col server
      this.mInterfaceImpl = retrofit.create(ServiceGetListCardBlockPrelogin.RequestGetListCardBlockInterface.class);

      //Assegno l'EventBus sul quale vengono pubblicati i risultati
      this.mBusNetwork = mBus;
   }




   /**
    * Funzione asincrona per richiedere la lista prodotti carta
    */
   public void requestGetListCardBlock(String appVersionCode, RequestGetListCardBlock request) {

      //Serializzo l' oggetto come stringa json
      String requestJson = JacksonUtils.toJson(request);

      //In caso di eccezione la registriamo nel log
      try {

         //Genero la signature dal json, dal metodo e dall'url
         final String signature = CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER", requestJson + "POST" + URL);

         // Only the body is encrypted; the signature above was computed over the unencrypted JSON.
         final String encryptedRequest = CryptNetworkUtils.encryptAes("ENCRYPTION_KEY_PLACEHOLDER", requestJson);

         // The Authorization header carries the given appVersionCode after the Bearer prefix.
         final String headerAuth = "Bearer " + appVersionCode;

         mInterfaceImpl.callGetListCardBlock(
                 signature,
                 headerAuth,
                 encryptedRequest
         ).enqueue(new AbstractCallback<ResponseGetListCardBlock, ErrorGetListCardBlockPrelogin>(ResponseGetListCardBlock.class,
                 ErrorGetListCardBlockPrelogin.class, mBusNetwork) {
            @Override
            public void onSuccess(ResponseGetListCardBlock success) {
               mBusNetwork.post(success);
            }

            @Override
            public void onErrorNetwork(ErrorGetListCardBlockPrelogin error) {
               mBusNetwork.post(error);
            }

            // Called with a code and no parsed body. A positive code such as 404 gives the message
            // "Errore HTTP"; zero or a negative value takes the internal message built from this
            // anonymous callback's class.
            @Override
            public void onError(int error) {
               String errorMsg = error > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
               mBusNetwork.post(new ErrorGetListCardBlockPrelogin(error, errorMsg));
            }
         });
      } catch (Exception ex) {
         // A failure while signing, encrypting or enqueuing is only logged, so no event reaches
         // the bus for this request.
         LogUtils.logThrowable(ex);
      }
   }


   public interface RequestGetListCardBlockInterface {

      @Headers(value = "CALLER: INIT")
      @POST(URL)
      Call<String> callGetListCardBlock(
              @Header(value = "X-ISP-Signature") String headerSignature,
              @Header(value = "Authorization") String headerAuth,
              @Body String payload
      );
   }
}
