package com.zalnotix.ui.utils;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 定义矩形缩放工具类
 */
public class VRectUtils {

    /**
     * 将矩形进行缩放，以矩形中心点作为缩放起点
     * 注意：该方法不会生成新的rect，直接作用于原始rect
     *
     * @param rect  原始矩形区域
     * @param scale 缩放比，一般大于等于1
     */
    public static void scaleRect(Rect rect, float scale) {
        // Modifies rect in place. Nothing is returned.
        scaleRect(rect, scale, scale);
    }

    /**
     * 将矩形按照不同缩放比例进行缩放，以横纵缩放比例及矩形中心点进行缩放起点
     *
     * @param rect   原始矩形区域
     * @param scaleX x方向缩放比例
     * @param scaleY y方向缩放比例
     * @see #scaleRect(Rect, float, float, int, int)
     */
    public static void scaleRect(Rect rect, float scaleX, float scaleY) {
        // The focus defaults to the rectangle's own center, so each side moves by half of the size
        // change.
        scaleRect(rect, scaleX, scaleY, rect.centerX(), rect.centerY());
    }

    /**
     * 将矩形按照不同缩放比例进行缩放，以横纵缩放比例及缩放起点进行缩放，该缩放点是相对于原始矩形所在窗口的，而不是相对于原始矩形
     *
     * @param rect    原始矩形区域
     * @param scaleX  x方向缩放比例
     * @param scaleY  y方向缩放比例
     * @param focusX  x方向缩起点位置
     * @param focusY  y方向缩起点位置
     */
    public static void scaleRect(Rect rect, float scaleX, float scaleY, int focusX, int focusY) {
        /**
         * 因为当前计算的缩放点是相对于原始矩形所在窗口的，而不是相对于原始矩形，所以需要对缩放点位置进行修正，
         * 确保缩放点不会超出原始矩形的空间
         */
        focusX = Math.max(rect.left, Math.min(rect.right, focusX));
        focusY = Math.max(rect.top, Math.min(rect.bottom, focusY));
        /**
         * 矩形缩放前后，缩放起点到矩形四边的距离的缩放比例会和本次矩形缩放比例保持一致
         * deltaLeft表示x方向上缩放起点左侧的矩形边的增量，基于此可推算出矩形左侧边界缩放后坐标
         * deltaRight表示x方向上缩放起点右侧的矩形边的增量，基于此可推算出矩形右侧边界缩放后坐标
         * deltaTop表示y方向上缩放起点上侧的矩形边的增量，基于此可推算出矩形上侧边界缩放后坐标
         * deltaBottom表示y方向上缩放起点下侧的矩形边的增量，基于此可推算出矩形下侧边界缩放后坐标
         */
        int deltaLeft = (int) ((focusX - rect.left) * (scaleX - 1.0f));
        int deltaRight = (int) ((rect.right - focusX) * (scaleX - 1.0f));
        int deltaTop = (int) ((focusY - rect.top) * (scaleY - 1.0f));
        int deltaBottom = (int) ((rect.bottom - focusY) * (scaleY - 1.0f));
        // Each edge moves away from the focus by its distance times (scale - 1), and a scale below
        // 1 shrinks the rect. Example: left 0, right 100, focus 50, scale 1.2 moves each side by
        // 10, giving -10..110. The int casts truncate toward zero, so 33 * 0.1 = 3.3 moves an edge
        // by 3.
        rect.left -= deltaLeft;
        rect.top -= deltaTop;
        rect.right += deltaRight;
        rect.bottom += deltaBottom;
    }

    /**
     * 将矩形进行缩放，以矩形中心点作为缩放起点
     * 注意：该方法不会生成新的rect，直接作用于原始rect
     *
     * @param rect  原始矩形区域
     * @param scale 缩放比，一般大于等于1
     */
    public static void scaleRect(RectF rect, float scale) {
        scaleRect(rect, scale, scale);
    }

    /**
     * 将矩形按照不同缩放比例进行缩放，以横纵缩放比例及矩形中心点进行缩放起点
     *
     * @param rect   原始矩形区域
     * @param scaleX x方向缩放比例
     * @param scaleY y方向缩放比例
     * @see #scaleRect(RectF, float, float, float, float)
     */
    public static void scaleRect(RectF rect, float scaleX, float scaleY) {
        scaleRect(rect, scaleX, scaleY, rect.centerX(), rect.centerY());
    }

    /**
     * 将矩形按照不同缩放比例进行缩放，以横纵缩放比例及缩放起点进行缩放，该缩放点是相对于原始矩形所在窗口的，而不是相对于原始矩形
     *
     * @param rect    原始矩形区域
     * @param scaleX  x方向缩放比例
     * @param scaleY  y方向缩放比例
     * @param focusX  x方向缩起点位置
     * @param focusY  y方向缩起点位置
     * @see #scaleRect(Rect, float, float, int, int)
     */
    public static void scaleRect(RectF rect, float scaleX, float scaleY, float focusX, float focusY) {
        /**
         * 因为当前计算的缩放点是相对于原始矩形所在窗口的，而不是相对于原始矩形，所以需要对缩放点位置进行修正，
         * 确保缩放点不会超出原始矩形的空间
         */
        focusX = Math.max(rect.left, Math.min(rect.right, focusX));
        focusY = Math.max(rect.top, Math.min(rect.bottom, focusY));
        /**
         * 矩形缩放前后，缩放起点到矩形四边的距离的缩放比例会和本次矩形缩放比例保持一致
         * deltaLeft表示x方向上缩放起点左侧的矩形边的增量，基于此可推算出矩形左侧边界缩放后坐标
         * deltaRight表示x方向上缩放起点右侧的矩形边的增量，基于此可推算出矩形右侧边界缩放后坐标
         * deltaTop表示y方向上缩放起点上侧的矩形边的增量，基于此可推算出矩形上侧边界缩放后坐标
         * deltaBottom表示y方向上缩放起点下侧的矩形边的增量，基于此可推算出矩形下侧边界缩放后坐标
         */
        float deltaLeft = ((focusX - rect.left) * (scaleX - 1.0f));
        float deltaRight = ((rect.right - focusX) * (scaleX - 1.0f));
        float deltaTop = ((focusY - rect.top) * (scaleY - 1.0f));
        float deltaBottom = ((rect.bottom - focusY) * (scaleY - 1.0f));
        // Same rule as the Rect version but without truncation, so small scales still move the
        // edges by fractions.
        rect.left -= deltaLeft;
        rect.top -= deltaTop;
        rect.right += deltaRight;
        rect.bottom += deltaBottom;
    }

}
