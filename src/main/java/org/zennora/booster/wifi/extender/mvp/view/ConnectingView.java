/*
 * Status view for a Wi-Fi connection attempt that shows how many devices are connected.
 * onFinishInflate must run before setConnectedDevicesCount, because that is where the count
 * TextView is looked up. The count is then formatted into the devices_connected_count string
 * resource. A presenter passed to setPresenter is not stored, and getView returns the view itself.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.base.mvp.view.BaseView;

public class ConnectingView extends RelativeLayout implements BaseView {

    private TextView connectedDevicesText;

    public ConnectingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void setPresenter(Presenter presenter) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.connecting_view_ssid);
        findViewById(R.id.connect_failed_icon);
        findViewById(R.id.status_layout_connecting_icon);
        connectedDevicesText = findViewById(R.id.connected_devices_count);
    }

    public void setConnectedDevicesCount(int count) {
        connectedDevicesText.setText(getContext().getString(R.string.devices_connected_count, count));
    }

    public View getView() {
        return this;
    }
}
