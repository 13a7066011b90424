/*
 * Serves a screen that both creates and edits a Smartsave target. Categories reach the view
 * through loadCategories and showCategories, and the same Target type is sent to createTarget or
 * modifyTarget, each of which has a matching result callback in the View.
 */
package com.velvonia.applogic.contracts.smartsave;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.targetsPFM.postLogin.createTarget.ResponseCreateTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.modifyTarget.ResponseModifyTarget;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.networking.services.userCategories.ResponseUserCategories;

public interface SmartsaveNewTargetContracts {

        interface View extends BaseView {

            @UiThread
            void showLoading();

            @UiThread
            void showCreateResult(ResponseCreateTarget result);

            @UiThread
            void showModifyResult(ResponseModifyTarget result);

            @UiThread
            void showCategories(ResponseUserCategories response);

            @UiThread
            void hideLoading();

            @UiThread
            void showEmptyState();

        }

        interface ActionsListener {

            void loadCategories(Context context);

            /**
             * createTarget and modifyTarget share the Target input type, and their outcomes arrive
             * as different response types, ResponseCreateTarget and ResponseModifyTarget.
             */
            void createTarget(Context context, ResponseListTargetsPayload.Target request);

            void modifyTarget(Context context, ResponseListTargetsPayload.Target request);

        }

}
