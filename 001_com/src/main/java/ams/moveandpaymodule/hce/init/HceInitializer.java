/*
 * Sets up a payment session with the server in two ways that share the same fields. startSession
 * is asynchronous: it sends the stored account key and a fresh random seed through
 * TlsInitRequester. InitHandler, which reads and writes this object's package-private fields,
 * later supplies the server value for macBuffer, sends the encrypted credential and calls
 * completeSession. performHandshake makes the same two server calls synchronously over HTTP POST
 * and calls completeSession itself when the second answer is OK. seedBuffer, keyBuffer and
 * macBuffer must all be set before completeSession, which builds the session listener from them
 * and then clears them.
 */
package ams.moveandpaymodule.hce.init;

import ams.moveandpaymodule.hce.IHCEInitializeCallback;
import ams.moveandpaymodule.hce.bean.AccountInfo;
import ams.moveandpaymodule.hce.buffer.Buffer;
import ams.moveandpaymodule.hce.buffer.HexBuffer;
import ams.moveandpaymodule.hce.database.AccountDao;
import ams.moveandpaymodule.hce.init.listener.SessionListener;
import ams.moveandpaymodule.hce.init.listener.SessionListenerFactory;
import ams.moveandpaymodule.hce.remote.RegisterRequester;
import ams.moveandpaymodule.hce.remote.TlsInitRequester;
import ams.moveandpaymodule.hce.remote.client.ServletClient;
import ams.moveandpaymodule.hce.request.HandshakeRequest;
import ams.moveandpaymodule.hce.request.KeyExchangeRequest;
import ams.moveandpaymodule.hce.response.GenericResponse;
import ams.moveandpaymodule.hce.response.RandomResponse;
import ams.moveandpaymodule.hce.remote.payload.InitTlsPayload;
import ams.moveandpaymodule.hce.remote.payload.StartSessionPayload;
import ams.moveandpaymodule.hce.remote.result.StartSessionResponse;
import ams.moveandpaymodule.hce.remote.result.TlsInitResponse;
import ams.moveandpaymodule.hce.utils.HCESession;
import ams.moveandpaymodule.hce.utils.PaymentUtils;
import com.app.net.http.sync.SyncHttpCall;
import com.app.net.http.sync.request.HttpRequest;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Performs the HCE initialization.
 */

public final class HceInitializer {
	
	public HceInitializer (AccountInfo accountInfo, Context context, IHCEInitializeCallback callback, String cardId) {

		this.context = context;
		this.accountInfo = accountInfo;
		this.callback = callback;
		this.cardId = cardId;
		
	}

	private final String tag = "CL035";
	
	/**
	 * Closes the listener stored in the HCESession singleton, if there is one; it is static so
	 * InitHandler can call it on any message without an initializer.
	 */
	public static void cancelSession () {

		if (HCESession.getInstance().getListener() != null){
			HCESession.getInstance().getListener().close();
		}

	}

	private final int typeNone = 0;
	private final int typeSingle = 1;
	/**
	 * Byte counts passed to PaymentUtils.randomBytes for the seed and for the key.
	 */
	private final int seedLength = 32;
	private final int keyLength = 48;
	
	Context context = null;

	AccountInfo accountInfo = null;

	/**
	 * Reset to typeNone when a session starts; InitHandler sets it to 1 once it has sent the
	 * credential.
	 */
	int stage = typeNone;

	private Buffer seedBuffer = null;

	/**
	 * Package-private so InitHandler can fill it from a server message; performHandshake fills it
	 * from the server random instead.
	 */
	Buffer macBuffer = null;
	
	private Buffer keyBuffer = null;
	
	/**
	 * True for startSession and false for performHandshake; it decides whether completeSession
	 * registers the account and reports failure through the callback.
	 */
	private boolean interactive = true;
	
	IHCEInitializeCallback callback = null;
	
	/**
	 * Set by markCancelled; InitHandler checks it before reporting several results and, when it is
	 * set, clears all stored data first.
	 */
	boolean cancelled = false;
		
	private String cardId = null;

	/**
	 * Replaces any previous seed; both start methods call this, so each start sends a new seed.
	 */
	private void generateSeed () {
		this.seedBuffer = PaymentUtils.randomBytes(seedLength);
	}

	/**
	 * Generates a random key and encrypts it with the account key.
	 * 
	 * @return				The encrypted key as hex, or null on failure.
	 */
	final String readCredential () {
		
		// The plain key stays in this field because completeSession later builds the listener from
		// it; only the RSA-encrypted form is returned.
		this.keyBuffer = PaymentUtils.randomBytes(keyLength);
				
		String encryptedKey = null;
		
		// Any exception yields null, which both callers take as the end of the exchange; keyBuffer
		// stays set in that case.
		try {

			encryptedKey = PaymentUtils.rsaEncryptWithAccountKey (this.keyBuffer.getBytes(), this.context).toHexString();
			
		} catch (Exception e) {

			e.printStackTrace();
			
		}

		return encryptedKey;
		
	}

