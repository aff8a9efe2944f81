package com.github.mikephil.charting.g;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * Class that contains information about the charts current viewport settings,
 * including offsets, scale and translation levels, ...
 */
public class j {

    /**
     * matrix used for touch events
     */
    protected final Matrix a = new Matrix();

    /**
     * this rectangle defines the area in which graph values can be drawn
     */
    protected RectF b = new RectF();

    // width and height of the view
    protected float c = 0f;
    protected float d = 0f;

    /**
     * minimum scale value on the y-axis
     */
    private float minScaleY = 1f;
    /**
     * maximum scale value on the y-axis, Float.MAX_VALUE to disable
     */
    private float maxScaleY = Float.MAX_VALUE;

    /**
     * minimum scale value on the x-axis
     */
    private float minScaleX = 1f;
    /**
     * maximum scale value on the x-axis, Float.MAX_VALUE to disable
     */
    private float maxScaleX = Float.MAX_VALUE;

    /**
     * contains the current scale values
     */
    private float scaleX = 1f;
    private float scaleY = 1f;

    /**
     * current translation values
     */
    private float transX = 0f;
    private float transY = 0f;

    /**
     * initial left offset of the chart-view
     */
    private float transOffsetX = 0f;

    /**
     * initial top offset of the chart-view
     */
    private float transOffsetY = 0f;

    /**
     * array of the matrix values
     */
    protected float[] matrixBuffer = new float[9];

    protected Matrix f = new Matrix();

    // preallocated buffer for the matrix values
    protected final float[] g = new float[9];

    /**
     * Sets the width and height of the view and recomputes the content rect,
     * keeping the current offsets.
     *
     * @param width
     * @param height
     */
    public void a(float width, float height) {
        // Offsets are read before width and height change, because b() and d() are computed from c
        // and d; reading them afterwards would give wrong right and bottom offsets.
        float offsetLeft = a(), offsetTop = c(), offsetRight = b(), offsetBottom = d();
        d = height;
        c = width;
        a(offsetLeft, offsetTop, offsetRight, offsetBottom);
    }

    /**
     * Sets the bounding rectangle of the content area of the chart view. This is a rectangle with all the four boundaries providing the offset from each side.
     * The left edge starts from 0, the top edge from 0, the right edge at the width of the view and bottom edge at the height
     * @param offsetLeft
     * @param offsetTop
     * @param offsetRight
     * @param offsetBottom
     */
    public void a(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        // Right and bottom are distances from the view edges: width 400 with offsetRight 20 puts
        // b.right at 380.
        b.set(offsetLeft, offsetTop, c - offsetRight, d - offsetBottom);
    }

    /**
     * Left edge of the content rect
     */
    public float a() {
        return b.left;
    }

    /**
     * Right edge of the content rect
     */
    public float b() {
        return c - b.right;
    }

    /**
     * Top edge of the content rect
     */
    public float c() {
        return b.top;
    }

    /**
     * Bottom edge of the content rect
     */
    public float d() {
        return d - b.bottom;
    }

    /**
     * Returns the absolute top edge, while c() returns the top offset; for top and left the two
     * are equal, but g() and h() differ from b() and d().
     */
    public float e() {
        return b.top;
    }

    public float f() {
        return b.left;
    }

    public float g() {
        return b.right;
    }

    public float h() {
        return b.bottom;
    }

    public float i() {
        return b.width();
    }

    public float j() {
        return b.height();
    }

    public RectF k() {
        return b;
    }

    public e l() {
        return e.a(b.centerX(), b.centerY());
    }

    public float m() {
        return d;
    }

    public float n() {
        return c;
    }

    public float o() {
        // The shorter side of the content rect: 300 by 200 gives 200.
        return Math.min(b.width(), b.height());
    }

    /**
     * Writes the current matrix, post-scaled around the given pivot, into the given matrix.
     *
     * @param scaleX
     * @param scaleY
     * @param pivotX
     * @param pivotY
     * @param matrix_scale
     */
    public void a(float scaleX, float scaleY, float pivotX, float pivotY, Matrix matrix_scale) {
        // The result goes only into the caller's matrix; the touch matrix a is left unchanged.
        Matrix save = matrix_scale;
        save.reset();
        save.set(a);
        save.postScale(scaleX, scaleY, pivotX, pivotY);
    }

    /**
     * Centers the viewport around specific x and y-value.
     *
     * @param pts   x- and y-value in the chart
     * @param chart the chart on which the matrix should be applied
     */
    public void a(float[] pts, View chart) {
        Matrix save = f;
        save.reset();
        save.set(a);
        // Shifts by the point's distance from the content's left and top offsets, so that point
        // moves to the content origin.
        float dX = pts[0] - a();
        float dY = pts[1] - c();
        save.postTranslate(-dX, -dY);
        a(save, chart, true);
    }


    /**
     * Refreshes the current matrix with the provided one
     *
     * @param newMatrix     the matrix to set
     * @param chart         the chart on which the matrix should be applied
     * @param invalidate    true if we should call view.invalidate(), false if not
     * @return
     */
    public Matrix a(Matrix newMatrix, View chart, boolean invalidate) {

        // The matrix is copied in and then clamped. newMatrix is overwritten with the clamped
        // values, so the caller sees the limited result.
        a.set(newMatrix);

        a(a, b);

        if (invalidate)
            chart.invalidate();

        newMatrix.set(a);
        return newMatrix;
    }

