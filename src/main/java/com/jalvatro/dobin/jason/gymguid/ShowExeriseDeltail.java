/*
 * Fills a detail screen from the exercise already held by ExeriseDeltailData: a title, a six-line
 * facts block, the guide text and two picture strips. onCreate sets the layout, prepares the image
 * loader and draws once. reload redraws from the same singleton, so the screen shows whatever the
 * singleton holds at that moment. Universal Image Loader fetches the pictures asynchronously with
 * the shared options below.
 */
package com.jalvatro.dobin.jason.gymguid;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvatro.dobin.jason.gymguid.commonview.BaseActivity;
import com.jalvatro.dobin.jason.gymguid.data.ExeriseDeltailData;
import com.obrabex.gymbox.ExerciseDeltail;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Shows the exercise held by the ExeriseDeltailData singleton, which the opening screen has
 * loaded: its facts, the guide and the male and female pictures.
 */
public class ShowExeriseDeltail extends BaseActivity {

    /**
     * The launcher icon stands in for a picture while it loads and when it fails.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_launcher).showImageOnFail(R.mipmap.ic_launcher)
            .cacheInMemory(true).cacheOnDisk(true).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_show_exerise_deltail);
        // Runs before showDeltail so that the shared ImageLoader is set up before its first
        // displayImage call.
        ShowExeriseDailyDeltail.initImageLoader(this);
        showDeltail();
    }

    @Override
    public void reload() {
        showDeltail();
    }

    public void showDeltail() {
        ExerciseDeltail deltail = ExeriseDeltailData.getInstance().getExerciseDeltail();
        ((TextView) findViewById(R.id.exerise_deltail_title)).setText(deltail.getTitle());
        ((TextView) findViewById(R.id.exerise_deltail_info)).setText("Muscle: " + deltail.getMuscle()
                + "\nEquipment: " + deltail.getEquipment()
                + "\nType: " + deltail.getType()
                + "\nOther muscles: " + deltail.getOtherMuscles()
                + "\nLevel: " + deltail.getLevel()
                + "\nForce: " + deltail.getForce());
        ((TextView) findViewById(R.id.exerise_deltail_guid)).setText(deltail.getStrengGuid());
        showImages((LinearLayout) findViewById(R.id.exerise_deltail_male_images), deltail.getMaleImages());
        showImages((LinearLayout) findViewById(R.id.exerise_deltail_female_images), deltail.getFemaleImages());
    }

    /**
     * Clears the strip first, so a reload replaces the pictures instead of adding a second set; an
     * empty list leaves the strip empty. Each URL gets its own ImageView, which is added to the
     * layout before its load starts so the loader has a view in place to fill.
     */
    private void showImages(LinearLayout layout, List<String> images) {
        layout.removeAllViews();
        for (String image : images) {
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            layout.addView(imageView);
            ImageLoader.getInstance().displayImage(image, imageView, options);
        }
    }
}
