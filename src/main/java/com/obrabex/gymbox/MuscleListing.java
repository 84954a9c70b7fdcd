/*
 * Wraps a list of MuscleOverview and maps it to and from a JSON object with an "array" member.
 * toJsonObj collects each item's objToJsonObj output. parse(JsonObject) builds a MuscleOverview
 * per element and appends it only when that item's parse returns true. parse(String) first parses
 * the text and returns false on any exception.
 */
package com.obrabex.gymbox;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MuscleListing {
	
	private List<MuscleOverview> muscleOverviews = new ArrayList<MuscleOverview>();

	public void add(MuscleOverview muscleOverview){
		this.muscleOverviews.add(muscleOverview);
	}
	
	public List<MuscleOverview> getMuscleOverviews() {
		return muscleOverviews;
	}

	public void setMuscleOverviews(List<MuscleOverview> muscleOverviews) {
		this.muscleOverviews = muscleOverviews;
	}
	
	public String toJsonString(){
		return toJsonObj().toString();
	}
	
	public JsonObject toJsonObj(){
		JsonArray array = new JsonArray();
		for(MuscleOverview muscleOverview : muscleOverviews)
			array.add(muscleOverview.objToJsonObj());
		JsonObject obj = new JsonObject();
		obj.add("array", array);
		return obj;
	}
	
	public boolean parse(String value){
		boolean result = false;
		try{
			JsonParser parse = new JsonParser();
			JsonObject obj = (JsonObject) parse.parse(value);
			// Exceptions thrown inside parse(JsonObject), such as a missing "array" or a
			// non-object element, also land in the catch below.
			result = parse(obj);
		}catch(Exception e){}
		return result;
	}
	
	public boolean parse(JsonObject jsonObject){
		JsonArray array = jsonObject.get("array").getAsJsonArray();
		Iterator<JsonElement> element = array.iterator();
		while(element.hasNext()){
			JsonElement next = element.next();
			// getAsJsonObject throws for a non-object element, which ends the whole parse instead
			// of skipping that one element.
			JsonObject obj = next.getAsJsonObject();
			MuscleOverview muscleOverview = new MuscleOverview();
			if(muscleOverview.parse(obj)){
				muscleOverviews.add(muscleOverview);
			}
		}
		// Items are appended to the existing list, so entries already present stay.
		return true;
	}
	
}
