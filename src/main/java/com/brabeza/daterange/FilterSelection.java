package com.brabeza.daterange;

/**
 * A pending filter selection of the filter toolbar.
 */
public final class FilterSelection {
}
