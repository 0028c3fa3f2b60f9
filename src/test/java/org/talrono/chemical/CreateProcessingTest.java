package org.talrono.chemical;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cpw.mods.modlauncher.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 7, in the stand-in game started as for players: Main loaded through the launcher, so the mixin is applied. */
class CreateProcessingTest {
    private static Class<?> main;

    @BeforeAll
    static void boot() throws Exception {
        main = Class.forName("net.minecraft.client.main.Main", true, Launcher.boot());
    }

    private static Object newGame() throws Exception {
        return main.getConstructor().newInstance();
    }

    private static String run(Object game, String line) throws Exception {
        return (String) main.getMethod("run", String.class).invoke(game, line);
    }

    @Test
    void dissolvesAndCrystallises() throws Exception {
        Object game = newGame();
        run(game, "burner seething");
        assertEquals("basin: SiO₂ 1000 mB", run(game, "mix SAND"));
        // Sand's compacting recipe comes before stone's mixing one: the mixer does not turn the SiO2 back into sand.
        assertEquals("basin: SiO₂ 1800 mB, Fe₂O₃ 200 mB", run(game, "mix STONE"));
        assertEquals("basin: 1 minecraft:sand", run(game, "press SiO2 1000"));
    }

    @Test
    void needsSuperheat() throws Exception {
        Object game = newGame();
        run(game, "burner kindled");
        assertEquals("basin: 1 minecraft:sand, Water 1000 mB", run(game, "mix SAND"));
        assertEquals("basin: SiO₂ 1000 mB", run(game, "press SiO2 1000"));
    }

    @Test
    void twoCompoundsNeedBoth() throws Exception {
        Object game = newGame();
        run(game, "burner seething");
        // No recipe takes SiO2 800 alone (the SiO2-only ones need 1000), and the press makes no solution.
        assertEquals("basin: SiO₂ 800 mB", run(game, "press SiO2 800"));
        // Stone (SiO2 800 + Fe2O3 200) is the first recipe in the list that fits.
        assertEquals("basin: 1 minecraft:stone", run(game, "press Fe2O3 200"));
    }
}
