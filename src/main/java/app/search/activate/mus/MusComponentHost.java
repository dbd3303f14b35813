/*
 * Implements InstanceHost for MUSInstance and adds no members.
 */
package app.search.activate.mus;

import app.search.activate.api.InstanceHost;

import com.taobao.android.muise_sdk.MUSInstance;

public class MusComponentHost implements InstanceHost<MUSInstance> {
}
