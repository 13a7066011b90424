/*
 * Declares the contract for the form that creates or edits a life goal. The presenter loads the
 * form, the account balance and the categories, then saves through updateGoal or createGoal;
 * editGoal hands it an existing LifeGoal. The view receives the context, the balance, the
 * categories (also split into wish-list and life-event groups), the create or update response or
 * an error, and it toggles the form, saving and loader states.
 */
package com.velvonia.applogic.contracts.pfm;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.pfm.LifeGoal;
import com.velvonia.model.networking.services.pfm.managelifegoal.response.PfmManageLifeGoalErrorNetwork;
import com.velvonia.model.networking.services.pfm.managelifegoal.response.PfmResponseManageLifeGoalCreate;
import com.velvonia.model.networking.services.pfm.managelifegoal.response.PfmResponseManageLifeGoalUpdate;
import com.velvonia.model.networking.services.userCategories.Category;

import java.util.ArrayList;

public interface PfmCreateUpdateGoalContracts {

	interface View extends BaseView {

		void showGoalContext(ContextPojo context);

		@UiThread
		void showAccountBalance(ResponseGetAccountBalance accountBalance);

		void showGoalError(PfmManageLifeGoalErrorNetwork error);

		void showGoalCreated(PfmResponseManageLifeGoalCreate response);

		void showGoalUpdated(PfmResponseManageLifeGoalUpdate response);

		void showGoalCategory(Category category);

		void showGoalCategories(ArrayList<Category> categories);

		void showGoalCategoryGroups(ArrayList<Category> wishList, ArrayList<Category> lifeEventList);

		void showGoalForm();

		void hideGoalForm();

		void showGoalSaving();

		void hideGoalSaving();

		void showGoalLoader();

		Context getContext();
	}

	interface ActionsListener extends InterfaceBusPresenter {
		void loadGoalForm();

		void loadAccountBalance();

		/**
		 * This is the only load method here that takes arguments, a Context and a token.
		 */
		void loadGoalCategories(Context context, String token);

		/**
		 * Amounts are floats and the expiration is a long. selectedCharacterResId is a boxed
		 * Integer, so the parameter type admits null.
		 */
		void updateGoal(int typeGoal, Integer selectedCharacterResId, String title, float totalAmountLifeGoal, String currency, float investmentPerMonth, long expirationDate);

		void editGoal(LifeGoal lifeGoal);

		/**
		 * Identifies the account by goalId and takes typeCategory at the end, where updateGoal has
		 * typeGoal first.
		 */
		void createGoal(String goalId, Integer selectedCharacterResId, String title, float totalAmountLifeGoal, String currency, float investmentPerMonth, long expirationDate, int typeCategory);
	}
}
