/*
 * Drives the reactor through typed commands (burner, pour, tick, tanks, pump, flask, fluid,
 * reload) and compares the printed text with what is expected. The reactor has inputs 0-3 and
 * outputs 4-7. A tick runs one reaction allowed by the burner's heat, and only when every product
 * fits in the outputs. Formulas are printed with subscript digits, so expected text has CO₂ where
 * the command typed CO2.
 */
package org.talrono.chemical;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.main.Main;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;

import org.junit.jupiter.api.Test;

/** The mod as the stand-in game loads it, driven through the commands a player types; one fresh world per test. */
class GameTest {

    /** Runs the lines in the game and returns what the last one printed. */
    private static String run(Main game, String... lines) {
        // With no lines the result stays "", since only the last line's output is kept.
        String out = "";
        for (String line : lines) out = game.run(line);
        return out;
    }

    /** The `tanks` text: inputs 0-3, outputs 4-7, each given content or "empty". */
    private static String tanks(String in0, String in1, String out4, String out5) {
        // The expected texts only ever fill tanks 0, 1, 4 and 5, so the other four are fixed as
        // "empty".
        List<String> tanks = List.of(in0, in1, "empty", "empty", out4, out5, "empty", "empty");
        StringBuilder text = new StringBuilder();
        // Lines are joined without a trailing newline, e.g. "0 empty\n1 empty\n...\n7 empty".
        for (int i = 0; i < tanks.size(); i++) text.append(i == 0 ? "" : "\n").append(i).append(' ').append(tanks.get(i));
        return text.toString();
    }

    /**
     * Keeps the text after the last space, e.g. "Solution, tint FF3F51B5" gives "FF3F51B5".
     */
    private static String tint(String shown) {
        return shown.substring(shown.lastIndexOf(' ') + 1);
    }

    @Test
    void loadedModRegistersReactorFluidFlaskAndConfig() {
        Main game = new Main();
        assertEquals(tanks("empty", "empty", "empty", "empty"), game.run("tanks"));
        assertTrue(game.run("fluid NaCl").startsWith("NaCl, tint "));
        assertTrue(game.run("flask").startsWith("Empty Flask, "));
        // orElseThrow fails the test if no container with mod id "chemical" was loaded.
        ModContainer mod = Main.MODS.stream().filter(m -> m.getModId().equals("chemical")).findFirst().orElseThrow();
        assertTrue(mod.getConfigs().containsKey(ModConfig.Type.COMMON));
    }

    @Test
    void heatedReactorBurnsCarbonAndPipesDrainTheProduct() {
        Main game = new Main();
        // Kindled heat is enough for combustion: 1000 C and 1000 O2 give 1000 CO₂ in output 4.
        assertEquals(tanks("empty", "empty", "CO₂ 1000 mB", "empty"),
                run(game, "burner kindled", "pour C 1000", "pour O2 1000", "tick", "tanks"));
        assertEquals("pumped CO₂ 300 mB", game.run("pump 300"));
    }

    @Test
    void withoutKindledHeatOnlyReactionsNeedingNoHeatRun() {
        Main game = new Main();
        String unburnt = tanks("C 1000 mB", "O₂ 1000 mB", "empty", "empty");
        // Neither none nor smouldering (next line) is hot enough, so the inputs stay unburnt.
        assertEquals(unburnt, run(game, "burner none", "pour C 1000", "pour O2 1000", "tick", "tanks"));
        assertEquals(unburnt, run(game, "burner smouldering", "tick", "tanks"));
        // Neutralisation needs no heat, so HCl and NaOH in inputs 2 and 3 react even while C and
        // O2 wait.
        assertEquals(tanks("C 1000 mB", "O₂ 1000 mB", "NaCl 1000 mB", "H₂O 1000 mB"),
                run(game, "pour HCl 1000", "pour NaOH 1000", "tick", "tanks"));
    }

