/*
 * Wraps an existing view in a vertical LinearLayout and can put a StatusBarView strip above it.
 * Callers use the static wrap method. wrap builds the wrapper around the content and then calls
 * applyLayout with 0, which selects the default primary-dark color. The strip is added only on API
 * 19 and later when ViewInjector.statusBarHidden is false. Otherwise the wrapper just holds the
 * content. setStatusBarColor recolors the strip afterwards.
 */
package com.example.ui.utils.statusbar;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.example.ui.R;

import unnamed.ViewInjector;

public class StatusBarWrapperView
  extends LinearLayout
{
  private View contentView;
  private StatusBarView statusBar;
  
  private StatusBarWrapperView(Context paramContext)
  {
    this(paramContext, (AttributeSet)null);
  }
  
  private StatusBarWrapperView(Context paramContext, View paramView)
  {
    this(paramContext);
    this.contentView = paramView;
  }
  
  private StatusBarWrapperView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  private StatusBarWrapperView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  /**
   * paramInt is a color resource id, and 0 means the default colorPrimaryDark_new.
   */
  private void applyLayout(int paramInt)
  {
    View localView = this.contentView;
    if (localView != null)
    {
      // detach the content from its current parent before wrapping it
      ViewParent localParent = localView.getParent();
      if ((localParent instanceof ViewGroup)) {
        ((ViewGroup)localParent).removeView(localView);
      }
    }
    // When this condition fails, no strip is created and statusBar stays null. Only the content is
    // added below.
    if ((Build.VERSION.SDK_INT >= 19) && (this.contentView != null) && (!ViewInjector.statusBarHidden))
    {
      setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
      setOrientation(1);
      this.statusBar = new StatusBarView(getContext());
      if (paramInt != 0) {
        this.statusBar.setBackgroundColor(ContextCompat.getColor(getContext(), paramInt));
      } else {
        this.statusBar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ssound_colorPrimaryDark_new));
      }
      addView(this.statusBar);
      // When ViewInjector.usePrimaryStatusBarColor is false, the color chosen just above is
      // overwritten with colorPrimaryDark_second.
      if (!ViewInjector.usePrimaryStatusBarColor) {
        setStatusBarColor(ContextCompat.getColor(getContext(), R.color.ssound_colorPrimaryDark_second));
      }
    }
    // The content is added after the strip so that it sits below it, and it matches the parent
    // (-1) in both directions.
    addView(this.contentView, -1, -1);
  }
  
  public static View wrap(Context paramContext, View paramView)
  {
    StatusBarWrapperView wrapperView = new StatusBarWrapperView(paramContext, paramView);
    wrapperView.applyLayout(0);
    return wrapperView;
  }
  
  /**
   * paramInt is a resolved color value, not a resource id. The call does nothing when applyLayout
   * created no strip.
   */
  public void setStatusBarColor(int paramInt)
  {
    StatusBarView localStatusBarView = this.statusBar;
    if (localStatusBarView != null) {
      localStatusBarView.setBackgroundColor(paramInt);
    }
  }
}
