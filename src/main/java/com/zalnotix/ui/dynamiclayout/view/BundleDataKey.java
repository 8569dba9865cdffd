/*
 * Holds the string keys under which slot content data is stored in a Bundle. The keys are grouped
 * into nested interfaces by kind: layout attributes, text, text style, images and other values.
 * Only the key names are defined here; each reader decides the value type it reads.
 */
package com.zalnotix.ui.dynamiclayout.view;

/**
 *  Slot 必要数据的 Key 表
 */
public interface BundleDataKey {

    interface Attribute {
        String OFFSET = "offset";
        String OFFSET_HORIZONTAL = "offsetH";
        String OFFSET_VERTICAL = "offsetV";
        String DIVIDER = "divider";
        String ITEM_W = "itemW";
        String ITEM_H = "itemH";
    }

    interface Text {
        String TITLE = "title";
        String SUBTITLE = "subtitle";
        String TIP = "tip";
        String COUNT = "count";
        String DESC = "desc";
        String DATE = "date";
        String DATE_TIME = "dateTime";
        String CONTENT = "content";
    }

    interface TextStyle {
        String TEXT_SIZE = "textSize";
        String TEXT_COLOR = "textColor";
    }

    interface Image {
        /**
         * value: url
         */
        String IMAGE = "img";
        String IMAGE_NORMAL = "imgNormal";
        String IMAGE_FOCUSED = "imgFocused";
        String IMAGE_ACTIVATED = "imgActivated";
        String IMAGE_BACKGROUND = "background";
        String IMAGE_FOREGROUND = "foreground";

        String IMAGE_TAG = "imgTag";
        String IMAGE_TAG_LEFT_TOP = "imgTagLT";
        String IMAGE_TAG_RIGHT_TOP = "imgTagRT";
        String IMAGE_TAG_LEFT_BOTTOM = "imgTagLB";
        String IMAGE_TAG_RIGHT_BOTTOM = "imgTagRB";

        /**
         * value: float
         */
        String ALPHA = "alpha";
    }


    interface Other {
        /**
         * ForegroundSlotView reads SCALE_FROM and SCALE_TO as int percentages, with 100 meaning
         * unscaled. It reads PIVOT_X and PIVOT_Y as percentages of its measured size, with 50 as
         * the default.
         */
        String SCALE_FROM = "scaleFrom";
        String SCALE_TO = "scaleTo";
        String PIVOT_X = "pivotX";
        String PIVOT_Y = "pivotY";

        String SCALE = "scale";

        String JSON_DATA = "jsonData";
    }

}
