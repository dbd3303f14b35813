/*
 * Binds one country row. bind finds an icon and a name text under a ConstraintLayout root and
 * keeps both in fields. If either lookup returns null, it throws with that view's name.
 */
package app.address.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.address.res.ViewIds;

public final class ItemCountryBinding {

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView countryName;

  public ItemCountryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvCountryName) {
    this.icon = ivIcon;
    this.countryName = tvCountryName;
  }

  @NonNull
  public static ItemCountryBinding bind(@NonNull View rootView) {
    // Each lookup names its view first, so the first missing one is reported.
    String missingId;
    // If ivIcon is missing, tvCountryName is never looked up, so the message names ivIcon even
    // when both views are absent.
    missingId: {
      missingId = "ivIcon";
      ImageView ivIcon = rootView.findViewById(ViewIds.b);
      if (ivIcon == null) {
        break missingId;
      }

      missingId = "tvCountryName";
      TextView tvCountryName = rootView.findViewById(ViewIds.j);
      if (tvCountryName == null) {
        break missingId;
      }

      return new ItemCountryBinding((ConstraintLayout) rootView, ivIcon, tvCountryName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
