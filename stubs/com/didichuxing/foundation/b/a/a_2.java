// Stand-in for the foundation annotation (obfuscated name) that marks a service implementation;
// a() is its alias.
package com.didichuxing.foundation.b.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface a_2 {
    String a() default "";
}
