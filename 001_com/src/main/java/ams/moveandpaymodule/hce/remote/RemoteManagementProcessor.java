/*
 * Drives the device side of a remote management session: a session key carries an auth key, a
 * challenge and the challenge's MAC, which authenticate() checks before it sends an authentication
 * code and derives a MAC key and a second key from the encrypted challenge. The remote side's
 * answer starts a chain in which runManagementCommands() checks each message's counter and MAC,
 * opens it into JSON and hands the command to processCommand(), whose coded reply goes back
 * through sendActivationProof() and brings the next message. State is shared through the static
 * session key, instance flags and the HCESession singleton, which holds the auth key, the keys
 * saved by a RESET_MOBILE_PIN command and account identifiers kept across a wipe. Callers set the
 * context, account info and callback before startManagement(); sendCommand() and startWithReason()
 * resume a chain from the saved keys.
 */
package ams.moveandpaymodule.hce.remote;

import ams.moveandpaymodule.exception.HceException;
import ams.moveandpaymodule.hce.IRemoteMangementCallback;
import ams.moveandpaymodule.hce.ProximityState;
import ams.moveandpaymodule.hce.bean.AccountInfo;
import ams.moveandpaymodule.hce.bean.FnGenAuthCode;
import ams.moveandpaymodule.hce.bean.FnGenMSKey;
import ams.moveandpaymodule.hce.bean.MobileDeviceInfoWithFingerprint;
import ams.moveandpaymodule.hce.bean.RemoteManagementKeys;
import ams.moveandpaymodule.hce.buffer.Buffer;
import ams.moveandpaymodule.hce.buffer.HexBuffer;
import ams.moveandpaymodule.hce.context.crypto.CardDataManager;
import ams.moveandpaymodule.hce.context.crypto.CryptoException;
import ams.moveandpaymodule.hce.registry.CardRegistry;
import ams.moveandpaymodule.hce.database.AccountDao;
import ams.moveandpaymodule.hce.database.CardDatabase;
import ams.moveandpaymodule.hce.database.EnvironmentDatabase;
import ams.moveandpaymodule.hce.database.KeyBlobDatabase;
import ams.moveandpaymodule.hce.init.HceInitializer;
import ams.moveandpaymodule.hce.remote.network.MessageSender;
import ams.moveandpaymodule.hce.request.ServiceRequest;
import ams.moveandpaymodule.hce.response.MessageResponse;
import ams.moveandpaymodule.hce.utils.HCESession;
import ams.moveandpaymodule.hce.utils.OperationType;
import ams.moveandpaymodule.hce.utils.OperationTypeParser;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Instance flags set during one run are read by later calls on the same object, so a maintainer
 * must treat the fields below as carried state.
 */
public final class RemoteManagementProcessor {

    private final String clientCode = "CL015";
    private final short successCode = 0x0000;
    private final short failureCode = 0x0001;

    /**
     * Cipher given to FnGenAuthCode and FnGenMSKey in authenticate(); a fresh CardDataManager
     * unless setHceConfig replaced it.
     */
    private CardDataManager      	  					hceConfig = new CardDataManager();
    private AccountInfo      							accountInfo =  null;
    private Context 									context = null;
    private String                    					sessionId = null;
    /**
     * Set to 1 by sendCommand so that the next send in sendActivationProof that does not throw
     * writes the HCE_PROFILE_CREATED state once and then drops back to 0.
     */
    private int 										provisionStep = 0x00;
    /**
     * Starts true; a "002" reply from RESET_MOBILE_PIN or startWithReason stores the session data
     * and sets it false, so a later END_OF_MANAGEMENT leaves that stored data in place. Nothing in
     * this class sets it back to true.
     */
    private boolean   		          					keepSession = true;
    private HceInitializer            					preflightChecker = null;
    /**
     * Static, so every instance sees the key last passed to startManagement; authenticate() slices
     * it, and the RESET_MOBILE_PIN and startWithReason paths store it as session data.
     */
    private static Buffer        						sessionKey = null;
    /**
     * Set by lockPin; when true, RESET_MOBILE_PIN always takes the "002" reply path regardless of
     * allowed.
     */
    private boolean                						pinLocked = false;
    private String										lastHash =  null;
    private IRemoteMangementCallback 		  			callback = null;
    /**
     * Bytes 0 to 14 of the session key, set by authenticate() and sent as the message id in
     * requests; sendActivationProof falls back on the push bean's key holder while it is still
     * null, as in an instance that only resumes a chain.
     */
    private Buffer 										authKey = null;
    /**
     * With pinLocked false, true makes RESET_MOBILE_PIN cancel the chain instead of replying
     * "002".
     */
    private boolean 	              					allowed = true;
    /**
     * Cleared at the start of each processCommand call and set only by a cancelling
     * RESET_MOBILE_PIN, so it reflects the last command processed; authenticate() returns 4 when
     * it is set, and runManagementCommands then sends no finish notification.
     */
    private boolean 									cancelled = false;
    /**
     * Set whenever a command builds a "001" reply; nothing in this class clears it, so it stays
     * set for later chains run by the same instance and makes them finish with 0.
     */
    private boolean 									failureFlag = false;


