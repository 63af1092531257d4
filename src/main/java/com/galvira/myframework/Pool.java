/*
 * Hands out objects last-in first-out from the free list, and calls the factory only when that
 * list is empty.
 */
package com.galvira.myframework;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps up to maxSize freed objects so that the input handlers reuse their events instead of
 * allocating one for each touch or key.
 */
public final class Pool<T> {
	public interface PoolObjectFactory<T> {
		public T createObject();
	}

	public final List<T> freeObjects;
	public final PoolObjectFactory<T> factory;
	public final int maxSize;

	public Pool(PoolObjectFactory<T> factory, int maxSize) {
		this.factory = factory;
		this.maxSize = maxSize;
		this.freeObjects = new ArrayList<T>(maxSize);
	}

	public final T newObject() {
		if (freeObjects.isEmpty()) {
			return factory.createObject();
		}
		return freeObjects.remove(freeObjects.size() - 1);
	}

	public final void free(T object) {
		// Once maxSize objects are kept, a freed object is not stored and is left to the garbage
		// collector.
		if (freeObjects.size() < maxSize) {
			freeObjects.add(object);
		}
	}
}
