/*
 * Base for subject screens: the constructor inflates the subclass layout into this view, binds its
 * views and calls initViews, and bindSubject later supplies a subject title and item list.
 * Subclasses expose optional views through the abstract getters, and a null getter makes the base
 * skip that part, so one bindSubject and bindItem path serves layouts that show different pieces.
 * bindSubject stores the Glide manager and style flag, preloads item backgrounds into a bitmap
 * cache and then calls onDataChanged. After that, subclasses call bindItem for the focused item,
 * which uses the cached bitmap when it has one.
 */
package com.lordara.video.search.business.subject;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.util.LruCache;
import com.lordara.video.search.aiqiyisdk.AiqiyiPlayer;
import com.lordara.video.search.data.bean.SubjectItem;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSubjectView extends TvConstraintLayout {

    /**
     * A copy of the list last passed to bindSubject, so adding to or removing from the caller's
     * list does not reach subclasses.
     */
    protected List<SubjectItem> items;

    protected boolean childStyle;

    protected RequestManager glideRequests;
    protected LruCache<String, Bitmap> bitmapCache;

    protected OnSubjectItemClickListener itemClickListener;


    /**
     * getLayoutId and initViews run inside this super constructor, before the subclass's own field
     * initializers, so overrides must not depend on fields that are initialized there.
     */
    public BaseSubjectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        ButterKnife.bind(this);
        initViews();
    }

    protected abstract int getLayoutId();

    protected abstract ImageView getBackgroundImageView();

    protected abstract TextView getSubjectTitleTxt();

    protected abstract SubjectRatingView getRatingView();

    protected abstract TextView getVideoTitleTxt();

    protected abstract TextView getVideoDescriptionTxt();

    public abstract View getLastFocusView();

    /**
     * data must not be null, because it is copied first. glideRequests and childStyle are stored
     * before onDataChanged because subclasses read them there, and the background preload starts
     * before onDataChanged so the cache is already filling when the first item is bound.
     */
    public void bindSubject(RequestManager glideRequests,
                            String subjectTitle, List<SubjectItem> data,
                            boolean childStyle) {
        items = new ArrayList<>(data);

        this.glideRequests = glideRequests;
        this.childStyle = childStyle;

        if (getBackgroundImageView() != null) {
            loadBackgrounds(glideRequests, data);
        }

        onDataChanged();
        setSubjectTitle(subjectTitle);
    }

    protected void initViews() {
    }

    protected void onDataChanged() {
    }

    // preloads every item background into a cache sized to the item count
    private void loadBackgrounds(RequestManager glideRequests, List<SubjectItem> data) {
        // Glide's LruCache counts each entry as size one by default, so a capacity of data.size()
        // holds one bitmap per item. For example, a 5-item subject gets capacity 5, and a later
        // 8-item subject clears it and gets a new cache of 8, while a list of the same size keeps
        // the old entries.
        if (bitmapCache == null) {
            bitmapCache = new LruCache<>(data.size());
        }
        if (bitmapCache.getMaxSize() != data.size()) {
            bitmapCache.clearMemory();
            bitmapCache = new LruCache<>(data.size());
        }

        for (final SubjectItem item : data) {
            final String bg = item.bg;
            if (!TextUtils.isEmpty(bg)) {
                glideRequests.asBitmap().load(bg).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        // Bitmaps arrive asynchronously and are stored under the item's bg URL,
                        // which is the key bindItem looks up.
                        if (bitmapCache != null)
                            bitmapCache.put(bg, resource);
                    }
                });
            }
        }
    }

    private void setSubjectTitle(String title) {
        TextView subjectTitleTxt = getSubjectTitleTxt();
        if (subjectTitleTxt != null) subjectTitleTxt.setText(title);
    }

    /**
     * Needs bindSubject to have run first, because glideRequests is used without a null check
     * whenever item.bg is non-empty.
     */
    protected void bindItem(SubjectItem item) {
        ImageView backgroundImageView = getBackgroundImageView();
        if (backgroundImageView != null) {
            if (!TextUtils.isEmpty(item.bg)) {
                if (bitmapCache != null && bitmapCache.contains(item.bg)) {
                    // Clearing first cancels any Glide load still aimed at this view, so that load
                    // cannot finish later and replace the cached bitmap.
                    glideRequests.clear(backgroundImageView);
                    backgroundImageView.setImageBitmap(bitmapCache.get(item.bg));
                } else {
                    // On a cache miss, Glide loads the URL straight into the view, and this path
                    // does not fill the cache.
                    backgroundImageView.setBackground(null);
                    glideRequests.load(item.bg).into(backgroundImageView);
                }
            } else {
                // With no background URL, any pending load is cancelled and both background and
                // image are blanked, so the previous item's picture does not stay on screen.
                if (glideRequests != null) glideRequests.clear(backgroundImageView);
                backgroundImageView.setBackground(null);
                backgroundImageView.setImageDrawable(null);
            }
        }

        SubjectRatingView ratingView = getRatingView();
        if (ratingView != null) ratingView.setScore(item.score);

        TextView videoTitleTxt = getVideoTitleTxt();
        if (videoTitleTxt != null) videoTitleTxt.setText(item.name);

        TextView videoDescriptionTxt = getVideoDescriptionTxt();
        if (videoDescriptionTxt != null) videoDescriptionTxt.setText(item.desc);
    }

    public void setOnSubjectItemClickListener(OnSubjectItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Returns null here; only an override supplies a player.
     */
    protected AiqiyiPlayer createPlayer(String param, final AppCompatActivity activity) {
        return null;
    }

    /**
     * Stored by setOnSubjectItemClickListener in itemClickListener; subclasses call it with the
     * item that was clicked.
     */
    public interface OnSubjectItemClickListener {

        void onItemClick(View view, SubjectItem item);

    }


}
