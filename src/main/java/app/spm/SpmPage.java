package app.spm;

import app.track.SpmFragment;

/**
 * The base of the app's tracked pages (the name their screens extend).
 */
public abstract class SpmPage extends SpmFragment {
}
