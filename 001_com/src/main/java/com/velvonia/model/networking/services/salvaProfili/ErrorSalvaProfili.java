/*
 * Error event for the profile-saving call, carrying a code and a message. The message-only
 * constructor sets the code to ErrorNetwork.GENERIC, and the no-argument one leaves both to the
 * superclass.
 */
package com.velvonia.model.networking.services.salvaProfili;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorSalvaProfili extends ErrorNetwork {

	/**
	 * Costruttore
	 */
	public ErrorSalvaProfili()
	{
		super();
	}

	/**
	 * Costruttore
	 * @param errorCode
	 * @param errorMessage
	 */
	public ErrorSalvaProfili(int errorCode, String errorMessage)
	{
		super(errorCode, errorMessage);
	}

	/**
	 * Costruttore
	 * @param errorMessage
	 */
	public ErrorSalvaProfili(String errorMessage)
	{
		super(ErrorNetwork.GENERIC, errorMessage);
	}
}
