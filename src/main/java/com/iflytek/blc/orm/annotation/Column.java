package com.iflytek.blc.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a field to a column. A length above 0 is added to the type, e.g. TEXT(20); an indexName
 * makes an index on the column.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	String name();

	String type() default "TEXT";

	int length() default 0;

	String indexName() default "";
}
