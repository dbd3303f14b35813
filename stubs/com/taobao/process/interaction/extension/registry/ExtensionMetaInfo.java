// Stand-in for the process-interaction SDK (ExtensionMetaInfo): an extension's name, class and the
// extension interfaces it serves.
package com.taobao.process.interaction.extension.registry;

import java.util.List;

public class ExtensionMetaInfo {
    public final String name;
    public final String className;
    public final List<String> interfaces;

    public ExtensionMetaInfo(String name, String className, List<String> interfaces) {
        this.name = name;
        this.className = className;
        this.interfaces = interfaces;
    }
}
