// Stand-in for the foundation service loader under its obfuscated name (twin of spi.ServiceLoader,
// same registry): a(service) loads, a() is the first implementation or null.
package com.didichuxing.foundation.b;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

public final class a_2<S> implements Iterable<S> {
    private final ServiceLoader<S> loader;

    private a_2(ServiceLoader<S> loader) {
        this.loader = loader;
    }

    public static <S> a_2<S> a(Class<S> service) {
        return new a_2<>(ServiceLoader.load(service));
    }

    public S a() {
        return loader.get();
    }

    @Override
    public Iterator<S> iterator() {
        return loader.iterator();
    }
}
