/*
 * Describes one call-to-action, parsed from a link's query string or built directly, and launches
 * the matching Android Intent. The link constructor picks a TYPE from the type parameter and
 * copies only the non-empty parameters listed for that type in CTAConstants. executeAction
 * switches on the same type and reads those keys back to share text, open another app, open a URL
 * or route an internal operation. Internal operations try getIntentToStart first and otherwise use
 * CTAConstants.operationDescriptors, optionally attaching the triggering PushNotification. The
 * descriptor is Parcelable so it can travel as an Intent extra, and writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.velvonia.model.cta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velvonia.applogic.utils.ExpiredSessionRunner;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Repository;
import com.velvonia.model.pushnotification.PushNotification;
import com.velvonia.presentation.activity.LandingPageActivity2;

import java.util.HashMap;
import java.util.Map;

public class CTADescriptor implements Parcelable {

    public static final String TAG = "CTADescriptor";

    /**
     * Both public constructors leave this non-null: parsing falls back to none and the explicit
     * constructor rejects null.
     */
    private CTAConstants.TYPE type;

    /**
     * Taken from the cod_esito query parameter; null when the link lacks it.
     */
    private String codiceEsito;

    /**
     * When parsed from a link, this holds only the keys listed for the type and only non-empty
     * values, so an absent key and an empty one look the same. A null map makes executeAction
     * return false before it looks at the type.
     */
    private HashMap<String, String> params;

    /**
     * A null or empty link, or one lacking the action marker, is rejected with
     * IllegalArgumentException before parsing. The marker test is a substring match, so the marker
     * may appear anywhere in the string, not only at its start.
     */
    @SuppressWarnings("unchecked")
    public CTADescriptor(String url) throws IllegalArgumentException {
        LogUtils.logInfo(TAG, "Building a new ActionDescriptor starting by " + url);
        if (TextUtils.isEmpty(url) || !url.contains("http://ispaction")){
            throw new IllegalArgumentException("Trying to create a ActionDescriptor from a bad url.");
        }
        Uri myUri = Uri.parse(url);
        // A missing or unrecognised type gives none, which skips every case below and leaves
        // params empty.
        this.type = CTAConstants.TYPE.fromString(myUri.getQueryParameter("type"));
        this.codiceEsito = myUri.getQueryParameter("cod_esito");
        this.params = new HashMap<String, String>();
        // Each case runs the same loop over its own enum. For type=share&content=hi&url=x only
        // content=hi is kept, because url belongs to openUrl. getQueryParameter returns the
        // decoded value of the first occurrence, so a repeated key keeps only its first value.
        switch (this.type){
            case share:
                for(CTAConstants.SHARE_PARAMS param: CTAConstants.SHARE_PARAMS.values()){
                    if (!TextUtils.isEmpty(myUri.getQueryParameter(param.toString()))){
                        this.params.put(param.toString(), myUri.getQueryParameter(param.toString()));
                    }
                }
                break;
            case appInternalAction:
                for(CTAConstants.APP_INTERNAL_PARAMS param: CTAConstants.APP_INTERNAL_PARAMS.values()){
                    if (!TextUtils.isEmpty(myUri.getQueryParameter(param.toString()))){
                        this.params.put(param.toString(), myUri.getQueryParameter(param.toString()));
                    }
                }
                break;
            case openApp:
                for(CTAConstants.OPEN_APP_PARAMS param: CTAConstants.OPEN_APP_PARAMS.values()){
                    if (!TextUtils.isEmpty(myUri.getQueryParameter(param.toString()))){
                        this.params.put(param.toString(), myUri.getQueryParameter(param.toString()));
                    }
                }
                break;
            case openUrl:
                for(CTAConstants.OPEN_URL_PARAMS param: CTAConstants.OPEN_URL_PARAMS.values()){
                    if (!TextUtils.isEmpty(myUri.getQueryParameter(param.toString()))){
                        this.params.put(param.toString(), myUri.getQueryParameter(param.toString()));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The given map itself is stored rather than a copy, so later changes by the caller show up in
     * this descriptor. Null params are accepted here and make executeAction return false.
     */
    public CTADescriptor(CTAConstants.TYPE type, String codiceEsito, HashMap<String, String> params)
        throws IllegalArgumentException {
        if (type == null){
            throw new IllegalArgumentException("Trying to create a ActionDescriptor without specifying a CTA type");
        }
        this.type = type;
        this.codiceEsito = codiceEsito;
        this.params = params;
    }

    public String getCodiceEsito() {
        return codiceEsito;
    }

    public void setCodiceEsito(String codiceEsito) {
        this.codiceEsito = codiceEsito;
    }

    /**
     * Esegue l'azione vera e propria definita nel descrittore
     *
     * @param context             il contesto (activity) chiamante
     * @return <TT>TRUE</TT> se e solo se l'esecuzione e' andata a buon fine
     */
    public boolean executeAction(Context context) {
        // No notification is passed, so an internal action is launched without any push extra.
        return executeAction(context, null);
    }

    /**
     * Esegue l'azione vera e propria definita nel descrittore
     *
     * @param context             il contesto (activity) chiamante
     * @param notificaNotNewImage la notifica push di tipo smart ricevuta che ha scatenato l'azione, <TT>NULL</TT> altrimenti
     * @return <TT>TRUE</TT> se e solo se l'esecuzione e' andata a buon fine
     */
    public boolean executeAction(Context context, PushNotification notificaNotNewImage) {
        // Returns true only once startActivity has been called without an exception. Most failures
        // are logged and turned into false. Starting an intent built by getIntentToStart happens
        // outside any try, so an exception there reaches the caller.
        LogUtils.logInfo(TAG, "executeAction called");
        boolean toRet = false;
        Intent myIntent;
        // This check comes before the type switch, so any type returns false here.
        if (this.getParams() == null) {
            LogUtils.logInfo(TAG, "No params found");
            return toRet;
        }
        switch(this.type){
            case share:
                String content = this.getParams().get(CTAConstants.SHARE_PARAMS.content.toString());
                if (!TextUtils.isEmpty(content)){
                    LogUtils.logInfo(TAG, "sharing " + content);
                    try {
                        // Plain text goes out through ACTION_SEND without a chooser; if no
                        // activity handles it, the ActivityNotFoundException is caught and the
                        // result stays false.
                        myIntent = new Intent();
                        myIntent.setAction(android.content.Intent.ACTION_SEND);
                        myIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
                        myIntent.setType("text/plain");
                        context.startActivity(myIntent);
                        toRet = true;
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "" + e.getLocalizedMessage());
                    }
                } else {
                    LogUtils.logInfo(TAG, "No content found");
                }
                break;
            case appInternalAction:
                // per il momento, ignoriamo il bonus
                String bonus = this.getParams().get(CTAConstants.APP_INTERNAL_PARAMS.idBonus.toString());
                String operationType = this.getParams().get(CTAConstants.APP_INTERNAL_PARAMS.operationType.toString());
                if (!TextUtils.isEmpty(operationType)){
                    // A null result means the operation has no special handling and falls through
                    // to the table lookup.
                    myIntent = getIntentToStart(context, operationType);
                    if (myIntent != null){
                        // Starting an activity from a context that is not an Activity, such as a
                        // service or receiver, requires FLAG_ACTIVITY_NEW_TASK. addFlags keeps the
                        // SINGLE_TOP flag already set by getIntentToStart.
                        if (!(context instanceof Activity)) {
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(myIntent);
                        toRet = true;
                    } else {

                        // mappiamo l'operationType sull'activity di destinazione
                        OperationTypeDescriptor target = CTAConstants.operationDescriptors.get(operationType);
                        if (target != null && target.getTargetActivity() != null){
                            Class targetClazz = target.getTargetActivity();
                            LogUtils.logInfo(TAG, "starting " + targetClazz.getSimpleName());
                            try {
                                myIntent = new Intent(context, targetClazz);
                                // setFlags replaces any earlier flags, so this path always uses
                                // NEW_TASK whatever the context is.
                                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (notificaNotNewImage != null) {
                                    // The caller's notification object is changed in place before
                                    // being attached: it is marked as rich push and given this
                                    // descriptor.
                                    notificaNotNewImage.getData().setRichPush(true);
                                    notificaNotNewImage.getData().setCtaDescriptor(this);
                                    String chiave;
                                    // Only PRENDI_APPUNTAMENTO goes under RECEIVED_SMART_PUSH,
                                    // with its service id set; every other operation uses
                                    // RECEIVED_PUSH, so the receiving activity must read the
                                    // matching key.
                                    if (operationType.equals("PRENDI_APPUNTAMENTO")) {
                                        chiave = "RECEIVED_SMART_PUSH";
                                        notificaNotNewImage.getData().setServiceId("CCE001");
                                    } else {
                                        chiave = "RECEIVED_PUSH";
                                    }
                                    myIntent.putExtra(chiave, notificaNotNewImage);
                                } else {
                                    LogUtils.logInfo(TAG, "PushNotification is null!");
                                }
                                context.startActivity(myIntent);
                                toRet = true;
                            } catch (Exception e) {
                                LogUtils.logInfo(TAG, "" + e.getLocalizedMessage());
                            }
                        }else {
                            LogUtils.logInfo(TAG, "No class found to handle operationType " + operationType);
                        }
                    }
                } else {
                    LogUtils.logInfo(TAG, "No operationType found");
                }
                break;
            case openApp:
                // The value is used as a package name; getLaunchIntentForPackage returns null when
                // the package is not installed or has no launcher activity.
                String appUri = this.getParams().get(CTAConstants.OPEN_APP_PARAMS.urlAndroid.toString());
                if (!TextUtils.isEmpty(appUri)){
                    LogUtils.logInfo(TAG, "launching " + appUri);
                    try {
                        Intent in = context.getPackageManager().getLaunchIntentForPackage(appUri);
                        context.startActivity(in);
                        toRet = true;
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "" + e.getLocalizedMessage());
                    }
                } else {
                    LogUtils.logInfo(TAG, "No urlAndroid found");
                }
                break;
            case openUrl:
                String url = this.getParams().get(CTAConstants.OPEN_URL_PARAMS.url.toString());
                if (!TextUtils.isEmpty(url)){
                    LogUtils.logInfo(TAG, "opening " + url);
                    try {
                        // ACTION_VIEW lets the system choose the app registered for the link's
                        // scheme; unlike the internal path, no NEW_TASK flag is added.
                        myIntent = new Intent(Intent.ACTION_VIEW);
                        myIntent.setData(Uri.parse(url));
                        context.startActivity(myIntent);
                        toRet = true;
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "" + e.getLocalizedMessage());
                    }
                } else {
                    LogUtils.logInfo(TAG, "No url found");
                }
                break;
            // Reached for none, so links with an unknown type return false.
            default:
                LogUtils.logInfo(TAG, "Cannot recognize action type");
                break;
        }
        return toRet;
    }

    /**
     * Builds text like <type:"share", params:[content=hi]>, trimming the last separator. An empty
     * map gives params:[] and a null map leaves out the params section. Entry order follows
     * HashMap iteration and is not fixed.
     */
    @Override
    public String toString(){
        LogUtils.logInfo(TAG, "toString called");
        String toRet = "<type:\"" + getType() + "\"";
        Map<String, String> localParams = getParams();
        if (localParams != null) {
            toRet = toRet.concat(", params:[");
            for (Map.Entry<String, String> entry : localParams.entrySet()) {
                toRet = toRet.concat(entry.getKey().toString()).concat("=").concat(entry.getValue().toString())
                    .concat(", ");
            }
            if (toRet.endsWith(", ")) {
                toRet = toRet.substring(0, (toRet.length() - ", ".length()));
            }
            toRet = toRet.concat("]");
        }
        toRet = toRet.concat(">");
        return toRet;
    }


    public CTAConstants.TYPE getType() {
        return type;
    }

    public void setType(CTAConstants.TYPE type) {
        this.type = type;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    /**
     * Metodo che gestisce particolari tipi di operation e prova a costrurne l'intent da far partire
     * eventualmente se e' necessario non restituire questo intent dovra' essere restituito un null e
     * si procedera' in maniera standard
     *
     * @param context       il contesto
     * @param operationType il tipo di operazione
     * @return l'intent da lanciare
     */
    private Intent getIntentToStart(Context context, String operationType) {
        // Only DETTAGLIO_OFFERTA and SCARICA_COUPON get an intent here; any other operation
        // returns null. For a non-public entry, a pre-login user or an expired session redirects
        // to LandingPageActivity2 instead of the target. The descriptor is attached under the
        // KEY_BUNDLE_CTA extra name so the started activity can rebuild it through CREATOR.
        // SINGLE_TOP reuses an instance already on top of the stack instead of creating another.
        Intent toRet = null;
        if (CTAConstants.CTAoperationTypes.DETTAGLIO_OFFERTA.toString().equals(operationType)
            || CTAConstants.CTAoperationTypes.SCARICA_COUPON.toString().equals(operationType)) {
            OperationTypeDescriptor target = CTAConstants.operationDescriptors.get(operationType);
            if (target != null && target.getTargetActivity() != null) {
                Class targetClazz;
                // Because of the && order, the Repository and session checks run only for
                // non-public entries; with the current table both handled operations are public.
                if (!target.getPublicAccess() && (Repository.getInstance().isUserFromPreLogin2() || ExpiredSessionRunner.getInstance().isSessionExpired())) {
                    targetClazz = LandingPageActivity2.class; //caso sessione scaduta
                } else {
                    targetClazz = target.getTargetActivity();
                }
                toRet = new Intent(context, targetClazz);
                toRet.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                toRet.putExtra("com.velvonia.model.cta.CTAConstants.KEY_BUNDLE_CTA", this);
            }
        }
        return toRet;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Type, codiceEsito and params are written in the order the Parcel constructor reads them.
        // The enum and the HashMap are Serializable, and a null params map is written and read
        // back as null.
        dest.writeSerializable(this.type);
        dest.writeString(this.codiceEsito);
        dest.writeSerializable(this.params);
    }

    public static final Parcelable.Creator<CTADescriptor> CREATOR = new Parcelable.Creator<CTADescriptor>() {
        public CTADescriptor createFromParcel(Parcel source) {
            return new CTADescriptor(source);
        }

        public CTADescriptor[] newArray(int size) {
            return new CTADescriptor[size];
        }
    };

    protected CTADescriptor(Parcel in) {
        this.type = (CTAConstants.TYPE) in.readSerializable();
        this.codiceEsito = in.readString();
        this.params = (HashMap<String, String>) in.readSerializable();
    }

}
