/*
 * Runs one PIN provisioning request as soon as the screen is created, through a jar bundled in the
 * assets. A background AsyncTask copies the jar into the app's private dex directory, loads it
 * with DexClassLoader and calls its request and response classes only through reflection, with
 * fixed string arguments. An error code of "0" makes the captcha object the task result. Any other
 * code shows the returned error message in a dialog, and any exception is only logged.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.velvonia.R;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;

import dalvik.system.DexClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

public class PinProvaActivity extends AppCompatActivity {

    public static final String TAG = PinProvaActivity.class.getSimpleName();
    private ImageView pinImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_prova);
        pinImage = (ImageView) findViewById(R.id.img_pin);
        LogUtils.logInfo(TAG, "PIN onCreate");
        startPinRequest();
    }

    private void startPinRequest() {
        LogUtils.logInfo(TAG, "PIN method");

        new AsyncTask<Void, Void, Object>(){

            @Override
            protected Object doInBackground(Void... voids) {
                LogUtils.logInfo(TAG, "PIN async");

                // DexClassLoader needs a file path rather than an asset stream, so the jar is
                // copied out on every run, overwriting any earlier copy.
                File outputFile = new File(getDir("dex", Context.MODE_PRIVATE), "libCardCompanionSDK.jar");
                try {

                    InputStream is = new BufferedInputStream(getAssets().open("libCardCompanionSDK.jar"));
                    OutputStream out = new BufferedOutputStream(new FileOutputStream(outputFile));
                    byte[] buf = new byte[8192];
                    int len;
                    // Copies up to 8192 bytes per pass; read returns -1 at end of stream, which
                    // ends the loop.
                    while ((len = is.read(buf, 0, 8192)) > 0) {
                        out.write(buf, 0, len);
                    }
                    out.close();
                    is.close();

                    File dexOutputDir = getDir("dex", Context.MODE_PRIVATE);
                    // The same private dex directory is used for optimized output. No native
                    // library path is given, and the app's class loader is the parent, so classes
                    // not in the jar resolve from the app.
                    DexClassLoader l = new DexClassLoader(outputFile.getAbsolutePath(),
                            dexOutputDir.getAbsolutePath(),
                            null,
                            getClassLoader());
                    Class provisioningRequest = l.loadClass("com.welrotec.pinbyapp.pincode.PinProvisioningRequest");
                    Class provisioningResponse = l.loadClass("com.welrotec.pinbyapp.pincode.PinProvisioningResponse");
                    // The method is looked up by exact signature, a Context then four Strings; any
                    // mismatch throws NoSuchMethodException, which the catch below logs.
                    Method postData = provisioningRequest.getMethod("postDataForGetPin", new Class[] {Context.class, String.class, String.class, String.class, String.class});
                    Object request = provisioningRequest.newInstance();

                    Object result = postData.invoke(request, new Object[] {PinProvaActivity.this, "pollo", "mollo", "fanciullo", "collo"});

                    // The result is read through the response class's methods, so it has to be an
                    // instance of that class.
                    Method errorCode = provisioningResponse.getMethod("getErrorCode");
                    Object errorCodeValue = errorCode.invoke(result);
                    LogUtils.logInfo(TAG, "PIN errorCode: " + errorCodeValue);

                    // Only an error code equal to the String "0" counts as success; a null code
                    // throws NullPointerException here, which the catch below logs.
                    if(errorCodeValue.equals("0")){
                        Method captcha = provisioningResponse.getMethod("getCaptcha");
                        return captcha.invoke(result);
                    }else{
                        Method errorMessage = provisioningResponse.getMethod("getErrorMessage");
                        Object errorMessageValue = errorMessage.invoke(result);
                        DialogUtils.showMessageDialog(getSupportFragmentManager(),
                                getApplicationContext(),
                                errorMessageValue.toString());
                    }


                } catch (Exception e) {
                    // Any failure, from copying the jar to the reflective calls, is logged and the
                    // task then returns null.
                    LogUtils.logThrowable(e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
            }
        }.execute();



    }


}
