/*
 * Pairs a View extending BaseView with an ActionsListener; neither adds any methods.
 */
package com.velvonia.applogic.contracts;

import com.velvonia.library.mvp.BaseView;

public interface GuideContract {
    interface View extends BaseView {
    }

    interface ActionsListener{
    }
}
