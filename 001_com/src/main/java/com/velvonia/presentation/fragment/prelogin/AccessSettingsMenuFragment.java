package com.velvonia.presentation.fragment.prelogin;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;

/**
 * First screen of the access settings: the user chooses between binding this device to the
 * account opened on the web site and activating O-Key on this device in place of the old one.
 * <p>
 * The choice goes to the activity through {@link AccessSettingsMenuFragmentCallback}.
 */
public class AccessSettingsMenuFragment extends Fragment {

    private AccessSettingsMenuFragmentCallback callback;

    public static AccessSettingsMenuFragment newInstance() {
        return new AccessSettingsMenuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_access_settings_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.access_settings_menu_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is the first screen, so closing it ends the whole flow.
                getActivity().supportFinishAfterTransition();
            }
        });

        view.findViewById(R.id.access_settings_menu_first_web_access).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.showFirstWebAccess();
            }
        });

        view.findViewById(R.id.access_settings_menu_bind_new_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.showBindNewDevice();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the callback; otherwise the cast throws at attach time.
        callback = (AccessSettingsMenuFragmentCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    public interface AccessSettingsMenuFragmentCallback {

        void showFirstWebAccess();

        void showBindNewDevice();
    }
}
