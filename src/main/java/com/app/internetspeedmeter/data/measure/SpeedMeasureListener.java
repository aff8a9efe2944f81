/*
 * Callbacks for one speed measurement run: its start, each sampled value, then completion.
 */
package com.app.internetspeedmeter.data.measure;

public interface SpeedMeasureListener {
    /**
     * 开始网络速度测试时回调
     */
    void onStart();

    /**
     * 每次测速自动回调
     */
    void onMeasure(float spetValue);

    /**
     * 测试完毕回调
     */
    void onComplete();
}
