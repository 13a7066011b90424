/*
 * Holds the state of one HCE payment session in a single lazily created object that callers reach
 * through getInstance. That state covers keys, reader buffers, the current card, the push and
 * environment beans, a timer, a listener and status flags. Most members are plain setters and
 * getters with no checks, so whatever one component stores is exactly what the next one reads.
 * reset returns session-scoped fields to their starting values but leaves some untouched, as its
 * comment lists.
 */
package ams.moveandpaymodule.hce.utils;

import ams.moveandpaymodule.data.model.AccountList;
import ams.moveandpaymodule.data.model.CardList;
import ams.moveandpaymodule.hce.bean.Caller;
import ams.moveandpaymodule.hce.bean.Card;
import ams.moveandpaymodule.hce.bean.InitializeEnvironmentBean;
import ams.moveandpaymodule.hce.bean.PaymentTransaction;
import ams.moveandpaymodule.hce.bean.PushBean;
import ams.moveandpaymodule.hce.bean.RemoteManagementKeys;
import ams.moveandpaymodule.hce.buffer.Buffer;
import ams.moveandpaymodule.hce.context.PushTask;
import ams.moveandpaymodule.hce.init.listener.SessionListener;

import android.app.Application;
import android.os.CountDownTimer;

import java.util.ArrayList;
import java.util.Hashtable;

public class HCESession extends Application {
	private ArrayList pendingList;
	private RemoteManagementKeys remoteKeys;
	private Hashtable cache;
	/**
	 * Created on the first getInstance call and never cleared in this class; reset empties the
	 * fields of this same object rather than replacing it.
	 */
	private static HCESession instance = null;
	private String sessionId;
	private boolean paymentDone;
	private boolean isPaused;
	private CardList cardKeyStore;
	private SessionListener listener;
	/**
	 * -1 both at construction and after reset.
	 */
	private int selectedIndex;
	private boolean isLocked;
	private boolean isReady;
	private PushBean pushBean;
	private PaymentTransaction paymentTransaction;
	private byte[] responseData;
	private Caller caller;
	private String lastError;
	private Buffer sessionKey;
	private boolean isVerified;
	private Card card;
	PushTask sessionHelper;
	private String lastMessage;
	private boolean isCardActive;
	private String currentAid;
	private boolean ready;
	private Buffer cardReader;
	private boolean isEnabled;
	private AccountList cardConfig;
	/**
	 * Only stored here; reset drops the reference without calling cancel, so a timer that is
	 * running keeps firing unless its owner stops it.
	 */
	private CountDownTimer timer;
	/**
	 * Starts at 1 and returns to 1 on reset; apart from reset, clearRetryCount is the only member
	 * that changes it, setting 0.
	 */
	private int retryCount;
	private final String defaultText = "";
	private Buffer terminalReader;
	private Buffer pendingReader;
	private InitializeEnvironmentBean environment;
	private boolean isProcessing;

	/**
	 * Private, so instances come only from getInstance; the values set here are the starting state
	 * that reset mostly restores.
	 */
	private HCESession() {
		cache = new Hashtable();
		remoteKeys = null;
		isReady = false;
		isLocked = false;
		isPaused = false;
		pendingList = new ArrayList();
		isEnabled = true;
		caller = new Caller();
		listener = null;
		sessionId = null;
		sessionKey = null;
		cardKeyStore = null;
		cardConfig = null;
		selectedIndex = -1;
		currentAid = null;
		isCardActive = false;
		isProcessing = false;
		lastError = null;
		responseData = null;
		lastMessage = null;
		isVerified = false;
		retryCount = 1;
		pendingReader = null;
		ready = false;
		pushBean = new PushBean();
		sessionHelper = new PushTask();
		paymentTransaction = null;
		paymentDone = false;
		card = null;
		terminalReader = null;
		cardReader = null;
		timer = null;
		environment = null;
	}

	/**
	 * Builds the object on the first call and returns that same object on every later call.
	 */
	public static HCESession getInstance() {
		if (instance == null) {
			instance = new HCESession();
		}
		return instance;
	}

