/*
 * Draws a two-row text block: a heading row with the panel label, and a row showing the start and
 * end dates with each date underlined. The first paint after a change rebuilds the drawing calls
 * into renderer and stores startBounds and endBounds, the rectangles under the two dates. Every
 * paint then hands those stored calls to renderer. setDates, setLabel and settings callbacks only
 * set dirty and request a repaint, so the layout work happens once per change. The mouse and
 * tooltip handlers test points against the rectangles from the last rebuild, so they rely on at
 * least one paint having run.
 */
package com.brabeza.daterange;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;

public class DateRangePanel extends JPanel implements MouseMotionListener, MouseListener, DateChangeListener, SettingsListener {

    private static final Color textColor = Color.black;
    /**
     * Both dialog titles are resolved once, when the class initializes, and are passed to the date
     * picker when a date is clicked.
     */
    private static final String startPickerTitle = LocalizedMessages.getLocalizedString(xorString(xorChars("")));
    private static final String endPickerTitle = LocalizedMessages.getLocalizedString(xorString(xorChars("")));

    private boolean hovered = false; // true if the mouse pointer is hovering over date range
    private Date startDate;
    private Date endDate;
    private String label;
    /**
     * Receives the text and line drawing calls while the layout is rebuilt, and is replayed onto
     * the Graphics on every paint.
     */
    RuntimeFlags renderer = null;

    private Rectangle startBounds; // rectangle with start date label area
    private Rectangle endBounds; // rectangle with end date label area

    private int width;
    private int height;
    /**
     * Starts true so that the first paint builds the layout and sets the click rectangles.
     */
    private boolean dirty = true;

    private static final int headingVerticalPadding = 25;   // pixels between top of panel and label
    private static final int padding = 5;               // distance between text lines
    private static final int bottomPadding = 10;        // distance between date row and bottom of panel
    private static final int underLineHeight = 2;

    public DateRangePanel() {
        setFocusable(true);
        renderer = new RuntimeFlags();

        // set font
        Font font = AppHelper.getFont();
        setFont(font);

        // The width comes from a setting and is fixed here; the panel does not follow the size of
        // its parent.
        width = (int) RegionSettings.getWidthSetting().getNumericValue();
        FontMetrics metrics = getFontMetrics(font);
        // Two text rows plus the fixed gaps; with a font height of 16 this gives 16*2 + 25 + 2 +
        // 10 = 69 pixels.
        height = metrics.getHeight() * 2 + headingVerticalPadding + underLineHeight + bottomPadding;

        // Registers for event bus notifications and for changes to the date format and separator
        // settings, which reach onSettingsChanged.
        EventBus.getInstance().addListener(this);
        RegionSettings.dateFormatSetting().addListener(this); // register as SettingsListener
        RegionSettings.dateSeparatorSetting().addListener(this);
    }

