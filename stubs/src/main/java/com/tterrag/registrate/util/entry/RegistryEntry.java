// Stand-in for Registrate's entry: the registered object, bound when its registry's event is posted.
package com.tterrag.registrate.util.entry;

import java.util.function.Supplier;

public class RegistryEntry<T> implements Supplier<T> {
    private T value;

    public void bind(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return value;
    }
}
