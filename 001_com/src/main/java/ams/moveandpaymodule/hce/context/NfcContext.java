package ams.moveandpaymodule.hce.context;

import ams.moveandpaymodule.hce.auth.SessionKeys;
import ams.moveandpaymodule.hce.buffer.Buffer;
import ams.moveandpaymodule.hce.context.data.SessionData;
import ams.moveandpaymodule.hce.context.data.TransactionData;
import ams.moveandpaymodule.hce.context.card.TransactionCallback;
import ams.moveandpaymodule.hce.session.PaymentSession;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

/**
 * The Class NfcContext.
 */
public final class NfcContext {

	/** The Constant CONTEXT_NAME. */
	private final String CONTEXT_NAME = "CLContext";

	/** The state. */
	private byte state;

	/** The response data. */
	private byte[] responseData;

	/** The command data. */
	private byte[] commandData;

	/** The is ready. */
	private boolean isReady;

	/** The card a. */
	private Buffer cardRiskA;

	/** The card b. */
	private Buffer cardRiskB;

	/** The is locked. */
	private boolean isLocked;

	/** The is finished. */
	private boolean isFinished;

	/** The channel. */
	private PaymentSession channel = null;

	/** The instance. */
	private static NfcContext instance = null;

	/** The is available. */
	private boolean isAvailable = true;

	/** The card c. */
	private Buffer cardRiskC;

	/** The callback ref. */
	private TransactionCallback callbackRef;

	/** The listener. */
	private ContextListener listener;

	/** The session. */
	SessionData session;

	/**
	 * Built once with the context and reused: release clears it in place instead of replacing it.
	 * Its constructor takes the buffer factory that is current at that moment.
	 */
	private TransactionData cardRiskData = (new TransactionData());

	/**
	 * Gets the single instance of NfcContext.
	 *
	 * @return single instance of NfcContext
	 */
	public static NfcContext getInstance() {
		// Created on first use and kept for the life of the process. release wipes its data but
		// never drops this instance, so flags such as isLocked, isReady and isFinished carry over
		// to the next transaction.
		if (instance == null) {
			instance = new NfcContext();
		}
		return instance;
	}

	/**
	 * Sets the state.
	 *
	 * @param state
	 *            the new state
	 */
	public final void setState(byte state) {
		this.state = state;
	}

	/**
	 * Sets the card a.
	 *
	 * @param cardA
	 *            the new card a
	 */
	public final void setCardA(Buffer cardA) {
		this.cardRiskA = cardA;
	}

	/**
	 * Sets the session.
	 *
	 * @param session
	 *            the new session
	 */
	public final void setSession(SessionData session) {
		this.session = session;
	}

	/**
	 * Sets the callback.
	 *
	 * @param callback
	 *            the new callback
	 */
	public final void setCallback(TransactionCallback callback) {
		this.callbackRef = callback;
	}

	/**
	 * Sets the listener.
	 *
	 * @param callback
	 *            the new listener
	 */
	public final void setListener(ContextListener callback) {
		this.listener = callback;
	}

	/**
	 * Sets the channel.
	 *
	 * @param channel
	 *            the new channel
	 */
	public final void setChannel(PaymentSession channel) {
		this.channel = channel;
	}

	/**
	 * Sets the terminal state.
	 *
	 * @param terminalState
	 *            the new terminal state
	 */
	public final void setTerminalState(SessionKeys terminalState) {
		this.terminalState = terminalState;
	}

	/**
	 * Sets the ready.
	 *
	 * @param isReady
	 *            the new ready
	 */
	public final void setReady(boolean isReady) {
		this.isReady = isReady;
	}

	/**
	 * Sets the response data.
	 *
	 * @param responseData
	 *            the new response data
	 */
	public final void setResponseData(byte[] responseData) {
		this.responseData = responseData;
	}

	/**
	 * Gets the terminal state.
	 *
	 * @return the terminal state
	 */
	public final SessionKeys getTerminalState() {
		return terminalState;
	}

	/**
	 * Sets the card b.
	 *
	 * @param cardBArray
	 *            the new card b
	 */
	public final void setCardB(Buffer cardBArray) {
		this.cardRiskB = cardBArray;
	}

