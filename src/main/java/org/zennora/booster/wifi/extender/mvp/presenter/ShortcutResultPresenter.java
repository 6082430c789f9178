/*
 * Presenter for the shortcut result page. attachView loads one ad through ShortcutAdListener, then
 * on the thread pool picks the hint, stores the open time and loads app icons. ShowLayoutRunnable
 * starts the reveal animation 500 ms later. A first open, or one more than five minutes after the
 * last, shows hint_two. A reopen within five minutes shows the other hint with "100%" enlarged and
 * coloured. Hint text reaches the UI thread through SetHintRunnable.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import bolts.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.manager.AppListManager;
import org.zennora.booster.wifi.extender.mvp.model.pojo.AppInfo;
import org.zennora.booster.wifi.extender.mvp.view.AppWidgetRelativeLayout;
import org.zennora.booster.wifi.extender.utils.AppConfig;
import org.zennora.booster.wifi.extender.utils.AppInfoLoader;
import org.zennora.booster.wifi.extender.utils.ThreadPool;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

public final class ShortcutResultPresenter extends Presenter<AppWidgetRelativeLayout> {

    public Context context;

    @Override
    public final void attachView(AppWidgetRelativeLayout appWidgetRelativeLayout) {
        super.attachView(appWidgetRelativeLayout);
        if (appWidgetRelativeLayout != null) {
            this.context = appWidgetRelativeLayout.getContext();

            AppWidgetRelativeLayout layout = this.view.get();
            if (layout != null) {
                AppListManager.getInstance().loadAds(new ShortcutAdListener(layout));
            }

            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.getInstance();
                    long openTime = AppConfig.getInstance().getLong("shortcut_open_time");
                    // The window is 5 * 60 * 1000 = 300000 ms. Example: last open at T, now T +
                    // 120000 gives the styled hint, and T + 400000 gives hint_two.
                    if (openTime == 0 || openTime + 5 * 60 * 1000 < System.currentTimeMillis()) {
                        ToastUtils.runOnUiThread(new SetHintRunnable(appWidgetRelativeLayout, AppUtils.appContext.getString(R.string.signal_enhancement_result_hint_two)));
                    } else {
                        String hint = AppUtils.appContext.getString(R.string.signal_enhancement_result_hint);
                        SpannableString spannableString = new SpannableString(hint);

                        // If the text lacks "100%", indexOf returns -1 and the hint shows without
                        // spans.
                        int start = hint.indexOf("100%");

                        if (-1 != start) {
                            // For example, a start of 10 gives an end of 14, covering the four
                            // characters of "100%".
                            int end = start + "100%".length();
                            // 22 dp is converted to pixels because AbsoluteSizeSpan takes a pixel
                            // size here.
                            spannableString.setSpan(new AbsoluteSizeSpan((int) AppUtils.dpToPx(context, 22.0F)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.result_page_stroke_color)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        ToastUtils.runOnUiThread(new SetHintRunnable(appWidgetRelativeLayout, spannableString));
                    }

                    ToastUtils.getInstance();
                    // Stored after the comparison, so the next open is measured from this one.
                    AppConfig.getInstance().putLong("shortcut_open_time", System.currentTimeMillis());

                    AppInfoLoader appInfoLoader = new AppInfoLoader(appWidgetRelativeLayout.getContext());
                    ArrayList<AppInfo> appList = appInfoLoader.loadAppInfos();
                    // Icons load the same way as in LoadAppIconsRunnable: one decoded bitmap per
                    // app, or an empty list.
                    List<Bitmap> bitmapList = new ArrayList<>(4);
                    if (!AppUtils.isEmpty(appList)) {
                        for (int i = 0; i < appList.size(); i++) {
                            bitmapList.add(AppUtils.decodeBitmap(appList.get(i).byteDraw));
                        }
                    }

                    // Called on the pool thread rather than posted to the UI thread.
                    appWidgetRelativeLayout.setBitmaps(bitmapList);
                    appInfoLoader.recycle(appList);
                }
            });
            // Scheduled independently of the background task, so the animation can start before
            // the hint or icons arrive.
            ToastUtils.postDelayed(new ShowLayoutRunnable(appWidgetRelativeLayout), 500);
        }
    }

}
