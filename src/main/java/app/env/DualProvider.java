/*
 * Joins BaseProvider and ConfigProvider into one type, adding no members.
 */
package app.env;

import app.config2.ConfigProvider;

public interface DualProvider extends BaseProvider, ConfigProvider {

}
