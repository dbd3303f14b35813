// Stand-in for the mtop SDK's MtopCallback.MtopCacheListener (outside SDK; the app names it by its binary name).
package mtopsdk.mtop.common;

public interface MtopCallback$MtopCacheListener {
    void onCached(MtopCacheEvent event, Object context);
}