	/**
	 * The key that SessionCrypto encrypts the module's databases with, derived once per session by
	 * SessionCrypto.createSessionKey.
	 */
	public final Buffer getSessionKey() {
		return this.sessionKey;
	}

	public final void setSessionKey(final Buffer sessionKey) {
		this.sessionKey = sessionKey;
	}

	public final void setCardReader(final Buffer cardReader) {
		this.cardReader = cardReader;
	}

	public final void setCard(final Card card) {
		this.card = card;
	}

	public final void setEnvironment(final InitializeEnvironmentBean environment) {
		// This is the one setter that takes the instance lock; getEnvironment reads the field
		// without it.
		synchronized (this) {
			this.environment = environment;
		}
	}

	public final void setPushBean(final PushBean pushBean) {
		this.pushBean = pushBean;
	}

	public final void setRemoteKeys(final RemoteManagementKeys remoteKeys) {
		this.remoteKeys = remoteKeys;
	}

	public final void setListener(final SessionListener listener) {
		this.listener = listener;
	}

	public final void setTimer(final CountDownTimer timer) {
		this.timer = timer;
	}

	public final void setLastMessage(final String lastMessage) {
		this.lastMessage = lastMessage;
	}

	public final void setReady(final boolean ready) {
		this.ready = ready;
	}

	public final void setResponseData(final byte[] responseData) {
		this.responseData = responseData;
	}

	public final PaymentTransaction getPaymentTransaction() {
		return this.paymentTransaction;
	}

	public final void setTerminalReader(final Buffer terminalReader) {
		this.terminalReader = terminalReader;
	}

	public final PushBean getPushBean() {
		return this.pushBean;
	}

	public final void setPendingReader(final Buffer pendingReader) {
		this.pendingReader = pendingReader;
	}

	public final RemoteManagementKeys getRemoteKeys() {
		return this.remoteKeys;
	}

	public final Buffer getCardReader() {
		return this.cardReader;
	}

	public final Buffer getTerminalReader() {
		return this.terminalReader;
	}

	public final SessionListener getListener() {
		return this.listener;
	}

	public final CountDownTimer getTimer() {
		return this.timer;
	}

	public final byte[] getResponseData() {
		return this.responseData;
	}

	public final String getLastMessage() {
		return this.lastMessage;
	}

	public final void resetVerified() {
		this.isVerified = false;
	}

	public final Buffer getPendingReader() {
		return this.pendingReader;
	}

	public final InitializeEnvironmentBean getEnvironment() {
		return this.environment;
	}

	public final void clearRetryCount() {
		this.retryCount = 0;
	}

	public final boolean isPaymentDone() {
		return this.paymentDone;
	}

	/**
	 * Once set, the flag stays true until reset, the only member that sets it back to false.
	 */
	public final void markPaymentDone() {
		this.paymentDone = true;
	}

	public final Card getCard() {
		return this.card;
	}

	/**
	 * Gives fresh cache, list and Caller objects and restores constructor values. It leaves
	 * remoteKeys, listener, pushBean, sessionHelper, paymentTransaction, responseData, lastMessage
	 * and environment as they are. These therefore carry into the next session until a setter
	 * replaces them.
	 */
	public final void reset() {
		this.cache = new Hashtable();
		this.isReady = false;
		this.isLocked = false;
		this.isPaused = false;
		this.pendingList = new ArrayList();
		this.isEnabled = true;
		this.caller = new Caller();
		this.sessionId = null;
		// After this, getSessionKey returns null until setSessionKey stores a new key.
		this.sessionKey = null;
		this.cardKeyStore = null;
		this.cardConfig = null;
		this.currentAid = null;
		this.selectedIndex = -1;
		this.isCardActive = false;
		this.isProcessing = false;
		this.lastError = null;
		this.isVerified = false;
		this.pendingReader = null;
		this.ready = false;
		this.retryCount = 1;
		this.paymentDone = false;
		this.card = null;
		this.terminalReader = null;
		this.cardReader = null;
		this.timer = null;
	}
}
