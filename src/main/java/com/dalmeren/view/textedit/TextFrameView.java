/*
 * Draws one timed text entry as a row on a timeline: an icon, a bordered text box with an arrow
 * tip, and two filled buttons labelled for adding and deleting. The constructor only builds paints
 * from the word's typeface and colours. attachTimeline must run before draw, hitTest or
 * pixelToTime, because it calls layoutAtTime, which creates every rectangle and the border path,
 * and it fixes the shortened display text once. layoutAtTime also moves the word's start time and
 * keeps its duration. draw and hitTest both take the track offset, so drawing and touch testing
 * use the same shifted coordinates.
 */
package com.dalmeren.view.textedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dalmeren.api.EasyFunction;
import com.dalmeren.api.StorageManager;
import com.dalmeren.func.entity.FrameTextWord;
import app.core.util.DensityUtil;

/** Rendered word frame bound to a Timeline. */
public class TextFrameView implements TimelineItem {
    /**
     * Button captions, centred in addRect and deleteRect by measuring their width on every draw.
     */
    private static final String addLabel = "新增";
    private static final String deleteLabel = "删除";

    /**
     * Shared with the caller: layoutAtTime writes new start and end times into this object.
     */
    private FrameTextWord word;
    /**
     * Null until the first layoutAtTime, which rebuilds all four rectangles on every call.
     */
    private RectF iconRect, textRect, addRect, deleteRect;
    private TextPaint textPaint, strokePaint;
    private TextPaint buttonTextPaint;
    private Paint borderPaint;
    private Paint addPaint;
    private Paint deletePaint;
    private Path borderPath;
    private Bitmap normalIcon, selectedIcon;
    /**
     * Six dp, used as the icon-to-box gap (doubled), the text inset, and the depth of the arrow
     * tip.
     */
    private int padding;
    private int iconSize = DensityUtil.dpToPx(18);
    private int borderColor = Color.parseColor("#4E5672");
    private int selectedColor = Color.parseColor("#FEE231");
    private Timeline timeline;
    /**
     * Set only in attachTimeline, so later layouts that change textRect do not shorten the text
     * again.
     */
    private String displayText;


    public TextFrameView(FrameTextWord word, Bitmap normalIcon, Bitmap selectedIcon) {
        this.word = word;

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(StorageManager.loadTypeface(word.getTypeFacePath()));
        textPaint.setColor(Color.parseColor(word.getTextColor()));
        textPaint.setTextSize(DensityUtil.spToPx(EasyFunction.getContext(), 20));

        // Same typeface and 20sp size as textPaint, so this 2px outline lands exactly over the
        // filled glyphs.
        strokePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
        strokePaint.setTypeface(StorageManager.loadTypeface(word.getTypeFacePath()));
        strokePaint.setColor(Color.parseColor(word.getBorderColor()));
        strokePaint.setTextSize(DensityUtil.spToPx(EasyFunction.getContext(), 20));

        buttonTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        buttonTextPaint.setStyle(Paint.Style.FILL);
        buttonTextPaint.setColor(Color.parseColor("#131930"));
        buttonTextPaint.setTextSize(DensityUtil.spToPx(EasyFunction.getContext(), 12));

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtil.dpToPx(0.7f));
        borderPaint.setColor(borderColor);

        addPaint = new Paint();
        addPaint.setAntiAlias(true);
        addPaint.setStyle(Paint.Style.FILL);
        addPaint.setColor(Color.parseColor("#1184CE"));

