/*
 * Builds a RequestAggiornaAccessoDevice, the type ServiceAggiornaAccessoDevice takes, describing
 * the current device. It reads the device id, fingerprint state, lock-screen security, device name
 * and root state, and fills fixed literals for the rest. The Device is then nested in a payload
 * inside the request.
 */
package com.velvonia.model.networking.services.aggiornaaccessodevice;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

import com.velvonia.ApplicationInstance;
import com.velvonia.model.utils.SecurityUtils;
import com.velvonia.presentation.AndroidUtils;

import java.util.Date;

public class AggiornaAccessoDeviceHelper {
    public static RequestAggiornaAccessoDevice getBasePayload(Context mContext) {
        KeyguardManager myKM = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        RequestAggiornaAccessoDevice mRequestAggiornaAccessoDevice = new RequestAggiornaAccessoDevice();
        RequestAggiornaAccessoDevicePayload payload = new RequestAggiornaAccessoDevicePayload();
        Device device = new Device();
        device.setApplicationName("AND");
        device.setChiave(AndroidUtils.getDeviceId(mContext));
        device.setStatoDevice("ATTIVO");
        device.setPushCommercialiattive(false);
        device.setTouchAttivo(AndroidUtils.isFingerprintEnabled(mContext));
        device.setPreferito(false);
        device.setTipologia("DEVICE");
        device.setSistemaOperativo("ANDROID " + Build.VERSION.RELEASE);
        // Each timestamp comes from its own new Date() call, so the two values are epoch
        // milliseconds that may differ slightly.
        device.setTimestampUltimoAccesso(new Date().getTime());
        device.setNickname(AndroidUtils.getDeviceName());
        device.setPushDiSiccurezzaAttive(false);
        device.setTimestampUltimoAccessoOts(new Date().getTime());
        device.setApplicationVersion("2.4.4");
        device.setModello(AndroidUtils.getDeviceName());
        // True when the device has a secure lock screen (PIN, pattern or password, or a locked
        // SIM).
        device.setRichiestaPassword(myKM.isKeyguardSecure());
        // The same device id as chiave, sent again as its MD5 hex digest.
        device.setCrittercismId(SecurityUtils.md5Hex(AndroidUtils.getDeviceId(mContext)));
        device.setRooted(ApplicationInstance.getInstance().isRooted());
        payload.setDevice(device);
        mRequestAggiornaAccessoDevice.setPayload(payload);
        return mRequestAggiornaAccessoDevice;

    }
}
