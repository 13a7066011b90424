/*
 * Requests a deal coupon file over Retrofit and reports the outcome on the given EventBus instead
 * of returning it. On success a ResponseBody is posted, an error body arrives as
 * ErrorNetworkFileDM, and any other failure becomes a plain ErrorNetwork carrying the code.
 * Subscribers must listen for all three types.
 */
package com.velvonia.model.networking.services;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.AbstractRawResponseCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class FileDownloaderService {

    private FileDownloaderServiceInterface mInterfaceImpl;

    public FileDownloaderService(EventBus busNetwork, OkHttpClient httpClient){
        Retrofit retrofit = Injection.getRetrofit(httpClient);
        mInterfaceImpl = retrofit.create(FileDownloaderServiceInterface.class);
        this.mBusNetwork = busNetwork;
    }

    private final EventBus mBusNetwork;

    public interface FileDownloaderServiceInterface{
        @GET @Headers("CALLER: INIT")
        Call<ResponseBody> callDownloadDealCoupon(@Header("TipoCredenziale") String typeCredential, @Url String url,
                                          @Query("idDeal") String idDeal,
                                          @Query("idMerchant") String idMerchant,
                                          @Header("X-ISP-Signature") String xispSignature,
                                          @Header("Authorization") String sessionId);
    }

    public void callDownloadDealCoupon(String sessionId, String idDeal, String idMerchant){

        // The session id is sent as a Bearer token in the Authorization header.
        final String authSessionId = "Bearer " + sessionId;

        // Users flagged by isUserFromPreLogin2 get the prelogin path. The signed text is the
        // method followed by the path, without query parameters, for example
        // GET/ib/content/api/app/bonus/stampaPdfDeal.
        String Url = Repository.getInstance().isUserFromPreLogin2() ? "/ib/content/api/app/prelogin/bonus/stampaPdfDeal" : "/ib/content/api/app/bonus/stampaPdfDeal";
        String method = "GET";

        try {
            String sygnature = CryptNetworkUtils.signHmac("SIGNING_KEY_PLACEHOLDER",  method + Url);

            // Retrofit leaves the TipoCredenziale header off the request when its value is null.
            Call<ResponseBody> call = mInterfaceImpl.callDownloadDealCoupon(null, Url, idDeal, idMerchant, sygnature, authSessionId);
            call.enqueue(new AbstractRawResponseCallback<ResponseBody,  ErrorNetworkFileDM>(ErrorNetworkFileDM.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseBody response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorNetworkFileDM errorNetwork) {
                    mBusNetwork.post(errorNetwork);
                }

                @Override
                public void onError(int code) {
                    // Positive codes are reported as HTTP errors, so 500 gives code 500 with
                    // HTTP_ERROR. Zero or negative codes get the INTERNAL text built from this
                    // callback's class.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    ErrorNetwork errorNetwork = new ErrorNetwork(code, message);
                    mBusNetwork.post(errorNetwork);
                }
            });
        } catch (Exception e) {
            // A failure while signing or building the call is only logged. No event is posted, so
            // subscribers get no reply.
            LogUtils.logThrowable(e);
        }
    }
}
