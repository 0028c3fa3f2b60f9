// Stand-in for Registrate's item builder; model and lang generation are not run here.
package com.tterrag.registrate.builders;

import com.simibubi.create.foundation.data.CreateRegistrate;
import com.tterrag.registrate.providers.DataGenContext;
import com.tterrag.registrate.providers.RegistrateItemModelProvider;
import com.tterrag.registrate.util.entry.ItemEntry;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;

public class ItemBuilder<T extends Item, P> {
    private final CreateRegistrate owner;
    private final P parent;
    private final String name;
    private final Function<Item.Properties, T> factory;

    public ItemBuilder(CreateRegistrate owner, P parent, String name, Function<Item.Properties, T> factory) {
        this.owner = owner;
        this.parent = parent;
        this.name = name;
        this.factory = factory;
    }

    public ItemBuilder<T, P> model(BiConsumer<DataGenContext<Item, T>, RegistrateItemModelProvider> generator) {
        return this;
    }

    public ItemBuilder<T, P> lang(String name) {
        return this;
    }

    public ItemEntry<T> register() {
        ItemEntry<T> entry = new ItemEntry<>();
        owner.add(Registries.ITEM, name, () -> factory.apply(new Item.Properties()), entry);
        return entry;
    }

    public P build() {
        register();
        return parent;
    }
}
