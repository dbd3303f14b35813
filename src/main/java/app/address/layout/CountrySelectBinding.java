/*
 * Builds typed access to the country-and-language selection screen. inflate creates the view tree
 * from a layout resource and hands its root to bind. bind finds ten child views and throws with
 * the name of the first missing one. Otherwise it stores eight of those views along with the root.
 * getRoot returns that root so a caller can place it in a hierarchy, and bind can also be called
 * directly on a tree inflated elsewhere.
 */
package app.address.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welteria.common.uikit.impl.ALKToolBar;

import app.address.res.LayoutIds;
import app.address.res.ViewIds;

public final class CountrySelectBinding {

  /**
   * This is the same object bind received, cast to ConstraintLayout, and getRoot returns it
   * unchanged.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView countryIcon;

  @NonNull
  public final RelativeLayout currentCountryLayout;

  @NonNull
  public final RelativeLayout currentLanguageLayout;

  @NonNull
  public final ALKToolBar titleBar;

  @NonNull
  public final TextView currentCountryText;

  @NonNull
  public final TextView currentLanguageText;

  @NonNull
  public final TextView updateButton;

  public CountrySelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCurrentCountryIcon,
      @NonNull RelativeLayout rlCurrentCountry, @NonNull RelativeLayout rlCurrentLanguage,
      @NonNull ALKToolBar titleBar, @NonNull TextView tvCurrencyTip,
      @NonNull TextView tvCurrentCountry, @NonNull TextView tvCurrentLanguage,
      @NonNull TextView tvMyLanguageDescription, @NonNull TextView tvMyLocationDescription,
      @NonNull TextView tvUpdate) {
    this.rootView = rootView;
    this.countryIcon = ivCurrentCountryIcon;
    this.currentCountryLayout = rlCurrentCountry;
    this.currentLanguageLayout = rlCurrentLanguage;
    this.titleBar = titleBar;
    this.currentCountryText = tvCurrentCountry;
    this.currentLanguageText = tvCurrentLanguage;
    this.updateButton = tvUpdate;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountrySelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the tree is built without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountrySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards means bind always gets the
    // layout's own root, not the parent. Passing parent still lets the inflater take layout params
    // from it.
    View root = inflater.inflate(LayoutIds.b, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException because
    // parent is dereferenced without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountrySelectBinding bind(@NonNull View rootView) {
    // Each lookup names its view first, so the first missing one is reported.
    String missingId;
    // Lookups follow the constructor's parameter order. For instance, a layout lacking tvUpdate
    // passes nine lookups and then throws "Missing required view with ID: tvUpdate".
    missingId: {
      missingId = "ivCurrentCountryIcon";
      ImageView ivCurrentCountryIcon = rootView.findViewById(ViewIds.a);
      if (ivCurrentCountryIcon == null) {
        break missingId;
      }

      missingId = "rlCurrentCountry";
      RelativeLayout rlCurrentCountry = rootView.findViewById(ViewIds.d);
      if (rlCurrentCountry == null) {
        break missingId;
      }

      missingId = "rlCurrentLanguage";
      RelativeLayout rlCurrentLanguage = rootView.findViewById(ViewIds.e);
      if (rlCurrentLanguage == null) {
        break missingId;
      }

      missingId = "titleBar";
      // The generic findViewById result is cast at this assignment, so the view found here must be
      // an ALKToolBar or a ClassCastException is thrown.
      ALKToolBar titleBar = rootView.findViewById(ViewIds.h);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "tvCurrencyTip";
      TextView tvCurrencyTip = rootView.findViewById(ViewIds.k);
      if (tvCurrencyTip == null) {
        break missingId;
      }

      missingId = "tvCurrentCountry";
      TextView tvCurrentCountry = rootView.findViewById(ViewIds.l);
      if (tvCurrentCountry == null) {
        break missingId;
      }

      missingId = "tvCurrentLanguage";
      TextView tvCurrentLanguage = rootView.findViewById(ViewIds.n);
      if (tvCurrentLanguage == null) {
        break missingId;
      }

      missingId = "tvMyLanguageDescription";
      TextView tvMyLanguageDescription = rootView.findViewById(ViewIds.p);
      if (tvMyLanguageDescription == null) {
        break missingId;
      }

      missingId = "tvMyLocationDescription";
      TextView tvMyLocationDescription = rootView.findViewById(ViewIds.q);
      if (tvMyLocationDescription == null) {
        break missingId;
      }

      missingId = "tvUpdate";
      TextView tvUpdate = rootView.findViewById(ViewIds.t);
      if (tvUpdate == null) {
        break missingId;
      }

      // The root cast runs only after all ten children are found, so a missing child is reported
      // before a wrong root type.
      return new CountrySelectBinding((ConstraintLayout) rootView, ivCurrentCountryIcon,
          rlCurrentCountry, rlCurrentLanguage, titleBar, tvCurrencyTip, tvCurrentCountry,
          tvCurrentLanguage, tvMyLanguageDescription, tvMyLocationDescription, tvUpdate);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
