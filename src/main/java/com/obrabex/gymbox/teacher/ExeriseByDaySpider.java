/*
 * Crawls day-plan pages with a Firefox browser and saves each one as JSON. mainExecute reads URLs
 * from the first column of output/teacher/teacher_phase_listing. For each URL, crawOneItem opens a
 * new driver via init, runs execute, and quits the driver in finish. execute gathers the page's
 * description paragraphs and plan entries into an ExeriseByDayDeltail. It writes that object's
 * JSON to output/teacher/dayexerise, in a file named by the URL's hash code. The driver, id and
 * url fields are set by init and read by execute, so init must run first.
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

public class ExeriseByDaySpider {

	public WebDriver driver;
	private int id;
	private String url;
	private final String folderOutput = "output/teacher/dayexerise";

	public void init(String url) throws IOException {
		
		// String.hashCode can be negative or collide, so a file name may start with a minus sign,
		// and two URLs can map to the same file.
		this.id = url.hashCode();
		this.url = url;

		driver = new FirefoxDriver();
		driver.manage().timeouts().pageLoadTimeout(60, TimeUnit.SECONDS);
		driver.navigate().to(url);
		
	}

	public void crawOneItem(String url) throws IOException {
		try {
			init(url);
			execute();
		} finally {
			// Quits the driver whether execute returns normally or throws.
			finish();
		}
	}
	
	public void mainExecute() throws IOException {
		BufferedReader br = new BufferedReader(new FileReader(new File(
				"output/teacher/teacher_phase_listing")));
		String line;
		try {
			int count = 0;
			while ((line = br.readLine()) != null) {
				count++;
				// Only lines after the first 444 are crawled; earlier lines are read and skipped.
				// An exception from crawOneItem stops the loop, and the finally still closes the
				// reader.
				if(count> 444){
					crawOneItem(line.split("\t")[0]);
				}
			}
		} finally {
			br.close();
		}
	}

	private void execute() throws IOException {
		System.out.println("crawl : " + url);
		
		// The output file is created, or emptied if it exists, before any scraping happens.
		BufferedWriter bw = new BufferedWriter(new FileWriter(new File(
				folderOutput +"/"+ id)));
		
		List<WebElement> elements =	driver.findElements(By.xpath(".//*[@id='DPG']/p"));
		StringBuilder description = new StringBuilder();
		for(WebElement webElement : elements){
			description.append(webElement.getText());
			description.append("\n");
		}
		
		ExeriseByDayDeltail exeriseByDayDeltail = new ExeriseByDayDeltail(id, "empty", description.toString());
		
		List<WebElement> exeriseElement =	driver.findElements(By.xpath(".//*[@id='dpg-plan-table']/div/div"));
		
		for(WebElement element : exeriseElement){
			try{
			WebElement link = element.findElement(By.xpath("h4/a"));
			String name = link.getText();
			
			// Removing the name from the entry text leaves the rest of it, and line breaks are
			// dropped so the lines run together. For example, text "Squat\n3 sets" with name
			// "Squat" gives "3 sets".
			String des = element.getText().replace(name, "");
			des = des.replace("\n", "");
			
			int exeriseId = 0;
			
			String source = link.getAttribute("href");
			
			// A YouTube href keeps only what follows the watch prefix, and exeriseId stays 0. Any
			// other href has its pop('...') wrapper stripped, so "javascript:pop('squat')" gives
			// source "squat". exeriseId is then the hash code of a fixed detail-page prefix joined
			// with that name.
			if(source.contains("youtube")){
				source = source.replace("https://www.youtube.com/watch?v=", "");
			}else{
				source = source.replace("javascript:pop('", "");
				source = source.replace("')", "");
				exeriseId = ("http://www.bodybuilding.com/exercises/detail/view/name/"+ source).hashCode();
			}
			// The image is read from the same element, so a skipped element takes its image along.
			String image = element.findElement(By.xpath("a[1]/img")).getAttribute("src");
			exeriseByDayDeltail.addMiniExerise(new MiniExeriseByDayDeltail(name, des, source, exeriseId, image));
			}catch (Exception e) {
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

	/**
	 * Each URL gets its own driver from init, and this quits it.
	 */
	public void finish() {
		driver.quit();

	}

	public static void main(String[] args) throws IOException {
		ExeriseByDaySpider spider = new ExeriseByDaySpider();
		spider.mainExecute();
	}

}
