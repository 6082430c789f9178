/*
 * Runs on the thread pool for the fast-animation layout. It loads app infos with AppInfoLoader,
 * decodes each one's byteDraw into a bitmap and passes the list to setBitmaps. It then recycles
 * the app list through the same loader.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.graphics.Bitmap;

import bolts.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.zennora.booster.wifi.extender.mvp.model.pojo.AppInfo;
import org.zennora.booster.wifi.extender.mvp.view.FastAnimationRelativeLayout;
import org.zennora.booster.wifi.extender.utils.AppInfoLoader;

final class LoadAppIconsRunnable implements Runnable {

    private FastAnimationRelativeLayout layout;

    LoadAppIconsRunnable(FastAnimationRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        AppInfoLoader appInfoLoader = new AppInfoLoader(this.layout.getContext());
        ArrayList<AppInfo> appList = appInfoLoader.loadAppInfos();
        // The 4 is only an initial capacity; every loaded app gets a bitmap.
        List<Bitmap> bitmapList = new ArrayList<>(4);
        // When AppUtils.isEmpty(appList) is true, setBitmaps receives an empty list.
        if (!AppUtils.isEmpty(appList)) {
            for (int i = 0; i < appList.size(); i++) {
                bitmapList.add(AppUtils.decodeBitmap(appList.get(i).byteDraw));
            }
        }
        this.layout.setBitmaps(bitmapList);
        // Recycled after setBitmaps, so the decoded bitmaps are already handed over.
        appInfoLoader.recycle(appList);
    }
}
