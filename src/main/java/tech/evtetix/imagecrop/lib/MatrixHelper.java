package tech.evtetix.imagecrop.lib;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * <p/>
 * Helps to keep track of mapped image.
 * <p/>
 * This class reacts on cumulative calls to {@link #applyMatrix(Matrix)} method. Each time when
 * some transformation was applied to original image, represented by this helper, this method
 * must be called with up to date matrix to keep helper in sync with real matrix.
 */
public class MatrixHelper {

    private RectF sourceRect;
    private RectF mappedRect;

    public MatrixHelper() {
    }

    /**
     * Must run before applyMatrix or any getter, since both rects start null.
     */
    public void setBounds(Matrix matrix, int width, int height) {
        sourceRect = new RectF(0, 0, width, height);
        mappedRect = new RectF();
        applyMatrix(matrix);
    }

    /**
     * Maps the untouched source rect each time, so pass the full current matrix, not an increment.
     */
    public void applyMatrix(Matrix matrix) {
        matrix.mapRect(mappedRect, sourceRect);
    }

    /**
     * Returns the live rect, which later applyMatrix calls overwrite in place.
     */
    public RectF getMappedRect() {
        return mappedRect;
    }

    public float getMappedLeft() {
        return mappedRect.left;
    }

    public float getMappedRight() {
        return mappedRect.right;
    }

    public float getMappedWidth() {
        return mappedRect.width();
    }

    public float getMappedTop() {
        return mappedRect.top;
    }

    public float getMappedBottom() {
        return mappedRect.bottom;
    }

    public float getMappedHeight() {
        return mappedRect.height();
    }

    public float getSourceRight() {
        return sourceRect.right;
    }

    public float getSourceBottom() {
        return sourceRect.bottom;
    }
}
