package cafe.adriel.androidaudioconverter.model;

public enum AudioFormat {
    MP3
}
