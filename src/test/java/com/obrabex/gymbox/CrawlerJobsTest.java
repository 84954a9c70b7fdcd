/*
 * Tests of the crawler jobs. Each test writes input files into a fresh temporary folder, runs one
 * job's main in a child JVM whose working directory is that folder, and parses the files it wrote
 * with the model classes the jobs use. run copies this JVM's class path and its host and trust
 * properties into the child, waits with a time limit, fails on a nonzero exit and returns the
 * child's combined output. This class's own main acts as a job so the muscle spider can be driven
 * step by step in the child. The site server starts once for the class.
 */
package com.obrabex.gymbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.obrabex.gymbox.teacher.ExeriseByDayDeltail;
import com.obrabex.gymbox.teacher.ExeriseByDaySpider;
import com.obrabex.gymbox.teacher.ExeriseByDaySpiderFormat2;
import com.obrabex.gymbox.teacher.MiniExeriseByDayDeltail;
import com.obrabex.gymbox.teacher.Phase;
import com.obrabex.gymbox.teacher.TeacherDeltail;
import com.obrabex.gymbox.teacher.TeacherSpider;

import standin.StandInServer;

/**
 * Runs each crawler main in a forked JVM whose working folder holds its input files, against the
 * stand-in site.
 */
public class CrawlerJobsTest {

    /**
     * Prefixes for the URLs the jobs crawl. Output file names and ids are the hashCode of full
     * URLs built from these, so they must match the jobs' strings character for character.
     */
    private static final String SITE = "http://www.bodybuilding.com";
    private static final String DETAIL = SITE + "/exercises/detail/view/name/";
    private static final String FINDER = SITE + "/exercises/finder/lookup/filter/muscle/";
    private static final String IMAGE = "https://files.example/img/";

    /**
     * A new folder for each test, removed after it. run uses it as the child's working directory,
     * so the jobs' relative paths resolve inside it.
     */
    @Rule
    public TemporaryFolder work = new TemporaryFolder();

    @BeforeClass
    public static void startSite() throws Exception {
        StandInServer.start();
    }

    @Before
    public void makeFolders() {
        // Made before each run so the jobs' relative input and output folders already exist.
        new File(work.getRoot(), "muscle").mkdirs();
        new File(work.getRoot(), "output/exerise").mkdirs();
        new File(work.getRoot(), "output/teacher/dayexerise").mkdirs();
    }

    /**
     * The muscle spider's steps, run in the fork: init, execute and saveScreenshot, then prints
     * what it found.
     */
    public static void main(String[] args) throws Exception {
        BodyBuildding_MuscleOverviewSpider spider = new BodyBuildding_MuscleOverviewSpider(
                FINDER + "id/10/muscle/triceps");
        spider.init();
        spider.execute();
        spider.saveScreenshot();
        spider.onFinish();
        List<ExerciseOverview> overviews = spider.getExerciseOverviews();
        // Index 15 is the sixteenth and last overview. At 15 results a page it sits on the second
        // page, so printing it shows both pages were read.
        System.out.println("found " + overviews.size() + " " + overviews.get(15).getTitle() + " "
                + spider.getExerciseListing().get(15));
    }

    @Test
    public void appGreets() throws Exception {
        assertTrue(run(App.class).contains("Hello World!"));
    }

    @Test
    public void exerciseMainWritesDetailWithFemaleImages() throws Exception {
        // The job writes one file per exercise, named by the hashCode of its detail URL; detail()
        // reads that file back.
        run(BodyBuildding_ExeriseContentSpider.class);
        ExerciseDeltail detail = detail(DETAIL + "calf-machine-shoulder-shrug");
        assertEquals("Calf-Machine Shoulder Shrug", detail.getTitle());
        // Five fields are joined into one string so a single comparison covers them all.
        assertEquals("Traps Machine Strength Beginner Pull", detail.getMuscle() + " " + detail.getEquipment() + " "
                + detail.getType() + " " + detail.getLevel() + " " + detail.getForce());
        assertEquals(Arrays.asList(IMAGE + "male.png", IMAGE + "male.png"), detail.getMaleImages());
        assertEquals(Arrays.asList(IMAGE + "female.png", IMAGE + "female.png"), detail.getFemaleImages());
    }

    @Test
    public void muscleSpiderReadsEveryPageAndSavesScreenshot() throws Exception {
        // Running this class in the child puts the screenshot in the work folder, where it is read
        // below.
        String out = run(CrawlerJobsTest.class);
        assertTrue(out, out.contains("found 16 Kneeling Cable Triceps Extension " + DETAIL
                + "kneeling-cable-triceps-extension"));
        byte[] png = Files.readAllBytes(new File(work.getRoot(), "screenshot.png").toPath());
        // Only the first four bytes are compared, which is the start of the standard PNG
        // signature.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
    }

