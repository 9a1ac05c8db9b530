/*
 * Converts between Java objects, JSON text and Gson trees using two lazily built Gson instances,
 * one compact and one pretty-printing, with otherwise identical settings. Both register adapters
 * that pass org.json JSONObject values through their string form, turn off HTML escaping and write
 * null fields. The parsing helpers log failures or hand back the input unchanged instead of
 * throwing.
 */
package com.callalin.core.util;

import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.callalin.core.toylog.ToyLog;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class NXJsonUtil {

	private static Gson gson;
	private static Gson prettyGson;

	public static String toJsonString(Object src) {
		return sharedGson().toJson(src);
	}

	public static String toPrettyPrintingJsonString(Object src) {
		return sharedPrettyGson().toJson(src);
	}

	/**
	 * Any failure, including input that is a JSON array rather than an object, returns src
	 * unchanged.
	 */
	public static String toPrettyPrintingJsonString(String src) {
		try {
			JsonParser parser = new JsonParser();
			JsonObject object = parser.parse(src).getAsJsonObject();
			src = sharedPrettyGson().toJson(object);
		} catch (Exception e) {
		}
		return src;
	}

	public static String toJsonString(Object src, Type typeOfSrc) {
		return sharedGson().toJson(src, typeOfSrc);
	}

	public static <T> T fromObject(String json, Class<T> dst) {
		return sharedGson().fromJson(json, dst);
	}

	/**
	 * The Type overloads carry generic types such as a TypeToken's type, which a Class cannot
	 * express.
	 */
	public static <T> T fromObject(String json, Type dst) {
		return sharedGson().fromJson(json, dst);
	}

	public static <T> T fromObject(JsonElement json, Class<T> dst) {
		return sharedGson().fromJson(json, dst);
	}

	public static <T> T fromObject(JsonElement json, Type dst) {
		return sharedGson().fromJson(json, dst);
	}

	public static JsonObject fromJsonString(String jsonString) {
		JsonObject jsonObject = null;
		JsonParser parser = new JsonParser();
		try {
			JsonElement jE = parser.parse(jsonString);

			// Arrays, primitives and JSON null are logged as errors, as is malformed text; both
			// cases return null.
			if (jE.isJsonObject() && !jE.isJsonNull()) {
				jsonObject = jE.getAsJsonObject();
			} else {
				ToyLog.e("Not json String or json String is null : " + jsonString);
			}
		}catch (JsonParseException e) {
			ToyLog.e("Fail Json Parsing : " + jsonString);
		}

		return jsonObject;
	}

	private static Gson sharedGson() {
		// Double-checked creation under the class lock builds the instance once and reuses it on
		// later calls.
		if (gson == null) {
			synchronized (NXJsonUtil.class) {
				if (gson == null) {
					GsonBuilder builder = new GsonBuilder();
					// Each registration supplies one direction, so JSONObject fields are both read
					// and written through these adapters.
					builder.registerTypeAdapter(JSONObject.class, new JSONObjectDeserializer());
					builder.registerTypeAdapter(JSONObject.class, new JSONObjectSerializer());
					// Without this, characters such as < > & = would be written as unicode
					// escapes; serializeNulls writes null fields as explicit nulls.
					builder.disableHtmlEscaping();
					builder.serializeNulls();

					gson = builder.create();
				}
			}
		}
		return gson;
	}

	private static Gson sharedPrettyGson() {
		if (prettyGson == null) {
			synchronized (NXJsonUtil.class) {
				if (prettyGson == null) {
					GsonBuilder builder = new GsonBuilder();
					builder.registerTypeAdapter(JSONObject.class, new JSONObjectDeserializer());
					builder.registerTypeAdapter(JSONObject.class, new JSONObjectSerializer());
					builder.disableHtmlEscaping();
					builder.serializeNulls();

					prettyGson = builder.setPrettyPrinting().create();
				}
			}
		}
		return prettyGson;
	}

	public static class JSONObjectDeserializer implements JsonDeserializer<org.json.JSONObject> {

		@Override
		public JSONObject deserialize(JsonElement jsonElement, Type typeOF, JsonDeserializationContext context) {
			JSONObject jsonObject;

			try {
				String jsonStr = jsonElement.toString();
				// Round-trips the element through its JSON text; a non-object element such as an
				// array makes JSONObject throw, which gives an empty object.
				jsonObject = new JSONObject(jsonStr);
			} catch (JSONException e) {
				jsonObject = new JSONObject();
			}

			return jsonObject;
		}
	}

	public static class JSONObjectSerializer implements JsonSerializer<org.json.JSONObject>{

		@Override
		public JsonElement serialize(JSONObject src, Type typeOfSrc, JsonSerializationContext context) {
			JsonElement element;
			try {
				String jsonStr = src.toString();
				// Reparses the JSONObject's text into a Gson tree; on any failure an empty map is
				// serialized, producing {}.
				element = new JsonParser().parse(jsonStr);
			} catch (Exception e) {
				element = context.serialize(new ArrayMap<String,Object>());
			}

			return element;
		}
	}
}
