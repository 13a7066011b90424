/*
 * Routes a second-level menu screen to the messages area. It forwards intents to the view and, on
 * restore, opens either the branch tab or a chat chosen from values in the saved arguments.
 */
package com.velvonia.applogic.presenters;

import android.content.Intent;
import android.os.Bundle;

import com.velvonia.applogic.contracts.SecondLevelMenuContract;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.presentation.activity.MessaggiActivity;

public class SecondLevelMenuPresenter extends BasePresenter implements SecondLevelMenuContract.ActionsListener {

    private SecondLevelMenuContract.View view;

    @Override
    public void handleIntent(Intent intent) {
        view.navigateTo(intent);
    }

    @Override
    public void attachView(BaseView view) {
        this.view = (SecondLevelMenuContract.View) view;
    }

    @Override
    public void restoreState(Bundle args) {
        if (args != null) {
            // A true filialeTab wins, and the chat id is then never read. Otherwise a chat opens
            // only when pcnPushChatIdData is present, with pushFromCU defaulting to false. A null
            // bundle does nothing, and a view must be attached because its context builds the
            // intent.
            boolean filialeTab = args.getBoolean("filialeTab", false);
            if (filialeTab) {
                Intent messagesActivityIntent = MessaggiActivity.createFilialeTabIntent(view.getContext());
                view.startIntent(messagesActivityIntent);
            } else {
                if (args.containsKey("pcnPushChatIdData")) {
                    Intent chat = MessaggiActivity.createChatIntent(view.getContext(), args.getString("pcnPushChatIdData"), args.getBoolean("pushFromCU", false));
                    view.startIntent(chat);
                }
            }
        }
    }

    @Override
    public void stopLoading(boolean isSlideWithFingerOn) {
        view.setLoading(false);
    }

    @Override
    public void onReload() {
        view.showRetry();
    }

}
