/*
 * Empty generic interface; MusComponentHost implements it for MUSInstance.
 */
package app.search.activate.api;

public interface InstanceHost<INSTANCE> {
}
