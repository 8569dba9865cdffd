package com.zalnotix.ui.focuslib;

/**
 * 若该Decoration提供缩放接口, 则实现该接口用来返回缩放旋转的锚点, 从而获得更好的缩放效果
 */
public interface DecorationRectScaleInfo {
    /**
     * xy设置成pivotX, pivotY
     *
     * @param xy     the xy, 长度为2, xy[0]=pivotX, xy[1]=pivotY
     */
    void getScalePivot(int[] xy);
}
