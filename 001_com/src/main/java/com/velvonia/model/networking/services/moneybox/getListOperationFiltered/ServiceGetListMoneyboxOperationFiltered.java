/*
 * Requests a moneybox's operations for an accounting date range and filters them on the client
 * before handing them out. The request is serialized to JSON, signed with an HMAC over the JSON
 * plus method and path, AES-encrypted as the body, and enqueued asynchronously through a Retrofit
 * interface. On success the response payload is filtered in place by a free-text filter and a
 * single-category filter, then posted to the EventBus. Failures are posted as error objects on the
 * same bus.
 */
package com.velvonia.model.networking.services.moneybox.getListOperationFiltered;

import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.moneybox.getListOperation.ResponseGetListMoneyboxOperationPayload;
import com.velvonia.presentation.utils.MoneyBoxUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Each instance owns one Retrofit proxy and posts every outcome to the bus given at construction,
 * so callers subscribe to that bus instead of reading a result.
 */
public class ServiceGetListMoneyboxOperationFiltered {

    private final RequestGetListMoneyboxOperationFilteredInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetListMoneyboxOperationFiltered(EventBus bus, final OkHttpClient httpClient) {

        mInterfaceImpl = Injection.getRetrofit(httpClient).create(RequestGetListMoneyboxOperationFilteredInterface.class);
        mBusNetwork = bus;
    }

