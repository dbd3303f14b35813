/*
 * Abstract base type in the api support package that declares no members.
 */
package app.api.support;

public abstract class ApiSupport {
}
