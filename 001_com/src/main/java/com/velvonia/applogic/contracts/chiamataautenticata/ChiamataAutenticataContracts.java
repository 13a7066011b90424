package com.velvonia.applogic.contracts.chiamataautenticata;

/**
 * Interface containing the MVP pattern ties between presenter and view.
 */
public interface ChiamataAutenticataContracts {

    /**
     * Declares no methods. Unlike the other views here, it does not extend BaseView.
     */
    interface View {
    }

    interface ActionsListener {
    }
}
