/*
 * Shows a three-slide onboarding carousel built on MaterialIntroActivity, with each slide using
 * the same background and button colors and pairing a drawable with a title and a description.
 * Before any slide is added it clears the first-use flag in SharedValues. LoginActivity reads that
 * flag to decide whether to open this screen, so after one creation the check stops launching it
 * until the flag is set to true again.
 */
package com.galvedex.login;

import android.os.Bundle;

import com.dorririx.SharedValues;
import com.renritor.R;

import io.github.dreierf.materialintroscreen.MaterialIntroActivity;
import io.github.dreierf.materialintroscreen.SlideFragmentBuilder;

public class IntroductionScreen extends MaterialIntroActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is cleared as soon as the screen is created, not after the last slide, so
        // leaving the carousel early still counts as having seen it.
        SharedValues.getInstance(this).SetIsFirstUse(false);

        // Slides appear in the order they are added. The builder setters can come in any order,
        // because build() creates the fragment only after all of them have run.
        addSlide(new SlideFragmentBuilder()
                .backgroundColor(R.color.primary_color)
                .buttonsColor(R.color.secondary_color)
                .image(R.drawable.phonescreen)
                .title("Poker Manager")
                .description("The best way to keep track of your poker sessions. \nWhether you're a beginner or a pro, Poker Manager has you covered.")
                .build());

        addSlide(new SlideFragmentBuilder()
                .backgroundColor(R.color.primary_color)
                .buttonsColor(R.color.secondary_color)
                .title("Beautiful graphs")
                .image(R.drawable.phonescreen2)
                .description("Visualize your results by selecting one of the \nmany graphs. Add filters to your sessions \nfor more details.")
                .build());

        addSlide(new SlideFragmentBuilder()
                .backgroundColor(R.color.primary_color)
                .buttonsColor(R.color.secondary_color)
                .image(R.drawable.dualscreen)
                .title("And more")
                .description("Poker Manager contains many features to make you an even better poker player. Create an account and try it for free!")
                .build());
    }
}
