/*
 * Rotates each child with a Camera about its vertical axis. Static transformations are enabled in
 * both constructors so that getChildStaticTransformation is consulted for every child when it is
 * drawn.
 */
package com.lordara.video.search.view.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;

/**
 * Cover flow: items beside the centre turn about their vertical axis, up to the max rotation
 * (degrees) at one item width from the centre.
 */
public class BaseCoverFlowView extends CoverFlowLayout {

    private final Camera camera = new Camera();
    private int maxRotation = 60;

    public BaseCoverFlowView(Context context) {
        super(context);
        setStaticTransformationsEnabled(true);
    }

    public BaseCoverFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
        // Redraws so the new angle applies at once.
        invalidate();
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        // Zero rotation needs no matrix, and a child with zero width would divide by zero below.
        if (maxRotation == 0 || child.getWidth() == 0) {
            return false;
        }
        int centre = getWidth() / 2;
        int childCentre = child.getLeft() + child.getWidth() / 2;
        // The offset is the distance from the centre in child widths, clamped to -1..1. For
        // example, with a parent 1000 wide and a 200-wide child at left 300: (500 - 400) / 200 =
        // 0.5, which turns 30 degrees at a max of 60.
        float offset = Math.max(-1f, Math.min(1f, (float) (centre - childCentre) / child.getWidth()));
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(offset * maxRotation);
        camera.getMatrix(matrix);
        camera.restore();
        // Together with postTranslate, this moves the child's centre to the origin before the
        // rotation and back after, so the child turns about its own centre instead of its top-left
        // corner.
        matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
        matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
        return true;
    }
}