    public RemoteManagementProcessor() {}


    /**
     * Builds the envelope shared by all requests: the account's data key in hex as MPA id and its
     * account number as session id, or, when no account is stored (as after a wipe), the values
     * WIPE_APPLICATION stashed in HCESession.
     */
    private ServiceRequest createSessionData(String serviceID, String cc2m, String mc2p) throws Exception{
        ServiceRequest serviceRequest = null;
        String mpa   = null;
        String session = null;
        serviceRequest = new ServiceRequest();
        AccountDao accountDao = AccountDao.getInstance();
        accountDao.open(context);
        AccountInfo accountInfo = accountDao.load();
        accountDao.close();
        if(accountInfo == null){
            mpa = PaymentUtils.toHexString(HCESession.getInstance().getResponseData());
            session = HCESession.getInstance().getLastMessage();
        }else{
            mpa = PaymentUtils.toHexString(accountInfo.getDataKey().getBytes());
            session = accountInfo.getAccountNumber();
        }
        serviceRequest.setMpaId(mpa);
        serviceRequest.setSessionId(session);
        serviceRequest.setServiceId(serviceID);
        serviceRequest.setM2c(cc2m);
        serviceRequest.setMsgId(mc2p);
        // The stash is cleared after each use, so only the first request after a wipe can carry
        // the stashed identity.
        HCESession.getInstance().setResponseData(null);
        HCESession.getInstance().setLastMessage(null);
        return serviceRequest;
    }

    /**
     * Seals and sends one reply; a null command means no reply was built, and the method then
     * returns null without sending, which ends the chain in runManagementCommands.
     */
    private MessageResponse sendActivationProof(Buffer clearCommand, Buffer mSK, int slot)
            throws Exception{
        MessageResponse response = null;
        if(clearCommand != null){
            // The MAC over the clear command under mSK is appended to the same buffer, so the
            // caller's buffer grows by the MAC.
            clearCommand.appendBuffer(CardDataManager.computeMac(clearCommand, mSK));
            if(authKey == null) authKey = HCESession.getInstance().getPushBean().getKeyHolder();
            // Only the low byte of slot survives the cast: slot 419 (0x1A3) becomes the two bytes
            // 0x00 0xA3, sent as the M2C value.
            byte[] cc2m = new byte[]{0x00, (byte)slot};
            String cc2mString = PaymentUtils.toHexString(cc2m);
            byte[] tmpCC2P = authKey.getBytes();
            String cc2pString = PaymentUtils.toHexString(tmpCC2P);
            ServiceRequest serviceRequest = createSessionData("ACTIVATIONPROOF", cc2mString, cc2pString);
            serviceRequest.setContext(context);
            serviceRequest.setServiceData(PaymentUtils.toHexString(clearCommand.getBytes()));
            try{
                MessageSender messageSender = new MessageSender();
                ConnectivityManager cm = (ConnectivityManager)context.
                        getSystemService(context.CONNECTIVITY_SERVICE);
                response =  messageSender.send(serviceRequest, cm);
                // Only a send started by sendCommand has provisionStep 1; the state file is
                // written after send returns without throwing, and the step is reset so later
                // replies do not write it again.
                if(provisionStep == 1){
                    provisionStep = 0;
                    PaymentUtils.writeStateFile(context, ProximityState.HCE_PROFILE_CREATED.toString());
                }
            }catch(HceException he)
            {
                // An HceException from the send is reported with failureCode and yields null;
                // other exceptions from send reach the caller.
                if(callback != null) callback.notifyFinish(failureCode);
            }
        }
        return response;
    }

