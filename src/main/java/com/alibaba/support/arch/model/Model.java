/*
 * Serializable base type for the model classes, such as ListModel.
 */
package com.alibaba.support.arch.model;

import java.io.Serializable;

public abstract class Model implements Serializable {
}
