/*
 * Shows the closing screen of Okey Smart activation. A button opens GuideActivity with the
 * OKEY_SMART guide type, and the toolbar's confirm button, relabelled as close, starts
 * LandingPageActivity2 as the only activity of a fresh task.
 */
package com.velvonia.presentation.fragment.tradtosmart;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.presentation.activity.GuideActivity;
import com.velvonia.presentation.activity.LandingPageActivity2;

public class OkeySmartActivedFragment extends Fragment {
  /**
   * Attaches an empty argument bundle; this fragment reads no arguments.
   */
  public static OkeySmartActivedFragment newInstance() {
    OkeySmartActivedFragment fragment = new OkeySmartActivedFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_okey_smart_actived, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupToolbar(view);

    Button goToGuide = (Button) view.findViewById(R.id.btn_okey_smart_guide);
    goToGuide.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent i = new Intent(v.getContext(), GuideActivity.class);
        // The guide type is passed under the "GUIDE_TYPE_TAG" extra key.
        i.putExtra("GUIDE_TYPE_TAG", GuideActivity.GUIDE_TYPE.OKEY_SMART);
        startActivity(i);
      }
    });
  }

  /**
   * Expects the parent to contain a toolbar with confirm-button and title views. The confirm
   * button is made visible and used to close the flow.
   */
  public void setupToolbar(View parent) {
    final Toolbar toolbar = (Toolbar) parent.findViewById(R.id.toolbar);

    TextView confirmButton = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button);
    confirmButton.setVisibility(View.VISIBLE);
    confirmButton.setText(getString(R.string.chiudi_finale));
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), LandingPageActivity2.class);
        // NEW_TASK together with CLEAR_TASK removes the activities already in the task, so Back
        // cannot return to this screen or to the activation flow.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
      }
    });


    TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
    title.setText(R.string.okey_smart_activation_title);

  }
}
