/*
 * Shows the one-time-code check step of the Jiffy profile flow, reusing the OTS check behaviour of
 * its parent with a different layout. newInstance builds the parent's SMS-variant arguments,
 * copies them onto this subclass and keeps the code in a static field. onViewCreated then writes
 * that code into the insert-code text view. onCreate tags the screen for Tealium under the Jiffy
 * profile flow, and setupToolbar relabels the confirm button.
 */
package com.velvonia.presentation.fragment.jiffypay.modificaprofilo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.presentation.fragment.ilmioprofilo.OtsCheckFragment;

public class JiffyOtsCheckFragment extends OtsCheckFragment {

    /**
     * Static, so it holds the value from the most recent newInstance call, and whichever instance
     * builds its view next reads that value.
     */
    private static String otsCode;

    public static JiffyOtsCheckFragment newInstance(Fragment target, String validationId, String mail, int requestCode, String otsCode) {
        // This parent instance is built only to get its argument Bundle; it is neither shown nor
        // returned.
        OtsCheckFragment ocf = OtsCheckFragment.newInstanceWithSms(target, validationId, mail, requestCode, otsCode);

        JiffyOtsCheckFragment f = new JiffyOtsCheckFragment();
        JiffyOtsCheckFragment.otsCode = otsCode;
        f.setArguments(ocf.getArguments());

        // The target is set again on this instance, with request code 0, because only the
        // arguments were copied from the parent instance.
        f.setTargetFragment(target, 0);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TealiumUtils helper = new TealiumUtils(getActivity());
        if (helper != null) {
            helper.attachTealiumFeatures(
                    getString(R.string.tealium_funzionalita_name_jiffypay_impostazioni),
                    getString(R.string.tealium_flusso_name_jiffy_profilo),
                    getString(R.string.tealium_step_name_ots)
            );
        }
        LogUtils.logInfo("JiffyOtsCheckFragment", "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the Jiffy stepper layout instead of the parent's; the super.onViewCreated call
        // below then works on this view.
        return inflater.inflate(R.layout.fragment_ots_check_jiffy_stepper, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.ots_insert_code_textview)).setText(otsCode);
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        // Only a confirm button that is a TextView gets relabelled; a layout without it, or with
        // another view type there, keeps what the parent set.
        if (getView().findViewById(R.id.toolbar_confirm_button) != null && getView().findViewById(R.id.toolbar_confirm_button) instanceof TextView)
            TextView.class.cast(getView().findViewById(R.id.toolbar_confirm_button)).setText(R.string.conferma);
    }

}
