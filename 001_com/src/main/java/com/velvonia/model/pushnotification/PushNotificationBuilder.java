/*
 * Turns an incoming push Bundle into a PushNotification made of a Data part and a Notification
 * part. The transaction id, section and thread id come from a JSON string under "params" when it
 * is present; otherwise only the section is read straight from the bundle. Title and body come
 * from a nested "notification" bundle when that key exists, else from the flat
 * "gcm.notification.*" keys.
 */
package com.velvonia.model.pushnotification;

import android.os.Bundle;

import com.velvonia.applogic.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationBuilder {

    private Bundle bundle;

    public PushNotificationBuilder(Bundle bundle){
        this.bundle = bundle;
    }

    public PushNotification build(){

        String idThread = null;
        String operationID  = null;
        String section  = null;

        try{

            // Without "params", the transaction id and thread id stay null.
            String data = bundle.getString("params");

            if (data == null) {
                operationID = null;
                section = bundle.getString("sectionData");
            } else {
                JSONObject mainJSON = new JSONObject(data);

                // optString returns "" for a missing key, so when "params" exists, absent fields
                // become empty strings rather than null.
                operationID = mainJSON.optString("TRANSACTION_ID");
                section = mainJSON.optString("sectionData");
                idThread = mainJSON.optString("ID_THREAD");
            }

        } catch (JSONException e) {
            // Malformed params leave all three values null, and a notification is still built from
            // the rest of the bundle.
            LogUtils.logDebugWithError("SMART-AUTH", "Error", e);
        }

        Data messageData = new Data();
        messageData.setTransactionId(operationID);
        messageData.setSectionData(section);
        messageData.setServiceId(bundle.getString("serviceId"));
        messageData.setIdThread(idThread);
        messageData.setFromGestore(false);

        Notification notification = new Notification();

        // The nested bundle takes precedence; its text is cleaned by getBundleText, while the flat
        // gcm keys are used as they are.
        if(bundle.containsKey("notification")) {
            notification.setBody(getBundleText(bundle, "body"));
            notification.setTitle(getBundleText(bundle, "title"));
        } else{
            notification.setBody(bundle.getString("gcm.notification.body"));
            notification.setTitle(bundle.getString("gcm.notification.title"));
        }

        PushNotification pushNotification = new PushNotification();
        pushNotification.setData(messageData);
        pushNotification.setNotification(notification);

        return pushNotification;
    }

    /**
     * Returns null when the bundle or key is missing. Otherwise it removes newlines and tabs and
     * trims the result: "\tHi\nthere " becomes "Hithere ", which trims to "Hithere".
     */
    private String getBundleText(Bundle b,String key) {
        String text = null;
        if (b != null &&
                b.containsKey("notification")) {

            // Assumes the "notification" value is a Bundle; any other type fails the cast with a
            // ClassCastException.
            Bundle notBundle = (Bundle) b.get("notification");
            text = notBundle.getString(key);
            if (text != null) {

                text = text
                        .replace("\n", "")
                        .replace("\t", "");
                text = text.trim();
            }
        }
        return text;
    }
}
