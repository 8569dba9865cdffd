/*
 * Assigns ActorRankItemView's four child-view fields by looking up each one by id under source
 * with its expected type, and clears them again on unbind.
 */
package com.lordara.video.search.business.actor.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class ActorRankItemView_ViewBinding implements Unbinder {
    private ActorRankItemView target;

    public ActorRankItemView_ViewBinding(ActorRankItemView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the view is missing or has a different type, and names
        // the field in its message.
        target.mActorImg = Utils.findRequiredViewAsType(source, R.id.actor_rank_item_img, "field 'mActorImg'", ImageView.class);
        target.mTagImg = Utils.findRequiredViewAsType(source, R.id.actor_rank_item_tag_img, "field 'mTagImg'", ImageView.class);
        target.mLabelTxt  = Utils.findRequiredViewAsType(source, R.id.actor_rank_item_label_txt, "field 'mLabelTxt'", TextView.class);
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.actor_rank_item_title_txt, "field 'mTitleTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        ActorRankItemView target = this.target;
        // Unbinding twice throws IllegalStateException, since the first call nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActorImg = null;
        target.mTagImg = null;
        target.mLabelTxt = null;
        target.mTitleTxt = null;
    }
}
