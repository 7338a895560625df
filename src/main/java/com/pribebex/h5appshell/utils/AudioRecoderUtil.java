/*
 * Records microphone audio to an AMR file in the app cache, named by timestamp. While recording,
 * updateMicStatus runs on the main looper every SPACE milliseconds and reports the volume and
 * elapsed time to the listener. stopRecord and cancelRecord both go through release, which stops
 * the timer and the recorder. Stopping then hands the file path to the listener, while cancelling
 * deletes the file. A non-null mMediaRecorder means a recording is in progress.
 */
package com.pribebex.h5appshell.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.xutils.x;

import java.io.File;

/**
 * 录音：录到应用缓存目录下的文件，录音中回调音量和时长，停止时交出文件，取消时删除文件
 */
public class AudioRecoderUtil {

    private static final String TAG = "AudioRecoderUtil";
    //音量和时长的刷新间隔
    private static final int SPACE = 100;
    private String filePath;
    private MediaRecorder mMediaRecorder;
    private long startTime;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mUpdateMicStatusTimer = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.audioStatusUpdateListener = listener;
    }

    public void startRecord() {
        // A second start while recording is ignored, so the current file is kept.
        if (mMediaRecorder != null) {
            return;
        }
        filePath = new File(x.app().getCacheDir(), System.currentTimeMillis() + ".amr").getAbsolutePath();
        mMediaRecorder = new MediaRecorder();
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // startTime is set only after start succeeds, so the elapsed time counts from when
            // recording actually began.
            startTime = System.currentTimeMillis();
            // The first update runs at once; each later update reschedules itself.
            updateMicStatus();
        } catch (Exception e) {
            Log.e(TAG, "开始录音失败：" + e.toString());
            // On failure the partly set-up recorder is released and mMediaRecorder is reset, so a
            // later start can try again. No callback fires in this case.
            release();
        }
    }

    public void stopRecord() {
        if (release() && audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onStop(filePath);
        }
    }

    public void cancelRecord() {
        if (release()) {
            new File(filePath).delete();
        }
    }

    /**
     * 结束录音，返回是否有录音在进行
     */
    private boolean release() {
        if (mMediaRecorder == null) {
            return false;
        }
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
        try {
            // stop can throw, for example when called right after start with no data captured. The
            // exception is caught so that release and the null reset still happen.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "结束录音异常：" + e.toString());
        }
        mMediaRecorder.release();
        mMediaRecorder = null;
        return true;
    }

    private void updateMicStatus() {
        if (mMediaRecorder != null) {
            int amplitude = mMediaRecorder.getMaxAmplitude();
            // Converts the peak amplitude to decibels relative to 1. For example, 1000 gives
            // 20*log10(1000)=60. Amplitudes of 0 or 1 give 0, which avoids taking the log of zero.
            double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
            if (audioStatusUpdateListener != null) {
                audioStatusUpdateListener.onUpdate(db, System.currentTimeMillis() - startTime);
            }
            // Reschedules only while a recorder exists; release removes any pending run.
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }

    public interface OnAudioStatusUpdateListener {
        /**
         * @param db   当前音量（分贝）
         * @param time 已录时长（毫秒）
         */
        void onUpdate(double db, long time);

        void onStop(String filePath);
    }
}
