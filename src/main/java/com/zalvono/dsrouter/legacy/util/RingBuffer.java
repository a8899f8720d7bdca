/*
 * A fixed-capacity circular buffer that overwrites its oldest item when full. indexOut marks the
 * oldest item, indexIn the next write slot, and count how many items are held. get, the iterator
 * and max all walk count items from indexOut, so they see items oldest first. The iterator reads
 * these live fields, so pushing or popping during iteration changes what it returns.
 */
package com.zalvono.dsrouter.legacy.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class RingBuffer<T extends Object & Comparable<? super T>> implements Iterable<T>{

    private T[] buffer;
    private int count = 0;
    private int indexOut = 0;
    private int indexIn = 0;

    public RingBuffer(int capacity) {
        // A generic array can't be created directly, so an Object array is cast to T[].
        buffer = (T[]) new Object[capacity];
    }

    public boolean isEmpty() {
        return count == 0;
    }

    public int size() {
        return count;
    }

    public T max() {
        Iterator<T> iterator = iterator();
        // An empty buffer throws. Only a strictly greater item replaces max, so on a tie the older
        // item is kept.
        if (!iterator.hasNext()) throw new RuntimeException("Ring buffer underflow");
        T max = iterator.next();
        while (iterator.hasNext()) {
            T item = iterator.next();
            if (max.compareTo(item) < 0) max = item;
        }

        return max;
    }

    public T get(int idx) {
        if (idx < 0 || count <= idx)
            return null;

        // Logical index 0 is the oldest item. For example, with capacity 4 and indexOut 3, idx 2
        // maps to slot (2+3)%4 = 1. An out-of-range idx returns null.
        return buffer[(idx + indexOut) % buffer.length];
    }

    public void push(T t) {
        buffer[indexIn] = t;

        indexIn = (indexIn +1) % buffer.length;
        // When the buffer is full, the write has just replaced the oldest item, so indexOut moves
        // on and count stays at capacity. For example, a capacity-3 buffer holding A,B,C drops A
        // when D is pushed.
        if (count == buffer.length) {
            indexOut = (indexOut + 1) % buffer.length;
        } else {
            count++;
        }
    }

    public T pop() {
        if (isEmpty()) throw new RuntimeException("Ring buffer underflow");

        T t = buffer[indexOut];
        // Clears the slot so the buffer keeps no reference to the popped item.
        buffer[indexOut] = null;
        count--;
        indexOut = (indexOut + 1) % buffer.length;
        return t;
    }

    public void clear() {
        while (count > 0) {
            // Nulls each held slot oldest first. Afterwards indexOut equals indexIn, so the next
            // push writes where the oldest item was.
            buffer[indexOut] = null;
            count--;
            indexOut = (indexOut + 1) % buffer.length;
        }
    }

    @Override
    public Iterator<T> iterator() {
        return new RingBufferIterator();
    }

    private class RingBufferIterator implements Iterator<T> {
        private int position = 0;

        @Override
        public boolean hasNext() {
            return position < count;
        }

        @Override
        public void remove()  {
            throw new UnsupportedOperationException();
        }

        @Override
        public T next() {
            if (!hasNext()) throw new NoSuchElementException();
            int index = (indexOut + position) % buffer.length;
            position++;
            return buffer[index];
        }
    }
}
