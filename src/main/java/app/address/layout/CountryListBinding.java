/*
 * Turns an already inflated country-list view tree into typed fields. bind looks up seven child
 * views in a fixed order and stops at the first one that is null, throwing with that view's name.
 * When every lookup succeeds, it builds a binding that keeps the icon, close button, list, current
 * name and divider for callers. The root passed to bind must itself be a ConstraintLayout.
 */
package app.address.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.address.res.ViewIds;

public final class CountryListBinding {

  @NonNull
  public final ImageView currentCountryIcon;

  @NonNull
  public final LinearLayout closeButton;

  @NonNull
  public final RecyclerView countryList;

  @NonNull
  public final TextView currentCountryName;

  @NonNull
  public final View divider;

  public CountryListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCurrentCountryIcon,
      @NonNull LinearLayout llClose, @NonNull RecyclerView rvCountries,
      @NonNull TextView tvAvailableTitle, @NonNull TextView tvCurrentCountryName,
      @NonNull TextView tvTitle, @NonNull View viewSpline) {
    this.currentCountryIcon = ivCurrentCountryIcon;
    this.closeButton = llClose;
    this.countryList = rvCountries;
    this.currentCountryName = tvCurrentCountryName;
    this.divider = viewSpline;
  }

  /**
   * Each findViewById result is checked before the next lookup runs. For example, if the list is
   * absent, the icon and llClose are found, and then the method throws with a message ending in
   * rvCountries.
   */
  @NonNull
  public static CountryListBinding bind(@NonNull View rootView) {
    // Each lookup names its view first, so the first missing one is reported.
    String missingId;
    // break leaves the labelled block while missingId still holds the name of the failed lookup,
    // and control falls through to the throw below.
    missingId: {
      missingId = "ivCurrentCountryIcon";
      ImageView ivCurrentCountryIcon = rootView.findViewById(ViewIds.a);
      if (ivCurrentCountryIcon == null) {
        break missingId;
      }

      missingId = "llClose";
      LinearLayout llClose = rootView.findViewById(ViewIds.c);
      if (llClose == null) {
        break missingId;
      }

      missingId = "rvCountries";
      RecyclerView rvCountries = rootView.findViewById(ViewIds.f);
      if (rvCountries == null) {
        break missingId;
      }

      missingId = "tvAvailableTitle";
      TextView tvAvailableTitle = rootView.findViewById(ViewIds.i);
      if (tvAvailableTitle == null) {
        break missingId;
      }

      missingId = "tvCurrentCountryName";
      TextView tvCurrentCountryName = rootView.findViewById(ViewIds.m);
      if (tvCurrentCountryName == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(ViewIds.s);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "viewSpline";
      View viewSpline = rootView.findViewById(ViewIds.u);
      if (viewSpline == null) {
        break missingId;
      }

      // The cast needs the root itself to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, even when every child is found.
      return new CountryListBinding((ConstraintLayout) rootView, ivCurrentCountryIcon, llClose,
          rvCountries, tvAvailableTitle, tvCurrentCountryName, tvTitle, viewSpline);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
