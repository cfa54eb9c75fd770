// Stand-in for SoundTouch-Android's SoundStreamFileWriter: rate/pitch/tempo change of a file via ffmpeg.
package com.smp.soundtouchandroid;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes fileOut from fileIn with SoundTouch's settings: tempoChange and rateChange in percent
 * (0 = unchanged, 50 = 1.5 times), pitchSemi in semitones. run() (on a thread of the caller's)
 * waits for start(), then runs ffmpeg (aresample, asetrate for rate and pitch, atempo) and reports
 * to the listener on that thread.
 */
public class SoundStreamFileWriter implements Runnable {
    public interface FileWritingListener {
        void onFinishedWriting(boolean usedSoundTouchLib);

        void onExceptionThrown(String info);

        /** progress runs from 0 to 1; frames are counted at 44100 Hz. */
        void onProgressChanged(int track, double progress, long outputAudioFrameCount);

        void onTrackEnd(int trackNumber);
    }

    private static final int RATE = 44100;
    private static final Pattern TIME = Pattern.compile("(Duration: |time=)(\\d+):(\\d+):(\\d+\\.\\d+)");

    private final int track;
    private final String fileIn;
    private final String fileOut;
    private float tempoChange;
    private float pitchSemi;
    private float rateChange;
    private int channels;
    private FileWritingListener listener;
    private boolean started;

    public SoundStreamFileWriter(int track, String fileIn, String fileOut, float tempoChange, float pitchSemi)
            throws IOException {
        if (!new File(fileIn).isFile()) {
            throw new FileNotFoundException(fileIn);
        }
        this.track = track;
        this.fileIn = fileIn;
        this.fileOut = fileOut;
        this.tempoChange = tempoChange;
        this.pitchSemi = pitchSemi;
    }

    public void setFileWritingListener(FileWritingListener listener) {
        this.listener = listener;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setRateChange(float rateChange) {
        this.rateChange = rateChange;
    }

    public void setPitchSemi(float pitchSemi) {
        this.pitchSemi = pitchSemi;
    }

    public void setTempoChange(float tempoChange) {
        this.tempoChange = tempoChange;
    }

    public synchronized void start() {
        started = true;
        notifyAll();
    }

    @Override
    public void run() {
        StringBuilder output = new StringBuilder();
        try {
            synchronized (this) {
                while (!started) {
                    wait();
                }
            }
            double pitch = Math.pow(2, pitchSemi / 12.0);
            double rate = 1 + rateChange / 100.0;
            // asetrate moves pitch and speed together; atempo puts the speed back, minus the rate.
            StringBuilder filter = new StringBuilder(String.format(Locale.US, "aresample=%d,asetrate=%d,aresample=%d",
                    RATE, Math.round(RATE * pitch * rate), RATE));
            double tempo = (1 + tempoChange / 100.0) / pitch;
            for (; tempo < 0.5; tempo /= 0.5) {
                filter.append(",atempo=0.5");
            }
            filter.append(String.format(Locale.US, ",atempo=%.6f", tempo));
            List<String> args = new ArrayList<>();
            args.add("/usr/bin/ffmpeg");
            args.add("-y");
            args.add("-i");
            args.add(fileIn);
            args.add("-af");
            args.add(filter.toString());
            if (channels > 0) {
                args.add("-ac");
                args.add(String.valueOf(channels));
            }
            args.add(fileOut);
            // Processing runs as an external ffmpeg process at a fixed path, unlike
            // SoundTouch-Android, which changes the samples with the native SoundTouch library
            // inside the app. If the binary can't be started, the IOException reaches
            // onExceptionThrown and nothing is written.
            Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
            process.getOutputStream().close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            double duration = 0;
            for (String line; (line = reader.readLine()) != null; ) {
                output.append(line).append('\n');
                Matcher m = TIME.matcher(line);
                if (m.find()) {
                    double s = Integer.parseInt(m.group(2)) * 3600 + Integer.parseInt(m.group(3)) * 60
                            + Double.parseDouble(m.group(4));
                    if (m.group(1).startsWith("D")) {
                        duration = s;
                    } else if (duration > 0 && listener != null) {
                        // Output time s covers s * rate * tempo of the input.
                        double done = s * rate * (1 + tempoChange / 100.0) / duration;
                        listener.onProgressChanged(track, Math.min(1, done), (long) (s * RATE));
                    }
                }
            }
            if (process.waitFor() != 0) {
                throw new IOException(output.toString());
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onExceptionThrown(e.getMessage());
            }
            return;
        }
        if (listener != null) {
            listener.onTrackEnd(track);
            listener.onFinishedWriting(true);
        }
    }
}
