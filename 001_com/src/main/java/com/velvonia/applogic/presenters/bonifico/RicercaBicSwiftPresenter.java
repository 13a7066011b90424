/*
 * Searches BIC/SWIFT codes by city, code and bank name, then shows the matching list or an empty
 * state. searchBic shows loading, creates a listener on the event bus that removes itself on the
 * first response or error, and then calls the overridable searchBicSwift hook. View updates run at
 * once when the screen is resumed, wait until resume when it is paused, and are dropped after
 * destroy. attachView must be called first, because every view call goes through the stored field.
 */
package com.velvonia.applogic.presenters.bonifico;

import android.content.Context;

import com.velvonia.applogic.contracts.bonifico.RicercaSwiftBicContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.checkBicSwift.ErrorSearchBicSwift;
import com.velvonia.model.networking.services.checkBicSwift.ResponseSearchBicSwift;

public class RicercaBicSwiftPresenter extends BasePresenter implements RicercaSwiftBicContracts.ActionsListener {

    /**
     * Set only by attachView, and searchBic uses it at once, so it must not be null by then.
     */
    private RicercaSwiftBicContracts.View view;

    @Override
    public void attachView(BaseView v) {
        super.attachView(v);
        view = (RicercaSwiftBicContracts.View) v;
    }

    @Override
    public void searchBic(Context context, String citta, String bic, String nomeBanca) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            // The list is taken from the response as it is, so a reply with no matches is passed
            // on to showBicList and is not turned into the empty state.
            public void onEventMainThread(final ResponseSearchBicSwift response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showBicList(response.getBicSwiftList());
                        }
                    };
                    if(isResumed()) {
                        r.run();
                    } else {
                        runWhenResumed(r);
                    }
                }
            }

            // A failed search shows the empty state, the same screen as no results, and not a
            // separate error message.
            public void onEventMainThread(ErrorSearchBicSwift error) {
                eventBus.unregister(this);
                finishSearch();
            }
        };
        searchBicSwift(context, citta, bic, nomeBanca);
    }

    /**
     * Overridden by the prelogin subclass, while the default forwards the Context to the
     * repository.
     */
    protected void searchBicSwift(Context context, String citta, String bic, String nomeBanca) {
        Repository.getInstance().searchBicSwift(context, "", citta, bic, nomeBanca);
    }

    private void finishSearch() {
        if (!isDestroyed()) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    view.hideLoading();
                    view.showEmptyState();
                }
            };
            if (isResumed()) {
                r.run();
            } else {
                runWhenResumed(r);
            }
        }
    }

    /**
     * The error flag is not read, so both outcomes simply turn loading off, deferred until resume
     * if the screen is paused.
     */
    @Override
    public void stopLoading(boolean error) {
        if (!isDestroyed()) {
            if (isResumed()) {
                view.setLoading(false);
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.setLoading(false);
                    }
                });
            }
        }
    }

    @Override
    public void onReload() {
        if (!isDestroyed()) {
            if (isResumed()) {
                view.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.showRetry();
                    }
                });
            }
        }
    }
}
