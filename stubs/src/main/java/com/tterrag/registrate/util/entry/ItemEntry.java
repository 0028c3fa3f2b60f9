// Stand-in for Registrate's item entry.
package com.tterrag.registrate.util.entry;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class ItemEntry<T extends Item> extends RegistryEntry<T> implements ItemLike {
    @Override
    public Item asItem() {
        // Gives null before the item is bound, where Registrate's entry throws.
        return get();
    }
}
