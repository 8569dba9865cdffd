/*
 * Assigns the cell's image and title fields from views found under a source view; each lookup
 * fails if the id is missing or the view has another type. Unbind clears both fields and throws
 * IllegalStateException if called a second time.
 */
package com.lordara.video.search.business.subclass.child;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class SubclassChildItemView_ViewBinding implements Unbinder {
    private SubclassChildItemView target;

    public SubclassChildItemView_ViewBinding(SubclassChildItemView target, View source) {
        this.target = target;

        target.mImg = Utils.findRequiredViewAsType(source, R.id.item_img, "field 'mImg'", ImageView.class);
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.item_title_txt, "field 'mTitleTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        SubclassChildItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields is what makes the second call fail.
        this.target = null;

        target.mImg = null;
        target.mTitleTxt = null;
    }
}