	/**
	 * Final step of the session creation.
	 * Sets up the session listener and, when interactive, registers the account.
	 */
	final void completeSession () {

		try {
			
			String keyHex = PaymentUtils.toHexString(this.keyBuffer.getBytes());

			String seedHex = PaymentUtils.toHexString(this.seedBuffer.getBytes());

			String macHex = PaymentUtils.toHexString(this.macBuffer.getBytes());

			// The listener gets the raw bytes of the key, the seed and the server value, and it is
			// stored in the singleton before its secret buffer is cleared.
			SessionListener listener = SessionListenerFactory.create(
					this.keyBuffer.getBytes(), this.seedBuffer.getBytes(), this.macBuffer.getBytes());
			
			HCESession.getInstance().setListener(listener);

			PaymentUtils.clearBytes(HCESession.getInstance().getListener().getSecretBuffer());

			if (this.interactive) {
				AccountDao accountDao = AccountDao.getInstance();
				accountDao.open(this.context);
				// The account number is read fresh from the DAO here, not taken from the
				// accountInfo field passed to the constructor.
				AccountInfo accountInfo = accountDao.load();
				accountDao.close();
				
				// The register outcome comes back as a message to a new InitHandler bound to this
				// initializer.
				RegisterRequester registerRequester = new RegisterRequester(new InitHandler(this), this.context);
				registerRequester.register(accountInfo.getAccountNumber(), this.cardId);	

			}
			
		} catch (Exception e) {
			
			e.printStackTrace();

			// Only the interactive path reports through the callback, with result 0; in the
			// non-interactive path the exception is only printed.
			if (this.interactive) {

				if (callback != null)
					callback.notifyResult(0);			
				
			}
			
		}  finally {
			
			// Runs on success and on failure alike, wiping the three buffers after use.
			this.keyBuffer.clear();
			this.seedBuffer.clear();
			this.macBuffer.clear();
			
		}

	}	

	/**
	 * Creates new session.
	 */
	public final void startSession () {

		// Resets the stage and selects interactive mode, so the later completeSession also
		// registers the account.
		this.stage = typeNone;

		this.interactive = true;

		String key = null;

		AccountDao accountDao = AccountDao.getInstance();
		accountDao.open(this.context);
		Buffer keyBuffer = accountDao.loadKey();
		accountDao.close();
		// The stored key bytes are decoded with the platform default charset and sent as the
		// remote id.
		key = new String(keyBuffer.getBytes());
		
		this.generateSeed();

		String seed = PaymentUtils.toHexString(this.seedBuffer.getBytes());

		TlsInitRequester requester = new TlsInitRequester(new InitHandler(this), this.context);
		// Returns at once; the server answer arrives as a message to InitHandler, which continues
		// the exchange.
		requester.initTlsSession(key, seed);

	}

	/**
	 * Performs the handshake and the key exchange synchronously.
	 * 
	 * @return			True if successful.
	 */
	public final boolean performHandshake () {

		this.stage = typeNone;

		// Non-interactive mode: completeSession will neither register the account nor call the
		// callback.
		this.interactive = false;

		String key = null;
		String seed = null;

		try {
			
			AccountDao accountDao = AccountDao.getInstance();
			accountDao.open(this.context);
			Buffer keyBuffer = accountDao.loadKey();
			accountDao.close();
			key = new String(keyBuffer.getBytes());

			this.generateSeed();
			seed = PaymentUtils.toHexString(this.seedBuffer.getBytes());

			HandshakeRequest request = new HandshakeRequest();
			request.setRemoteId(key);
			request.setClientRandom(seed);
			request.getRemoteId();
			request.getClientRandom();
			
			HttpRequest tlsRequest = new InitTlsPayload();
			ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			tlsRequest.extra = request;
			tlsRequest.url = HCESession.getInstance().getEnvironment().getServerUrl() + "/MobileAppGateway/InitTLSSessionServlet";
			tlsRequest.tag = "initTTL";
			
			SyncHttpCall tlsCall = new SyncHttpCall(new ServletClient(), connectivityManager);
			tlsCall.enablePost();
			tlsCall.enableDebug();
			// The result is cast to TlsInitResponse and its payload to RandomResponse. A wrong
			// type or a null result throws, and the catch below turns that into a return value of
			// false.
			RandomResponse handshakeResponse = (RandomResponse) ((TlsInitResponse) tlsCall.execute(tlsRequest)).payload;
			
			if (handshakeResponse != null) {
				
				// The server random becomes macBuffer, taking the same role that the hex value in
				// message field "a" has in InitHandler.
				this.macBuffer = new HexBuffer(PaymentUtils.hexToBytes(handshakeResponse.getServerRandom()));
				String credential = this.readCredential();
				
				GenericResponse response = null;
				
				// When encryption failed, response stays null and the method returns false without
				// making the second call.
				if (credential != null) {
				
					KeyExchangeRequest keyExchangeRequest = new KeyExchangeRequest();
					keyExchangeRequest.setRemoteId(key);
					keyExchangeRequest.setPreMasterSecret(credential);
					
					HttpRequest startRequest = new StartSessionPayload();
					ConnectivityManager startConnectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
					startRequest.extra = keyExchangeRequest;
					startRequest.url = HCESession.getInstance().getEnvironment().getServerUrl() + "/MobileAppGateway/StartSessionServlet";
					startRequest.tag = "start";
					
					SyncHttpCall startCall = new SyncHttpCall(new ServletClient(), startConnectivityManager);
					startCall.enablePost();
					startCall.enableDebug();
					response = (GenericResponse) ((StartSessionResponse) startCall.execute(startRequest)).payload;
				
				}
				
				if (response != null && response.isOk()) {
					
					// completeSession catches its own exceptions, so true is returned whenever the
					// start answer is OK.
					this.completeSession();
					return true;
					
				}
				
			}
			
		} catch (Exception ex) {
			
			ex.printStackTrace();

		}
		
		return false;

	}
	
	/**
	 * Only sets the flag; the data is cleared when InitHandler next handles code 5, 6, 9, 10, 11
	 * or 13.
	 */
	public final void markCancelled () {
		this.cancelled = true;
	}
	
}
