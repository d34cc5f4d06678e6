// Stands in for AndroidAudioConverter (com.github.adrielcafe, JitPack, not served here), which
// converts audio with a bundled FFmpeg binary. FFmpeg is not rebuilt, so loading reports that it
// is not supported and every conversion fails, as on a device without FFmpeg support.
package cafe.adriel.androidaudioconverter;

import android.content.Context;

import java.io.File;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

public class AndroidAudioConverter {
    private IConvertCallback callback;

    private AndroidAudioConverter() {
    }

    public static void load(Context context, ILoadCallback callback) {
        callback.onFailure(new Exception("FFmpeg is not supported by device"));
    }

    public static AndroidAudioConverter with(Context context) {
        return new AndroidAudioConverter();
    }

    public AndroidAudioConverter setFile(File file) {
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    public void convert() {
        callback.onFailure(new Exception("FFmpeg not loaded"));
    }
}
