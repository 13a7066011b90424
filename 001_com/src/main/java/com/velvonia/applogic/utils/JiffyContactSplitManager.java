/*
 * Runs the contact check by splitting the NumeroJiffy list into chunks of at most 1400 and sending
 * one background request per chunk through Repository. Replies arrive as EventBus events on the
 * main thread. A counter set to the chunk count drops with each reply or error. At zero, an
 * AsyncTask decrypts, merges, re-encrypts and writes the collected replies to the rubrica file,
 * then calls onSuccess or onEmptyResult. An error while nothing has been collected ends the run at
 * once. The counter and reply list are reset on each run, so runs on one instance must not
 * overlap.
 */
package com.velvonia.applogic.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.checkContattiJiffy.ErrorCheckContattiJiffyForBackground;
import com.velvonia.model.networking.services.checkContattiJiffy.ErrorCheckContattiJiffyProfile;
import com.velvonia.model.networking.services.checkContattiJiffy.NumeroJiffy;
import com.velvonia.model.networking.services.checkContattiJiffy.RequestCheckContattiJiffyPayload;
import com.velvonia.model.networking.services.checkContattiJiffy.ResponseCheckContattiJiffyNetwork;
import com.velvonia.model.networking.services.contentcriptato.ContentCriptato;
import com.velvonia.presentation.views.utils.JiffyUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Executes the Jiffy contacts check split into several requests and merges the responses.
 */
public class JiffyContactSplitManager {
    private static final String TAG = JiffyContactSplitManager.class.getSimpleName();


    /**
     * Bus from which the per-run listener unregisters once the run completes or is abandoned.
     */
    private EventBus              eventBus                         = null;
    private CheckContattiJiffyCallback mCheckContattiJiffyCallback     = null;
    /**
     * Replies still awaited in the current run; set to the chunk count before any request goes out
     * and lowered once per reply, null reply or error.
     */
    private int mCheckContattiJiffyRequestCounter    = 0;
    /**
     * Non-null encrypted replies gathered during the current run; read by concatResponses on the
     * background thread once the counter reaches zero.
     */
    private ArrayList<ContentCriptato>   mContentCriptatoList            = new ArrayList<ContentCriptato>();


    public JiffyContactSplitManager(EventBus bus, CheckContattiJiffyCallback callback) {
        super();
        eventBus                         = bus;
        mCheckContattiJiffyCallback     = callback;
    }

    /**
     * At most one method is called per run: onSuccess or onEmptyResult after the last reply, or an
     * error method when an error arrives while no reply has been collected.
     */
    public interface CheckContattiJiffyCallback {
        void onSuccess(ResponseCheckContattiJiffyNetwork response);

        void onProfileError(ErrorCheckContattiJiffyProfile error);

        void onBackgroundError(ErrorCheckContattiJiffyForBackground error);

        void onEmptyResult();
    }

    public void executeCheckContattiJiffyRequest(final ArrayList<NumeroJiffy> utentiIn,
                                                 final BusNetworkListener.OnFailureEventHandler handler,
                                                 final String utente,
                                                 final Context context,
                                                 final boolean isRubricaWrite) {
        LogUtils.logInfo(TAG, "executeCheckContattiJiffyRequest called without timeSession (we use 0 value)");
        // Delegates with timeSession 0 for callers that have no session time.
        executeCheckContattiJiffyRequest(utentiIn, handler, utente, context, 0, isRubricaWrite);
    }

