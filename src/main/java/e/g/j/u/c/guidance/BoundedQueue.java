/*
 * First-in, first-out buffer over a LinkedList that drops the oldest item when an enqueue finds it
 * full.
 */
package e.g.j.u.c.guidance;

import java.util.LinkedList;

public class BoundedQueue<E> {
    public LinkedList<E> items = new LinkedList<>();
    public int capacity;

    public BoundedQueue(int capacity) {
        this.capacity = capacity;
    }

    public E getItem(int index) {
        return this.items.get(index);
    }

    public void clear() {
        this.items.clear();
    }

    // Drops the oldest item once the capacity is reached.
    public void enqueue(E item) {
        // At most one item is dropped per call, so after setCapacity lowers the limit the size
        // stays above it. With a capacity of zero or less the newest item is still kept.
        if (this.items.size() >= this.capacity) {
            this.items.poll();
        }
        this.items.offer(item);
    }

    public E first() {
        // Throws NoSuchElementException when empty, unlike peekLast, which returns null.
        return this.items.getFirst();
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public E peekLast() {
        if (this.items.size() == 0) {
            return null;
        }
        return this.items.getLast();
    }

    public int getCapacity() {
        return this.capacity;
    }

    public int size() {
        return this.items.size();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each item is followed by a space, including the last one.
        for (int i = 0; i < this.items.size(); i++) {
            builder.append(this.items.get(i));
            builder.append(" ");
        }
        return builder.toString();
    }
}
