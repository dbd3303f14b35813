// Stand-in for the anet network SDK's long-link session type (outside SDK); the stand-in opens no long links.
package anet.channel.session;

public class TnetSpdySession {
}
