// Stand-in for the game's BlockBehaviour (block base behaviour + its Properties), written from the mod's calls.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public abstract class class_4970 {
    protected final class_2251 properties;

    public class_4970(class_2251 properties) {
        this.properties = properties;
    }

    protected MapCodec<? extends class_4970> method_53969() {
        return null;
    }

    public class_265 method_9571(class_2680 state, class_1922 level, class_2338 pos) {
        return class_259.method_1077();
    }

    /** Collision shape for the entity in the context; plain default: a full block. */
    public class_265 method_9549(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return class_259.method_1077();
    }

    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    public boolean method_9579(class_2680 state, class_1922 level, class_2338 pos) {
        return false;
    }

    public boolean method_37403(class_2680 state, class_1922 level, class_2338 pos) {
        return false;
    }

    public boolean method_22358(class_2680 state, class_3611 fluid) {
        return false;
    }

    public boolean method_9616(class_2680 state, class_1750 context) {
        return false;
    }

    public boolean method_9558(class_2680 state, class_4538 level, class_2338 pos) {
        return true;
    }

    /** Predicate over a state at a position (plain name). */
    public interface StatePredicate {
        boolean test(class_2680 state, class_1922 getter, class_2338 pos);
    }

    /** Predicate over a state at a position for an entity type (plain name). */
    public interface EntityTypePredicate {
        boolean test(class_2680 state, class_1922 getter, class_2338 pos, class_1299<?> entityType);
    }

    /** Block properties: records what the mod sets; the rest are accepted and kept as given. */
    public static class class_2251 {
        public class_3620 mapColor;
        public class_3619 pushReaction;
        public class_2498 soundType;
        public float destroyTime;
        public float explosionResistance;

        public static class_2251 method_9637() {
            return new class_2251();
        }

        public class_2251 method_31710(class_3620 color) {
            this.mapColor = color;
            return this;
        }

        public class_2251 method_26243(StatePredicate predicate) {
            return this;
        }

        public class_2251 method_26245(StatePredicate predicate) {
            return this;
        }

        public class_2251 method_26235(EntityTypePredicate predicate) {
            return this;
        }

        public class_2251 method_42327() {
            return this;
        }

        public class_2251 method_9624() {
            return this;
        }

        public class_2251 method_22488() {
            return this;
        }

        public class_2251 method_50012(class_3619 reaction) {
            this.pushReaction = reaction;
            return this;
        }

        public class_2251 method_9626(class_2498 sound) {
            this.soundType = sound;
            return this;
        }

        /** Destroy time (-1 = unbreakable) and explosion resistance. */
        public class_2251 method_9629(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }
    }
}
