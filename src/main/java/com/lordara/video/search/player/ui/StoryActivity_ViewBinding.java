/*
 * Connects StoryActivity's four view fields to views under a source view and clears them again on
 * unbind.
 */
package com.lordara.video.search.player.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.view.WarunProgress;

public class StoryActivity_ViewBinding implements Unbinder {
    private StoryActivity target;

    /**
     * Each lookup is required and typed, so the layout must contain all four ids with matching
     * widget types, WarunProgress included.
     */
    public StoryActivity_ViewBinding(StoryActivity target, View source) {
        this.target = target;

        target.tipView = Utils.findRequiredViewAsType(source, R.id.play_msg, "field 'tipView'", TextView.class);
        target.waProgressView = Utils.findRequiredViewAsType(source, R.id.skip_progress, "field 'waProgressView'", WarunProgress.class);
        target.tvStory = Utils.findRequiredViewAsType(source, R.id.tv_story, "field 'tvStory'", TextView.class);
        target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btnRetry'", Button.class);
    }

    @Override
    public void unbind() {
        StoryActivity res = target;
        // Throws on a second unbind, since the first one nulls the stored target.
        if (res == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so repeated unbind calls fail fast instead of clearing twice.
        target = null;

        res.tipView = null;
        res.waProgressView = null;
        res.tvStory = null;
        res.btnRetry = null;
    }
}
