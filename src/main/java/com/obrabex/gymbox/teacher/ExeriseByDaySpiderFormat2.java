/*
 * Crawls day-plan pages whose entries sit in a list under meal-plan-table. It reads URLs from
 * output/teacher/teacher_phase_listing_format_2 and writes JSON into the same
 * output/teacher/dayexerise folder that ExeriseByDaySpider uses. For each URL, crawOneItem opens a
 * fresh Firefox driver in init, scrapes in execute and quits in finish. init must run before
 * execute, because it sets the driver, id and url fields that execute reads. Files are named by
 * the URL's hash code, so a URL crawled by both spiders lands in one file, and the later run
 * overwrites it.
 */
package com.obrabex.gymbox.teacher;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.firefox.FirefoxDriver;

public class ExeriseByDaySpiderFormat2 {

	public WebDriver driver;
	private int id;
	private String url;
	private final String folderOutput = "output/teacher/dayexerise";

	public void init(String url) throws IOException {

		// hashCode may be negative or shared by two URLs, which then write to the same file.
		this.id = url.hashCode();
		this.url = url;

		driver = new FirefoxDriver();

		driver.manage().timeouts()
				.pageLoadTimeout(60, TimeUnit.SECONDS);
		driver.navigate().to(url);
	}

	public void crawOneItem(String url) throws IOException {
		try {
			init(url);
			execute();
		} finally {
			finish();
		}
	}

	public void mainExecute() throws IOException {
		BufferedReader br = new BufferedReader(new FileReader(new File(
				"output/teacher/teacher_phase_listing_format_2")));
		String line;
		try {
			int count =0;
			while ((line = br.readLine()) != null) {
				count++;
				// Lines up to and including the 167th are skipped. The rest are crawled in order
				// until one throws.
				if(count> 167){
					crawOneItem(line.split("\t")[0]);
				}
			}
		} finally {
			br.close();
		}
	}

	private void execute() throws IOException {
		System.out.println("crawl : " + url);

		// The file is created, or emptied if present, before the page is read.
		BufferedWriter bw = new BufferedWriter(new FileWriter(new File(
				folderOutput + "/" + id)));

		List<WebElement> elements =	driver.findElements(By.xpath(".//*[@id='DPG']/p"));
		StringBuilder description = new StringBuilder();
		for(WebElement webElement : elements){
			description.append(webElement.getText());
			description.append("\n");
		}
		
		ExeriseByDayDeltail exeriseByDayDeltail = new ExeriseByDayDeltail(id, "empty", description.toString());
		
		List<WebElement> exeriseElement = driver.findElements(By
				.xpath(".//*[@id='meal-plan-table']/ul/li"));
		for (WebElement element : exeriseElement) {
			try {
				// Each list item must contain span/strong/a and a span/a[1]/img image. If either
				// is missing, the lookup throws and the catch drops that item.
				WebElement link = element.findElement(By.xpath("span/strong/a"));
				String name = link.getText();
				// Strips the link text and the line breaks from the item text. For example,
				// "Deadlift\n4x8" with name "Deadlift" gives "4x8".
				String des = element.getText().replace(name, "");
				des = des.replace("\n", "");

				int exeriseId = 0;

				String source = link.getAttribute("href");

				// YouTube links keep only the part after the watch prefix, with exeriseId 0. Other
				// links have the pop('...') wrapper removed, so "javascript:pop('row')" gives
				// "row", and that name, appended to a fixed prefix, is hashed into exeriseId.
				if (source.contains("youtube")) {
					source = source.replace("https://www.youtube.com/watch?v=",
							"");
				} else {
					source = source.replace("javascript:pop('", "");
					source = source.replace("')", "");
					exeriseId = ("http://www.bodybuilding.com/exercises/detail/view/name/"
							+ source).hashCode();
				}
				
				
				
				String image = element.findElement(By.xpath("span/a[1]/img")).getAttribute("src");
				
				MiniExeriseByDayDeltail minijob = new MiniExeriseByDayDeltail(
						name, des, source, exeriseId, image);
				exeriseByDayDeltail.addMiniExerise(minijob);
			} catch (Exception e) {
			}
	
		}
		
		System.out.println(exeriseByDayDeltail.buidJsonString());

		try {
			bw.write(exeriseByDayDeltail.buidJsonString());
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void finish() {
		// Called from crawOneItem's finally, so each URL's browser session ends before the next
		// one starts.
		driver.quit();
		
	}

	public static void main(String[] args) throws IOException {
		ExeriseByDaySpiderFormat2 spider = new ExeriseByDaySpiderFormat2();
		spider.mainExecute();
	}

}
