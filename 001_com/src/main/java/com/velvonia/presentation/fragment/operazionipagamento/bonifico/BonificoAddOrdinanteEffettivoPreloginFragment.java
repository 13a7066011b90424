/*
 * Prelogin variant of the add-ordinante-effettivo bonifico fragment: it keeps all behaviour of
 * BonificoAddOrdinanteEffettivoFragment and declares AddOrdinanteEffettivoPreloginPresenter as its
 * presenter through WithPresenter; setupNominativoIcon just returns a new instance.
 */
package com.velvonia.presentation.fragment.operazionipagamento.bonifico;

import com.velvonia.applogic.presenters.bonifico.AddOrdinanteEffettivoPreloginPresenter;
import com.velvonia.library.mvp.annotation.WithPresenter;

@WithPresenter(presenterClass = AddOrdinanteEffettivoPreloginPresenter.class)
public class BonificoAddOrdinanteEffettivoPreloginFragment extends BonificoAddOrdinanteEffettivoFragment {

    public static BonificoAddOrdinanteEffettivoPreloginFragment setupNominativoIcon() {
        return new BonificoAddOrdinanteEffettivoPreloginFragment();
    }
}
