/*
 * Empty presenter for the authenticated call contract; it has no state, and every action-listener
 * method it declares is inherited.
 */
package com.velvonia.applogic.presenters.chiamataautenticata;

import com.velvonia.applogic.contracts.chiamataautenticata.ChiamataAutenticataContracts;

public class ChiamataAutenticataPresenter implements ChiamataAutenticataContracts.ActionsListener {
    
    public ChiamataAutenticataPresenter() {
    
    }
    
}
