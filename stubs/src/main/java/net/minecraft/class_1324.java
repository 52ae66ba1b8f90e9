// Stand-in for the game's AttributeInstance (an entity's base value of one attribute), written from the mod's calls.
package net.minecraft;

public class class_1324 {
    private class_6880<class_1320> attribute;
    private double base;

    public class_1324(class_6880<class_1320> attribute, double base) {
        this.attribute = attribute;
        this.base = base;
    }

    /** The attribute this instance holds. */
    public class_6880<class_1320> method_6198() {
        return attribute;
    }

    void bind(class_6880<class_1320> attribute) {
        this.attribute = attribute;
    }

    public double getBaseValue() {
        return base;
    }

    public void setBaseValue(double base) {
        this.base = base;
    }

    /** No modifiers here: the value is the base value. */
    public double getValue() {
        return base;
    }
}
