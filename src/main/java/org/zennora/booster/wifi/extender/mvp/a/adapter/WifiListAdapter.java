/*
 * Binds a list of AccessPoint objects to rows of a list view, and reuses inflated rows through a
 * ViewHolder stored as each row's tag. Each row's status line comes from the access point's
 * AP_STATUS. For the connected network, that line is refined by the current WiFiState held by
 * WifiStateManager. The signal icon shows the access point's level index on a lock or unlock
 * drawable. A tap on a row is logged as an analytics event and passed to the presenter, so the
 * owner must set both public fields before rows are shown or tapped.
 */
package org.zennora.booster.wifi.extender.mvp.a.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.AppUtils;

import java.util.List;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;
import org.zennora.booster.wifi.extender.manager.WiFiState;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.mvp.model.pojo.AccessPoint;
import org.zennora.booster.wifi.extender.mvp.presenter.WifiApPresenter;

/**
 * WiFi列表的Adapter，列表项的点击操作交给WifiApPresenter完成
 */
public final class WifiListAdapter extends BaseAdapter {

    /**
     * The adapter keeps this list as given and does not copy it, so changes show only after the
     * list view is told to redraw, for example through notifyDataSetChanged.
     */
    public List<AccessPoint> accessPoints;

    /**
     * Receives every row tap and must be non-null before the first tap, because the click handler
     * calls it without a check.
     */
    public WifiApPresenter presenter;

    @Override
    public final int getCount() {
        // Reports zero rows when AppUtils.isEmpty treats the list as empty, so the list view does
        // not ask getView for rows before data is set.
        return AppUtils.isEmpty(accessPoints) ? 0 : accessPoints.size();
    }

    @Override
    public final Object getItem(int position) {
        // There is no bounds or null check here; positions come from getCount, and a position past
        // the end of the list throws IndexOutOfBoundsException.
        return accessPoints.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an access point when the list
        // changes.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // attachToRoot is false because the list view adds the returned row itself. The holder
            // caches the child views, so findViewById runs once per inflated row rather than once
            // per bind.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wifi_list_item_ap, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.ssidText = convertView.findViewById(R.id.tv_bssid_name);
            viewHolder.signalImage = convertView.findViewById(R.id.iv_bssid_signal);
            viewHolder.dividerLine = convertView.findViewById(R.id.bssid_item_divider_line);
            viewHolder.statusText = convertView.findViewById(R.id.tv_bissd_status);
            viewHolder.itemLayout = convertView.findViewById(R.id.rl_item_wifi_ap);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row carries the holder that was set as its tag when it was inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final AccessPoint accessPoint = (AccessPoint) getItem(position);
        if (accessPoint != null) {
            final AccessPoint.AP_STATUS status = accessPoint.status;
            // For the connected network, the text follows the global WiFiState. Online, offline,
            // any of the four failure states, connecting or disconnected, network check,
            // authentication and IP lookup each map to one message, and any other state falls back
            // to the no_security text.
            if (status.equals(AccessPoint.AP_STATUS.CONNECTED)) { // 已连接
                WiFiState state = WifiStateManager.getInstance().getState();
                if (WiFiState.CONNECTIVITY_CONNECTED_ONLINE.equals(state)) {
                    viewHolder.statusText.setText(AppUtils.appContext.getString(R.string.wifi_state_connected));
                } else if (WiFiState.CONNECTIVITY_CONNECTED_OFFLINE.equals(state)) {
                    viewHolder.statusText.setText(AppUtils.appContext.getString(R.string.internet_not_available));
                } else if (WiFiState.IP_ERROR.equals(state) || (WiFiState.SIGNAL_WEAK_IP.equals(state))
                        || WiFiState.SIGNAL_WEAK_AUTHENTICATION.equals(state)
                        || WiFiState.AUTHENTICATION_ERROR.equals(state)) {
                    viewHolder.statusText.setText(AppUtils.appContext.getString(R.string.wifi_state_failed));
                } else if (WiFiState.CONNECTIVITY_CONNECTING.equals(state)
                        || WiFiState.CONNECTIVITY_DISCONNECTED.equals(state)) { // 正在验证
                    viewHolder.statusText.setText(AppUtils.appContext.getText(R.string.wifi_state_authenticating));
                } else if (WiFiState.CONNECTIVITY_CONNECTED_NETWORK_CHECKING.equals(state)) {
                    viewHolder.statusText.setText(AppUtils.appContext.getString(R.string.connected_checking_network));
                } else if (WiFiState.CONNECTIVITY_AUTHENTICATION.equals(state)) {
                    viewHolder.statusText.setText(AppUtils.appContext.getString(R.string.authenticating));
                } else if (WiFiState.CONNECTIVITY_OBTAIN_IPADDR.equals(state)) {
                    viewHolder.statusText.setText(AppUtils.appContext.getString(R.string.obtaining_ip_addr));
                } else {
                    viewHolder.statusText.setText(AppUtils.appContext.getText(R.string.no_security));
                }
            } else if (status.equals(AccessPoint.AP_STATUS.LOCAL_CONFIG)) { // 已保存密码
                // Saved networks and password-protected networks both build a label from the scan
                // result's capability string, but each formats it into a different template.
                viewHolder.statusText.setText(AppUtils.getString(R.string.saved_security_with, new Object[]{AppUtils.getSecurityLabel(accessPoint.scanResult.capabilities)}));
            } else if (status.equals(AccessPoint.AP_STATUS.FREE)) {
                viewHolder.statusText.setText(AppUtils.appContext.getText(R.string.no_security));
            } else if (status.equals(AccessPoint.AP_STATUS.NEED_PASSWORD)) {
                viewHolder.statusText.setText(AppUtils.getString(R.string.security_with, new Object[]{AppUtils.getSecurityLabel(accessPoint.scanResult.capabilities)}));
            }
            // A status other than the four handled above leaves whatever status text the recycled
            // row already had.
            viewHolder.ssidText.setText(accessPoint.scanResult.SSID);

            // clearAnimation stops any animation left on a recycled row's icon. The ImageView
            // keeps the level set here and applies it to the drawable set next, so the strength
            // still shows after the lock or unlock drawable replaces the old one.
            viewHolder.signalImage.clearAnimation();
            viewHolder.signalImage.setImageLevel(accessPoint.getLevelIndex());
            if (accessPoint.connectable) {
                viewHolder.signalImage.setImageResource(R.drawable.wifi_signal_image_level_lock);
            } else {
                viewHolder.signalImage.setImageResource(R.drawable.wifi_signal_image_level_unlock);
            }

            // Each bind creates a new listener that captures this row's access point, so a
            // recycled row reports the network it now shows.
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AnalyticsLogger.getInstance().logEvent("wifi_list_item_click");
                    presenter.onAccessPointClicked(accessPoint);
                }
            });
            // Only the last row hides its divider, and every other row shows it again because a
            // recycled row may have been last before; with five networks, position 4 hides it.
            if (position == accessPoints.size() - 1) {
                viewHolder.dividerLine.setVisibility(View.GONE);
            } else {
                viewHolder.dividerLine.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Holds the child views of one inflated row, found once and reused for every later bind of
     * that row.
     */
    final class ViewHolder {
        ImageView signalImage;

        TextView ssidText;

        TextView statusText;

        RelativeLayout itemLayout;

        View dividerLine;
    }

}
