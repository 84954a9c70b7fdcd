/*
 * Holds a list of ExerciseOverview items and converts it to and from a JSON object whose "array"
 * member carries one entry per item. objToJsonString asks each item for its own JSON through
 * objToJson. parse goes the other way: it builds a fresh ExerciseOverview per element and keeps it
 * only when that item's parse reports success. Parsed items are appended to the current list, so
 * parsing twice into one instance accumulates entries. main fetches one document over HTTP,
 * decodes it with the response charset, parses it and prints how many items were kept.
 */
package com.obrabex.gymbox;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class ExerciseOverviewArray {
	/**
	 * Starts as an empty list. The list-taking constructor and setArrayEx replace it with the
	 * caller's own list, so later add and addAll calls change that list.
	 */
	private List<ExerciseOverview> arrayEx = new ArrayList<ExerciseOverview>();

	public ExerciseOverviewArray() {

	}

	public ExerciseOverviewArray(List<ExerciseOverview> arrayEx) {
		this.arrayEx = arrayEx;
	}

	public List<ExerciseOverview> getArrayEx() {
		return arrayEx;
	}

	public void setArrayEx(List<ExerciseOverview> arrayEx) {
		this.arrayEx = arrayEx;
	}

	public void add(ExerciseOverview exerciseOverview) {
		this.arrayEx.add(exerciseOverview);
	}

	public void addAll(List<ExerciseOverview> arrayEx) {
		this.arrayEx.addAll(arrayEx);
	}

	public String objToJsonString() {
		JsonObject jsonObject = new JsonObject();
		JsonArray array = new JsonArray();
		for (ExerciseOverview ex : arrayEx)
			array.add(ex.objToJson());
		jsonObject.add("array", array);
		return jsonObject.toString();
	}

	public boolean parse(JsonObject jsonObject) {
		// Throws if "array" is absent or is not an array, and getAsJsonObject throws for a
		// non-object element. The String overload catches these and returns false, while a direct
		// caller sees the exception.
		JsonArray obj = jsonObject.get("array").getAsJsonArray();
		Iterator<JsonElement> element = obj.iterator();
		while(element.hasNext()){
			JsonElement tmp = element.next();
			ExerciseOverview exerciseOverview = new ExerciseOverview();
			if(exerciseOverview.parse(tmp.getAsJsonObject()))
				arrayEx.add(exerciseOverview);
		}
		// Reached only after the loop ends, so the result is true even when every element was
		// skipped.
		return true;
	}

	public boolean parse(String value) {
		// Stays false when the text is not a JSON object, because the parser or the cast throws
		// and the catch leaves it unchanged.
		boolean result = false;
		try {
			JsonParser parse = new JsonParser();
			JsonObject obj = (JsonObject) parse.parse(value);
			result = parse(obj);
		} catch (Exception e) {
		}
		return result;
	}

	public static void main(String arg[]) {
		try {
			URL url  = new URL("https://downloads.example/u/0/mobileapp/gymbook_english/output/muscle_id_1");
			URLConnection con = url.openConnection();
			InputStream in = con.getInputStream();
			String contentType = con.getContentType();
			// The charset comes from the content type; without one it falls back to UTF-8.
			String encoding = contentType != null && contentType.contains("charset=")
					? contentType.substring(contentType.indexOf("charset=") + 8).trim() : "UTF-8";
		    String body = IOUtils.toString(in, encoding);
		    if(body!=null){
		    	ExerciseOverviewArray array = new ExerciseOverviewArray();
		    	if(array.parse(body)){
		    		System.out.println(array.getArrayEx().size());
		    	}
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