    @Test
    public void totalMuscleWritesEachMuscleAndItsLinks() throws Exception {
        writeMuscleOverviews();
        run(BodyBuildding_TotalMuscalOverviewSpider.class);
        // 16 results at 15 a page give two pages. Chest's count of 18 asks for two as well, but its
        // one page has no Next, so that page is read once.
        ExerciseOverviewArray triceps = new ExerciseOverviewArray();
        // parse returns true only if the whole file was read.
        assertTrue(triceps.parse(read("output/muscle_id_10")));
        assertEquals(16, triceps.getArrayEx().size());
        assertEquals("Dips - Triceps Version", triceps.getArrayEx().get(0).getTitle());
        assertEquals("Cable", triceps.getArrayEx().get(2).getEquipment());
        // Chest's output must equal a fixture file byte for byte. That fixture is read from this
        // JVM's working directory, not the work folder.
        assertEquals(new String(Files.readAllBytes(new File(
                "stubs/standin/www/u/0/mobileapp/gymbook_english/output/muscle_id_1").toPath()),
                StandardCharsets.UTF_8), read("output/muscle_id_1"));
        List<String> links = lines("output/exerise_listing_03_07_2016");
        // The 19 links are chest's 3 followed by triceps' 16. Index 3 is therefore the first
        // triceps link, and its hashCode is the id of triceps' first overview.
        assertEquals(19, links.size());
        assertEquals(DETAIL + "barbell-bench-press-medium-grip", links.get(0));
        assertEquals(links.get(3).hashCode(), triceps.getArrayEx().get(0).getId());
    }

    @Test
    public void totalExerciseCrawlsLinesAfterThe390th() throws Exception {
        // The job skips the first 390 lines, so only the two lines added after the filler are
        // crawled, giving two output files.
        List<String> listing = filler(390);
        // A tab separates the detail link from a video id. The next line has no tab and therefore
        // no video.
        listing.add(DETAIL + "pushups\tvid1");
        listing.add(DETAIL + "barbell-bench-press-medium-grip");
        write("output/exerise_listing", listing);
        run(BodyBuildding_TotalExerise.class);
        // Only the two crawled exercises appear, which also shows no filler line was fetched.
        assertEquals(2, new File(work.getRoot(), "output/exerise").list().length);
        ExerciseDeltail pushups = detail(DETAIL + "pushups");
        assertEquals("", pushups.getForce());
        assertEquals("vid1", pushups.getYoutube());
        ExerciseDeltail bench = detail(DETAIL + "barbell-bench-press-medium-grip");
        assertEquals("Push", bench.getForce());
        // A line without a video has none, whatever the line before had.
        assertEquals("", bench.getYoutube());
    }

    @Test
    public void muscleListingJson() throws Exception {
        writeMuscleOverviews();
        // The job reads the same muscle_overviews input as the total-muscle job and writes one
        // JSON listing.
        run(MakeMuscleOverviewJson.class);
        MuscleListing listing = new MuscleListing();
        assertTrue(listing.parse(read("output/muscle_listing.txt")));
        MuscleOverview triceps = listing.getMuscleOverviews().get(1);
        assertEquals(2, listing.getMuscleOverviews().size());
        // Triceps is at index 1, after chest. Its link is the short finder link from the input's
        // fourth field, and its count of 16 is not carried over, so it reads back as 0.
        assertEquals("10 Triceps " + FINDER + "triceps " + IMAGE + "muscle.png 0", triceps.getId() + " "
                + triceps.getName() + " " + triceps.getLink() + " " + triceps.getImage() + " " + triceps.getNum());
    }

    @Test
    public void uniqueExercisesKeepTheLastVideo() throws Exception {
        // The pushups link appears twice with different videos. The unique list holds one line per
        // link with the later video, and a link with no video ends in a bare tab.
        write("output/exerise_listing", Arrays.asList(DETAIL + "pushups\tv1", DETAIL + "dumbbell-flyes",
                DETAIL + "pushups\tv2"));
        run(MakeUniqueExerise.class);
        List<String> unique = lines("output/exerise_listing_optimze");
        // Sorted because only the set of lines is checked, not the order the job wrote them in.
        unique.sort(null);
        assertEquals(Arrays.asList(DETAIL + "dumbbell-flyes\t", DETAIL + "pushups\tv2"), unique);
    }

