/*
 * Declares the contract for editing an operation's category and tags. The presenter loads a
 * payment by its long id or loads the operation, then saves tags or the category for a user and
 * payment. The view gets tag lists, tag-association results and categorization results, each with
 * its own network error callback, plus loading and category-error states.
 */
package com.velvonia.applogic.contracts.pfm;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Payment;
import com.velvonia.model.networking.services.context.User;
import com.velvonia.model.networking.services.listaEtichette.response.Etichetta;
import com.velvonia.model.networking.services.listaEtichette.response.ListaEtichetteErrorNetwork;
import com.velvonia.model.networking.services.listaEtichette.response.ListaEtichetteResponse;
import com.velvonia.model.networking.services.pfm.associatetag.response.PfmAssociateTagErrorNetwork;
import com.velvonia.model.networking.services.pfm.associatetag.response.PfmAssociateTagResponse;
import com.velvonia.model.networking.services.pfm.savecategorization.response.PfmResponseSaveCategorization;
import com.velvonia.model.networking.services.pfm.savecategorization.response.PfmSaveCategorizationErrorNetwork;
import com.velvonia.model.networking.services.userCategories.Category;

import java.util.List;

public interface PfmModificaOperazioneContracts {

	interface View extends BaseView {

		void showLoading();

		void showOperazioneCategory(Category category);

		void showEtichette(ListaEtichetteResponse etichette);
		void showEtichetteError(ListaEtichetteErrorNetwork error);

		void showAssociateTagResult(PfmAssociateTagResponse response, boolean isDeleting);
		void showAssociateTagError(PfmAssociateTagErrorNetwork error);

		/**
		 * Takes two booleans after the response, isTagsUpdated then isDeletingTags; the first
		 * shares its name with a savePaymentCategory parameter.
		 */
		void showSaveCategorizationResult(PfmResponseSaveCategorization response, boolean isTagsUpdated, boolean isDeletingTags);
		void showSaveCategorizationError(PfmSaveCategorizationErrorNetwork error);

		void showCategoriesError();
		void hideLoading();

		Context getContext();
	}

	interface ActionsListener extends InterfaceBusPresenter {

		void loadPayment(long paymentId);
		void loadOperazione();

		void savePaymentTags(User user, Payment payment, List<Etichetta> etichetteAggiunte, boolean shouldDeleteTags);
		/**
		 * Takes four booleans, so their order must match the declaration exactly: isPfmUserType,
		 * isTagsUpdated and shouldSaveCategorization, then, after the tag list,
		 * shouldSaveCategorizationWithEmptyCategory. Swapping two of them still compiles.
		 */
		void savePaymentCategory(User user, Category selectedCategory, Payment payment, boolean isPfmUserType, boolean isTagsUpdated, boolean shouldSaveCategorization,
								 List<Etichetta> etichetteDaAggiungere, boolean shouldSaveCategorizationWithEmptyCategory);
	}
}
