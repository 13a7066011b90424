/*
 * Follows the same flow as the authenticated call in ServiceGetCountries but targets the prelogin
 * path. It serializes a new RequestGetCountries to JSON, signs it together with the method and
 * path, encrypts it and sends it with a Bearer token. The outcome is posted to the EventBus as a
 * ResponseGetCountries or an ErrorGetCountries. Its own nested GetCountriesInterface declares only
 * this one endpoint.
 */
package com.velvonia.model.networking.services.getcountries;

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

public class ServiceGetCountriesPrelogin {

    /**
     * Built once in the constructor by Retrofit from the client-specific instance that Injection
     * returns.
     */
    private final GetCountriesInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetCountriesPrelogin(EventBus bus, OkHttpClient httpClient) {
        Retrofit retrofit = Injection.getRetrofit(httpClient);
        mInterfaceImpl = retrofit.create(GetCountriesInterface.class);
        mBusNetwork = bus;
    }

    public void getCountries(String jwt) {
        RequestGetCountries reqGetCountries = new RequestGetCountries();
        String jsonBody = JacksonUtils.toJson(reqGetCountries);

        try {
            String tokenAutorizzazione = "Bearer " + jwt;
            // The signed text ends with the prelogin path and must stay in step with the @POST
            // path in the interface below.
            Call<String> call = mInterfaceImpl.callGetCountries(CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER", jsonBody + "POST/ib/content/api/app/prelogin/common/getCountries"), tokenAutorizzazione, CryptNetworkUtils.encryptAes("ENCRYPTION_KEY_PLACEHOLDER", jsonBody));
            // The call runs asynchronously, and its result reaches subscribers only through the
            // bus.
            call.enqueue(new AbstractCallback<ResponseGetCountries, ErrorGetCountries>(ResponseGetCountries.class, ErrorGetCountries.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseGetCountries resGetCountries) {
                    mBusNetwork.post(resGetCountries);
                }

                @Override
                public void onErrorNetwork(ErrorGetCountries error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int responseCode) {
                    // A code above 0 gives the HTTP error message; 0 or below gives the internal
                    // message named after the callback class.
                    String errorMessage = responseCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetCountries(responseCode, errorMessage));
                }

            });
        } catch (Exception e) {
            // An exception thrown before enqueue is only logged, and no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Nested here with the same simple name as the interface in ServiceGetCountries, so each
     * service creates its own Retrofit implementation.
     */
    public interface GetCountriesInterface {
        @Headers(value = "CALLER: INIT")
        @POST(value = "/ib/content/api/app/prelogin/common/getCountries")
        Call<String> callGetCountries(@Header(value = "X-ISP-Signature") String signature, @Header(value = "Authorization") String token,  @Body String body);


    }
}
