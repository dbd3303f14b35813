// Stand-in for the process-interaction SDK (ExecutorType).
package com.taobao.process.interaction.utils.executor;

public enum ExecutorType {
    UI, NORMAL, IO
}
