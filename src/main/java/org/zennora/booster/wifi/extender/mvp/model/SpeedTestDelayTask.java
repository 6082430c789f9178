/*
 * After a 100 ms pause, and only when WifiStateManager reports the connection as online, generates
 * download traffic for the speed test. It sets the model's running flag and fetches up to ten URLs
 * in turn, cycling through the model's test list. It clears the flag at the end, which lets a
 * running SpeedSampler send its final result. Failures are reported in the background through
 * FeedbackTask and do not stop the loop.
 */
package org.zennora.booster.wifi.extender.mvp.model;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.zennora.booster.wifi.extender.manager.WiFiState;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.utils.ThreadPool;

public final class SpeedTestDelayTask implements Runnable {

    private SpeedModel model;

    public SpeedTestDelayTask(SpeedModel model) {
        this.model = model;
    }

    @Override
    public final void run() {
        try {
            // An interrupt only shortens the pause.
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        WiFiState state = WifiStateManager.getInstance().getState();
        if (!WiFiState.CONNECTIVITY_CONNECTED_ONLINE.equals(state)) {
            return;
        }
        this.model.running = true;
        long startTime = System.currentTimeMillis();
        for (int i = 0; i < 10; i++) {
            try {
                // Taking i modulo the list length cycles through the URLs: with five URLs each is
                // tried twice, and with three, i = 4 picks index 1.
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
                    // The bytes are discarded because only the traffic matters. After each read of
                    // up to 1024 bytes, reading stops if the flag has been cleared or six seconds
                    // have passed since the start.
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
                // The whole run is capped at ten seconds. After the six-second mark, each further
                // URL is still opened but read only once before this check.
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
                // The message names the failed URL, and the loop goes on to the next one.
                ThreadPool.execute(new FeedbackTask(msg));
            }
        }
        this.model.running = false;
    }

}
