package androidx.cardview;

public final class R {
  private R() {
  }

  public static final class attr {
    private attr() {}

    public static final int cardBackgroundColor = 0x7f03008c;
    /**
     <p>May be a dimension value, which is a float followed by an optional unit 
indicator.  Units are px (pixels), dip (density-independent pixels), 
sp (scaled pixels, based on font size), in (inches), mm (millimeters), and pt (points).  
<p>May also be a reference to a {@link android.content.res.R.styleable#DimenRefsResource dimen resource} or theme attribute. Dimension request the contents of the specified theme attribute to be in the correct format.
     */
    public static final int cardCornerRadius = 0x7f03008d;
    /**
     <p>May be a dimension value, which is a float followed by an optional unit 
indicator.  Units are px (pixels), dip (density-independent pixels), 
sp (scaled pixels, based on font size), in (inches), mm (millimeters), and pt (points).  
<p>May also be a reference to a {@link android.content.res.R.styleable#DimenRefsResource dimen resource} or theme attribute. Dimension request the contents of the specified theme attribute to be in the correct format.
     */
    public static final int cardElevation = 0x7f03008e;
    /**
     <p>May be a dimension value, which is a float followed by an optional unit 
indicator.  Units are px (pixels), dip (density-independent pixels), 
sp (scaled pixels, based on font size), in (inches), mm (millimeters), and pt (points).  
<p>May also be a reference to a {@link android.content.res.R.styleable#DimenRefsResource dimen resource} or theme attribute. Dimension request the contents of the specified theme attribute to be in the correct format.
     */
    public static final int cardMaxElevation = 0x7f030090;
    /**
     <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
<p>May also be a reference to a {@link android.content.res.R.styleable#BooleanRefsResource boolean resource} or theme attribute. Boolean request the contents of the specified theme attribute to be in the correct format.
     */
    public static final int cardPreventCornerOverlap = 0x7f030091;
    /**
     <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
<p>May also be a reference to a {@link android.content.res.R.styleable#BooleanRefsResource boolean resource} or theme attribute. Boolean request the contents of the specified theme attribute to be in the correct format.
     */
    public static final int cardUseCompatPadding = 0x7f030092;
    /**
     <p>This is a private symbol.
<p>May be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>/<i>name</i></code>" or a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>/]<i>name</i></code>".
     */
    public static final int cardViewStyle = 0x7f030093;
    /**
     <p>May be a dimension value, which is a float followed by an optional unit 
indicator.  Units are px (pixels), dip (density-independent pixels), 
sp (scaled pixels, based on font size), in (inches), mm (millimeters), and pt (points).  
<p>May also be a reference to a {@link android.content.res.R.styleable#DimenRefsResource dimen resource} or theme attribute. Dimension request the contents of the specified theme attribute to be in the correct format.
     */
    public static final int contentPadding = 0x7f03011d;
    /**
     <p>May be a dimension value, which is a float followed by an optional unit 
indicator.  Units are px (pixels), dip (density-independent pixels), 
sp (scaled pixels, based on font size), in (inches), mm (millimeters), and pt (points).  
<p>May also be a reference to a {@link android.content.res.R.styleable#DimenRefsResource dimen resource} or theme attribute. Dimension request the contents of the specified theme attribute to be in the correct format.
     */
    public static final int contentPaddingBottom = 0x7f03011e;
    /**
     <p>May be a dimension value, which is a float followed by an optional unit 
indicator.  Units are px (pixels), dip (density-independent pixels), 
sp (scaled pixels, based on font size), in (inches), mm (millimeters), and pt (points).  
<p>May also be a reference to a {@link android.content.res.R.styleable#DimenRefsResource dimen resource} or theme attribute. Dimension request the contents of the specified theme attribute to be in the correct format.
     */
    public static final int contentPaddingLeft = 0x7f030120;
    /**
     <p>May be a dimension value, which is a float followed by an optional unit 
indicator.  Units are px (pixels), dip (density-independent pixels), 
sp (scaled pixels, based on font size), in (inches), mm (millimeters), and pt (points).  
<p>May also be a reference to a {@link android.content.res.R.styleable#DimenRefsResource dimen resource} or theme attribute. Dimension request the contents of the specified theme attribute to be in the correct format.
     */
    public static final int contentPaddingRight = 0x7f030121;
    /**
     <p>May be a dimension value, which is a float followed by an optional unit 
indicator.  Units are px (pixels), dip (density-independent pixels), 
sp (scaled pixels, based on font size), in (inches), mm (millimeters), and pt (points).  
<p>May also be a reference to a {@link android.content.res.R.styleable#DimenRefsResource dimen resource} or theme attribute. Dimension request the contents of the specified theme attribute to be in the correct format.
     */
    public static final int contentPaddingTop = 0x7f030123;
  }
  public static final class color {
    private color() {}

