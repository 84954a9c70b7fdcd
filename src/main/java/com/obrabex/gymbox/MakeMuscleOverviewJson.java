/*
 * Reads tab-separated lines from muscle/muscle_overviews, turns each into a MuscleOverview and
 * writes the whole MuscleListing as one JSON string to output/muscle_listing.txt.
 */
package com.obrabex.gymbox;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class MakeMuscleOverviewJson {

	public void execute() throws IOException{
		BufferedReader br = new BufferedReader(new FileReader(
				new File("muscle/muscle_overviews")));
		MuscleListing muscleListing = new MuscleListing();
		String line;
		while ((line = br.readLine()) != null) {
			System.out.println(line);
			// Each line needs at least six fields, and index 2 is never read. A short line, or a
			// non-numeric id or count, throws out of execute before anything is written. For
			// example, "3\tChest\tx\tu\ti\t12" gives id 3, name Chest, link u, image i and num 12.
			String[] split = line.split("\t");

			int id = Integer.parseInt(split[0]);
			String name = split[1];
			String url = split[3];
			String image = split[4];
			int num = Integer.parseInt(split[5]);
			muscleListing.add(new MuscleOverview(id, name, url, image, num));
		}

		br.close();

		BufferedWriter bw = new BufferedWriter(new FileWriter(new File(
				"output/muscle_listing" + ".txt")));

		bw.write(muscleListing.toJsonString());
		bw.close();

	
	}
	
	public static void main(String arg[]) throws IOException {
		MakeMuscleOverviewJson obj = new MakeMuscleOverviewJson();
		obj.execute();
	}
}
