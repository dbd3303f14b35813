/*
 * Makes an OceanCallback subtype available in this package without adding any members.
 */
package app.ocean.netscene;

import app.wua.ocean.OceanCallback;

public class OceanNetSceneBase extends OceanCallback {
}
