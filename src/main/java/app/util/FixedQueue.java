/*
 * All methods synchronize on the queue, and toList returns a copy, so callers can iterate it while
 * others add.
 */
package app.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last capacity elements added; the oldest goes first when it is full.
 */
public class FixedQueue<E> {

    private final int capacity;
    private final ArrayDeque<E> items = new ArrayDeque<>();

    public FixedQueue(int capacity) {
        this.capacity = capacity;
    }

    public synchronized void add(E e) {
        // Example: with capacity 3, adding a, b, c, d leaves b, c, d.
        if (items.size() == capacity) {
            items.pollFirst();
        }
        // add(null) throws NullPointerException, because ArrayDeque rejects null elements.
        items.addLast(e);
    }

    /** A copy, oldest first. */
    public synchronized List<E> toList() {
        return new ArrayList<>(items);
    }

    public synchronized void clear() {
        items.clear();
    }
}
