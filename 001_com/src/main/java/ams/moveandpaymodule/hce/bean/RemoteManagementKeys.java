package ams.moveandpaymodule.hce.bean;

import ams.moveandpaymodule.hce.buffer.Buffer;

/**
 * The Class RemoteManagementKeys.
 */
public class RemoteManagementKeys {
	
	/** The primary key. */
	private Buffer primaryKey = null;
	
	/** The secondary key. */
	private Buffer secondaryKey = null;
	
	/** The counter. */
	private int counter = 0;
	
	/** The slot. */
	private int slot = 1;
	
	/** The key id. */
	private String keyId = null;
	
	/**
	 * Gets the key id.
	 *
	 * @return the key id
	 */
	public String getKeyId() {
		return keyId;
	}
	
	/**
	 * Sets the counter.
	 *
	 * @param counter the new counter
	 */
	public void setCounter(int counter) {
		this.counter = counter;
	}
	
	/**
	 * Sets the primary key.
	 *
	 * @param key the new primary key
	 */
	public void setPrimaryKey(Buffer key) {
		this.primaryKey = key;
	}
	
	/**
	 * Sets the key id.
	 *
	 * @param keyId the new key id
	 */
	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	/**
	 * Gets the counter.
	 *
	 * @return the counter
	 */
	public int getCounter() {
		return counter;
	}
	
	/**
	 * Sets the slot.
	 *
	 * @param slot the new slot
	 */
	public void setSlot(int slot) {
		// The slot defaults to 1, not 0, both at creation and after clear().
		this.slot = slot;
	}

	/**
	 * Sets the secondary key.
	 *
	 * @param key the new secondary key
	 */
	public void setSecondaryKey(Buffer key) {
		this.secondaryKey = key;
	}

	/**
	 * Gets the slot.
	 *
	 * @return the slot
	 */
	public int getSlot() {
		return slot;
	}
	
	/**
	 * Gets the primary key.
	 *
	 * @return the primary key
	 */
	public Buffer getPrimaryKey() {
		return primaryKey;
	}

	/**
	 * Gets the secondary key.
	 *
	 * @return the secondary key
	 */
	public Buffer getSecondaryKey() {
		return secondaryKey;
	}
	
	/**
	 * Clear.
	 */
	public void clear() {
		// The key buffers are cleared in place and the references are kept, so the getters still
		// return the same, now cleared, objects. A null key is skipped.
		if (primaryKey!=null) {
			primaryKey.clear();  
		}
		if (secondaryKey!=null) {
			secondaryKey.clear();
		} 
		// counter, slot and keyId go back to their field defaults: 0, 1 and null.
		counter = 0;
		slot = 1;
		keyId = null;
	}
}
