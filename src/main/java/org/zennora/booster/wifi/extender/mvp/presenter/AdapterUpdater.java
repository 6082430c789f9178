/*
 * Applies a finished ScanTask result on the UI side: it hides the scan hint, shows the list card
 * and hands the filtered list to the presenter's adapter.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.view.View;

import org.zennora.booster.wifi.extender.mvp.a.adapter.WifiListAdapter;
import org.zennora.booster.wifi.extender.mvp.model.pojo.AccessPoint;

import java.util.List;

final class AdapterUpdater implements Runnable {
    private ScanTask scanTask;
    private List<AccessPoint> displayList;

    AdapterUpdater(ScanTask scanTask, List<AccessPoint> displayList) {
        this.scanTask = scanTask;
        this.displayList = displayList;
    }

    @Override
    public final void run() {
        this.scanTask.layout.hideScanHint();
        this.scanTask.view.setVisibility(View.VISIBLE);
        // The adapter is null until bindLayout gets past its list-view check, and the list update
        // is skipped then. The adapter's presenter link is set again before each swap.
        if (scanTask.presenter.adapter != null) {
            this.scanTask.presenter.adapter.presenter = this.scanTask.presenter;
            WifiListAdapter adapter = scanTask.presenter.adapter;
            adapter.accessPoints = this.displayList;
            adapter.notifyDataSetChanged();
        }
    }
}
