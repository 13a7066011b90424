/*
 * Reuses the PIN entry screen and its presenter for the Jiffy flow, changing only the creation
 * arguments and what happens on showKeyboard.
 */
package com.velvonia.presentation.fragment.jiffypay.definizionedestinatario;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.applogic.presenters.EntraPinPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.presentation.fragment.EntraPinFragment;
import com.velvonia.presentation.fragment.jiffypay.modificaprofilo.JiffyProfiloFragment;

@WithPresenter(value = EntraPinPresenter.class)
public class JiffyEntraFragment extends EntraPinFragment {

    /**
     * Packs the check result under "checkRicordami", the repository's fourteenth stored value as
     * "userBT" and the session token as "isSmartUser".
     */
    public static JiffyEntraFragment newInstance(Context c, ResponseCheckRicordami checkRicordami) {
        Bundle args = new Bundle();
        args.putParcelable("checkRicordami", checkRicordami);
        args.putString("userBT", Repository.getInstance().readFourteenthStoredValue(c));
        args.putString("isSmartUser", ApplicationInstance.getInstance().getSessionToken());

        JiffyEntraFragment fragment = new JiffyEntraFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears the pre-login flag and the session, dismisses checkFragment if showing, then replaces
     * the page with the Jiffy profile screen flagged true and tagged "PROFILO_JIFFY_PRELOGIN".
     */
    @Override
    public void showKeyboard() {
        LogUtils.logInfo("JiffyEntraFragment", "Starting JiffyActivity....");
        Repository.getInstance().setUserFromPreLogin(false);
        Repository.getInstance().clearSession(getActivity());

        if (checkFragment != null && checkFragment.isVisible()) {
            // Allowing state loss avoids an exception when the activity's state has already been
            // saved.
            checkFragment.dismissAllowingStateLoss();
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = JiffyProfiloFragment.newInstanceWithFlag(true);

        transaction.replace(R.id.page_container, fragment, "PROFILO_JIFFY_PRELOGIN").addToBackStack("JiffyProfiloFragment_TAG").commit();
    }
}
