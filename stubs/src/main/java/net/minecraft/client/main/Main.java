// Stand-in for the game (a client with its integrated server): loads the mods on the class path as NeoForge does, builds a
// small world (a reactor, two basins under a mixer and a press, a flask, JEI), then reads one command a line and prints
// what a player would see.
package net.minecraft.client.main;

import com.google.gson.JsonParser;
import com.simibubi.create.compat.jei.CreateJEI;
import com.simibubi.create.content.kinetics.mixer.MechanicalMixerBlockEntity;
import com.simibubi.create.content.kinetics.press.MechanicalPressBlockEntity;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock.HeatLevel;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IPlatformFluidHelper;
import mezz.jei.library.runtime.JeiRuntime;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Unlike Minecraft's Main, which reads launch arguments and starts the game client, main here
 * ignores its arguments. It loads the class-path mods during static initialisation, builds a small
 * world and answers console commands one line at a time.
 */
public class Main {
    static final String USAGE = "commands: burner none|smouldering|kindled|seething, pour FORMULA AMOUNT, tick [N], tanks, pump AMOUNT,"
            + " reload, flask, flask fill FORMULA [AMOUNT], flask drain AMOUNT, fluid [FORMULA], search [TEXT], mix ITEM, press FORMULA AMOUNT...";
    /** The mod that these ids belong to: its reactor, flask, solution fluid and the solution's molecule component. */
    private static final String MOD = "chemical";
    public static final List<ModContainer> MODS = new ArrayList<>();
    private static final RegisterColorHandlersEvent.Item ITEM_COLORS = new RegisterColorHandlersEvent.Item();
    private static final JeiRuntime JEI = new JeiRuntime();

    static {
        try {
            loadMods();
        } catch (Exception e) {
            throw new IllegalStateException("The mods could not be loaded", e);
        }
    }

    private final Level level = new Level(false);
    private final BlockPos reactorPos = new BlockPos(0, 1, 0);
    private final BlockPos mixerPos = new BlockPos(2, 1, 0);
    private final BlockPos pressPos = new BlockPos(4, 1, 0);
    private final BasinBlockEntity mixerBasin = new BasinBlockEntity(level, mixerPos);
    private final BasinBlockEntity pressBasin = new BasinBlockEntity(level, pressPos);
    private final MechanicalMixerBlockEntity mixer = new MechanicalMixerBlockEntity(mixerBasin);
    private final MechanicalPressBlockEntity press = new MechanicalPressBlockEntity(pressBasin);
    private final Block burner = new BlazeBurnerBlock(Block.Properties.of());
    private final ItemStack flask = new ItemStack(BuiltInRegistries.ITEM.get(id("chemical_bottle")));

    public Main() {
        level.setBlockAndUpdate(reactorPos, BuiltInRegistries.BLOCK.get(id("chemical_reactor")).defaultBlockState());
        burner(HeatLevel.NONE);
    }

