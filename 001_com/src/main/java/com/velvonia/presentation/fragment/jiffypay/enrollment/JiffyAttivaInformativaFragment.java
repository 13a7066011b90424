/*
 * Shows the Jiffy enrollment disclosure screen, records its analytics step on creation, and lets
 * the user either go back or proceed. Proceeding requires the declaration checkbox to be ticked:
 * then the contact-data fragment replaces this one in the activity's page container with a
 * back-stack entry, otherwise an informational dialog explains the requirement and the user stays
 * here.
 */
package com.velvonia.presentation.fragment.jiffypay.enrollment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

public class JiffyAttivaInformativaFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo("JiffyAttivaInformativaFragment", "InformativaJiffyPayFragment - onCreate");

        // setto i dati per tealium
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_jiffypay), getString(R.string.tealium_flusso_name_jiffy_enrollment),
                    getString(R.string.tealium_step_name_informativa));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo("JiffyAttivaInformativaFragment", "InformativaJiffyPayFragment - onCreateView");
        return inflater.inflate(R.layout.fragment_jiffy_attiva_informativa, container, false);
    }

    /**
     * Hides the activity's progress indicator every time the screen resumes, including when the
     * user comes back here from the contact-data step.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((JiffyActivity) getActivity()).hideProgress();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is already set here because onActivityCreated runs after onCreateView;
        // checkBox is final so the click listener below can read it.
        RelativeLayout back = (RelativeLayout) getView().findViewById(R.id.back);
        LinearLayout privacy = (LinearLayout) getView().findViewById(R.id.privacy);
        final CheckBox checkBox = (CheckBox) getView().findViewById(R.id.checkBox);
        Button attiva = (Button) getView().findViewById(R.id.btn_attiva_jiffy);

        // Listener di ritorno
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to the activity's back handling, so the same rules apply as for the
                // system back key.
                getActivity().onBackPressed();
            }
        });

        // Listener di attivazione del JiffyPay
        attiva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox state is read at click time rather than stored, so the user can
                // tick it after a refusal and tap again.
                if (checkBox.isChecked()) {
                    LogUtils.logWarning("JiffyAttivaInformativaFragment", "checkbox validato");
                    // fragment di target: JiffyAttivaDatiContattoFragment
                    JiffyAttivaDatiContattoFragment jiffyDatiContattoFragment = new JiffyAttivaDatiContattoFragment();
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                    // replace removes this fragment from the container, and addToBackStack lets
                    // back restore it.
                    fragmentTransaction.replace(R.id.page_container, jiffyDatiContattoFragment);
                    fragmentTransaction.addToBackStack("fragJiffyDatiContatto");
                    fragmentTransaction.commit();
                } else {
                    LogUtils.logWarning("JiffyAttivaInformativaFragment", "checkbox non validato");
                    // The dialog offers only a left "Ok" action whose listener just dismisses it,
                    // leaving the user on this screen to tick the box.
                    final GenericDialogFragment fragment = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, getResources().getString(R.string.jiffy_dialog_dichiara),
                            getResources().getString(R.string.jiffy_dialog_dichiara_subtext), "Ok");
                    fragment.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
                    fragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            fragment.dismiss();
                        }
                    });
                }
            }
        });

        ((JiffyActivity) getActivity()).hideProgress();
    }
}
