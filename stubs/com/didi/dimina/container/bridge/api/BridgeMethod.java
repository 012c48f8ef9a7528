// Stand-in for the mini-program container SDK: a JS-bridge annotation the container's dispatcher reads.
package com.didi.dimina.container.bridge.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BridgeMethod {
    String name();
}
