// Stand-in for Minecraft's block: its default state and its (unused) properties.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState = new BlockState(this, Map.of());

    public Block(Properties properties) {
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public static class Properties {
        public static Properties of() {
            return new Properties();
        }

        /**
         * Copies nothing from the block, unlike Minecraft; strength and tool needs are ignored
         * too.
         */
        public static Properties ofFullCopy(Block block) {
            return new Properties();
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            return this;
        }

        public Properties requiresCorrectToolForDrops() {
            return this;
        }
    }
}
