/*
 * Drives the flow for moving money into a life goal: it resolves the session context, finds the
 * active account whose identifier matches the goal's account, fetches that account's balance and
 * lets the view show it next to a chosen amount. Each step creates a BusNetworkListener whose
 * first success or error handler unregisters it, then issues a Repository request whose result
 * arrives as a bus event. After a deposit succeeds it re-requests the context and the aggregated
 * goals, copies the refreshed data into the goal and into any open details fragments, and shows
 * the success screen. The chosen amount and the last balance payload are kept in fields so
 * setGoalBalance can redraw the detail.
 */
package com.velvonia.applogic.presenters.pfm;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.velvonia.R;
import com.velvonia.applogic.contracts.pfm.PfmGoalFeedContracts;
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
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalancePayload;
import com.velvonia.model.networking.services.pfm.LifeGoal;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.response.PfmGetInfoObiettiviAggregatiErrorNetwork;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.response.PfmResponseGetInfoObiettiviAggregati;
import com.velvonia.model.networking.services.pfm.managelifegoal.response.PfmManageLifeGoalErrorNetwork;
import com.velvonia.model.networking.services.pfm.managelifegoal.response.PfmResponseManageLifeGoalDeposit;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.fragment.pfm.PfmGoalDetailsFragment;
import com.velvonia.presentation.fragment.pfm.PfmGoalFeedSuccessFragment;
import com.velvonia.presentation.utils.PFMUtils;

