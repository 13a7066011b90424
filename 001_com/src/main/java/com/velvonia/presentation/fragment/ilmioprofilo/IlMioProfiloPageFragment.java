/*
 * Base class for profile page fragments: each subclass must accept the profile presenter's
 * ActionsListener, and on every resume the screen title is spoken to accessibility services.
 */
package com.velvonia.presentation.fragment.ilmioprofilo;

import android.support.v4.app.Fragment;

import com.velvonia.R;
import com.velvonia.applogic.contracts.IlMioProfiloContract;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public abstract class IlMioProfiloPageFragment extends Fragment {

    public abstract void setActionsListener(IlMioProfiloContract.ActionsListener actionsListener);

    @Override
    public void onResume() {
        super.onResume();
        AccessibilityUtils.announce(getContext(), getString(R.string.il_mio_profilo));
    }

}
