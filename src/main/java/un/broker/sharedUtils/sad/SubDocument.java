/*
 * Runtime-readable field marker carrying a status flag, which is true unless set otherwise.
 */
package un.broker.sharedUtils.sad;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface SubDocument {
	boolean status() default true;
}
