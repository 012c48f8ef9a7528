package com.didi.commoninterfacelib.web;

/**
 * Service type under which ServiceRegistry lists the web-page service. Declares no members.
 */
public interface WebPageService {
}
