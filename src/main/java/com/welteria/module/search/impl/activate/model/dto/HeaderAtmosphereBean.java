/*
 * Pairs a header image with a color string.
 */
package com.welteria.module.search.impl.activate.model.dto;

import androidx.annotation.Keep;

@Keep
public class HeaderAtmosphereBean {
  public ImageBean image;
  public String color;
}
