// Stand-in for the Facebook SDK's Sharer.Result, under the renamed package common.social.sharing.
package common.social.sharing;

public class ShareResult {
    public final String postId;

    public ShareResult(String postId) {
        this.postId = postId;
    }
}
