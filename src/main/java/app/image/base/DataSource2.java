/*
 * Contract for a data source that exposes its current data and a refresh returning a boolean.
 */
package app.image.base;

public interface DataSource2<T> {

    T getData();

    boolean refresh();
}
