/*
 * Base for converters that keep an ordered list of interceptors, which subclasses apply to each
 * converted result.
 */
package com.zalnotix.ui.dynamiclayout.converter;

import java.util.ArrayList;
import java.util.List;

public abstract class InterceptorConverter<From, To, Interceptor> implements Converter<From, To> {

    /**
     * Stays null until the first add, so subclasses must check for null before iterating.
     */
    protected List<Interceptor> mInterceptor;

    public void addInterceptor(Interceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        if (mInterceptor == null) {
            mInterceptor = new ArrayList<>();
        }

        // Duplicates are allowed, so an interceptor added twice runs twice; remove drops only its
        // first occurrence.
        mInterceptor.add(interceptor);
    }

    public void removeInterceptor(Interceptor interceptor) {
        if (interceptor == null || mInterceptor == null || mInterceptor.isEmpty()) {
            return;
        }

        mInterceptor.remove(interceptor);
    }

}
