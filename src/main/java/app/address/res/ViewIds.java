package app.address.res;

import com.welteria.welteria.R;

/**
 * View ids of the address layouts, lettered in the alphabetical order of their names.
 */
public final class ViewIds {

  /**
   * Adding an id means relettering the ones after it, so the letters keep following the id names.
   */
  public static final int a = R.id.ivCurrentCountryIcon;
  public static final int b = R.id.ivIcon;
  public static final int c = R.id.llClose;
  public static final int d = R.id.rlCurrentCountry;
  public static final int e = R.id.rlCurrentLanguage;
  public static final int f = R.id.rvCountries;
  public static final int g = R.id.rvLanguages;
  public static final int h = R.id.titleBar;
  public static final int i = R.id.tvAvailableTitle;
  public static final int j = R.id.tvCountryName;
  public static final int k = R.id.tvCurrencyTip;
  public static final int l = R.id.tvCurrentCountry;
  public static final int m = R.id.tvCurrentCountryName;
  public static final int n = R.id.tvCurrentLanguage;
  /**
   * Kept under its own name, in the place the letter o would take, so the order by id name still
   * holds.
   */
  public static final int tvLanguage = R.id.tvLanguage;
  public static final int p = R.id.tvMyLanguageDescription;
  public static final int q = R.id.tvMyLocationDescription;
  public static final int r = R.id.tvSelectLanguageTitle;
  public static final int s = R.id.tvTitle;
  public static final int t = R.id.tvUpdate;
  public static final int u = R.id.viewSpline;
}
