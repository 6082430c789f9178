/*
 * Runs the speed test download at once, without the pause of SpeedTestDelayTask, and otherwise
 * follows the same steps. It returns unless WifiStateManager reports the connection online, then
 * sets the model's running flag. It reads up to ten URLs from the model's list in turn, until time
 * runs out or the flag is cleared. Failed downloads are reported through FeedbackTask on the
 * thread pool. At the end the flag is cleared, which ends any SpeedSampler loop that polls it.
 */
package org.zennora.booster.wifi.extender.mvp.model;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.zennora.booster.wifi.extender.manager.WiFiState;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.utils.ThreadPool;

public final class SpeedTestTask implements Runnable {

    private SpeedModel model;

    public SpeedTestTask(SpeedModel model) {
        this.model = model;
    }

    @Override
    public final void run() {
        WiFiState state = WifiStateManager.getInstance().getState();
        if (!WiFiState.CONNECTIVITY_CONNECTED_ONLINE.equals(state)) {
            return;
        }

        // A sampler that checks the flag before this line sees false and ends at once.
        this.model.running = true;
        long startTime = System.currentTimeMillis();
        for (int i = 0; i < 10; i++) {
            try {
                // With the default five URLs, i running from 0 to 9 visits each URL twice.
                URL url = new URL(this.model.testUrls()[i
                        % this.model.testUrls().length]);
                URLConnection urlConnection = url.openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setReadTimeout(1 * 1000);
                urlConnection.setConnectTimeout(1 * 1000);
                urlConnection.connect();
                InputStream is = urlConnection.getInputStream();
                try {
                    int bufferSize = 1024;
                    byte[] buff = new byte[bufferSize];
                    // The content is discarded. Reading ends at the end of the stream, when stop()
                    // clears the flag, or six seconds after the start. The time is checked only
                    // after a read returns, and each read waits at most the one-second timeout.
                    while ((is.read(buff)) != -1) {
                        if (!this.model.running
                                || startTime + 6 * 1000 <= System
                                .currentTimeMillis()) {
                            break;
                        }
                    }
                } finally {
                    is.close();
                }
                // Ten seconds is the limit for the whole run, and it is checked after each URL.
                if (startTime + 10 * 1000 < System.currentTimeMillis()) {
                    // 不能超过10s
                    break;
                }
                if (!this.model.running) {
                    break;
                }
            } catch (Throwable e) {
                // 统计上报错误信息
                String msg = "Website Error:" + this.model.testUrls()[i % this.model.testUrls().length];
                ThreadPool.execute(new FeedbackTask(msg));
            }
        }
        this.model.running = false;
        // 立刻停止
        this.model.running = false;
        // stop() also clears the flag, so the flag ends false as it does with the assignments
        // around it.
        this.model.stop();
        this.model.running = false;
    }

}
