/*
 * Declares PayCapability, an interface with no members.
 */
package com.didi.cons.pay;

public interface PayCapability {
}
