/*
 * Paints a filled speech bubble behind a single line of white 12sp text that is cut off with an
 * ellipsis at the end. The bubble has a body with two rounded corners on one side and, on the
 * other side, a rounded arrow tip at half height that joins the body through small curved fillets.
 * setIsLeft chooses the tip side, and onDraw then matches the padding to that side, traces the
 * matching path and lets TextView draw the text on top. getEdgeWidth exposes the horizontal
 * padding so a container can size the bubble from the measured text.
 */
package com.norsavik.tagg.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.utils.Tools;

public class TagTextView extends TextView {

    private float mFontArrowOffset;
    private float mFontRadius;//标签到固定点距离
    private int mArrowRadius;//小圆半径
    private float mArrowSmallRadius;//长方形到小圆的弧线半径
    private float mArrowBigRadius;//大圆到长方形的弧线半径
    private int mBackRadius;//背景圆角半径
    private int mLeftPadding;//左边距
    private int mRightPadding;//右边距
    private Paint mPaint;//paint
    private int mBgColor;//背景颜色
    private int mOffset;//长方形背景离图标的距离
    private boolean mLeft=true;//图标是在左边还是在右边，默认为左边

    public TagTextView(Context context) {
        super(context);
        init();
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("FloatMath")
	private void init(){
        mLeftPadding = Tools.dip2px(15);
        mRightPadding = Tools.dip2px(7);
        mOffset = Tools.dip2px(13);
        mBackRadius = Tools.dip2px(5);
        mFontRadius = Tools.dip2px(4);
        mArrowRadius = Tools.dip2px(4);
        mBgColor = getContext().getResources().getColor(R.color.bubble_bg_color);
        // The tip circle is centred mArrowBigRadius in from the edge, so its outer point sits r(√2
        // − 1) from the edge, about 1.66 for r = 4. mArrowSmallRadius and mFontArrowOffset are
        // each radius/√2, which is the offset on each axis of a circle's 45-degree point, where
        // every straight flank meets its arc.
        mArrowBigRadius = mArrowRadius * (float) Math.sqrt(2);
        mArrowSmallRadius = mArrowRadius / (float) Math.sqrt(2);
        mFontArrowOffset = mFontRadius / (float) Math.sqrt(2);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBgColor);
        mPaint.setAntiAlias(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setPadding(mLeftPadding, 0, mRightPadding, 0);
        setLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setIsLeft(boolean isLeft){
        mLeft=isLeft;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // The wider 15dp padding always goes on the tip side to keep the text clear of the arrow.
        // It is set here because setIsLeft only stores the flag and invalidates.
        if(mLeft)
            setPadding(mLeftPadding, 0, mRightPadding, 0);
        else
            setPadding(mRightPadding, 0, mLeftPadding, 0);
        canvas.drawColor(android.graphics.Color.TRANSPARENT);
        Path path = mLeft?getPathLeft():getPathRight();
        // The bubble is painted before super.onDraw so the text lands on top of it.
        canvas.drawPath(path, mPaint);
        super.onDraw(canvas);
    }

    /**
     * This is the mirror of getPathLeft. Starting mOffset in from the right edge, it runs left
     * along the top, rounds both left corners and returns along the bottom. It then bends through
     * a fillet, slants to the tip circle at half height, sweeps 90 degrees around the circle's
     * right side and bends back through the top fillet.
     */
    private Path getPathRight(){
        Path path = new Path();
        path.moveTo(getWidth()-mOffset, 0);
        path.lineTo(mBackRadius, 0);
        path.arcTo(new RectF(0, 0, mBackRadius * 2, mBackRadius * 2), 270, -90);
        path.lineTo(0, getHeight() - mBackRadius);
        path.arcTo(new RectF(0, getHeight() - mBackRadius * 2,
                mBackRadius * 2, getHeight()), 180, -90);
        path.lineTo(getWidth() - mOffset, getHeight());
        path.arcTo(new RectF(getWidth() - mOffset - mFontRadius, getHeight() - mFontRadius * 2,
                getWidth() - mOffset + mFontRadius, getHeight()), 90, -45);
        path.lineTo(getWidth() - mArrowBigRadius + mArrowSmallRadius,
                getHeight() / 2 + mArrowSmallRadius);
        path.arcTo(new RectF(getWidth() - mArrowBigRadius - mArrowRadius, getHeight() / 2 - mArrowRadius,
                getWidth() - mArrowBigRadius + mArrowRadius, getHeight() / 2 + mArrowRadius), 45, -90);
        path.lineTo(getWidth() - mOffset + mFontArrowOffset, mFontRadius - mFontArrowOffset);
        path.arcTo(new RectF(getWidth() - mOffset - mFontRadius, 0,
                getWidth() - mOffset + mFontRadius, mFontRadius * 2), 315, -45);
        path.lineTo(getWidth()-mOffset,0);
        path.close();
        return path;
    }

    /**
     * Starting at (mOffset, 0), the path bends 45 degrees through a fillet of radius mFontRadius
     * and slants to the tip circle. It sweeps 90 degrees around the circle's leftmost point, meets
     * the bottom fillet at (mOffset, height), then runs right and rounds both right corners with
     * radius mBackRadius. The negative sweeps make each arc run counter-clockwise on screen.
     */
    private Path getPathLeft(){
        Path path = new Path();
        path.moveTo(mOffset, 0);
        path.arcTo(new RectF(mOffset - mFontRadius*1, 0, mOffset + mFontRadius, mFontRadius*2),
                270, -45);
        path.lineTo(mArrowBigRadius - mArrowSmallRadius, getHeight() / 2 - mArrowSmallRadius);
        path.arcTo(new RectF(mArrowBigRadius - mArrowRadius, getHeight() / 2 - mArrowRadius,
                mArrowBigRadius + mArrowRadius, getHeight() / 2 + mArrowRadius), 225, -90);
        path.lineTo(mOffset - mFontArrowOffset, getHeight() - (mFontRadius - mFontArrowOffset));
        path.arcTo(new RectF(mOffset - mFontRadius, getHeight() - mFontRadius * 2,
                mOffset + mFontRadius, getHeight()), 135, -45);
        path.lineTo(getWidth() - mBackRadius, getHeight());
        path.arcTo(new RectF(getWidth() - mBackRadius * 2, getHeight() - mBackRadius * 2,
                getWidth(), getHeight()), 90, -90);
        path.lineTo(getWidth(), mBackRadius);
        path.arcTo(new RectF(getWidth() - mBackRadius * 2, 0,
                getWidth(), mBackRadius * 2), 0, -90);
        path.lineTo(mOffset,0);
        path.close();
        return path;
    }



    /**
     * The same two paddings apply on either side, so the sum does not depend on which side the tip
     * is on. TagView adds this sum to the measured text width.
     */
    public int getEdgeWidth(){
        return mLeftPadding + mRightPadding;
    }

}
