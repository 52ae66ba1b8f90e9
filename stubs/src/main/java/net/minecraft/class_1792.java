// Stand-in for the game's Item (+ its Properties, with the creative-tab method Architectury adds), written from the mod's calls.
package net.minecraft;

import dev.architectury.registry.registries.DeferredSupplier;

public class class_1792 {
    private final class_1793 properties;

    public class_1792(class_1793 properties) {
        this.properties = properties;
    }

    /** Plain: the tab supplier from arch$tab, or null. */
    public DeferredSupplier<class_1761> getTab() {
        return properties.tab;
    }

    /** Called when a player stops using (releases) this item; plain default: nothing. */
    public void method_7840(class_1799 stack, class_1937 level, class_1309 user, int timeLeft) {
    }

    public static class class_1793 {
        private DeferredSupplier<class_1761> tab;

        public class_1793 arch$tab(DeferredSupplier<class_1761> tab) {
            this.tab = tab;
            return this;
        }

        public class_1793 method_24359() {
            return this;
        }
    }
}
