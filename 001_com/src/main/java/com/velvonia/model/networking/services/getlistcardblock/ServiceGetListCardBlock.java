/*
 * Fetches the card-block list from one POST endpoint and reports every outcome as an event on an
 * EventBus, never as a return value. The request is serialized to JSON once, and that text feeds
 * three things: the cache key (together with the path), the signature and the encrypted body. A
 * cache hit posts the stored response at once and sends nothing. A miss enqueues an asynchronous
 * call whose callback caches and posts the response, or posts an ErrorGetListCardBlock. Listeners
 * must be registered on the bus before the request is made.
 */
package com.velvonia.model.networking.services.getlistcardblock;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.session.RestCache;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceGetListCardBlock {

    /**
     * This one path is used for the POST, the cache key and the signed text, so all three change
     * together.
     */
    private static final String URL = "/ib/content/api/app/cardblock/getListCardBlock";

    private final RequestGetListCardBlockInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public interface RequestGetListCardBlockInterface {
        /**
         * The caller header is fixed for every call; the signature and the bearer token are
         * supplied per call.
         */
        @Headers("CALLER: INIT")
        @POST(URL)
        Call<String> callGetListCardBlock(@Header("X-ISP-Signature") String hash,
                                          @Header("Authorization") String jwt,
                                          @Body String body);
    }

    public ServiceGetListCardBlock(EventBus bus, OkHttpClient httpClient) {
        // Retrofit builds the proxy from the interface annotations and sends through the given
        // OkHttpClient.
        mInterfaceImpl = Injection.getRetrofit(httpClient).create(RequestGetListCardBlockInterface.class);
        this.mBusNetwork = bus;
    }

    public void requestGetListCardBlock(String jwt, RequestGetListCardBlock requestBodyObject) {

        String requestBodyObjectString = JacksonUtils.toJson(requestBodyObject);

        // The key is the path plus the exact JSON text, so two requests share an entry only when
        // they serialize identically.
        ResponseGetListCardBlock cachedObject = (ResponseGetListCardBlock) RestCache
                .getInstance()
                .withKey(URL, requestBodyObjectString)
                .get();
        if (cachedObject != null) {
            // On a hit the stored response is posted on the caller's thread, and no network call
            // is made.
            mBusNetwork.post(cachedObject);
        } else {
            try {
                // The HMAC covers the plain JSON followed by "POST" and the path, not the
                // encrypted body that is actually sent. For a body of {} the signed text is
                // {}POST/ib/content/api/app/cardblock/getListCardBlock.
                mInterfaceImpl.callGetListCardBlock(
                        // signature over body, HTTP method and path
                        CryptNetworkUtils.signHmac(
                                "HMAC_SECRET_PLACEHOLDER",
                                requestBodyObjectString + "POST" + URL),
                        "Bearer " + jwt,
                        CryptNetworkUtils.encryptAes(
                                "AES_KEY_PLACEHOLDER",
                                requestBodyObjectString))
                        .enqueue(new AbstractCallback<ResponseGetListCardBlock, ErrorGetListCardBlock>(ResponseGetListCardBlock.class, ErrorGetListCardBlock.class, mBusNetwork) {
                            @Override
                            public void onSuccess(ResponseGetListCardBlock response) {
                                if (response != null) {
                                    // Only non-null responses are cached, so a later identical
                                    // request goes back to the network; the response is posted
                                    // either way.
                                    RestCache.getInstance().withKey(URL, requestBodyObjectString).put(response);
                                }
                                mBusNetwork.post(response);
                            }

                            @Override
                            public void onErrorNetwork(ErrorGetListCardBlock errorGetListCardBlock) {
                                mBusNetwork.post(errorGetListCardBlock);
                            }

                            @Override
                            public void onError(int statusCode) {
                                String message;
                                // A positive code is an HTTP status: 404, for example, posts
                                // ErrorGetListCardBlock(404, "Errore HTTP"). Zero or a negative
                                // code gets the internal message, built from the anonymous
                                // callback class.
                                if (statusCode > 0) {
                                    message = "Errore HTTP";
                                } else {
                                    message = ErrorNetwork.Messages.INTERNAL(getClass());
                                }
                                mBusNetwork.post(new ErrorGetListCardBlock(statusCode, message));
                            }
                        });
            } catch (Exception e) {
                // Only exceptions thrown while signing, encrypting or enqueueing land here. They
                // are logged and no event is posted, so listeners get no reply at all.
                LogUtils.logThrowable(e);
            }
        }
    }

}
