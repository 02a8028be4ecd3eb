/*
 * Stores objects under a key in the custom_shared_pref preferences file as Java-serialized bytes
 * in Base64 text, and reads them back the same way. Lists are copied into an ArrayList before
 * saving, and getList can refill a caller's list in place.
 */
package com.bc.ggj.parent.util;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 把可序列化的对象与列表存进 SharedPreferences
 */
public class CustomSharedPref {

	private static final String NAME = "custom_shared_pref";

	public static void saveObj(Context context, String key, Object obj) {
		// commit writes synchronously; a null encoding removes the key, because SharedPreferences
		// treats a null string as removal.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, encode(obj)).commit();
	}

	/** 没有存过时返回 null */
	public static Object getObj(Context context, String key) {
		return decode(context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null));
	}

	public static void setList(Context context, String key, List<?> list) {
		// Copying into an ArrayList gives a serializable container whatever List type was passed;
		// the elements must still be serializable.
		saveObj(context, key, list == null ? null : new ArrayList<Object>(list));
	}

	/**
	 * 取出存过的列表，同时填进 list（list 不为 null 时）并返回它；没有存过时原样返回 list
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List<?> getList(Context context, String key, List list) {
		List<?> saved = (List<?>) getObj(context, key);
		if (saved == null) {
			return list;
		}
		if (list == null) {
			return saved;
		}
		list.clear();
		list.addAll(saved);
		return list;
	}

	private static String encode(Object obj) {
		if (obj == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(obj);
			out.close();
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any object graph that can't be serialized surfaces as an IllegalArgumentException
			// naming its class.
			throw new IllegalArgumentException("not serializable: " + obj.getClass(), e);
		}
	}

	private static Object decode(String text) {
		if (text == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Unreadable or incompatible stored data reads as null, the same as a key never saved.
			return null;
		}
	}
}
