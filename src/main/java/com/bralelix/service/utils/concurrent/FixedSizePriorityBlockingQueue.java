/*
 * A priority queue that removes its least element, by comparator or natural order, before offer
 * adds to an already oversized queue, and prints its elements separated by commas.
 */
package com.bralelix.service.utils.concurrent;

import app.util.StringUtils;

import java.util.Comparator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

public class FixedSizePriorityBlockingQueue<E> extends PriorityBlockingQueue<E> {

	private final int capacity;

	public FixedSizePriorityBlockingQueue(int capacity) {
		this(capacity, null);
	}
	
	public FixedSizePriorityBlockingQueue(int capacity, Comparator<? super E> comparator) {
		// Here capacity is only the initial size, since a PriorityBlockingQueue grows without
		// limit.
		super(capacity, comparator);
		this.capacity = capacity;
	}
	
	@Override
	public boolean offer(E e) {
		// The strict > lets the queue hold capacity + 1 elements: with capacity 2, offering 5, 1,
		// 3, 4 removes 1 on the fourth offer, leaving 3, 4, 5.
		if (size() > capacity) {
			poll();
		}
		return super.offer(e);
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The copy follows this queue's iterator, which is not in priority order, so the printed
		// order is not sorted.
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
