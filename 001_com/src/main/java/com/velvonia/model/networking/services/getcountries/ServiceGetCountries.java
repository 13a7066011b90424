/*
 * Sends the countries request over Retrofit and reports the outcome as EventBus events, not as a
 * return value. Each getCountries variant serializes a request to JSON and signs that JSON,
 * followed by the method and path, with signHmac for the X-ISP-Signature header. It encrypts the
 * same JSON with encryptAes to form the body and then enqueues the call. The callback posts a
 * ResponseGetCountries on success or an ErrorGetCountries on failure, so callers subscribe to the
 * bus for both. The authenticated variant adds a Bearer token; the public variant sends no
 * Authorization header.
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

public class ServiceGetCountries {

    /**
     * Retrofit-generated implementation of the nested interface, built once in the constructor
     * from the Retrofit instance that Injection returns for the given client.
     */
    private final GetCountriesInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetCountries(EventBus bus, OkHttpClient httpClient) {
        Retrofit retrofit = Injection.getRetrofit(httpClient);
        mInterfaceImpl = retrofit.create(GetCountriesInterface.class);
        mBusNetwork = bus;
    }

    /**
     * Serializes a new RequestGetCountries and sends the jwt after the Bearer prefix in the
     * Authorization header.
     */
    public void getCountries(String jwt) {
        RequestGetCountries reqGetCountries = new RequestGetCountries();
        String jsonBody = JacksonUtils.toJson(reqGetCountries);

        try {
            String tokenAutorizzazione = "Bearer " + jwt;
            // The signed text is the JSON body followed directly by POST and the path, with no
            // separator. That path must be kept in step with the @POST path of callGetCountries.
            Call<String> call = mInterfaceImpl.callGetCountries(CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER", jsonBody + "POST/ib/content/api/app/common/getCountries"), tokenAutorizzazione, CryptNetworkUtils.encryptAes("ENCRYPTION_KEY_PLACEHOLDER", jsonBody));
            // enqueue runs the request asynchronously, so this method returns before any event is
            // posted; the callback receives both result classes and the bus.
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
                    // A response code above 0 is reported as an HTTP error message. A code of 0 or
                    // below gets the internal message built from getClass(), which is the
                    // anonymous callback class.
                    String errorMessage = responseCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetCountries(responseCode, errorMessage));
                }

            });
        } catch (Exception e) {
            // A failure while signing, encrypting or building the call is only logged, and no
            // event reaches the bus.
            LogUtils.logThrowable(e);
        }
    }


    /**
     * Variante pubblica: nessun token presente, quindi nessun header Authorization.
     */
    public void getCountries(RequestGetCountriesPublic rgcp) {

        // Serializes the caller's request object as it stands, with no token and no defaults
        // added.
        String jsonBody = JacksonUtils.toJson(rgcp);
        try {

            // The signed text ends with the public path, which matches callPublicGetCountries;
            // this call passes only the signature and the encrypted body.
            Call<String> call = mInterfaceImpl.callPublicGetCountries(CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER", jsonBody + "POST/ib/content/api/app/public/common/getCountries"), CryptNetworkUtils.encryptAes("ENCRYPTION_KEY_PLACEHOLDER", jsonBody));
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
                    String errorMessage = responseCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetCountries(responseCode, errorMessage));
                }

            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Both methods add the header CALLER: INIT and return Call<String>, the body as raw text.
     */
    public interface GetCountriesInterface {
        @Headers(value = "CALLER: INIT")
        @POST(value = "/ib/content/api/app/common/getCountries")
        Call<String> callGetCountries(@Header(value = "X-ISP-Signature") String signature, @Header(value = "Authorization") String token, @Body String body);


        @Headers(value = "CALLER: INIT")
        @POST(value = "/ib/content/api/app/public/common/getCountries")
        Call<String> callPublicGetCountries(@Header(value = "X-ISP-Signature") String signature, @Body String body);
    }
}
