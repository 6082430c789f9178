/*
 * Main screen. It hosts a SlidingDrawerLayout driven by a WifiStatePresenter, whose speedTester
 * receives the activity's resume, new-intent, back, result and destroy events. Static helpers
 * launch it with "finish_animation" and "start_path" extras. onActivityResult routes by request
 * code: 1232 saves exit state and exits, 11 resumes the test if location is on, and 1000 and 1001
 * ask the speed tester to check a boost. addView and removeAnimationView move a view into and out
 * of a separate system overlay window.
 */
package org.zennora.booster.wifi.extender.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import bolts.AppUtils;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.activity.BaseActivity;
import org.zennora.booster.wifi.extender.mvp.presenter.WifiStateCheckTask;
import org.zennora.booster.wifi.extender.mvp.presenter.WifiStatePresenter;
import org.zennora.booster.wifi.extender.mvp.view.SlidingDrawerLayout;
import org.zennora.booster.wifi.extender.utils.ThreadPool;
import org.zennora.booster.wifi.extender.utils.ToastUtils;
import org.zennora.booster.wifi.extender.view.KeyInterceptFrameLayout;

public class SlidingActivity
        extends BaseActivity {

    public static void startWithPath(Context context, int startPath) {
        // Shorthand for no finish animation and no forced new task.
        startWithOptions(context, false, startPath, false);
    }

    public static void startWithOptions(Context context, boolean finishAnimation, int startPath, boolean needNewTask) {
        Intent intent = new Intent(context, SlidingActivity.class);
        // A new task is forced when the caller asks for one, or when the context is not an
        // Activity and so could not start one otherwise.
        if (!(context instanceof Activity) || needNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("finish_animation", finishAnimation);
        intent.putExtra("start_path", startPath);
        // Any exception from startActivity is swallowed, so a failed launch is silent.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, SlidingActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Null until onCreate. Every callback checks it, and checks its speedTester separately since
     * that may be null too.
     */
    public WifiStatePresenter slidingPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sliding_layout);
        SlidingDrawerLayout layout = findViewById(R.id.drawer_layout);
        slidingPresenter = new WifiStatePresenter();
        slidingPresenter.attachView(layout);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes only for request code 10, when at least one result came back and the first
        // permission was granted. A denial or an empty result array does nothing.
        if (requestCode == 10 && grantResults.length > 0 && grantResults[0] ==
                PackageManager.PERMISSION_GRANTED && slidingPresenter != null) {
            slidingPresenter.resumeTest();
        }
    }

    @Override
    public void onBackPressed() {
        if (slidingPresenter != null) {
            View view = slidingPresenter.view.get();
            // The app exits through the presenter only when ExitAdActivity.launch returns false.
            // If the presenter has lost its view, neither happens.
            if (view != null && !ExitAdActivity.launch(AppUtils.getActivity(view))) {
                slidingPresenter.exitApp();
            }
            // The pending boost is cleared on every back press, whatever happened above.
            if (slidingPresenter.speedTester != null) {
                slidingPresenter.speedTester.clearPendingBoost();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (slidingPresenter != null) {
            if (slidingPresenter.speedTester != null) {
                ThreadPool.execute(new WifiStateCheckTask(slidingPresenter.speedTester));
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (slidingPresenter != null) {
            if (slidingPresenter.speedTester != null) {
                // The home watcher is unregistered first, while the presenter is still unreleased
                // and speedTester is still reachable through it.
                slidingPresenter.speedTester.unregisterHomeWatcher();
            }
            slidingPresenter.release();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (slidingPresenter != null) {
            if (resultCode == Activity.RESULT_OK && requestCode == 1232 && data != null) {
                // The pool task finishes the activity and ends the process by itself, and exitApp
                // runs here alongside it.
                ThreadPool.execute(new SaveExitStateTask(this));
                slidingPresenter.exitApp();
            } else if (requestCode == 11) {
                if (AppUtils.isLocationEnabled(this)) {
                    slidingPresenter.resumeTest();
                }
            } else if (requestCode == 1000) {
                if (slidingPresenter.speedTester != null) {
                    slidingPresenter.speedTester.checkBoostFinished();
                }

            } else if (requestCode == 1001) {
                if (slidingPresenter.speedTester != null) {
                    slidingPresenter.speedTester.checkBoostPaused();
                }

            }
        }
    }

    public void addNewView(View view) {
        addView(view);
    }

    public void addView(View view) {
        if (view != null) {
            try {
                ((ViewGroup) view.getParent()).removeView(view);
                WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
                // The wrapper becomes a translucent system overlay that is flagged as not
                // touchable.
                WindowManager.LayoutParams param = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
                KeyInterceptFrameLayout home = new KeyInterceptFrameLayout(getApplicationContext(), view, this);
                home.setBackgroundResource(R.drawable.default_theme_background);
                windowManager.addView(home, param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void removeAnimationView(View view) {
        if (view != null) {
            try {
                WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
                // The view's parent is expected to be the wrapper that addView made. Any other
                // parent, or none, throws, the exception is ignored, and nothing is removed.
                KeyInterceptFrameLayout layout = (KeyInterceptFrameLayout) view.getParent();
                windowManager.removeView(layout);
                layout.removeAllViews();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (slidingPresenter != null) {
            if (slidingPresenter.speedTester != null) {
                slidingPresenter.speedTester.handleIntent(intent);
            }
        }
    }

    /**
     * 获取系统无障碍设置界面
     */
    public final boolean openAccessibilitySettings() {
        boolean result = false;
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            // Request code 1000 brings the return into onActivityResult, which calls
            // checkBoostFinished.
            startActivityForResult(intent, 1000);
            ToastUtils.postDelayed(new Runnable() {

                @Override
                public final void run() {
                    PowerBoostPermissionGuideActivity.start(SlidingActivity.this);
                }
            }, 600L);
            // true only when the settings screen started and the guide launch was posted; any
            // exception leaves it false.
            result = true;
        } catch (Exception e) {
        }
        return result;
    }
}
