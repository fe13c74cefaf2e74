/*
 * Starts the program and builds its main window, which owns the records table model, a row sorter
 * that does the filtering, the filter toolbar and the date panel. Loading a document fills the
 * model, clears the row filter, tells the registered components, sets the date range from the
 * records and reapplies the last shared filter. applyFilter turns the toolbar's per-column values
 * into a RowFilter. Static fields hold the window and the loading, saved and shared-filter state,
 * so static helpers such as setSaved and the cursor methods act on the frame built last.
 */
package com.brabeza.daterange;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

import com.brabeza.Account;
import com.brabeza.DateRange;
import com.brabeza.LoadException;
import com.brabeza.Record;
import com.brabeza.spv.data.shadowData.Annotation;

/**
 * The program's main window and its start: the filter toolbar, the date-range panel,
 * the records table, the transaction form and the status line, with a menu that
 * opens every screen.
 */
public class SPVFrame extends JFrame implements FilterHost {

    /**
     * Set in the constructor. The message boxes use it as their parent, and the static helpers do
     * nothing while it is null.
     */
    public static SPVFrame mainFrame = null;

    public static boolean debugFlag = false;
    public static boolean countingEnabled = false;
    public static boolean toggleFlag = false;

    private static final ConfigStore config = new ConfigStore();
    /**
     * Indexed by FilterColumn ordinal, so its order must follow the enum's order.
     */
    private static final String[] columnNames = {"Status", "Type", "Date", "Level", "Resource"};

    /**
     * True only inside setDocument while the session and components change; isSharingFilters
     * reports false during that time.
     */
    private static boolean loading = false;
    private static boolean saved = true;
    /**
     * Kept across loads: once a filter is posted, each later document opens with it.
     */
    private static FilterState sharedFilter = null;
    /**
     * Cleared on every document load.
     */
    private static Annotation annotation = null;

    final RecordTableModel model = new RecordTableModel();
    final JTable table = new JTable(model);
    private final TableRowSorter<RecordTableModel> sorter = new TableRowSorter<RecordTableModel>(model);
    final FilterToolBar toolBar;
    final DateRangePanel datePanel;

    public static void main(String[] args) {
        AppHelper.initLookAndFeel();
        new AppHelper().loadSettings(config);
        // The window is built on the event dispatch thread. The first argument, when given, is the
        // document path.
        SwingUtilities.invokeLater(() -> open(args.length > 0 ? args[0] : null));
    }

    /**
     * Opens the main window on the document at the given path (none: an empty document).
     */
    static SPVFrame open(String path) {
        SPVFrame frame = new SPVFrame();
        frame.loadDocument(path);
        frame.setVisible(true);
        // Runs only after the document is loaded and the window is shown.
        TradePanel.validateAccount();
        return frame;
    }

    SPVFrame() {
        super("Date range");
        // Assigned before any child is built, so components created below can already reach the
        // frame through mainFrame.
        mainFrame = this;
        // An empty document is in place before any load, so getCurrentDocument has one while the
        // frame is being built.
        Session.getInstance().setCurrentFile(new Account("", new LinkedList<Record>()));
        AppHelper.applyFonts(this);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        toolBar = new FilterToolBar("Filter", this, model);
        datePanel = new DateRangePanel();
        // The panel listens to its own mouse events.
        datePanel.addMouseListener(datePanel);
        datePanel.addMouseMotionListener(datePanel);
        // Registering with the tooltip manager is needed for the panel's tooltips to appear.
        ToolTipManager.sharedInstance().registerComponent(datePanel);
        // Sorting and filtering both go through this sorter, so once a filter is set the table's
        // row indexes are view indexes.
        table.setRowSorter(sorter);

        JPanel center = new JPanel(new BorderLayout());
        center.add(datePanel, BorderLayout.NORTH);
        center.add(new JScrollPane(table), BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout());
        south.add(new TradePanel(new Dimension(700, 170), 10, 10), BorderLayout.CENTER);
        south.add(StatusBar.getInstance(), BorderLayout.SOUTH);

        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        setJMenuBar(createMenu());
        pack();
    }

    private JMenuBar createMenu() {
        JMenu file = new JMenu("File");
        file.add(menuItem("Save...", e -> AppHelper.saveWithFileChooser()));
        file.add(menuItem("Export as text...", e -> export(0)));
        file.add(menuItem("Export as document...", e -> export(1)));
        file.addSeparator();
        file.add(menuItem("Exit", e -> System.exit(0)));

        JMenu tools = new JMenu("Tools");
        tools.add(menuItem("Options...", e -> OptionsDialog.openDialog(this)));
        tools.add(menuItem("Annotation...", e -> editAnnotation()));
        JMenu pick = new JMenu("Pick value");
        for (FilterColumn column : FilterColumn.values()) {
            // Each item captures its own column and takes its label from columnNames at the same
            // ordinal; DATE, for example, gives "Date..." and picks from column 2.
            pick.add(menuItem(columnNames[column.ordinal()] + "...", e -> pickValue(column.ordinal())));
        }
        tools.add(pick);
        // Uses the toolbar's menuListener, which calls the toolbar's reset.
        tools.add(menuItem("Reset filter", toolBar.menuListener));

        JMenuBar bar = new JMenuBar();
        bar.add(file);
        bar.add(tools);
        return bar;
    }

