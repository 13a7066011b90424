/*
 * Requests the user categories over Retrofit and delivers the outcome through an EventBus rather
 * than a return value. A fixed request body is first looked up in RestCache together with the URL.
 * A hit is posted at once, while a miss sends a signed, encrypted POST whose successful response
 * is cached and posted. Each response or error this method posts carries the caller's callToken,
 * so subscribers can tell concurrent calls apart. The returned Call is null on a cache hit or when
 * building the request fails.
 */
package com.velvonia.model.networking.services.userCategories;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.session.RestCache;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Classe di network per la richiesta delle UserCategories
 */
public class ServiceUserCategories {

    public interface ServiceUserCategoriesInterface {

        /**
         * The body is the encrypted request string, and the reply comes back as a raw String.
         */
        @Headers({"CALLER: INIT"})
        @POST
        Call<String> callUserCategories(@Header("X-ISP-Signature") String header,
                                        @Header("Authorization") String Authorization,
                                        @Url String url,
                                        @Body String body);
    }

    private ServiceUserCategoriesInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    /**
     * Builds the interface proxy from the Retrofit that Injection returns for pClient; all results
     * go to pBus.
     */
    public ServiceUserCategories(EventBus pBus, OkHttpClient pClient) {
        Retrofit retrofit = Injection.getRetrofit(pClient);
        mInterfaceImpl = retrofit.create(ServiceUserCategoriesInterface.class);
        this.mBusNetwork = pBus;
    }

    public Call callUserCategories(final String authToken, final long callToken, final String url){

        // The plain JSON body serves, together with url, as the cache key, so the key stays the
        // same as long as the culture does.
        String requestCrypto = JacksonUtils.serialize(new RequestChartSavingMacroCategories());

        // risposta in cache per url e richiesta
        ResponseUserCategories response = (ResponseUserCategories) RestCache.getInstance()
                .withKey(url, requestCrypto)
                .get();

        Call<String> call = null;
        // Cache hit: the cached instance gets this callToken and is posted without a network call,
        // and call stays null.
        if (response != null) {
            response.setCallToken(callToken);
            mBusNetwork.post(response);
        } else {
            try {
                // The HMAC signature covers the plain body, the method name and the url joined
                // together, so the string signed must be the same one that is encrypted.
                String xIspSignature = CryptNetworkUtils.signHmac(
                        "YOUR_HMAC_KEY",
                        requestCrypto + "POST" + url
                );
                String token = "Bearer " + authToken;
                // Only the encrypted body goes on the wire; the signature header is computed on
                // the plain text.
                String base64 = CryptNetworkUtils.encryptAes("YOUR_AES_KEY", requestCrypto);
                call = mInterfaceImpl.callUserCategories(
                        xIspSignature,
                        token,
                        url,
                        base64);
                // enqueue runs the request asynchronously, and each callback below posts exactly
                // one object to the bus.
                call.enqueue(new AbstractCallback<ResponseUserCategories, ErrorUserCategories>(ResponseUserCategories.class, ErrorUserCategories.class, mBusNetwork) {

                    @Override
                    public void onSuccess(ResponseUserCategories response) {
                        if (response != null){
                            // The same object is cached and posted, and its callToken is set after
                            // caching; a null response is posted without being cached.
                            RestCache.getInstance().withKey(url, requestCrypto).put(response);
                            response.setCallToken(callToken);
                        }
                        mBusNetwork.post(response);
                    }

                    @Override
                    public void onErrorNetwork(ErrorUserCategories errNetwork) {
                        ErrorUserCategories error = errNetwork;
                        if (error == null)
                            error = new ErrorUserCategories();
                        error.setCallToken(callToken);
                        mBusNetwork.post(error);
                    }

                    @Override
                    public void onError(int errCode) {
                        // A positive errCode is reported as an HTTP error; zero or negative codes
                        // get the internal error message for this callback class.
                        String message = errCode > 0?
                                "Errore HTTP":
                                ErrorNetwork.Messages.INTERNAL(getClass());
                        ErrorUserCategories error = new ErrorUserCategories(errCode, message);
                        error.setCallToken(callToken);
                        mBusNetwork.post(error);
                    }
                });
            } catch (Exception ex) {
                // Failures while signing, encrypting or enqueueing are logged and posted as an
                // empty error carrying callToken.
                LogUtils.logThrowable(ex);
                ErrorUserCategories error = new ErrorUserCategories();
                error.setCallToken(callToken);
                mBusNetwork.post(error);
            }
        }
        // Null on a cache hit or after an exception; otherwise the enqueued call, which the caller
        // can cancel.
        return call;
    }

}
