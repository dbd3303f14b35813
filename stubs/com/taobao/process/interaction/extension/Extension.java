// Stand-in for the process-interaction SDK (extension.Extension): a main-process extension point.
package com.taobao.process.interaction.extension;

public interface Extension {
}
