/*
 * Shows the screen for a failed target operation. The done button sets RESULT_OK with an empty
 * Intent on the host activity and finishes it, so the caller receives a plain OK result with no
 * extras. The screen is reported to analytics through TealiumUtils each time its view is created.
 */
package com.velvonia.presentation.fragment.smartsave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.TealiumUtils;

public class SmartsaveTargetOperationFailedFragment extends Fragment {

    private TextView doneButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smartsave_target_operation_failed , container,false);

        doneButton = (TextView) view.findViewById(R.id.toolbar_done);

        //INFO Event listeners

        //Toolbar done: a scelta dell'utente

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Ritorno all'activity chiamante e comunico il risultato
                Intent data = new Intent();
                // setResult must come before finish for the result to reach the calling activity.
                getActivity().setResult(Activity.RESULT_OK,  data);
                getActivity().finish();
            }
        });

        //TEALIUM other functionalities
        trackTargetFailedScreen();

        return view;
    }

    /**
     * TEALIUM: tracciatura del fallimento di un target
     * */
    public void trackTargetFailedScreen() {

        TealiumUtils tealiumUtils = new TealiumUtils(this.getContext());
        // Reports under the target-detail step with the target-failure label, rather than under a
        // step of its own.
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_smartsave_name_functionality), getString(R.string.tealium_smartsave_step_target_detail), getString(R.string.tealium_smartsave_achieve_target_ko));

    }

}
