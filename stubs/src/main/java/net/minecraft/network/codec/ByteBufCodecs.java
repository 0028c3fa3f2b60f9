// Stand-in for Minecraft's network codecs.
package net.minecraft.network.codec;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

public class ByteBufCodecs {
    public static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
        // Ignores the given codec; the result has no encode or decode.
        return new StreamCodec<>() {
        };
    }
}