        deletePaint = new Paint();
        deletePaint.setAntiAlias(true);
        deletePaint.setStyle(Paint.Style.FILL);
        deletePaint.setColor(Color.parseColor("#F66300"));

        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
        padding = DensityUtil.dpToPx(EasyFunction.getContext(), 6);
    }

    /**
     * 绑定时间轴，只有绑定成功后才开始计算元素的具体坐标等信息
     *
     * @param timeline
     */
    @Override
    public void attachTimeline(Timeline timeline) {
        this.timeline = timeline;
        // Layout has to run first because the width used for shortening comes from textRect.
        layoutAtTime(word.getStartTimeS());

        // Prune text
        float displayWidth = textRect.width() - padding;
        // breakText counts how many leading characters fit in the box width minus the left inset;
        // e.g. a 10-character text where 6 fit gives len 6, so the first 5 characters plus "..."
        // are shown. If everything fits, or nothing fits (len 0), the full text is kept.
        int len = textPaint.breakText(word.getText(), 0, word.getText().length(), true, displayWidth, null);
        if (len < word.getText().length() && len > 0) {
            displayText = word.getText().substring(0, len - 1);
            displayText += "...";
        } else {
            displayText = word.getText();
        }
    }

    /**
     * 根据当前时间戳计算元素的坐标信息
     *
     * @param timeS
     */
    @Override
    public void layoutAtTime(float timeS) {
        // Keeps the length while the start moves: start 2000 ms and end 5000 ms give 3000, so
        // layoutAtTime(4.0f) sets start 4000 and end 7000. With no end time or a zero duration the
        // end is left alone.
        int wordDuration = 0;
        if (word.hasEndTime()) wordDuration = word.getEndTimeMs() - word.getStartTimeMs();

        word.setStartTimeMs((int) (timeS * 1000));
        if (wordDuration != 0) word.setEndTimeMs(word.getStartTimeMs() + wordDuration);

        // Row height is track height × scale × 5, the same scale × 5 pixels-per-second factor
        // pixelToTime uses; wordY puts the row's middle at the time's position.
        float wordHeight = timeline.getTrackHeight() * timeline.getScale() * 5;
        float wordY = timeline.getOriginX() + timeS * timeline.getScale() * 5 - wordHeight / 2;
        float wordX = timeline.getHeaderWidth() + timeline.getLabelWidth() + timeline.getOriginX() + padding;
        // The right edge leaves room for two square buttons, each wordHeight wide, plus a 10dp
        // margin.
        float wordXEnd = getScreenWidth() - wordHeight * 2 - DensityUtil.dpToPx(10);
        iconRect = new RectF(wordX, wordY + (wordHeight - iconSize) / 2, wordX + iconSize, wordY + (wordHeight - iconSize) / 2 + iconSize);
        // The text box starts after the icon plus two paddings, which leaves room for the arrow
        // tip that reaches one padding to the left.
        textRect = new RectF(wordX + iconRect.width() + padding * 2, wordY, wordXEnd, wordY + wordHeight);
        addRect = new RectF(textRect.right, wordY, textRect.right + wordHeight, wordY + wordHeight);
        deleteRect = new RectF(addRect.right, addRect.top, addRect.right + addRect.width(), addRect.bottom);
        this.borderPath = new Path();
        // Traces the box clockwise from top-left; on the left edge it steps out to a point one
        // padding left of centre, 2 × padding from top and bottom, forming an arrow toward the
        // icon.
        borderPath.moveTo(textRect.left, textRect.top);
        borderPath.lineTo(textRect.right, textRect.top);
        borderPath.lineTo(textRect.right, textRect.bottom);
        borderPath.lineTo(textRect.left, textRect.bottom);
        borderPath.lineTo(textRect.left, textRect.bottom - padding * 2);
        borderPath.lineTo(textRect.left - padding, textRect.centerY());
        borderPath.lineTo(textRect.left, textRect.top + (padding * 2));
        borderPath.close();

        // The border colour is picked here, so a change in selection only shows after the next
        // layoutAtTime.
        if (word.isSelect()) borderPaint.setColor(selectedColor);
        else borderPaint.setColor(borderColor);
    }

    @Override
    public void draw(Canvas canvas, float trackY) {
        // The translate moves the whole row down by trackY; restore at the end leaves the caller's
        // canvas unchanged.
        canvas.save();
        canvas.translate(0, trackY);

        // Draw the icon
        if (word.isSelect())
            canvas.drawBitmap(selectedIcon, new Rect(0, 0, selectedIcon.getWidth(), selectedIcon.getHeight()), iconRect, borderPaint);
        else
            canvas.drawBitmap(normalIcon, new Rect(0, 0, normalIcon.getWidth(), normalIcon.getHeight()), iconRect, borderPaint);
        // Draw the border and background
        canvas.drawPath(borderPath, borderPaint);


        // Draw the text
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        // Baseline = centre − (top + bottom) / 2 centres the font box: with top −20 and bottom 5
        // the baseline sits 7.5 px below centre.
        canvas.drawText(displayText, textRect.left + padding, textRect.centerY() - top / 2 - bottom / 2, textPaint);
        // The outline pass runs after the fill so it is drawn on top.
        canvas.drawText(displayText, textRect.left + padding, textRect.centerY() - top / 2 - bottom / 2, strokePaint);

        canvas.drawRect(addRect, addPaint);
        Paint.FontMetrics buttonMetrics = buttonTextPaint.getFontMetrics();
        float buttonTop = buttonMetrics.top;//为基线到字体上边框的距离
        float buttonBottom = buttonMetrics.bottom;//为基线到字体下边框的距离

        // Centred horizontally as left + (width − text width) / 2; the baseline uses the same
        // centring as the main text.
        float addWidth = buttonTextPaint.measureText(addLabel);
        canvas.drawText(addLabel, addRect.left + (addRect.width() - addWidth) / 2
                , addRect.centerY() - buttonTop / 2 - buttonBottom / 2, buttonTextPaint);

        canvas.drawRect(deleteRect, deletePaint);
        float deleteWidth = buttonTextPaint.measureText(deleteLabel);
        canvas.drawText(deleteLabel, deleteRect.left + (deleteRect.width() - deleteWidth) / 2
                , deleteRect.centerY() - buttonTop / 2 - buttonBottom / 2, buttonTextPaint);
        canvas.restore();
    }

    public FrameTextWord getWord() {
        return word;
    }

    /**
     * Subtracting trackY undoes the translation draw applies. Returns 2 for the icon, 1 for the
     * text box, 3 for add, 4 for delete, -1 elsewhere; a point on the shared text/add edge goes to
     * add, since RectF.contains excludes the right edge.
     */
    public int hitTest(float x, float y, float trackY) {
        y -= trackY;
        if (iconRect.contains(x, y)) return 2;
        if (textRect.contains(x, y)) return 1;
        if (addRect.contains(x, y)) return 3;
        if (deleteRect.contains(x, y)) return 4;
        return -1;
    }

    public float pixelToTime(float pixel) {
        // Inverse of the layout scale: with scale 2 one second is 10 px, so pixel 25 gives the
        // current start time plus 2.5 s.
        return word.getStartTimeS() + pixel / (timeline.getScale() * 5);
    }

    public static int getScreenWidth() {
        // Read from the default display's metrics on each call; layoutAtTime calls it every time
        // it runs.
        WindowManager wm = (WindowManager) EasyFunction.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
