// Stand-in for the game's LivingEntity (health, attributes, effects, death), written from the mod's calls.
package net.minecraft;

import dev.architectury.event.EventResult;
import io.github.manasmods.manascore.skill.api.EntityEvents;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_1309 extends class_1297 {
    private final Map<String, class_1324> attributes = new LinkedHashMap<>();
    private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
    protected float health = 20;
    protected float maxHealth = 20;
    private boolean dead;

    public class_1309(class_1299<?> type, class_1937 level) {
        super(type, level);
    }

    /** getHealth */
    public float method_6032() {
        return health;
    }

    /** getMaxHealth */
    public float method_6063() {
        return maxHealth;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, maxHealth));
    }

    public boolean isDeadOrDying() {
        return dead;
    }

    /** Takes damage; at 0 health fires the death event (which may cancel it) and dies. */
    public void hurt(float amount, class_1297 attacker) {
        if (dead) return;
        setHealth(health - amount);
        if (health > 0) return;
        class_1282 source = new class_1282(attacker);
        EventResult result = EntityEvents.DEATH_EVENT_NORMAL.invoker().die(this, source);
        if (result != null && result.isFalse()) return;
        dead = true;
        onDeath(source);
        if (!(this instanceof class_1657)) setRemoved(true);
    }

    /** Called once when this entity dies. */
    protected void onDeath(class_1282 source) {
    }

    /** Brings a dead entity back with full health. */
    public void respawn() {
        dead = false;
        health = maxHealth;
    }

    /** addEffect: replaces any running effect of the same kind. */
    public boolean method_6092(class_1293 effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    /** The instance for an attribute (created with the default, or the loaded base value). */
    public class_1324 getAttribute(class_6880<class_1320> attribute) {
        class_1324 inst = attributes.computeIfAbsent(attribute.value().getId(),
                id -> new class_1324(attribute, attribute.value().getDefaultValue()));
        if (inst.method_6198() == null) inst.bind(attribute);
        return inst;
    }

    /** getAttributeValue */
    public double method_45325(class_6880<class_1320> attribute) {
        return getAttribute(attribute).getValue();
    }

    /** Base values by attribute id, every registered attribute included (for saving). */
    public Map<String, Double> getAttributeBases() {
        for (class_6880<class_1320> attribute : class_1320.all()) getAttribute(attribute);
        Map<String, Double> out = new LinkedHashMap<>();
        attributes.forEach((id, inst) -> out.put(id, inst.getBaseValue()));
        return out;
    }

    /** Sets a base value by id, also for attributes not yet known to this entity (loading). */
    public void setAttributeBase(String id, double base) {
        class_1324 inst = attributes.get(id);
        if (inst != null) inst.setBaseValue(base);
        else attributes.put(id, new class_1324(class_1320.byId(id), base));
    }

    @Override
    public void tick() {
        effects.values().removeIf(e -> !e.tickDown());
    }
}
