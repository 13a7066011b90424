/*
 * Thread body for the first provisioning leg; run executes the prepared request and ignores the
 * provider argument.
 */
package com.quateren.aotp.lib.network;

final class ProvisionRequestRunner implements Runnable {

  private ServerRequest request = null;

  ProvisionRequestRunner(CommunicationProvider provider, ServerRequest request) {
    this.request = request;
  }

  @Override
  public final void run() {
    request.execute();
  }
}
