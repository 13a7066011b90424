/*
 * Injectable Provider that resolves the SapManager through SapManagerHolder for the application;
 * get() and getSapManager() make the same call, so whether one instance is shared depends on the
 * holder.
 */
package net.syvodor.snap.sap;

import android.app.Application;

import io.scanbot.sap.SapManager;

import javax.inject.Inject;
import javax.inject.Provider;

public final class SapManagerProvider implements Provider<SapManager> {

  private final Application application;

  @Override
  public SapManager get() {
    return SapManagerHolder.getSapManager(application);
  }

  @Inject
  public SapManagerProvider(Application application) {
    this.application = application;
  }

  public SapManager getSapManager() {
    return SapManagerHolder.getSapManager(application);
  }
}