    @Test
    public void downloadedMuscleCount() throws Exception {
        // This main prints a count; trim drops the line ending from the captured output.
        assertEquals("3", run(ExerciseOverviewArray.class).trim());
    }

    @Test
    public void teacherSpiderSplitsDaysIntoPhases() throws Exception {
        // The first row, marked by #, is a header. Each later row is tab separated: id, name,
        // thumbnail, link, info, weeks and days.
        write("output/teacher/teacher_listing_input", Arrays.asList("#id\tname\tthumbnail\tlink\tinfo\tweeks\tdays",
                "1\tAnna Strong\t" + IMAGE + "coach.png\t" + SITE + "/coach/anna-strong\t8-Week Strength Plan\t8\t3",
                "2\tMark Steel\t" + IMAGE + "coach.png\t" + SITE + "/coach/mark-steel\tMuscle Builder\t4\t2"));
        run(TeacherSpider.class);
        // Each line is a day's link, a tab and the day's name.
        List<String> days = lines("output/teacher/teacher_phase_listing");
        assertEquals(10, days.size());
        assertEquals(SITE + "/coach/anna-strong-day-1\tDay 1", days.get(0));
        TeacherDeltail anna = new TeacherDeltail();
        // A teacher's detail file is named by the hashCode of the teacher's link.
        assertTrue(anna.parse(read("output/teacher/teacher_deltail_" + (SITE + "/coach/anna-strong").hashCode())));
        assertTrue(anna.getDescription().startsWith("Anna Strong built this plan"));
        assertEquals(2, anna.getPhase().size());
        Phase second = anna.getPhase().get(1);
        assertEquals("Phase 2", second.getPhaseName());
        assertEquals(3, second.getOverViews().size());
        assertEquals("Day 4 Heavy Chest", second.getOverViews().get(0).getName() + " "
                + second.getOverViews().get(0).getDes());
        // A day overview's id is the hashCode of that day's link, the same key the day files use.
        assertEquals((SITE + "/coach/anna-strong-day-4").hashCode(), second.getOverViews().get(0).getId());
        TeacherDeltail mark = new TeacherDeltail();
        assertTrue(mark.parse(read("output/teacher/teacher_deltail_" + (SITE + "/coach/mark-steel").hashCode())));
        assertEquals(2, mark.getPhase().get(1).getOverViews().size());
    }

    @Test
    public void daySpiderCrawlsLinesAfterThe444th() throws Exception {
        // The day job skips the first 444 lines, so only the two real days are crawled.
        List<String> listing = filler(444);
        listing.add(SITE + "/coach/anna-strong-day-1\tDay 1");
        listing.add(SITE + "/coach/anna-strong-day-3\tDay 3");
        write("output/teacher/teacher_phase_listing", listing);
        run(ExeriseByDaySpider.class);
        assertEquals(2, new File(work.getRoot(), "output/teacher/dayexerise").list().length);
        List<MiniExeriseByDayDeltail> items = day(SITE + "/coach/anna-strong-day-3",
                "Day 3: Full Body.\nWarm up for 5 minutes and rest 60 to 90 seconds between sets.\n");
        assertEquals(3, items.size());
        // A warm-up video has exercise id 0 and its video id as source. An exercise item's id is
        // the hashCode of its detail link, and its source is that link's last path segment.
        assertItem(items.get(0), "Warm-up Video", "5 minutes", "warmup01", 0);
        assertItem(items.get(1), "Pushups", "3 sets of 10 reps", "pushups", (DETAIL + "pushups").hashCode());
    }

    @Test
    public void daySpiderSecondLayoutCrawlsLinesAfterThe167th() throws Exception {
        // The second layout reads its own listing file and skips its first 167 lines.
        List<String> listing = filler(167);
        listing.add(SITE + "/coach/mark-steel-day-3\tDay 3");
        write("output/teacher/teacher_phase_listing_format_2", listing);
        run(ExeriseByDaySpiderFormat2.class);
        assertEquals(1, new File(work.getRoot(), "output/teacher/dayexerise").list().length);
        List<MiniExeriseByDayDeltail> items = day(SITE + "/coach/mark-steel-day-3",
                "Day 3: Push & Pull.\nWarm up for 5 minutes and rest 60 to 90 seconds between sets.\n");
        assertEquals(4, items.size());
        assertItem(items.get(0), "Warm-up Video", "5 minutes", "warmup02", 0);
        assertItem(items.get(3), "Dumbbell Flyes", "3 sets of 10 reps", "dumbbell-flyes",
                (DETAIL + "dumbbell-flyes").hashCode());
    }

