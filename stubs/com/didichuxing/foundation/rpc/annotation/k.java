// Stand-in for an RPC library annotation (obfuscated name kept). The callback parameter and the thread it is called on.
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface k {
    ThreadType a() default ThreadType.MAIN;
}
