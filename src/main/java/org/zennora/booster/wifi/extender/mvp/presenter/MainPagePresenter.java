/*
 * Runs the home page. On attach it requests ads and shows the first one, or none on an empty list
 * or error. updateSpeed copies the speed held in WifiStateManager into the page. Observable
 * changes are ignored, and the navigator is only stored, handed in by
 * MainContentPresenter.attachView.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import java.util.List;

import bolts.AppUtils;

import com.GarleVan.ads.AdAdapter;

import org.zennora.booster.wifi.extender.base.mvp.observer.Observable;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.manager.AppListManager;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.mvp.view.MainPageFrameLayout;

public final class MainPagePresenter extends Presenter<MainPageFrameLayout> {


	protected WifiStatePresenter navigator;

	public MainPagePresenter() {
	}

	@Override
	public final void attachView(final MainPageFrameLayout view) {
		super.attachView(view);

		if (view != null) {
            // Ads are loaded under the "home_page" key, asking for 5 ads. Only the first entry
            // of the list is shown, and an error clears the ad.
            AppListManager.getInstance().loadAds(new AppListManager.AppListCallback() {
                @Override
                public void onAdsLoaded(List<AdAdapter> list) {
                    // The callback writes to the view passed to attachView, and an empty list sets
                    // the ad to null rather than leaving an entry from before.
                    if (!AppUtils.isEmpty(list)) {
                        view.setAd(list.get(0));
                    } else {
                        view.setAd(null);
                    }
                }

                @Override
                public void onError() {
                    view.setAd(null);
                }

                @Override
                public String getKey() {
                    return "home_page";
                }

                @Override
                public int getAdCount() {
                    return 5;
                }
            });
		}
	}

	/**
	 * Left empty: the home page does not react to observables, and its speed is pushed by
	 * updateSpeed instead.
	 */
	@Override
	public final void onObservableChanged(Observable observable, Object data) {

	}

	/**
	 * Reads the shared speed, such as the value loadSpeed stores when restoring a pause, and does
	 * nothing once the view is gone.
	 */
	public final void updateSpeed() {
		MainPageFrameLayout view = this.view.get();
		if (view != null) {
			double speed = WifiStateManager.getInstance().speed;
			view.setSpeed(speed);
		}
	}

	/**
	 * Called by MainContentPresenter.attachView with the navigator it held at that time.
	 */
	public final void setNavigator(WifiStatePresenter navigator) {
		this.navigator = navigator;
	}
}
