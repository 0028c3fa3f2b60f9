// Stand-in for Registrate's data generation context; data generation is not run here.
package com.tterrag.registrate.providers;

import java.util.function.Supplier;

public interface DataGenContext<R, E extends R> extends Supplier<E> {
    String getName();
}
