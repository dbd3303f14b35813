/*
 * A bounded FIFO queue that drops its head when offer is called on a full queue, and prints its
 * elements head to tail, separated by commas.
 */
package com.bralelix.service.utils.concurrent;

import app.util.StringUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class FixedSizeBlockingQueue<E> extends LinkedBlockingQueue<E> {
	private final int capacity;

	public FixedSizeBlockingQueue(int maxSize) {
		super(maxSize);
		this.capacity = maxSize;
	}
	
	@Override
	public boolean offer(E e) {
		// With capacity 2, offering 1, 2, 3 evicts 1 and leaves 2, 3.
		if (size() >= capacity) {
			poll();
		}
		return super.offer(e);
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The copy is drained, so printing never removes elements from this queue.
		BlockingQueue<E> clone = new LinkedBlockingQueue<E>(this);
		E e = null;
		while ( (e = clone.poll())!=null ) {
			sb.append(",").append(e.toString());
		}
		
		String str = sb.toString();
		return ( StringUtils.isNotEmpty(str) && str.startsWith(",") )
				?str.substring(1)
				:str;
	}
}
