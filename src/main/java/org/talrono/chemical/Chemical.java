/*
 * Sets up the mod by registering a molecule data component for items and fluid stacks, a chemical
 * reactor block with its block entity, a solution fluid and a flask item, then attaching all of
 * them to the mod event bus in the constructor. The flask stores its contents only in that
 * molecule component. The fluid handler registered for the flask translates between the component
 * and a 250 mB FluidStack of the solution, so a flask is either empty or full. The stored formula
 * drives the solution's name and tint, and fluidColor turns it into a repeatable colour that the
 * fluid and the flask's liquid layer share.
 */
package org.talrono.chemical;

import com.mojang.logging.LogUtils;
import com.simibubi.create.content.fluids.VirtualFluid;
import com.simibubi.create.foundation.data.CreateRegistrate;
import com.tterrag.registrate.util.entry.BlockEntityEntry;
import com.tterrag.registrate.util.entry.BlockEntry;
import com.tterrag.registrate.util.entry.FluidEntry;
import com.tterrag.registrate.util.entry.ItemEntry;

import io.netty.buffer.ByteBuf;

import java.util.Random;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.fluids.SimpleFluidContent;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidHandlerItemStack;
import net.neoforged.neoforge.fluids.crafting.FluidIngredientType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.SelmeLia.Molecule;
import org.slf4j.Logger;

// The value here should match an entry in the META-INF/neoforge.mods.toml file
@Mod(Chemical.MODID)
public class Chemical {
	public static final String MODID = "chemical";
	private static final Logger LOGGER = LogUtils.getLogger();
	/**
	 * Registrate instance that owns the block, block entity, fluid and item entries below; they
	 * reach the game once the constructor hooks its listeners onto the mod bus.
	 */
	private final static CreateRegistrate REGISTRATE = CreateRegistrate.create(MODID);
	/**
	 * Vanilla water sprites, passed to the solution fluid as its still and flowing textures; the
	 * per-formula tint recolours them.
	 */
	public final static ResourceLocation WATER_STILL = ResourceLocation.withDefaultNamespace("block/water_still");

