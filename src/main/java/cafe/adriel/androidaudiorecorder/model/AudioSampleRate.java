package cafe.adriel.androidaudiorecorder.model;

public enum AudioSampleRate {
    HZ_44100(44100);

    public final int rate;

    AudioSampleRate(int rate) {
        this.rate = rate;
    }
}
