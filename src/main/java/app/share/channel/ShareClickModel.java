/*
 * A share channel entry with a package id, a label and a click count, ordered by click count.
 * Equality and hashing use clickCount and label but ignore pkgId. Two models for different
 * packages with the same label and count are therefore equal.
 */
package app.share.channel;

import org.jetbrains.annotations.NotNull;

public class ShareClickModel implements Comparable {

    /**
     * Public and mutable, so a caller can change the ordering and the hash after the model is
     * stored in a hashed collection.
     */
    public int clickCount = 0;

    /**
     * Non-null defaults matter because equals and hashCode dereference label.
     */
    public String pkgId = "";

    public String label = "";

    public ShareClickModel() {
    }

    /**
     * Passing null here replaces the non-null defaults.
     */
    public ShareClickModel(String pkgId, String label) {
        this.pkgId = pkgId;
        this.label = label;
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof ShareClickModel) {
            ShareClickModel shareClickModel = (ShareClickModel) o;
            // Orders by clickCount, ascending. Arguments that are not ShareClickModel give 0.
            return Integer.compare(clickCount, shareClickModel.clickCount);
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (null == obj || ShareClickModel.class != obj.getClass()) return false;
        ShareClickModel om = (ShareClickModel) obj;
        return clickCount == om.clickCount && label.equals(om.label);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal models always hash alike.
        return 31 * clickCount + label.hashCode();
    }

    @NotNull
    @Override
    public String toString() {
        // The label is left out of the text even though equality depends on it.
        return "ShareClickModel{" +
                "clickCount=" + clickCount +
                ", pkgId='" + pkgId + '\'' +
                '}';
    }
}
