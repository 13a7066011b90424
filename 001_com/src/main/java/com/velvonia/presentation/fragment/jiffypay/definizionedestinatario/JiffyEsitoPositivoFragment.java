/*
 * Shows the success outcome screen of the JiffyPay contacts flow, whose Done button finishes the
 * hosting JiffyActivity. onCreateView hides the progress indicator and disables back handling,
 * onActivityCreated binds the views and wires the button, and onDestroyView turns back handling on
 * again.
 */
package com.velvonia.presentation.fragment.jiffypay.definizionedestinatario;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.presentation.activity.JiffyActivity;

public class JiffyEsitoPositivoFragment extends Fragment{

    LinearLayout fattoButton;
    TextView testoFail;
    TextView toolbarTitle;
    String testo="";

    private final String   logTag = this.getClass().getSimpleName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tags this screen with the JiffyPay feature, contacts flow and positive-outcome step
        // names.
        TealiumUtils tealiumUtils = new TealiumUtils(this.getActivity());

        if(tealiumUtils!=null){
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_jiffypay),
                    getString(R.string.tealium_flusso_name_jiffy_contatti),
                    getString(R.string.tealium_step_name_esito_positivo));
        }
    }

    public static JiffyEsitoPositivoFragment newInstance() {
        return new JiffyEsitoPositivoFragment();
    }

    /**
     * Progress is hidden here and again in onActivityCreated and onResume, so the indicator is
     * cleared whichever callback brings the screen up; back handling stays off until
     * onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((JiffyActivity)getActivity()).hideProgress();
        ((JiffyActivity) getActivity()).setBackEnabled(false);
        // Generating the view to render
        return inflater.inflate(R.layout.fragment_jiffy_esito_success, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // View injection and field initialization
        fattoButton = (LinearLayout) getView().findViewById(R.id.fatto);
        testoFail = (TextView) getView().findViewById(R.id.testo_fail);
        toolbarTitle = (TextView) getView().findViewById(R.id.toolbar_title);


        //settare le funzioni ai tasti
        setupClickListener();
        ((JiffyActivity) getActivity()).hideProgress();
    }

    private void setupClickListener() {
        fattoButton.setOnClickListener (new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception thrown while finishing, such as getActivity() being null once the
                // fragment is detached, is logged instead of crashing the click.
                try {
                    LogUtils.logInfo("JIFFY", logTag
                            + ", linkButton, mFatto clickListener");
                    getActivity().finish();
                }
                catch (Exception e) {
                    LogUtils.logThrowable(e);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Re-enables the back handling that onCreateView turned off.
        super.onDestroyView();
        ((JiffyActivity)getActivity()).setBackEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((JiffyActivity)getActivity()).hideProgress();
    }


}
