// Stand-in for Mojang's Codec: turns a value into a plain Java object (string, number, map) and back.
package com.mojang.serialization;

import java.util.function.Function;

public interface Codec<A> {
    Codec<String> STRING = new Codec<>() {
        public Object encode(String value) { return value; }
        public String decode(Object encoded) { return (String) encoded; }
    };

    Object encode(A value);

    A decode(Object encoded);

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public Object encode(S value) { return self.encode(from.apply(value)); }
            public S decode(Object encoded) { return to.apply(self.decode(encoded)); }
        };
    }
}
