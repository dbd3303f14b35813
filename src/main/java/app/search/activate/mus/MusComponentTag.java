/*
 * Final, memberless ComponentTag; ActivateEventListener and SuggestQueryListener each hold one as
 * their marker.
 */
package app.search.activate.mus;

import app.search.activate.api.ComponentTag;

public final class MusComponentTag implements ComponentTag {
}
