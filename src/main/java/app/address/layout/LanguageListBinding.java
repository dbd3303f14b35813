/*
 * Binds the language-list panel. bind looks up six child views under a ConstraintLayout root in a
 * fixed order, stops at the first null and reports its name. When all six are found, the close
 * button, the language list, the current-language text and the divider become fields. It mirrors
 * the country-list binding and uses the same id fields for the close button, the title and the
 * divider.
 */
package app.address.layout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.address.res.ViewIds;

public final class LanguageListBinding {

  @NonNull
  public final LinearLayout closeButton;

  @NonNull
  public final RecyclerView languageList;

  @NonNull
  public final TextView currentLanguageText;

  @NonNull
  public final View divider;

  public LanguageListBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llClose,
      @NonNull RecyclerView rvLanguages, @NonNull TextView tvCurrentLanguage,
      @NonNull TextView tvSelectLanguageTitle, @NonNull TextView tvTitle,
      @NonNull View viewSpline) {
    this.closeButton = llClose;
    this.languageList = rvLanguages;
    this.currentLanguageText = tvCurrentLanguage;
    this.divider = viewSpline;
  }

  @NonNull
  public static LanguageListBinding bind(@NonNull View rootView) {
    // Each lookup names its view first, so the first missing one is reported.
    String missingId;
    // Example: a tree that has llClose and rvLanguages but no tvCurrentLanguage throws "Missing
    // required view with ID: tvCurrentLanguage" after two successful lookups.
    missingId: {
      missingId = "llClose";
      LinearLayout llClose = rootView.findViewById(ViewIds.c);
      if (llClose == null) {
        break missingId;
      }

      missingId = "rvLanguages";
      RecyclerView rvLanguages = rootView.findViewById(ViewIds.g);
      if (rvLanguages == null) {
        break missingId;
      }

      missingId = "tvCurrentLanguage";
      TextView tvCurrentLanguage = rootView.findViewById(ViewIds.n);
      if (tvCurrentLanguage == null) {
        break missingId;
      }

      missingId = "tvSelectLanguageTitle";
      TextView tvSelectLanguageTitle = rootView.findViewById(ViewIds.r);
      if (tvSelectLanguageTitle == null) {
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

      // The cast requires the root to be a ConstraintLayout. Because it runs only after all six
      // children are found, a missing child is reported before a wrong root type.
      return new LanguageListBinding((ConstraintLayout) rootView, llClose, rvLanguages,
          tvCurrentLanguage, tvSelectLanguageTitle, tvTitle, viewSpline);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