    public static void main(String[] args) throws IOException {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        Main game = new Main();
        out.println(USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) out.println(game.run(line));
        }
    }

    /** Runs one command line and returns what it prints. */
    public String run(String line) {
        String[] args = line.trim().split("\\s+");
        try {
            return switch (args[0]) {
                case "burner" -> burner(HeatLevel.valueOf(args[1].toUpperCase(Locale.ROOT)));
                case "pour" -> "poured " + reactor().fill(solution(args[1], Integer.parseInt(args[2])), FluidAction.EXECUTE) + " mB";
                case "tick" -> tick(args.length > 1 ? Integer.parseInt(args[1]) : 1);
                case "tanks" -> tanks();
                case "pump" -> "pumped " + describe(reactor().drain(Integer.parseInt(args[1]), FluidAction.EXECUTE));
                case "reload" -> reload();
                case "flask" -> flask(args);
                case "fluid" -> fluid(args.length > 1 ? solution(args[1], 1000) : new FluidStack(solutionFluid(), 1000));
                case "search" -> search(line.trim().substring("search".length()).trim());
                case "mix" -> mix(args[1]);
                case "press" -> press(args);
                default -> USAGE;
            };
        } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
            return USAGE;
        }
    }

    private String burner(HeatLevel heat) {
        for (BlockPos pos : List.of(reactorPos, mixerPos, pressPos)) {
            level.setBlockAndUpdate(pos.below(), burner.defaultBlockState().setValue(BlazeBurnerBlock.HEAT_LEVEL, heat));
        }
        return "burner " + heat.name().toLowerCase(Locale.ROOT);
    }

    private IFluidHandler reactor() {
        return level.getCapability(Capabilities.FluidHandler.BLOCK, reactorPos, null);
    }

    private String tick(int count) {
        for (int i = 0; i < count; i++) {
            level.tickBlockEntities();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        }
        return "ticked " + count;
    }

    private String tanks() {
        IFluidHandler handler = reactor();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < handler.getTanks(); i++) {
            text.append(i == 0 ? "" : "\n").append(i).append(' ').append(describe(handler.getFluidInTank(i)));
        }
        return text.toString();
    }

    private String reload() {
        BlockEntity saved = level.getBlockEntity(reactorPos);
        CompoundTag tag = saved.saveWithoutMetadata(null);
        BlockEntity loaded = saved.getType().create(reactorPos, level.getBlockState(reactorPos));
        loaded.loadWithComponents(tag, null);
        level.setBlockEntity(loaded);
        return "reloaded";
    }

    private String flask(String[] args) {
        if (args.length == 1) {
            return flask.getHoverName().getString() + ", layer 1 tint " + hex(ITEM_COLORS.get(flask.getItem()).getColor(flask, 1));
        }
        IFluidHandlerItem handler = flask.getCapability(Capabilities.FluidHandler.ITEM);
        return switch (args[1]) {
            case "fill" -> "filled " + handler.fill(solution(args[2], args.length > 3 ? Integer.parseInt(args[3]) : 1000), FluidAction.EXECUTE) + " mB";
            case "drain" -> "drained " + describe(handler.drain(Integer.parseInt(args[2]), FluidAction.EXECUTE));
            default -> USAGE;
        };
    }

    private String fluid(FluidStack stack) {
        int tint = IClientFluidTypeExtensions.of(stack.getFluid().getFluidType()).getTintColor(stack);
        return stack.getHoverName().getString() + ", tint " + hex(tint);
    }

    /** Types the text into JEI's search bar, runs one client tick, and lists the fluid entries whose names hold the text. */
    private String search(String text) {
        JEI.setFilterText(text);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        String wanted = JEI.getFilterText().toLowerCase(Locale.ROOT);
        String shown = JEI.getIngredients().stream().filter(FluidStack.class::isInstance)
                .map(ingredient -> ((FluidStack) ingredient).getHoverName().getString())
                .filter(name -> Normalizer.normalize(name, Normalizer.Form.NFKC).toLowerCase(Locale.ROOT).contains(wanted))
                .collect(Collectors.joining("\n"));
        return shown.isEmpty() ? "no solution shown" : shown;
    }

    private String mix(String itemName) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(itemName.toLowerCase(Locale.ROOT)));
        // Unknown names reach this check only because the stub registry gives null; the game's
        // item registry would give air instead.
        if (item == null) throw new IllegalArgumentException(itemName);
        mixerBasin.items.add(new ItemStack(item));
        mixerBasin.addFluid(new FluidStack(Fluids.WATER, 1000));
        mixer.process();
        return basin(mixerBasin);
    }

    private String press(String[] args) {
        if (args.length < 3 || args.length % 2 == 0) return USAGE;
        for (int i = 1; i < args.length; i += 2) pressBasin.addFluid(solution(args[i], Integer.parseInt(args[i + 1])));
        press.process();
        return basin(pressBasin);
    }

    private static String basin(BasinBlockEntity basin) {
        List<String> contents = new ArrayList<>();
        basin.items.forEach(stack -> contents.add(stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem())));
        basin.fluids.forEach(stack -> contents.add(describe(stack)));
        return "basin: " + (contents.isEmpty() ? "empty" : String.join(", ", contents));
    }

    /** A solution stack, its molecule component read from the text through the component's codec, as commands do. */
    private static FluidStack solution(String formula, int amount) {
        FluidStack stack = new FluidStack(solutionFluid(), amount);
        DataComponentType<?> molecule = BuiltInRegistries.DATA_COMPONENT_TYPE.get(id("molecule_solution"));
        stack.getComponents().put(molecule, molecule.codec().decode(formula));
        return stack;
    }

    private static net.minecraft.world.level.material.Fluid solutionFluid() {
        return BuiltInRegistries.FLUID.get(id("chemical_solution"));
    }

    private static String describe(FluidStack stack) {
        return stack.isEmpty() ? "empty" : stack.getHoverName().getString() + " " + stack.getAmount() + " mB";
    }

    private static String hex(int color) {
        return String.format("%08X", color);
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD, path);
    }

    // --- Loading, as NeoForge and JEI do it ---

    private static void loadMods() throws Exception {
        ClassLoader loader = Main.class.getClassLoader();
        // Vanilla content registers itself first, as the game's bootstrap does.
        MethodHandles.lookup().ensureInitialized(Items.class);
        List<Class<?>> jeiPlugins = new ArrayList<>();
        List<IEventBus> modBuses = new ArrayList<>();
        // Every neoforge.mods.toml on the class path is loaded in the order the class loader lists
        // them, with none of NeoForge's sorting by declared dependencies.
        for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            modBuses.add(constructMod(toml, loader, jeiPlugins));
        }
        BuiltInRegistries.DATA_COMPONENT_TYPE.register(ResourceLocation.fromNamespaceAndPath("neoforge", "fluid_contents"),
                DataComponentType.builder().build());
        for (Registry<?> registry : List.of(BuiltInRegistries.DATA_COMPONENT_TYPE, NeoForgeRegistries.FLUID_TYPES, BuiltInRegistries.FLUID,
                BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK_ENTITY_TYPE, NeoForgeRegistries.FLUID_INGREDIENT_TYPES)) {
            modBuses.forEach(bus -> bus.post(new RegisterEvent(registry)));
        }
        for (IEventBus bus : modBuses) {
            bus.post(new RegisterCapabilitiesEvent());
            bus.post(new FMLCommonSetupEvent()).runEnqueuedWork();
            bus.post(new FMLClientSetupEvent());
            bus.post(ITEM_COLORS);
            bus.post(new BuildCreativeModeTabContentsEvent());
        }
        NeoForge.EVENT_BUS.post(new ServerStartingEvent());

        List<IModPlugin> plugins = new ArrayList<>();
        for (Class<?> type : jeiPlugins) plugins.add((IModPlugin) type.getConstructor().newInstance());
        IPlatformFluidHelper<FluidStack> fluidHelper = new IPlatformFluidHelper<>() {};
        // Only four of JEI's plugin hooks run, in the order JEI calls them; JEI also calls others
        // such as registerCategories, which no plugin receives here.
        plugins.forEach(plugin -> plugin.registerFluidSubtypes(JEI, fluidHelper));
        plugins.forEach(plugin -> plugin.registerExtraIngredients(JEI));
        plugins.forEach(plugin -> plugin.registerRecipes(JEI));
        CreateJEI.runtime = JEI;
        plugins.forEach(plugin -> plugin.onRuntimeAvailable(JEI));
    }

    /** Finds the mod's classes beside its mods.toml (never those of its mixin packages), constructs its @Mod class and registers its subscribers. */
    private static IEventBus constructMod(URL toml, ClassLoader loader, List<Class<?>> jeiPlugins) throws Exception {
        String text = new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8);
        // Only the first modId after the first [[mods]] header is taken, while NeoForge loads
        // every [[mods]] entry in a file.
        String modId = firstMatch(text.substring(text.indexOf("[[mods]]")), "modId\\s*=\\s*\"([^\"]+)\"").get(0);
        List<String> mixinPackages = new ArrayList<>();
        // Each mixin config's JSON is read only for its package, whose classes are then left out
        // of the scan; unlike NeoForge, no mixin is ever applied.
        for (String config : firstMatch(text, "(?m)^\\s*config\\s*=\\s*\"([^\"]+)\"")) {
            String json = new String(loader.getResourceAsStream(config).readAllBytes(), StandardCharsets.UTF_8);
            mixinPackages.add(JsonParser.parseString(json).getAsJsonObject().get("package").getAsString() + ".");
        }
        URI uri = toml.toURI();
        if (uri.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException alreadyOpen) {
                // opened by an earlier look
            }
        }
        Path root = Path.of(uri).getParent().getParent();
        List<String> classNames;
        try (Stream<Path> files = Files.walk(root)) {
            classNames = files.map(file -> root.relativize(file).toString()).filter(name -> name.endsWith(".class"))
                    .map(name -> name.substring(0, name.length() - 6).replace('/', '.'))
                    .filter(name -> mixinPackages.stream().noneMatch(name::startsWith)).toList();
        }

        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modId);
        MODS.add(container);
        Class<?> modClass = null;
        List<Class<?>> subscribers = new ArrayList<>();
        for (String name : classNames) {
            Class<?> type = Class.forName(name, false, loader);
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) modClass = type;
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                    && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) subscribers.add(type);
            if (type.isAnnotationPresent(JeiPlugin.class)) jeiPlugins.add(type);
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class for " + modId);
        Constructor<?> constructor = modClass.getConstructors()[0];
        // IEventBus and ModContainer parameters get the mod's bus and container, and any other
        // parameter type gets Dist.CLIENT, where NeoForge rejects parameter types it does not
        // support.
        Object[] args = Arrays.stream(constructor.getParameterTypes())
                .map(param -> param == IEventBus.class ? modBus : param == ModContainer.class ? container : Dist.CLIENT).toArray();
        constructor.newInstance(args);
        for (Class<?> type : subscribers) {
            (type.getAnnotation(EventBusSubscriber.class).bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
        }
        return modBus;
    }

    private static List<String> firstMatch(String text, String regex) {
        List<String> found = new ArrayList<>();
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) found.add(matcher.group(1));
        return found;
    }
}
