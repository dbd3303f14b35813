/*
 * Holds drawable resource ids as fixed integers assigned in a static initializer: two dots, an
 * icon and a placeholder. LoadingView decodes the icon id.
 */
package app.common.res;

public final class DrawableIds {
  public static final int activeDotDrawableId;

  public static final int dotDrawableId;

  public static final int iconDrawableId;

  public static final int placeholderDrawableId;

  static {
    dotDrawableId = 2131230820;
    activeDotDrawableId = 2131230821;
    iconDrawableId = 2131231272;
    placeholderDrawableId = 2131231431;
  }
}
