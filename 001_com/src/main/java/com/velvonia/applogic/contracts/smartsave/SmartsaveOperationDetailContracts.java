/*
 * Declares an empty view and an empty listener; the listener only inherits the members of
 * InterfaceBusPresenter.
 */
package com.velvonia.applogic.contracts.smartsave;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;

public interface SmartsaveOperationDetailContracts {

        interface View extends BaseView {

        }

        interface ActionsListener extends InterfaceBusPresenter {

        }

}
