package com.velvonia.presentation.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Classe che rappresenta la creazione dell'activity per la push commercial notification
 */

public class CommercialNotificationActivity extends PresenterHelperActivity {

    /**
     * Starts as an empty object, so payload is never null even when no push extra arrives or
     * parsing fails.
     */
    private JSONObject payload = new JSONObject();
    private String receivedPush;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //inizializzazione contentView
        setContentView(R.layout.activity_commercial_notification);

        LogUtils.logInfo("CommercialNotificationActivity", "onCreate");

        //inizializzazione dei campi da popolare con il json ricevuto
        TextView tvSubTitle = (TextView) findViewById(R.id.sottotitolo);
        TextView tvDesrizione = (TextView) findViewById(R.id.descrizioneBreve);

        // With no extras, or no RECEIVED_COMMERCIAL_PUSH string, both text views keep their layout
        // text.
        final Bundle bundle = getIntent().getExtras();

        //recupero del json ricevuto dall'intent
        if (bundle != null) {
            receivedPush = bundle.getString("RECEIVED_COMMERCIAL_PUSH");
            if (receivedPush != null) {
                //parsing del json
                try {
                    // JSONObject.get throws JSONException for a missing key. If "sottotitolo" is
                    // absent, the description is not set either, because the catch skips the rest.
                    payload = new JSONObject(receivedPush);

                    //setto i parametri sulla vista
                    tvSubTitle.setText(payload.get("sottotitolo").toString());
                    tvDesrizione.setText(payload.get("descrizione_breve").toString());

                } catch (JSONException e) {
                    LogUtils.logThrowable(e);
                }
            }
        }
        //inizializza il bottone per la chiusura dell'activility corrente
        setupCloseButton();
    }

    /**
     * inizializza il bottone per la chiusura dell'activility corrente
     */
    public void setupCloseButton() {
        // Closing only finishes this activity and returns no result.
        final ImageView imgCloseButton = (ImageView) findViewById(R.id.close);
        imgCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

    }

    //consente l'uso dei caratteri personalizzati nelle libs
    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped before attaching, so Calligraphy fonts apply to the views
        // inflated in onCreate.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
