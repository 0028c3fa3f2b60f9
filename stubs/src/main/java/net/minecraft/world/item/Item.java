// Stand-in for Minecraft's item: its default data components and its name.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    final Map<DataComponentType<?>, Object> components;

    public Item(Properties properties) {
        // Keeps the Properties map itself, where Minecraft builds an immutable component map from
        // it.
        this.components = properties.components;
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(BuiltInRegistries.ITEM.getKey(this).toLanguageKey("item"));
    }

    @Override
    public Item asItem() {
        return this;
    }

    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new HashMap<>();

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }
    }
}
