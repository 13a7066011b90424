/*
 * Runs a remote-management push on a background thread, and doInBackground picks one of three
 * paths from the PushBean: a label command, a state change, or a JSON message whose hex payload
 * goes to the RemoteManagementProcessor. Before startManagement runs, the processor is given the
 * context, the callback, the account loaded from AccountDao and a fresh CardDataManager. The
 * integer result reaches onPostExecute on the UI thread, where 4 asks the session's push callback
 * for a PIN. Errors are reported through notifyFinish(0) and end as 3.
 */
package ams.moveandpaymodule.hce.context;

import ams.moveandpaymodule.hce.IRemoteMangementCallback;
import ams.moveandpaymodule.hce.bean.AccountInfo;
import ams.moveandpaymodule.hce.bean.PushBean;
import ams.moveandpaymodule.hce.buffer.ArrayBufferFactory;
import ams.moveandpaymodule.hce.buffer.BufferFactory;
import ams.moveandpaymodule.hce.buffer.HexBuffer;
import ams.moveandpaymodule.hce.database.AccountDao;
import ams.moveandpaymodule.hce.context.crypto.CardDataHolder;
import ams.moveandpaymodule.hce.context.crypto.CardDataManager;
import ams.moveandpaymodule.hce.remote.RemoteManagementProcessor;
import ams.moveandpaymodule.hce.utils.HCESession;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * The Class PushTask.
 */
public final class PushTask extends AsyncTask<PushBean, Void, Integer> {

    /**
     * Each task has one processor, so calls made on it during this run, such as setAllowed or
     * lockPin, act on this instance only.
     */
    private RemoteManagementProcessor tokenProcessor;

    /**
     * Set from the bean at the start of doInBackground; handleMessage and processPayload read it,
     * so they must only run after that assignment.
     */
    private Context context = null;

    public PushTask() {
        tokenProcessor = new RemoteManagementProcessor();
    }

    /**
     * Handle msg.
     *
     * @param origMsg    the orig msg
     * @param isEnabled  the is enabled
     * @param toggle     the toggle
     * @param callback   the callback
     *
     *
     * @return The result of the transfer process
     * @throws Exception
     */
    private int handleMessage(String origMsg, boolean isEnabled,
            boolean toggle, final IRemoteMangementCallback callback) throws Exception {
        try {
            JSONObject object = new JSONObject(origMsg);
            String jsonStr = object.toString();

            // A message whose MsgType is anything other than MNG is only shown to the user from
            // UserMessage and ends with 3. A message with no MsgType at all falls through and is
            // handled as management.
            if (object.has("MsgType")) {
                if (!object.getString("MsgType").equals("MNG")) {
                    String noticePush = object.getString("UserMessage");
                    callback.showInformativeNotification(noticePush);

                    return 3;
                }
            }

            String hMsg = object.getString("HMsg");
            // toggle comes from bean.isPending(). When it is set, the PIN is locked and the
            // payload is processed whatever isEnabled is. Otherwise only an enabled push is
            // processed, and a disabled one is posted as an Android notification carrying the raw
            // HMsg.
            if (toggle) {
                tokenProcessor.lockPin();
                tokenProcessor.setAllowed(isEnabled);
                return processPayload(hMsg, callback);
            } else if (isEnabled) {
                tokenProcessor.setAllowed(isEnabled);
                return processPayload(hMsg, callback);
            } else {
                boolean backstaging = PaymentUtils.hasAccountTypeTwo(context);
                callback.putAndroidNotification(hMsg, backstaging);
                return 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.notifyFinish(0);
            throw e;
        }
    }

    /**
     * Process payload.
     *
     * @param handshake
     *            the handshake
     * @param pushCallback
     *            the push callback
     * @return the int
     * @throws Exception
     */
    private int processPayload(final String handshake,
            IRemoteMangementCallback pushCallback)
            throws Exception {
        int ret = 0;

        // A null payload skips all processing and yields 3.
        if (handshake != null) {
            byte[] buffer = PaymentUtils.hexToBytes(handshake);
            final HexBuffer data = new HexBuffer(buffer);
            // The factory and holder singletons are installed only when absent, so existing
            // instances are kept. The processor still gets its own new CardDataManager in every
            // case.
            if (BufferFactory.getInstance() == null) {
                BufferFactory.setInstance(new ArrayBufferFactory());
            }
            if (CardDataHolder.getInstance() == null) {
                CardDataHolder.setInstance(new CardDataManager());
            }
            CardDataManager cardDataManager = new CardDataManager();
            final AccountDao databaseAccount = AccountDao.getInstance();
            // The stored account is read in an open, load, close sequence that needs a non-null
            // context, and it is handed to the processor before startManagement.
            databaseAccount.open(this.context);
            AccountInfo tokenData = databaseAccount.load();
            databaseAccount.close();
            tokenProcessor.setAccountInfo(tokenData);
            tokenProcessor.setContext(context);
            tokenProcessor.setHceConfig(cardDataManager);
            tokenProcessor.setCallback(pushCallback);

            ret = tokenProcessor.startManagement(data);
        } else {
            ret = 3;
        }

        return ret;
    }

    @Override
    protected final Integer doInBackground(final PushBean... params) {
        final PushBean bean = params[0];
        context = bean.getContext();
        try {

            // Label and state pushes take the callback from the PushBean held by HCESession, not
            // from this bean. A state of -1 means the bean carries no state.
            if (bean.getLabel() != null) {// push del label
                tokenProcessor.setContext(context);

                PushBean object2 = HCESession.getInstance().getPushBean();
                tokenProcessor.setCallback(object2.getCallback());

                tokenProcessor.sendCommand(bean.getLabel());
                return 3;
            } else if (bean.getState() != -1) {// push del stato
                tokenProcessor.setContext(context);

                PushBean object2 = HCESession.getInstance().getPushBean();
                tokenProcessor.setCallback(object2.getCallback());

                tokenProcessor.startWithReason(context, bean.getState());
                return 3;
            } else {
                return handleMessage(bean.getToken(), bean.isPushEnabled(),
                        bean.isPending(), bean.getCallback());
            }

        } catch (Exception e) {
            e.printStackTrace();
            PushBean object2 = HCESession.getInstance().getPushBean();
            object2.getCallback().notifyFinish(0);
            return 3;
        }
    }

    @Override
    protected final void onPostExecute(final Integer result) {
        super.onPostExecute(result);
        // A result of 4 can only come from startManagement, because every other path returns 3;
        // only that value triggers insertPin.
        if (result == 4) {
            PushBean object2 = HCESession.getInstance().getPushBean();
            object2.getCallback().insertPin();
        }
    }
}
