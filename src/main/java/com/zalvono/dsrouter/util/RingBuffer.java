package com.zalvono.dsrouter.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Initialization: {@literal new RingBuffer<Class>(capacity);}.
 * @param <T> DataType
 */
public class RingBuffer<T extends Object & Comparable<? super T>> implements Iterable<T> {

    private T[] buffer;
    private int count = 0;
    private int indexOut = 0;
    private int indexIn = 0;

    // Init ring buffer
    public RingBuffer(int capacity) {
        // A capacity of zero makes push fail on the modulo by zero.
        buffer = (T[]) new Object[capacity];
    }

    public boolean isEmpty() {
        return count == 0;
    }

    // Get count
    public int size() {
        return count;
    }

    // Get max value
    public T max() {
        Iterator<T> iter = iterator();

        if (!iter.hasNext()) {
            throw new RuntimeException("Ring buffer underflow");
        }

        T max = iter.next();
        while (iter.hasNext()) {
            T next = iter.next();
            if (max.compareTo(next) < 0) {
                max = next;
            }
        }
        return max;
    }

    // Read the value at index
    public T get(int index) {
        // Out-of-range reads return null instead of throwing, unlike pop and max.
        if (index < 0 || count <= index) {
            return null;
        }
        // Logical index 0 is the oldest element; adding indexOut and wrapping maps it onto the
        // array.
        int i = (index + indexOut) % buffer.length;
        return buffer[i];
    }

    // Push the value to ring buffer
    public void push(T item) {
        buffer[indexIn] = item;
        indexIn = (indexIn + 1) % buffer.length;
        // When full, the write above overwrote the oldest element, so the read index moves past it
        // and count stays at capacity.
        if (count == buffer.length) {
            indexOut = (indexOut + 1) % buffer.length;
        } else {
            count++;
        }
    }

    // Remove the oldest value from ring buffer
    public T pop() {
        if (isEmpty()) {
            throw new RuntimeException("Ring buffer underflow");
        }
        T item = buffer[indexOut]; // retrieve the first element out
        buffer[indexOut] = null; // help with garbage collection
        count--; // decrement current size
        indexOut = (indexOut + 1) % buffer.length;
        return item;
    }

    public void clear() {
        // Walks only the occupied slots from the oldest, nulling each; indexIn is left as is,
        // which stays consistent because the loop ends with indexOut equal to it.
        while (count > 0) {
            buffer[indexOut] = null;
            count--;
            indexOut = (indexOut + 1) % buffer.length; // wrap-around
        }
    }

    // Iterate the ring buffer
    @Override
    public Iterator<T> iterator() {
        return new RingBufferIterator();
    }

    // A normal iterator that should hide the mechanism from index out to index in
    private class RingBufferIterator implements Iterator<T> {
        private int position = 0;

        @Override
        public boolean hasNext() {
            // Reads the live count, so pushes or pops during iteration change what the iterator
            // returns.
            return position < count;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public T next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }

            int index = (indexOut + position) % buffer.length;
            position++;
            return buffer[index];
        }
    }
}
