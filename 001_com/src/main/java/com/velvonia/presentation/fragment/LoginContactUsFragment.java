/*
 * Contact-us screen for the login flow. It shows an optional user image and a button label taken
 * from its arguments, and it reports back and contact taps to a callback. onAttach takes the
 * callback from the host activity or, failing that, the target fragment. onViewCreated finds the
 * views, and onActivityCreated fills them and wires the listeners, so taps are handled only after
 * all three have run. Both taps first hide the soft keyboard for the tapped view's window.
 */
package com.velvonia.presentation.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.presentation.views.utils.CropTransformation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class LoginContactUsFragment extends Fragment {

    /**
     * Back hides the keyboard and lets the activity handle Back, which usually pops this fragment
     * off the back stack. Only then does it tell the callback the screen was closed.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            getActivity().onBackPressed();

            callback.onContactUsClosed();
        }
    };
    /**
     * Contact only hides the keyboard and hands over to the callback; this fragment stays on
     * screen.
     */
    private View.OnClickListener contactClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            callback.onContactButtonClick();
        }
    };
    private TextView contactButtonText;
    private ImageView userImageView;
    private View backButton;
    private Button contactButton;

    /**
     * Set in onAttach and not null afterwards, because onAttach throws when no callback is found.
     */
    private LoginContactUsFragmentCallback callback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo("LoginContactUsFragment", "onCreate called");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.logInfo("LoginContactUsFragment", "onCreateView called");

        return inflater.inflate(R.layout.fragment_login_contact_us, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.logInfo("LoginContactUsFragment", "onViewCreated called");
        backButton = view.findViewById(R.id.back);
        userImageView = (ImageView) view.findViewById(R.id.contact_us_user_image_imageview);
        contactButtonText = (TextView) view.findViewById(R.id.contact_us_bt_textview);
        contactButton = (Button) view.findViewById(R.id.contact_us_button);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keys are literal strings, so whoever builds the arguments must use exactly the same
        // text. The arguments are read without a null check, so they must be set.
        Uri userImageUri = getArguments().getParcelable("com.velvonia.presentation.fragment.LoginContactUsFragment.KEY_BUNDLE_USER_IMAGE");
        // No image is loaded when the URI is null or Uri.EMPTY, and the ImageView keeps whatever
        // the layout gives it.
        if (userImageUri != null && !userImageUri.equals(Uri.EMPTY)) {
            // Picasso neither reads nor writes its memory cache here, so the image is fetched and
            // cropped by CropTransformation each time the screen opens. On failure the big avatar
            // icon is shown instead.
            Picasso.with(getActivity())
                    .load(userImageUri)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .transform(new CropTransformation(userImageUri))
                    .into(userImageView, new Callback() {

                        @Override
                        public void onSuccess() {
                            //nothing
                        }

                        @Override
                        public void onError() {
                            userImageView.setImageResource(R.drawable.icon_avatar_big);
                        }
                    });
        }

        // A missing label gives an empty button text rather than null.
        String bt = getArguments().getString("com.velvonia.presentation.fragment.LoginContactUsFragment.KEY_BUNDLE_BT", "");

        contactButtonText.setText(bt);
        backButton.setOnClickListener(backClickListener);
        contactButton.setOnClickListener(contactClickListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity takes precedence over the target fragment. If neither implements the
        // interface, attaching fails at once with ClassCastException.
        if (context instanceof LoginContactUsFragmentCallback) {
            callback = (LoginContactUsFragmentCallback) context;
        } else if (getTargetFragment() != null && getTargetFragment() instanceof LoginContactUsFragmentCallback) {
            callback = (LoginContactUsFragmentCallback) getTargetFragment();
        } else {
            throw new ClassCastException("Calling Activity or Fragment must implement LoginContactUsFragmentCallback");
        }
    }

    public interface LoginContactUsFragmentCallback {

        void onContactUsClosed();

        void onContactButtonClick();
    }
}
