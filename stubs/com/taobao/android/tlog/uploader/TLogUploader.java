// Stand-in for the TLog uploader (OSS upload): uploads nothing.
package com.taobao.android.tlog.uploader;

public class TLogUploader {
}
