package cafe.adriel.androidaudiorecorder.model;

import android.media.AudioFormat;

public enum AudioChannel {
    STEREO(AudioFormat.CHANNEL_IN_STEREO, 2);

    public final int config, count;

    AudioChannel(int config, int count) {
        this.config = config;
        this.count = count;
    }
}
