// Stand-in for Registrate's block entry.
package com.tterrag.registrate.util.entry;

import net.minecraft.world.level.block.Block;

public class BlockEntry<T extends Block> extends RegistryEntry<T> {
}
