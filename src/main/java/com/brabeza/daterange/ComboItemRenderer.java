package com.brabeza.daterange;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

/**
 * Draws each entry of the annotation dialog's icon box as its icon.
 */
public class ComboItemRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        // The base class sets colours, font and border first; only the icon is set afterwards.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        ImageIcon[] icons = AnnotationDialog.getIcons();
        // the box itself draws its selected entry with index -1
        int i = index >= 0 ? index : AnnotationDialog.getComboBox().getSelectedIndex();
        // The renderer is reused for every cell, so with no icon for the index the previous one is
        // cleared.
        setIcon(icons != null && i >= 0 && i < icons.length ? icons[i] : null);
        return this;
    }
}
