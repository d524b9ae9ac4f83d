/*
 * Shows one tag on an image inside a parent FrameLayout as a dot, an icon chosen by the tag's
 * type, and a TagTextView label, positioned by top-anchored margins in screen pixels. setLocation
 * places it from stored ratios, setTouchPos from a touch point, and setCircleOnLeft flips the
 * dot's side from its current spot. Each of these rebuilds the children with reCalParams, then
 * sets margins with reCalLayoutParams, which pulls the label back on screen and can grow it in
 * after a delay. While dragging is enabled, onTouchEvent moves the view and reports taps and long
 * presses to an OnMarkListener. EventBus messages, received only while attached, toggle visibility
 * and dragging.
 */
package com.norsavik.tagg.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.callback.OnMarkListener;
import com.norsavik.tagg.model.EventBusMessage;
import com.norsavik.tagg.model.Tag;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.utils.StringUtils;
import com.norsavik.tagg.utils.Tools;

import de.greenrobot.event.EventBus;

public class TagView extends FrameLayout {

    TagTextView mTextView;//标签
    ImageView mTopIcon;//上面的小点
    ImageView mBottomIcon;//下面的小人像

    Tag mTag;

    //自身的参数
    int mScreenWidth, mScreenHeight;
    int mCircleFullRadius;//图标加空白的总宽度
    int mCircleMargin;//左边空白宽度

    int mIconSize;//下面小人像或者标签icon的宽高
    int mIconMargin;//小人像或者标签图标左边距

    int mTextHeight, mTextMargin;//标签高度和标签左边距
    int mDownX, mDownY, mMarkX, mMarkY;//mMarkX和Y是标志点

    long mDownTime;
    private final int TAG_LABEL_ANIM_DURATION = 200;//标签出现动画的时长
    private final int ANIM_STARTED_DELAY_TIME = 300;//标签线和图标出现后过一段时间，标签才出现动画

    boolean mCircleOnLeft = true;//标识当前是否是左边，默认为是
    boolean mOnTouchEnabled = true;//标识当前图标是否可移动
    private boolean isSquareImg = false;//是框图还是正方形图
    OnMarkListener mListener;

    private static final long LONG_CLICK_DURATION = 500;
    /**
     * These hold the raw screen position of the most recent touch event of any kind. The
     * long-press runnable compares them with the press point.
     */
    int finalTouchY;
    int finalTouchX;
    private static final int MIN_DISTANCE = 10;//最小位移距离
    private EventBus eventBus = EventBus.getDefault();


    Handler handler = new Handler();//主要用于长按时间的监听和标签动画的延时


    public TagView(Context context) {
        super(context);
        init();
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mScreenWidth = MyApplication.app.screenWidth;
        mScreenHeight = MyApplication.app.screenHeight;
        mTopIcon = new ImageView(getContext());
        mTopIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mBottomIcon = new ImageView(getContext());
        mBottomIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // If dip2px(3.5f) returns 4, mCircleFullRadius is 16 and mCircleMargin is 12. The icon
        // margin and text margin follow from these, so the label starts 3dp past the icon's far
        // edge.
        mCircleFullRadius = Tools.dip2px(3.5f) * 4;
        mCircleMargin = mCircleFullRadius - Tools.dip2px(3.5f);
        mIconSize = Tools.dip2px(14);
        mIconMargin = mCircleMargin - Tools.dip2px(3);
        mTextView = new TagTextView(getContext());
        mTextView.setVisibility(View.INVISIBLE);
        mTextMargin = mIconMargin + mIconSize + Tools.dip2px(3);
        mTextHeight = Tools.dip2px(26);
    }

