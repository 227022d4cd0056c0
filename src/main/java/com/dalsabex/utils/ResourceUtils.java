/*
 * Looks up Android resource IDs by name at runtime, and styleable entries by reflecting over the
 * app's generated R class. Every typed getter passes a fixed type string to getResourceId, which
 * resolves against the context's own package. Styleable lookups share one static map, which
 * findStyleable fills with every field of R.styleable the first time a name is not already cached.
 */
package com.dalsabex.utils;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ResourceUtils {

	/**
	 * Resources.getIdentifier returns 0 when no resource of that name and type exists, so callers
	 * must treat 0 as not found.
	 */
	public static int getResourceId(Context context, String name,
			String defType) {
		return context.getResources().getIdentifier(name, defType,
				context.getPackageName());
	}

	public static int getAnimId(Context context, String name) {
		return getResourceId(context, name, "anim");
	}

	public static int getAttrId(Context context, String name) {
		return getResourceId(context, name, "attr");
	}

	public static int getColorId(Context context, String name) {
		return getResourceId(context, name, "color");
	}

	public static int getStringId(Context context, String name) {
		return getResourceId(context, name, "string");
	}

	public static int getDrawableId(Context context, String name) {
		return getResourceId(context, name, "drawable");
	}

	public static int getDimenId(Context context, String name) {
		return getResourceId(context, name, "dimen");
	}

	public static int getId(Context context, String name) {
		return getResourceId(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getResourceId(context, name, "layout");
	}

	public static int getRawId(Context context, String name) {
		return getResourceId(context, name, "raw");
	}

	public static int getStyleId(Context context, String name) {
		return getResourceId(context, name, "style");
	}

	public static int getIntegerId(Context context, String name) {
		return getResourceId(context, name, "integer");
	}

	// 缓存的值有可能是Integer，也有可能是int[]，
	// getStyleable需要的是Integer，getStyleableArray需要的是int[]
	public static HashMap<String, Object> styleableMap = new HashMap<String, Object>();

	/**
	 * Serves a non-null cached value directly. Otherwise it loads <package>.R and finds the nested
	 * class whose simple name is "styleable". It caches every public field there, not just the
	 * requested one, so later lookups of other names hit the map. The result is null if R cannot
	 * be loaded or the name is absent.
	 */
	private static Object findStyleable(Context context, String name) {
		Object styleableObject = null;
		if (styleableMap.containsKey(name)) {
			styleableObject = styleableMap.get(name);
			if (styleableObject != null) {
				return styleableObject;
			}
		}
		String rClassName = context.getPackageName() + ".R";
		try {
			Class<?> rClass = Class.forName(rClassName);
			Class<?>[] resourceClasses = rClass.getClasses();
			for (Class<?> resourceClass : resourceClasses) {
				if (resourceClass.getSimpleName().equals("styleable")) {
					Field[] fields = resourceClass.getFields();
					for (Field field : fields) {
						String fieldName = field.getName();
						// Null is a valid receiver because R fields are static. Values are Integer
						// attribute indices or int[] attribute sets.
						styleableMap.put(fieldName, field.get(null));
						if (fieldName.equals(name)) {
							styleableObject = field.get(null);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			styleableObject = null;
		}
		return styleableObject;
	}

	public static int getStyleable(Context context, String name) {
		Object obj = findStyleable(context, name);
		// The name must refer to an index field, since the cast expects Integer. An unknown name
		// gives 0.
		return obj == null ? 0 : (Integer) obj;
	}

	public static int[] getStyleableArray(Context context, String name) {
		Object obj = findStyleable(context, name);
		// The name must refer to an array field. An unknown name gives null.
		return obj == null ? null : (int[]) obj;
	}

}
