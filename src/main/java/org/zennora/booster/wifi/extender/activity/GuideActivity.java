/*
 * One-time guide screen. The start button opens SlidingActivity with path 0. On a background
 * thread it writes false to "show_guide" in AppConfig to record that the guide was seen. Then it
 * closes the guide.
 */
package org.zennora.booster.wifi.extender.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.activity.BaseActivity;
import org.zennora.booster.wifi.extender.utils.AppConfig;
import org.zennora.booster.wifi.extender.utils.ThreadPool;
import org.zennora.booster.wifi.extender.utils.ToastUtils;

public class GuideActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_layout);
        Button guideButton = findViewById(R.id.activity_guide_button_start);
        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlidingActivity.startWithPath(GuideActivity.this, 0);
                // The flag is written off the UI thread. finish() follows at once, so the write
                // may finish after the guide has closed.
                ThreadPool.execute(new MarkGuideSeenTask());
                // Finishing after the launch keeps the guide off the back stack, so pressing back
                // in the next screen does not return to it.
                finish();
            }
        });
    }

    static final class MarkGuideSeenTask implements Runnable {
        @Override
        public final void run() {
            ToastUtils.getInstance();
            AppConfig.getInstance().putBoolean("show_guide", false);
        }
    }
}