    /**
     * 根据是在左边还是右边，重新设置参数，主要更新top和bottom
     */
    private void reCalParams() {
        // removeAllViews runs first, so every getParent() check below finds null. All three
        // children are therefore re-added with the new side's params on each call, and mTag must
        // already be bound.
        resetAll();
        if (mCircleOnLeft) {
            android.widget.FrameLayout.LayoutParams paramTop = new LayoutParams(
                    Tools.dip2px(5), Tools.dip2px(5));
            paramTop.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            paramTop.leftMargin = mCircleMargin + Tools.dip2px(1.5f);
            LayoutParams paramBottom = new LayoutParams(mIconSize,
                    mIconSize);
            paramBottom.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            paramBottom.leftMargin = mIconMargin;
            mTopIcon.setLayoutParams(paramTop);
            mBottomIcon.setLayoutParams(paramBottom);
            // Types 1, 2 and 6 get their own icons. Any other type uses the generic dot and icon
            // shapes.
            if(mTag.getType() == 1) {
                mBottomIcon.setImageResource(R.drawable.tag_user_icon);
            } else if (mTag.getType()  == 2) {
                mBottomIcon.setImageResource(R.drawable.tag_location_icon);
            } else if(mTag.getType()  == 6){
                mBottomIcon.setImageResource(R.drawable.activity_tag_icon);
            } else {
                mTopIcon.setImageResource(R.drawable.shape_tag_top_icon);
                mBottomIcon.setImageResource(R.drawable.shape_tag_bottom_icon);
            }

            android.widget.FrameLayout.LayoutParams paramText = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, mTextHeight);
            paramText.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            paramText.leftMargin = mTextMargin;
            mTextView.setLayoutParams(paramBottom);
            if (mTopIcon.getParent() == null) {
                // The icon is added before the dot so the dot is drawn above it.
                addView(mBottomIcon, paramBottom);
                addView(mTopIcon, paramTop);
            }
            if (mTextView.getParent() == null) {
                addView(mTextView, paramText);
            }
        } else {
            android.widget.FrameLayout.LayoutParams paramTop = new LayoutParams(
                    Tools.dip2px(5), Tools.dip2px(5));
            paramTop.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            paramTop.rightMargin = mCircleMargin + Tools.dip2px(1.5f);
            LayoutParams paramBottom = new LayoutParams(mIconSize,
                    mIconSize);
            paramBottom.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            paramBottom.rightMargin = mIconMargin;
            mTopIcon.setLayoutParams(paramBottom);
            if(mTag.getType() == 1) {
                mBottomIcon.setImageResource(R.drawable.tag_user_icon);
            } else if (mTag.getType()  == 2) {
                mBottomIcon.setImageResource(R.drawable.tag_location_icon);
            } else if(mTag.getType()  == 6){
                mBottomIcon.setImageResource(R.drawable.activity_tag_icon);
            } else {
                mTopIcon.setImageResource(R.drawable.shape_tag_top_icon);
                mBottomIcon.setImageResource(R.drawable.shape_tag_bottom_icon);
            }

            android.widget.FrameLayout.LayoutParams paramText = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, mTextHeight);
            paramText.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            paramText.rightMargin = mTextMargin;
            mTextView.setLayoutParams(paramBottom);
            if (mTopIcon.getParent() == null) {
                addView(mBottomIcon, paramBottom);
                addView(mTopIcon, paramTop);
            }
            if (mTextView.getParent() == null) {
                addView(mTextView, paramText);
            }
        }
    }


    /**
     * 绑定Tag到View上
     *
     * @param tag
     */
    public void setTag(Tag tag) {
        // Call this before any positioning method and before a drag can end, because reCalParams,
        // reCalLayoutParams and setTouchPos all read mTag.
        this.mTag = tag;
        mTextView.setText(mTag.getTag());
        reCalParams();
    }

    public Tag getBindedTag() {
        return mTag;
    }


    public String getText() {
        return mTextView.getText().toString();
    }

    /**
     * 设置图标位置
     *
     * @param isLeft 是否是左边
     */
    public void setCircleOnLeft(boolean isLeft) {
        mCircleOnLeft = isLeft;
        mTextView.setIsLeft(isLeft);
        //计算中心点X坐标
        Rect indicatorRect = new Rect();
        // The dot's current screen rectangle gives the anchor point. Subtracting the parent's top
        // edge turns that point's y into a parent-relative value. The parent must be a
        // FrameLayout, or the cast throws.
        mTopIcon.getGlobalVisibleRect(indicatorRect);
        Rect rect = new Rect();
        ((FrameLayout) getParent()).getGlobalVisibleRect(rect);
        final int statusBarHeight = rect.top;
        final int touchXRaw = indicatorRect.left + mIconSize / 2;
        final int touchYRaw = indicatorRect.top + mIconSize / 2
                - statusBarHeight - mCircleFullRadius;// 重新绘制View的高度应为黄点的Y坐标
        final int indicatorLeft = touchXRaw - mIconMargin;
        final int indicatorRight = touchXRaw + mIconMargin;
        reCalParams();
        // The view is laid out without the label animation, so the label keeps whatever visibility
        // it already has.
        reCalLayoutParams(indicatorLeft, indicatorRight, touchYRaw,false);
    }
    public boolean isCircleOnLeft() {
        return mCircleOnLeft;
    }

    public void setOnMarkListener(OnMarkListener listener) {
        mListener = listener;
    }
    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // With dragging off, events go to the default View handling, and no tap or long press is
        // reported.
        if (!mOnTouchEnabled)
            return super.onTouchEvent(event);
        finalTouchX = (int) event.getRawX();
        finalTouchY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownTime = System.currentTimeMillis();
                mDownX = (int) event.getRawX();
                mDownY = (int) event.getRawY();
                mMarkX = mDownX;
                mMarkY = mDownY;
                // The long-press check runs 500 ms after the press unless ACTION_UP or
                // ACTION_CANCEL removes it first.
                handler.postDelayed(longClickListener,LONG_CLICK_DURATION);
                break;
            case MotionEvent.ACTION_MOVE:
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                //偏移量
                int distanceX = rawX - mDownX;
                int distanceY = rawY - mDownY;
                int margin_left = getLeft(), margin_right = getRight();
                int margin_top = getTop(), margin_bottom = getBottom();
                margin_top += distanceY;
                margin_bottom += distanceY;
                margin_left += distanceX;
                margin_right += distanceX;
                // A move is dropped when the new bounds would put the top above 75dp, the bottom
                // past the screen height, or the right edge into a 49dp strip at the right. When
                // the dot is on the left, the view may go mCircleMargin past the left edge. When
                // the dot is on the right, the right limit is widened by mCircleMargin instead.
                if(mCircleOnLeft ? (margin_left < -mCircleMargin || margin_top < Tools.dip2px(75) || margin_right > mScreenWidth - Tools.dip2px(49)
                        || margin_bottom > mScreenHeight) :(margin_left < 0|| margin_top < Tools.dip2px(75) || margin_right > mScreenWidth + mCircleMargin - Tools.dip2px(49)
                || margin_bottom > mScreenHeight))
                    break;
                // layout() moves the view at once without touching its LayoutParams. The position
                // is written into the params on release, because a later layout pass would
                // otherwise put the view back.
                layout(margin_left, margin_top, margin_right, margin_bottom);
                // The reference point advances only after an accepted move, so a rejected step's
                // offset carries into the next event's delta.
                mDownX = (int) event.getRawX();
                mDownY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longClickListener);
                long upTime = System.currentTimeMillis();
                int mUpX = (int) event.getRawX();
                int mUpY = (int) event.getRawY();
                //执行onclick方法
                if (upTime - mDownTime < LONG_CLICK_DURATION && Math.abs(mUpX - mMarkX) <= MIN_DISTANCE && Math.abs(mUpY - mMarkY) <= MIN_DISTANCE && mListener != null) {
                    mListener.onMarkClicked(this);
                } else {
                    int left = getLeft();
                    int top = getTop();
                    reCalLayoutParams(left, getRight(), top,false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longClickListener);
                reCalLayoutParams(getLeft(), getRight(), getTop(), false);
                break;
            default:
                break;
        }
        // Every event is consumed while dragging is on, which keeps the gesture's MOVE and UP
        // events coming to this view.
        return true;
    }
    private Runnable longClickListener = new Runnable() {

        @Override
        public void run() {
            // Only the latest event's position is checked. A finger that wandered but is back
            // within 10 pixels of the press when the timer fires still counts as a long press.
            if(Math.abs(finalTouchX-mMarkX)<=MIN_DISTANCE && Math.abs(finalTouchY-mMarkY)<=MIN_DISTANCE)
            if(mListener != null)
                mListener.onMarkLongClicked(TagView.this);
        }
    };

    //根据标签内容长度、左右上下坐标和动画标志，重新计算坐标
    private void reCalLayoutParams(int labelStart, int labelEnd, int top) {
        reCalLayoutParams(labelStart,labelEnd,top,true);
    }
    //根据标签内容长度、左右上下坐标和动画标志，重新计算坐标
    private void reCalLayoutParams(int labelStart, int labelEnd, int top,final  boolean isAnimation) {
        //总的宽度，包括左右的padding
        int tempTextWidth = (int) (mTextView.getPaint().measureText(mTag.getTag()) + mTextView.getEdgeWidth()) + 1;//屏幕内
        if(mCircleOnLeft) {
            android.widget.FrameLayout.LayoutParams paramsTopIcon = new android.widget.FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            paramsTopIcon.gravity = Gravity.LEFT | Gravity.TOP;
            // If the dot area plus the label would overflow the right edge, the view is pulled
            // left. For example, with a 1080 screen, a 300 label, mCircleFullRadius 16 and
            // labelStart 800, the need is 1132 > 1080, so leftMargin becomes 748 minus 49dp.
            paramsTopIcon.leftMargin = labelStart + mCircleFullRadius * 2 + tempTextWidth > mScreenWidth ? mScreenWidth
                    - tempTextWidth - mCircleFullRadius * 2 - Tools.dip2px(49) : labelStart;
            paramsTopIcon.topMargin = top;
            setLayoutParams(paramsTopIcon);
        } else {
            android.widget.FrameLayout.LayoutParams paramsTopIcon = new android.widget.FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            paramsTopIcon.gravity = Gravity.RIGHT | Gravity.TOP;
            // With right gravity the label extends left from labelEnd. If it would cross x = 0,
            // the right end moves to 2 × mCircleFullRadius + label width instead. For example,
            // labelEnd 200 with a 332-pixel need gives tempStart 332 and a rightMargin of 1080 −
            // 332 = 748.
            int tempStart = labelEnd - mCircleFullRadius * 2 - tempTextWidth > 0 ? labelEnd : mCircleFullRadius * 2 + tempTextWidth ;//屏幕内
            paramsTopIcon.rightMargin = mScreenWidth - tempStart;
            paramsTopIcon.topMargin = top;
            setLayoutParams(paramsTopIcon);
        }
        if(isAnimation)
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    ScaleAnimation animationScale = new ScaleAnimation(0.1f, 1f, 1f, 1f);
                    if(!mCircleOnLeft)
                        animationScale = new ScaleAnimation(0.1f, 1f, 1f, 1f, ScaleAnimation.RELATIVE_TO_SELF,
                                 1.0F, ScaleAnimation.RELATIVE_TO_SELF,0.5F);
                    animationScale.setInterpolator(new LinearInterpolator());
                    animationScale.setDuration(TAG_LABEL_ANIM_DURATION);
                    mTextView.setVisibility(View.VISIBLE);
                    mTextView.startAnimation(animationScale);
                }
            }, ANIM_STARTED_DELAY_TIME);
    }

    private void resetAll() {
        removeAllViews();
    }

    public double getRatioX() {
        Rect indicatorRect = new Rect();
        mTopIcon.getGlobalVisibleRect(indicatorRect);
        // The dot's screen left plus half of mIconSize goes to StringUtils.div with the screen
        // width. setLocation turns such a ratio back into pixels by multiplying it by the screen
        // width.
        return StringUtils.div(indicatorRect.left + mIconSize / 2, mScreenWidth);
    }

    public double getRatioY(int statusBarHeight) {
        Rect indicatorRect = new Rect();
        mTopIcon.getGlobalVisibleRect(indicatorRect);
        // The caller's statusBarHeight is removed first. The y ratio is taken against the screen
        // width for square images and against the screen height otherwise, matching the choice
        // setLocation makes when converting back.
        return StringUtils.div(indicatorRect.top + mIconSize / 2 - statusBarHeight, isSquareImg ? mScreenWidth : mScreenHeight);
    }

    //对应图片传過來的imgmodel中是否是框图设置
    public void setIsSquareImg(boolean is){
        isSquareImg = is;
    }
    /**
     * 根据相对坐标比例重新设置标签位置
     *
     * @param rx
     * @param ry
     * @param isLeft
     */
    public void setLocation(double rx, double ry, boolean isLeft) {
        // Tags placed from saved ratios start fixed, and only a TOUCH_ENABLE message turns
        // dragging back on.
        mOnTouchEnabled = false;
        mCircleOnLeft = isLeft;
        mTextView.setIsLeft(mCircleOnLeft);
        reCalParams();
        final int touchXRaw = (int) (mScreenWidth * rx);
        // Example: rx 0.5 on a 1080-pixel screen gives touchXRaw 540. With mIconSize 42,
        // indicatorLeft is 498 and indicatorRight is 582, and y is moved up by one icon size.
        final int touchYRaw = (isSquareImg ? (int) (mScreenWidth * ry) :(int) (mScreenHeight * ry))- mIconSize;
        final int indicatorLeft = touchXRaw - mIconSize ;
        final int indicatorRight = indicatorLeft + mIconSize * 2;
        reCalLayoutParams(indicatorLeft, indicatorRight, touchYRaw);
    }


    public void setTouchPos(int touchXRaw,int touchYRaw){//touch触摸的中心左右
        //touchXRaw和touchYRaw是当前touch的点，根據当前点显示的宽度，选择设置图标显示在左边还是右边
        int labelWidth = (int) (mTextView.getPaint().measureText(mTag.getTag())
                + mTextView.getEdgeWidth() + mCircleFullRadius * 2);
        labelWidth = labelWidth + touchXRaw;
        // The dot goes on the right when the whole label cannot fit to the right of the touch
        // point. For example, touch x 900 plus a 332-pixel label gives 1232 > 1080, so the label
        // extends left.
        if(labelWidth > mScreenWidth){
            mCircleOnLeft = false;
        } else
            mCircleOnLeft = true;
        mTextView.setIsLeft(mCircleOnLeft);
        reCalParams();
        // This keeps y at least half a label height away from the top and bottom of the screen.
        if(touchYRaw < mTextHeight/2){
            touchYRaw = mTextHeight/2;
        } else if(touchYRaw > mScreenHeight - mTextHeight/2){
            touchYRaw = mScreenHeight - mTextHeight/2;
        }

        // mCircleMargin/2 is an integer division done before the ×3, so a margin of 12 gives an
        // offset of 18, and so does a margin of 13.
        final int indicatorLeft = touchXRaw - mCircleMargin/2 * 3;
        final int indicatorRight = touchXRaw + mCircleMargin/2 * 3;
        int touchLeft = touchYRaw - mCircleMargin/2 * 3;

        reCalLayoutParams(indicatorLeft, indicatorRight, touchLeft);
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view is registered only while attached, so a detached tag receives no state
        // messages.
        eventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        eventBus.unregister(this);
    }

    /**
     * EventBus calls this method on the main thread for each posted TAGVIEW_STATE, as its
     * onEventMainThread naming convention requires.
     */
    public void onEventMainThread(EventBusMessage.TAGVIEW_STATE state) {
        switch (state) {
        case SHOW:
            setVisibility(VISIBLE);
            break;
        case HIDE:
            setVisibility(INVISIBLE);
            break;
        case TOUCH_ENABLE:
            mOnTouchEnabled = true;
            break;
        case TOUCH_DISENABLE:
            mOnTouchEnabled = false;
            break;
        default:
            break;
        }
    }

}
