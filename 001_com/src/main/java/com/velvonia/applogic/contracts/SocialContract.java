/*
 * Declares empty view and presenter types; the view has only the members it inherits from
 * BaseView.
 */
package com.velvonia.applogic.contracts;

import com.velvonia.library.mvp.BaseView;

public interface SocialContract {
    interface View extends BaseView {
    }

    interface ActionsListener {
    }
}
