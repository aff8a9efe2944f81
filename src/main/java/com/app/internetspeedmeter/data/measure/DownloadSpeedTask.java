/*
 * Measures download speed by fetching a URL again and again and reporting each sample, in KiB per
 * second, to a listener through the given Handler. execute arms a timeout flag on the shared timer
 * handler, posts onStart, then measureUrl and downloadUrl call each other recursively on the
 * calling thread. Each successful download reports a value and starts the next round until five
 * succeed or ten seconds pass. Redirects follow the Location header, other non-OK codes report 0
 * and retry, and any exception ends the run with onComplete. execute blocks for the whole run
 * because every request is made on the caller's thread.
 */
package com.app.internetspeedmeter.data.measure;

import android.os.Handler;

import com.app.internetspeedmeter.util.HandlerManager;
import com.app.internetspeedmeter.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadSpeedTask {

    /**
     * The handler decides which thread the listener callbacks run on; the listener may be null.
     */
    public DownloadSpeedTask(String url, Handler measureHandler, SpeedMeasureListener speedMeasureListener) {
        this.url = url;
        this.handler = measureHandler;
        this.listener = speedMeasureListener;
    }

    private Handler handler;
    private String url;
    /**
     * The run ends at the first round check after this many milliseconds; a download already in
     * progress is not cut short.
     */
    private long timeoutMillis = 10 * 1000;
    /**
     * Volatile because the timer thread sets it while the measuring thread reads it between
     * rounds.
     */
    private volatile boolean timedOut = false;
    private SpeedMeasureListener listener;
    /**
     * Only HTTP 200 rounds count toward this limit; zero samples from failed codes do not.
     */
    private int maxCount = 5;
    private int successCount;

    public void execute() {
        startTimeout();
        Logger.info("MeasureDownloadTask execute url:" + url);
        notifyStart();
        // Reset before the first round so the task instance can be executed again.
        successCount = 0;
        measureUrl(url);
    }

    private void startTimeout() {
        // Cleared before the delayed runnable is posted, so a fresh run starts untimed.
        timedOut = false;
        HandlerManager.getTimerHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                timedOut = true;
            }

        }, timeoutMillis);
    }

    private void measureUrl(String url) {
        // Each round passes through here, so the time and count limits are checked before every
        // download.
        if (canRetry()) {
            downloadUrl(url);
        } else {
            Logger.info("Time is out :" + url);
            notifyComplete();
        }
    }

    /**
     * True only while the time limit has not passed and fewer than five rounds have succeeded.
     */
    private boolean canRetry() {
        return !timedOut && successCount < maxCount;
    }

    private void notifyStart() {
        // Posting moves the listener call onto the handler's thread, away from the blocking
        // download thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.info("Task :" + url + " Start");
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
    }

    private void notifyMeasured(final float value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.info("Task :" + url + " Measure Value:" + value);
                if (listener != null) {
                    listener.onMeasure(value);
                }
            }
        });
    }

    private void notifyComplete() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.info("Task :" + url + " Complete");
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }


    private void downloadUrl(String url) {
        HttpURLConnection conn = null;
        try {
            URL sourceUrl = new URL(url);
            // Taken before the connection opens, so the measured cost includes connecting and
            // waiting for headers as well as the body.
            long startTime = System.currentTimeMillis();
            conn = (HttpURLConnection) sourceUrl.openConnection();
            conn.setRequestMethod("GET");
            // Sends the platform's default HTTP agent string as the User-Agent.
            String userAgent = System.getProperty("http.agent");
            Logger.info("Current userAgent:" + userAgent);
            conn.setRequestProperty("User-Agent", userAgent);
            // Applies to each read; a stall longer than 8 seconds throws and ends the run through
            // the catch.
            conn.setReadTimeout(8 * 1000);
            // The manual branch below handles any 301, 302 or 303 response that still reaches this
            // code.
            conn.setInstanceFollowRedirects(true);
            int responseCode = conn.getResponseCode();
            Logger.info("Url=" + url + " ;responseCode:" + responseCode);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream input = conn.getInputStream();
                int len;
                byte[] buf = new byte[4096];
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                while ((len = input.read(buf)) != -1) {
                    output.write(buf, 0, len);
                    output.flush();
                }
                // The end time is taken once the body is read, so the cost covers the download.
                long endTime = System.currentTimeMillis();
                long costTime = (endTime - startTime);
                Logger.info("Url=" + url + " ;start:" + startTime + " ;complete:" + endTime + " ;cost:" + costTime);
                // The whole body is buffered in memory only to learn its byte count.
                int responseSize = output.size();
                // Bytes times 1000 over milliseconds times 1024 gives KiB per second: 2,048,000
                // bytes in 1000 ms gives 2,048,000,000 / 1,024,000 = 2000. The division is in
                // float, so a cost of 0 ms gives Infinity, or NaN for an empty body.
                float measureValue = (responseSize * 1.0f * 1000) / (costTime * 1024);
                Logger.info("Url=" + url + " ;response Byte size:" + responseSize + " ;measureValue=" + measureValue);

                notifyMeasured(measureValue);
                input.close();
                output.close();
                // Counted before recursing so canRetry sees the new total.
                successCount++;
                // the next round measures the task's original url again
                measureUrl(this.url);
            } else if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
                // Do Redirects
                String redirects = conn.getHeaderField("Location");
                Logger.info("redirects  Url:" + redirects);
                conn.disconnect();
                // A redirect is not counted as a round; a missing Location makes new URL throw,
                // which ends the run in the catch.
                downloadUrl(redirects);
            } else {
                conn.disconnect();
                // A zero sample is reported but not counted, so repeated failures loop until the
                // timeout.
                notifyMeasured(0);
                measureUrl(this.url);
            }
        } catch (Exception e) {
            // Any failure, even partway through reading the body, ends the whole run rather than
            // retrying.
            Logger.error(e.getMessage(), e);
            if (conn != null) {
                conn.disconnect();
            }
            notifyComplete();
        }
    }
}
