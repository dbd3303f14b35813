/*
 * Serializable wrapper whose result is a list of GetShareTemplatePojo entries, stored and returned
 * as the same list reference.
 */
package com.bralelix.module.share.service.pojo;

import java.io.Serializable;
import java.util.List;

public class GetShareScenePojo implements Serializable {
    private List<GetShareTemplatePojo> result;

    public List<GetShareTemplatePojo> getResult() {
        return result;
    }

    public void setResult(List<GetShareTemplatePojo> result) {
        this.result = result;
    }
}
