/*
 * Card-list error type that adds no state to ErrorNetwork; its constructors pass a code and
 * message to the parent, using ErrorNetwork.GENERIC when only a message is given.
 */
package com.velvonia.model.networking.services.getcardlist;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorGetCardList extends ErrorNetwork
{
	public ErrorGetCardList()
	{
		super();
	}

	public ErrorGetCardList(String message)
	{
		super(ErrorNetwork.GENERIC, message);
	}

	public ErrorGetCardList(int code, String message)
	{
		super(code, message);
	}
}
