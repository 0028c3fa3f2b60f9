// Stand-in for Minecraft's vanilla items, those that the mod's recipes name.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item SAND = register("sand"), FLINT = register("flint"), STONE = register("stone"),
            GRANITE = register("granite"), ANDESITE = register("andesite"), DIORITE = register("diorite"),
            DEEPSLATE = register("deepslate"), TUFF = register("tuff"), CALCITE = register("calcite"),
            CLAY_BALL = register("clay_ball"), QUARTZ = register("quartz"), AMETHYST_SHARD = register("amethyst_shard"),
            LAPIS_LAZULI = register("lapis_lazuli"), IRON_INGOT = register("iron_ingot"), GOLD_INGOT = register("gold_ingot"),
            COPPER_INGOT = register("copper_ingot"), NETHERITE_INGOT = register("netherite_ingot"), RAW_IRON = register("raw_iron"),
            RAW_GOLD = register("raw_gold"), RAW_COPPER = register("raw_copper"), COAL = register("coal"),
            CHARCOAL = register("charcoal"), SUGAR = register("sugar"), BONE_MEAL = register("bone_meal"),
            GUNPOWDER = register("gunpowder"), BLAZE_POWDER = register("blaze_powder"), NETHERRACK = register("netherrack"),
            SOUL_SAND = register("soul_sand"), END_STONE = register("end_stone");

    private static Item register(String name) {
        // Each item here is a plain Item with empty properties, unlike vanilla, where many have
        // their own classes and components.
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), new Item(new Item.Properties()));
    }
}
