// Stand-in for Minecraft's vanilla blocks.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block(Block.Properties.of());
    public static final Block STONECUTTER = new Block(Block.Properties.of());
}