    @Test
    void reactionWithoutRoomForItsProductsLeavesTheInputs() {
        Main game = new Main();
        run(game, "burner kindled", "pour C 1000", "pour O2 1000", "tick", "pour C 1000", "pour O2 1000", "tick");
        // The CO₂ tank holds 2000 of 2000 mB: the next 1000 mB has nowhere to go.
        assertEquals(tanks("C 1000 mB", "O₂ 1000 mB", "CO₂ 2000 mB", "empty"),
                run(game, "pour C 1000", "pour O2 1000", "tick", "tanks"));

        game = new Main();
        // In this second world CO₂, NaCl and H₂O take outputs 4, 5 and 6.
        run(game, "burner kindled", "pour C 1000", "pour O2 1000", "tick", "burner none", "pour HCl 500", "pour NaOH 500", "tick");
        // Only output 7 is free: ZnCl₂ and H₂ cannot both go there, so Zn and HCl stay.
        String waiting = run(game, "pour Zn 500", "pour HCl 1000", "tick", "tanks");
        assertTrue(waiting.startsWith("0 Zn 500 mB\n1 HCl 1000 mB\n") && waiting.endsWith("\n7 empty"), waiting);
        // Pumping frees output room, so the waiting Zn 500 and HCl 1000 react on the next tick in
        // a 1:2 ratio, giving ZnCl₂ 500 and H₂ 500.
        String done = run(game, "pump 1000", "pump 1000", "tick", "tanks");
        assertTrue(done.startsWith("0 empty\n1 empty\n") && done.contains(" ZnCl₂ 500 mB") && done.contains(" H₂ 500 mB"), done);
    }

    @Test
    void oneFormulaFillsOnlyTheInputTankAlreadyHoldingIt() {
        Main game = new Main();
        game.run("pour H2O 600");
        // An input tank holds 1000 mB: after 600 only 400 more fit, and the surplus does not spill
        // into a second input tank.
        assertEquals("poured 400 mB", game.run("pour H2O 1000"));
        assertEquals("poured 0 mB", game.run("pour H2O 1000"));
        assertEquals(tanks("H₂O 1000 mB", "empty", "empty", "empty"), game.run("tanks"));
    }

    @Test
    void reloadKeepsEveryTank() {
        Main game = new Main();
        String filled = run(game, "burner kindled", "pour C 1000", "pour O2 1000", "tick",
                "burner none", "pour HCl 600", "pour C 100", "tanks");
        assertEquals(tanks("HCl 600 mB", "C 100 mB", "CO₂ 1000 mB", "empty"), filled);
        // Reloading must give back the same text, input and output tanks alike.
        assertEquals(filled, run(game, "reload", "tanks"));
    }

    @Test
    void flaskHoldsOneWholePortionTintedByItsFormula() {
        Main game = new Main();
        // The flask takes only a whole 250 mB portion: 100 is refused, and a fill with no amount
        // gives 250.
        assertEquals("filled 0 mB", game.run("flask fill NaCl 100"));
        assertTrue(game.run("flask").startsWith("Empty Flask, "));
        assertEquals("filled 250 mB", game.run("flask fill NaCl"));
        // A full flask refuses another formula.
        assertEquals("filled 0 mB", game.run("flask fill H2O"));
        String full = game.run("flask");
        assertTrue(full.startsWith("NaCl, layer 1 tint "), full);
        assertEquals(tint(game.run("fluid NaCl")), tint(full));
        // The tint comes from the formula, so it matches the fluid's tint and is neither of these
        // fixed values.
        assertNotEquals("FFFFFFFF", tint(full));
        assertNotEquals("003F51B5", tint(full));
        // Draining less than the whole portion gives nothing back.
        assertEquals("drained empty", game.run("flask drain 100"));
        assertEquals("drained NaCl 250 mB", game.run("flask drain 250"));
        assertTrue(game.run("flask").startsWith("Empty Flask, "));
        assertEquals("filled 250 mB", game.run("flask fill H2O"));
        assertTrue(game.run("flask").startsWith("H₂O, layer 1 tint "));
    }

    @Test
    void solutionIsNamedAndTintedByItsFormula() {
        Main game = new Main();
        String acid = game.run("fluid H2SO4");
        // The tint is FF followed by six hex digits.
        assertTrue(acid.matches("H₂SO₄, tint FF[0-9A-F]{6}"), acid);
        assertNotEquals(tint(acid), tint(game.run("fluid NaCl")));
        // With no formula the fluid keeps its base name and tint.
        assertEquals("Solution, tint FF3F51B5", game.run("fluid"));
    }
}
