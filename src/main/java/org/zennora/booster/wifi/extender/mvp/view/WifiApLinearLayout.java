/*
 * Backs the Wi-Fi list screen. After inflation it finds the switch icon, the list, the hint panels
 * and the connected-network row, and sends taps on the switch icon to the presenter's toggleWifi.
 * The presenter drives the rest through setters that show or hide the error, scan and open hints,
 * set the switch image and fill the connected-network row. Getters hand out the ListView and its
 * card.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.base.mvp.view.BaseView;
import org.zennora.booster.wifi.extender.mvp.presenter.WifiApPresenter;

public class WifiApLinearLayout extends LinearLayout implements BaseView {

    private ImageView switchIcon;
    private ListView wifiListView;
    private CardView wifiListCardView;
    private RelativeLayout errorHintLayout;
    private RelativeLayout openHintLayout;
    private RelativeLayout connectLayout;
    private TextView errorHintInfo;
    protected WifiApPresenter presenter;
    public CardView scanHintCard;
    private ImageView connectBssidSignal;
    private TextView connectBssidName;
    private TextView connectBssidStatus;

    public WifiApLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        switchIcon = findViewById(R.id.activity_wifi_list_switch);
        wifiListView = findViewById(R.id.activity_wifi_list_listview);
        wifiListCardView = findViewById(R.id.activity_wifi_list_cardview);
        errorHintInfo = findViewById(R.id.activity_wifi_list_error_hint_info);
        errorHintLayout = findViewById(R.id.activity_wifi_list_error_hint);
        openHintLayout = findViewById(R.id.activity_wifi_list_open_hint);
        connectLayout = findViewById(R.id.rl_wifi_connect_layout);
        connectBssidName = findViewById(R.id.tv_connect_bssid_name);
        connectBssidStatus = findViewById(R.id.tv_connect_bissd_status);
        connectBssidSignal = findViewById(R.id.iv_connect_bssid_signal);

        scanHintCard = findViewById(R.id.activity_wifi_scan_hint);

        switchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setPresenter are ignored.
                if (presenter != null) {
                    presenter.toggleWifi();
                }
            }
        });
    }

    public void setImageResource(int resId) {
        switchIcon.setImageResource(resId);
    }

    public void setWifiFailedHint(String hint) {
        // A null or empty hint hides the error panel; any other text is set and the panel is
        // shown.
        if (!TextUtils.isEmpty(hint)) {
            errorHintLayout.setVisibility(VISIBLE);
            errorHintInfo.setText(hint);
        } else {
            errorHintLayout.setVisibility(GONE);
        }
    }

    public final void hideErrorHint() {
        errorHintLayout.setVisibility(GONE);
    }

    public final void hideScanHint() {
        scanHintCard.setVisibility(GONE);
    }

    public final void showOpenHint() {
        openHintLayout.setVisibility(VISIBLE);
    }

    public final void hideOpenHint() {
        openHintLayout.setVisibility(GONE);
    }


    @Override
    public void setPresenter(Presenter presenter) {
        // The cast throws ClassCastException for any other presenter type.
        this.presenter = (WifiApPresenter) presenter;
    }

    public View getView() {
        return this;
    }

    public ListView getListView() {
        return wifiListView;
    }

    public CardView getWiFiListCardView() {
        return wifiListCardView;
    }

    public final void hideConnectLayout() {
        connectLayout.setVisibility(GONE);
    }

    /**
     * strings[0] becomes the network name and strings[1] its status; passing fewer than two values
     * throws ArrayIndexOutOfBoundsException. ImageView keeps the level and applies it to the
     * drawable chosen below, so setting it first still takes effect. isLock only picks the locked
     * or unlocked image.
     */
    public final void showConnectedBssid(int level, boolean isLock, String... strings) {
        connectLayout.setVisibility(VISIBLE);
        connectBssidName.setText(strings[0]);
        connectBssidStatus.setText(strings[1]);
        connectBssidSignal.setImageLevel(level); //wifi信号强度

        if (isLock) {
            connectBssidSignal.setImageResource(R.drawable.wifi_signal_image_level_lock);
        } else {
            connectBssidSignal.setImageResource(R.drawable.wifi_signal_image_level_unlock);
        }


    }


}
