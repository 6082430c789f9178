/*
 * Fills the presenter's appInfos from an AppInfoLoader, creating the loader on first use with the
 * layout's context and reusing it on later runs. Each run replaces the list rather than merging
 * into it.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import org.zennora.booster.wifi.extender.mvp.view.BoostFrameLayout;
import org.zennora.booster.wifi.extender.utils.AppInfoLoader;

final class LoadAppInfosRunnable implements Runnable {
  private BoostPresenter presenter;
  private BoostFrameLayout layout;

  LoadAppInfosRunnable(BoostPresenter presenter, BoostFrameLayout layout) {
    this.presenter = presenter;
    this.layout = layout;
  }

  public void run() {
    if (this.presenter.appInfoLoader == null) {
      this.presenter.appInfoLoader = new AppInfoLoader(this.layout.getContext());
    }
    // startClean later hands this same loader a copy of the list to process.
    this.presenter.appInfos = this.presenter.appInfoLoader.loadAppInfos();
  }
}
