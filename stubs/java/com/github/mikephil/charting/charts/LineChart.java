/*
 * Imitates the chart library's line chart, mapping entry values linearly onto the viewport's
 * content rect both for drawing and for hit-testing taps.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.g.i;
import com.github.mikephil.charting.g.j;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * Stand-in for the chart library's line chart, a plain renderer. It keeps its data and axes; its
 * viewport is the project's handler j, sized in onSizeChanged and offset by the extra offsets; it
 * draws the first data set as a line inside j's content rect, with the left axis's limit lines and
 * the x axis's labels; and a tap inside the content rect selects the entry nearest to it. It
 * neither animates, drags nor scales.
 */
public class LineChart extends View {
    private final j viewPortHandler = new j();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * This stub keeps the right axis only for its getter and never draws it, whereas the library's
     * chart draws a right axis by default.
     */
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private OnChartValueSelectedListener listener;
    private boolean touchEnabled = true;
    private float extraTopOffset;
    private float extraBottomOffset;
    private float minX, maxX, minY, maxY;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * This stub ignores the setting, whereas the library's chart fills the grid area with a
     * background when it is on.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setExtraTopOffset(float dp) {
        extraTopOffset = dp;
        applyOffsets();
    }

    public void setExtraBottomOffset(float dp) {
        extraBottomOffset = dp;
        applyOffsets();
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /**
     * notifyDataSetChanged: the stand-in only draws again.
     */
    public void h() {
        invalidate();
    }

    /**
     * animateX: the stand-in draws the end state at once.
     */
    public void a(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewPortHandler.a(w, h);
        applyOffsets();
    }

    private void applyOffsets() {
        viewPortHandler.a(i.a(10f), i.a(extraTopOffset), i.a(10f), i.a(extraBottomOffset + xAxis.textSize));
    }

    private List<Entry> values() {
        if (data == null || data.d() == 0) {
            return null;
        }
        List<Entry> values = ((LineDataSet) data.a(0)).getValues();
        if (values == null || values.isEmpty()) {
            return null;
        }
        minX = xAxis.axisMinimum != null ? xAxis.axisMinimum : values.get(0).h();
        maxX = xAxis.axisMaximum != null ? xAxis.axisMaximum : values.get(values.size() - 1).h();
        minY = axisLeft.axisMinimum != null ? axisLeft.axisMinimum : 0f;
        maxY = minY + 1f;
        if (axisLeft.axisMaximum != null) {
            maxY = axisLeft.axisMaximum;
        } else {
            for (Entry e : values) {
                maxY = Math.max(maxY, e.b());
            }
        }
        return values;
    }

    private float px(float x) {
        RectF content = viewPortHandler.k();
        return content.left + (x - minX) / (maxX - minX) * content.width();
    }

    private float py(float y) {
        RectF content = viewPortHandler.k();
        return content.bottom - (y - minY) / (maxY - minY) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Entry> values = values();
        if (values == null) {
            return;
        }
        RectF content = viewPortHandler.k();
        paint.setStyle(Paint.Style.STROKE);
        for (LimitLine line : axisLeft.getLimitLines()) {
            paint.setColor(line.lineColor);
            paint.setStrokeWidth(line.lineWidth);
            paint.setPathEffect(line.dashed ? new DashPathEffect(new float[]{10f, 10f}, 0f) : null);
            canvas.drawLine(content.left, py(line.getLimit()), content.right, py(line.getLimit()), paint);
        }
        LineDataSet set = (LineDataSet) data.a(0);
        Path path = new Path();
        for (int k = 0; k < values.size(); k++) {
            Entry e = values.get(k);
            if (k == 0) {
                path.moveTo(px(e.h()), py(e.b()));
            } else {
                path.lineTo(px(e.h()), py(e.b()));
            }
        }
        paint.setPathEffect(null);
        paint.setColor(set.color);
        paint.setStrokeWidth(i.a(set.lineWidth));
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(i.a(xAxis.textSize));
        paint.setColor(xAxis.textColor);
        paint.setTypeface(xAxis.typeface);
        for (LimitLine line : axisLeft.getLimitLines()) {
            canvas.drawText(line.getLabel(), content.right - paint.measureText(line.getLabel()), py(line.getLimit()) - 4, paint);
        }
        if (xAxis.enabled && xAxis.valueFormatter != null) {
            for (Entry e : values) {
                canvas.drawText(xAxis.valueFormatter.a(e.h(), xAxis), px(e.h()), content.bottom + paint.getTextSize(), paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        List<Entry> values = values();
        if (event.getAction() != MotionEvent.ACTION_UP || values == null || listener == null) {
            return true;
        }
        if (!viewPortHandler.b(event.getX(), event.getY())) {
            listener.onNothingSelected();
            return true;
        }
        Entry nearest = values.get(0);
        for (Entry e : values) {
            if (Math.abs(px(e.h()) - event.getX()) < Math.abs(px(nearest.h()) - event.getX())) {
                nearest = e;
            }
        }
        // In this stub a tap only reports the selection, whereas the library's chart also draws
        // highlight lines at the selected value.
        listener.onValueSelected(nearest, new Highlight(nearest.h(), nearest.b()));
        return true;
    }
}
