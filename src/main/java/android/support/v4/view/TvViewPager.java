package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewPager of the TV screens; subclasses decide which remote keys page it by overriding
 * executeKeyEvent.
 */
public class TvViewPager extends ViewPager {

    public TvViewPager(Context context) {
        super(context);
    }

    public TvViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
