/*
 * Background IntentService that reads a counter, a client code and a payment flag from intent
 * extras. It computes a count, either from a balance delta on the payment path or from the
 * database's entries for the code. Only when that count is at most the environment's max retries
 * does it load the account and key, wait the write timeout, and hand-shake through HceInitializer.
 * On success it calls ReplenishRequester.replenish. Errors are printed, and the card database is
 * closed in every case.
 */
package ams.moveandpaymodule.hce;

import ams.moveandpaymodule.hce.bean.AccountInfo;
import ams.moveandpaymodule.hce.buffer.Buffer;
import ams.moveandpaymodule.hce.buffer.BufferFactory;
import ams.moveandpaymodule.hce.database.AccountDao;
import ams.moveandpaymodule.hce.database.CardDatabase;
import ams.moveandpaymodule.hce.init.HceInitializer;
import ams.moveandpaymodule.hce.remote.ReplenishRequester;
import ams.moveandpaymodule.hce.utils.HCESession;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class ReplenishService extends IntentService {


    private final String clientCode = "CL023";


    /**
     * IntentService needs a public no-argument constructor for the system to create the service;
     * the empty string is only the worker thread name.
     */
    public ReplenishService() {
        super("");
    }


    public ReplenishService(String name) {
        super(name);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        CardDatabase cardDatabase = null;
        String extraCode;
        boolean fromPayment;
        long count;
        try {
            // The extras are "c" for the client code, "b" for the counter (default 0) and "d" for
            // the payment flag (default false). TransactionCallbackA sends d true with counter+1;
            // TransactionCallbackB sends d false with the channel counter.
            extraCode = intent.getStringExtra("c");
            cardDatabase = CardDatabase.getInstance();
            cardDatabase.open(this);
            int counter = intent.getIntExtra("b", 0);
            fromPayment = intent.getBooleanExtra("d", false);
            if(fromPayment) {
                String hexCounter = BufferFactory.getInstance().intToHex(counter);
                // A two-character hex string gets two zeros prefixed to make four, so "1A" becomes
                // "001A"; any other length is left unchanged.
                if(hexCounter.length() == 2) {
                    hexCounter = "00".concat(hexCounter);
                }

                Context serviceContext = this;
                count = PaymentUtils.balanceDeltaAlt(hexCounter, extraCode, serviceContext);
            } else {
                String storedCode = intent.getStringExtra("c");
                // Re-reads the same "c" extra as extraCode.
                count = cardDatabase.countEntries(storedCode);
            }

            HCESession session = HCESession.getInstance();
            // For example, with max retries 3, a count of 3 proceeds and a count of 4 skips
            // replenishment entirely.
            if(count <= session.getEnvironment().getMaxRetries()) {
                AccountDao accountDao = AccountDao.getInstance();
                accountDao.open(this);
                AccountInfo accountInfo = accountDao.load();
                Buffer key = accountDao.loadKey();
                // The DAO is closed before the sleep and handshake, so it is not held open during
                // the wait.
                accountDao.close();

                try {
                    HCESession delaySession = HCESession.getInstance();
                    delaySession.getEnvironment().getWriteTimeout();
                    HCESession sleepSession = HCESession.getInstance();
                    // Sleeps for the write timeout in milliseconds; an interrupt or other failure
                    // is printed and the handshake still runs.
                    Thread.sleep(sleepSession.getEnvironment().getWriteTimeout());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Context initContext = this;
                HceInitializer initializer = new HceInitializer(accountInfo, initContext, null, null);
                if(initializer.performHandshake()) {
                    Context requestContext = this;
                    ReplenishRequester requester = new ReplenishRequester(requestContext);
                    // The key bytes are decoded with the platform default charset.
                    String keyText = new String(key.getBytes());
                    // The counter is sent as decimal text, while the balance-delta check above
                    // used its hex form.
                    String counterText = String.valueOf(counter);
                    requester.replenish(keyText, extraCode, counterText);
                }
            }
        } catch (Exception e) {
            // failures are logged; the database is closed below
            e.printStackTrace();
        } finally {
            // Null when CardDatabase.getInstance threw before assignment.
            if(cardDatabase != null) {
                cardDatabase.close();
            }

        }

    }
}
