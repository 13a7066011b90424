/*
 * Camera start and stop notifications, with a NO_OP listener that does nothing for either event.
 */
package net.syvodor.snap.camera;

interface CameraListener {
  void onStarted();

  void onStopped();

  static final CameraListener NO_OP = new CameraListener() {
    @Override
    public final void onStarted() {}

    @Override
    public final void onStopped() {}
  };
}
