// Stand-in for WindVane's UC web chrome client (the base of the app's chrome clients).
package network.decider;

import com.uc.webview.export.WebChromeClient;

public class m_2 extends WebChromeClient {
}
