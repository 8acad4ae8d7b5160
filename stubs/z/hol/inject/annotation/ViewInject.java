/*
 * Stand-in for the view-injection library, which no registry serves: marks a field that
 * z.hol.model.TimedRecord.inject fills with the view of this id.
 */
package z.hol.inject.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int id();
}
