/*
 * Holds one immutable row of five values, one per column, and hands each value out by column
 * ordinal so that filter code can test any column the same way.
 */
package com.brabeza;

import java.util.Date;

import com.brabeza.daterange.FilterColumn;

/**
 * One row of a document: a value per filter column.
 */
public class Record {

    private final String status;
    private final String type;
    private final Date date;
    private final int level;
    private final String resource;

    public Record(String status, String type, Date date, int level, String resource) {
        this.status = status;
        this.type = type;
        this.date = date;
        this.level = level;
        this.resource = resource;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public Date getDate() {
        return date;
    }

    public int getLevel() {
        return level;
    }

    public String getResource() {
        return resource;
    }

    /**
     * Returns the value of the column with the given FilterColumn ordinal.
     */
    public Object getValue(int column) {
        // The column must be a valid FilterColumn ordinal, or the array lookup throws. The switch
        // has no default, so the five cases cover every FilterColumn constant.
        return switch (FilterColumn.values()[column]) {
            case STATUS -> status;
            case TYPE -> type;
            case DATE -> date;
            // Boxed because the result is an Object; an EQUALS filter compares it through
            // String.valueOf, so level 3 matches the text "3".
            case LEVEL -> Integer.valueOf(level);
            case RESOURCE -> resource;
        };
    }
}
