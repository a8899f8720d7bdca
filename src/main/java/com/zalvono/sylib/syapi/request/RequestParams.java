/*
 * Holds request data in two insertion-ordered maps: JSON-valued parameters and named file
 * attachments. Each typed putParam converts its value into a JSON value and funnels it into
 * putParam(String, JsonElement), which writes under a lock on mParams. Primitives become
 * JsonPrimitive, a List becomes JsonArray, a Map becomes JsonObject, and null becomes JsonNull.
 * The copy getters lock each map while copying, so callers get a snapshot they can read
 * independently. Nested lists and maps are converted recursively through
 * covertObjectToJsonElement.
 */
package com.zalvono.sylib.syapi.request;

import android.util.Pair;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
	/**
	 * Putting a key that already exists keeps its original position, because an insertion-ordered
	 * LinkedHashMap does not reorder on re-put.
	 */
	final private Map<String, JsonElement> mParams = new LinkedHashMap();
	final private Map<String, Pair<String, File>> mFiles = new LinkedHashMap();

	public boolean isWithFiles() {
		return !mFiles.isEmpty();
	}

	public Map<String, Pair<String, File>> getFilesCopy() {
		Map<String, Pair<String, File>> copy = new LinkedHashMap();
		synchronized (mFiles) {
			copy.putAll(mFiles);
		}
		return copy;
	}

	public Map<String, JsonElement> getParamsCopy() {
		Map<String, JsonElement> copy = new LinkedHashMap();
		synchronized (mParams) {
			copy.putAll(mParams);
		}
		return copy;
	}

	final protected void putNullParam(String key) {
		putParam(key, JsonNull.INSTANCE);
	}

	final protected void putParam(String key, Boolean value){
		if (value != null) {
			putParam(key, new JsonPrimitive(value));
		} else {
			putNullParam(key);
		}
	}

	final public void putParam(String key, Number value){
		if (value != null) {
			putParam(key, new JsonPrimitive(value));
		} else {
			putNullParam(key);
		}
	}

	final protected void putParam(String key, Character value){
		if (value != null) {
			putParam(key, new JsonPrimitive(value));
		} else {
			putNullParam(key);
		}
	}

	final public void putParam(String key, String value){
		if (value != null) {
			putParam(key, new JsonPrimitive (value));
		} else {
			putNullParam(key);
		}
	}

	final protected void putParam(String key, List value){
		if (value != null) {
			putParam(key, convertListToJsonArray(value));
		} else {
			putNullParam(key);
		}
	}

	final protected void putParam(String key, Map value){
		if (value != null) {
			putParam(key, convertMapToJsonObject(value));
		} else {
			putNullParam(key);
		}
	}

	final public void putParam(String key, JsonElement value){
		synchronized (mParams) {
			mParams.put(key, value);
		}
	}

	final protected void putParam(String fileName, File file){
		// Every two-argument file put uses this one key, so a second call replaces the first
		// attachment; the three-argument overload is needed for several files.
		final String key = "file";
		mFiles.put(key, new Pair(fileName, file));
	}

	final protected void putParam(String key, String fileName, File file){
		mFiles.put(key, new Pair(fileName, file));
	}

	/**
	 * Entries from params overwrite same-named entries here, and params itself is left unchanged.
	 */
	final public void appendExtraParams(RequestParams params){
		mParams.putAll(params.mParams);
		mFiles.putAll(params.mFiles);
	}

	final protected void removeParam(String key){
		synchronized (mParams) {
			mParams.remove(key);
		}
	}

	/**
	 * Convert the common objects to {@code JsonElement}
	 * @param include Boolean, Character, Number, String, List, Map and {@code JsonElement} inclusive instances
	 * @return the converted element, or null for null or unsupported input
	 */
	private static JsonElement covertObjectToJsonElement(Object include) {
		// Null maps to null rather than JsonNull so that callers drop it, while a JsonElement such
		// as JsonNull.INSTANCE passes through and is kept.
		if (include == null) return null;
		if (include instanceof Boolean) {
			return new JsonPrimitive((Boolean)include);
		}
		if (include instanceof Character) {
			return new JsonPrimitive((Character)include);
		}
		if (include instanceof Number) {
			return new JsonPrimitive((Number)include);
		}
		if (include instanceof String) {
			return new JsonPrimitive((String)include);
		}
		if (include instanceof JsonElement) {
			return (JsonElement)include;
		}
		if (include instanceof List) {
			return convertListToJsonArray((List)include);
		}
		if (include instanceof Map) {
			return convertMapToJsonObject((Map<String, Object>)include);
		}
		// Any other type, such as a Date or a custom object, yields null and is dropped by the
		// callers.
		return null;
	}

	private static JsonArray convertListToJsonArray(List include) {
		// transform is a lazy view, and copying it into the ArrayList converts each element once
		// and drops the nulls. For example, [1, "a", null, new Object()] becomes [1, "a"].
		include = new ArrayList(Collections2.filter(Collections2.transform(include, new Function<Object, JsonElement>() {
			@Override
			public JsonElement apply(Object input) {
				return covertObjectToJsonElement(input);
			}
		}), new Predicate<JsonElement>() {
			@Override
			public boolean apply(JsonElement input) {
				return input != null;
			}
		}));
		JsonArray arr = new JsonArray ();
		for (Object obj : include)
			arr.add ((JsonElement)obj);
		return arr;
	}

	private static JsonObject convertMapToJsonObject(Map<String, Object> include) {
		List<Map.Entry<String, JsonElement>> list = new ArrayList<Map.Entry<String, JsonElement>>(Collections2.filter(Collections2.transform(include.entrySet(), new Function<Map.Entry<String, Object>, Map.Entry<String, JsonElement>>() {
			@Override
			public Map.Entry<String, JsonElement> apply(Map.Entry<String, Object> entry) {
				// Because of the erased cast, a key that is not a String throws ClassCastException
				// here.
				String key = entry.getKey();
				JsonElement value = covertObjectToJsonElement(entry.getValue());
				// An entry whose value converts to null becomes null and is filtered out, so {a=1,
				// b=null} yields {"a":1}. Key order follows the source map's iteration order.
				return (value != null) ? new AbstractMap.SimpleEntry<String, JsonElement>(key, value) : null;
			}
		}), new Predicate<Map.Entry<String, JsonElement>>() {
			@Override
			public boolean apply(Map.Entry<String, JsonElement> input) {
				return input != null;
			}
		}));
		JsonObject jsonObject = new JsonObject();
		for (Map.Entry<String, JsonElement> entry : list)
			jsonObject.add(entry.getKey(), entry.getValue());
		return jsonObject;
	}
}
