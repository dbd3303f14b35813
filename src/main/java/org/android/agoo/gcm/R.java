package org.android.agoo.gcm;

public final class R {
  private R() {}

  public static final class integer {
    public static final int google_play_services_version=0x7f0b000b;
    private integer() {}
  }
  public static final class string {
    public static final int common_google_play_services_unknown_issue=0x7f1200f4;
    public static final int fcm_fallback_notification_channel_label=0x7f120119;
    private string() {}
  }
}
