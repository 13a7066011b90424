/*
 * Drives the screen for creating or editing a savings goal. Each action shows a busy state on the
 * view, creates a one-shot event-bus listener and then asks the Repository singleton for data; the
 * listener turns the success or error event into view calls and unregisters itself. loadGoalForm
 * stores the user context that editGoal later reads to pick the goal's accounts, so it has to
 * finish first. Category lists are fetched once, filtered, cached in two fields and reused by the
 * category picker callbacks. Several handlers defer view updates with runWhenResumed while the
 * presenter is not resumed and skip them once it is destroyed.
 */
package com.velvonia.applogic.presenters.pfm;

import android.content.Context;

import com.velvonia.applogic.contracts.pfm.PfmCreateUpdateGoalContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.getAccountBalance.ErrorGetAccountBalance;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.pfm.LifeGoal;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.response.PfmGetInfoObiettiviAggregatiErrorNetwork;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.response.PfmResponseGetInfoObiettiviAggregati;
import com.velvonia.model.networking.services.pfm.managelifegoal.response.PfmManageLifeGoalErrorNetwork;
import com.velvonia.model.networking.services.pfm.managelifegoal.response.PfmResponseManageLifeGoalCreate;
import com.velvonia.model.networking.services.pfm.managelifegoal.response.PfmResponseManageLifeGoalUpdate;
import com.velvonia.model.networking.services.userCategories.Category;
import com.velvonia.model.networking.services.userCategories.ErrorUserCategories;
import com.velvonia.model.networking.services.userCategories.Payload;
import com.velvonia.model.networking.services.userCategories.ResponseUserCategories;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.fragment.pfm.PfmCategoryFragment;
import com.velvonia.presentation.utils.PFMUtils;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the form's action listener and as the category fragment's selection listener, so
 * category taps arrive here in onCategorySelected.
 */
