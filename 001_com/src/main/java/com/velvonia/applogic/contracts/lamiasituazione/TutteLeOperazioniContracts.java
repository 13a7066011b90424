/*
 * Declares a presenter that refreshes the categorizer and loads all operations, and a view that
 * shows categorized operations, a placeholder or a categorizer error. The listener stands alone
 * and does not extend InterfaceBusPresenter.
 */
package com.velvonia.applogic.contracts.lamiasituazione;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.categorizer.ResponseCategorizerPayload;

public interface TutteLeOperazioniContracts {

    public interface ActionsListener {

        public void refreshCategorizer();

        public void loadAllOperations();
    }

    public interface View extends BaseView {

        public void showOperationsPlaceholder();

        public void hideOperationsPlaceholder();

        public void showCategorizedOperations(final ResponseCategorizerPayload payload);

        public void showCategorizerError();
    }
}
