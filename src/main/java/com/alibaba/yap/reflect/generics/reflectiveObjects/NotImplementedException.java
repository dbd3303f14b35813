package com.alibaba.yap.reflect.generics.reflectiveObjects;

/**
 * Class to be thrown in place of not implemented code.
 */
public class NotImplementedException extends RuntimeException {
	
}
