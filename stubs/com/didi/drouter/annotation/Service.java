// Stand-in for the router's service annotation: a class offered as the function types, under alias.
package com.didi.drouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Service {
    String alias() default "";

    int cache() default 0;

    Class<?>[] function();
}