    private void assertItem(MiniExeriseByDayDeltail item, String name, String des, String source, int id) {
        // All five fields are joined so a failure shows every field at once. Every item is
        // expected to carry the same image.
        assertEquals(name + "|" + des + "|" + source + "|" + id + "|" + IMAGE + "exercise.png", item.getName() + "|"
                + item.getDes() + "|" + item.getSoure() + "|" + item.getExeriseId() + "|" + item.getImage());
    }

    private List<MiniExeriseByDayDeltail> day(String url, String des) throws IOException {
        ExeriseByDayDeltail day = new ExeriseByDayDeltail();
        // Day files are named by the hashCode of the day's link.
        assertTrue(day.parse(read("output/teacher/dayexerise/" + url.hashCode())));
        assertEquals(des, day.getDes());
        return day.getMiniExerise();
    }

    private ExerciseDeltail detail(String url) throws IOException {
        ExerciseDeltail detail = new ExerciseDeltail();
        assertTrue(detail.parse(read("output/exerise/exerise_" + url.hashCode())));
        // The id stored inside must equal the hashCode used to name the file.
        assertEquals(url.hashCode(), detail.getExerciseId());
        return detail;
    }

    private void writeMuscleOverviews() throws IOException {
        // Each row holds id, name, finder link with id, short finder link, image and count,
        // separated by tabs.
        write("muscle/muscle_overviews", Arrays.asList(
                "1\tChest\t" + FINDER + "id/1/muscle/chest\t" + FINDER + "chest\t" + IMAGE + "muscle.png\t3",
                "10\tTriceps\t" + FINDER + "id/10/muscle/triceps\t" + FINDER + "triceps\t" + IMAGE + "muscle.png\t16"));
    }

    /**
     * Lines the jobs skip; crawling one would fail, as the stand-in site has no such page.
     */
    private static List<String> filler(int count) {
        List<String> lines = new ArrayList<>();
        // Numbered from 1 so every filler link is distinct.
        for (int i = 1; i <= count; i++) {
            lines.add(SITE + "/skipped/" + i + "\tskipped");
        }
        return lines;
    }

    private void write(String path, List<String> lines) throws IOException {
        // Files.write encodes in UTF-8 and ends every line, the last included, with the platform
        // line separator.
        Files.write(new File(work.getRoot(), path).toPath(), lines);
    }

    private String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(work.getRoot(), path).toPath()), StandardCharsets.UTF_8);
    }

    private List<String> lines(String path) throws IOException {
        // Reads as UTF-8 and drops line endings, so entries compare as bare strings.
        return Files.readAllLines(new File(work.getRoot(), path).toPath());
    }

    /**
     * Runs main in a forked JVM in the work folder, with this JVM's host and trust settings, and
     * returns what it printed.
     */
    private String run(Class<?> main) throws Exception {
        // Class path entries are made absolute because the child runs in the work folder, where
        // relative entries would resolve elsewhere.
        String classPath = Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator))
                .map(entry -> new File(entry).getAbsolutePath()).collect(Collectors.joining(File.pathSeparator));
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-cp", classPath));
        // Each of these is passed on only when set in this JVM: the hosts file used for name
        // lookup, the trust store and its password.
        for (String key : new String[] {"jdk.net.hosts.file", "javax.net.ssl.trustStore",
                "javax.net.ssl.trustStorePassword"}) {
            String value = System.getProperty(key);
            if (value != null) {
                // File paths are made absolute for the same reason as the class path; the password
                // is passed as it stands.
                command.add("-D" + key + "=" + (key.endsWith("Password") ? value : new File(value).getAbsolutePath()));
            }
        }
        command.add(main.getName());
        File log = new File(work.getRoot(), "run.log");
        // Standard error is merged into standard output and both go to run.log. The child cannot
        // stall on a full pipe, and the log holds everything it printed.
        Process process = new ProcessBuilder(command).directory(work.getRoot()).redirectErrorStream(true)
                .redirectOutput(log).start();
        // After 120 seconds the child is told to end and given 20 seconds more. If it is still
        // running, exitValue below throws IllegalThreadStateException.
        if (!process.waitFor(120, TimeUnit.SECONDS)) {
            process.destroy();
            process.waitFor(20, TimeUnit.SECONDS);
        }
        String out = read("run.log");
        // The log is the failure message, so a nonzero exit shows what the child printed.
        assertEquals(out, 0, process.exitValue());
        return out;
    }
}