    // the text layout is rebuilt only when marked dirty and replayed on every paint
    @Override
    public void paintComponent(Graphics g) {
        // Everything in the dirty block records drawing calls and hit rectangles; only the final
        // render call draws onto g2.
        Graphics2D g2 = (Graphics2D) g;
        setBackground(Color.WHITE);
        super.paintComponent(g2);

        if (dirty) {
            renderer.clear();
            StringBuffer heading = new StringBuffer();
            heading.append(LocalizedMessages.getLocalizedString(formatParts[0]));
            heading.append(formatParts[2]);
            if (label != null)
                heading.append(label);

            // The format is rebuilt on each layout pass, so a changed format or separator setting
            // shows up after the next dirty repaint.
            SimpleDateFormat dateFormat = createDateFormat();
            StringBuffer rangeHeading = new StringBuffer();
            rangeHeading.append(LocalizedMessages.getLocalizedString(formatParts[3]));
            rangeHeading.append(formatParts[2]);
            String sDateBegin = (startDate != null) ? dateFormat.format(startDate) : "";
            String sDateEnd = (endDate != null) ? dateFormat.format(endDate) : "";
            renderer.setFont(false, getFont());
            FontMetrics metrics = getFontMetrics(getFont());
            // The block is as wide as the wider of the two rows, so both rows share one left edge.
            int textWidth = Math.max(metrics.stringWidth(rangeHeading + sDateBegin + formatParts[1] + sDateEnd),
                    metrics.stringWidth(heading.toString()));
            // Centers the block: a panel width of 300 and a text width of 200 give an offset of
            // 50; text wider than the panel gives a negative offset.
            float offset = (getPanelWidth() - textWidth) / 2f;

            renderer.setColor(false, textColor);
            renderer.drawString(false, heading.toString(), offset, headingVerticalPadding);
            // Baseline of the date row is one font height plus padding below the heading baseline,
            // for example 25 + 16 + 5 = 46.
            float yOffset = headingVerticalPadding + metrics.getHeight() + padding;
            float xOffset = offset;
            renderer.drawString(false, rangeHeading.toString(), xOffset, yOffset);
            // Each piece starts where the previous one ended, measured with the same FontMetrics,
            // so the underline and the rectangles line up with the drawn text.
            xOffset = xOffset + metrics.stringWidth(rangeHeading.toString());
            renderer.drawString(false, sDateBegin, xOffset, yOffset);
            // create rect bounds for clickable region
            int tmpWidth = metrics.stringWidth(sDateBegin);
            // draw underline
             renderer.drawLine(false, xOffset, yOffset + 1,  xOffset + tmpWidth, yOffset + 1);
            // The text is drawn at a baseline, so the hit rectangle runs from one font height
            // above the baseline down to it; a baseline of 46 and height of 16 cover y 30 to 46.
            startBounds = new Rectangle((int) xOffset, (int) yOffset - metrics.getHeight(), tmpWidth, metrics.getHeight());
            xOffset = xOffset + tmpWidth;

            renderer.drawString(false, formatParts[1], xOffset, yOffset);
            xOffset = xOffset + metrics.stringWidth(formatParts[1]);
            renderer.drawString(false, sDateEnd, xOffset, yOffset);
            // create rect bounds for clickable region
            tmpWidth = metrics.stringWidth(sDateEnd);
            // draw underline
            renderer.drawLine(false, xOffset, yOffset + 1,  xOffset + tmpWidth, yOffset + 1);
            endBounds = new Rectangle((int) xOffset, (int) yOffset - metrics.getHeight(), tmpWidth, metrics.getHeight());

            // Clearing the flag here means later paints reuse these calls and rectangles until a
            // setter or a settings change marks the panel dirty again.
            dirty = false;
        }
        renderer.render(g2);
    }

    /**
     * Builds the SimpleDateFormat pattern from three pattern pieces joined by the separator
     * setting, picking their order by matching the format setting against two known values and
     * otherwise using the default order.
     */
    private static SimpleDateFormat createDateFormat() {
        boolean debugOption = EventBus.debugOption;
        String dateFormatString = RegionSettings.dateFormatSetting().getValue();
        String dateSeparator = RegionSettings.dateSeparatorSetting().getValue();
        StringBuffer formatString = new StringBuffer();
        buildFormat: {
            if (dateFormatString.equals(formatParts[5])) {
                formatString.append(formatParts[8]).append(dateSeparator).append(formatParts[6]).append(dateSeparator)
                        .append(formatParts[7]);
                if (!debugOption)
                    break buildFormat;
            }
            if (dateFormatString.equals(formatParts[4])) {
                formatString.append(formatParts[6]).append(dateSeparator).append(formatParts[8]).append(dateSeparator)
                        .append(formatParts[7]);
                // With debugOption set, a second ordering of the pieces is appended after the
                // first.
                if (debugOption)
                    formatString.append(formatParts[7]).append(dateSeparator).append(formatParts[6]).append(dateSeparator)
                        .append(formatParts[8]);
            } else {
                formatString.append(formatParts[7]).append(dateSeparator).append(formatParts[6]).append(dateSeparator)
                        .append(formatParts[8]);
            }
        }
        return new SimpleDateFormat(formatString.toString());
    }