public class PfmCreateUpdateGoalPresenter extends BasePresenter implements PfmCreateUpdateGoalContracts.ActionsListener,
                                                                           PfmCategoryFragment.ActionListener {

    private static final String logTag = PfmCreateUpdateGoalPresenter.class.getSimpleName();

    /**
     * Typed reference to the attached view, set in attachView; every method calls it, so
     * attachView must run before any action.
     */
    private PfmCreateUpdateGoalContracts.View view;

    /**
     * User context from the last successful loadGoalForm, null until then; editGoal reads it to
     * build its account list, so it needs loadGoalForm to have succeeded first.
     */
    private ContextPojo contextPojo;

    /**
     * Filtered category caches filled by loadCategories; when both are non-null,
     * loadAccountBalance shows them without a new request.
     */
    private ArrayList<Category> macroCategories;
    private ArrayList<Category> microCategories;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        // The cast throws ClassCastException if the view does not implement this screen's
        // contract.
        this.view = (PfmCreateUpdateGoalContracts.View)view;
    }

    @Override
    public void loadGoalForm() {
        this.view.showGoalSaving();

        // One-shot listener: whichever handler fires first unregisters it, so it reacts to a
        // single context reply.
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(ContextPojo contextPojo) {
                // Kept for editGoal, which derives the rapporti to query from this context.
                PfmCreateUpdateGoalPresenter.this.contextPojo = contextPojo;
                eventBus.unregister(this);
                view.hideGoalSaving();
                view.showGoalContext(PfmCreateUpdateGoalPresenter.this.contextPojo);
            }

            @DebugLog
            public void onEventMainThread(ErrorGetContext errorGetContext) {
                eventBus.unregister(this);
                showError();
            }
        };

        Repository.getInstance().requestContext(view.getContext());
    }

    @Override
    public void loadGoalCategories(Context context, String rapportoID) {
        LogUtils.logInfo(logTag, "getAccountBalance");
        LogUtils.logInfo(logTag, "RapportoID = " + rapportoID + '\n');

        view.showGoalSaving();

        new BusNetworkListener(this, eventBus) {
            // Declared final so the deferred Runnable can capture the response.
            public void onEventMainThread(final ResponseGetAccountBalance response) {
                eventBus.unregister(this);
                // The view is updated at once when resumed, queued with runWhenResumed when
                // paused, and left alone once the presenter is destroyed.
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideGoalSaving();
                        view.showAccountBalance(response);
                    }
                    else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideGoalSaving();
                                view.showAccountBalance(response);
                            }
                        });
                    }
                }
            }

            // A failed balance call is not routed to showError; the busy state is hidden and the
            // form is shown without a balance.
            public void onEventMainThread(ErrorGetAccountBalance errorGetAccountBalance) {
                eventBus.unregister(this);
                view.hideGoalSaving();
                view.showGoalForm();
            }
        };

        Repository.getInstance().getAccountBalance(context, rapportoID);
    }

    @Override
    public void createGoal(String accountIdentifier,
                           Integer categoryId,
                           String savingFrequency,
                           float recurringAmount,
                           String name,
                           float targetAmount,
                           long targetDateInMillis,
                           int initialAmount) {

        LogUtils.logInfo(logTag, "executeCreateGoalRequest");
        LogUtils.logInfo(logTag,
                         "accountIdentifier = " + accountIdentifier + '\n' +
                         "categoryId = " + categoryId + '\n' +
                         "savingFrequency = " + savingFrequency + '\n' +
                         "recurringAmount = " + recurringAmount + '\n' +
                         "name = " + name + '\n' +
                         "targetAmount = " + targetAmount + '\n' +
                         "targetDateInMillis = " + targetDateInMillis + '\n' +
                         "initialAmount = " + initialAmount);

        view.showGoalSaving();

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(PfmResponseManageLifeGoalCreate response) {
                LogUtils.logInfo(logTag, "ManageLifeGoalCreate ok:\n" + response.toString());
                eventBus.unregister(this);
                view.hideGoalSaving();
                view.showGoalCreated(response);
            }

            @DebugLog
            public void onEventMainThread(PfmManageLifeGoalErrorNetwork networkError) {
                LogUtils.logInfo(logTag, "manage life goal create error network:\n" + networkError.toString());
                eventBus.unregister(this);
                view.hideGoalSaving();
                view.showGoalError(networkError);
            }
        };

        // Marks the session as needing a reset before the create request is sent, whatever its
        // outcome.
        SessionDataManager.getInstance().setResetRequired(true);

        // initialAmount is sent only on create; updateGoal has no such parameter and identifies
        // the goal by id instead of by account.
        Repository.getInstance().createLifeGoal(view.getContext(),
                                                accountIdentifier,
                                                categoryId,
                                                savingFrequency,
                                                recurringAmount,
                                                name,
                                                targetAmount,
                                                targetDateInMillis,
                                                initialAmount);
    }

    @Override
    public void updateGoal(int id,
                           Integer categoryId,
                           String savingFrequency,
                           float recurringAmount,
                           String name,
                           float targetAmount,
                           long targetDateInMillis) {

        LogUtils.logInfo(logTag, "executeUpdateGoalRequest");
        LogUtils.logInfo(logTag,
                         "id = " + id + '\n' +
                         "categoryId = " + categoryId + '\n' +
                         "savingFrequency = " + savingFrequency + '\n' +
                         "recurringAmount = " + recurringAmount + '\n' +
                         "name = " + name + '\n' +
                         "targetAmount = " + targetAmount + '\n' +
                         "targetDateInMillis = " + targetDateInMillis);

        // Same flow as createGoal, but the listener waits for the update response type, and no
        // session reset is flagged here.
        view.showGoalSaving();

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(PfmResponseManageLifeGoalUpdate response) {
                LogUtils.logInfo(logTag, "ManageLifeGoalCreate ok:\n" + response.toString());
                eventBus.unregister(this);
                view.hideGoalSaving();
                view.showGoalUpdated(response);
            }

            @DebugLog
            public void onEventMainThread(PfmManageLifeGoalErrorNetwork networkError) {
                LogUtils.logInfo(logTag, "manage life goal update error network:\n" + networkError.toString());
                eventBus.unregister(this);
                view.hideGoalSaving();
                view.showGoalError(networkError);
            }
        };

        Repository.getInstance().updateLifeGoal(view.getContext(),
                                                id,
                                                categoryId,
                                                savingFrequency,
                                                recurringAmount,
                                                name,
                                                targetAmount,
                                                targetDateInMillis);
    }

    /**
     * Refreshes an existing goal from the server. It finds the active rapporto whose
     * current-account identifier equals the goal's account and collects the related rapporti. It
     * then requests the aggregated goals for them and copies the matching goal's data into the
     * passed object in place.
     */
    @Override
    public void editGoal(final LifeGoal goal) {
        this.view.showGoalSaving();

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(PfmResponseGetInfoObiettiviAggregati response) {
                eventBus.unregister(this);
                view.hideGoalSaving();

                // Linear scan by id: the first goal with the same id is merged into the caller's
                // instance through update, so any holder of that object sees the new values; with
                // no match the goal is left unchanged.
                List<LifeGoal> goalList = response.getPayload().getLifeGoals();
                for (int i = 0; i < goalList.size(); ++i) {
                    if (goal.getId() == goalList.get(i).getId()) {
                        goal.update(goalList.get(i));
                        break;
                    }
                }

                // The form is hidden after the refresh whether or not a matching goal was found.
                view.hideGoalForm();
            }

            @DebugLog
            public void onEventMainThread(PfmGetInfoObiettiviAggregatiErrorNetwork networkError) {
                eventBus.unregister(this);
                showError();
            }
        };

        // Find the rapporto whose account identifier matches the goal's account
        List<Rapporto> rapportoList = PFMUtils.filterActiveRapporti(this.contextPojo.getPayload().getUser().getCustomerProfile().getListaRapporti());
        // Stays null when no active rapporto has the goal's account identifier.
        Rapporto rapportoSelected = null;
        for (int i = 0; i < rapportoList.size(); ++i) {
            // Only active rapporti are searched here, while collectRapportiById below receives the
            // full, unfiltered list.
            if (rapportoList.get(i).buildAccountIdentifierForContoCorrente().equals(goal.getAccount().getAccountIdentifier())) {
                rapportoSelected = rapportoList.get(i);
                break;
            }
        }

        List<Rapporto> listaRapporti = contextPojo.getPayload().getUser().getCustomerProfile().getListaRapporti();
        ArrayList<Rapporto> listaRapportiSelect = new ArrayList<>();
        // The selected rapporto's id seeds the collection into listaRapportiSelect; an empty id is
        // passed when nothing matched.
        PFMUtils.collectRapportiById(rapportoSelected != null ? rapportoSelected.getId() : "",
                                     listaRapporti,
                                     listaRapportiSelect);

        // Flags a session reset before the goal list is requested again.
        SessionDataManager.getInstance().setResetRequired(true);

        // Sends the stored context and the collected rapporti; the response handler above picks
        // the goal out of the reply by id.
        Repository.getInstance().getPfmGoalsAggregated(view.getContext(),
                                                  this.contextPojo,
                                                  -1,
                                                  listaRapportiSelect,
                                                  true,
                                                  0L);
    }

    /**
     * Loads the user categories, not a balance: cached lists are shown at once, otherwise they are
     * fetched and then filtered and cached in loadCategories.
     */
    @Override
    public void loadAccountBalance() {
        if (macroCategories != null && microCategories != null) {
            showCategories();
        }
        else {
            view.showGoalSaving();

            new BusNetworkListener(this, eventBus) {
                public void onEventMainThread(ResponseUserCategories response) {
                    eventBus.unregister(this);
                    view.hideGoalSaving();
                    // The busy state is hidden before filtering, so it is cleared even when
                    // loadCategories finds no lists.
                    loadCategories(response);
                }

                public void onEventMainThread(ErrorUserCategories errorUserCategories) {
                    eventBus.unregister(this);
                    showError();
                }
            };

            Repository.getInstance().loadUserCategories(view.getContext(), 0L);
        }
    }

    /**
     * Splits the response into the two caches. A macro category is kept when it is public and its
     * type is not INCOME, and a micro category must also not be a macro category. Example: a
     * public EXPENSE macro is kept and a public INCOME macro is dropped, and a public EXPENSE
     * entry flagged as macro is left out of the micro list.
     */
    private void loadCategories(ResponseUserCategories response) {
        Payload payload = response.getPayload();
        if (payload != null &&
                payload.getMacroCategories() != null &&
                payload.getMicroCategories() != null) {

            LogUtils.logInfo(logTag, "MacroCategory and MicroCategory have been loaded.");

            // The casts need the payload lists to be ArrayList instances; another List
            // implementation would throw ClassCastException.
            ArrayList<Category> macroCategories = (ArrayList<Category>)payload.getMacroCategories();
            ArrayList<Category> microCategories = (ArrayList<Category>)payload.getMicroCategories();

            // New lists replace any earlier cache rather than appending to it.
            this.macroCategories = new ArrayList<>();
            for (Category macro : macroCategories) {
                if (!macro.getCategoryType().equals("INCOME") && macro.getPublic()) {
                    this.macroCategories.add(macro);
                }
            }

            this.microCategories = new ArrayList<>();
            for (Category micro : microCategories) {
                if (!micro.getCategoryType().equals("INCOME") && micro.getPublic() && !micro.isMacroCategory()) {
                    this.microCategories.add(micro);
                }
            }

            showCategories();
        }
        else {
            // When the payload or either list is null, the caches keep their previous values and
            // no categories are shown.
            LogUtils.logError(logTag, "Error: There are no MacroCategory and MicroCategory.");
        }
    }

    private void showCategories() {
        this.view.showGoalCategoryGroups(macroCategories, microCategories);
    }

    /**
     * Selecting a macro category drills down: the view gets every cached micro category whose
     * parent id equals the macro's id, so macro 7 lists each micro with parent 7. A micro category
     * is a final choice and goes to showGoalCategory. This iterates microCategories, so categories
     * must be loaded before a macro is tapped.
     */
    @Override
    public void onCategorySelected(Category category) {
        LogUtils.logInfo(logTag, "onCategorySelected");

        if (category.isMacroCategory()) {
            LogUtils.logInfo(logTag, "MacroCategory Selected");
            Integer identifier = category.getId();
            // A new list is built on each tap, so the cached microCategories list is never handed
            // to the view filtered.
            ArrayList<Category> microCategories = new ArrayList<>();
            for (Category micro : this.microCategories) {
                if (micro.getParentCategoryId().equals(identifier)) {
                    microCategories.add(micro);
                }
            }

            this.view.showGoalCategories(microCategories);
        }
        else {
            LogUtils.logInfo(logTag, "MicroCategory Selected");
            this.view.showGoalCategory(category);
        }
    }

    /**
     * Shared failure path for the context, category and goal-refresh requests: it hides the busy
     * state and shows the loader view, deferred until resume and skipped after destroy.
     */
    private void showError() {
        if (!isDestroyed()) {
            if (isResumed()) {
                view.hideGoalSaving();
                view.showGoalLoader();
            }
            else {
                runWhenResumed(new Runnable() {
                                   @Override
                                   public void run() {
                                       view.hideGoalSaving();
                                       view.showGoalLoader();
                                   }
                               }
                );
            }
        }
    }

    @Override
    public void stopLoading(boolean removeContent) {
        if (!isDestroyed()) {
            if (isResumed()) {
                view.setLoading(false);
            }
            else {
                runWhenResumed(new Runnable() {
                                   @Override
                                   public void run() {
                                       view.setLoading(false);
                                   }
                               }
                );
            }
        }
    }

    @Override
    public void onReload() {
        if (!isDestroyed()) {
            if (isResumed()) {
                view.showRetry();
            }
            else {
                runWhenResumed(new Runnable() {
                                   @Override
                                   public void run() {
                                       view.showRetry();
                                   }
                               }
                );
            }
        }
    }
}
