// Stand-in for Registrate's item model generator; data generation is not run here.
package com.tterrag.registrate.providers;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public interface RegistrateItemModelProvider {
    void withExistingParent(String name, ResourceLocation parent);

    void generated(DataGenContext<Item, ? extends Item> context, ResourceLocation... layers);

    ResourceLocation modLoc(String path);
}
