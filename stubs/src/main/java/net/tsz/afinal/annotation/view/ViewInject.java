/*
 * Stand-in for afinal's @ViewInject (a library no registry serves): the view id to inject and
 * the name of the activity method that a click on it calls.
 */
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int id();

	/**
	 * Afinal also offers longClick and itemClick.
	 */
	String click() default "";
}
