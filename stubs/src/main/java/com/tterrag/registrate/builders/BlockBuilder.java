// Stand-in for Registrate's block builder; block state and lang generation are not run here.
package com.tterrag.registrate.builders;

import com.simibubi.create.foundation.data.CreateRegistrate;
import com.tterrag.registrate.providers.DataGenContext;
import com.tterrag.registrate.providers.RegistrateBlockstateProvider;
import com.tterrag.registrate.util.entry.BlockEntry;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

public class BlockBuilder<T extends Block, P> {
    private final CreateRegistrate owner;
    private final P parent;
    private final String name;
    private final Function<Block.Properties, T> factory;
    private final BlockEntry<T> entry = new BlockEntry<>();
    private Supplier<? extends Block> initial;
    private Function<Block.Properties, Block.Properties> properties = Function.identity();

    public BlockBuilder(CreateRegistrate owner, P parent, String name, Function<Block.Properties, T> factory) {
        this.owner = owner;
        this.parent = parent;
        this.name = name;
        this.factory = factory;
    }

    public BlockBuilder<T, P> initialProperties(Supplier<? extends Block> block) {
        initial = block;
        return this;
    }

    public BlockBuilder<T, P> properties(UnaryOperator<Block.Properties> change) {
        properties = properties.andThen(change);
        return this;
    }

    /**
     * The generator is ignored here, while Registrate keeps it and runs it when block state files
     * are generated.
     */
    public BlockBuilder<T, P> blockstate(BiConsumer<DataGenContext<Block, T>, RegistrateBlockstateProvider> generator) {
        return this;
    }

    /**
     * The name is ignored here, while Registrate keeps it as the block's English name for
     * generated language files.
     */
    public BlockBuilder<T, P> lang(String name) {
        return this;
    }

    public ItemBuilder<BlockItem, BlockBuilder<T, P>> item() {
        return new ItemBuilder<>(owner, this, name, props -> new BlockItem(entry.get(), props));
    }

    public BlockEntry<T> register() {
        owner.add(Registries.BLOCK, name, () -> factory.apply(properties.apply(
                initial == null ? Block.Properties.of() : Block.Properties.ofFullCopy(initial.get()))), entry);
        return entry;
    }
}