	/**
	 * Sets the locked.
	 *
	 * @param isLocked
	 *            the new locked
	 */
	public final void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

	/**
	 * Sets the command data.
	 *
	 * @param commandData
	 *            the new command data
	 */
	public final void setCommandData(byte[] commandData) {
		this.commandData = commandData;
	}

	/**
	 * Sets the card c.
	 *
	 * @param cardC
	 *            the new card c
	 */
	public final void setCardC(Buffer cardC) {
		this.cardRiskC = cardC;
	}

	/**
	 * release calls clearKeys on this object but keeps the reference, so getTerminalState still
	 * returns the same object afterwards.
	 */
	private SessionKeys terminalState;

	/**
	 * Release.
	 *
	 * @param clearChannel
	 *            the clear channel
	 */
	public final void release(boolean clearChannel) {
		// Contents are wiped before the references are dropped below. In the other order the
		// arrays would be lost unwiped, while the getters hand out these same arrays to callers.
		PaymentUtils.zeroFill(responseData);
		PaymentUtils.zeroFill(commandData);
		PaymentUtils.clearBytes(cardRiskA);
		PaymentUtils.clearBytes(cardRiskB);
		PaymentUtils.clearBytes(cardRiskC);
		if (terminalState != null) {
			terminalState.clearKeys();
		}
		responseData = null;
		commandData = null;
		cardRiskA = null;
		cardRiskB = null;
		cardRiskC = null;
		cardRiskData.clear();
		// The channel is reset and dropped, and the listener dropped, only when clearChannel is
		// true. Otherwise both survive for the next transaction.
		if (channel != null && clearChannel) {
			channel.reset();
			channel = null;
		}

		// The session is wiped and dropped on every release, whatever clearChannel says.
		if (session != null)
			session.clear();
		session = null;

		if (clearChannel) {
			listener = null;
		}
		// The callback is told last, after all data is wiped, and is itself kept for later
		// releases.
		if (callbackRef != null) {
			callbackRef.onContextReleased();
		}


	}

	/**
	 * Gets the response data.
	 *
	 * @return the response data
	 */
	public final byte[] getResponseData() {
		// Returns the stored array itself, so a caller holding it sees the zero fill done by
		// release.
		return responseData;
	}

	/**
	 * Gets the command data.
	 *
	 * @return the command data
	 */
	public final byte[] getCommandData() {
		return commandData;
	}

	/**
	 * Checks if is ready.
	 *
	 * @return true, if is ready
	 */
	public final boolean isReady() {
		return isReady;
	}

	/**
	 * Gets the card a.
	 *
	 * @return the card a
	 */
	public final Buffer getCardA() {
		return cardRiskA;
	}

	/**
	 * Gets the card b.
	 *
	 * @return the card b
	 */
	public final Buffer getCardB() {
		return cardRiskB;
	}

	/**
	 * Gets the card c.
	 *
	 * @return the card c
	 */
	public final Buffer getCardC() {
		return cardRiskC;
	}

	/**
	 * Checks if is locked.
	 *
	 * @return true, if is locked
	 */
	public final boolean isLocked() {
		return isLocked;
	}

	/**
	 * Checks if is finished.
	 *
	 * @return true, if is finished
	 */
	public final boolean isFinished() {
		return isFinished;
	}

	/**
	 * Mark finished.
	 */
	public final void markFinished() {
		// Nothing in this class sets the flag back to false.
		isFinished = true;
	}

	/**
	 * Checks if is available.
	 *
	 * @return true, if is available
	 */
	public final boolean isAvailable() {
		return isAvailable;
	}

	/**
	 * Mark available.
	 */
	public final void markAvailable() {
		isAvailable = true;
	}

	/**
	 * Gets the channel.
	 *
	 * @return the channel
	 */
	public final PaymentSession getChannel() {
		return channel;
	}

	/**
	 * Gets the card risk data.
	 *
	 * @return the card risk data
	 */
	public final TransactionData getCardRiskData() {
		return cardRiskData;
	}

	/**
	 * Gets the callback.
	 *
	 * @return the callback
	 */
	public final TransactionCallback getCallback() {
		return callbackRef;
	}

	/**
	 * Gets the listener.
	 *
	 * @return the listener
	 */
	public final ContextListener getListener() {
		return listener;
	}
}
