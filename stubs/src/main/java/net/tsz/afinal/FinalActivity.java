/*
 * Stand-in for afinal's FinalActivity (a library no registry serves): after setContentView it
 * fills each @ViewInject field with the view of that id and wires its click to the activity's
 * method of the given name, which takes a View.
 */
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;

public class FinalActivity extends Activity {

	/**
	 * Only this overload injects here; afinal injects after every setContentView overload.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		for (Class<?> c = getClass(); c != FinalActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject != null) {
					inject(field, inject);
				}
			}
		}
	}

	private void inject(Field field, ViewInject inject) {
		try {
			View view = findViewById(inject.id());
			field.setAccessible(true);
			field.set(this, view);
			if (!inject.click().isEmpty()) {
				final Method method = getClass().getMethod(inject.click(), View.class);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							method.invoke(FinalActivity.this, v);
						} catch (ReflectiveOperationException e) {
							throw new IllegalStateException(e);
						}
					}
				});
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
