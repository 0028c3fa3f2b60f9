// Stand-in for NeoForge's recipe loading conditions.
package net.neoforged.neoforge.common.conditions;

public interface ICondition {
}