import hugo.weaving.DebugLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PfmGoalFeedPresenter extends BasePresenter implements PfmGoalFeedContracts.ActionsListener {
    private PfmGoalFeedContracts.View view;
    private ContextPojo context;
    private ResponseGetAccountBalancePayload accountBalancePayload;

    /**
     * Amount chosen for the deposit, starting at zero; loadGoalFeed adds it to the goal's current
     * amount, and setGoalBalance only replaces it with non-negative values.
     */
    private BigDecimal feedAmount = new BigDecimal(0);

    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        view = (PfmGoalFeedContracts.View) baseView;
    }

    @Override
    public void loadGoalDetail(LifeGoal goal) {
        // The context is fetched once and cached in the field; later calls skip that request and
        // go straight to the balance lookup.
        if(context==null) {
            new BusNetworkListener(this, eventBus) {
                @DebugLog
                public void onEventMainThread(ContextPojo context) {
                    PfmGoalFeedPresenter.this.context = context;
                    // Unregistering before anything else makes this handler run once, so later
                    // context events are not handled by this listener.
                    eventBus.unregister(this);
                    loadAccountBalance(PfmGoalFeedPresenter.this.context);
                }

                @DebugLog
                public void onEventMainThread(ErrorGetContext errorGetContext) {
                    eventBus.unregister(this);
                    // If the context cannot be loaded, the view falls back to the plain feed
                    // screen with no balance detail.
                    view.showGoalFeed();
                }
            };
            Repository.getInstance().requestContext(view.getContext());
        } else {
            loadAccountBalance(context);
        }
    }

    private void loadAccountBalance(ContextPojo context) {
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(ResponseGetAccountBalance respGetAccountBalance) {
                eventBus.unregister(this);
                accountBalancePayload = respGetAccountBalance.getPayload();
                // The detail is drawn with whatever feedAmount holds at this point, which is zero
                // unless setGoalBalance already ran.
                view.showGoalFeedDetail(view.getGoal(),accountBalancePayload,feedAmount);
            }

            @DebugLog
            public void onEventMainThread(ErrorGetAccountBalance errorAccountBalance) {
                eventBus.unregister(this);
                view.showGoalFeed();
            }
        };

        // find the account linked to the goal
        List<Rapporto> listFiltered = PFMUtils.filterActiveRapporti(context.getPayload().getUser().getCustomerProfile().getListaRapporti());
        Rapporto rapporto = null;
        // The first active account whose current-account identifier equals the goal's account
        // identifier wins; with no match rapporto stays null.
        for (int i = 0; i < listFiltered.size(); i++) {
            if (listFiltered.get(i).buildAccountIdentifierForContoCorrente().equals(view.getGoal()
                    .getAccount().getAccountIdentifier())) {
                rapporto = listFiltered.get(i);
                break;
            }
        }

        // The balance is requested only for a matched account; otherwise the plain feed screen is
        // shown and no balance arrives.
        if (rapporto != null) {
            Repository.getInstance().getAccountBalance(view.getContext(), rapporto.getId());
        } else {
            view.showGoalFeed();
        }
    }

    @Override
    public void setGoalBalance(BigDecimal feedAmount) {
        // Null and negative amounts are ignored, keeping the previous amount and display; zero is
        // accepted, so setGoalBalance(-5) leaves an earlier 20 in place.
        if (feedAmount != null && feedAmount.compareTo(BigDecimal.ZERO) >= 0) {
            this.feedAmount = feedAmount;
            // The redraw reuses the last fetched balance payload, which is still null if no
            // balance response has been received.
            view.showGoalFeedDetail(view.getGoal(), accountBalancePayload,this.feedAmount);
        }
    }

    @Override
    public void loadGoalFeed() {
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(PfmResponseManageLifeGoalDeposit respManageLifeGoalDeposit) {
                eventBus.unregister(this);
                LogUtils.logInfo("onFeedingContinue", "PfmResponseManageLifeGoalDeposit[ " + respManageLifeGoalDeposit.toString() + " ]");
                // A successful deposit starts the refresh chain: context, then aggregated goals,
                // then the success screen.
                reloadGoal(view.getGoal());
            }

            @DebugLog
            public void onEventMainThread(PfmManageLifeGoalErrorNetwork manageLifeGoalErrorNetwork) {
                eventBus.unregister(this);
                // A failed deposit switches the view to its empty feed state and skips the refresh
                // chain.
                view.showGoalFeedEmpty();
            }
        };
        // The request carries the goal's new total rather than the increment: a current amount of
        // 150 with feedAmount 50 sends 200.
        Repository.getInstance().requestLifeGoalDeposit(view.getContext(), view.getGoal().getId(), view.getGoal().getCurrentAmount().add(feedAmount));
    }

    private void reloadGoal(final LifeGoal goal) {
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(ContextPojo context) {
                eventBus.unregister(this);
                showSuccess(context, goal);
            }

            @DebugLog
            public void onEventMainThread(ErrorGetContext errorGetContext) {
                // A context failure after a deposit only unregisters the listener; the screen is
                // left as it is.
                eventBus.unregister(this);
            }
        };
        Repository.getInstance().requestContext(view.getContext());
    }

    private void showSuccess(final ContextPojo context, final LifeGoal goal) {
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(PfmResponseGetInfoObiettiviAggregati respInfoObiettiviAggregati) {
                eventBus.unregister(this);
                List<LifeGoal> currentGoals = respInfoObiettiviAggregati.getPayload().getLifeGoals();
                for (int i = 0; i < currentGoals.size(); i++) {
                    // The first aggregated goal with the same id has its data copied into the
                    // passed goal object, so everything holding that object sees the new amounts.
                    if (goal.getId() == currentGoals.get(i).getId()) {
                        goal.update(currentGoals.get(i));
                        break;
                    }
                }

                view.hideGoalFeed();
                AppCompatActivity appCompatActivity = (AppCompatActivity) view.getContext();
                FragmentManager fm = appCompatActivity.getSupportFragmentManager();
                List<Fragment> fragments = fm.getFragments();
                // Every PfmGoalDetailsFragment currently held by the fragment manager gets the
                // updated goal before the success screen replaces the container.
                for (int i = 0; i < fragments.size(); i++) {
                    if (fragments.get(i) instanceof PfmGoalDetailsFragment) {
                        ((PfmGoalDetailsFragment) fragments.get(i)).updateGoal(goal);
                    }
                }
                FragmentTransaction transaction = fm.beginTransaction();
                PfmGoalFeedSuccessFragment feedSuccessFragment = PfmGoalFeedSuccessFragment.newInstance(view.getGoal());
                transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                // The back-stack entry name is the one PfmGoalFeedSuccessPresenter.onGoalCompleted
                // pops back to.
                transaction.replace(R.id.pfm_fragment_container, feedSuccessFragment).addToBackStack("PfmGoalFeedSuccessPresenter_TAG");
                transaction.commit();
            }

            @DebugLog
            public void onEventMainThread(PfmGetInfoObiettiviAggregatiErrorNetwork infoObiettiviAggregatiErrorNetwork) {
                eventBus.unregister(this);
            }
        };

        // find the account linked to the goal
        List<Rapporto> listFiltered = PFMUtils.filterActiveRapporti(context.getPayload().getUser().getCustomerProfile().getListaRapporti());
        Rapporto rapporto = null;
        for (int i = 0; i < listFiltered.size(); i++) {
            if (listFiltered.get(i).buildAccountIdentifierForContoCorrente().equals(view.getGoal().getAccount().getAccountIdentifier())) {
                rapporto = listFiltered.get(i);
                break;
            }
        }
        List<Rapporto> listaRapportiDisponibili = context.getPayload().getUser().getCustomerProfile().getListaRapporti();
        ArrayList<Rapporto> accountsFiltered = new ArrayList<>();
        // When no account matched, an empty id is passed instead of null, and accountsFiltered is
        // filled by collectRapportiById before the goals request uses it.
        PFMUtils.collectRapportiById(rapporto != null ? rapporto.getId() : "", listaRapportiDisponibili, accountsFiltered);
        SessionDataManager.getInstance().setBiometricEnabled(true);
        // The aggregated goals result is handled by the listener created at the top of this
        // method.
        Repository.getInstance().getPfmGoalsAggregated(view.getContext(), context, -1, accountsFiltered,true,0L);
    }


    @Override
    public BigDecimal getGoalBalance() {
        return feedAmount;
    }


}
