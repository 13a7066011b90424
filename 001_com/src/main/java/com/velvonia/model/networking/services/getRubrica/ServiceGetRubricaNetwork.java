package com.velvonia.model.networking.services.getRubrica;

import android.content.Context;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Loads the whole address book of the logged-in user (addressbook/cercaContatti) and posts
 * the result on the network bus.
 */
public class ServiceGetRubricaNetwork {

    private static final String PATH = "/ib/content/api/app/addressbook/cercaContatti";

    private final GetRubricaNetworkInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetRubricaNetwork(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(GetRubricaNetworkInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * Returns at once; the outcome arrives on the bus as a ResponseGetRubricaNetwork or an ErrorGetRubricaNet.
     * The context supplies the generic message of errors without a server description, so it must
     * stay usable until the callback runs. JSONException is declared for the callers that guard
     * the call with it; failures while signing, encrypting or enqueuing are only logged.
     */
    public void callGetContacts(String token, RequestGetRubricaNetwork request, final Context context) throws JSONException {
        final String json = JacksonUtils.toJson(request);
        try {
            // The HMAC covers the plain JSON followed by "POST" and PATH, which must equal the
            // @POST value below. The body is sent AES-encrypted.
            Call<String> call = mInterfaceImpl.callGetContacts(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + PATH),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));

            call.enqueue(new AbstractCallback<ResponseGetRubricaNetwork, ErrorGetRubricaNet>(ResponseGetRubricaNetwork.class, ErrorGetRubricaNet.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetRubricaNetwork response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorGetRubricaNet error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int statusCode) {
                    mBusNetwork.post(new ErrorGetRubricaNet(statusCode, context.getString(R.string.error_generic)));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface GetRubricaNetworkInterface {

        @Headers("CALLER: INIT")
        @POST(PATH)
        Call<String> callGetContacts(
                @Header("X-ISP-Signature") String signature,
                @Header("Authorization") String authorization,
                @Body String body);
    }
}