    public int getPanelWidth() {
        return width;
    }

    /**
     * Changing the width does not mark the panel dirty, so the centering offset changes only at
     * the next rebuild.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getPanelHeight() {
        return height;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    public Rectangle getBounds() {
        // Always reports an origin of 0,0 and the stored panel size, not the component's position
        // in its parent.
        return new Rectangle(0, 0, getPanelWidth(), getPanelHeight());
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(getPanelWidth(), getPanelHeight());
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(getPanelWidth(), getPanelHeight());
    }

    /**
     * Either date may be null; a null date is drawn as no text.
     */
    public void setDates(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        dirty = true;
        repaint();
    }

    public void setLabel(String label) {
        this.label = label;
        dirty = true;
        repaint();
    }

    public void mouseDragged(MouseEvent e) {
        // not implemented
    }

    /**
     * Tests both rectangles and calls SPVFrame only when the hover state changes, not on every
     * move.
     */
    public void mouseMoved(MouseEvent me) {
        // only notify the frame when the hover state changes
        if (!hovered && (startBounds.contains(me.getPoint()) || endBounds.contains(me.getPoint()))) {
            SPVFrame.beginDateHover();
            hovered = true; // track whether mouse pointer is hovering over date range
        } else if (hovered && !startBounds.contains(me.getPoint()) & !endBounds.contains(me.getPoint())) {
            SPVFrame.endDateHover(true);
            hovered = false;
        }
    }

    /**
     * The picker result 1 is the only case that changes a date; after that the complete range,
     * with the other date unchanged, is published through the event bus.
     */
    public void mouseClicked(MouseEvent me) {
        boolean debugOption = EventBus.debugOption;
        if (startBounds.contains(me.getPoint())) {
            DatePicker.showDialog(startDate, startPickerTitle);
            if (DatePicker.result == 1) {
                startDate = DatePicker.getSelectedDate();
                EventBus.getInstance().setDateRange(startDate, endDate, true);
                if (!debugOption)
                    return;
            } else {
                // A cancelled start picker ends the handler, so the end rectangle is not tested.
                return;
            }
        }
        if (endBounds.contains(me.getPoint())) {
            DatePicker.showDialog(endDate, endPickerTitle);
            if (DatePicker.result == 1) {
                endDate = DatePicker.getSelectedDate();
                EventBus.getInstance().setDateRange(startDate, endDate, true);
            }
        }
    }

    public void mousePressed(MouseEvent e) {
        // not implemented
    }

    public void mouseReleased(MouseEvent e) {
        // not implemented
    }

    public void mouseEntered(MouseEvent e) {
        // not implemented
    }

    public void mouseExited(MouseEvent e) {
        // not implemented
    }

    // SettingsListener method
    public void onSettingsChanged(RuntimeState item, String category, String option) {
        // Which setting changed does not matter; any change causes a full layout rebuild.
        dirty = true;
        repaint();
    }

    /**
     * Each date has its own tooltip text; null means no tooltip for points outside both
     * rectangles.
     */
    @Override
    public String getToolTipText(MouseEvent me) {
        if (startBounds.contains(me.getPoint()))
            return formatParts[9];
        if (endBounds.contains(me.getPoint()))
            return formatParts[10];
        return null;
    }

    /**
     * Eleven strings computed once at class load: 0 and 3 are localized heading keys, 1 goes
     * between the dates, 2 follows each heading, 4 and 5 are compared with the format setting, 6
     * to 8 are pattern pieces, and 9 and 10 are tooltips.
     */
    private static final String[] formatParts = {
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars(""))
    };

    // first step of decoding an obfuscated string literal
    private static char[] xorChars(String s) {
        // Only a string of length one is changed here; any other length is returned as it is,
        // before the position-based step.
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x41;
        return chars;
    }

    // second step of decoding an obfuscated string literal
    private static String xorString(char[] chars) {
        // Each character is XORed with one of five keys, chosen by its index modulo 5, so index 7
        // uses the same key as index 2.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one instance.
        return new String(chars).intern();
    }
}
