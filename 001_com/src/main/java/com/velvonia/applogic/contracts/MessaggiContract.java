/*
 * Declares a View, not extending BaseView, that shows a filter Fragment with its ChatFilterInfo,
 * shows a chat message and refreshes, and an ActionsListener with no methods.
 */
package com.velvonia.applogic.contracts;

import android.support.v4.app.Fragment;

import com.velvonia.presentation.fragment.messaggi.ChatFilterDefinitionFragment;

public interface MessaggiContract {
    interface View {
        void showFilter(Fragment instance, ChatFilterDefinitionFragment.ChatFilterInfo chatFilterInfo);

        void showChatMessage(String title, String message, String dialoghi);

        void refresh();
    }

    interface ActionsListener {
    }
}
