/*
 * Base for objects that turn themselves into a JsonObject through buildJson and fill themselves
 * from one through parseObj. parse(String) parses the text, casts it to an object and delegates to
 * parseObj. Any failure along the way is printed and yields false.
 */
package com.obrabex.gymbox;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public abstract class GymObj {

	public abstract JsonObject buildJson();
	
	public abstract boolean parseObj(JsonObject value);
	
	public String buidJsonString(){
		return buildJson().toString();
	}
	
	public boolean parse(String value){
		boolean result = false;
		try {
			JsonParser parse = new JsonParser();
			JsonObject obj = (JsonObject) parse.parse(value);
			result = parseObj(obj);
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return result;
	}
}
