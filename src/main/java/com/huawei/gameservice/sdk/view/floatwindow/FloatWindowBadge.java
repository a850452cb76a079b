/*
 * A small bold white badge with the red-dot drawable as background and empty text, which sits over
 * a corner of a target view. applyStyle gives it FrameLayout parameters sized in dp from
 * FloatWindowBadgeParams. attachToView places a FrameLayout wrapper between the target and its
 * parent so the badge can overlay the target. setLayoutGravity later moves the badge between
 * corners, and it relies on the FrameLayout parameters that applyStyle creates, so applyStyle has
 * to run first.
 */
package com.huawei.gameservice.sdk.view.floatwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.gameservice.sdk.util.PackageUtil;
import com.huawei.gameservice.sdk.util.ScreenUtil;

/**
 * 浮标上的小红点
 * 
 */
public class FloatWindowBadge extends TextView
{
    
    public FloatWindowBadge(Context context)
    {
        super(context, null, android.R.attr.textViewStyle);
    }
    
    /**
     * 根据gravity更新控件位置关系
     */
    public final void setLayoutGravity(int gravity)
    {
        // The cast is unchecked, so the badge must already carry FrameLayout.LayoutParams, as
        // applyStyle sets them, or this throws ClassCastException.
        FrameLayout.LayoutParams badgeLayoutPar = (FrameLayout.LayoutParams)getLayoutParams();
        badgeLayoutPar.gravity = gravity;
        // Setting the parameters back makes the view request a new layout; changing the gravity
        // field alone would not.
        setLayoutParams(badgeLayoutPar);
    }
    
    /**
     * 放置控件到框架
     */
    public final void attachToView(View view)
    {
        
        // 移除已有控件
        if (getParent() != null)
        {
            ((ViewGroup)getParent()).removeView(this);
        }
        
        // The badge has already been detached at this point, so a null target or one without a
        // ViewGroup parent leaves the badge attached nowhere.
        if (view == null || !(view.getParent() instanceof ViewGroup))
        {
            return;
        }
        
        // 放置控件到layout
        ViewGroup parentView = (ViewGroup)view.getParent();
        // The target's index is kept so the wrapper takes its exact place among its siblings.
        int myIndex = parentView.indexOfChild(view);
        
        parentView.removeView(view);
        
        FrameLayout wrapper = new FrameLayout(getContext());
        ViewGroup.LayoutParams targetParams = view.getLayoutParams();
        // The wrapper inherits the target's original parameters, and the target then fills the
        // wrapper with MATCH_PARENT, so the slot keeps its size.
        wrapper.setLayoutParams(targetParams);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        parentView.addView(wrapper, myIndex, targetParams);
        wrapper.addView(view);
        // Added after the target, so the badge is drawn above it.
        wrapper.addView(this);
        
    }
    
    /**
     * 使用动态样式
     */
    public final void applyStyle(FloatWindowBadgeParams param)
    {
        // 添加布局参数
        if (!(this.getLayoutParams() instanceof FrameLayout.LayoutParams))
        {
            // New parameters are built only when none of FrameLayout type exist, so a second
            // applyStyle call keeps any gravity already set by setLayoutGravity; the default
            // corner is top-right.
            int width = ScreenUtil.dip2px(getContext(), param.width);
            int height = ScreenUtil.dip2px(getContext(), param.height);
            
            FrameLayout.LayoutParams badgeLayoutPar = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.RIGHT);
            badgeLayoutPar.rightMargin = ScreenUtil.dip2px(this.getContext(), param.rightMargin);
            badgeLayoutPar.leftMargin = ScreenUtil.dip2px(this.getContext(), param.leftMargin);
            badgeLayoutPar.topMargin = ScreenUtil.dip2px(this.getContext(), param.topMargin);
            
            setLayoutParams(badgeLayoutPar);
        }
        
        this.setTextColor(Color.WHITE);
        
        this.setTypeface(Typeface.DEFAULT_BOLD);
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, param.textSize);
        
        this.setBackgroundResource(PackageUtil.getDrawableId(getContext(), "buoy_red_dot"));
        
        this.setGravity(Gravity.CENTER);
        // The badge shows no count; only its background dot is visible.
        this.setText("");
    }
}
