/*
 * Builds a page's four-segment spm string "A.B.C.D", where empty segments print as "0". It reads A
 * and B from the page it tracks, and area and point are passed in or parsed from a string. The
 * page is held weakly, and when a page does not track, the helpers fall back to the top fragment
 * of an activity or the host activity of a fragment. getSpmString refreshes A and B lazily when
 * they are missing.
 */
package app.track.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.util.Logger;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class SpmTracker {
    /**
     * Weak so the tracker does not keep the page alive; once the page is collected, updates are
     * skipped.
     */
    public WeakReference<SpmPageTrackable> pageRef;
    /**
     * Holds A, B, area and point. They are null after construction or clearSpm, and "0" or a value
     * after any update.
     */
    public String[] spmParts;

    public SpmTracker(@NonNull SpmPageTrackable page) {
        if (page == null) {
            return;
        }
        this.pageRef = new WeakReference<>(page);
        this.spmParts = new String[4];
        Arrays.fill(this.spmParts, null);
    }

    @Nullable
    public final SpmPageTrackable getPageRef() {
        return this.pageRef != null && this.pageRef.get() != null ? this.pageRef.get() : null;
    }

    /**
     * Only A and B count. Because updates write "0" for empty values, any earlier update or parse
     * makes this true.
     */
    public final boolean isSpmComplete() {
        return !TextUtils.isEmpty(this.spmParts[0]) && !TextUtils.isEmpty(this.spmParts[1]);
    }

    @NonNull
    public final String nonEmptyOrZero(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    @NonNull
    public String buildSpm(@Nullable String area, @Nullable String point) {
        return this.buildSpmAndTrack(area, point, false);
    }

    @NonNull
    public String buildSpmAndTrack(@Nullable String area, @Nullable String point, boolean doSpmTrack) {
        StringBuilder spmBuilder = new StringBuilder(20);
        if (doSpmTrack) {
            SpmTracker.setSpmForPage(this.pageRef.get(), area, point);
        }

        spmBuilder.append(this.nonEmptyOrZero(this.spmParts[0]));
        spmBuilder.append(".").append(this.nonEmptyOrZero(this.spmParts[1]));
        spmBuilder.append(".").append(this.nonEmptyOrZero(area));
        spmBuilder.append(".").append(this.nonEmptyOrZero(point));
        return spmBuilder.toString();
    }

    /**
     * Returns the page's own SPM_B if it has one. Otherwise it derives B from getPage(): it
     * removes an http or https scheme and any query, turns dots and slashes into underscores, and
     * lowercases the result. Returns null when the page does not track or has no page string.
     */
    public String computeSpmB(SpmPageTrackable page) {
        if (page != null && page.needTrack()) {
            String spmB = page.getSPM_B();
            if (spmB != null) {
                return spmB;
            } else {
                String pageString = page.getPage();
                if (pageString == null) {
                    return null;
                } else {
                    String retSpmB;
                    boolean isHttp = false;

                    try {
                        if (pageString.contains("http://")) {
                            pageString = pageString.substring(pageString.indexOf("http://") + 7);
                            isHttp = true;
                        }

                        if (pageString.contains("https://")) {
                            pageString = pageString.substring(pageString.indexOf("https://") + 8);
                            isHttp = true;
                        }

                        if (pageString.contains("?")) {
                            pageString = pageString.substring(0, pageString.indexOf("?"));
                        }

                        retSpmB = pageString.replaceAll("\\.", "_").replaceAll("/", "_");
                    } catch (Exception e) {
                        Logger.error("", e);
                        // If the string handling throws, the raw page string is used; it is still
                        // truncated and lowercased below.
                        retSpmB = page.getPage();
                    }

                    // page names that are not URLs are cut to 19 characters
                    if (retSpmB.length() > 19 && !isHttp) {
                        // For example, "Page_Shopping.CartDetail" becomes
                        // "Page_Shopping_CartDetail" and then "page_shopping_cartd".
                        retSpmB = retSpmB.substring(0, 19);
                    }

                    return retSpmB.toLowerCase();
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Updates area and point on the tracker of whichever page resolveTrackable picks; it does
     * nothing when no page there tracks.
     */
    public static void setSpmForPage(SpmPageTrackable trackable, @Nullable String area, @Nullable String point) {
        SpmPageTrackable t = resolveTrackable(trackable);
        if (t != null && t.needTrack()) {
            t.getSpmTracker().updateSpmPart(area, point);
        }

    }

    /**
     * Returns the given page if it tracks. Otherwise it tries the top trackable fragment of an
     * activity, or the host activity of a fragment, and returns null when that one does not track
     * either.
     */
    public static SpmPageTrackable resolveTrackable(SpmPageTrackable trackable) {
        if (trackable != null && trackable.needTrack()) {
            return trackable;
        } else {
            if (trackable instanceof FragmentActivity) {
                Fragment fragment = TrackUtil.getTopTrackableFragment((FragmentActivity)trackable);
                if (fragment instanceof SpmPageTrackable) {
                    SpmPageTrackable t = (SpmPageTrackable)fragment;
                    if (t.needTrack()) {
                        return t;
                    }
                }
            } else if (trackable instanceof Fragment) {
                FragmentActivity hostActivity = ((Fragment)trackable).getActivity();
                if (hostActivity instanceof SpmPageTrackable) {
                    SpmPageTrackable t = (SpmPageTrackable)hostActivity;
                    if (t.needTrack()) {
                        return t;
                    }
                }
            }

            return null;
        }
    }

    /**
     * Re-reads A and B from the live page and replaces area and point; a missing value becomes
     * "0".
     */
    public void updateSpmPart(@Nullable String area, @Nullable String point) {
        SpmPageTrackable t = this.getPageRef();
        if (t == null) {
            return;
        }

        this.spmParts[0] = this.nonEmptyOrZero(t.getSPM_A());
        this.spmParts[1] = this.nonEmptyOrZero(this.computeSpmB(t));
        this.spmParts[2] = this.nonEmptyOrZero(area);
        this.spmParts[3] = this.nonEmptyOrZero(point);
    }

    /**
     * Needs at least four dot-separated segments; extra segments are ignored. String.split drops
     * trailing empties, so "a.b.." gives two parts and is ignored.
     */
    public void parseSpm(String spm) {
        if (TextUtils.isEmpty(spm)) {
            return;
        }

        String[] parts = spm.split("\\.");
        if (parts.length < 4) {
            return;
        }

        this.spmParts[0] = this.nonEmptyOrZero(parts[0]);
        this.spmParts[1] = this.nonEmptyOrZero(parts[1]);
        this.spmParts[2] = this.nonEmptyOrZero(parts[2]);
        this.spmParts[3] = this.nonEmptyOrZero(parts[3]);
    }

    /**
     * The next getSpmString call sees A and B missing and rebuilds them from the page.
     */
    public void clearSpm() {
        this.spmParts[0] = null;
        this.spmParts[1] = null;
        this.spmParts[2] = null;
        this.spmParts[3] = null;
    }

    /**
     * Recomputes A and B and keeps the current area and point.
     */
    public void refreshSpm() {
        this.updateSpmPart(this.spmParts != null && this.spmParts.length == 4 ? this.spmParts[2] : null, this.spmParts != null && this.spmParts.length == 4 ? this.spmParts[3] : null);
    }

    @NonNull
    public String getSpmString() {
        StringBuilder spmBuilder = new StringBuilder(20);
        if (!this.isSpmComplete()) {
            this.refreshSpm();
        }

        spmBuilder.append(this.nonEmptyOrZero(this.spmParts[0]));
        spmBuilder.append(".").append(this.nonEmptyOrZero(this.spmParts[1]));
        spmBuilder.append(".").append(this.nonEmptyOrZero(this.spmParts[2]));
        spmBuilder.append(".").append(this.nonEmptyOrZero(this.spmParts[3]));
        return spmBuilder.toString();
    }

    @NonNull
    public String getSpmStringChecked() {
        StringBuilder spmBuilder = new StringBuilder(20);
        if (!this.isSpmComplete()) {
            this.refreshSpm();
        }

        spmBuilder.append(this.nonEmptyOrZero(this.spmParts[0]));
        spmBuilder.append(".").append(this.nonEmptyOrZero(this.spmParts[1]));
        spmBuilder.append(".").append(this.nonEmptyOrZero(this.spmParts[2]));
        spmBuilder.append(".").append(this.nonEmptyOrZero(this.spmParts[3]));
        return spmBuilder.toString();
    }
}
