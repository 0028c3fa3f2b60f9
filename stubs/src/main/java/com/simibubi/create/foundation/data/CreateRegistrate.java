// Stand-in for Create's Registrate: builders whose entries are made and bound when the loader posts the registration events.
package com.simibubi.create.foundation.data;

import com.tterrag.registrate.builders.BlockBuilder;
import com.tterrag.registrate.builders.BlockEntityBuilder;
import com.tterrag.registrate.builders.FluidBuilder;
import com.tterrag.registrate.builders.ItemBuilder;
import com.tterrag.registrate.util.entry.RegistryEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.registries.RegisterEvent;

public class CreateRegistrate {
    private final String modid;
    private final List<Consumer<RegisterEvent>> registrations = new ArrayList<>();

    private CreateRegistrate(String modid) {
        this.modid = modid;
    }

    public static CreateRegistrate create(String modid) {
        return new CreateRegistrate(modid);
    }

    /** Adds an entry that the factory makes when the event for its registry comes. */
    public <T> void add(ResourceKey<? extends Registry<? super T>> key, String name, Supplier<T> factory, RegistryEntry<T> entry) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(modid, name);
        registrations.add(event -> {
            // NeoForge's RegisterEvent.register returns nothing, but here the made value comes
            // back from the call and is bound to the entry when it is not null.
            T value = event.register(key, id, factory);
            if (value != null) entry.bind(value);
        });
    }

    /**
     * Only RegisterEvent is listened to here, while Registrate's own method also hooks data
     * generation.
     */
    public void registerEventListeners(IEventBus bus) {
        bus.addListener(RegisterEvent.class, event -> registrations.forEach(registration -> registration.accept(event)));
    }

    public <T extends Block> BlockBuilder<T, CreateRegistrate> block(String name, Function<Block.Properties, T> factory) {
        return new BlockBuilder<>(this, this, name, factory);
    }

    public <T extends Item> ItemBuilder<T, CreateRegistrate> item(String name, Function<Item.Properties, T> factory) {
        return new ItemBuilder<>(this, this, name, factory);
    }

    public <T extends BlockEntity> BlockEntityBuilder<T, CreateRegistrate> blockEntity(String name, BlockEntityBuilder.BlockEntityFactory<T> factory) {
        return new BlockEntityBuilder<>(this, this, name, factory);
    }

    public <T extends BaseFlowingFluid> FluidBuilder<T, CreateRegistrate> virtualFluid(String name, ResourceLocation still, ResourceLocation flow,
            FluidBuilder.FluidTypeFactory typeFactory, Function<BaseFlowingFluid.Properties, T> sourceFactory,
            Function<BaseFlowingFluid.Properties, T> flowingFactory) {
        return new FluidBuilder<>(this, this, name, () -> typeFactory.create(net.neoforged.neoforge.fluids.FluidType.Properties.create(), still, flow),
                sourceFactory, flowingFactory);
    }
}
