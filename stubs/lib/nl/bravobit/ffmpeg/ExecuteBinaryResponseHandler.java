// Stand-in for FFmpeg-Android (nl.bravobit.ffmpeg): hears one ffmpeg run; all calls on the main thread.
package nl.bravobit.ffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onStart() {
    }

    /** One line of ffmpeg's output. */
    public void onProgress(String message) {
    }

    /** Exit code 0; message is the whole output. */
    public void onSuccess(String message) {
    }

    /** Any other exit code, or ffmpeg could not run; message is the whole output. */
    public void onFailure(String message) {
    }

    /** After onSuccess or onFailure. */
    public void onFinish() {
    }
}