    private static JMenuItem menuItem(String text, ActionListener listener) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(listener);
        return item;
    }

    /**
     * Loads the document file at the path; one that can't be read is reported and
     * an empty document is opened instead.
     */
    void loadDocument(String path) {
        // Starting from an empty document means a missing path or a failed load still yields a
        // document.
        Account document = new Account("", new LinkedList<Record>());
        if (path != null) {
            try {
                document = Account.load(path);
            } catch (LoadException e) {
                // After the error, the empty document is loaded instead.
                MessageBox.showError(e.getMessage());
            }
        }
        setDocument(document);
    }

    private void setDocument(Account document) {
        // Everything up to the flag's reset runs with filter sharing off.
        loading = true;
        Session.getInstance().setCurrentFile(document);
        TradePanel.setAccount(document);
        annotation = null;
        // The model takes a copy of the record list.
        model.setRecords(document.getRecords());
        // Drops the previous document's row filter before the new rows are shown.
        sorter.setRowFilter(null);
        ComponentRegistry.getInstance().documentLoaded(document, Collections.singletonList(document));
        loading = false;

        // With no records the range runs from today to today; otherwise it runs from the earliest
        // to the latest record date.
        Date first = new Date();
        Date last = first;
        if (!document.getRecords().isEmpty()) {
            List<Date> dates = model.dates();
            first = Collections.min(dates);
            last = Collections.max(dates);
        }
        datePanel.setLabel(document.getTitle());
        // Passing true makes every EventBus listener receive the new range.
        EventBus.getInstance().setDateRange(first, last, true);
        TradePanel.reset();
        // Reapplies the last posted filter after the range is set, so the new document opens
        // filtered the same way.
        if (sharedFilter != null) {
            toolBar.setFilterState(sharedFilter);
            applyFilter(true, toolBar);
        }
        // A freshly loaded document counts as saved, which also resets the window title.
        setSaved(true);
    }

    private void export(int filterType) {
        // A null stream means no file was chosen, and nothing is written.
        FileOutputStream stream = ExportFileChooser.openSaveStream(filterType);
        if (stream != null) {
            // Try-with-resources closes the stream even when write fails.
            try (FileOutputStream out = stream) {
                getCurrentDocument().write(out);
            } catch (IOException e) {
                MessageBox.showError("The export failed: " + e.getMessage());
            }
        }
    }

    private void editAnnotation() {
        // closing the dialog's window leaves the result as it is: count that as cancel
        AnnotationDialog.result = 2;
        AnnotationDialog.show(getCurrentDocument(), annotation);
        // Result 3 builds a new annotation from the dialog's fields.
        if (AnnotationDialog.result == 3) {
            annotation = new Annotation(AnnotationDialog.getAnnotationId(), AnnotationDialog.getSelectedName(),
                    AnnotationDialog.getDescription());
        } else if (AnnotationDialog.result == 1) {
            // Result 1 removes the annotation; any other result, such as the preset 2, keeps the
            // current one.
            annotation = null;
        }
    }

    private void pickValue(int column) {
        ItemPickerDialog.showDialog(model, column);
        // Only result 1 shows the picked value in the status line.
        if (ItemPickerDialog.result == 1) {
            StatusBar.setStatus(ItemPickerDialog.getSelectedValue());
        }
    }

    /**
     * Shows only the records that match the toolbar's filter values, one value per column.
     *
     * @param force not used: the filter is applied at once in every case
     */
    public void applyFilter(boolean force, FilterToolBar filterToolBar) {
        // One entry per column, in FilterColumn order; null means the column does not restrict
        // rows.
        final List<LinkedList<DateRange>> columns = new ArrayList<LinkedList<DateRange>>();
        ArrayList<String> values = filterToolBar.getFilterState().getValues();
        for (int column = 0; column < values.size(); column++) {
            String value = values.get(column);
            // The "any" value is looked up by the column's position, so the values must be in
            // FilterColumn order.
            boolean any = value.equals(FilterColumn.values()[column].anyValue());
            columns.add(any ? null : FilterToolBar.parseFilterOf(filterToolBar, value));
        }
        // Replaces any earlier filter. The captured list is fixed here, so later toolbar edits
        // take effect only through another applyFilter call.
        sorter.setRowFilter(new RowFilter<RecordTableModel, Integer>() {
            @Override
            public boolean include(Entry<? extends RecordTableModel, ? extends Integer> entry) {
                // A row stays only when each column matches, so columns are joined by AND: a Date
                // range plus a Level value hides rows that meet only one of them.
                for (int column = 0; column < columns.size(); column++) {
                    if (!matches(columns.get(column), entry.getValue(column))) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    private static boolean matches(LinkedList<DateRange> ranges, Object value) {
        // Both a null and an empty list accept every value.
        if (ranges == null || ranges.isEmpty()) {
            return true;
        }
        // Within one column the ranges are alternatives, and one match is enough.
        for (DateRange range : ranges) {
            if (range.matches(value)) {
                return true;
            }
        }
        return false;
    }

    public static String getHomeDirectory() {
        return System.getProperty("user.home");
    }

    public static String getLookAndFeelClassName() {
        return UIManager.getCrossPlatformLookAndFeelClassName();
    }

    public static Account getCurrentDocument() {
        return Session.getInstance().getCurrentFile();
    }

    public static ConfigStore getConfig() {
        return config;
    }

    /**
     * Ends any edit in progress in the records table.
     */
    public static void commitEdits() {
        if (mainFrame != null && mainFrame.table.isEditing()) {
            // stopCellEditing stores the edited value in the model instead of leaving it in the
            // editor.
            mainFrame.table.getCellEditor().stopCellEditing();
        }
    }

    public static void setSaved(boolean isSaved) {
        saved = isSaved;
        if (mainFrame != null) {
            // For an unsaved document titled "a", the title reads "Date range - a *".
            mainFrame.setTitle("Date range - " + getCurrentDocument().getTitle() + (saved ? "" : " *"));
        }
    }

    public static void beginDateHover() {
        setFrameCursor(Cursor.HAND_CURSOR);
    }

    /**
     * @param restore 'true' to give the window back its default cursor
     */
    public static void endDateHover(boolean restore) {
        // With false, the current cursor is left as it is.
        if (restore) {
            setFrameCursor(Cursor.DEFAULT_CURSOR);
        }
    }

    public static void beginWait() {
        setFrameCursor(Cursor.WAIT_CURSOR);
    }

    public static void endWait() {
        setFrameCursor(Cursor.DEFAULT_CURSOR);
    }

    private static void setFrameCursor(int type) {
        if (mainFrame != null) {
            mainFrame.setCursor(Cursor.getPredefinedCursor(type));
        }
    }

    /**
     * Filters are shared while a document is open and not being loaded.
     */
    public static boolean isSharingFilters() {
        // Returns false while setDocument has the loading flag set.
        return !loading && getCurrentDocument() != null;
    }

    /**
     * Keeps the shared filter, so that the next document loaded opens with it.
     */
    public static void postEvent(FilterEvent event) {
        // Overwrites any earlier shared filter. It is applied on the next document load, not to
        // the current one.
        sharedFilter = event.getState();
    }

    /**
     * The records table's model: one column per FilterColumn.
     */
    static class RecordTableModel extends AbstractTableModel implements DataProvider {

        /**
         * Replaced as a whole by setRecords and never edited in place.
         */
        private List<Record> records = new ArrayList<Record>();

        void setRecords(List<Record> newRecords) {
            // A copy, so later changes to the document's list do not reach the table until
            // setRecords runs again.
            records = new ArrayList<Record>(newRecords);
            // Tells the table and its sorter to re-read every row.
            fireTableDataChanged();
        }

        /**
         * One date per record, in model order; setDocument takes the minimum and maximum.
         */
        List<Date> dates() {
            List<Date> dates = new ArrayList<Date>();
            for (Record record : records) {
                dates.add(record.getDate());
            }
            return dates;
        }

        public int getRowCount() {
            return records.size();
        }

        public int getColumnCount() {
            // One column per FilterColumn constant, five in all.
            return FilterColumn.values().length;
        }

        @Override
        public String getColumnName(int column) {
            return columnNames[column];
        }

        /**
         * Reporting Date and Integer classes lets the sorter compare dates and levels by value
         * rather than as text.
         */
        @Override
        public Class<?> getColumnClass(int column) {
            return column == FilterColumn.DATE.ordinal() ? Date.class
                    : column == FilterColumn.LEVEL.ordinal() ? Integer.class : String.class;
        }

        public Object getValueAt(int row, int column) {
            // The record is asked for the value at the same column index, so column positions must
            // match FilterColumn ordinals.
            return records.get(row).getValue(column);
        }

        /**
         * rowCount and valueAt serve the DataProvider interface by delegating to the table model
         * methods.
         */
        public int rowCount() {
            return getRowCount();
        }

        public Object valueAt(int row, int column) {
            return getValueAt(row, column);
        }

        public int getMaxLevel() {
            // Starts at 0, so an empty table, or one whose levels are all negative, yields 0.
            int max = 0;
            for (Record record : records) {
                max = Math.max(max, record.getLevel());
            }
            return max;
        }
    }
}
