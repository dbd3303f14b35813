package app.share.channel;

import org.jetbrains.annotations.NotNull;

/**
 * Click count for one share channel package, ordered by clickCount.
 */
public class ShareClickModel implements Comparable {

    public int clickCount = 0;

    /**
     * Non-null defaults matter because equals and hashCode dereference pkgId and label.
     */
    public String pkgId = "";

    public String label = "";

    public ShareClickModel() {
    }

    public ShareClickModel(String pkgId, String label) {
        this.pkgId = pkgId;
        this.label = label;
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof ShareClickModel) {
            ShareClickModel shareClickModel = (ShareClickModel) o;
            // Returns 1 only when this has more clicks. Fewer or equal clicks, and arguments that
            // are not ShareClickModel, all give 0.
            if (clickCount > shareClickModel.clickCount) return 1;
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
        return 31 * clickCount + pkgId.hashCode();
    }

    @NotNull
    @Override
    public String toString() {
        return "ShareClickModel{" +
                "clickCount=" + clickCount +
                ", pkgId='" + pkgId + '\'' +
                '}';
    }
}
