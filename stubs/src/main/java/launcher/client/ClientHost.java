// Host-side driver of the stand-in client for the launcher's `host` commands (key, screen, click, type, close, control).
package launcher.client;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.client.ClientRawInputEvent;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.client.Widget;

public final class ClientHost {
    private static int mouseX = -1, mouseY = -1;

    private ClientHost() {
    }

    private static class_310 mc() {
        class_310 mc = class_310.method_1551();
        if (mc == null) throw new IllegalStateException("No client (dedicated server)");
        return mc;
    }

    /** The client plays as this joined server player from now on (closes any open screen). */
    public static void control(class_3222 serverPlayer) {
        mc().playAs(serverPlayer);
    }

    /** A raw key press: ClientRawInputEvent first, then (unless it interrupted) the open screen. Returns whether it was handled. */
    public static boolean key(int glfwKey) {
        class_310 mc = mc();
        mc.runTasks();
        class_3675.HELD.add(glfwKey);
        try {
            EventResult r = ClientRawInputEvent.KEY_PRESSED.invoker().keyPressed(mc, glfwKey, 0, 1, 0);
            if (r.interruptsFurtherEvaluation()) return true;
            class_437 screen = mc.field_1755;
            if (screen != null) {
                frame(screen);
                return screen.keyPressed(glfwKey, 0, 0);
            }
            return false;
        } finally {
            class_3675.HELD.remove(glfwKey);
            mc.runTasks();
        }
    }

    /** A left click at (x, y): the mouse moves there, a frame is drawn, then the screen's own mouseClicked and mouseReleased. */
    public static boolean click(double x, double y) {
        class_310 mc = mc();
        mc.runTasks();
        class_437 screen = mc.field_1755;
        if (screen == null) return false;
        mouseX = (int) Math.floor(x);
        mouseY = (int) Math.floor(y);
        frame(screen);
        boolean handled = screen.method_25402(x, y, 0);
        if (mc.field_1755 == screen) screen.method_25406(x, y, 0);
        mc.runTasks();
        return handled;
    }

    /** Types the text into the focused widget of the open screen, one character at a time. Returns whether all were taken. */
    public static boolean type(String text) {
        class_310 mc = mc();
        mc.runTasks();
        class_437 screen = mc.field_1755;
        boolean all = screen != null;
        for (char c : text.toCharArray()) {
            if (mc.field_1755 != null) all &= mc.field_1755.charTyped(c, 0);
        }
        mc.runTasks();
        return all;
    }

    /** Closes the open screen the way the screen closes itself. */
    public static void close() {
        class_310 mc = mc();
        mc.runTasks();
        if (mc.field_1755 != null) mc.field_1755.onClose();
        mc.runTasks();
    }

    /** The open screen after one render pass at the last mouse position: class, title, everything drawn, widgets. */
    public static List<String> describeScreen() {
        class_310 mc = mc();
        mc.runTasks();
        List<String> out = new ArrayList<>();
        class_437 screen = mc.field_1755;
        if (screen == null) {
            out.add("no screen open");
            return out;
        }
        out.add("screen " + screen.getClass().getName() + " \"" + screen.title().getString() + "\" " + screen.field_22789 + "x"
                + screen.field_22790 + " mouse " + mouseX + "," + mouseY);
        out.addAll(frame(screen).drawn);
        for (Widget w : screen.widgets()) out.add("widget " + w.describe());
        return out;
    }

    private static class_332 frame(class_437 screen) {
        class_332 g = new class_332();
        screen.method_25394(g, mouseX, mouseY, 0f);
        return g;
    }
}
