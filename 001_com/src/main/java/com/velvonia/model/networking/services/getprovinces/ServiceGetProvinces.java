package com.velvonia.model.networking.services.getprovinces;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.cache.PersistantCacheManager;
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

/**
 * Reads the Italian provinces and posts the ResponseGetProvinces or the ErrorGetProvinces on the
 * network bus. The provinces don't change: once read, they are answered at once from the persistent
 * cache, as the companies' list is (ServiceListaAziendeNetwork), without asking the bank again; the
 * card address screen, which asks on each bind of its third-party row, then stops asking.
 */
public class ServiceGetProvinces {

    private final GetProvincesInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetProvinces(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(GetProvincesInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestGetProvinces(String token, RequestGetProvinces request) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/common/getProvinces";
        final String entryKey = PersistantCacheManager.hashKey(path, json);
        ResponseGetProvinces cached = PersistantCacheManager.readEntry("Province", entryKey, ResponseGetProvinces.class);
        if (cached != null) {
            mBusNetwork.post(cached);
            return;
        }
        try {
            Call<String> call = mInterfaceImpl.callGetProvinces(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseGetProvinces, ErrorGetProvinces>(ResponseGetProvinces.class, ErrorGetProvinces.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetProvinces result) {
                    mBusNetwork.post(result);
                    PersistantCacheManager.putEntry("Province", entryKey, result);
                }

                @Override
                public void onErrorNetwork(ErrorGetProvinces error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetProvinces(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface GetProvincesInterface {

        @POST("/ib/content/api/app/common/getProvinces")
        @Headers("CALLER: INIT")
        Call<String> callGetProvinces(@Header("X-ISP-Signature") String signature,
                                      @Header("Authorization") String bearer,
                                      @Body String body);
    }
}
