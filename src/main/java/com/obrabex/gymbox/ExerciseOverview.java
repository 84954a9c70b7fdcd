/*
 * Value object for one exercise overview, written to and read from Gson JSON under the same seven
 * keys. objToJson writes the keys and parse reads them back. A record survives that round trip
 * only when no string field is null, because a null field is written as JSON null and getAsString
 * then fails.
 */
package com.obrabex.gymbox;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * One exercise in a muscle's result list. The id is the detail link's hashCode, the same id the
 * detail spider gives that link, so it names the file exerise/exerise_<id>.
 */
public class ExerciseOverview {
	private int id;
	private String title;
	private String muscle;
	private String equipment;
	private String score;
	private String image1;
	private String image2;

	/**
	 * An empty object for parse to fill.
	 */
	public ExerciseOverview() {

	}

	public ExerciseOverview(int id, String title, String muscle, String equipment, String score,
			String image1, String image2) {
		this.id = id;
		this.title = title;
		this.muscle = muscle;
		this.equipment = equipment;
		this.score = score;
		this.image1 = image1;
		this.image2 = image2;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getMuscle() {
		return muscle;
	}

	public String getEquipment() {
		return equipment;
	}

	public String getScore() {
		return score;
	}

	public String getImage1() {
		return image1;
	}

	public String getImage2() {
		return image2;
	}

	public JsonObject objToJson() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("id", id);
		jsonObject.addProperty("title", title);
		jsonObject.addProperty("muscle", muscle);
		jsonObject.addProperty("equipment", equipment);
		jsonObject.addProperty("score", score);
		jsonObject.addProperty("image1", image1);
		jsonObject.addProperty("image2", image2);
		return jsonObject;
	}

	public String objToJsonString() {
		return objToJson().toString();
	}

	/**
	 * Any failure, including text that is not a JSON object, gives false instead of an exception.
	 */
	public boolean parse(String value) {
		boolean result = false;
		try {
			JsonParser parse = new JsonParser();
			JsonObject obj = (JsonObject) parse.parse(value);
			result = parse(obj);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * All keys must be present and non-null, or this returns false.
	 */
	public boolean parse(JsonObject obj) {
		// Fields are assigned one by one, so a failure partway through leaves the earlier fields
		// overwritten. For example, a missing score leaves id, title, muscle and equipment already
		// changed.
		boolean result = false;
		try {
			id = obj.get("id").getAsInt();
			title = obj.get("title").getAsString();
			muscle = obj.get("muscle").getAsString();
			equipment = obj.get("equipment").getAsString();
			score = obj.get("score").getAsString();
			image1 = obj.get("image1").getAsString();
			image2 = obj.get("image2").getAsString();
			result = true;
		} catch (Exception e) {

		}
		return result;
	}
}
