/*
 * Implements the media-scanner connection client with empty connect and scan-completed callbacks,
 * so any scan result it receives is ignored.
 */
package ams.moveandpaymodule.hce.utils;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class EmptyMediaScannerClient implements MediaScannerConnection.MediaScannerConnectionClient
{
    @Override
    public final void onMediaScannerConnected() {
    }
    
    @Override
    public final void onScanCompleted(final String s, final Uri uri) {
    }
}
