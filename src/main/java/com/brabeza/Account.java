/*
 * Keeps a document's path and its list of records, and moves the records to and from UTF-8 text
 * with one record per line and five TAB-separated fields. load reads a whole file into a new
 * Account named by that path and stops at the first bad line. write prints the records in list
 * order, and saveAs writes them to a file and then takes that path as the document's name.
 */
package com.brabeza;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedList;

/**
 * The open document: a named list of records, stored as UTF-8 text with one
 * record a line and the fields (status, type, date, level, resource) separated by a TAB.
 */
public class Account {

    /**
     * Shared by write and load, so a date written by one is read back by the other to the same
     * day.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private String name;
    private final LinkedList<Record> records;

    public Account(String name, LinkedList<Record> records) {
        this.name = name;
        this.records = records;
    }

    /** Returns the file path or name the document was given. */
    public String getName() {
        return name;
    }

    /** Returns the name without folders and extension. */
    public String getTitle() {
        String title = new File(name).getName();
        int dot = title.lastIndexOf('.');
        // Testing dot > 0 keeps a name that only starts with a dot whole; for example
        // "dir/report.txt" gives "report".
        return dot > 0 ? title.substring(0, dot) : title;
    }

    public LinkedList<Record> getRecords() {
        return records;
    }

    /** Writes the records to the stream; the stream is flushed, not closed. */
    public void write(OutputStream out) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
        Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
        for (Record record : records) {
            writer.write(record.getStatus() + "\t" + record.getType() + "\t" + format.format(record.getDate())
                    + "\t" + record.getLevel() + "\t" + record.getResource() + "\n");
        }
        // Flushing pushes out what the writer still buffers; the writer is left open because
        // closing it would also close the caller's stream.
        writer.flush();
    }

    public void saveAs(String path) throws LoadException {
        try (OutputStream out = new FileOutputStream(path)) {
            write(out);
        } catch (IOException e) {
            throw new LoadException("Cannot save the document to " + path + ": " + e.getMessage(), e);
        }
        // Set only after the write succeeds, so a failed save keeps the old name.
        name = path;
    }

    public static Account load(String path) throws LoadException {
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
        // Strict parsing rejects out-of-range fields, such as month 13, instead of rolling them
        // over into the next year.
        format.setLenient(false);
        LinkedList<Record> records = new LinkedList<Record>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            int number = 0;
            while ((line = reader.readLine()) != null) {
                number++;
                // The limit -1 keeps trailing empty fields, so a line ending in a TAB still has 5
                // fields with an empty resource; an empty line has 1 field and fails.
                String[] fields = line.split("\t", -1);
                if (fields.length != 5) {
                    throw new LoadException("Line " + number + " of " + path + " has " + fields.length
                            + " fields instead of 5");
                }
                try {
                    records.add(new Record(fields[0], fields[1], format.parse(fields[2]),
                            Integer.parseInt(fields[3]), fields[4]));
                } catch (ParseException | NumberFormatException e) {
                    throw new LoadException("Line " + number + " of " + path + " is not a valid record: "
                            + e.getMessage(), e);
                }
            }
        } catch (IOException e) {
            throw new LoadException("Cannot read the document " + path + ": " + e.getMessage(), e);
        }
        return new Account(path, records);
    }
}
