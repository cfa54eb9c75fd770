/*
 * Records 16-bit mono PCM from the microphone on a background thread and saves it as a WAV file in
 * the cache directory. start() sets the shared volatile recording flag and launches record().
 * stop() or pause() clears the flag, so the loop ends after its current read. record() writes a
 * 44-byte placeholder, then streams samples until the flag drops or the byte limit derived from
 * RecordConfig.durationMs is reached. It then seeks back and writes the real header. Listener
 * callbacks run on the recording thread: onStart once capture begins, then onFinish(path) or
 * onError(code).
 */
package com.dalmeren.func.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.dalmeren.api.StorageManager;
import com.dalmeren.func.callback.RecordListener;
import com.dalmeren.func.recorder.config.RecordConfig;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 麦克风录音，写成缓存目录里的 wav 文件(16kHz 单声道 16位)，录满 RecordConfig.durationMs 自动结束
 */
public class AudioRecorder {

    /**
     * ERROR_INIT is reported before onStart is ever called; the other codes come from the capture
     * loop or file I/O.
     */
    public static final int ERROR_INIT = 1; //录音器初始化失败
    public static final int ERROR_READ = 2; //读取录音数据失败
    public static final int ERROR_WRITE = 3; //写文件失败

    /**
     * Written by the caller's thread and read by the recording loop, hence volatile. record() also
     * clears it when it ends, so it reads false once a recording is over.
     */
    public volatile boolean recording;
    private RecordListener listener;

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is set before the thread starts, so the loop's first check sees true. Each call
     * starts its own thread and writes its own file.
     */
    public void start() {
        recording = true;
        new Thread(this::record, "AudioRecorder").start();
    }

    /**
     * 暂停即结束本次录音，文件完成后回调 onFinish
     */
    public void pause() {
        stop();
    }

    public void stop() {
        recording = false;
    }

    private void record() {
        // getMinBufferSize can return a negative error value. Math.max with 2048 keeps both the
        // recorder buffer and the read buffer at 2048 bytes or more.
        int bufferSize = AudioRecord.getMinBufferSize(RecordConfig.SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RecordConfig.SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 2048));
        // If the recorder fails to initialise, it is released and no file is created.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            fail(ERROR_INIT);
            return;
        }
        String path = StorageManager.getInstance().getCachePath("record_" + System.currentTimeMillis() + ".wav");
        // 2字节一个采样
        long maxBytes = RecordConfig.durationMs * RecordConfig.SAMPLE_RATE / 1000 * 2;
        long dataBytes = 0;
        int error = 0;
        byte[] buffer = new byte[Math.max(bufferSize, 2048)];
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            // Truncates any earlier content, so no stale tail follows the new data.
            file.setLength(0);
            file.write(new byte[44]); //wav头，结束后再写
            audioRecord.startRecording();
            if (listener != null) listener.onStart();
            while (recording && dataBytes < maxBytes) {
                // Never asks for more than the bytes still allowed, so the data stops exactly at
                // maxBytes. A read of 0 bytes just loops again.
                int n = audioRecord.read(buffer, 0, (int) Math.min(buffer.length, maxBytes - dataBytes));
                if (n < 0) {
                    error = ERROR_READ;
                    break;
                }
                file.write(buffer, 0, n);
                dataBytes += n;
            }
            // Overwrites the placeholder with sizes based on the bytes actually written. If an
            // IOException ends things earlier, the header stays zero and ERROR_WRITE is reported.
            file.seek(0);
            file.write(wavHeader(dataBytes));
        } catch (IOException e) {
            error = ERROR_WRITE;
        } finally {
            recording = false;
            // Stops only if capture actually began, since an IOException while opening the file
            // reaches here before startRecording.
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) audioRecord.stop();
            audioRecord.release();
        }
        if (error != 0) fail(error);
        else if (listener != null) listener.onFinish(path);
    }

    private void fail(int code) {
        recording = false;
        if (listener != null) listener.onError(code);
    }

    /**
     * Builds the 44-byte PCM WAV header in little-endian order. The RIFF size is dataBytes + 36,
     * the file length minus the 8-byte RIFF prefix. The byte rate is rate * 2 and block align is 2
     * for one 16-bit channel. For 320000 data bytes, the RIFF field is 320036.
     */
    private static byte[] wavHeader(long dataBytes) {
        int rate = RecordConfig.SAMPLE_RATE;
        byte[] h = new byte[44];
        putAscii(h, 0, "RIFF");
        putInt(h, 4, (int) (dataBytes + 36));
        putAscii(h, 8, "WAVEfmt ");
        putInt(h, 16, 16); //fmt块大小
        putShort(h, 20, 1); //PCM
        putShort(h, 22, 1); //单声道
        putInt(h, 24, rate);
        putInt(h, 28, rate * 2); //每秒字节数
        putShort(h, 32, 2); //块对齐
        putShort(h, 34, 16); //位深
        putAscii(h, 36, "data");
        putInt(h, 40, (int) dataBytes);
        return h;
    }

    private static void putAscii(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) b[off + i] = (byte) s.charAt(i);
    }

    /**
     * Little-endian 32-bit write: the low 16 bits go at off and the high 16 bits at off + 2.
     */
    private static void putInt(byte[] b, int off, int v) {
        putShort(b, off, v);
        putShort(b, off + 2, v >> 16);
    }

    /**
     * Writes the low byte, then the next byte; any higher bits of v are dropped.
     */
    private static void putShort(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
    }
}
