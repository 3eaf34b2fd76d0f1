package com.melvatra.moderngui.state;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Value holder that tells its subscribers about every set, even when the value is unchanged.
 */
public final class Observable<T> {
    private T value;
    private final List<Consumer<T>> subscribers = new ArrayList<>();

    public Observable(T initial) {
        this.value = initial;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
        // A copy, so a subscriber may subscribe others while being notified.
        for (Consumer<T> subscriber : List.copyOf(subscribers)) {
            subscriber.accept(value);
        }
    }

    /**
     * The new subscriber is called once at once with the current value, then on every set.
     */
    public void subscribe(Consumer<T> subscriber) {
        subscribers.add(subscriber);
        subscriber.accept(value);
    }

    public void unsubscribe(Consumer<T> subscriber) {
        subscribers.remove(subscriber);
    }
}
