package app.res.ids2.callback;

/** Told the url of a link in a text when the user taps it. */
public interface UrlClickListener {

    /**
     * Called once per tap, with the tapped link's url.
     */
    void onUrlClick(String url);
}
