package com.velvonia.applogic.presenters.jiffy;

import android.content.Context;

import com.velvonia.applogic.contracts.jiffy.JiffyContattiContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.cercaFotoContatto.ErrorCercaFotoContatto;
import com.velvonia.model.networking.services.cercaFotoContatto.ResponseCercaFotoContattoNetwork;
import com.velvonia.presentation.views.utils.RubricaUtils;

/**
 * Photos of the Jiffy contacts list. Each row without a photo asks for it (cercaFotoContatto); the
 * photo is saved in the app's files under the contact's id, and the list redraws that row with it,
 * or with the initials when there is none. Many rows ask at once, so each request carries its own
 * tag and its listener takes only the answer with that tag.
 */
public class JiffyContattiPresenter extends BasePresenter implements JiffyContattiContracts.ActionsListener {

    private JiffyContattiContracts.View view;

    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        view = (JiffyContattiContracts.View) baseView;
    }

    @Override
    public void requestContactPhoto(final Context context, final String idContatto) {
        final String tag = idContatto + System.currentTimeMillis();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseCercaFotoContattoNetwork response) {
                if (!tag.equals(response.getTag())) {
                    return;
                }
                eventBus.unregister(this);
                boolean saved = ResponseCercaFotoContattoNetwork.isSafeAccess(response)
                        && RubricaUtils.savePhotoFromResponse(context, response);
                LogUtils.logInfo("JiffyContattiPresenter", "foto contatto " + idContatto + (saved ? " salvata" : " assente"));
                showPhotoResult(idContatto, saved);
            }

            public void onEventMainThread(ErrorCercaFotoContatto error) {
                if (!tag.equals(error.getTag())) {
                    return;
                }
                eventBus.unregister(this);
                showPhotoResult(idContatto, false);
            }
        };
        Repository.getInstance().cercaFotoContattoTag(context, idContatto, tag);
    }

    /**
     * Told at once while the list is resumed, on its return otherwise, never once it is gone.
     */
    private void showPhotoResult(final String idContatto, final boolean saved) {
        if (isDestroyed()) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (saved) {
                    view.showMessage(idContatto);
                } else {
                    view.showError(idContatto);
                }
            }
        };
        if (isResumed()) {
            task.run();
        } else {
            runWhenResumed(task);
        }
    }
}
