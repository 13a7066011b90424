/*
 * Presenter for a prelogin card screen that forwards loading and retry requests to its view. Each
 * request is applied now when the presenter is resumed, queued with runWhenResumed when it is
 * paused, and skipped after destroy. The view field is package-visible so
 * CarteAllegaCardBlockListener can reach it through the presenter.
 */
package com.velvonia.applogic.presenters.carteprelogin;

import android.support.annotation.Nullable;

import com.velvonia.applogic.contracts.carteprelogin.CarteAllegaDenunciaPreloginContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.session.SessionDataManager;

public class CarteAllegaDenunciaPreloginPresenter extends BasePresenter implements CarteAllegaDenunciaPreloginContracts.ActionsListener {

    /* PRESENTER MVP STUFF */

    CarteAllegaDenunciaPreloginContracts.View mvpView;
    private Repository repository;
    private SessionDataManager sessionDataManager;

    public CarteAllegaDenunciaPreloginPresenter() {
        // Both collaborators are obtained through getInstance rather than passed in by the caller.
        repository = Repository.getInstance();
        sessionDataManager = SessionDataManager.getInstance();
    }

    @Override
    public void restoreState(@Nullable PresenterBundle state) {
        // Only the base presenter's state is restored; this class keeps none of its own.
        super.restoreState(state);
    }

    @Override
    public void attachView(BaseView view) {
        // The cast throws ClassCastException for a view that does not implement this screen's View
        // contract; later view calls rely on this field being set.
        mvpView = (CarteAllegaDenunciaPreloginContracts.View)view;
    }


    /* ACTIONS LISTENER STUFF */

    @Override
    public void stopLoading(final boolean blockInteraction) {
        // Three-way lifecycle gate: destroyed drops the call, resumed runs it now, otherwise
        // runWhenResumed queues it for the next resume.
        if (!isDestroyed()) {
            if (isResumed()) {
                mvpView.setLoading(false);
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        mvpView.setLoading(false);
                    }
                });
            }
        }
    }

    @Override
    public void onReload() {
        // Same gate as stopLoading, ending in showRetry.
        if (!isDestroyed()) {
            if (isResumed()) {
                mvpView.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        mvpView.showRetry();
                    }
                });
            }
        }
    }

}
