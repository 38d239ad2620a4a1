/*
 * The ordinal of each constant is its index in a filter's values.
 */
package com.brabeza.printing;

/**
 * The columns of the filter toolbar, in the order of a filter's values.
 */
public enum FilterColumn {
    STATUS,
    TYPE,
    DATE,
    LEVEL,
    RESOURCE
}
