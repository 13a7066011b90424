/*
 * Sends a caller-built RequestSubcategoryDetailMacroCategories to the subcategory-detail endpoint
 * and posts the outcome on the EventBus it was built with. The constructor creates the Retrofit
 * proxy from the authenticated client. The call method serializes the request, signs the plain
 * JSON, encrypts it as the body and enqueues the call. Success posts a
 * ResponseSubcategoryDetailMacroCategories, and either failure hook posts an
 * ErrorSubcategoryDetailMacroCategories. Unlike the status services, it does not log the request
 * JSON.
 */
package com.velvonia.model.networking.services.subcategoryDetailMacroCategory;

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

public class ServiceSubcategoryDetailMacroCategories {
    private ServiceUserCategoriesInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public interface ServiceUserCategoriesInterface {
        /**
         * Besides the signature and authorization headers, every call carries the fixed header
         * CALLER with the value INIT, set by the annotation.
         */
        @POST(value = "/ib/content/api/app/entrateuscite/subCategoryDetailByMacrocategory")
        @Headers("CALLER: INIT")
        Call<String> callChartSubCategoryDetailMacroCategories(@Header(value = "X-ISP-Signature") String xISPSignature, @Header(value = "Authorization") String headerAuth, @Body String body);
    }

    public ServiceSubcategoryDetailMacroCategories(EventBus busNetwork, OkHttpClient authClient) {
        mInterfaceImpl = Injection.getRetrofit(authClient).create(ServiceUserCategoriesInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * The request is sent as given: payload defaults apply only to fields the caller has not
     * changed. The result comes back only as a bus event.
     */
    public void callSubCategoryDetailMacroCategories(String token, RequestSubcategoryDetailMacroCategories requestChartSubcategoryDetailMacroCategories) {

        // Create the JSON body
        String jsonServiceUserCategoriesRequest = JacksonUtils.toJson(requestChartSubcategoryDetailMacroCategories);

        // Create the Authorization header
        String headerAuth = "Bearer " + token;

        // The HMAC runs over the plain JSON followed directly by "POST" and the full path. Any
        // change to the @POST path must be repeated here to keep the two in step.
        try {
            // Sign the request
            String signature = CryptNetworkUtils.signHmac("HMAC_SIGNATURE_KEY_PLACEHOLDER", jsonServiceUserCategoriesRequest + "POST/ib/content/api/app/entrateuscite/subCategoryDetailByMacrocategory");

            // Encrypt the payload
            String encryptedPayload = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", jsonServiceUserCategoriesRequest);

            // The bearer value is "Bearer " plus the token unchecked; a null token gives "Bearer
            // null".
            Call<String> call_service = mInterfaceImpl.callChartSubCategoryDetailMacroCategories(signature, headerAuth, encryptedPayload);
            // enqueue does not block, so the method returns before any of the hooks below posts an
            // event.
            call_service.enqueue(new AbstractCallback<ResponseSubcategoryDetailMacroCategories, ErrorSubcategoryDetailMacroCategories>(ResponseSubcategoryDetailMacroCategories.class, ErrorSubcategoryDetailMacroCategories.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseSubcategoryDetailMacroCategories responseServiceUserCategories) {
                    mBusNetwork.post(responseServiceUserCategories);
                }

                @Override
                public void onErrorNetwork(ErrorSubcategoryDetailMacroCategories error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int event) {
                    // A positive event counts as an HTTP status with the text "Errore HTTP". For
                    // example, 500 posts code 500 with that text, while 0 or a negative value gets
                    // the internal message named after the anonymous callback class.
                    String message = event > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorSubcategoryDetailMacroCategories(event, message));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueue failures end here: they are logged and no error event
            // is posted, so listeners hear nothing for this request.
            LogUtils.logException(e);
        }
    }
}
