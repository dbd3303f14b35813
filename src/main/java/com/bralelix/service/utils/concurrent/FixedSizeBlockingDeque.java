/*
 * A bounded deque that drops its oldest element to make room for a new one offered through offer,
 * and prints its elements newest first, joined by a chosen separator.
 */
package com.bralelix.service.utils.concurrent;

import app.util.StringUtils;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public class FixedSizeBlockingDeque<E> extends LinkedBlockingDeque<E> {
	private final int capacity;

	public static final String SEPERATOR_1 = ";";
	public static final String SEPERATOR_2 = ",";
	
	private String seperator = SEPERATOR_1;
	
	public FixedSizeBlockingDeque(int capacity) {
		this(capacity, SEPERATOR_1);
	}
	
	public FixedSizeBlockingDeque(int capacity, String seperator) {
		super(capacity);
		this.capacity = capacity;
		this.seperator = seperator;
	}
	
	@Override
	public boolean offer(E e) {
		// When full, the head is removed first, so the offer succeeds: with capacity 2, offering
		// a, b, c leaves b, c.
		if (size() >= capacity) {
			poll();
		}
		return super.offer(e);
	}


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Draining a copy leaves this deque's contents untouched.
		BlockingDeque<E> clone = new LinkedBlockingDeque<E>(this);
		E e = null;
		// pollLast walks from tail to head, so a, b, c print as "c;b;a".
		while ( (e = clone.pollLast())!=null ) {
			sb.append(seperator + e.toString());
		}
		String str = sb.toString();

		// substring(1) removes a single character, which is the whole leading separator for the
		// one-character separators defined above.
		return ( StringUtils.isNotEmpty(str) && str.startsWith(seperator) )
				? str.substring(1)
				: str;
	}
}
