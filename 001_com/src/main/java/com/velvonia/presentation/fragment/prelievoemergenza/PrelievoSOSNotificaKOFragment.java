/*
 * Shows the failure outcome of an emergency withdrawal notification: a message taken from the
 * arguments, or a default one, plus buttons to close, open the home screen or start a new
 * emergency withdrawal. onCreate picks the message and tags analytics, onCreateView binds the
 * views and click handlers, and onResume makes the back key close the activity and announces the
 * screen to accessibility services.
 */
package com.velvonia.presentation.fragment.prelievoemergenza;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.PrelievoInEmergenzaActivity;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public class PrelievoSOSNotificaKOFragment extends Fragment {
    private View situationView;
    private View newWithdrawalButton;
    private boolean dismissed = false;
    private TextView pushTextView;
    /**
     * Default message, replaced in onCreate only by a non-null, non-empty payload argument.
     */
    private String payloadText = "Il prelievo che hai autorizzato non è stato eseguito";

    private final String className = this.getClass().getSimpleName();
    private static String logPrefix = "NOTIFICA_KO, ";

    public static PrelievoSOSNotificaKOFragment newInstance() {
        return new PrelievoSOSNotificaKOFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing arguments bundle throws here; the exception is logged and the default message
        // is kept.
        try {
            String s = getArguments().getString("PE_NOTIFICATION_PAYLOAD_KEY");
            if (s != null && !s.equals(""))
                payloadText = s;

            LogUtils.logWarning(className, logPrefix + "onCreate, pushTextPayload[" + payloadText +"]");
        } catch (Exception ex) {
            LogUtils.logError(logPrefix, ex.getLocalizedMessage());
            LogUtils.logThrowable(ex);
        }

        // Tags the analytics session with the cardless emergency withdrawal flow at its failed
        // step.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if ( tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_cardless), getString(R.string.tealium_flusso_name_prelievo_di_emergenza), getString(R.string.tealium_step_name_fallito));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prelievo_emergenza_notifica_ko, container, false);

        RelativeLayout mExitButtonView = (RelativeLayout) view.findViewById(R.id.close);
        mExitButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getActivity().finish();
            }
        });

        situationView = view.findViewById(R.id.situazione);
        newWithdrawalButton = view.findViewById(R.id.nuovo_prelievo);
        pushTextView = (TextView) view.findViewById(R.id.push_text_ko);

        try {
            LogUtils.logWarning(className, logPrefix + "onCreateView: pushTextPayload[" + payloadText +"]");
            // Any exception from setting the text is logged so the rest of the view setup still
            // runs.
            pushTextView.setText(payloadText);

        } catch (Exception ex) {
            LogUtils.logError(className, logPrefix + ex.getLocalizedMessage());
            LogUtils.logThrowable(ex);
        }

        situationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent prelievoIntent = new Intent(getActivity(), HomeActivity.class);
                startActivity(prelievoIntent);
            }
        });

        newWithdrawalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent prelievoIntent = new Intent(getActivity(), PrelievoInEmergenzaActivity.class);
                // The extra asks the emergency activity to skip its expired status, and CLEAR_TOP
                // removes activities above an existing instance so it is brought back instead of
                // stacking another.
                prelievoIntent.putExtra("PE_SKIP_SCADUTO_STATUS_KEY", true);
                prelievoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(prelievoIntent);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // getView is null when no view was created. The root must be focusable in touch mode and
        // focused for its key listener to receive the back key.
        View parentLayout = getView();
        if (parentLayout != null) {
            parentLayout.setFocusableInTouchMode(true);
            parentLayout.requestFocus();
            parentLayout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the release of the back key is consumed, so one press finishes the
                    // activity once; every other key returns false and keeps its default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        getActivity().finish();
                        return true;
                    }

                    return false;
                }
            });
        }


        AccessibilityUtils.announce(getContext(),
                (CharSequence) (getString(R.string.prelievo_emergenza_title_content_description)+ " ," + getString(R.string.esito_content_descr)+ ", " + getString(R.string.caricamento_coompletato_content_description)));
    }
}
