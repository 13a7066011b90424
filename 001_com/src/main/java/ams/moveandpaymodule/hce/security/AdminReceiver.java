/*
 * Device admin receiver that overrides no callbacks of DeviceAdminReceiver.
 */
package ams.moveandpaymodule.hce.security;

import android.app.admin.DeviceAdminReceiver;

public class AdminReceiver extends DeviceAdminReceiver {

}
