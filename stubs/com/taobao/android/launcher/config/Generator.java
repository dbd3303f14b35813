// Stand-in for the launcher SDK's Generator: fills the task graph of each launch stage.
package com.taobao.android.launcher.config;

import com.taobao.android.job.core.DAGTaskChain;

public interface Generator<T> {
    void genMainAttach(DAGTaskChain<T> chain);
    void genMainAttachDebug(DAGTaskChain<T> chain);
    void genMainCreate(DAGTaskChain<T> chain);
    void genSafeModeAttach(DAGTaskChain<T> chain);
    void genChannelAttach(DAGTaskChain<T> chain);
    void genUCAttach(DAGTaskChain<T> chain);
    void genWindmillAttach(DAGTaskChain<T> chain);
    void genWindmillCreate(DAGTaskChain<T> chain);
    void genMainBackground(DAGTaskChain<T> chain);
    void genMainBootFinished(DAGTaskChain<T> chain);
    void genMainColdLogin(DAGTaskChain<T> chain);
    void genMainFirstActivity(DAGTaskChain<T> chain);
    void genMainForeground(DAGTaskChain<T> chain);
    void genMainIdle(DAGTaskChain<T> chain);
    void genMainIdle10s(DAGTaskChain<T> chain);
    void genMainIdle15s(DAGTaskChain<T> chain);
    void genMainIdle30s(DAGTaskChain<T> chain);
    void genMainIdle5s(DAGTaskChain<T> chain);
    void genMainLogin(DAGTaskChain<T> chain);
    void genMainLogout(DAGTaskChain<T> chain);
    void genMainSchemaWaked(DAGTaskChain<T> chain);
    void genWindmillFirstActivity(DAGTaskChain<T> chain);
}
