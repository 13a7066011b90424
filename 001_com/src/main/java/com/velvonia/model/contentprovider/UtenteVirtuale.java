package com.velvonia.model.contentprovider;

/**
 * Rappresenta un elemento nella tabella UtentiVirtuali del database.
 */
public class UtenteVirtuale {
	
	private String userId;
	
	private boolean enabled;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setEnabled(boolean b) {
		this.enabled = b;
	}

}
