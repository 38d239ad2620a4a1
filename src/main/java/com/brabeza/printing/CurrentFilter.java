package com.brabeza.printing;

/**
 * The named filter a filter toolbar follows.
 */
class CurrentFilter {
}
