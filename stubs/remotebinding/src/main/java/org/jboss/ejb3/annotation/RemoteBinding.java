package org.jboss.ejb3.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the JBoss EJB 3 extension annotation that names a bean's remote JNDI binding; the
 * artifact that holds it can't be resolved from Maven Central. WildFly binds the beans under their
 * portable names and does not read it.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface RemoteBinding {
	String jndiBinding() default "";
}
