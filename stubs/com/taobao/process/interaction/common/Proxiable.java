// Stand-in for the process-interaction SDK (common.Proxiable): a type that PRProxy hands out.
package com.taobao.process.interaction.common;

public interface Proxiable {
}
