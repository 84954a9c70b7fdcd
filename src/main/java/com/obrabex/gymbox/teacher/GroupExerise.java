/*
 * Holds a group name and a list of ExerciseOverview items that starts empty. addExerise appends to
 * whichever list is current, including one passed to setExerciseOverviews. getExerciseOverviews
 * returns that same list, so changes made by callers show up here.
 */
package com.obrabex.gymbox.teacher;

import com.obrabex.gymbox.ExerciseOverview;

import java.util.ArrayList;
import java.util.List;

public class GroupExerise {
	
	private String groupName;
	private List<ExerciseOverview> exerciseOverviews = new ArrayList<ExerciseOverview>();
	
	public GroupExerise(String groupName) {
		this.groupName = groupName;
	}
	
	public void addExerise(ExerciseOverview exerciseOverview){
		exerciseOverviews.add(exerciseOverview);
	}
	
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public List<ExerciseOverview> getExerciseOverviews() {
		return exerciseOverviews;
	}
	public void setExerciseOverviews(List<ExerciseOverview> exerciseOverviews) {
		this.exerciseOverviews = exerciseOverviews;
	}
	
	
}
