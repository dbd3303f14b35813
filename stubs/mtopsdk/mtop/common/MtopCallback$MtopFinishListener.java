// Stand-in for the mtop SDK's MtopCallback.MtopFinishListener (outside SDK; the app names it by its binary name).
package mtopsdk.mtop.common;

public interface MtopCallback$MtopFinishListener {
    void onFinished(MtopFinishEvent event, Object context);
}
