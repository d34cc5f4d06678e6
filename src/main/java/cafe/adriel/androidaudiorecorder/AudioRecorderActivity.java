// Stands in for the recording screen of AndroidAudioRecorder: records 16-bit PCM from the chosen
// source into a WAV file at "filePath", shows the elapsed time and reports it each second to the
// time-lapse listener on the UI thread. Stop returns RESULT_OK, back returns RESULT_CANCELED.
package cafe.adriel.androidaudiorecorder;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

public class AudioRecorderActivity extends Activity {
    static OnARTimeLapseListener timeLapseListener;
    static AudioRecorderActivity current;
    private volatile boolean recording;
    private Thread thread;
    private TextView timer;
    private Button button;
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        filePath = getIntent().getStringExtra("filePath");
        if (getIntent().getBooleanExtra("keepDisplayOn", false)) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(getIntent().getIntExtra("color", Color.DKGRAY));
        timer = new TextView(this);
        timer.setTextSize(40);
        timer.setTextColor(Color.WHITE);
        timer.setText("00:00");
        button = new Button(this);
        button.setText("Record");
        button.setOnClickListener(v -> {
            if (recording) finishRecording();
            else startRecording();
        });
        root.addView(timer);
        root.addView(button);
        setContentView(root);
        if (getIntent().getBooleanExtra("autoStart", false)) startRecording();
    }

    private void startRecording() {
        AudioSource source = (AudioSource) getIntent().getSerializableExtra("source");
        AudioChannel channel = (AudioChannel) getIntent().getSerializableExtra("channel");
        AudioSampleRate rate = (AudioSampleRate) getIntent().getSerializableExtra("sampleRate");
        int src = source == null ? AudioSource.MIC.source : source.source;
        int channels = channel == null ? 1 : channel.count, hz = rate == null ? 44100 : rate.rate;
        int config = channel == null ? AudioFormat.CHANNEL_IN_MONO : channel.config;
        int frame = channels * 2; // AudioRecord takes whole 16-bit frames only
        int size = (Math.max(AudioRecord.getMinBufferSize(hz, config, AudioFormat.ENCODING_PCM_16BIT), 4096) + frame - 1) / frame * frame;
        AudioRecord record;
        try {
            record = new AudioRecord(src, hz, config, AudioFormat.ENCODING_PCM_16BIT, size);
            record.startRecording();
        } catch (RuntimeException e) {
            timer.setText("Recording is not available");
            return;
        }
        recording = true;
        button.setText("Stop");
        thread = new Thread(() -> {
            long start = System.currentTimeMillis(), reported = 0, bytes = 0;
            byte[] buf = new byte[size];
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                out.write(new byte[44]);
                while (recording) {
                    int n = record.read(buf, 0, buf.length);
                    if (n > 0) {
                        out.write(buf, 0, n);
                        bytes += n;
                    }
                    long seconds = (System.currentTimeMillis() - start) / 1000;
                    if (seconds > reported) {
                        reported = seconds;
                        runOnUiThread(() -> {
                            timer.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
                            if (timeLapseListener != null) timeLapseListener.onSetDuration(seconds);
                        });
                    }
                }
            } catch (IOException ignored) {
                // the file stays as far as it was written
            } finally {
                record.stop();
                record.release();
            }
            writeWavHeader(bytes, hz, channels);
        });
        thread.start();
    }

    private void writeWavHeader(long dataBytes, int hz, int channels) {
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes()).putInt((int) (36 + dataBytes)).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) channels).putInt(hz).putInt(hz * channels * 2).putShort((short) (channels * 2))
                .putShort((short) 16).put("data".getBytes()).putInt((int) dataBytes);
        try (RandomAccessFile f = new RandomAccessFile(filePath, "rw")) {
            f.write(h.array());
        } catch (IOException ignored) {
            // no file to finish
        }
    }

    void finishRecording() {
        if (isFinishing()) return;
        stopThread();
        setResult(RESULT_OK);
        finish();
    }

    private void stopThread() {
        recording = false;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    protected void onDestroy() {
        stopThread();
        if (current == this) current = null;
        super.onDestroy();
    }
}
