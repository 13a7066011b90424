/*
 * Sends signed, AES-encrypted POST requests for savings-goal data through Retrofit and delivers
 * the outcomes as events on a shared EventBus instead of return values. Each public call method
 * serializes its request to JSON with Jackson, signs that JSON followed by "POST" and the endpoint
 * path with HMAC, encrypts the same JSON as the body, and adds a Bearer token. It then enqueues an
 * AbstractCallback whose success and error methods post to the bus. The aggregated-goals call also
 * links goals to accounts, derives goal statuses and asks the Repository to persist goals that
 * have just reached 100%. Callers must subscribe to the bus to receive results.
 */
package com.velvonia.model.networking.services.pfm.gettimelinegoals;

import com.velvonia.ApplicationInstance;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.pfm.LifeGoal;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.request.PfmRequestGetInfoObiettiviAggregati;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.request.PfmRequestGetSaldiRapportiSubordinati;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.request.PfmRequestGetTimelineGoals;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.response.Account;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.response.PfmGetInfoObiettiviAggregatiErrorNetwork;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.response.PfmGetSaldiRapportiSubordinatiErrorNetwork;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.response.PfmGetTimelineGoalsErrorNetwork;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.response.PfmResponseGetInfoObiettiviAggregati;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.response.PfmResponseGetSaldiRapportiSubordinati;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.response.PfmResponseGetTimelineGoals;
import com.velvonia.model.networking.services.pfm.managelifegoal.response.PfmManageLifeGoalErrorNetwork;
import com.velvonia.model.networking.services.pfm.managelifegoal.response.PfmResponseManageLifeGoalUpdate;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServicePfmGetTimelineGoalsNetwork {
    private static final String TAG = ServicePfmGetTimelineGoalsNetwork.class.getSimpleName();
    /**
     * Static, so it is shared by every instance. It is set to the number of goals being marked
     * achieved in the aggregated-goals success path, and each failure method of that path's
     * handler decrements it. It stays null until the first such success.
     */
    private static AtomicInteger mSetAchievedWaitCounter;
    private static AtomicBoolean mSetAchievedReplayStop = new AtomicBoolean(false);

    /**
     * Receives every posted response and error event. It is also handed to each callback and to
     * the update listener.
     */
    private final EventBus mBusNetwork;

    /**
     * Retrofit proxy for the aggregated-goals endpoint and both balance endpoints. It is created
     * in the constructor.
     */
    private ServicePfmGetObiettiviAggregatiNetworkInterface mAggregatiInterfaceImpl;
    private ServicePfmGetTimelineGoalsNetworkInterface mInterfaceImpl;

    /**
     * Holds the callback of the most recent aggregated-goals call and is replaced on each call.
     */
    private AbstractCallback<PfmResponseGetInfoObiettiviAggregati, PfmGetInfoObiettiviAggregatiErrorNetwork> mCallAggregatiCallbackImpl;

    /**
     * The body parameter receives text that is already encrypted, and the signature and token
     * headers are computed per call. Only the CALLER header is fixed here.
     */
    public interface ServicePfmGetTimelineGoalsNetworkInterface {

        /**
         * The signature covers the path, so this path must stay identical to the one hard-coded in
         * callGetTimelineGoals.
         */
        @POST("/ib/content/api/app/infografica/getTimelineGoals")
        @Headers("CALLER: MOBILE|ANDROID")
        Call<String> callGetTimelineGoals(@Header("X-ISP-Signature") String xIspSignature
                , @Header("Authorization") String authorization
                , @Body String input);
    }

    /**
     * Unlike the timeline interface, these three endpoints also set the JSON content type
     * explicitly.
     */
    public interface ServicePfmGetObiettiviAggregatiNetworkInterface {

        @POST("/ib/content/api/app/salvadanaioplus/getInfoObiettiviAggregati")

        @Headers({
                "CALLER: MOBILE|ANDROID",
                "Content-Type: application/json;charset=UTF-8"
        })

        Call<String> callObiettiviAggregati(@Header("X-ISP-Signature") String xIspSignature
                ,
                                            @Header("Authorization") String authorization
                ,
                                            @Body String input);

        /**
         * Must match the path that callGetSaldiRapportiSubordinati signs when isAiConti() is true.
         */
        @POST("/ib/content/api/app/globalposition/recuperaSaldiRapportiSubordinatiAiConti")

        @Headers({
                "CALLER: MOBILE|ANDROID",
                "Content-Type: application/json;charset=UTF-8"
        })

        Call<String> callGetSaldiRapportiSubordinatiAiConti(@Header("X-ISP-Signature") String xIspSignature
                ,
                                                            @Header("Authorization") String authorization
                ,
                                                            @Body String input);

        /**
         * Must match the path that callGetSaldiRapportiSubordinati signs when isAiConti() is
         * false.
         */
        @POST("/ib/content/api/app/globalposition/recuperaSaldiRapportiSubordinatiAiDepositi")

        @Headers({
                "CALLER: MOBILE|ANDROID",
                "Content-Type: application/json;charset=UTF-8"
        })

        Call<String> callGetSaldiRapportiSubordinatiAiDepositi(@Header("X-ISP-Signature") String xIspSignature
                ,
                                                               @Header("Authorization") String authorization
                ,
                                                               @Body String input);
    }


    /**
     * Both proxies come from the one Retrofit instance built for the given OkHttp client.
     */
    public ServicePfmGetTimelineGoalsNetwork(EventBus pBus, OkHttpClient pCustomOkHttpClient) {
        Retrofit retrofit = Injection.getRetrofit(pCustomOkHttpClient);
        mInterfaceImpl = retrofit.create(ServicePfmGetTimelineGoalsNetworkInterface.class);

        mAggregatiInterfaceImpl = retrofit.create(ServicePfmGetObiettiviAggregatiNetworkInterface.class);

        mBusNetwork = pBus;
    }


    /**
     * metodo per il bridging con il servizio get obiettivi aggregati
     *
     * @param pToken     token di accesso
     * @param pRequest   richiesta
     * @param pCallToken token della chiamata, riportato nella risposta
     */
    public Call callObiettiviAggregati(String pToken, PfmRequestGetInfoObiettiviAggregati pRequest, final long pCallToken) {
        LogUtils.logInfo(TAG, "callObiettiviAggregati");

        // This one JSON string feeds both the signature and the encrypted body, so both derive
        // from a single serialization. The call sits outside the try, so anything it throws is not
        // caught here.
        String lInput = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "PfmRequestGetInfoObiettiviAggregati\n " + lInput);

        // Stays null if an exception occurs before Retrofit creates the call, and null is then
        // returned to the caller.
        Call<String> lCall = null;
        try {
            // The signed text is input + "POST" + path. For input {"a":1} it is
            // {"a":1}POST/ib/content/api/app/salvadanaioplus/getInfoObiettiviAggregati.
            String lPath = "/ib/content/api/app/salvadanaioplus/getInfoObiettiviAggregati";

            String lHeaderAuthorization = "Bearer " + pToken;
            String lHeaderSignature = CryptNetworkUtils.getSignatureHmac("HMAC_KEY_PLACEHOLDER", lInput + "POST" + lPath);

            String lBodyEncoded = CryptNetworkUtils.getEncryptionAes("AES_KEY_PLACEHOLDER", lInput);

            lCall = mAggregatiInterfaceImpl.callObiettiviAggregati(lHeaderSignature, lHeaderAuthorization, lBodyEncoded);

            // pCallToken is captured by this callback and copied into the payload or the error
            // event, so a subscriber can match a reply to its request.
            mCallAggregatiCallbackImpl = new AbstractCallback<PfmResponseGetInfoObiettiviAggregati, PfmGetInfoObiettiviAggregatiErrorNetwork>(PfmResponseGetInfoObiettiviAggregati.class, PfmGetInfoObiettiviAggregatiErrorNetwork.class, mBusNetwork) {
                @Override
                public void onSuccess(PfmResponseGetInfoObiettiviAggregati pResponse) {

                    LogUtils.logInfo(TAG, "onSuccess");
                    if (pResponse != null) {
                        // Without a payload, onError posts an internal error that carries the call
                        // token, and the return skips all goal processing.
                        if (pResponse.getPayload() != null) {
                            pResponse.getPayload().setCallToken(pCallToken);
                        } else {
                            onError(ErrorNetwork.INTERNAL);
                            return;
                        }
                    }

                    //associo gli account agli obiettivi
                    List<LifeGoal> lifeGoalList = pResponse.getPayload().getLifeGoals();
                    List<Account> accountsList = pResponse.getPayload().getAccounts();

                    LifeGoal lifeGoalTmp;
                    Account accountTmp;

                    // Goals at 100% or more that are not yet flagged achieved collect here.
                    // Escaped goals collect in the next list and are removed only after the loop,
                    // so indexes stay valid while it runs.
                    List<LifeGoal> listGoalsAchieved = new ArrayList<>();

                    List<LifeGoal> listGoalsToRemove = new ArrayList<>();

                    //per gli obiettivi SALVADANAIO aggiorno lo stato del goal in base allo stato dell'obiettivo
                    //(InProgress, Arrived, Expired, Deleted, Escaped)
                    for (int j = 0; j < lifeGoalList.size(); j++) {

                        lifeGoalTmp = lifeGoalList.get(j);


                        // Scans the accounts in order and stops at the first match, so a goal gets
                        // at most one account.
                        for (int k = 0; k < accountsList.size(); k++) {


                            accountTmp = accountsList.get(k);


                            // Matches on equal account id or on equal name. For example, a goal
                            // with accountId 7 named "Casa" links to account 7, or to the first
                            // earlier account named "Casa".
                            if (lifeGoalTmp.getAccountId() == accountTmp.getAccountId() || lifeGoalTmp.getAccountName().equals(accountTmp.getName())) {
                                //associo l'account all'obiettivo della lista
                                lifeGoalList.get(j).setAccount(accountTmp);


                                break;
                            }
                        }


                        // Only SALVADANAIO goals with a non-null state are remapped; other goals
                        // keep the status sent by the server. The mapping is InProgress to
                        // OnSchedule, Arrived to Achieved, Expired to Expired, Deleted to no
                        // status, and Escaped to Expired plus later removal from the list.
                        if (lifeGoalList.get(j).getTipologia() == LifeGoal.Tipologia.SALVADANAIO && lifeGoalList.get(j).getStatoObiettivo() != null) {

                            switch (lifeGoalList.get(j).getStatoObiettivo()) {

                                case InProgress:
                                    lifeGoalList.get(j).setLifeGoalStatus(LifeGoal.LifeGoalStatuses.OnSchedule);

                                    break;
                                case Arrived:
                                    lifeGoalList.get(j).setLifeGoalStatus(LifeGoal.LifeGoalStatuses.Achieved);
                                    break;
                                case Expired:
                                    lifeGoalList.get(j).setLifeGoalStatus(LifeGoal.LifeGoalStatuses.Expired);
                                    break;
                                case Deleted:
                                    lifeGoalList.get(j).setLifeGoalStatus(null);
                                    break;
                                case Escaped:
                                    // The goal is queued for removal and also marked Expired while
                                    // it is still in the list.
                                    listGoalsToRemove.add(lifeGoalList.get(j));
                                    lifeGoalList.get(j).setLifeGoalStatus(LifeGoal.LifeGoalStatuses.Expired);
                                    break;
                            }

                        }

                        /*
                        Controllo che il goal sia al 100% e che il flag “achieved” sia false:
                        quelli che lo sono vengono poi impostati come achieved.
                         */
                        if (lifeGoalList.get(j).getPercentage() >= 100.00f && !lifeGoalList.get(j).isAchieved()) {
                            // A goal at 100.0 with achieved false is queued. One at 99.9, or one
                            // already flagged achieved, is not.
                            listGoalsAchieved.add(lifeGoalList.get(j));
                        }


                        /*
                            Per ogni goal, faccio il controllo sullo status e sulla data.
                            Se la targetdate è già passata, lo stato del goal diventa expired
                         */

                        if ((lifeGoalList.get(j).getLifeGoalStatus() == LifeGoal.LifeGoalStatuses.Behind
                                || lifeGoalList.get(j).getLifeGoalStatus() == LifeGoal.LifeGoalStatuses.Ahead
                                || lifeGoalList.get(j).getLifeGoalStatus() == LifeGoal.LifeGoalStatuses.OnSchedule)
                                && lifeGoalList.get(j).getTargetDate()
                                < (Calendar.getInstance().getTimeInMillis())) {
                            // This runs after the SALVADANAIO mapping. An InProgress goal becomes
                            // OnSchedule above and then Expired here if its target time in
                            // milliseconds is before now. Goals that are Achieved, Expired or
                            // without a status are untouched. A queued 100% goal made Expired here
                            // is set back to Achieved after the loop.
                            lifeGoalList.get(j).setLifeGoalStatus(LifeGoal.LifeGoalStatuses.Expired);

                        }


                    }

                    // List.remove(Object) removes the first element equal to each queued goal.
                    for (LifeGoal goalToRemove : listGoalsToRemove) {
                        lifeGoalList.remove(goalToRemove);
                    }


                    //aggiorno quelli che hanno raggiunto la percentuale al 100%

                    if (listGoalsAchieved != null && listGoalsAchieved.size() > 0) {

                        // Every failure kind reported to this handler (stop loading, reload,
                        // connection error, service unavailable) decrements the shared counter
                        // once.
                        BusNetworkListener.OnFailureEventHandler lOnFailureEventHandler = new BusNetworkListener.OnFailureEventHandler() {
                            @Override
                            public void stopLoading(boolean pDoNotCheckServiceUnavailable) {
                                mSetAchievedWaitCounter.decrementAndGet();
                            }

                            @Override
                            public void onReload() {

                                mSetAchievedWaitCounter.decrementAndGet();
                            }

                            @Override
                            public void onConnectionError() {

                                mSetAchievedWaitCounter.decrementAndGet();
                            }

                            @Override
                            public void onServiceUnavailable() {

                                mSetAchievedWaitCounter.decrementAndGet();
                            }
                        };

                        // Built on the same bus with handlers for goal-update responses and
                        // goal-update errors. Both handlers only log.
                        new BusNetworkListener(lOnFailureEventHandler, mBusNetwork) {
                            @DebugLog
                            public void onEventMainThread(PfmResponseManageLifeGoalUpdate pResponse) {
                                LogUtils.logInfo(TAG, "ManageLifeGoalCreate ok:\n" + pResponse.toString());

                            }

                            @DebugLog
                            public void onEventMainThread(PfmManageLifeGoalErrorNetwork pErrorNetwork) {
                                LogUtils.logInfo(TAG, "manage life goal update error network:\n" + pErrorNetwork.toString());
                            }
                        };


                        // Replaced rather than added to on each success. With 3 goals reaching
                        // 100%, it starts at 3.
                        mSetAchievedWaitCounter = new AtomicInteger(listGoalsAchieved.size());

                        for (int i = 0; i < listGoalsAchieved.size(); i++) {

                            // These are the same objects held in the response's goal list, so the
                            // posted response already shows them achieved.
                            listGoalsAchieved.get(i).setAchieved(true);
                            listGoalsAchieved.get(i).setLifeGoalStatus(LifeGoal.LifeGoalStatuses.Achieved);
                            // Persists each newly achieved goal through the Repository, using the
                            // application context.
                            Repository.getInstance().updateLifeGoal(ApplicationInstance.getAppContext(), listGoalsAchieved.get(i));
                        }


                        //invio subito la risposta sul bus
                        mBusNetwork.post(pResponse);

                    } else {
                        //nessun obiettivo da aggiornare: invio la risposta sul bus
                        mBusNetwork.post(pResponse);
                    }

                }

                @Override
                public void onErrorNetwork(PfmGetInfoObiettiviAggregatiErrorNetwork pNetworkError) {

                    LogUtils.logInfo(TAG, "onFailure - callObiettiviAggregati = " + pNetworkError);

                    // A null error becomes an empty error object tagged with the call token. A
                    // non-null error is posted as received, without a token being set here.
                    if (pNetworkError == null) {
                        pNetworkError = new PfmGetInfoObiettiviAggregatiErrorNetwork();
                        pNetworkError.setCallToken(pCallToken);
                    }

                    mBusNetwork.post(pNetworkError);
                }

                @Override
                public void onError(int pErrorCode) {
                    LogUtils.logInfo(TAG, "onFailure - errorCode = " + pErrorCode);
                    String lErrorMessage;
                    // A positive code such as 404 gives the HTTP message. Zero or negative codes
                    // give the internal message built from this callback's class.
                    if (pErrorCode > 0) {
                        lErrorMessage = "Errore HTTP";
                    } else {
                        lErrorMessage = ErrorNetwork.Messages.INTERNAL(this.getClass());
                    }

                    PfmGetInfoObiettiviAggregatiErrorNetwork lResponse = new PfmGetInfoObiettiviAggregatiErrorNetwork(pErrorCode, lErrorMessage);
                    lResponse.setCallToken(pCallToken);
                    mBusNetwork.post(lResponse);
                }
            };

            // Retrofit runs the request asynchronously and reports through the callback, so this
            // method returns before any event is posted.
            lCall.enqueue(mCallAggregatiCallbackImpl);
        } catch (Exception lExc) {
            // A failure while signing, encrypting or building the call is only logged, and no
            // event reaches the bus for it.
            LogUtils.logWarningWithError(TAG, "Errore callObiettiviAggregati: " + lExc.getMessage(), lExc);
        }
        return lCall;
    }


    /**
     * metodo per il bridging con i servizi recuperaSaldiRapportiSubordinatiAiConti
     * e recuperaSaldiRapportiSubordinatiAiDepositi
     *
     * @param pToken   token di accesso
     * @param pRequest richiesta
     */
    public void callGetSaldiRapportiSubordinati(String pToken, PfmRequestGetSaldiRapportiSubordinati pRequest) {
        LogUtils.logInfo(TAG, "callGetSaldiRapportiSubordinati");
        String lInput = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "PfmRequestGetSaldiRapportiSubordinati\n " + lInput);
        try {

            String lPath;

            // The same flag is checked again when choosing the Retrofit method below. Both checks
            // must agree, or the signature covers a path other than the one requested.
            if (pRequest.isAiConti()) {
                lPath = "/ib/content/api/app/globalposition/recuperaSaldiRapportiSubordinatiAiConti";
            } else {
                lPath = "/ib/content/api/app/globalposition/recuperaSaldiRapportiSubordinatiAiDepositi";

            }

            String lHeaderAuthorization = "Bearer " + pToken;
            String lHeaderSignature = CryptNetworkUtils.getSignatureHmac("HMAC_KEY_PLACEHOLDER", lInput + "POST" + lPath);

            String lBodyEncoded = CryptNetworkUtils.getEncryptionAes("AES_KEY_PLACEHOLDER", lInput);

            Call<String> lCall;

            // true sends to the AiConti endpoint; false sends to the AiDepositi endpoint.
            if (pRequest.isAiConti()) {
                lCall = mAggregatiInterfaceImpl.callGetSaldiRapportiSubordinatiAiConti(lHeaderSignature, lHeaderAuthorization, lBodyEncoded);
            } else {
                lCall = mAggregatiInterfaceImpl.callGetSaldiRapportiSubordinatiAiDepositi(lHeaderSignature, lHeaderAuthorization, lBodyEncoded);

            }

            AbstractCallback<PfmResponseGetSaldiRapportiSubordinati, PfmGetSaldiRapportiSubordinatiErrorNetwork> lCallbackImpl = new AbstractCallback<PfmResponseGetSaldiRapportiSubordinati, PfmGetSaldiRapportiSubordinatiErrorNetwork>(PfmResponseGetSaldiRapportiSubordinati.class, PfmGetSaldiRapportiSubordinatiErrorNetwork.class, mBusNetwork) {
                @Override
                public void onSuccess(PfmResponseGetSaldiRapportiSubordinati pResponse) {
                    LogUtils.logInfo(TAG, "onSuccess");

                    // The response is posted unchanged. This flow has no call token, so
                    // subscribers cannot tell concurrent replies apart.
                    mBusNetwork.post(pResponse);
                }

                @Override
                public void onErrorNetwork(PfmGetSaldiRapportiSubordinatiErrorNetwork pNetworkError) {
                    LogUtils.logInfo(TAG, "onFailure - callGetSaldiRapportiSubordinati = " + pNetworkError);

                    // The server error object is forwarded as is, without the null handling used
                    // in the aggregated path.
                    mBusNetwork.post(pNetworkError);
                }

                @Override
                public void onError(int pErrorCode) {
                    LogUtils.logInfo(TAG, "onFailure - errorCode = " + pErrorCode);
                    String lErrorMessage;
                    // A positive code gives the HTTP message; zero or negative gives the internal
                    // message built from this callback's class.
                    if (pErrorCode > 0) {
                        lErrorMessage = "Errore HTTP";
                    } else {
                        lErrorMessage = ErrorNetwork.Messages.INTERNAL(this.getClass());
                    }
                    // Unlike the aggregated path, no call token is attached to this error.
                    PfmGetSaldiRapportiSubordinatiErrorNetwork lResponse = new PfmGetSaldiRapportiSubordinatiErrorNetwork(pErrorCode, lErrorMessage);
                    mBusNetwork.post(lResponse);
                }
            };

            // The request runs asynchronously; results arrive only as bus events.
            lCall.enqueue(lCallbackImpl);
        } catch (Exception lExc) {
            // Exceptions here are only logged; nothing is posted to the bus.
            LogUtils.logWarningWithError(TAG, "Errore callGetSaldiRapportiSubordinati: " + lExc.getMessage(), lExc);
        }
    }


    /**
     * metodo per il bridging con il servizio timeline goals
     *
     * @param pToken   token di accesso
     * @param pRequest richiesta
     */
    public void callGetTimelineGoals(String pToken, PfmRequestGetTimelineGoals pRequest) {
        LogUtils.logInfo(TAG, "callGetTimelineGoals");

        String lInput = JacksonUtils.toJson(pRequest);
        // Logs the full plaintext request before it is encrypted.
        LogUtils.logInfo(TAG, lInput);

        try {
            // Must equal the @POST path of callGetTimelineGoals, because the signature covers it.
            String lPath = "/ib/content/api/app/infografica/getTimelineGoals";

            String lHeaderAuthorization = "Bearer " + pToken;
            String lHeaderSignature = CryptNetworkUtils.getSignatureHmac("HMAC_KEY_PLACEHOLDER", lInput + "POST" + lPath);

            String lBodyEncoded = CryptNetworkUtils.getEncryptionAes("AES_KEY_PLACEHOLDER", lInput);

            Call<String> lCall = mInterfaceImpl.callGetTimelineGoals(lHeaderSignature, lHeaderAuthorization, lBodyEncoded);

            AbstractCallback<PfmResponseGetTimelineGoals, PfmGetTimelineGoalsErrorNetwork> lCallbackImpl = new AbstractCallback<PfmResponseGetTimelineGoals, PfmGetTimelineGoalsErrorNetwork>(PfmResponseGetTimelineGoals.class, PfmGetTimelineGoalsErrorNetwork.class, mBusNetwork) {
                @Override
                public void onSuccess(PfmResponseGetTimelineGoals pResponse) {
                    LogUtils.logInfo(TAG, "onSuccess");

                    //associo gli account agli obiettivi
                    List<LifeGoal> lifeGoalList = pResponse.getPayload().getLifeGoals();
                    // Unlike the aggregated path, goals are matched by account id only. No
                    // statuses change and nothing is persisted.
                    List<Account> accountsList = pResponse.getPayload().getAccounts();
                    for (int j = 0; j < lifeGoalList.size(); j++) {
                        for (int k = 0; k < accountsList.size(); k++) {
                            // The break keeps the first account with the goal's id. A goal with no
                            // matching account keeps whatever account it already had.
                            if (lifeGoalList.get(j).getAccountId() == accountsList.get(k).getAccountId()) {
                                lifeGoalList.get(j).setAccount(accountsList.get(k));
                                break;
                            }
                        }
                    }

                    mBusNetwork.post(pResponse);
                }

                @Override
                public void onErrorNetwork(PfmGetTimelineGoalsErrorNetwork pNetworkError) {
                    LogUtils.logInfo(TAG, "onFailure - pfmGetTimelineGoalsErrorNetwork = " + pNetworkError);

                    // The server error object is forwarded unchanged.
                    mBusNetwork.post(pNetworkError);
                }

                @Override
                public void onError(int pErrorCode) {
                    LogUtils.logInfo(TAG, "onFailure - errorCode = " + pErrorCode);
                    String lErrorMessage;
                    // A positive code gives the HTTP message; zero or negative gives the internal
                    // message built from this callback's class.
                    if (pErrorCode > 0) {
                        lErrorMessage = "Errore HTTP";
                    } else {
                        lErrorMessage = ErrorNetwork.Messages.INTERNAL(this.getClass());
                    }
                    // No call token is attached to this error, as in the balances flow.
                    PfmGetTimelineGoalsErrorNetwork lResponse = new PfmGetTimelineGoalsErrorNetwork(pErrorCode, lErrorMessage);
                    mBusNetwork.post(lResponse);
                }
            };

            // Retrofit runs the request asynchronously; results arrive only as bus events.
            lCall.enqueue(lCallbackImpl);
        } catch (Exception lExc) {
            // Exceptions here are only logged; nothing is posted to the bus.
            LogUtils.logWarningWithError(TAG, "Errore callGetTimelineGoals: " + lExc.getMessage(), lExc);
        }
    }

}
