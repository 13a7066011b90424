/*
 * Declares empty View and ActionsListener interfaces; the View has only what BaseView declares.
 */
package com.velvonia.applogic.contracts;

import com.velvonia.library.mvp.BaseView;

public interface MulticloneListContract {
    interface View extends BaseView{
    }

    interface ActionsListener{
    }
}
