// Stand-in for an RPC library annotation (obfuscated name kept). A body parameter: its name inside a JSON body, or "" for the whole object as the JSON body.
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface a_2 {
    String a() default "";
}
