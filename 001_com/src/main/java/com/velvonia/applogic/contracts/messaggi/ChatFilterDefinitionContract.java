/*
 * Declares empty View and ActionsListener interfaces for the chat filter definition screen.
 */
package com.velvonia.applogic.contracts.messaggi;

import com.velvonia.library.mvp.BaseView;

public interface ChatFilterDefinitionContract {
    interface View extends BaseView {

    }

    interface ActionsListener {

    }
}
