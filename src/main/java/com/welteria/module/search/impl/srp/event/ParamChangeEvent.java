/*
 * Describes a change to a search parameter: the constructor keeps only its second argument as
 * paramValue, and type stays UPDATE unless a caller assigns another.
 */
package com.welteria.module.search.impl.srp.event;

public class ParamChangeEvent {
    public enum Type {
        ADD("add"),
        REMOVE("remove"),
        UPDATE("update"),
        RESET("reset");

        private String value;

        Type(String value) {
            this.value = value;
        }
    }

    public String paramValue;
    public Type type = Type.UPDATE;
    /**
     * Only the value is stored from the constructor arguments.
     */
    public ParamChangeEvent(String action, String key){
        this.paramValue = key;
    }
}
