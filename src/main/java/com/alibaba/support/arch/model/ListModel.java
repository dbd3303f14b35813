/*
 * Holds an ordered list of child models that is itself a serializable Model. The add and remove
 * methods both ignore null.
 */
package com.alibaba.support.arch.model;

import java.util.ArrayList;
import java.util.List;

public class ListModel<T extends Model> extends Model {

    private List<T> mModels = new ArrayList<T>();;

    public void addModel(T model) {
        if (model != null) {
            mModels.add(model);
        }
    }

    /**
     * Returns the backing list itself, so callers' changes alter this model.
     */
    public List<T> getModels() {
        return mModels;
    }

    public void removeModel(T model) {
        if (model != null) {
            // List.remove drops only the first element equal to the argument.
            mModels.remove(model);
        }
    }

}
