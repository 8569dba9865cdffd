package com.lordara.base.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Key/iv pairs of the request cipher: 16, 32 and 48 pick pairs 1, 2 and 3 (see TranslationUtils).
 */
public class DictionaryType {

    @Retention(RetentionPolicy.SOURCE)
    public @interface DictionaryTypeValue {
    }
}
