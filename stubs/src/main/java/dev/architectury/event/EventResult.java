// Stand-in for Architectury's EventResult (pass / interrupt with false), written from the mod's calls.
package dev.architectury.event;

/**
 * Only pass and interrupt-false exist here; Architectury also has interruptTrue, interruptDefault
 * and interrupt(Boolean).
 */
public final class EventResult {
    private static final EventResult PASS = new EventResult(false, null);
    private static final EventResult FALSE = new EventResult(true, false);

    private final boolean interrupt;
    private final Boolean value;

    private EventResult(boolean interrupt, Boolean value) {
        this.interrupt = interrupt;
        this.value = value;
    }

    public static EventResult pass() {
        return PASS;
    }

    public static EventResult interruptFalse() {
        return FALSE;
    }

    public boolean interruptsFurtherEvaluation() {
        return interrupt;
    }

    public boolean isFalse() {
        return Boolean.FALSE.equals(value);
    }

    @Override
    public String toString() {
        return interrupt ? "EventResult(" + value + ")" : "EventResult(pass)";
    }
}
