package ams.moveandpaymodule.hce.bean;

import ams.moveandpaymodule.hce.IRemoteMangementCallback;
import ams.moveandpaymodule.hce.buffer.Buffer;

import android.content.Context;

/**
 * The Class PushBean.
 */
public class PushBean {
	
	/** The token. */
	private String token = null;
	
	/** The push enabled. */
	private boolean pushEnabled = false;
	
	/** The pending. */
	private boolean pending = false;
	
	/** The callback. */
	private IRemoteMangementCallback callback = null;
	
	/** The context. */
	private Context context = null;
	
	/** The label. */
	private String label = null;
	
	/** The key holder. */
	private Buffer keyHolder = null;
	
	/** The state. */
	private int state = -1;
	
	/**
	 * Gets the callback.
	 *
	 * @return the callback
	 */
	public IRemoteMangementCallback getCallback() {
		// May return null, because the field starts null and setCallback accepts null.
		return callback;
	}
	
	/**
	 * Sets the state.
	 *
	 * @param state the new state
	 */
	public void setState(int state) {
		// No range check is made; any int is stored as is.
		this.state = state;
	}
	
	/**
	 * Sets the callback.
	 *
	 * @param callback the new callback
	 */
	public void setCallback(IRemoteMangementCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * Sets the key holder.
	 *
	 * @param keyHolder the new key holder
	 */
	public void setKeyHolder(Buffer keyHolder) {
		// Stores the given reference, so the caller and this bean share one Buffer object.
		this.keyHolder = keyHolder;
	}
	
	/**
	 * Sets the context.
	 *
	 * @param context the new context
	 */
	public void setContext(Context context) {
		// Holds a reference to the given Context for as long as this bean is reachable.
		this.context = context;
	}
	
	/**
	 * Sets the label.
	 *
	 * @param label the new label
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	
	/**
	 * Sets the push enabled.
	 *
	 * @param pushEnabled the new push enabled
	 */
	public void setPushEnabled(boolean pushEnabled) {
		// Push starts disabled until this is called with true.
		this.pushEnabled = pushEnabled;
	}
	
	/**
	 * Gets the state.
	 *
	 * @return the state
	 */
	public int getState() {
		// Returns -1 until setState has been called.
		return state;
	}
	
	/**
	 * Sets the token.
	 *
	 * @param token the new token
	 */
	public void setToken(String token) {
		this.token = token;
	}
	
	/**
	 * Sets the pending.
	 *
	 * @param pending the new pending
	 */
	public void setPending(boolean pending) {
		// Pending starts false until set.
		this.pending = pending;
	}
	
	/**
	 * Gets the context.
	 *
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}
	
	/**
	 * Gets the label.
	 *
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * Gets the token.
	 *
	 * @return the token
	 */
	public String getToken() {
		return token;
	}
	
	/**
	 * Gets the key holder.
	 *
	 * @return the key holder
	 */
	public Buffer getKeyHolder() {
		return keyHolder;
	}
	
	/**
	 * Checks if is push enabled.
	 *
	 * @return true, if is push enabled
	 */
	public boolean isPushEnabled() {
		return pushEnabled;
	}
	
	/**
	 * Checks if is pending.
	 *
	 * @return true, if is pending
	 */
	public boolean isPending() {
		return pending;
	}

}
