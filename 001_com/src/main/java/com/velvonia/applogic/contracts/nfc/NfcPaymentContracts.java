/*
 * Declares the contract for the NFC payment screen, built on the device-state contract so the view
 * also has on, off and checking states. The presenter loads context info, the payment cards for a
 * store, card details, card info and the block list. Each of these loads except context info takes
 * a Context and an identifier. It starts a payment from a proximity state, device info and card
 * readers.
 */
package com.velvonia.applogic.contracts.nfc;

import ams.moveandpaymodule.hce.ProximityState;
import ams.moveandpaymodule.hce.bean.Card;
import ams.moveandpaymodule.hce.bean.MobileDeviceInfo;

import android.content.Context;

import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.getcardlist.ErrorGetCardList;
import com.velvonia.model.networking.services.getcardlist.ResponseGetCardList;
import com.velvonia.model.networking.services.getinfocarta.ErrorGetInfoCarta;
import com.velvonia.model.networking.services.getinfocarta.ResponseGetInfoCarta;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.presentation.fragment.nfc.NfcPagamentoSelezioneCartaFragment;

import java.util.ArrayList;

public interface NfcPaymentContracts {

	interface View extends NfcStatoDeviceContracts.View {

		void showContextInfo(ContextPojo contextPojo);

		void showCardListError(ErrorGetCardList error);

		void showCardList(ResponseGetCardList responseGetCardList);

		void showCardInfoError(ErrorGetInfoCarta error);

		void showCardInfo(ResponseGetInfoCarta responseGetInfoCarta);

		/**
		 * Takes an operation type from NfcPagamentoSelezioneCartaFragment, so this contract
		 * depends on a presentation-layer class.
		 */
		void showCardBlockList(ResponseGetListCardBlock responseGetInfoCarta, NfcPagamentoSelezioneCartaFragment.OperationType operationType);

		/**
		 * The argument order differs from showProfileCards, which puts defaultCliCard first.
		 */
		void showUserCards(String codStoreEnabled, ArrayList<UserCard> arrayUserCards, String defaultCliCard);

		void showPaymentResult();
		void showPaymentEmpty();
		
		@Override
		Context getContext();
	}

	interface ActionsListener extends NfcStatoDeviceContracts.ActionsListener {

		void loadCardBlockList(Context context, String cliCard);

		void loadCardInfo(Context context, String codCliCard);

		void loadCardDetails(Context context, String cliCard);

		void startPayment(ProximityState proximityState, MobileDeviceInfo deviceInfo, ArrayList<Card> cardsReader);

		/**
		 * Takes the same arguments as startPayment plus a leading Context.
		 */
		void startContactlessPayment(Context context, ProximityState proximityState, MobileDeviceInfo mobileDeviceInfo, ArrayList<Card> cardsReader);

		void loadContextInfo();

		void loadPaymentCards(Context context, String codStore);
	}
}
