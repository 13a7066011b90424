/*
 * Runs the branch screen's requests and maps their outcomes onto the view. loadBranches is a
 * two-stage chain: fetchGestori first, and on success requestContext. The managers list is shown
 * only when both the gestori response and the ContextPojo have arrived, and they are combined into
 * a WrappedElencoGestori. searchBranchesNearby requests one branch's details by ABI and branch
 * code and shows its geolocation. Each request uses a BusNetworkListener that unregisters on its
 * first handled event, ignores events once the presenter is destroyed, and queues view updates
 * through runWhenResumed while paused.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velvonia.applogic.contracts.TuaFilialeContract;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.model.networking.services.dettaglioFilialeGeoloc.ErrorGetDettagliFiliale;
import com.velvonia.model.networking.services.dettaglioFilialeGeoloc.RequestGetDettagliFilialeNetwork;
import com.velvonia.model.networking.services.dettaglioFilialeGeoloc.RequestGetDettagliFilialePayload;
import com.velvonia.model.networking.services.dettaglioFilialeGeoloc.ResponseGetDettagliFilialeNetwork;
import com.velvonia.model.networking.services.gestorielencogestori.ErrorElencoGestori;
import com.velvonia.model.networking.services.gestorielencogestori.ResponseElencoGestori;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;
import com.velvonia.model.session.SessionDataManager;

import hugo.weaving.DebugLog;

public class TuaFilialePresenter extends BasePresenter implements TuaFilialeContract.ActionsListener {

    /**
     * The repository singleton starts every request here; results come back as bus events, not
     * return values.
     */
    private Repository repository = Repository.getInstance();

    // View
    private TuaFilialeContract.View view;

    @Override
    public void attachView(BaseView baseView) {

        // The cast throws ClassCastException if the attached view does not implement
        // TuaFilialeContract.View, and every later method uses this field without a null check.
        this.view = (TuaFilialeContract.View) baseView;
    }

    @Override
    public void stopLoading(boolean fromImport) {

        // Once destroyed nothing happens; when merely paused the same decision is queued so it
        // reaches a resumed view.
        if (!isDestroyed()) {

            if (isResumed()) {

                // With a persisted login the empty-branches state is shown; otherwise only the
                // loading indicator is switched off.
                if (SessionDataManager.getInstance().isLoginPersisted()) {

                    view.showEmptyBranches();
                } else {

                    view.setLoading(false);
                }
            } else {

                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {

                        // The session check is repeated inside the Runnable, so it reads the login
                        // state at resume time, not at call time.
                        if (SessionDataManager.getInstance().isLoginPersisted()) {

                            view.showEmptyBranches();
                        } else {

                            view.setLoading(false);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onReload() {

        if (!isDestroyed()) {

            if (isResumed()) {

                // Same guards as stopLoading, but without a persisted login the retry state is
                // shown instead of just stopping the loader.
                if (SessionDataManager.getInstance().isLoginPersisted()) {

                    view.showEmptyBranches();
                } else {

                    view.showRetry();
                }
            } else {

                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {

                        if (SessionDataManager.getInstance().isLoginPersisted()) {

                            view.showEmptyBranches();
                        } else {

                            view.showRetry();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void loadBranches(final Context context) {

        // Loading is shown at once, but on success the view is updated only after the second
        // request, requestContext, also completes.
        view.showBranchLoading();

        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseElencoGestori gestori) {

                // Unregistering comes before the destroyed check, so the listener is removed even
                // when the result is dropped.
                eventBus.unregister(this);

                if (!isDestroyed()) {

                    if (isResumed()) {

                        // The gestori response is not shown yet; it is passed on and held until
                        // the user context arrives.
                        handleGestoriResponse(gestori, context);
                    } else {

                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {

                                handleGestoriResponse(gestori, context);
                            }
                        });
                    }
                }

            }

            public void onEventMainThread(final ErrorElencoGestori gestori) {

                eventBus.unregister(this);

                if (!isDestroyed()) {

                    if (isResumed()) {

                        showGestoriError(gestori);
                    } else {

                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {

                                showGestoriError(gestori);
                            }
                        });
                    }
                }

            }
        };

        repository.fetchGestori(context);
    }

    /**
     * Hides the list before showing the error text, so a failed reload does not leave old entries
     * visible.
     */
    private void showGestoriError(ErrorElencoGestori gestori) {

        view.hideBranchList();
        view.showBranchError(getErrorMessage(gestori));
    }

    /**
     * Starts stage two of loadBranches; the Context passed to loadBranches is reused for the
     * context request.
     */
    private void handleGestoriResponse(ResponseElencoGestori gestori, Context context) {
        requestContext(context, gestori);
    }

    @Override
    public void searchBranchesNearby(Context context, String abi, String filialCode) {

        view.showBranchLoading();

        RequestGetDettagliFilialeNetwork dettaglioNetwork = new RequestGetDettagliFilialeNetwork();
        RequestGetDettagliFilialePayload getDettagliFilialePayload = new RequestGetDettagliFilialePayload();
        // ABI and branch code go into the payload unchanged, with no validation of null or empty
        // values.
        getDettagliFilialePayload.setAbi(abi);
        getDettagliFilialePayload.setCodiceFiliale(filialCode);
        dettaglioNetwork.setPayload(getDettagliFilialePayload);

        new BusNetworkListener(this, eventBus){
            @DebugLog
            public void onEventMainThread(final ResponseGetDettagliFilialeNetwork response){

                eventBus.unregister(this);

                if (!isDestroyed()){

                    if (isResumed()){

                        showDettaglioFiliale(response);
                    } else {

                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {

                                showDettaglioFiliale(response);
                            }
                        });
                    }
                }

            }

            public void onEventMainThread(final ErrorGetDettagliFiliale error){

                eventBus.unregister(this);

                if (! isDestroyed()){

                    if (isResumed()){

                        showDettaglioError(error);
                    } else {

                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {

                                showDettaglioError(error);
                            }
                        });
                    }
                }

            }
        };

        repository.getDettagliFiliale(context, dettaglioNetwork);
    }

    private void showDettaglioError(ErrorGetDettagliFiliale error) {

        view.hideBranchList();
        view.showBranchError(getErrorMessage(error));
    }

    private void showDettaglioFiliale(ResponseGetDettagliFilialeNetwork response) {

        // Precondition: response.getPayload() is non-null, otherwise this throws
        // NullPointerException.
        view.showBranch(response.getPayload().getFilialeGeoloc());
    }

    /**
     * Picks text in priority order: a non-empty top-level message, else the first ERROR entry of
     * returnMessages (after logging its fields), else the generic fallback. Example: message ""
     * with two ERROR entries returns the first entry's message. That entry's message may itself be
     * null and is returned as is.
     */
    private static String getErrorMessage(ErrorNetwork errorNetwork){

        String message = "Errore generico";

        if (errorNetwork.getMessage() != null && errorNetwork.getMessage().length() > 0){
            message = errorNetwork.getMessage();
        } else if (errorNetwork.getReturnMessages() != null
                && errorNetwork.getReturnMessages().getERROR() != null
                && errorNetwork.getReturnMessages().getERROR().length > 0){

            // Only the first ERROR entry is logged and used; any later entries are ignored.
            ErrorNetwork.ERROR error = errorNetwork.getReturnMessages().getERROR()[0];

            LogUtils.logInfo("APPOINTMENT", "Error:****************");
            LogUtils.logInfo("APPOINTMENT", "code:    " + error.getErrorCode());
            LogUtils.logInfo("APPOINTMENT", "severity:" + error.getMessageSeverity());
            LogUtils.logInfo("APPOINTMENT", "title:   " + error.getMessageTitle());
            LogUtils.logInfo("APPOINTMENT", "message: " + error.getMessage());
            LogUtils.logInfo("APPOINTMENT", "key:     " + error.getMessageKey());
            LogUtils.logInfo("APPOINTMENT", "**********************");

            message = error.getMessage();
        }

        return message;
    }

    /**
     * gestori is final so the context handler can pair it with the ContextPojo; a context error
     * discards the gestori list and shows that error instead.
     */
    private void requestContext(Context context, final ResponseElencoGestori gestori){

        new BusNetworkListener(this, eventBus){
            @DebugLog
            public void onEventMainThread(final ContextPojo contextPojo){

                eventBus.unregister(this);

                if (!isDestroyed()){

                    if (isResumed()){

                        // Both responses are needed here; there is no path that shows gestori
                        // without a ContextPojo.
                        showWrappedGestori(contextPojo, gestori);
                    } else {

                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {

                                showWrappedGestori(contextPojo, gestori);
                            }
                        });
                    }
                }

            }

            public void onEventMainThread(final ErrorGetContext error){

                eventBus.unregister(this);

                if (! isDestroyed()){

                    if (isResumed()){

                        showContextError(error);
                    } else {

                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {

                                showContextError(error);
                            }
                        });
                    }
                }

            }
        };

        repository.requestContext(context);
    }

    private void showContextError(ErrorGetContext error) {

        view.hideBranchList();
        view.showBranchError(getErrorMessage(error));
    }

    private void showWrappedGestori(ContextPojo contextPojo, ResponseElencoGestori gestori) {

        // The list is hidden on success too, so both the success and error paths start from a
        // hidden branch list.
        view.hideBranchList();

        // The builder merges the user context with the gestori response into one object for the
        // managers list.
        WrappedElencoGestori wrap = new WrappedElencoGestori.Builder().usingUserContext(contextPojo).loadServiceResponse(gestori).getWrap();

        view.showManagersList(wrap);
    }

    @Override
    public void searchBranches(Context context, String phoneNumber) {

        // Opens the dialer prefilled with tel: plus phoneNumber. ACTION_DIAL does not place the
        // call itself, and FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }
}
