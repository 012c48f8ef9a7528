/* Stand-in for the closed map SDK (not available): a plain data type that this app only passes on. */
package com.didi.map.outer.model;

public class OverlayStyle {
}
