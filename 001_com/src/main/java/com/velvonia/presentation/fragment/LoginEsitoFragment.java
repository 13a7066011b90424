/*
 * Login result screen backed by a LoginEsitoPresenter, which the base class supplies through
 * onPresenterReady. The origin argument selects one of two modes. Origin 1 shows a fixed message
 * and a button that opens another app. Any other value shows the given message, or a default one,
 * with an enter button that hands the access token to the presenter, opens HomeActivity and
 * reports success. A GoogleApiClient is connected between onStart and onStop so that onConnected
 * can store the last known location, which the presenter reads through getLocation.
 */
package com.velvonia.presentation.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.velvonia.R;
import com.velvonia.applogic.contracts.LoginEsitoContract;
import com.velvonia.applogic.permissions.LocalPermissionsManager;
import com.velvonia.applogic.presenters.LoginEsitoPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.presentation.activity.HomeActivity;

@WithPresenter(presenterClass = LoginEsitoPresenter.class)
public class LoginEsitoFragment extends PresenterHelperFragment implements GoogleApiClient.ConnectionCallbacks,
        LoginEsitoContract.View {

    /**
     * The presenter cast to its contract; null until onPresenterReady runs.
     */
    private LoginEsitoContract.ActionsListener actionsListener;
    /**
     * Stays null until onConnected gets a location, and also when the permission checks fail or no
     * last location exists.
     */
    private Location location;

    /**
     * Sent back to the host in both callbacks so it can tell which request this screen answers.
     */
    private int requestCode;
    private TextView messageView;
    private View entraButton;
    private TextView entraButtonText;
    private View chiudiButton;
    private LoginEsitoFragmentCallback callback;
    private int origin;

    private GoogleApiClient apiClient;

    private View.OnClickListener entraClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The token is passed on as stored and may be null. The presenter receives it before
            // HomeActivity starts and before the callback fires.
            final String accessToken = getArguments().getString("com.velvonia.presentation.fragment.LoginEsitoFragment.KEY_BUNDLE_ACCESS_TOKEN");
            actionsListener.onLoginResult(accessToken);

            Intent intent = new Intent(getActivity(), HomeActivity.class);
            startActivity(intent);

            callback.onLoginSuccess(requestCode);
        }
    };
    private View.OnClickListener openAppClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // getLaunchIntentForPackage returns null when the package is not installed. The store
            // app is tried next, and if no activity handles that URI, the store web page.
            Intent appPagoIntent = getContext().getPackageManager().getLaunchIntentForPackage("com.velvonia.pg");
            if (appPagoIntent != null) {
                startActivity(appPagoIntent);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.velvonia.pg")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.velvonia.pg")));
                }
            }
        }
    };
    private View.OnClickListener chiudiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only notifies the host; removing this screen is left to the callback.
            callback.onLoginDismissed(requestCode);
        }
    };

    public static LoginEsitoFragment newInstanceForOrigin(int origin) {
        LoginEsitoFragment loginEsitoFragment = new LoginEsitoFragment();

        Bundle args = new Bundle();
        // The request code is fixed here. Message and token are stored as null, so any origin
        // other than 1 would get the default message and pass a null token.
        args.putInt("com.velvonia.presentation.fragment.LoginEsitoFragment.KEY_BUNDLE_REQUEST_CODE", 4567);
        args.putString("com.velvonia.presentation.fragment.LoginEsitoFragment.KEY_BUNDLE_MESSAGE", null);
        args.putString("com.velvonia.presentation.fragment.LoginEsitoFragment.KEY_BUNDLE_ACCESS_TOKEN", null);
        args.putInt("com.velvonia.presentation.fragment.LoginEsitoFragment.ORIGIN", origin);

        loginEsitoFragment.setArguments(args);

        return loginEsitoFragment;
    }

    /**
     * Sets no origin, so onActivityCreated reads 0 and always takes the enter-button mode.
     */
    public static LoginEsitoFragment newInstance(int requestCode, String message, String accessToken) {
        LoginEsitoFragment loginEsitoFragment = new LoginEsitoFragment();
        Bundle args = new Bundle();
        args.putInt("com.velvonia.presentation.fragment.LoginEsitoFragment.KEY_BUNDLE_REQUEST_CODE", requestCode);
        args.putString("com.velvonia.presentation.fragment.LoginEsitoFragment.KEY_BUNDLE_MESSAGE", message);
        args.putString("com.velvonia.presentation.fragment.LoginEsitoFragment.KEY_BUNDLE_ACCESS_TOKEN", accessToken);

        loginEsitoFragment.setArguments(args);

        return loginEsitoFragment;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (LoginEsitoContract.ActionsListener) presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo("LoginEsitoFragment", "onCreate called");
        // Builds the client once per fragment instance and registers this fragment for
        // onConnected.
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(getActivity()).addConnectionCallbacks(this).addApi(LocationServices.API).build();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting is asynchronous and onConnected runs later, so location can still be null
        // while the screen first shows.
        apiClient.connect();
    }

    @Override
    public void onStop() {
        // Disconnects before super.onStop, pairing each connect in onStart with a disconnect.
        apiClient.disconnect();
        super.onStop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.logInfo("LoginEsitoFragment", "onCreateView called");

        return inflater.inflate(R.layout.fragment_login_esito, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.logInfo("LoginEsitoFragment", "onViewCreated called");
        messageView = (TextView) view.findViewById(R.id.login_esito_message_textview);
        entraButton = view.findViewById(R.id.login_esito_entra_button);
        chiudiButton = view.findViewById(R.id.login_esito_chiudi_button);
        entraButtonText = (TextView) view.findViewById(R.id.login_esito_entra_button_text);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestCode = getArguments().getInt("com.velvonia.presentation.fragment.LoginEsitoFragment.KEY_BUNDLE_REQUEST_CODE", 0);
        origin = getArguments().getInt("com.velvonia.presentation.fragment.LoginEsitoFragment.ORIGIN", 0);

        // For example, newInstanceForOrigin(1) stores origin 1 and gets the fixed message and
        // open-app button. newInstance(7, null, token) leaves origin at 0 and gets the default
        // message and the enter button.
        if (origin == 1) {
            messageView.setText(getString(R.string.sign_in_pg_result_message));
            entraButtonText.setText(getString(R.string.open_app));
            entraButton.setOnClickListener(openAppClickListener);
        } else {
            String message = getArguments().getString("com.velvonia.presentation.fragment.LoginEsitoFragment.KEY_BUNDLE_MESSAGE", "");
            // TextUtils.isEmpty covers both null and empty, so either one gets the default
            // message.
            if (TextUtils.isEmpty(message)) {
                message = getString(R.string.sing_in_result_message);
            }
            messageView.setText(message);
            entraButton.setOnClickListener(entraClickListener);
        }
        chiudiButton.setOnClickListener(chiudiClickListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity wins over the target fragment. If neither implements the callback,
        // attaching throws ClassCastException.
        if (context instanceof LoginEsitoFragmentCallback) {
            callback = (LoginEsitoFragmentCallback) context;
        } else if (getTargetFragment() != null && getTargetFragment() instanceof LoginEsitoFragmentCallback) {
            callback = (LoginEsitoFragmentCallback) getTargetFragment();
        } else {
            throw new ClassCastException("Calling Activity or Fragment must implement LoginEsitoFragmentCallback");
        }
    }

    /**
     * Of the contract methods the presenter calls, this one does nothing. showRetry shows the
     * session-deleted dialog, showContent the block-app dialog and hideProgress43 the update-app
     * dialog.
     */
    @Override
    public void setLoading(boolean loading) {
        // n/a
    }

    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getFragmentManager(), (Context) getActivity());
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getFragmentManager(), getActivity());
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public void onConnected(@Nullable Bundle connectionHint) {
        boolean acl = ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        // Location is read only when all three checks pass. Coarse location must be granted, a
        // Geocoder backend must exist, and LocalPermissionsManager.readPermissionOr must return
        // true for "position", with acl as its third argument. Otherwise location keeps its
        // previous value.
        if (acl && Geocoder.isPresent() && LocalPermissionsManager.getInstance().readPermissionOr(
                "position", getActivity(), acl)) {
            // getLastLocation can itself return null when the device has no recent fix.
            location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // n/a
    }

    public interface LoginEsitoFragmentCallback {
        void onLoginSuccess(int requestCode);

        void onLoginDismissed(int requestCode);
    }
}
