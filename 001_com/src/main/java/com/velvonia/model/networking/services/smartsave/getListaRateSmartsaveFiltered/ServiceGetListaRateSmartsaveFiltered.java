/*
 * Sends a signed, AES-encrypted POST to the smartsave getListaRate endpoint, filters the returned
 * list of rate, and publishes the result on the network EventBus. The caller builds the request
 * from a plan list payload, a Rapporto, a date range and the filter values. The callback captures
 * the same filter and filterTypes and applies them through filterRate to the decoded response, so
 * subscribers only see the rate that passed. Failures go to the same bus as
 * ErrorGetListaRateSmartsave objects, and the returned Call lets the caller cancel the request.
 */
package com.velvonia.model.networking.services.smartsave.getListaRateSmartsaveFiltered;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.smartsave.getListaPiani.ResponseGetListaPianiSmartsavePayload;
import com.velvonia.model.networking.services.smartsave.getListaRateSmartsave.ErrorGetListaRateSmartsave;
import com.velvonia.model.networking.services.smartsave.getListaRateSmartsave.RequestGetListaRateSmartsave;
import com.velvonia.model.networking.services.smartsave.getListaRateSmartsave.ResponseGetListaRateSmartsave;
import com.velvonia.model.networking.services.smartsave.getListaRateSmartsave.ResponseGetListaRateSmartsavePayload;
import com.velvonia.presentation.utils.MoneyBoxUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceGetListaRateSmartsaveFiltered {

    /**
     * Bus that carries each outcome, success or error; subscribers tell them apart by event class.
     */
    private final EventBus mBusNetwork;
    /**
     * Retrofit proxy, created once in the constructor and reused by each request.
     */
    private final RequestGetListaRateSmartsaveInterface mInterfaceImpl;

    /**
     * The body goes out as an already-encrypted string and the reply comes back as a raw String;
     * the callback is handed the response and error classes to turn it into.
     */
    public interface RequestGetListaRateSmartsaveInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/smartsave/getListaRate")
        Call<String> callGetListaRate(
                @Header("X-ISP-Signature") String header,
                @Header("Authorization") String header2,
                @Body String body
        );
    }

    public ServiceGetListaRateSmartsaveFiltered(EventBus busNetwork, OkHttpClient okHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(RequestGetListaRateSmartsaveInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * Returns the enqueued Call, or null when building the signature, the encrypted body or the
     * call throws; in that case nothing is posted on the bus, so a caller waiting for an event
     * should check for null.
     */
    public Call requestGetListaRateSmartsave(String token,
                                             final ResponseGetListaPianiSmartsavePayload rispostaGetListaPianiSmartSave,
                                             final Rapporto rapporto,
                                             final long dataFrom,
                                             final long dataTo,
                                             final String filter,
                                             final List<String> filterTypes) {

        final RequestGetListaRateSmartsave requestGetListaRateSmartsave = new RequestGetListaRateSmartsave(
                rispostaGetListaPianiSmartSave,
                rapporto,
                dataFrom,
                dataTo,
                filter,
                filterTypes
        );

        final String strRequestGetListaRateSmartsave = JacksonUtils.toJson(requestGetListaRateSmartsave);

        LogUtils.logInfo(ServiceGetListaRateSmartsaveFiltered.class.getSimpleName(), strRequestGetListaRateSmartsave);

        Call call = null;
        try {
            // The HMAC covers the plain JSON followed by method and path, not the encrypted body,
            // so this path string must stay equal to the @POST path above.
            final String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", strRequestGetListaRateSmartsave + "POST/ib/content/api/app/smartsave/getListaRate");
            final String header = "Bearer " + token;
            final String body = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", strRequestGetListaRateSmartsave);

            call = mInterfaceImpl.callGetListaRate(signature, header, body);
            call.enqueue(new AbstractCallback<ResponseGetListaRateSmartsave, ErrorGetListaRateSmartsave>(ResponseGetListaRateSmartsave.class,
                    ErrorGetListaRateSmartsave.class,
                    mBusNetwork) {
                @Override
                public void onSuccess(ResponseGetListaRateSmartsave objectBody) {
                    // Filtering changes objectBody in place before it is posted, so subscribers
                    // receive only the filtered rate.
                    filterRate(objectBody, filter, filterTypes);
                    ServiceGetListaRateSmartsaveFiltered.this.mBusNetwork.post(objectBody);
                }

                @Override
                public void onErrorNetwork(ErrorGetListaRateSmartsave errorBody) {
                    ServiceGetListaRateSmartsaveFiltered.this.mBusNetwork.post(errorBody);
                }

                @Override
                public void onError(int code) {
                    // A positive code is treated as an HTTP status; zero or a negative code gets
                    // the internal-error text built from this anonymous callback class.
                    String description = (code > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    ServiceGetListaRateSmartsaveFiltered.this.mBusNetwork.post(new ErrorGetListaRateSmartsave(code, description));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            call = null;
        }

        return call;
    }

    /**
     * Effettua la ricerca all'interno della lista recuperata.
     */
    private void filterRate(ResponseGetListaRateSmartsave objectBody, String filter, List<String> filterTypes){

        // A fresh payload that, when the list is non-empty, replaces the received one, with only
        // listaRate set on it here.
        ResponseGetListaRateSmartsavePayload payload = new ResponseGetListaRateSmartsavePayload();

        // With a null response, payload or list, or an empty list, objectBody is left exactly as
        // received.
        if (objectBody != null && objectBody.getPayload() != null && objectBody.getPayload().getListaRate() != null && objectBody.getPayload().getListaRate().length != 0) {

            List<ResponseGetListaRateSmartsavePayload.Rata> listaProvvisoria = new ArrayList<>();

            // i only counts iterations while j walks from the last element to the first, so the
            // kept rate come out in reverse order: received [A, B, C] with no filter gives [C, B,
            // A].
            for (int i = 0, size = objectBody.getPayload().getListaRate().length, j = size - 1; i < size; i++, j--) {

                // haveFilter records that some filter applied to this rata and filterPassed
                // whether it matched; the rata is kept when it matched or when no filter applied.
                boolean haveFilter = false;
                boolean filterPassed = false;

                // Filtro per parola
                if (!StringUtils.isBlank(filter)) {

                    haveFilter = true;

                    // Case-insensitive substring test on the text of importo, numeroquote or
                    // valorequote, e.g. filter "12" matches importo 12.50. The last clause asks
                    // whether the fixed phrase contains the filter, so a filter such as
                    // "risparmio" passes every rata.
                    if (( objectBody.getPayload().getListaRate()[j].getImporto() != null              && objectBody.getPayload().getListaRate()[j].getImporto().toString().toLowerCase().contains(filter.toLowerCase()) )
                            || ( objectBody.getPayload().getListaRate()[j].getNumeroquote() != null           && objectBody.getPayload().getListaRate()[j].getNumeroquote().toString().toLowerCase().contains(filter.toLowerCase()) )
                            || ( objectBody.getPayload().getListaRate()[j].getValorequote() != null           && objectBody.getPayload().getListaRate()[j].getValorequote().toString().toLowerCase().contains(filter.toLowerCase()) )
                            || ( "versamento per risparmio".toLowerCase().contains(filter.toLowerCase()) )) {

                        filterPassed = true;
                    }

                }

                // Filtro per tipo
                if (filterTypes != null && (!haveFilter || (haveFilter && filterPassed))) {

                    if (filterTypes.size() == 1) {

                        // With a blank text filter and one type equal to neither label,
                        // filterPassed stays false here, so the rata is dropped.
                        haveFilter = true;

                        // With a single type, MoneyBoxUtils.ENTRY_LABEL keeps importo >= 0 and
                        // MoneyBoxUtils.EXIT_LABEL keeps importo < 0. A type equal to neither leaves
                        // filterPassed as the text filter set it.
                        if(filterTypes.get(0).equals(MoneyBoxUtils.ENTRY_LABEL)) {

                            // Zero counts as an entry; a null importo fails both the entry and the
                            // exit test.
                            filterPassed = objectBody.getPayload().getListaRate()[j].getImporto() != null && objectBody.getPayload().getListaRate()[j].getImporto().compareTo(new BigDecimal(0)) >= 0;
                        }
                        else if(filterTypes.get(0).equals(MoneyBoxUtils.EXIT_LABEL)) {

                            filterPassed = objectBody.getPayload().getListaRate()[j].getImporto() != null && objectBody.getPayload().getListaRate()[j].getImporto().compareTo(new BigDecimal(0)) < 0;
                        }
                    }
                }

                if (filterPassed || (!haveFilter)) {

                    // Aggiungo alla lista provvisoria
                    listaProvvisoria.add(objectBody.getPayload().getListaRate()[j]);
                }
            }

            ResponseGetListaRateSmartsavePayload.Rata[] listaFinale = listaProvvisoria.toArray(new ResponseGetListaRateSmartsavePayload.Rata[listaProvvisoria.size()]);

            // Other fields of the received payload are not copied onto the new one.
            payload.setListaRate(listaFinale);
            objectBody.setPayload(payload);
        }
    }
}