    /**
     * Executes one opened command and returns the remote side's answer to its reply. Each branch
     * turns its outcome into a clear reply, "000" for success, "001" with a letter and the error
     * text for failure, or "002" from RESET_MOBILE_PIN, sealed with pSK under the command's
     * counter; a branch that builds no reply leaves clearResult null, so nothing is sent and null
     * comes back.
     */
    private MessageResponse processCommand(Buffer msk, Buffer pSK, String keyID, String data, int cc2m)
    throws Exception, CryptoException{
        Buffer clearResult = null;
        OperationType operationType = OperationTypeParser.parse(keyID);
        // Reset per command so that only a RESET_MOBILE_PIN handled in this call can leave the
        // cancelled state set.
        cancelled = false;
        StringBuffer error = new StringBuffer();

        switch(operationType)
        {
            case PROVISION:
                CardDatabase db = CardDatabase.getInstance();
                long id = -1;
                // Database errors are rethrown after the close in finally, so they reach
                // runManagementCommands' catch, which reports finish 0; the same pattern repeats
                // in the other branches.
                try{
                    db.open(context);
                    id = db.insertCard(data, error);
                }catch(Exception ce){
                    throw ce;
                }finally{
                    db.close();
                }
                if(id !=  -1)
                {
                    try{
                        String s = "000";
                        Buffer b = new HexBuffer(s.getBytes("UTF-8"));
                        clearResult = CardDataManager.process(b, pSK, cc2m, false, true);
                        lastHash = CardRegistry.computeHash(data);
                    }catch(Exception e){
                        // A failure while sealing a reply is only printed; clearResult stays null
                        // and the chain ends without an answer. This holds for every branch below.
                        e.printStackTrace();
                    }
                }else{
                    try {
                        failureFlag = true;
                        // The error text filled in by insertCard follows the marker: an error text
                        // E12 gives the reply 001|PE12.
                        String s = "001|P" + error.toString();
                        int length = s.getBytes("UTF-8").length;
                        Buffer b = new HexBuffer(s.getBytes("UTF-8"));
                        clearResult = CardDataManager.process(b, pSK, cc2m, false, true);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            case DELETE_CARD:
                JSONObject json = new JSONObject(data);
                // Without a DC_ID field no reply is built, so the chain stops after this command.
                if(json.has("DC_ID")){
                    String dcid = json.getString("DC_ID");
                    CardDatabase cardDatabase = CardDatabase.getInstance();
                    long dcidPos = -1;
                    try{
                        cardDatabase.open(context);
                        dcidPos = cardDatabase.deleteCard(dcid);
                    }catch(Exception e){
                        throw e;
                    }finally{
                        cardDatabase.close();
                    }
                    // deleteCard returning -1 selects the "001" reply; any other value counts as
                    // success.
                    if(dcidPos != -1){
                        try{
                            String s = "000";
                            Buffer b = new HexBuffer(s.getBytes("UTF-8"));
                            clearResult = CardDataManager.process(b, pSK, cc2m, false, true);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        try {
                            failureFlag = true;
                            String s = "001";
                            Buffer b = new HexBuffer(s.getBytes("UTF-8"));
                            clearResult = CardDataManager.process(b, pSK, cc2m, false, true);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case DELETE_SUK:
                JSONObject jsonSUK = new JSONObject(data);
                // As for DELETE_CARD, a missing DC_ID builds no reply and ends the chain.
                if(jsonSUK.has("DC_ID")){
                    String dcidSUK = jsonSUK.getString("DC_ID");
                    CardDatabase cardDatabase = CardDatabase.getInstance();
                    int deletionStatusSUK = -1;
                    try{
                        cardDatabase.open(context);
                        deletionStatusSUK = cardDatabase.deleteRecord(dcidSUK, error);
                    }catch(Exception cde){
                        throw cde;
                    }finally{
                        cardDatabase.close();
                    }
                    if(deletionStatusSUK != -1){
                        try{
                            String s = "000";
                            Buffer b = new HexBuffer(s.getBytes("UTF-8"));
                            clearResult = CardDataManager.process(b, pSK, cc2m, false, true);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        try {
                            failureFlag = true;
                            String s = "001|D" + error.toString();
                            Buffer b = new HexBuffer(s.getBytes("UTF-8"));
                            clearResult = CardDataManager.process(b, pSK, cc2m, false, true);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case REPLENISH:
                // Null CommandData (the field missing from the JSON) skips the insert and builds
                // no reply.
                if(data != null){
                    CardDatabase cardDatabaseSUK = CardDatabase.getInstance();
                    long recordIDSUK = -1;
                    try{
                        cardDatabaseSUK.open(context);
                        recordIDSUK = cardDatabaseSUK.insertEntry(data, error);
                    }catch(Exception ce){
                        throw ce;
                    }finally{
                        cardDatabaseSUK.close();
                    }
                    if(recordIDSUK !=  -1){
                        try{
                            String s = "000";
                            Buffer b = new HexBuffer(s.getBytes("UTF-8"));
                            clearResult = CardDataManager.process(b, pSK, cc2m, false, true);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        try {
                            failureFlag = true;
                            String s = "001|R"+error.toString();
                            Buffer b = new HexBuffer(s.getBytes("UTF-8"));
                            clearResult = CardDataManager.process(b, pSK, cc2m, false, true);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case SET_LVP_VALUE:
                JSONObject jsonLVP = new JSONObject(data);
                EnvironmentDatabase environmentDatabase = EnvironmentDatabase.getInstance();
                environmentDatabase.open(context);
                // The flag passed is true for any LVP_VALUE other than Y with case ignored, so "y"
                // gives false and "N" gives true; getString throws if the field is missing, which
                // ends the chain through the caller's catch.
                environmentDatabase.updateFlagsFY(!(jsonLVP.getString("LVP_VALUE").equalsIgnoreCase("Y")));
                environmentDatabase.close();
                CardDatabase cardDatabaseLVP = CardDatabase.getInstance();
                int clearExpirationStatus = -1;
                try{
                    cardDatabaseLVP.open(context);
                    // After the flag update, every entry is cleared; a result of -1 selects the
                    // failure reply.
                    clearExpirationStatus = cardDatabaseLVP.clearEntries();
                }catch(Exception e){
                    throw e;
                }finally{
                    cardDatabaseLVP.close();
                }
                if(clearExpirationStatus != -1){
                    try{
                        String s = "000";
                        Buffer b = new HexBuffer(s.getBytes("UTF-8"));
                        clearResult = CardDataManager.process(b, pSK, cc2m, false, true);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else{
                    try {
                        failureFlag = true;
                        String s = "001|D" + error.toString();
                        // The failure reply here is the bare "001", with no letter or error text.
                        Buffer b = new HexBuffer("001".getBytes("UTF-8"));
                        clearResult = CardDataManager.process(b, pSK, cc2m, false, true);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            // Unlocked and allowed cancels with no reply; unlocked and not allowed, or locked,
            // replies "002", stores the static session key as session data and passes its hex to
            // the callback. The unlocked path only prints its exceptions, while the locked path
            // lets them reach runManagementCommands.
            case RESET_MOBILE_PIN:
                if(!pinLocked){
                    if(allowed){
                        // No reply is built, so sendActivationProof returns null, the loop in
                        // runManagementCommands ends, and authenticate() returns 4.
                        cancelled = true;
                    }else{
                        try {
                            String s = "002";
                            Buffer b = new HexBuffer(s.getBytes("UTF-8"));
                            clearResult = CardDataManager.process(b, pSK, cc2m, false, true);
                            String sessionKeyHex = PaymentUtils.toHexString(sessionKey.getBytes());
                            // Cleared before the chain can reach END_OF_MANAGEMENT, so the session
                            // data stored next is not deleted there.
                            keepSession = false;
                            CardDatabase cardDatabaseRMP = CardDatabase.getInstance();
                            try{
                                cardDatabaseRMP.open(context);
                                cardDatabaseRMP.insertSessionData(sessionKey);
                            }catch(Exception e){
                                throw e;
                            }finally{
                                cardDatabaseRMP.close();
                            }
                            callback.putAndroidNotification(sessionKeyHex,
                                    PaymentUtils.hasAccountTypeTwo(context));
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }else{
                    String s = "002";
                    Buffer b = new HexBuffer(s.getBytes("UTF-8"));
                    clearResult = CardDataManager.process(b, pSK, cc2m, false, true);
                    String sessionKeyHex = PaymentUtils.toHexString(sessionKey.getBytes());
                    keepSession = false;
                    CardDatabase cardDatabaseRMP = CardDatabase.getInstance();
                    try{
                        cardDatabaseRMP.open(context);
                        cardDatabaseRMP.insertSessionData(sessionKey);
                    }catch(Exception e){
                        throw e;
                    }finally{
                        cardDatabaseRMP.close();
                    }
                    callback.putAndroidNotification(sessionKeyHex,
                            PaymentUtils.hasAccountTypeTwo(context));
                }
                break;
            // Deletes card data, key blobs and the account, then sets the state file to NONE; the
            // account's data key and number are stashed first because createSessionData needs them
            // to address the "000" reply once the account row is gone.
            case WIPE_APPLICATION:
                AccountDao accountDao = AccountDao.getInstance();
                accountDao.open(context);
                AccountInfo accountInfoWA = accountDao.load();
                accountDao.close();
                HCESession.getInstance().setResponseData(accountInfoWA.getDataKey().getBytes());
                HCESession.getInstance().setLastMessage(accountInfoWA.getAccountNumber());
                CardDatabase cardDatabaseWA = CardDatabase.getInstance();
                try{
                    cardDatabaseWA.open(context);
                    cardDatabaseWA.clearAll();
                }catch(Exception e){
                    throw e;
                }finally{
                    cardDatabaseWA.close();
                }
                KeyBlobDatabase keyBlobDatabase = KeyBlobDatabase.getInstance();
                keyBlobDatabase.open(context);
                keyBlobDatabase.clear();
                keyBlobDatabase.close();
                AccountDao accountDaoWA = AccountDao.getInstance();
                accountDaoWA.open(context);
                accountDaoWA.delete();
                accountDaoWA.close();
                PaymentUtils.writeStateFile(context, ProximityState.NONE.toString());
                try{
                    String s = "000";
                    Buffer b = new HexBuffer(s.getBytes("UTF-8"));
                    clearResult = CardDataManager.process(b, pSK, cc2m, false, true);
                }catch(Exception e){
                    e.printStackTrace();
                }
            // With no break after the wipe, control falls into the empty default and on to the
            // send.
            default:
        }


        MessageResponse messageResponse = null;
        // cc2m is passed as the slot argument, so the reply's M2C bytes carry the low byte of the
        // command's counter.
        messageResponse = sendActivationProof(clearResult, msk, cc2m);
        return messageResponse;
    }

    /**
     * Walks the command chain. Each message needs a hex counter strictly above the previous one
     * and a matching trailing MAC, or the loop stops; its payload is opened with pSK under that
     * counter into JSON with Command and CommandData, and the answer to each processed command
     * becomes the next message checked.
     */
    private void runManagementCommands(
            MessageResponse response, int oldCC2M, String keyID, Buffer mSK, Buffer pSK, int slot)
            throws CryptoException{
        // A null first response means nothing came back from the previous send; it is reported as
        // finish code 0.
        if(response == null){
            if(callback != null) callback.notifyFinish(0);
        }else{
            String key = keyID;
            boolean stop = false;
            boolean notified = false;
            ArrayList<String> commands = new ArrayList<String>();
            String s = response.getCc2m();
            String m = response.getMessage();
            while(response != null && response.getCc2m() != null && response.getMessage() != null &&
                 !stop){
                // slot counts messages taken from the remote side, starting from the caller's
                // value, and is saved with the keys when RESET_MOBILE_PIN arrives.
                slot += 1;
                int newCC2M = Integer.parseInt(response.getCc2m(), 16);
                // Starting from -1 lets any first counter pass; a repeated or lower counter stops
                // the loop, so old 5 and new 5 breaks while new 6 goes on.
                if(!(oldCC2M < newCC2M)) break;
                Buffer message = new HexBuffer(PaymentUtils.hexToBytes(response.getMessage()));
                int tmpLen = message.getLength();
                // The last 8 bytes are the MAC and the rest is the payload: a 40-byte message
                // splits into 32 bytes of payload and an 8-byte MAC.
                Buffer payload = message.slice(0, tmpLen - 8);
                Buffer hmac = message.slice(tmpLen - 8, tmpLen);
                String sTmp = PaymentUtils.toHexString(mSK.getBytes());
                // Copies of the keys are passed, so whatever computeMac and process do to their
                // key buffer leaves mSK and pSK as they were for later messages.
                Buffer tmpMAC = CardDataManager.computeMac(payload, mSK.copy());
                String cipher = PaymentUtils.toHexString(payload.getBytes());
                sTmp = PaymentUtils.toHexString(tmpMAC.getBytes());
                // A MAC mismatch ends the loop with response still non-null, so it is reported
                // below through the same branch as a finished chain.
                if(!Arrays.equals(tmpMAC.getBytes(), hmac.getBytes())){ break; }
                try{
                    Buffer content = CardDataManager.process(payload, pSK.copy(), newCC2M, true, false);
                    JSONObject json = new JSONObject(new String(content.getBytes()));
                    sTmp  = json.toString();
                    // A missing Command leaves key at its previous value (keyID on the first
                    // pass), and a missing CommandData leaves data null; both are only printed.
                    try{
                        key = json.getString("Command");
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    String data = null;
                    try{
                        data = json.getString("CommandData");
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    if(key.equals("END_OF_MANAGEMENT")){
                        stop = true;
                        // Session data is cleared only while keepSession is still true.
                        if(keepSession){
                            CardDatabase cardDatabaseRCM = CardDatabase.getInstance();
                            try{
                                cardDatabaseRCM.open(context);
                                cardDatabaseRCM.clearSessionData();
                            }catch(Exception e){
                                throw e;
                            }finally{
                                cardDatabaseRCM.close();
                            }
                            stop = true;
                        }
                    }else{
                        commands.add(key);
                        // The return value replaces response, so the remote side's answer to this
                        // reply is the next message checked; null ends the loop.
                        response = processCommand(mSK, pSK, key, data, newCC2M);
                        // The keys, counter and slot are saved in HCESession so sendCommand and
                        // startWithReason can later send further replies in the same chain.
                        if(key.equalsIgnoreCase(OperationType.RESET_MOBILE_PIN.toString())){
                            RemoteManagementKeys remoteManagementKeys =  new RemoteManagementKeys();
                            remoteManagementKeys.setKeyId(key);
                            remoteManagementKeys.setCounter(newCC2M);
                            remoteManagementKeys.setSlot(slot);
                            remoteManagementKeys.setPrimaryKey(pSK);
                            remoteManagementKeys.setSecondaryKey(mSK);
                            HCESession.getInstance().setRemoteKeys(remoteManagementKeys);
                        }
                    }
                    oldCC2M = newCC2M;
                    continue;
                }catch(Exception e){
                    e.printStackTrace();
                    if(callback != null) callback.notifyFinish(0);
                    notified = true;
                }
                oldCC2M = newCC2M;
            }
            // Finish code 4 means every command answered success, and 0, reported once, means at
            // least one answered 001 or threw. The saved keys are cleared because the chain ran
            // to its end.
            if(response != null){
                if(failureFlag || notified){
                    if(callback != null && !notified) callback.notifyFinish(0);
                }else{
                    callback.notifyFinish(4);
                }
                if (HCESession.getInstance().getRemoteKeys() != null){
                    HCESession.getInstance().getRemoteKeys().clear();
                }
            }else{
                // A null response here follows a command that built no reply or a send that failed
                // with HceException, which has already reported failureCode; a cancelled PIN reset
                // sends nothing.
                if(callback != null && !cancelled) callback.notifyFinish(0);
            }
        }
    }

    /**
     * Checks the session key, sends the authentication code and runs the chain. It returns only 3
     * or 4: 4 comes from the finally block whenever a RESET_MOBILE_PIN cancelled the chain,
     * overriding any earlier return of 3.
     */
    private int authenticate() {
        Buffer 																challenge = null;
        Buffer  															cipherChallenge = null;
        FnGenAuthCode 														fnGenAuthCode = null;
        MessageResponse                   actionBean = null;
        try {
            // Session key layout by position: 0 to 14 is the auth key, 14 to 46 a 32-byte
            // challenge, 46 to 54 an 8-byte MAC of that challenge.
            authKey = sessionKey.slice(0, 14);
            challenge = sessionKey.slice(14, 46);
            cipherChallenge = sessionKey.slice(46, 54);
            String sK = new String(sessionKey.getBytes());
            // Kept on the push bean so that sendActivationProof in an instance that never
            // authenticated can still fill in the message id.
            HCESession.getInstance().getPushBean().setKeyHolder(authKey);
            sK = new String(authKey.getBytes());
            sK = PaymentUtils.toHexString(challenge.getBytes());
            Buffer tmpCipher = null;
            try{
                Buffer mSK = accountInfo.getSecondaryKey().copy();
                tmpCipher = CardDataManager.computeMac(challenge, mSK);
                sK = PaymentUtils.toHexString(tmpCipher.getBytes());
                mSK.clear();
            }catch(CryptoException ce){
                ce.printStackTrace();
                if(callback != null) callback.notifyFinish(0);
                return 3;
            }
            sK = PaymentUtils.toHexString(cipherChallenge.getBytes());
            // The challenge's MAC under the secondary key must equal the one carried in the
            // session key, or the run stops with finish 0.
            if(!Arrays.equals(tmpCipher.getBytes(), cipherChallenge.getBytes())){
                if(callback != null) callback.notifyFinish(0);
                return 3;
            }
            try{
                Buffer pk = accountInfo.getMainKey().copy();
                // The challenge encrypted with the main key supplies the derivation data: its
                // slice from 3 to 32, which is 29 bytes.
                cipherChallenge = CardDataManager.encrypt(challenge, pk.copy(), false);
                sK = PaymentUtils.toHexString(cipherChallenge.getBytes());
                pk.clear();
            }catch(CryptoException ce){
                ce.printStackTrace();
                if(callback != null) callback.notifyFinish(0);
                return 3;
            }
            Buffer unpredBuffer = cipherChallenge.slice(3, 32);
            Buffer deviceHash = null;
            try{
                MobileDeviceInfoWithFingerprint mobileDeviceInfo =
                        new MobileDeviceInfoWithFingerprint(context);
                deviceHash = mobileDeviceInfo.computeHash();
                sK = PaymentUtils.toHexString(mobileDeviceInfo.computeHash().getBytes());
            }catch(CryptoException ce){
                ce.printStackTrace();
                if(callback != null) callback.notifyFinish(0);
                return 3;
            }
            // The auth code is built from the account's data key, the derived unpredictable number
            // and the device fingerprint hash.
            fnGenAuthCode = new FnGenAuthCode();
            try {
                fnGenAuthCode.setCipher(hceConfig);
                fnGenAuthCode.setAuthData(accountInfo.getDataKey());
                fnGenAuthCode.setUnpredictableNumber(unpredBuffer);
                fnGenAuthCode.setAmountData(deviceHash);
                Buffer authClearBuffer = fnGenAuthCode.generateAuthCode();
                ServiceRequest serviceRequest;
                // No M2C value is sent on authentication; the auth key in hex goes as the message
                // id.
                serviceRequest = createSessionData("AUTHENTICATION", null,
                        PaymentUtils.toHexString(authKey.getBytes()));
                serviceRequest.setContext(context);
                serviceRequest.setServiceData(PaymentUtils.toHexString(authClearBuffer.getBytes()));
                MessageSender messageSender = new MessageSender();
                ConnectivityManager cm = (ConnectivityManager)context.
                        getSystemService(context.CONNECTIVITY_SERVICE);
                actionBean =  messageSender.send(serviceRequest, cm);
            } catch(HceException he)
            {
                // An HceException from building or sending ends with failureCode 1; any other
                // error ends with 0.
                if(callback != null) callback.notifyFinish(failureCode);
                return 3;
            } catch(Exception e)
            {
                e.printStackTrace();
                if(callback != null) callback.notifyFinish(0);
                return 3;
            }
            // A KO status clears the stored session data but does not stop the run; the response
            // still goes to runManagementCommands.
            if((actionBean != null) &&
                    (actionBean.getStatus() != null &&actionBean.getStatus().equalsIgnoreCase("KO"))){
                CardDatabase cardDb = CardDatabase.getInstance();
                try{
                    cardDb.open(context);
                    cardDb.clearSessionData();
                }catch(Exception e){
                }finally{
                    cardDb.close();
                }
            }

            try{
                String s = PaymentUtils.toHexString(unpredBuffer.getBytes());
                Buffer mskCopy = accountInfo.getSecondaryKey().copy();
                String debug = PaymentUtils.toHexString(mskCopy.getBytes());
                FnGenMSKey fnGenMSKey = new FnGenMSKey();
                fnGenMSKey.setCipher(hceConfig);
                // Both keys come from the same derivation data: the secondary key copy gives the
                // MAC key for incoming messages and outgoing replies, and the main key gives the
                // key used to open commands and seal replies.
                fnGenMSKey.setSessionKey(accountInfo.getSecondaryKey().copy());
                fnGenMSKey.setDerivationData(unpredBuffer);
                Buffer mskBuffer = fnGenMSKey.generateKey();
                s = PaymentUtils.toHexString(mskBuffer.getBytes());
                fnGenMSKey.setSessionKey(accountInfo.getMainKey());
                Buffer pkBuffer = fnGenMSKey.generateKey();
                s = PaymentUtils.toHexString(pkBuffer.getBytes());
                // Counter -1 and slot 0 start a fresh chain.
                runManagementCommands(actionBean, -1, null, mskBuffer, pkBuffer, 0);
            } catch(Exception e)
            {
                e.printStackTrace();
                return 3;
            }
        } catch(Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // resetVerified runs on every exit path, including the early returns of 3.
            boolean isCancelled = cancelled;
            HCESession.getInstance().resetVerified();
            // a cancelled reset overrides any other outcome
            if(cancelled) return 4;
        }
        return 3;
    }


    /**
     * Stores the session key in the static field, then runs the handshake with the current account
     * info and context; a failed handshake finishes with 0 and returns 3, otherwise the result is
     * that of authenticate(), 3 or 4.
     */
    public final int startManagement(Buffer sessionKeyReceived) {
        sessionKey = sessionKeyReceived;
        preflightChecker =  new HceInitializer(accountInfo, context, null, null);
        int operationStatus;
        boolean preflightStatus = preflightChecker.performHandshake();
        if(preflightStatus){
            operationStatus = authenticate();
        }else{
            if(callback != null){
                callback.notifyFinish(0);
            }
            operationStatus = 3;
        }
        return operationStatus;
    }


    /**
     * Sends a caller-supplied answer into a chain left open after RESET_MOBILE_PIN, using the keys
     * saved in HCESession; whenever a command is given it returns 8, even when the work failed and
     * the callback got finish 0.
     */
    public final int sendCommand(String command) {
        Buffer clearCommand = null;
        try{
            // A null command seals a "001" reply with the saved slot as counter but returns 5
            // without sending it.
            if(command == null){
                String sommand = "001";
                clearCommand = CardDataManager.process(new HexBuffer(sommand.getBytes("UTF-8")),
                        HCESession.getInstance().getRemoteKeys().getPrimaryKey(),
                        HCESession.getInstance().getRemoteKeys().getSlot(), false, true);
                return 5;
            }
            provisionStep = 1;
            try {
                // A command "1234" is sealed as "000|1234" under the saved counter.
                command = "000|" + command;
                String tmpHmac = PaymentUtils.toHexString(
                        HCESession.getInstance().getRemoteKeys().getPrimaryKey().getBytes());
                clearCommand = CardDataManager.process(new HexBuffer(command.getBytes("UTF-8")),
                        HCESession.getInstance().getRemoteKeys().getPrimaryKey(),
                        HCESession.getInstance().getRemoteKeys().getCounter(), false, true);
                tmpHmac = PaymentUtils.toHexString(clearCommand.getBytes());
            }catch(Exception e){
                e.printStackTrace();
            }
            // If sealing failed, clearCommand is null, nothing is sent, and the null response ends
            // in finish code 0.
            MessageResponse response = sendActivationProof(
                    clearCommand,
                    HCESession.getInstance().getRemoteKeys().getSecondaryKey(),
                    HCESession.getInstance().getRemoteKeys().getSlot());
            // The chain resumes from the saved counter, so only messages with a higher counter are
            // accepted.
            runManagementCommands(
                    response,
                    HCESession.getInstance().getRemoteKeys().getCounter(),
                    HCESession.getInstance().getRemoteKeys().getKeyId(),
                    HCESession.getInstance().getRemoteKeys().getSecondaryKey(),
                    HCESession.getInstance().getRemoteKeys().getPrimaryKey(),
                    HCESession.getInstance().getRemoteKeys().getSlot());
        }catch(Exception e){
            // Any exception on this path is reported as finish 0 through the callback.
            e.printStackTrace();
            callback.notifyFinish(0);
        }
        return 8;
    }


    /**
     * Makes later RESET_MOBILE_PIN commands in this instance take the "002" reply path.
     */
    public final void lockPin() {
        this.pinLocked = true;
    }

    public final void setCallback( IRemoteMangementCallback callback) {
        this.callback = callback;
    }

    public final void setAccountInfo( AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public final void setHceConfig( CardDataManager hceConfig) {
        this.hceConfig = hceConfig;
    }

    public final void setContext( Context context) {
        this.context = context;
    }

    /**
     * Sends a reason code into the saved chain instead of a caller's answer: procedure type 6
     * sends "001", and any other value sends "002" after storing the static session key as session
     * data and setting keepSession false, so the end of the chain keeps it. The reply is sealed
     * under the saved counter, and the chain resumes as in sendCommand, with any exception
     * reported as finish 0.
     */
    public final void startWithReason(Context context, int procedureType) {
        this.context = context;
        String code = "";
        try{
            if( procedureType ==  6){
                code = "001";
            }else{
                code = "002";
                keepSession = false;
                CardDatabase cardDb = CardDatabase.getInstance();
                try{
                    cardDb.open(context);
                    cardDb.insertSessionData(sessionKey);
                }catch(Exception e){
                    throw e;
                }finally{
                    cardDb.close();
                }
            }
            Buffer clearCommand = CardDataManager.process(new HexBuffer(code.getBytes("UTF-8")),
                    HCESession.getInstance().getRemoteKeys().getPrimaryKey(),
                    HCESession.getInstance().getRemoteKeys().getCounter(), false, true);
            MessageResponse response = sendActivationProof(clearCommand,
                    HCESession.getInstance().getRemoteKeys().getSecondaryKey(),
                    HCESession.getInstance().getRemoteKeys().getSlot());
            runManagementCommands(
                    response,
                    HCESession.getInstance().getRemoteKeys().getCounter(),
                    HCESession.getInstance().getRemoteKeys().getKeyId(),
                    HCESession.getInstance().getRemoteKeys().getSecondaryKey(),
                    HCESession.getInstance().getRemoteKeys().getPrimaryKey(),
                    HCESession.getInstance().getRemoteKeys().getSlot());
        }catch(Exception e){
            e.printStackTrace();
            callback.notifyFinish(0);
        }
    }


    /**
     * When true and the PIN is not locked, RESET_MOBILE_PIN cancels the chain instead of replying.
     */
    public final void setAllowed(boolean status) {
        this.allowed = status;
    }

}
