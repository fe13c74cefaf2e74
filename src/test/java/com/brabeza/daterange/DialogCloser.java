/*
 * Test helper that keeps modal dialogs from stalling a test. A daemon timer waits 150 ms, then
 * every 150 ms queues a scan on the Swing event thread that records and answers each showing
 * dialog. The static helpers walk component trees: find collects matches depth-first, click
 * presses a button by its text, and menuItem searches the main window's menus. Callers create one
 * before opening dialogs and close it afterwards.
 */
package com.brabeza.daterange;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: answers every dialog that shows while it runs, so that no modal dialog
 * blocks a test. It records each dialog's title and texts, then hands the dialog to the
 * answer (by default: hide it).
 */
final class DialogCloser implements AutoCloseable {

    final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
    /**
     * A daemon timer, so a closer left open does not keep the JVM running.
     */
    private final Timer timer = new Timer(true);

    DialogCloser() {
        this(dialog -> dialog.setVisible(false));
    }

    DialogCloser(Consumer<Dialog> answer) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                SwingUtilities.invokeLater(() -> {
                    for (Window window : Window.getWindows()) {
                        // A dialog that the answer leaves showing is met again on the next tick,
                        // so it is recorded and answered once per tick.
                        if (window instanceof Dialog && window.isShowing()) {
                            // An entry reads the title, then each label's text, then each text
                            // component's text, each followed by a bar, e.g. Error|Disk full| for
                            // a dialog with one label.
                            seen.add(((Dialog) window).getTitle() + "|" + texts(window));
                            answer.accept((Dialog) window);
                        }
                    }
                });
            }
        }, 150, 150);
    }

    /** Clicks the dialog's button that shows the given text. */
    static void click(Dialog dialog, String text) {
        for (AbstractButton button : find(dialog, AbstractButton.class)) {
            if (text.equals(button.getText())) {
                button.doClick();
                // Only the first matching button is clicked; with no match nothing happens.
                return;
            }
        }
    }

    /** The main window's menu item that shows the given text, in any menu or submenu. */
    static JMenuItem menuItem(String text) {
        JMenuBar bar = SPVFrame.mainFrame.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenuItem item = menuItem(bar.getMenu(i), text);
            if (item != null) {
                return item;
            }
        }
        throw new AssertionError(text);
    }

    private static JMenuItem menuItem(JMenu menu, String text) {
        for (Component child : menu.getMenuComponents()) {
            // JMenu is itself a JMenuItem, so submenus are tested first and searched, never
            // matched by their own title.
            if (child instanceof JMenu) {
                JMenuItem item = menuItem((JMenu) child, text);
                if (item != null) {
                    return item;
                }
            } else if (child instanceof JMenuItem && text.equals(((JMenuItem) child).getText())) {
                return (JMenuItem) child;
            }
        }
        return null;
    }

    static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            // Every Swing component is a Container, so this descends through the whole tree and
            // returns matches in pre-order, parents before children.
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }

    private static String texts(Container container) {
        StringBuilder text = new StringBuilder();
        for (JLabel label : find(container, JLabel.class)) {
            text.append(label.getText()).append('|');
        }
        for (JTextComponent field : find(container, JTextComponent.class)) {
            text.append(field.getText()).append('|');
        }
        return text.toString();
    }

    @Override
    public void close() {
        // Stops future ticks; a scan already queued on the event thread still runs.
        timer.cancel();
    }
}
