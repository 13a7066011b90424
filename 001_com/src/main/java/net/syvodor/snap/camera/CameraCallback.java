/*
 * Callback with one completion method and a NO_OP instance that ignores the call.
 */
package net.syvodor.snap.camera;

interface CameraCallback {
  void onComplete();

  static final CameraCallback NO_OP = new CameraCallback() {
    @Override
    public final void onComplete() {}
  };
}
