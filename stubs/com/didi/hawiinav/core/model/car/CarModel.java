/* Stand-in for the closed navigation SDK (not available): a plain data type that this app only passes on. */
package com.didi.hawiinav.core.model.car;

public class CarModel {
}
