package com.valrelin.function.enums;

/**
 * Where an event goes: both trackers, Raven only, or Omega only.
 */
public enum TrackType {
    TRACK_ALL,
    TRACK_RAVEN,
    TRACK_OMEGE
}
