/*
 * Presenter that loads the user's spending categories for a Smartsave macrocategory screen.
 * loadMacrocategories shows loading, registers a BusNetworkListener for the success and error
 * events, and then calls loadUserCategories on the Repository singleton. Either event unregisters
 * the listener and, unless the presenter is destroyed, reaches a handler that hides loading and
 * shows the categories or the error. Those view updates run at once, or through runWhenResumed
 * while the presenter is not resumed.
 */
package com.velvonia.applogic.presenters.smartsave;

import android.content.Context;

import com.velvonia.applogic.contracts.smartsave.SmartSaveMacrocategoryContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.userCategories.ErrorUserCategories;
import com.velvonia.model.networking.services.userCategories.ResponseUserCategories;

public class SmartSaveMacrocategoryPresenter extends BasePresenter implements SmartSaveMacrocategoryContracts.ActionsListener {
    /**
     * Assigned by the cast in attachView, which must precede loadMacrocategories.
     */
    SmartSaveMacrocategoryContracts.View macrocategoryView;
    private Repository repository = Repository.getInstance();

    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        macrocategoryView = (SmartSaveMacrocategoryContracts.View) baseView;
    }

    @Override
    public void stopLoading(boolean show) {
        super.stopLoading(show);
    }


    @Override
    public void onReload() {
        // Only shows the view's retry UI; no request is re-sent.
        macrocategoryView.showRetry();
    }

    // --- loadMacrocategories ---

    @Override
    public void loadMacrocategories(Context context) {
        macrocategoryView.showLoading();

        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseUserCategories response) {
                // This calls eventBus.unregister(this) before the destroyed check, so it runs even after
                // destruction.
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    handleCategoriesResult(response, !isResumed());
                }
            }

            // Both branches call handleCategoriesError with the same arguments, so blank and
            // non-blank error text, and a null error, are handled alike.
            public void onEventMainThread(ErrorUserCategories error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (error != null) {
                        String handledError = error.getError();
                        if (!StringUtils.isBlank(handledError)) {
                            handleCategoriesError(error, !isResumed());
                            return;
                        }
                    }
                    handleCategoriesError(error, !isResumed());
                }
            }
        };
        Repository.getInstance().loadUserCategories(context, 0L);


    }

    private void handleCategoriesResult(final ResponseUserCategories categories, final boolean resumed) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                macrocategoryView.hideLoading();
                // The whole response object is passed on, with no null substitute, unlike the
                // payload-based handlers elsewhere.
                macrocategoryView.showCategories(categories);
            }
        };
        // Callers pass !isResumed(), so true defers the update until the presenter resumes.
        if (resumed) {
            runWhenResumed(task);
        } else {
            task.run();
        }
    }

    private void handleCategoriesError(final ErrorUserCategories categories, final boolean resumed) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                macrocategoryView.hideLoading();
                macrocategoryView.showCategoriesError(categories);
            }
        };
        if (resumed) {
            runWhenResumed(task);
        } else {
            task.run();
        }
    }
}