    public static final int cardview_dark_background = 0x7f050030;
    public static final int cardview_light_background = 0x7f050031;
    public static final int cardview_shadow_end_color = 0x7f050032;
    public static final int cardview_shadow_start_color = 0x7f050033;
  }
  public static final class dimen {
    private dimen() {}

    /**
       <p>May be a dimension value, which is a float followed by an optional unit 
indicator.  Units are px (pixels), dip (density-independent pixels), 
sp (scaled pixels, based on font size), in (inches), mm (millimeters), and pt (points).  
<p>May also be a reference to a {@link android.content.res.R.styleable#DimenRefsResource dimen resource} or theme attribute. Dimension request the contents of the specified theme attribute to be in the correct format.
     */
    public static final int cardview_compat_inset_shadow = 0x7f060057;
    /**  Default elevation of the CardView. 
       <p>May be a dimension value, which is a float followed by an optional unit 
indicator.  Units are px (pixels), dip (density-independent pixels), 
sp (scaled pixels, based on font size), in (inches), mm (millimeters), and pt (points).  
<p>May also be a reference to a {@link android.content.res.R.styleable#DimenRefsResource dimen resource} or theme attribute. Dimension request the contents of the specified theme attribute to be in the correct format.
     */
    public static final int cardview_default_elevation = 0x7f060058;
    /**  Default radius of the CardView's rounded corners. 
       <p>May be a dimension value, which is a float followed by an optional unit 
indicator.  Units are px (pixels), dip (density-independent pixels), 
sp (scaled pixels, based on font size), in (inches), mm (millimeters), and pt (points).  
<p>May also be a reference to a {@link android.content.res.R.styleable#DimenRefsResource dimen resource} or theme attribute. Dimension request the contents of the specified theme attribute to be in the correct format.
     */
    public static final int cardview_default_radius = 0x7f060059;
  }
  public static final class style {
    private style() {}

    public static final int Base_CardView = 0x7f13000d;
    public static final int CardView = 0x7f13010d;
    public static final int CardView_Dark = 0x7f13010e;
    public static final int CardView_Light = 0x7f13010f;
  }
  public static final class styleable {
    private styleable() {}