    /**
     * Limits the scale and translation of the given matrix
     *
     * @param matrix
     */
    public void a(Matrix matrix, RectF content) {

        // Uses the shared buffer g, so calls must not overlap.
        final float[] value = g;
        matrix.getValues(value);

        final float curTransX = value[Matrix.MTRANS_X];
        final float curScaleX = value[Matrix.MSCALE_X];

        final float curTransY = value[Matrix.MTRANS_Y];
        final float curScaleY = value[Matrix.MSCALE_Y];

        // min scale-x is 1f
        scaleX = Math.min(Math.max(minScaleX, curScaleX), maxScaleX);

        // min scale-y is 1f
        scaleY = Math.min(Math.max(minScaleY, curScaleY), maxScaleY);
        // A null content rect counts as zero size, which limits translation to the offsets
        // transOffsetX and transOffsetY alone.
        final float width = content != null ? content.width() : 0;
        final float height = content != null ? content.height() : 0;

        // X translation runs from -width*(scaleX-1) - transOffsetX up to transOffsetX. With width
        // 300 and scale 2 that is -300 - transOffsetX to transOffsetX.
        final float maxTransX = -width * (scaleX - 1f);
        transX = Math.min(Math.max(curTransX, maxTransX - transOffsetX), transOffsetX);

        // Y translation has the opposite sign. With height 200 and scale 1.5 it runs from
        // -transOffsetY up to 100 + transOffsetY.
        final float maxTransY = height * (scaleY - 1f);
        transY = Math.max(Math.min(curTransY, maxTransY + transOffsetY), -transOffsetY);

        value[Matrix.MTRANS_X] = transX;
        value[Matrix.MSCALE_X] = scaleX;

        value[Matrix.MTRANS_Y] = transY;
        value[Matrix.MSCALE_Y] = scaleY;

        matrix.setValues(value);
    }

    public void a(float xScale) {

        // Minimum scales below 1 are raised to 1. The new limit is applied to a at once, without
        // invalidating any view.
        if (xScale < 1f)
            xScale = 1f;

        minScaleX = xScale;

        a(a, b);
    }

    public void b(float xScale) {

        // A value of 0 means there is no maximum scale.
        if (xScale == 0f)
            xScale = Float.MAX_VALUE;

        maxScaleX = xScale;

        a(a, b);
    }

    public void c(float yScale) {

        if (yScale < 1f)
            yScale = 1f;

        minScaleY = yScale;

        a(a, b);
    }

    public void d(float yScale) {

        if (yScale == 0f)
            yScale = Float.MAX_VALUE;

        maxScaleY = yScale;

        a(a, b);
    }

    public Matrix p() {
        return a;
    }

    /**
     * Check if horizontally inside the bounds of the chart window.
     */
    public boolean e(float x) {
        return g(x) && h(x);
    }

    /**
     * Check if vertically inside the bounds of the chart window.
     */
    public boolean f(float y) {
        return i(y) && j(y);
    }

    /**
     * Check if inside the bounds of the chart window.
     */
    public boolean b(float x, float y) {
        return e(x) && f(y);
    }

    /**
     * Check if the specified x-position is between the left bounds.
     *
     * @param x
     * @return
     */
    public boolean g(float x) {
        // Allows 1 pixel of tolerance on the left edge.
        return b.left <= x + 1;
    }

    /**
     * Check if the specified x-position is between the right bounds.
     *
     * @param x
     * @return
     */
    public boolean h(float x) {
        // Truncates x to two decimals toward zero, then allows 1 pixel of tolerance.
        x = (int) (x * 100) / 100f;
        return b.right >= x - 1;
    }

    /**
     * Check if the specified y-position is between the top bounds.
     *
     * @param y
     * @return
     */
    public boolean i(float y) {
        return b.top <= y;
    }

    /**
     * Check if the specified y-position is between the bottom bounds.
     *
     * @param y
     * @return
     */
    public boolean j(float y) {
        // Truncates y to two decimals, with no pixel tolerance, unlike the x checks.
        y = (int) (y * 100f) / 100f;
        return b.bottom >= y;
    }

    /**
     * The current x-scale factor
     */
    public float q() {
        return scaleX;
    }

    /**
     * The current y-scale factor
     */
    public float r() {
        return scaleY;
    }

    public boolean s() {
        return u() && t();
    }

    public boolean t() {
        // True only when the y scale sits at its minimum and that minimum is not above 1, which
        // means fully zoomed out vertically.
        return !(scaleY > minScaleY) && !(minScaleY > 1f);
    }

    public boolean u() {
        return !(scaleX > minScaleX) && !(minScaleX > 1f);
    }

    /**
     * Sets the left offset of the chart-view
     * @param dp
     */
    public void k(float dp) {
        transOffsetX = i.a(dp);
    }

    /**
     * Sets the top offset of the chart-view
     * @param dp
     */
    public void l(float dp) {
        transOffsetY = i.a(dp);
    }

    public boolean v() {
        // True when neither the left nor the top drag offset is positive.
        return transOffsetX <= 0f && transOffsetY <= 0f;
    }

    public boolean w() {
        return scaleX > minScaleX;
    }
    public boolean x() {
        // True while the x scale can still grow before reaching the maximum maxScaleX.
        return scaleX < maxScaleX;
    }

    public boolean y() {
        return scaleY > minScaleY;
    }
    public boolean z() {
        return scaleY < maxScaleY;
    }

}
