package com.velvonia.presentation.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

/**
 * The virtual O-Key of the prelogin landing: the customer types the PIN and gets the one-time
 * code of the O-Key Smart kept on this phone (through OTPManager), to use e.g. on the website.
 * The landing that already asked for the PIN hands it on (EXTRA_PIN), or the token the fingerprint
 * unlocked (EXTRA_OTP), and the code shows at once.
 */
public class VirtualOKeyGeneratorActivity extends AppCompatActivity {

    private OTPManager otpManager;
    private EditText pinInput;
    private TextView codeView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_okey_generator);
        otpManager = new OTPManager(this);
        pinInput = (EditText) findViewById(R.id.virtual_okey_pin);
        codeView = (TextView) findViewById(R.id.virtual_okey_codice);
        findViewById(R.id.virtual_okey_genera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generate(pinInput.getText().toString());
            }
        });
        String pin = getIntent().getStringExtra("EXTRA_PIN");
        String token = getIntent().getStringExtra("EXTRA_OTP");
        if (pin != null) {
            generate(pin);
        } else if (token != null) {
            show(otpManager.generateTouchOtp(token));
        }
    }

    private void generate(String pin) {
        show(pin.isEmpty() ? null : otpManager.generatePinOtp(pin));
    }

    private void show(String otp) {
        String text = otp != null ? getString(R.string.virtual_okey_codice, otp) : getString(R.string.virtual_okey_errore);
        codeView.setText(text);
        codeView.setContentDescription(otp != null
                ? getString(R.string.virtual_okey_codice, AccessibilityUtils.spellOut(otp)) : text);
        AccessibilityUtils.announce(this, codeView.getContentDescription());
    }
}
