package cafe.adriel.androidaudiorecorder;

public interface OnARTimeLapseListener
{
    /**
     * Receives the elapsed recording duration; AudioNoteActivity uses each call to check the
     * growing file size.
     */
    void onSetDuration(long duration);
}
