// Stand-in for JEI's recipe registration.
package mezz.jei.api.registration;

public interface IRecipeRegistration {
}