    /**
     * Attributes that can be used with a CardView.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #CardView_android_minWidth android:minWidth}</code></td><td></td></tr>
     * <tr><td><code>{@link #CardView_android_minHeight android:minHeight}</code></td><td></td></tr>
     * <tr><td><code>{@link #CardView_cardBackgroundColor cardBackgroundColor}</code></td><td></td></tr>
     * <tr><td><code>{@link #CardView_cardCornerRadius cardCornerRadius}</code></td><td></td></tr>
     * <tr><td><code>{@link #CardView_cardElevation cardElevation}</code></td><td></td></tr>
     * <tr><td><code>{@link #CardView_cardMaxElevation cardMaxElevation}</code></td><td></td></tr>
     * <tr><td><code>{@link #CardView_cardPreventCornerOverlap cardPreventCornerOverlap}</code></td><td></td></tr>
     * <tr><td><code>{@link #CardView_cardUseCompatPadding cardUseCompatPadding}</code></td><td></td></tr>
     * <tr><td><code>{@link #CardView_contentPadding contentPadding}</code></td><td></td></tr>
     * <tr><td><code>{@link #CardView_contentPaddingBottom contentPaddingBottom}</code></td><td></td></tr>
     * <tr><td><code>{@link #CardView_contentPaddingLeft contentPaddingLeft}</code></td><td></td></tr>
     * <tr><td><code>{@link #CardView_contentPaddingRight contentPaddingRight}</code></td><td></td></tr>
     * <tr><td><code>{@link #CardView_contentPaddingTop contentPaddingTop}</code></td><td></td></tr>
     * </table>
     * @see #CardView_android_minWidth
     * @see #CardView_android_minHeight
     * @see #CardView_cardBackgroundColor
     * @see #CardView_cardCornerRadius
     * @see #CardView_cardElevation
     * @see #CardView_cardMaxElevation
     * @see #CardView_cardPreventCornerOverlap
     * @see #CardView_cardUseCompatPadding
     * @see #CardView_contentPadding
     * @see #CardView_contentPaddingBottom
     * @see #CardView_contentPaddingLeft
     * @see #CardView_contentPaddingRight
     * @see #CardView_contentPaddingTop
     */
    public static final int[] CardView = {
      0x0101013f, 0x01010140, 0x7f03008c, 0x7f03008d,
      0x7f03008e, 0x7f030090, 0x7f030091, 0x7f030092,
      0x7f03011d, 0x7f03011e, 0x7f030120, 0x7f030121,
      0x7f030123
    };
    /**
     * <p>This symbol is the offset where the {@link android.R.styleable#minWidth}
     * attribute's value can be found in the {@link #CardView} array.
     * @attr name android:minWidth
     */
    public static final int CardView_android_minWidth = 0;
    /**
     * <p>This symbol is the offset where the {@link android.R.styleable#minHeight}
     * attribute's value can be found in the {@link #CardView} array.
     * @attr name android:minHeight
     */
    public static final int CardView_android_minHeight = 1;
    /**
     * <p>May be a color value, in the form of "<code>#<i>rgb</i></code>", "<code>#<i>argb</i></code>",
     * "<code>#<i>rrggbb</i></code>", or "<code>#<i>aarrggbb</i></code>".
     * <p>May also be a reference to a {@link android.content.res.R.styleable#ColorRefsResource color resource} or theme attribute. Color request the contents of the specified theme attribute to be in the correct format.
     * @attr name androidx.cardview:cardBackgroundColor
     */
    public static final int CardView_cardBackgroundColor = 2;
    /**  Corner radius of the CardView. 
     @attr description
     <p>May be a dimension value, which is a float followed by an optional unit 
indicator.  Units are px (pixels), dip (density-independent pixels), 
sp (scaled pixels, based on font size), in (inches), mm (millimeters), and pt (points).  
<p>May also be a reference to a {@link android.content.res.R.styleable#DimenRefsResource dimen resource} or theme attribute. Dimension request the contents of the specified theme attribute to be in the correct format.
     @attr name androidx.cardview:cardCornerRadius
     */
    public static final int CardView_cardCornerRadius = 3;
    /**  Elevation of the CardView. 
     @attr description
     <p>May be a dimension value, which is a float followed by an optional unit 
indicator.  Units are px (pixels), dip (density-independent pixels), 
sp (scaled pixels, based on font size), in (inches), mm (millimeters), and pt (points).  
<p>May also be a reference to a {@link android.content.res.R.styleable#DimenRefsResource dimen resource} or theme attribute. Dimension request the contents of the specified theme attribute to be in the correct format.
     @attr name androidx.cardview:cardElevation
     */
    public static final int CardView_cardElevation = 4;
    /**  Maximum Elevation of the CardView. 
     @attr description
     <p>May be a dimension value, which is a float followed by an optional unit 
indicator.  Units are px (pixels), dip (density-independent pixels), 
sp (scaled pixels, based on font size), in (inches), mm (millimeters), and pt (points).  
<p>May also be a reference to a {@link android.content.res.R.styleable#DimenRefsResource dimen resource} or theme attribute. Dimension request the contents of the specified theme attribute to be in the correct format.
     @attr name androidx.cardview:cardMaxElevation
     */
    public static final int CardView_cardMaxElevation = 5;
    /**  Add padding between the corner of the card and the boundaries of the inner content in order to prevent intersection of the content with corners of the card. 
     @attr description
     <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
<p>May also be a reference to a {@link android.content.res.R.styleable#BooleanRefsResource boolean resource} or theme attribute. Boolean request the contents of the specified theme attribute to be in the correct format.
     @attr name androidx.cardview:cardPreventCornerOverlap
     */
    public static final int CardView_cardPreventCornerOverlap = 6;
    /**  Whether CardView should add extra padding to content to avoid overlaps with the CardView corners when {@link #CardView_cardPreventCornerOverlap} is set to <code>true</code>. 
     @attr description
     <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
<p>May also be a reference to a {@link android.content.res.R.styleable#BooleanRefsResource boolean resource} or theme attribute. Boolean request the contents of the specified theme attribute to be in the correct format.
     @attr name androidx.cardview:cardUseCompatPadding
     */
    public static final int CardView_cardUseCompatPadding = 7;
    /**  Inner padding between the edges of the Card and children of the CardView. 
     @attr description
     <p>May be a dimension value, which is a float followed by an optional unit 
indicator.  Units are px (pixels), dip (density-independent pixels), 
sp (scaled pixels, based on font size), in (inches), mm (millimeters), and pt (points).  
<p>May also be a reference to a {@link android.content.res.R.styleable#DimenRefsResource dimen resource} or theme attribute. Dimension request the contents of the specified theme attribute to be in the correct format.
     @attr name androidx.cardview:contentPadding
     */
    public static final int CardView_contentPadding = 8;
    /**  Bottom padding to be applied in addition to {@link #CardView_contentPadding contentPadding}. 
     @attr description
     <p>May be a dimension value, which is a float followed by an optional unit 
indicator.  Units are px (pixels), dip (density-independent pixels), 
sp (scaled pixels, based on font size), in (inches), mm (millimeters), and pt (points).  
<p>May also be a reference to a {@link android.content.res.R.styleable#DimenRefsResource dimen resource} or theme attribute. Dimension request the contents of the specified theme attribute to be in the correct format.
     @attr name androidx.cardview:contentPaddingBottom
     */
    public static final int CardView_contentPaddingBottom = 9;
    /**  Left padding to be applied in addition to {@link #CardView_contentPadding contentPadding}. 
     @attr description
     <p>May be a dimension value, which is a float followed by an optional unit 
indicator.  Units are px (pixels), dip (density-independent pixels), 
sp (scaled pixels, based on font size), in (inches), mm (millimeters), and pt (points).  
<p>May also be a reference to a {@link android.content.res.R.styleable#DimenRefsResource dimen resource} or theme attribute. Dimension request the contents of the specified theme attribute to be in the correct format.
     @attr name androidx.cardview:contentPaddingLeft
     */
    public static final int CardView_contentPaddingLeft = 10;
    /**  Right padding to be applied in addition to {@link #CardView_contentPadding contentPadding}. 
     @attr description
     <p>May be a dimension value, which is a float followed by an optional unit 
indicator.  Units are px (pixels), dip (density-independent pixels), 
sp (scaled pixels, based on font size), in (inches), mm (millimeters), and pt (points).  
<p>May also be a reference to a {@link android.content.res.R.styleable#DimenRefsResource dimen resource} or theme attribute. Dimension request the contents of the specified theme attribute to be in the correct format.
     @attr name androidx.cardview:contentPaddingRight
     */
    public static final int CardView_contentPaddingRight = 11;
    /**  Top padding to be applied in addition to {@link #CardView_contentPadding contentPadding}. 
     @attr description
     <p>May be a dimension value, which is a float followed by an optional unit 
indicator.  Units are px (pixels), dip (density-independent pixels), 
sp (scaled pixels, based on font size), in (inches), mm (millimeters), and pt (points).  
<p>May also be a reference to a {@link android.content.res.R.styleable#DimenRefsResource dimen resource} or theme attribute. Dimension request the contents of the specified theme attribute to be in the correct format.
     @attr name androidx.cardview:contentPaddingTop
     */
    public static final int CardView_contentPaddingTop = 12;
  };
}
