package com.brabeza.daterange;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * A display list: drawing operations are recorded once and replayed on every paint.
 * Also holds two static flags that the dialogs read.
 */
public class RuntimeFlags {

    public static boolean earlyExit = false;
    public static boolean enabled = false;

    /**
     * Both lists keep their recording order.
     */
    private final List<Consumer<Graphics2D>> operations = new ArrayList<Consumer<Graphics2D>>();
    private final List<Consumer<Graphics2D>> onceOperations = new ArrayList<Consumer<Graphics2D>>();

    public void clear() {
        operations.clear();
        onceOperations.clear();
    }

    public void setFont(boolean once, Font font) {
        record(once, g -> g.setFont(font));
    }

    public void setColor(boolean once, Color color) {
        record(once, g -> g.setColor(color));
    }

    public void drawString(boolean once, String text, float x, float y) {
        record(once, g -> g.drawString(text, x, y));
    }

    public void drawLine(boolean once, float x1, float y1, float x2, float y2) {
        record(once, g -> g.draw(new Line2D.Float(x1, y1, x2, y2)));
    }

    /**
     * Replays the recorded operations; those recorded with 'once' are then dropped.
     */
    public void render(Graphics2D g) {
        // Persistent operations run first, so a once drawString uses the font and colour they
        // leave set.
        for (Consumer<Graphics2D> operation : operations) {
            operation.accept(g);
        }
        for (Consumer<Graphics2D> operation : onceOperations) {
            operation.accept(g);
        }
        // Cleared after the pass, so a once operation appears in exactly one paint and the next
        // repaint drops it.
        onceOperations.clear();
    }

    private void record(boolean once, Consumer<Graphics2D> operation) {
        (once ? onceOperations : operations).add(operation);
    }
}
