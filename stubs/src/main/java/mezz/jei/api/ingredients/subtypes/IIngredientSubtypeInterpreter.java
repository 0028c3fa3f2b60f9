// Stand-in for JEI's subtype interpreter: the text that tells ingredients of one base apart.
package mezz.jei.api.ingredients.subtypes;

public interface IIngredientSubtypeInterpreter<T> {
    String apply(T ingredient, UidContext context);
}
