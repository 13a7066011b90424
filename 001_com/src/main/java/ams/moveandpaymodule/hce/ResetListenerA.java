/*
 * Timeout callback that disables HCE through HceManager.disableHce, printing any exception instead
 * of throwing it.
 */
package ams.moveandpaymodule.hce;

import ams.moveandpaymodule.hce.timer.TimeoutCallback;

import android.content.Context;

final class ResetListenerA implements TimeoutCallback {


    @Override
    public final void onTimeout(Context context) {
        try {
            HceManager.disableHce(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
