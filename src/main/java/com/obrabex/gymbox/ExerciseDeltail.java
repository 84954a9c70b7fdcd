/*
 * Holds one scraped exercise and converts it to and from a Gson JsonObject. formatJson writes
 * every field under fixed keys, with the image lists under "i_m" (male) and "i_f" (female). parse
 * reads those same keys back, so the output of formatJson can be fed to parse. The spider builds
 * instances through the full constructor, while the empty constructor leaves the image lists empty
 * and ready for parse.
 */
package com.obrabex.gymbox;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class ExerciseDeltail {
    /**
     * BodyBuildding_ExeriseContentSpider passes the page URL's hashCode here, the same value that
     * names its output file.
     */
    private int exerciseId;

    private String title;
    private String muscle;
    private String equipment;

    private String type;
    private String otherMuscles;
    /**
     * Capitalised, and stored under the key "Level", which parse expects.
     */
    private String Level;
    private String force;

    private String strengGuid;
    private String youtube;

    private List<String> maleImages = new ArrayList<>();
    private List<String> femaleImages = new ArrayList<>();

    public ExerciseDeltail() {

    }

    public ExerciseDeltail(int exerciseId, String title, String muscle, String equipment, String type, String otherMuscles, String level, String force, String strengGuid,String youtuble,
                           List<String> maleImages, List<String> femaleImages) {
        this.exerciseId = exerciseId;
        this.title = title;
        this.muscle = muscle;
        this.equipment = equipment;
        this.type = type;
        this.otherMuscles = otherMuscles;
        Level = level;
        this.force = force;
        this.strengGuid = strengGuid;
        this.youtube = youtuble;
        // The given lists are kept by reference, not copied, so later changes the caller makes to
        // them show up here.
        this.maleImages = maleImages;
        this.femaleImages = femaleImages;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMuscle() {
        return muscle;
    }

    public void setMuscle(String muscle) {
        this.muscle = muscle;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOtherMuscles() {
        return otherMuscles;
    }

    public void setOtherMuscles(String otherMuscles) {
        this.otherMuscles = otherMuscles;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getStrengGuid() {
        return strengGuid;
    }

    public void setStrengGuid(String strengGuid) {
        this.strengGuid = strengGuid;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public List<String> getMaleImages() {
        return maleImages;
    }

    public void setMaleImages(List<String> maleImages) {
        this.maleImages = maleImages;
    }

    public List<String> getFemaleImages() {
        return femaleImages;
    }

    public void setFemaleImages(List<String> femaleImages) {
        this.femaleImages = femaleImages;
    }

    public boolean parse(String value) {
        boolean result = false;
        try {
            JsonParser parse = new JsonParser();
            // Malformed text, or a top-level value that is not an object, throws; the exception is
            // caught and the method returns false.
            JsonObject obj = (JsonObject) parse.parse(value);
            result = parse(obj);
        } catch (Exception e) {
        }
        return result;
    }

    public boolean parse(JsonObject obj) {
        boolean result = false;
        try {
            // Fields are set in this order. A missing key makes get return null and the next call
            // throw, so fields set before it keep their new values while the result stays false.
            this.exerciseId = obj.get("id").getAsInt();
            this.title = obj.get("title").getAsString();
            this.muscle = obj.get("muscle").getAsString();
            this.equipment = obj.get("equipment").getAsString();
            this.otherMuscles = obj.get("otherMuscles").getAsString();
            this.Level = obj.get("Level").getAsString();
            this.force = obj.get("force").getAsString();
            this.strengGuid = obj.get("strengGuid").getAsString();
            this.youtube = obj.get("youtube").getAsString();
            this.type = obj.get("type").getAsString();
            JsonArray imageMale = obj.get("i_m").getAsJsonArray();
            for (JsonElement e : imageMale) {
                // Images are appended to the lists already held, so parsing the same JSON twice
                // into one object holds each image twice.
                this.maleImages.add(e.getAsString());
            }

            JsonArray imageFemale = obj.get("i_f").getAsJsonArray();
            for (JsonElement e : imageFemale) {
                this.femaleImages.add(e.getAsString());
            }
            // Reached only when every key, including both image arrays, was read without error.
            result = true;
        } catch (Exception e) {

        }
        return result;
    }

    public String formatJsonString() {
        return formatJson().toString();
    }

    public JsonObject formatJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", exerciseId);
        jsonObject.addProperty("title", title);
        jsonObject.addProperty("muscle", muscle);
        jsonObject.addProperty("equipment", equipment);
        jsonObject.addProperty("otherMuscles", otherMuscles);
        jsonObject.addProperty("Level", Level);
        jsonObject.addProperty("force", force);
        jsonObject.addProperty("strengGuid", strengGuid);
        jsonObject.addProperty("youtube", youtube);
        jsonObject.addProperty("type", type);


        JsonArray arrayFemale = new JsonArray();
        for (String s : femaleImages) {
            arrayFemale.add(s);
        }

        JsonArray arraymale = new JsonArray();
        for (String s : maleImages) {
            arraymale.add(s);
        }

        jsonObject.add("i_m", arraymale);
        jsonObject.add("i_f", arrayFemale);
        return jsonObject;
    }

}
