// Stand-in for the com.android.pc IOC library's @Finder (not served): the List field holds the rows
// of its element type whose column "targetColumn" equals this row's column "valueColumn".
package com.android.pc.ioc.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Finder {
	String valueColumn();

	String targetColumn();
}
