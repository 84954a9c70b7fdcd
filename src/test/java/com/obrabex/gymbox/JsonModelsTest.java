/*
 * Unit tests of the JSON models. Each round trip writes a model, parses that text into an empty
 * instance and writes again, requiring parse to return true and both texts to match. That checks
 * every field the writer emits without calling getters, and relies on the writer producing fields
 * in a stable order. Other tests require parse to return false for a missing key or the wrong JSON
 * shape. A list entry that cannot be read is dropped while the enclosing object still parses.
 */
package com.obrabex.gymbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.obrabex.gymbox.teacher.ExeriseByDayDeltail;
import com.obrabex.gymbox.teacher.ExeriseByDayOverView;
import com.obrabex.gymbox.teacher.MiniExeriseByDayDeltail;
import com.obrabex.gymbox.teacher.Phase;
import com.obrabex.gymbox.teacher.QuickViewExerise;
import com.obrabex.gymbox.teacher.TeacherArrayInfo;
import com.obrabex.gymbox.teacher.TeacherDeltail;
import com.obrabex.gymbox.teacher.TeacherInfo;

/**
 * What the models write, parse reads back; and the parse rules the jobs and the app rely on.
 */
public class JsonModelsTest {

    /**
     * A single overview shared by several tests: written twice into one array, and used as the
     * source text for the renamed-key case.
     */
    private static final ExerciseOverview PUSHUPS = new ExerciseOverview(-1521399817, "Pushups", "Chest",
            "Body Only", "8.4", "https://files.example/img/exercise.png", "https://files.example/img/exercise.png");

    /**
     * Writing the parsed copy again and comparing texts checks every written field at once.
     */
    private static void assertRoundTrip(GymObj written, GymObj empty) {
        assertTrue(empty.parse(written.buidJsonString()));
        assertEquals(written.buidJsonString(), empty.buidJsonString());
    }

    @Test
    public void gymObjectsRoundTrip() {
        TeacherInfo anna = new TeacherInfo(7, "Anna", "coach.png", "8-Week Plan");
        // Two images, so the nested list round trips with more than one entry.
        anna.addIMage("a.png");
        anna.addIMage("b.png");
        TeacherArrayInfo teachers = new TeacherArrayInfo();
        teachers.addTeacher(anna);
        teachers.addTeacher(new TeacherInfo(8, "Mark", "coach.png", "Builder"));
        assertRoundTrip(teachers, new TeacherArrayInfo());

        Phase phase = new Phase("Phase 1");
        phase.addExerise(new ExeriseByDayOverView(11, "Day 1", "Push"));
        phase.addExerise(new ExeriseByDayOverView(12, "Day 2", "Pull"));
        TeacherDeltail teacher = new TeacherDeltail(7, "Anna's plan\n");
        teacher.addPhase(phase);
        // A cloned phase gives the teacher two phases with identical days, which must both
        // survive.
        teacher.addPhase(phase.clone());
        assertRoundTrip(teacher, new TeacherDeltail());

        // The description ends with a line break that has to come back unchanged.
        ExeriseByDayDeltail day = new ExeriseByDayDeltail(11, "empty", "Day 1: Push.\n");
        day.addMiniExerise(new MiniExeriseByDayDeltail("Pushups", "3 sets", "pushups", 5, "exercise.png"));
        // One exercise item with id 5 and one warm-up item with id 0 cover both kinds of entry.
        day.addMiniExerise(new MiniExeriseByDayDeltail("Warm-up", "5 minutes", "warmup01", 0, "video.png"));
        assertRoundTrip(day, new ExeriseByDayDeltail());
    }

    @Test
    public void exerciseModelsRoundTrip() {
        // Empty strings among the fields must round trip too, along with two male images and one
        // female image.
        ExerciseDeltail detail = new ExerciseDeltail(5, "Pushups", "Chest", "Body Only", "Strength",
                "Shoulders, Triceps", "Beginner", "", "Push up.", "", Arrays.asList("m1.png", "m2.png"),
                Arrays.asList("f1.png"));
        ExerciseDeltail readDetail = new ExerciseDeltail();
        assertTrue(readDetail.parse(detail.formatJsonString()));
        assertEquals(detail.formatJsonString(), readDetail.formatJsonString());

        // The same overview twice: the matching texts show duplicates are kept.
        ExerciseOverviewArray array = new ExerciseOverviewArray(Arrays.asList(PUSHUPS, PUSHUPS));
        ExerciseOverviewArray readArray = new ExerciseOverviewArray();
        assertTrue(readArray.parse(array.objToJsonString()));
        assertEquals(array.objToJsonString(), readArray.objToJsonString());
    }

    @Test
    public void muscleModelsRoundTripWithoutTheCount() {
        MuscleOverview chest = new MuscleOverview(1, "Chest", "chest", "muscle.png", 3);
        MuscleOverview readChest = new MuscleOverview();
        assertTrue(readChest.parse(chest.objToJsonString()));
        assertEquals(chest.objToJsonString(), readChest.objToJsonString());
        // The count of 3 given to the constructor is not written, so the parsed copy reads 0. The
        // texts still match because neither contains it.
        assertEquals(0, readChest.getNum());

        MuscleListing listing = new MuscleListing();
        listing.add(chest);
        listing.add(new MuscleOverview(10, "Triceps", "triceps", "muscle.png", 16));
        MuscleListing readListing = new MuscleListing();
        assertTrue(readListing.parse(listing.toJsonString()));
        assertEquals(listing.toJsonString(), readListing.toJsonString());
    }

    @Test
    public void aMissingKeyOrBadTextGivesFalse() {
        // Renaming the image2 key alone is enough for parse to fail.
        assertFalse(new ExerciseOverview().parse(PUSHUPS.objToJsonString().replace("\"image2\"", "\"other\"")));
        assertFalse(new ExerciseDeltail().parse("{\"id\":1}"));
        // A JSON array where an object is expected fails rather than throwing.
        assertFalse(new TeacherDeltail().parse("[1]"));
        // An empty object lacks the array's list key, so parse fails.
        assertFalse(new ExerciseOverviewArray().parse("{}"));
        assertFalse(new QuickViewExerise().parse("{}"));
    }

    @Test
    public void unreadableEntriesAreDropped() {
        ExeriseByDayDeltail day = new ExeriseByDayDeltail(11, "empty", "Day 1");
        // Without setImage the image is written as null, which parse rejects.
        day.addMiniExerise(new MiniExeriseByDayDeltail("Pushups", "3 sets", "pushups", 5));
        ExeriseByDayDeltail read = new ExeriseByDayDeltail();
        // The day as a whole still parses and returns true; only the item that cannot be read is
        // left out.
        assertTrue(read.parse(day.buidJsonString()));
        assertEquals(0, read.getMiniExerise().size());

        // An overview from the no-argument constructor writes an entry that parse rejects, so only
        // PUSHUPS is kept.
        ExerciseOverviewArray array = new ExerciseOverviewArray(Arrays.asList(PUSHUPS, new ExerciseOverview()));
        ExerciseOverviewArray readArray = new ExerciseOverviewArray();
        assertTrue(readArray.parse(array.objToJsonString()));
        assertEquals(1, readArray.getArrayEx().size());
    }
}
