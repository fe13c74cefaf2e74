package com.brabeza.daterange;

import java.util.ArrayList;
import java.util.List;

import com.brabeza.Account;
import com.brabeza.Record;

/**
 * Keeps the components that want to hear of loaded documents, and tells them.
 */
public class ComponentRegistry {

    private static final ComponentRegistry instance = new ComponentRegistry();

    /**
     * Strong references that are never removed; a component registered twice is told twice.
     */
    private final List<Object> components = new ArrayList<Object>();

    public static ComponentRegistry getInstance() {
        return instance;
    }

    public void register(Object component) {
        components.add(component);
    }

    /**
     * Hands a loaded document and its records to every RecordListener, then
     * resets every Resettable.
     */
    public void documentLoaded(Account document, List<Account> recentFiles) {
        // Every listener gets the document before any component is reset; keeping two loops keeps
        // that order.
        for (Object component : components) {
            if (component instanceof RecordListener) {
                ((RecordListener) component).onRecordsLoaded(document.getRecords());
                ((RecordListener) component).onItemsChanged(document, recentFiles);
            }
        }
        for (Object component : components) {
            if (component instanceof Resettable) {
                ((Resettable) component).reset();
            }
        }
    }
}
