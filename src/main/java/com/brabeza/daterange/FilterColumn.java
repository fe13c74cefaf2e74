package com.brabeza.daterange;

/**
 * The filter toolbar's columns, in the order of its values.
 */
public enum FilterColumn {
    STATUS,
    TYPE,
    DATE,
    LEVEL,
    RESOURCE
}
