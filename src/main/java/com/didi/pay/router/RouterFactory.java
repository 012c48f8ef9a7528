package com.didi.pay.router;

/**
 * Router factory handed to each cashier view. Declares no members.
 */
public class RouterFactory {
}
