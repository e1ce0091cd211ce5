package com.ixvevo.app.listener;

/**
 * Told when the user taps a favourite or listed item that has been taken off the shelf (sold
 * out), so the screen can offer to remove it.
 */
public interface NailShowListener<T> {
    void onSoldOut(T item);

    /** The name some adapters call; the same as onSoldOut. */
    default void onCallback(T item) {
        onSoldOut(item);
    }
}