    /**
     * Returns the enqueued Call so the caller can cancel it, or null when signing, encryption or
     * enqueueing threw. The filter and categoryListFiltered are captured and used only once the
     * reply arrives.
     */
    public Call requestGetListMoneyboxOperationFiltered(String token, String moneyBoxId, long dateFrom, long dateTo, final String filter, final List<String> categoryListFiltered) {

        RequestGetListMoneyboxOperationFiltered req = new RequestGetListMoneyboxOperationFiltered(moneyBoxId, dateFrom, dateTo);

        // The same JSON string feeds both the signature and the encrypted body, so the two always
        // describe identical content.
        String requestToJson = JacksonUtils.toJson(req);
        LogUtils.logInfo(ServiceGetListMoneyboxOperationFiltered.class.getSimpleName(), requestToJson);

        final String SECRET = "HMAC_SECRET_PLACEHOLDER";
        final String KEY = "AES_KEY_PLACEHOLDER";
        // This is the HTTP method followed by the path in the @POST annotation below, appended to
        // the JSON before signing, so it has to change together with that path.
        final String POST_STRING = "POST/ib/content/api/app/salvadanaioService/getListaMovimentiSalvadanaio";

        Call<String> call;
        try {
            call = mInterfaceImpl.callGetListMoneyboxOperationFiltered(CryptNetworkUtils.signHmac(SECRET, requestToJson + POST_STRING), "Bearer " + token, CryptNetworkUtils.encryptAes(KEY, requestToJson));

            call.enqueue(new AbstractCallback<ResponseGetListMoneyboxOperationFiltered, ErrorGetListMoneyboxOperationFiltered>(ResponseGetListMoneyboxOperationFiltered.class, ErrorGetListMoneyboxOperationFiltered.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetListMoneyboxOperationFiltered response) {

                    // Filtering runs before posting and rewrites the response's payload in place,
                    // so subscribers only ever see the filtered array.
                    filterOperations(response, filter, categoryListFiltered);

                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorGetListMoneyboxOperationFiltered error) {

                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {

                    // A positive code is an HTTP status and gets a fixed description. Zero or
                    // negative marks a local failure and gets the internal-error message built
                    // from this anonymous class.
                    String errorDescription = code > 0 ? "Errore HTTP":ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetListMoneyboxOperationFiltered(code, errorDescription));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            // On any exception no error is posted to the bus from here, so the null return is the
            // only sign of this failure.
            call = null;
        }

        return call;
    }

    /**
     * Rebuilds the operation array in reverse order, keeping each operation that passes the text
     * and category filters. Rejected positions stay null in a result of the original length, so
     * the array size never shrinks. Does nothing when the response, payload or array is null.
     */
    private void filterOperations(ResponseGetListMoneyboxOperationFiltered responseGetListMoneyboxOperationFiltered, String filter, List<String> categoryListFiltered) {
        if (responseGetListMoneyboxOperationFiltered != null && responseGetListMoneyboxOperationFiltered.getPayload() != null
                && responseGetListMoneyboxOperationFiltered.getPayload().getMoneyboxOperations() != null) {

            ResponseGetListMoneyboxOperationPayload.MoneyboxOperation[] moneyboxOperations = responseGetListMoneyboxOperationFiltered.getPayload().getMoneyboxOperations();
            ResponseGetListMoneyboxOperationPayload.MoneyboxOperation[] res = new ResponseGetListMoneyboxOperationPayload.MoneyboxOperation[moneyboxOperations.length];

            boolean filterApplied,categoryFilterApplied, filterContained;
            // i walks the source from the end while index walks the result from the start. For
            // example, operations A, B, C with no filters become C, B, A.
            int i = moneyboxOperations.length - 1; //Parto dalla fine
            for (int index = 0;index < res.length;index++, i--) {

                filterContained = false;
                // Any non-blank filter turns on text matching, which is a case-insensitive
                // substring test.
                filterApplied = !StringUtils.isBlank(filter);
                if (filterApplied) {

                    // An operation matches if its description, causal description, amount string,
                    // or date formatted with the short-month pattern contains the text. For
                    // example, filter "12.5" matches a BigDecimal amount of 12.50, whose toString
                    // is "12.50".
                    if ((!StringUtils.isBlank(moneyboxOperations[i].getDescription()) && moneyboxOperations[i].getDescription().toLowerCase().contains(filter.toLowerCase()))
                        || (!StringUtils.isBlank(moneyboxOperations[i].getDescriptionCasual()) && moneyboxOperations[i].getDescriptionCasual().toLowerCase().contains(filter.toLowerCase()))
                        || (moneyboxOperations[i].getAmount()!= null && moneyboxOperations[i].getAmount().toString().toLowerCase().contains(filter.toLowerCase()))
                        || (moneyboxOperations[i].getDate()!= null && DateUtils.formatDateWithDefaultZone(moneyboxOperations[i].getDate().longValue(), DateUtils.DateFormats.DDMMMMYYYYSHORTMONTH).toLowerCase().contains(filter.toLowerCase()))) {
                        filterContained = true;
                    }
                }

                categoryFilterApplied = false;

                // The category stage runs only when exactly one category is chosen and the text
                // filter is either off or matched. With zero or several categories it adds no
                // condition, and an operation that failed the text filter stays rejected.
                if (categoryListFiltered != null && (!filterApplied || filterContained) && categoryListFiltered.size() == 1) {
                    if (categoryListFiltered.get(0).equals(MoneyBoxUtils.ENTRY_LABEL)) {
                        categoryFilterApplied = true;
                        // A null amount does not match. Zero counts as an entry.
                        if (moneyboxOperations[i].getAmount() != null && moneyboxOperations[i].getAmount().compareTo(new BigDecimal(0)) >= 0) {
                            filterContained = true;
                        } else {
                            filterContained = false;
                        }
                    } else if (categoryListFiltered.get(0).equals(MoneyBoxUtils.EXIT_LABEL)) {
                        categoryFilterApplied = true;
                        // Exits are strictly negative amounts; a null or zero amount is not an
                        // exit.
                        if (moneyboxOperations[i].getAmount() != null && moneyboxOperations[i].getAmount().compareTo(new BigDecimal(0)) < 0) {
                            filterContained = true;
                        } else {
                            filterContained = false;
                        }
                    } else {
                        // Any other single label marks a category filter without touching
                        // filterContained. The operation then passes only if the text filter
                        // matched, and with no text filter it is always rejected.
                        categoryFilterApplied = true;
                    }
                }

                // An operation is dropped only when some filter is active and filterContained
                // ended false. For example, with the ENTRY label, no text and an amount of -5,
                // res[index] stays null.
                if ((filterApplied || categoryFilterApplied) && !filterContained) {
                    //non rientro nel filtro e ho definito un filtro, non vado avanti
                } else {
                    //rientro nei filtri o i filtri non sono attivi
                    res[index] = moneyboxOperations[i];
                }
            }

            // The filtered array replaces the original in the same response object that onSuccess
            // then posts.
            responseGetListMoneyboxOperationFiltered.getPayload().setMoneyboxOperations(res);
        }
    }

    /**
     * Retrofit builds this implementation. Every request carries the fixed CALLER header, the body
     * goes out as the encrypted String exactly as produced, and the reply is typed as String.
     */
    public interface RequestGetListMoneyboxOperationFilteredInterface {

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/salvadanaioService/getListaMovimentiSalvadanaio")
        Call<String> callGetListMoneyboxOperationFiltered(@Header("X-ISP-Signature") String hmac,
                                                          @Header("Authorization") String token,
                                                          @Body String body);
    }
}
