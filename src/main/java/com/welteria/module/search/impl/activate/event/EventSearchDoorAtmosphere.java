/*
 * Carries one HeaderAtmosphereBean, the image and color pair, as an event payload, and @Keep stops
 * the shrinker from removing or renaming it.
 */
package com.welteria.module.search.impl.activate.event;

import androidx.annotation.Keep;

import com.welteria.module.search.impl.activate.model.dto.HeaderAtmosphereBean;

@Keep
public class EventSearchDoorAtmosphere {

    public HeaderAtmosphereBean headerAtmosphereBean;

    public EventSearchDoorAtmosphere(HeaderAtmosphereBean headerAtmosphereBean) {
        this.headerAtmosphereBean = headerAtmosphereBean;
    }
}
