package com.didi.commoninterfacelib.web;

/**
 * Base type of the web-page entries that ServiceRegistry lists under one key. Declares no members,
 * so subclasses supply all behavior.
 */
public abstract class AbsPlatformWebPageProxy {
}
