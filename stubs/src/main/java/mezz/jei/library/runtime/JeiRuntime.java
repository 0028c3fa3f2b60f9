// Stand-in for JEI itself: the registrations, then the runtime with its ingredient list (one entry per UID) and search text.
package mezz.jei.library.runtime;

import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.IIngredientTypeWithSubtypes;
import mezz.jei.api.ingredients.subtypes.IIngredientSubtypeInterpreter;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.registration.IExtraIngredientRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;
import mezz.jei.api.runtime.IIngredientFilter;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.material.Fluid;

/**
 * One object serves as JEI's runtime, ingredient manager, search bar and registrations, where JEI
 * keeps these apart, so ingredients added while registering are the same list the runtime shows.
 */
public class JeiRuntime implements IJeiRuntime, IIngredientManager, IIngredientFilter, ISubtypeRegistration,
        IExtraIngredientRegistration, IRecipeRegistration {
    private final Map<Object, IIngredientSubtypeInterpreter<?>> interpreters = new HashMap<>();
    private final Map<String, Object> ingredients = new LinkedHashMap<>();
    private String filterText = "";

    @Override
    public <B, I> void registerSubtypeInterpreter(IIngredientTypeWithSubtypes<B, I> type, B base, IIngredientSubtypeInterpreter<I> interpreter) {
        interpreters.put(base, interpreter);
    }

    @Override
    public <V> void addExtraIngredients(IIngredientType<V> type, Collection<V> added) {
        addIngredientsAtRuntime(type, added);
    }

    @Override
    public <V> void addIngredientsAtRuntime(IIngredientType<V> type, Collection<V> added) {
        for (V ingredient : added) ingredients.putIfAbsent(uid(type, ingredient), ingredient);
    }

    @Override
    public <V> void removeIngredientsAtRuntime(IIngredientType<V> type, Collection<V> removed) {
        for (V ingredient : removed) ingredients.remove(uid(type, ingredient));
    }

    /** The base's registry id, then the subtype that the interpreter registered for that base gives. */
    @SuppressWarnings("unchecked")
    private <V> String uid(IIngredientType<V> type, V ingredient) {
        Object base = type instanceof IIngredientTypeWithSubtypes<?, ?> withSubtypes
                ? ((IIngredientTypeWithSubtypes<?, V>) withSubtypes).getBase(ingredient) : ingredient;
        IIngredientSubtypeInterpreter<V> interpreter = (IIngredientSubtypeInterpreter<V>) interpreters.get(base);
        String id = base instanceof Fluid fluid ? String.valueOf(BuiltInRegistries.FLUID.getKey(fluid)) : String.valueOf(base);
        return id + (interpreter == null ? "" : ":" + interpreter.apply(ingredient, UidContext.Ingredient));
    }

    public Collection<Object> getIngredients() {
        return ingredients.values();
    }

    @Override
    public IIngredientManager getIngredientManager() {
        return this;
    }

    @Override
    public IIngredientFilter getIngredientFilter() {
        return this;
    }

    @Override
    public String getFilterText() {
        return filterText;
    }

    @Override
    public void setFilterText(String filterText) {
        // Unlike JEI, setting the text filters nothing: getIngredients keeps returning every
        // entry.
        this.filterText = filterText;
    }
}
