/*
 * Empty marker interface; MusComponentTag implements it.
 */
package app.search.activate.api;

public interface ComponentTag {
}
