package com.weltetor.stats;

/**
 * Settings handed to the stats service.
 */
public class StatsConfig {
}
