// Stand-in for an RPC library annotation (obfuscated name kept). A form parameter: its name, or "" to send each field of the object as a form field.
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface h {
    String a() default "";
}
