// Stand-in for the Phenix listener contract (com.taobao.phenix.intf.event.IPhenixListener).
package com.taobao.phenix.intf.event;

public interface IPhenixListener<T> {
    boolean onHappen(T event);
}
