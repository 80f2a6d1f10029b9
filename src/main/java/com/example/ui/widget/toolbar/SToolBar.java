/*
 * A toolbar with left, center and right slots. Each slot holds optional text followed by an
 * optional tinted icon, both set through XML attributes. The constructor reads every styled
 * attribute into fields and inflates ssound_layout_tool_bar without attaching it. onFinishInflate
 * then finds the slot layouts, fills them with populateLayout, attaches the inflated layout
 * (optionally under a status-bar placeholder) and shows or hides the shadow line. The text,
 * listener and visibility setters work on those slot layouts, so they depend on onFinishInflate
 * having run, which the framework does after inflating the view from XML.
 */
package com.example.ui.widget.toolbar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.utils.statusbar.StatusBarView;

import unnamed.DensityUtils;

public class SToolBar
  extends FrameLayout
{
  private Drawable background;
  private int backgroundColor;
  private LinearLayout centerLayout;
  private Drawable centerIcon;
  private CenterClickListener centerClickListener;
  private int centerIconColor;
  private TextView centerTextView;
  private String centerText;
  private ImageView centerImageView;
  private int statusBarEnabled;
  private View toolbarLayout;
  private String leftText;
  private View contentView;
  private Drawable leftIcon;
  private int leftIconColor;
  private int shadowLineEnabled;
  private RightClickListener rightClickListener;
  private float rightTextSize;
  private float centerTextSize;
  private Drawable rightIcon;
  private LinearLayout leftLayout;
  private TextView rightTextView;
  private int rightIconColor;
  private LeftClickListener leftClickListener;
  private float leftTextSize;
  private String rightText;
  private RelativeLayout rootLayout;
  private LinearLayout rightLayout;
  private TextView leftTextView;
  private int leftTextColor;
  private int rightTextColor;
  private int centerTextColor;
  
  public SToolBar(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public SToolBar(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public SToolBar(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    // Attributes are resolved against the theme with paramInt as the default style attribute. The
    // array is recycled once every field has been read.
    TypedArray array = getContext().getTheme().obtainStyledAttributes(paramAttributeSet, R.styleable.SToolBar, paramInt, 0);
    this.leftText = array.getString(R.styleable.SToolBar_left_text);
    // The fallback -1 is opaque white as an ARGB int. It is also used for the icon tints, so
    // untinted icons come out white.
    this.leftTextColor = array.getColor(R.styleable.SToolBar_left_text_color, -1);
    // The default size is 14sp converted to pixels. Sizes are stored in pixels and converted back
    // with pxToSp before setTextSize.
    this.leftTextSize = array.getDimensionPixelSize(R.styleable.SToolBar_left_text_size, (int)TypedValue.applyDimension(2, 14.0F, getResources().getDisplayMetrics()));
    this.leftIcon = loadDrawable(paramContext, array, R.styleable.SToolBar_left_icon);
    this.leftIconColor = array.getColor(R.styleable.SToolBar_left_icon_color, -1);
    this.centerText = array.getString(R.styleable.SToolBar_center_text);
    this.centerTextColor = array.getColor(R.styleable.SToolBar_center_text_color, -1);
    this.centerTextSize = array.getDimensionPixelSize(R.styleable.SToolBar_center_text_size, (int)TypedValue.applyDimension(2, 14.0F, getResources().getDisplayMetrics()));
    this.centerIcon = loadDrawable(paramContext, array, R.styleable.SToolBar_center_icon);
    this.centerIconColor = array.getColor(R.styleable.SToolBar_center_icon_color, -1);
    this.rightText = array.getString(R.styleable.SToolBar_right_text);
    this.rightTextColor = array.getColor(R.styleable.SToolBar_right_text_color, -1);
    this.rightTextSize = array.getDimensionPixelSize(R.styleable.SToolBar_right_text_size, (int)TypedValue.applyDimension(2, 14.0F, getResources().getDisplayMetrics()));
    this.rightIcon = loadDrawable(paramContext, array, R.styleable.SToolBar_right_icon);
    this.rightIconColor = array.getColor(R.styleable.SToolBar_right_icon_color, -1);
    this.statusBarEnabled = array.getInt(R.styleable.SToolBar_enable_status_bar, 1);
    this.shadowLineEnabled = array.getInt(R.styleable.SToolBar_enable_shadow_line, 1);
    this.background = array.getDrawable(R.styleable.SToolBar_background);
    // 0 means no color was given, and onFinishInflate then leaves the bar's background untouched.
    // A fully transparent color can therefore not be requested here.
    this.backgroundColor = array.getInt(R.styleable.SToolBar_background_color, 0);
    array.recycle();
    // The parent is passed so the root's layout params are built, but attaching is left to
    // onFinishInflate. This lets that method decide whether to nest the layout under a status-bar
    // placeholder first.
    this.contentView = LayoutInflater.from(getContext()).inflate(R.layout.ssound_layout_tool_bar, this, false);
  }
  
  private <T extends View> T findChild(View paramView, int paramInt)
  {
    return paramView.findViewById(paramInt);
  }
  
  /**
   * The first child is cached when it is a TextView. With no center text, child 0 is the icon, so
   * this returns null and setCenterTxt does nothing.
   */
  private TextView getCenterTextView()
  {
    if ((this.centerTextView == null) && ((this.centerLayout.getChildAt(0) instanceof TextView))) {
      this.centerTextView = ((TextView)this.centerLayout.getChildAt(0));
    }
    return this.centerTextView;
  }
  
  private ImageView getCenterImageView()
  {
    // A second child exists only when the center has both text and an icon, because populateLayout
    // adds the text first.
    if ((this.centerImageView == null) && (this.centerLayout.getChildCount() >= 2)) {
      this.centerImageView = ((ImageView)this.centerLayout.getChildAt(1));
    }
    return this.centerImageView;
  }
  
  // falls back to a vector drawable when the resource can't be loaded directly
  private Drawable loadDrawable(Context paramContext, TypedArray paramTypedArray, int paramInt)
  {
    Drawable drawable;
    try
    {
      // When the attribute is absent, getDrawable returns null without throwing, and the slot gets
      // no icon.
      drawable = paramTypedArray.getDrawable(paramInt);
    }
    catch (Resources.NotFoundException e)
    {
      drawable = VectorDrawableCompat.create(getResources(), paramTypedArray.getResourceId(paramInt, -1), paramContext.getTheme());
    }
    return drawable;
  }
  
  private void setOnLeftClick(LinearLayout paramLinearLayout)
  {
    if (this.leftClickListener != null) {
      // The wrapper reads the field at click time, so it calls whichever listener was stored last.
      // The same holds for the center and right slots.
      paramLinearLayout.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          SToolBar.this.leftClickListener.onClick(paramAnonymousView);
        }
      });
    }
  }
  
  private void setOnCenterClick(LinearLayout paramLinearLayout)
  {
    if (this.centerClickListener != null) {
      paramLinearLayout.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          SToolBar.this.centerClickListener.onClick(paramAnonymousView);
        }
      });
    }
  }
  
  private void setOnRightClick(LinearLayout paramLinearLayout)
  {
    if (this.rightClickListener != null) {
      paramLinearLayout.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          SToolBar.this.rightClickListener.onClick(paramAnonymousView);
        }
      });
    }
  }
  
  public View getCenterView()
  {
    return this.centerLayout;
  }
  
  public View getLeftView()
  {
    return this.leftLayout;
  }
  
  public View getRightView()
  {
    return this.rightLayout;
  }
  
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    // rootLayout and toolbarLayout point to the same view. setToolbarBackgroundColor falls back to
    // rootLayout when no background color attribute set toolbarLayout.
    this.rootLayout = ((RelativeLayout)findChild(this.contentView, R.id.id_tool_bar_layout));
    this.leftLayout = ((LinearLayout)findChild(this.contentView, R.id.id_tool_bar_left));
    this.centerLayout = ((LinearLayout)findChild(this.contentView, R.id.id_tool_bar_center));
    this.centerLayout = ((LinearLayout)findChild(this.contentView, R.id.id_tool_bar_center));
    this.rightLayout = ((LinearLayout)findChild(this.contentView, R.id.id_tool_bar_right));
    if (this.backgroundColor != 0)
    {
      this.toolbarLayout = findChild(this.contentView, R.id.id_tool_bar_layout);
      setViewBackground(this.toolbarLayout, this.backgroundColor);
    }
    // TextView.setTextSize(float) takes sp, so the stored pixel sizes are turned back into sp
    // here.
    populateLayout(this.leftLayout, this.leftIcon, this.leftText, this.leftIconColor, this.leftTextColor, pxToSp(this.leftTextSize));
    populateLayout(this.centerLayout, this.centerIcon, this.centerText, this.centerIconColor, this.centerTextColor, pxToSp(this.centerTextSize));
    populateLayout(this.rightLayout, this.rightIcon, this.rightText, this.rightIconColor, this.rightTextColor, pxToSp(this.rightTextSize));
    // an attribute value of 0 turns the status bar placeholder (and below, the shadow line) on
    if (this.statusBarEnabled == 0)
    {
      if (Build.VERSION.SDK_INT >= 19)
      {
        // On API 19 and later, a vertical wrapper stacks a StatusBarView above the toolbar
        // content.
        LinearLayout localLinearLayout = new LinearLayout(getContext());
        localLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        localLinearLayout.setOrientation(1);
        localLinearLayout.addView(new StatusBarView(getContext()));
        localLinearLayout.addView(this.contentView);
        addView(localLinearLayout);
      }
      else {
        addView(this.contentView);
      }
    }
    else {
      addView(this.contentView);
    }
    // The shadow is looked up through this view, so the lookup must come after contentView has
    // been attached above.
    View localView = findViewById(R.id.id_tool_bar_shadow);
    if (this.shadowLineEnabled == 0)
    {
      if (Build.VERSION.SDK_INT >= 21) {
        localView.setVisibility(0);
      } else {
        localView.setVisibility(0);
      }
    }
    else if (localView != null) {
      localView.setVisibility(8);
    }
  }
  
  /**
   * For example, 42 px at a scaled density of 3.0 gives 14 sp.
   */
  public float pxToSp(float paramFloat)
  {
    return paramFloat / getResources().getDisplayMetrics().scaledDensity;
  }
  
  /**
   * Any previous children are cleared first. Text is added before the icon, so the text view is
   * always child 0 when present, and the setters and getters depend on that order. Text is
   * single-line, ellipsized at the end, at most 200dp wide, with 5dp of right padding. The icon is
   * wrapped so that the paramInt1 tint can be applied.
   */
  public void populateLayout(LinearLayout paramLinearLayout, Drawable paramDrawable, String paramString, int paramInt1, int paramInt2, float paramFloat)
  {
    if (paramLinearLayout.getChildCount() > 0) {
      paramLinearLayout.removeAllViews();
    }
    TextView localTextView;
    if (!TextUtils.isEmpty(paramString))
    {
      localTextView = new TextView(getContext());
      localTextView.setText(paramString);
      localTextView.setTextColor(paramInt2);
      localTextView.setTextSize(paramFloat);
      localTextView.setGravity(17);
      localTextView.setMaxLines(1);
      localTextView.setSingleLine();
      localTextView.setEllipsize(TextUtils.TruncateAt.END);
      localTextView.setMaxWidth(DensityUtils.dpToPx(getContext(), 200.0F));
      localTextView.setPadding(0, 0, DensityUtils.dpToPx(getContext(), 5.0F), 0);
      paramLinearLayout.addView(localTextView, -2, -1);
    }
    if (paramDrawable != null)
    {
      ImageView localImageView = new ImageView(getContext());
      paramDrawable = DrawableCompat.wrap(paramDrawable);
      DrawableCompat.setTint(paramDrawable, paramInt1);
      localImageView.setImageDrawable(paramDrawable);
      paramLinearLayout.addView(localImageView, -2, -2);
    }
  }
  
  public void setCenterClickListener(CenterClickListener paramCenterClickListener)
  {
    this.centerClickListener = paramCenterClickListener;
    // centerLayout is set in onFinishInflate, so this has to be called after inflation.
    setOnCenterClick(this.centerLayout);
  }
  
  /**
   * paramInt is a string resource id. The String overload below ignores null or empty text,
   * keeping the current title.
   */
  public void setCenterTxt(int paramInt)
  {
    TextView localTextView = getCenterTextView();
    if (localTextView != null) {
      localTextView.setText(paramInt);
    }
  }
  
  public void setCenterTxt(String paramString)
  {
    if (TextUtils.isEmpty(paramString)) {
      return;
    }
    TextView localTextView = getCenterTextView();
    if (localTextView != null) {
      localTextView.setText(paramString);
    }
  }
  
  public void setLeftClickListener(LeftClickListener paramLeftClickListener)
  {
    this.leftClickListener = paramLeftClickListener;
    setOnLeftClick(this.leftLayout);
  }
  
  public void setLeftTxt(String paramString)
  {
    // Text changes only when the slot holds exactly one child that is a TextView, meaning text
    // with no icon. A slot with an icon, or with only an icon, is left unchanged. setRightTxt
    // follows the same rule.
    if (this.leftLayout.getChildCount() == 1)
    {
      View localView = this.leftLayout.getChildAt(0);
      if ((localView instanceof TextView))
      {
        this.leftTextView = ((TextView)localView);
        this.leftTextView.setText(paramString);
      }
    }
  }
  
  public void setLeftVisible(int paramInt)
  {
    this.leftLayout.setVisibility(paramInt);
  }
  
  public void setRightClickListener(RightClickListener paramRightClickListener)
  {
    this.rightClickListener = paramRightClickListener;
    setOnRightClick(this.rightLayout);
  }
  
  public void setRightTxt(String paramString)
  {
    if (this.rightLayout.getChildCount() == 1)
    {
      View localView = this.rightLayout.getChildAt(0);
      if ((localView instanceof TextView))
      {
        this.rightTextView = ((TextView)localView);
        this.rightTextView.setText(paramString);
      }
    }
  }
  
  public void setRightVisibility(int paramInt)
  {
    this.rightLayout.setVisibility(paramInt);
  }
  
  /**
   * Unlike setViewBackground, paramInt here is a color resource id that gets resolved through
   * ContextCompat. The shadow is made visible again when enabled (0) and hidden (8) otherwise.
   */
  public void setToolbarBackgroundColor(int paramInt)
  {
    if (this.toolbarLayout == null) {
      this.toolbarLayout = this.rootLayout;
    }
    this.toolbarLayout.setBackgroundColor(ContextCompat.getColor(getContext(), paramInt));
    if (this.shadowLineEnabled == 0)
    {
      int i = Build.VERSION.SDK_INT;
      paramInt = 0;
      View localView;
      if (i >= 21)
      {
        localView = findViewById(R.id.id_tool_bar_shadow);
        if (this.shadowLineEnabled == 0) {
          i = 0;
        } else {
          i = 8;
        }
        localView.setVisibility(i);
      }
      else
      {
        localView = findViewById(R.id.id_tool_bar_shadow);
        if (this.shadowLineEnabled == 0) {
          i = paramInt;
        } else {
          i = 8;
        }
        localView.setVisibility(i);
      }
    }
    else
    {
      findViewById(R.id.id_tool_bar_shadow).setVisibility(8);
    }
  }
  
  /**
   * Takes an already resolved color value.
   */
  public void setViewBackground(View paramView, int paramInt)
  {
    paramView.setBackgroundColor(paramInt);
  }
  
  /**
   * Each slot has its own listener type. It receives the clicked slot layout as its view.
   */
  public static abstract interface CenterClickListener
  {
    public abstract void onClick(View paramView);
  }
  
  public static abstract interface LeftClickListener
  {
    public abstract void onClick(View paramView);
  }
  
  public static abstract interface RightClickListener
  {
    public abstract void onClick(View paramView);
  }
}
