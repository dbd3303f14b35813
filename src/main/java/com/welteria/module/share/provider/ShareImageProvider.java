/*
 * FileProvider subclass that adds nothing; all sharing behavior comes from FileProvider itself.
 */
package com.welteria.module.share.provider;

import androidx.core.content.FileProvider;

public class ShareImageProvider extends FileProvider {
}
