package com.torreza.tapcrm;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AudioNoteActivity_ViewBinding implements Unbinder {
    private AudioNoteActivity target;

    @UiThread
    public AudioNoteActivity_ViewBinding(AudioNoteActivity target) {
        // Binds against the window's decor view, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AudioNoteActivity_ViewBinding(AudioNoteActivity target, View source) {
        this.target = target;

        // Throws if the layout lacks this id or it is not a TextView.
        target.tvAudioConvertProcess = Utils.findRequiredViewAsType(source, R.id.tv_audio_convert_process, "field 'tvAudioConvertProcess'", TextView.class);
        target.tvAudioConvertSuccess = Utils.findRequiredViewAsType(source, R.id.tv_audio_convert_success, "field 'tvAudioConvertSuccess'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioNoteActivity target = this.target;
        // A second unbind throws, so each binding may be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAudioConvertProcess = null;
        target.tvAudioConvertSuccess = null;
    }
}
