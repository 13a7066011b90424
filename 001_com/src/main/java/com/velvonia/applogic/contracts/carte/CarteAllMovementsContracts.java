/*
 * Declares an empty View, extending BaseView, and an empty ActionsListener.
 */
package com.velvonia.applogic.contracts.carte;

import com.velvonia.library.mvp.BaseView;

public interface CarteAllMovementsContracts {

    interface View extends BaseView {

    }

    interface ActionsListener {
    }

}
