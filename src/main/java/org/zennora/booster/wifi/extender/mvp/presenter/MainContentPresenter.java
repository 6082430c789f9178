/*
 * Drives the main content area, switching it between the speed-and-clean page, the access point
 * list, the loading view and the home page, and routing intents and boost checks to the child
 * presenters. attachView builds the speed, AP-list and home presenters over the view's sub-views
 * and passes them the navigator and wifiEnabled values set beforehand. loadSpeed reads stored
 * pause, exit and SSID values on a pool thread, then on the UI thread restores the paused speed
 * page, shows the home page, or calls refresh to start a new test. Speed samples live in the
 * SpeedModel shared through ModelRegistry.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import bolts.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.mvp.observer.Observable;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.dialogs.MessageDialogDismissListener;
import org.zennora.booster.wifi.extender.dialogs.MessageDialog;
import org.zennora.booster.wifi.extender.dialogs.MessageDialogPositiveListener;
import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;
import org.zennora.booster.wifi.extender.manager.HomeWatcher;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.mvp.model.ModelRegistry;
import org.zennora.booster.wifi.extender.mvp.model.SpeedModel;
import org.zennora.booster.wifi.extender.mvp.model.SpeedSampler;
import org.zennora.booster.wifi.extender.mvp.model.SpeedTestDelayTask;
import org.zennora.booster.wifi.extender.mvp.model.SpeedTestTask;
import org.zennora.booster.wifi.extender.mvp.view.BoostFrameLayout;
import org.zennora.booster.wifi.extender.mvp.view.MainContentFrameLayout;
import org.zennora.booster.wifi.extender.mvp.view.SlidingDrawerLayout;
import org.zennora.booster.wifi.extender.mvp.view.SpeedAndCleanLinearLayout;
import org.zennora.booster.wifi.extender.service.ProcessKillService;
import org.zennora.booster.wifi.extender.utils.ThreadPool;
import org.zennora.booster.wifi.extender.utils.ToastUtils;
import org.zennora.booster.wifi.extender.utils.AppConfig;

public final class MainContentPresenter extends Presenter<MainContentFrameLayout> {

	protected Context context;
	/**
	 * Created in attachView and null until then, which is why the boost-related methods below
	 * check it before use.
	 */
	protected SpeedCleanPresenter speedPresenter;

	/**
	 * Copied into the AP list presenter's wifiEnabled flag when the view attaches. Later changes are
	 * not passed on.
	 */
	boolean wifiEnabled;
    /**
     * Created in attachView; loadSpeed's home-page branches call it directly, so attachView with a
     * non-null view must come first.
     */
    MainPagePresenter homePresenter;
	/**
	 * Supplies the sliding drawer layout and the sliding and drawer control; loadSpeed's home-page
	 * branches call it directly, so it must be set before those run.
	 */
	WifiStatePresenter navigator;
	WifiApPresenter apListPresenter;
	/**
	 * Told when the network-checking page is shown; nothing sets it yet.
	 */
	CheckingListener checkingListener;
	/**
	 * Checked by requestLocationPermission; every denied entry is requested in one call with
	 * request code 10.
	 */
	private String[] requiredPermissions = new String[]{
			Manifest.permission.ACCESS_COARSE_LOCATION
	};

	public MainContentPresenter() {
	}

	/**
	 * The child presenters are built only for a non-null view, so a null view leaves them unset.
	 * wifiEnabled and navigator are read here once, so set them first. The speed presenter gets
	 * this object as its stateHelper so it can call back, and the view ends on the speed page.
	 */
	@Override
	public final void attachView(final MainContentFrameLayout view) {
		super.attachView(view);

		if (view != null) {
			context = view.getContext();

			speedPresenter = new SpeedCleanPresenter();
			speedPresenter.attachView(view.getTestSpeedView());

			speedPresenter.stateHelper = this;
			speedPresenter.wifiPresenter = navigator;

			apListPresenter = new WifiApPresenter();
			apListPresenter.wifiEnabled = wifiEnabled;
			apListPresenter.bindLayout(view.getApListView());

			homePresenter = new MainPagePresenter();
			homePresenter.attachView(view.getMainPageFrameLayout());

			homePresenter.setNavigator(navigator);

			view.showSpeedPage();
		}
	}

	/**
	 * The speed presenter is updated at once if it exists, but the home presenter keeps the
	 * navigator it was given in attachView.
	 */
	public final void setNavigator(WifiStatePresenter navigator) {
		this.navigator = navigator;
		if (speedPresenter != null) {
			speedPresenter.wifiPresenter = navigator;
		}
	}

	/**
	 * Stored values are read on a ThreadPool thread and every view change is posted back to the UI
	 * thread. A pause saved within 300000 ms (five minutes) with the pause flag on comes first.
	 * Next, a saved SSID equal to the current one with an exit less than five minutes ago, or the
	 * show_home_page flag, shows the home page. Otherwise refresh(false) starts a fresh test.
	 */
	public final void loadSpeed() {
        final MainContentFrameLayout view = this.view.get();
        if (view != null) {
			ThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					ToastUtils.getInstance();
					long lastPausedTime = AppConfig.getInstance().getLong("power_boost_pause_time");
					ToastUtils.getInstance();
					boolean pausePermission = AppConfig.getInstance().getBoolean("power_boost_pause", false);
					// A pause time of zero means none was recorded. Example: paused at 5000000
					// with the flag true and a clock of 5250000, 5300000 >= 5250000, so the pause
					// still holds.
					boolean pauseStatus =lastPausedTime != 0
							&&lastPausedTime+ 300000 >= System.currentTimeMillis()
							&& pausePermission;

					if (pauseStatus) {
						ToastUtils.getInstance();
						String speedStr = AppConfig.getInstance().getString("power_boost_pause_speed" ,"0");
						double speed = Double.valueOf(speedStr);
						// The default "0" is used when nothing was saved, and that case, like a
						// saved zero, takes its value from getRandomDelay instead.
						if (speed == 0) {
							speed = WifiStateManager.getInstance().getRandomDelay();
						}
						// Written to the shared manager, where MainPagePresenter.updateSpeed also
						// reads it.
						WifiStateManager.getInstance().speed = speed;
						ToastUtils.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The view is read again because it may be null by the time this
								// UI callback runs.
								MainContentFrameLayout current = MainContentPresenter.this.view.get();
								if (current != null) {
									current.hideApList();
									current.hideLoading();
									current.hideMainPage();
									current.showSpeedPage();
									speedPresenter.refreshSpeed();
								}
							}
						});
						// Returning skips the SSID and home-page checks, so a recent pause always
						// leads to the speed page.
						return;
					}

					ToastUtils.getInstance();
					final boolean showHome = AppConfig.getInstance().getBoolean("show_home_page", false);
					ToastUtils.getInstance();
					final long lastExitTime = AppConfig.getInstance().getLong("save_exit_time");
					final String currentSsid = WifiStateManager.getInstance().getCurrentSsid();
					ToastUtils.getInstance();
					// "failed" is the default when no SSID was saved, and the check below treats
					// it as no match.
					final String savedSsid = AppConfig.getInstance().getString("save_current_wifi_ssid", "failed");
					ToastUtils.runOnUiThread(new Runnable() {
						@Override
						public void run() {
						// Example: equal SSIDs with an exit at 9000000 and a clock of 9200000
						// gives 9300000 > 9200000, so the home page shows. The view used here is
						// the one read when loadSpeed began.
						if (!savedSsid.equals("failed") && TextUtils.equals(savedSsid, currentSsid ) && lastExitTime + 300000 > System.currentTimeMillis()) {
							homePresenter.updateSpeed();
							view.showHomePage();

							SlidingDrawerLayout layout = navigator.getLayout();
							if (layout != null) {
								layout.mainActionBarLayout.setVisibility(View.VISIBLE);
								layout.testSpeedActionBarLayout.setVisibility(View.GONE);
								layout.wifiApActionBarLayout.setVisibility(View.GONE);
							}
							navigator.enableSliding();
							view.hideApList();
							view.hideLoading();
							view.hideSpeedPage();

						} else if (showHome) {
							// Same home-page layout as above, reached whenever the flag is set,
							// whatever the SSID or exit time.
							homePresenter.updateSpeed();
							view.showHomePage();

							SlidingDrawerLayout layout = navigator.getLayout();
							if (layout != null) {
								layout.mainActionBarLayout.setVisibility(View.VISIBLE);
								layout.testSpeedActionBarLayout.setVisibility(View.GONE);
								layout.wifiApActionBarLayout.setVisibility(View.GONE);
							}
							navigator.enableSliding();
							view.hideApList();
							view.hideLoading();
							view.hideSpeedPage();

						} else {
							// Passing false makes refresh run speedPresenter.animateOut(0) before
							// the test starts.
							refresh(false);
						}
						}
					});
				}
			});

        }
	}


	/**
	 * Hides the AP list and shows the speed UI, then restarts the speed sampling
	 */
	public final void refresh(boolean showEnter) {
		MainContentFrameLayout view = this.view.get();
		if (view != null) {
			// With showEnter true the speed presenter is left as it is; with false it is animated
			// out first with argument 0.
			if (!showEnter) {
				speedPresenter.animateOut(0);
			}

			view.hideApList();
			view.hideLoading();
			view.showSpeedPage();

			final SpeedAndCleanLinearLayout contentView = speedPresenter.view.get();
			if (contentView != null) {
				contentView.setCurrentSsid(WifiStateManager.getInstance().getCurrentSsid());

				final BoostFrameLayout boostView = speedPresenter.boostHelper.view.get();
				if (boostView != null) {
					// App infos load on a pool thread, and the boost view's scrollLocked flag is
					// set as the load is started.
					ThreadPool.execute(new LoadAppInfosRunnable(speedPresenter.boostHelper, boostView));
					boostView.scrollLocked = true;
				}
				SpeedModel speedModel = ModelRegistry.getInstance().getSpeedModel();
				// Remove all previous samples
				speedModel.samples.clear();
				// Samples were cleared first so the new run does not mix with an old one, and
				// running is set before the tasks are queued.
				speedModel.running = true;
				ThreadPool.execute(new SpeedTestTask(speedModel));
				ThreadPool.execute(new SpeedTestDelayTask(speedModel));

				speedModel = ModelRegistry.getInstance().getSpeedModel();
				speedModel.running = true;
				// The model keeps one sampler thread: a new one is created only when none exists
				// or the last has ended, so repeated refresh calls do not stack samplers.
				if (speedModel.samplerThread == null || !speedModel.samplerThread.isAlive()) {
					// Start the thread
					speedModel.samplerThread = new Thread(new SpeedSampler(speedModel));
					speedModel.samplerThread.setName("Traffic sample thread");
					speedModel.samplerThread.start();
				}

				// Closes the drawer so the speed page is in view; skipped when no navigator was
				// set.
				if (speedPresenter.wifiPresenter != null) {
					speedPresenter.wifiPresenter.closeDrawer();
				}
			}
		}
	}

	/**
	 * Hides the speed UI and shows the AP list UI
	 */
	public final void updateViews() {
		MainContentFrameLayout view = this.view.get();
		if (view != null) {
			view.hideSpeedPage();
			view.showApList();
			view.hideLoading();
		}
	}

    /**
     * Reaches the watcher through speedPresenter.boostHelper, so it does nothing before
     * attachView, and it unregisters only when a receiver is held.
     */
    public final void unregisterHomeWatcher() {
        if (speedPresenter != null) {
            if (speedPresenter.boostHelper != null) {
                HomeWatcher homeWatcher = speedPresenter.boostHelper.homeWatcher;
                if (homeWatcher.homeKeyReceiver != null) {
                    homeWatcher.context.unregisterReceiver(homeWatcher.homeKeyReceiver);
                }
            }
        }
    }


	/**
	 * Returns a one-entry map holding the shared SpeedModel under SpeedModel.modelName.
	 */
	@Override
	public final Map<String, Observable> createObservables() {
		Map<String, Observable> results = new HashMap<>();

		results.put(SpeedModel.modelName, ModelRegistry.getInstance().getSpeedModel());

		return results;
	}

	/**
	 * Does nothing below Android M (API 23) or when the view has no activity. Missing permissions
	 * are requested with code 10. When all are granted and location is on, a scan starts; when
	 * location is off, a dialog offers the location settings screen, opened with request code 11.
	 */
	public final void requestLocationPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			final Activity activity = AppUtils.getActivity(this.view.get());
			if (activity != null) {
				final String[] permissions = requiredPermissions;
				List<String> missing = new ArrayList<>();
				for (int i = 0; i < permissions.length; i++) {
					if (activity.checkCallingOrSelfPermission(permissions[i])
							== PackageManager.PERMISSION_DENIED) {
						// We found a permission that was not granted
						missing.add(permissions[i]);
					}
				}
				// An empty array means every permission is already granted.
				final String[] missingArray = missing.toArray(new String[missing.size()]);
				if (missingArray.length != 0) {
					activity.requestPermissions(missingArray, 10);
				} else {
					// Check if location enabled
					if (AppUtils.isLocationEnabled(activity)) {
						ModelRegistry.getInstance().getScanModel().startScan();
					} else {

                        try {
                            // The dialog is built on the activity. Any failure in building
                            // or showing it is only printed.
                            MessageDialog.Builder builder = new MessageDialog.Builder(activity);
                            builder.positiveListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                                        // There are apps installed handle the given intent
                                        activity.startActivityForResult(intent, 11);
                                    }
                                }
                            };
                            LayoutInflater inflater = (LayoutInflater) builder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View layout = inflater.inflate(R.layout.gps_dialog, null);
                            // The cancel view is kept as titleView and the allow view as
                            // messageView; the allow view gets the positive listener below.
                            builder.titleView = (TextView) layout.findViewById(R.id.gps_dialog_cancel);
                            builder.messageView = (TextView) layout.findViewById(R.id.gps_dialog_allow);

                            MessageDialog messageDialog = new MessageDialog(builder.context);

                            // positiveListener was set just above, so this check passes and the
                            // allow view is wired.
                            if (builder.positiveListener != null) {
                                builder.messageView.setOnClickListener(new MessageDialogPositiveListener(builder, messageDialog));
                            } else {
                                messageDialog.dismiss();
                            }
                            // Cancel button
                            builder.titleView.setOnClickListener(new MessageDialogDismissListener(messageDialog));

                            messageDialog.setContentView(layout);
                            messageDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
					}
				}
			}
		}
	}

    /**
     * start_path 1 reloads the start page through loadSpeed. Path 2 shows the finished boost
     * result and logs an analytics event when finish_animation is true; otherwise it resumes the
     * boost if the accessibility service is on, else shows the permission dialog. Other values, or
     * a call before attachView, do nothing.
     */
    public final void handleIntent(Intent intent) {
        if (speedPresenter != null) {
            int path = intent.getIntExtra("start_path", 0);
            if (path == 1) {
                loadSpeed();
            } else if (speedPresenter.boostHelper != null) {
                BoostPresenter boostPresenter = speedPresenter.boostHelper;
                if (intent != null && intent.getIntExtra("start_path", 0) == 2) {
                    if (intent.getBooleanExtra("finish_animation", false)) {
                        AnalyticsLogger.getInstance().logEvent("powerful_boost_result_show");
                        boostPresenter.showResult(boostPresenter.cleanPercent);
                        boostPresenter.refreshBoost();
                    } else {
                        BoostFrameLayout boostView = boostPresenter.view.get();
                        if (boostView != null) {
                            if (ProcessKillService.isServiceEnabled(boostPresenter.context)) {
                                boostView.hideBoostButton();
                                boostPresenter.resumeBoost();
                            } else {
                                boostPresenter.showPermissionDialog();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets boostCompleted, which WifiStateCheckTask reads with the pause state to decide whether
     * to refresh the header speed.
     */
    public final void clearPendingBoost() {
        if (speedPresenter != null) {
            if (speedPresenter.boostHelper != null) {
                speedPresenter.boostHelper.boostCompleted = false;
            }
        }
    }

    /**
     * The dialog is dismissed and the boost resumed only when both the accessibility service and
     * the overlay permission are granted; otherwise nothing changes and the dialog stays up.
     */
    public final void checkBoostFinished() {
        if (speedPresenter != null) {
            if (speedPresenter.boostHelper != null) {
                BoostPresenter boostPresenter = speedPresenter.boostHelper;
                boolean acc = ProcessKillService.isServiceEnabled(boostPresenter.context);
                boolean overlay = ProcessKillService.hasOverlayPermission(boostPresenter.context);
                if (acc && overlay) {
                    boostPresenter.dismissDialog();
                    boostPresenter.resumeBoost();
                }
            }
        }
    }

    /**
     * Same rule as checkBoostFinished: both grants must be present before the dialog is dismissed
     * and the boost resumed.
     */
    public final void checkBoostPaused() {
        if (speedPresenter != null) {
            if (speedPresenter.boostHelper != null) {
                BoostPresenter boostPresenter = speedPresenter.boostHelper;
                boolean acc = ProcessKillService.isServiceEnabled(boostPresenter.context);
                boolean overlay = ProcessKillService.hasOverlayPermission(boostPresenter.context);
                if (acc && overlay) {
                    boostPresenter.dismissDialog();
                    boostPresenter.resumeBoost();
                }
            }
        }
    }

    /**
     * Acts only while the speed page is visible and the AP list is gone, the same condition
     * WifiStateCheckTask checks before touching the boost presenter.
     */
    public final void refreshBoostOnSpeedPage() {
        MainContentFrameLayout view = this.view.get();
        if (view != null && view.getTestSpeedView().getVisibility() == View.VISIBLE
                && view.getApListView().getVisibility() == View.GONE && speedPresenter != null) {
            if (speedPresenter.boostHelper != null) {
                speedPresenter.boostHelper.refreshBoost();
            }
        }
    }

    interface CheckingListener {
        void onChecking();
    }
}
