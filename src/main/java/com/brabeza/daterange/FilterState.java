package com.brabeza.daterange;

import java.util.ArrayList;

/**
 * A named set of filter values, one per FilterColumn.
 */
public class FilterState {

    private String name;
    private ArrayList<String> values;

    public FilterState(String name, ArrayList<String> values) {
        this.name = name;
        // Copies the list, so later changes to the caller's list don't reach this state.
        this.values = new ArrayList<String>(values);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public void setValues(ArrayList<String> values) {
        this.values = new ArrayList<String>(values);
    }

    /** Returns the name and the values in one line. */
    public String getSummary() {
        return name + ": " + String.join(", ", values);
    }

    /** Tells whether every value is empty or its column's "any" value. */
    public boolean isDefault() {
        for (int i = 0; i < values.size(); i++) {
            // Value i pairs with the column of ordinal i, so there must be no more values than
            // FilterColumn constants.
            if (!values.get(i).equals("") && !values.get(i).equals(FilterColumn.values()[i].anyValue())) {
                return false;
            }
        }
        return true;
    }
}
