/*
 * Stand-in for the view-injection library, which no registry serves.
 */
package z.hol.model;

import android.view.View;

import java.lang.reflect.Field;

import z.hol.inject.annotation.ViewInject;

public class TimedRecord {

    /** Sets each of holder's @ViewInject fields to view.findViewById(id). */
    public static void inject(View view, Object holder) {
        for (Field field : holder.getClass().getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            field.setAccessible(true);
            try {
                field.set(holder, view.findViewById(inject.id()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
