/*
 * Holds a list of Card objects together with a ProximityState so both can be handed around as one
 * value. Both start as null until their setters are called.
 */
package com.velvonia.model;

import ams.moveandpaymodule.hce.ProximityState;
import ams.moveandpaymodule.hce.bean.Card;

import java.util.ArrayList;

public class NfcCheckProfileWrapper
{
	private ArrayList<Card> cards = null;

	private ProximityState proximityState=null;

	public NfcCheckProfileWrapper()
	{
	}

	public ArrayList<Card> getCards()
	{
		return cards;
	}

	public void setCards(ArrayList<Card> cards)
	{
		this.cards = cards;
	}

	public ProximityState getProximityState()
	{
		return proximityState;
	}

	public void setProximityState(ProximityState proximityState)
	{
		this.proximityState = proximityState;
	}
}