    /**
     * Executes the contacts check by splitting data into many chunks.
     *
     * @param utentiIn the complete list of numeroJiffy
     * @param handler  the handler of errors
     */
    public void executeCheckContattiJiffyRequest(final ArrayList<NumeroJiffy> utentiIn,
                                                 final BusNetworkListener.OnFailureEventHandler handler,
                                                 final String utente,
                                                 final Context context,
                                                 final long timeSession,
                                                 final boolean isRubricaWrite) {

        LogUtils.logInfo(TAG, "executeCheckContattiJiffyRequest called");
        // Split utentiIn list into smaller subsets
        final ArrayList<ArrayList<NumeroJiffy>> listUtentiSubsets = splitIntoChunks(utentiIn);
        // Get the Payload requests counter
        mCheckContattiJiffyRequestCounter = listUtentiSubsets.size();
        // Replies left over from an earlier run would otherwise be merged into this one.
        mContentCriptatoList.clear();

        // The listener is built before the loop below sends any request, so its handlers exist
        // before a reply can be posted; EventBus picks the onEventMainThread overload by the
        // event's type and calls it on the main thread.
        new BusNetworkListener(handler, eventBus) {

            // This methods handles the ContentCriptato object on the ui thread (from a network response)
            public void onEventMainThread(final ContentCriptato contentCriptato) {
                LogUtils.logInfo(TAG, "executeCheckContattiJiffyRequest - onEventMainThread contentCriptato");
                if (contentCriptato != null) {
                    LogUtils.logInfo(TAG, "executeCheckContattiJiffyRequest - onEventMainThread adding contentCriptato to list");
                    mContentCriptatoList.add(contentCriptato);
                }

                // A null event still counts toward the chunk total, so the run can finish even
                // when a chunk brings nothing back.
                handleSplittedResponse(contentCriptato);
            }

            // This methods handles the ErrorCheckContattiJiffyForBackground object on the ui thread
            public void onEventMainThread(final ErrorCheckContattiJiffyForBackground error) {
                LogUtils.logInfo(TAG, "onEventMainThread ErrorCheckContattiJiffyForBackground ");

                // With nothing collected yet, the whole run is abandoned: the listener unregisters
                // without touching the counter, so replies for the remaining chunks are no longer
                // heard.
                if (mContentCriptatoList.isEmpty()) {
                    LogUtils.logInfo(TAG, "onEventMainThread ErrorCheckContattiJiffyForBackground mContentCriptatoList is empty");
                    eventBus.unregister(this);
                    mCheckContattiJiffyCallback.onBackgroundError(error);
                } else {
                    LogUtils.logInfo(TAG, "onEventMainThread ErrorCheckContattiJiffyForBackground mContentCriptatoList is not empty");
                    // pass a null ContentCriptato object because we haven't a result
                    // for this particular request.
                    handleSplittedResponse(null);
                }
            }

            // This methods handles the ErrorCheckContattiJiffyProfile object on the ui thread
            public void onEventMainThread(final ErrorCheckContattiJiffyProfile error) {
                LogUtils.logInfo(TAG, "onEventMainThread ErrorCheckContattiJiffyProfile");
                // Same rule as for the background error: an error before any collected reply ends
                // the run, and a later one only counts down.
                if (mContentCriptatoList.isEmpty()) {
                    LogUtils.logInfo(TAG, "onEventMainThread ErrorCheckContattiJiffyProfile mContentCriptatoList is empty");
                    eventBus.unregister(this);
                    mCheckContattiJiffyCallback.onProfileError(error);
                } else {
                    LogUtils.logInfo(TAG, "onEventMainThread ErrorCheckContattiJiffyProfile mContentCriptatoList is not empty");
                    // pass a null ContentCriptato object because we haven't a result
                    // for this particular request.
                    handleSplittedResponse(null);
                }
            }

            /**
             * Every call to this method decrement the mCheckContattiJiffyRequestCounter.
             * When it becomes zero, the responses are merged and stored in background.
             */
            private void handleSplittedResponse(final ContentCriptato contentCriptato) {
                LogUtils.logInfo(TAG, "handleSplittedCheckContattiJiffyResponse");

                // Only the main-thread handlers call this method, so the counter needs no
                // synchronisation. E.g. 3 chunks give a counter of 3; any mix of replies and
                // errors takes it to 2, 1 and 0, and only the event that reaches 0 starts the
                // merge.
                mCheckContattiJiffyRequestCounter--;
                if (mCheckContattiJiffyRequestCounter == 0) {
                    // Unregistering before the merge stops stray events from decrementing the
                    // counter again.
                    eventBus.unregister(this);

                    LogUtils.logInfo(TAG, "handleSplittedCheckContattiJiffyResponse mCheckContattiJiffyRequestCounter == 0");

                    final ContentCriptato mergedContentCriptato = new ContentCriptato();

                    // When the last event carried no ContentCriptato, the merged object's flag is
                    // left as it was constructed.
                    if (contentCriptato != null) {
                        // Only the 'toService' flag is taken from the last response
                        mergedContentCriptato.setFlagtoService(contentCriptato.getFlagtoService());
                    }

                    final AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

                        // Set on the background thread and read in onPostExecute, which AsyncTask
                        // runs on the main thread after doInBackground; it stays null when no
                        // merge happens.
                        ResponseCheckContattiJiffyNetwork responseCheckContattiJiffyNetwork;

                        @Override
                        protected Boolean doInBackground(final Void... params) {
                            try {
                                LogUtils.logInfo(TAG, "handleSplittedCheckContattiJiffyResponse doInBackground");
                                // Merging happens only when at least one reply was collected and
                                // the toService flag is false; otherwise false is returned and the
                                // callback gets onEmptyResult.
                                if (mContentCriptatoList != null && !mContentCriptatoList.isEmpty()
                                        && !mergedContentCriptato.getFlagtoService()) {
                                    // Set user identifier
                                    mergedContentCriptato.setUtente(utente);

                                    // Concatenate all the ResponseCheckContattiJiffyNetwork present in the mContentCriptatoList
                                    responseCheckContattiJiffyNetwork = concatResponses(mContentCriptatoList);

                                    // concatResponses always returns an object, so the payload
                                    // check decides; without a payload the stored content is the
                                    // empty string.
                                    if (responseCheckContattiJiffyNetwork != null && responseCheckContattiJiffyNetwork.getPayload() != null) {
                                        // Encrypt the json object
                                        mergedContentCriptato.setContent(CryptNetworkUtils.encryptAes("YOUR_ENCRYPTION_KEY",
                                                JacksonUtils.toJson(responseCheckContattiJiffyNetwork)));
                                    }
                                    else{
                                        mergedContentCriptato.setContent("");
                                    }
                                    // The merged object, carrying utente and the toService flag,
                                    // is written as JSON; a failure here or in the copy is only
                                    // logged, and the method still returns true.
                                    try {
                                        JiffyUtils.writeCheckRubricaFile(context, JacksonUtils.toJson(mergedContentCriptato));
                                        JiffyUtils.copyRubricaWriteToRead(context);
                                    }catch (Exception e){
                                        LogUtils.logInfo(TAG, "onEventMainThread - doInBackground - contentCriptato: error on copy ");
                                    }

                                    LogUtils.logInfo(TAG, "handleSplittedCheckContattiJiffyResponse doInBackground returning true");

                                    return true;
                                }
                            } catch (Exception e) {
                                // Any other exception, e.g. from decryption or serialisation,
                                // falls through to return false.
                                LogUtils.logInfoWithError(TAG, "handleSplittedCheckContattiJiffyResponse doInBackground exception thrown", e);
                            }
                            LogUtils.logInfo(TAG, "handleSplittedCheckContattiJiffyResponse doInBackground returning false");
                            return false;
                        }

                        @Override
                        protected void onPostExecute(final Boolean result) {
                            LogUtils.logInfo(TAG, "onEventMainThread - onPostExecute - result=" + result);

                            try {
                                if (mCheckContattiJiffyCallback != null) {
                                    LogUtils.logInfo(TAG, "onEventMainThread - onPostExecute - mCheckContattiJiffyCallback != null");

                                    // True sends the merged response to onSuccess; false, whether
                                    // from an empty list, a set toService flag or an exception,
                                    // sends onEmptyResult.
                                    if (result) {
                                        mCheckContattiJiffyCallback.onSuccess(responseCheckContattiJiffyNetwork);
                                    } else {
                                        mCheckContattiJiffyCallback.onEmptyResult();
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.logInfoWithError(TAG, "onEventMainThread - onPostExecute exception thrown", e);
                            }
                        }
                    };
                    // The merge, encryption and file writes run off the main thread.
                    task.execute();
                }
            }
        };

        // Do the requests (the number of requests is given by the mCheckContattiJiffyRequestCounter value)
        for (ArrayList<NumeroJiffy> listUtentiSubset : listUtentiSubsets) {
            final RequestCheckContattiJiffyPayload payload = new RequestCheckContattiJiffyPayload();
            payload.setTimeSession(timeSession);
            payload.setUtenti(listUtentiSubset);
            Repository.getInstance().checkJiffyContactsInBackground(context, payload, isRubricaWrite);
        }
    }

    /**
     * Splits the {@param list} into a list of sublists where each of these sublists
     * has at most the chunk size.
     */
    private ArrayList<ArrayList<NumeroJiffy>> splitIntoChunks(final ArrayList<NumeroJiffy> list) {
        LogUtils.logInfo(TAG, "split");
        final int chunkSize = 1400;
        int index = 0;
        final ArrayList<ArrayList<NumeroJiffy>> result = new ArrayList<ArrayList<NumeroJiffy>>();
        final int listSize = list.size();
        // Each chunk holds at most 1400 entries and the last takes the remainder. E.g. 3000
        // entries give [0,1400), [1400,2800) and [2800,3000), and exactly 1400 give one chunk; an
        // empty list still gives one empty chunk, so at least one request is always sent.
        while (index + chunkSize < listSize) {
            // Java evaluates arguments left to right, so the first argument reads the old index
            // before index += chunkSize advances it to the end of the chunk; the new ArrayList
            // copies the sublist view.
            result.add(new ArrayList<NumeroJiffy>(list.subList(index, index += chunkSize)));
        }
        result.add(new ArrayList<NumeroJiffy>(list.subList(index, listSize)));
        return result;
    }

    /**
     * Concatenates the decrypted responses of the given list into a single ResponseCheckContattiJiffyNetwork object.
     */
    private ResponseCheckContattiJiffyNetwork concatResponses(final ArrayList<ContentCriptato> cContentCriptatoList) {
        LogUtils.logInfo(TAG, "concatResponseCheckContattiJiffyNetwork");
        final ResponseCheckContattiJiffyNetwork responseNetwork = new ResponseCheckContattiJiffyNetwork();

        for (final ContentCriptato contentCriptato : cContentCriptatoList) {

            ResponseCheckContattiJiffyNetwork responseSingleRequest;
            // Each reply is decrypted and parsed on its own; one that fails is logged and skipped,
            // so the result holds every reply that succeeded and is never null, even when all
            // fail.
            try {
                // Decrypt the content of the single response
                final String resp = CryptNetworkUtils.decryptAes("YOUR_ENCRYPTION_KEY", contentCriptato.getContent());
                // The decrypted text passes through JSONObject and back to a string before Jackson
                // reads it, so text that is not a JSON object is rejected here with a
                // JSONException.
                final JSONObject json = new JSONObject(resp);
                responseSingleRequest = JacksonUtils.fromJson(String.valueOf(json).getBytes(), ResponseCheckContattiJiffyNetwork.class);
            } catch (final Exception e) {
                LogUtils.logInfoWithError(TAG, "Error deserializing response CheckContattiJiffy", e);
                responseSingleRequest = null;
            }
            if (responseSingleRequest != null) {
                responseNetwork.append(responseSingleRequest);
            }

        }
        return responseNetwork;
    }
}
