package com.brabeza.daterange;

/**
 * Rows of values, one column per FilterColumn.
 */
public interface DataProvider {

    int rowCount();

    /**
     * column is a FilterColumn ordinal, as in Record.getValue.
     */
    Object valueAt(int row, int column);

    /**
     * @return the highest level among the rows, 0 when there is none
     */
    int getMaxLevel();
}
