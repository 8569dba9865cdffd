/*
 * Scales banner pages by their distance from the centre and passes each transform to an optional
 * listener first.
 */
package com.lordara.video.search.view.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class BannerTransformer implements ViewPager.PageTransformer
{

    private  TransformListener transformListener;

    private  float minScale;

    public  interface  TransformListener
    {
        void  onTransform(View page, float position);
    }

    @Override
    public void transformPage(View page, float position)
    {
        if (transformListener != null)
        {
            transformListener.onTransform(page, position);
        }
        // Pages left of centre pivot on their right edge and the rest on their left edge, so
        // shrinking pulls them toward the centre page.
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        page.setPivotY(page.getHeight() / 2);
        if (position < -1)
        {
            page.setScaleX(minScale);
            page.setScaleY(minScale);

        }
        else if (position <= 1)
        {
            // Scale falls linearly from 1 at the centre to minScale one page away; with minScale
            // 0.8 and position 0.5, 1 - 0.5 × 0.2 = 0.9.
            float scaleFactor = 1 - Math.abs(position) * (1.0f - minScale);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

        }
        else
        {
            page.setScaleX(minScale);
            page.setScaleY(minScale);

        }
    }
}
