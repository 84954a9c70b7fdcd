/*
 * Deduplicates the lines of output/exerise_listing by their first field. It writes each distinct
 * first field, with the last second field seen for it, to output/exerise_listing_optimze. Output
 * order follows HashMap iteration, not input order.
 */
package com.obrabex.gymbox;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MakeUniqueExerise {
	public void execute() throws IOException {
		HashMap<String, String> exeriseMap = new HashMap<String, String>();
		BufferedReader br = new BufferedReader(new FileReader(new File(
				"output/exerise_listing")));

		BufferedWriter bw = new BufferedWriter(new FileWriter(new File(
				"output/exerise_listing_optimze")));
		
		String line;
		int count = 0;
		int duplicate = 0;
		while ((line = br.readLine()) != null) {
			// Splits on any single tab or whitespace character, so two spaces in a row give an
			// empty second field. Only indexes 0 and 1 are used, and a line with no separator
			// keeps youtube empty.
			String split[] = line.split("\t|\\s");
			String youtube = "";
			String url = split[0];
			if (split.length > 1) {
				youtube = split[1];
			}
			if(exeriseMap.containsKey(url)){
				// duplicate counts repeats so far, and count is the number of lines read before
				// this one. A repeat on the sixth line therefore prints "duplicate 1/5".
				System.out.println("duplicate "+ (++duplicate)+"/"+count);
			}
			// A repeated key overwrites the earlier value, so the last line for a URL wins.
			exeriseMap.put(url, youtube);
			count++;
		}
		br.close();
		Iterator<Map.Entry<String, String>> iterator = exeriseMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> next = iterator.next();
			String url = next.getKey();
			String youtube = next.getValue();
			bw.write(url +"\t"+youtube);
			bw.write("\n");
		}
		bw.close();
		// count is every line read, repeats included, not the number of lines written.
		System.out.println("Final url "+ count);
	}

	public static void main(String arg[]) throws IOException {
		MakeUniqueExerise obj = new MakeUniqueExerise();
		obj.execute();
	}
}
