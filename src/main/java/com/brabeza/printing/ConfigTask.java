package com.brabeza.printing;

/**
 * A task waiting for a configuration value.
 */
class ConfigTask {
}