	public final static ResourceLocation WATER_FLOW = ResourceLocation.withDefaultNamespace("block/water_flow");
	private static final DeferredRegister<DataComponentType<?>> COMPONENTS =
			DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, MODID);
	/**
	 * Network form of the component, derived from the same codec used for saving, so clients
	 * decode the formula in the shape the server stores.
	 */
	private static final StreamCodec<ByteBuf, MoleculeSolutionData> STREAM_CODEC = ByteBufCodecs.fromCodec(MoleculeSolutionData.CODEC);
	/**
	 * Component holding a stack's molecule data: persistent so it is saved with the item or fluid,
	 * and network-synchronized so clients can name and tint by it. Every use below calls get()
	 * inside a method, after registration has run.
	 */
	public static final Supplier<DataComponentType<MoleculeSolutionData>> MOLECULE_SOLUTION = COMPONENTS.register("molecule_solution", () -> DataComponentType.<MoleculeSolutionData>builder()
			.persistent(MoleculeSolutionData.CODEC)
			.networkSynchronized(STREAM_CODEC)
			.build());
	//注册反应堆
	public static final BlockEntry<SimpleReactorBlock> REACTOR = REGISTRATE.block("chemical_reactor", SimpleReactorBlock::new)
			.initialProperties(() -> Blocks.STONECUTTER)
			.blockstate((ctx, prov) -> prov.simpleBlock(ctx.get(), prov.models()
					.getExistingFile(prov.modLoc("block/chemical_reactor"))))
			.properties(properties -> properties.strength(3.0F, 6.0F)
					.requiresCorrectToolForDrops())
			.lang("Chemical Reactor")
			.item()
			.model((ctx, prov) -> prov.withExistingParent(ctx.getName(), prov.modLoc("block/chemical_reactor")))
			.build()
			.register();

	/**
	 * Block entity type for the reactor, valid only on the REACTOR block.
	 */
	public static final BlockEntityEntry<SimpleReactorBlockEntity> REACTOR_TILE = REGISTRATE
			.blockEntity("chemical_reactor", SimpleReactorBlockEntity::new)
			.validBlocks(REACTOR)
			.register();
	//跨界配方特殊流体成分
	public static final DeferredRegister<FluidIngredientType<?>> FLUID_INGREDIENTS =
			DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_INGREDIENT_TYPES, MODID);

	/**
	 * One fluid type serves every formula; the molecule component on each FluidStack sets that
	 * stack's name and colour, and the water sprites give its look.
	 */
	public static final FluidEntry<VirtualFluid> CHEMICAL_SOLUTION = REGISTRATE.virtualFluid(
					"chemical_solution",
					WATER_STILL,
					WATER_FLOW,
					(attributes, still, flow) -> new FluidType(attributes) {

						@Override
						public Component getDescription(FluidStack stack) {
							MoleculeSolutionData msd = stack.get(MOLECULE_SOLUTION.get());
							// A missing component or empty formula falls back to the fluid type's
							// translated name; otherwise the formatted formula becomes the name.
							if (msd == null || msd.getFormula() == null || msd.getFormula().isEmpty()) {
								return Component.translatable(this.getDescriptionId());
							}
							return Component.literal(msd.getFormattedFormula());
						}

						@Override
						public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
							consumer.accept(new IClientFluidTypeExtensions() {
								@Override
								public ResourceLocation getStillTexture() {
									return still;
								}

								@Override
								public ResourceLocation getFlowingTexture() {
									return flow;
								}

								@Override
								public int getTintColor(FluidStack stack) {
									MoleculeSolutionData msd = stack.get(MOLECULE_SOLUTION.get());
									if (msd != null && !msd.getFormula().isEmpty()) {
										// Same colour the flask's liquid layer receives, since
										// both call fluidColor with the stored molecule.
										return Chemical.fluidColor(msd.getMol());
									}
									// Opaque default tint used when the stack carries no molecule
									// data or an empty formula (fluidColor's one for that is
									// transparent, for an empty flask).
									return 0xFF3F51B5;
								}
							});
						}
					},
					VirtualFluid::createSource, VirtualFluid::createFlowing

			)
			.lang("Solution")
			.register();
    /**
     * The model lists the bottle texture first and a water texture second; that second layer is
     * the one ClientModEvents tints through tint index 1.
     */
    public static final ItemEntry<ChemicalBottleItem> CHEMICAL_BOTTLE = REGISTRATE
            .item("chemical_bottle", ChemicalBottleItem::new)
            .lang("Flask")
			.model((ctx,prov)->prov.generated(ctx,
					prov.modLoc("item/chemical_bottle"),
					prov.modLoc("item/water"))
			)
            .register();
    // Derives a stable colour from the formula's hash
    public static int fluidColor(Molecule mol) {
        // An empty formula returns the base colour with zero alpha, unlike the opaque 0xFF3F51B5
        // that the fluid tint falls back to.
        if (mol.formula == null || mol.formula.isEmpty()) {
            return 0x3F51B5;
        }
        // String.hashCode is fixed for a given string and a Random with the same seed yields the
        // same sequence, so one formula maps to one colour on every run and on both sides;
        // different formulas can still share a colour.
        long seed = mol.formula.hashCode();
        Random rand = new Random(seed);
        int r = rand.nextInt(256);
        int g = rand.nextInt(256);
        int b = rand.nextInt(256);
        // Packs the channels as ARGB with full alpha, for example r=0x12, g=0x34, b=0x56 gives
        // 0xFF123456.
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

	public Chemical(IEventBus modEventBus, ModContainer modContainer) {
		// Deferred registers have to be attached to the mod bus here, during construction, so
		// their entries exist when the registry events fire.
		COMPONENTS.register(modEventBus);
		FLUID_INGREDIENTS.register(modEventBus);
		modEventBus.addListener(this::commonSetup);

		// Registrate's entries join the same registration events through these listeners.
		REGISTRATE.registerEventListeners(modEventBus);
		// Register ourselves for server and other game events we are interested in.
		// Note that this is necessary if and only if we want *this* class (Chemical) to respond directly to events.
		// Do not add this line if there are no @SubscribeEvent-annotated functions in this class, like onServerStarting() below.
		NeoForge.EVENT_BUS.register(this);

		modEventBus.addListener(this::addCreative);
		// The flask gets its fluid handler only through this listener.
		modEventBus.addListener(this::registerCapabilities);
		// Register our mod's ModConfigSpec so that FML can create and load the config file for us
		modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
	}
	private void registerCapabilities(RegisterCapabilitiesEvent event) {
		this.registerItemCaps(event);
	}
	/**
	 * Gives the flask an item fluid handler of 250 mB capacity whose state lives in the molecule
	 * component rather than in the base class's fluid component.
	 */
	public void registerItemCaps(RegisterCapabilitiesEvent event){
		event.registerItem(
				Capabilities.FluidHandler.ITEM,
				(itemStack, context) -> {
					// Supplier the base handler requires; it resolves NeoForge's fluid_contents
					// component by id only when called, while the overrides below read and write
					// the molecule component instead.
					Supplier<DataComponentType<SimpleFluidContent>> forgeFluidComponent = () -> (DataComponentType<SimpleFluidContent>) BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.fromNamespaceAndPath("neoforge", "fluid_contents"));
					return new FluidHandlerItemStack(forgeFluidComponent,itemStack, 250) {
						@Override
						public FluidStack getFluid() {
							// A present, non-empty formula means a full flask, reported as a new
							// stack of exactly capacity (250 mB) carrying that data; anything else
							// counts as empty.
							MoleculeSolutionData data = this.container.get(MOLECULE_SOLUTION.get());
							if (data != null && !data.getFormula().isEmpty()) {
								FluidStack fluid = new FluidStack(CHEMICAL_SOLUTION.get(), capacity);
								fluid.set(MOLECULE_SOLUTION.get(), data);
								return fluid;
							}
							return FluidStack.EMPTY;
						}
						@Override
						public int fill(FluidStack resource, IFluidHandler.FluidAction action) {
							// Only the chemical solution is accepted, only into an empty flask, and
							// only as a whole 250 mB: a smaller offer is refused.
							if (resource.getFluid() == CHEMICAL_SOLUTION.get() && resource.getAmount() >= capacity && getFluid().isEmpty()) {
								// A simulated fill returns the same result but leaves the stack
								// unchanged.
								if (action.execute()) {
									MoleculeSolutionData data = resource.get(MOLECULE_SOLUTION.get());
									if (data != null) {
										this.container.set(MOLECULE_SOLUTION.get(), data);
									}
								}
								return capacity; // 就算模拟，也返回容量
							}
							return 0;
						}
						@Override
						public FluidStack drain(int maxDrain, IFluidHandler.FluidAction action) {
							// All or nothing: a request below 250 mB drains nothing, and a larger
							// request still yields only the 250 mB stack from getFluid.
							if (maxDrain < capacity) return FluidStack.EMPTY;
							FluidStack fluid = getFluid();
							// Only an executed drain of a full flask changes it; a simulated drain
							// returns the contents and leaves them in place. The reset value is
							// the same empty formula a new flask starts with, which getFluid and
							// getName both treat as empty.
							if (!fluid.isEmpty() && action.execute()) {
								// 抽取后清空数据
								this.container.set(MOLECULE_SOLUTION.get(), new MoleculeSolutionData(""));
							}
							return fluid;
						}
					};
				},
				CHEMICAL_BOTTLE.asItem()
		);
	}
	private void commonSetup(final FMLCommonSetupEvent event) {
		// The queued task is empty, so common setup has no effect here.
		event.enqueueWork(() -> {});
	}


	private void addCreative(BuildCreativeModeTabContentsEvent event) {
	}

	// You can use SubscribeEvent and let the Event Bus discover methods to call
	@SubscribeEvent
	public void onServerStarting(ServerStartingEvent event) {
		// Do something when the server starts
		LOGGER.info("HELLO from server starting");
	}

	// You can use EventBusSubscriber to automatically register all static methods in the class annotated with @SubscribeEvent
	@EventBusSubscriber(modid = MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
	public static class ClientModEvents {

		@SubscribeEvent
		public static void onClientSetup(FMLClientSetupEvent event) {
			// Some client setup code
			LOGGER.info("HELLO FROM CLIENT SETUP");
			// Runs only on the physical client because of Dist.CLIENT, where
			// Minecraft.getInstance() and the logged-in user are available.
			LOGGER.info("MINECRAFT NAME >> {}", Minecraft.getInstance().getUser().getName());
		}
	}
}
