package com.brabeza.daterange;

import java.util.List;

import com.brabeza.Account;
import com.brabeza.Record;

/**
 * Told by the frame (through ComponentRegistry) when a document's records are loaded.
 */
public interface RecordListener {

    void onShow();

    void onHide();

    void onItemsChanged(Account currentFile, List<Account> recentFiles);

    void onRecordsLoaded(List<Record> items);
}
