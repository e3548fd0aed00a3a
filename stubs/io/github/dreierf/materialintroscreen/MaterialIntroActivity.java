// Stand-in for material-intro-screen (io.github.dreierf): a small working replacement, not the real library.
package io.github.dreierf.materialintroscreen;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the added slides one at a time (background colour, image, title, description) with a
 * button at the bottom. The button moves to the next slide; on the last slide it reads "FINISH"
 * and calls onFinish(), then finish(). Subclasses add their slides in onCreate after super.
 */
public class MaterialIntroActivity extends AppCompatActivity {

    private static final String KEY_POSITION = "materialintro_position";

    private final List<SlideFragment> mSlides = new ArrayList<>();
    private int mPosition;
    private LinearLayout mRoot;
    private ImageView mImage;
    private TextView mTitle;
    private TextView mDescription;
    private Button mNextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt(KEY_POSITION);
        }

        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        mRoot = new LinearLayout(this);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setPadding(pad, pad, pad, pad);

        mImage = new ImageView(this);
        mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mRoot.addView(mImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        mTitle = new TextView(this);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(24);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setPadding(0, pad, 0, pad / 2);
        mRoot.addView(mTitle);

        mDescription = new TextView(this);
        mDescription.setTextColor(Color.WHITE);
        mDescription.setTextSize(16);
        mDescription.setGravity(Gravity.CENTER);
        mDescription.setPadding(0, 0, 0, pad);
        mRoot.addView(mDescription);

        mNextButton = new Button(this);
        mNextButton.setTextColor(Color.WHITE);
        mNextButton.setOnClickListener(v -> next());
        mRoot.addView(mNextButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0f));
        ((LinearLayout.LayoutParams) mNextButton.getLayoutParams()).gravity = Gravity.END;

        setContentView(mRoot);
    }

    public void addSlide(SlideFragment slide) {
        mSlides.add(slide);
        // Redrawn on each add, so the button of the slide shown stops reading FINISH.
        if (mPosition < mSlides.size()) {
            showSlide();
        }
    }

    /** Called once, when the button is pressed on the last slide, just before finish(). */
    public void onFinish() {
    }

    private void next() {
        if (mPosition < mSlides.size() - 1) {
            mPosition++;
            showSlide();
        } else {
            onFinish();
            finish();
        }
    }

    private void showSlide() {
        SlideFragment slide = mSlides.get(mPosition);
        if (slide.backgroundColor != 0) {
            mRoot.setBackgroundColor(ContextCompat.getColor(this, slide.backgroundColor));
        }
        if (slide.buttonsColor != 0) {
            mNextButton.setBackgroundColor(ContextCompat.getColor(this, slide.buttonsColor));
        }
        if (slide.image != 0) {
            mImage.setImageResource(slide.image);
        } else {
            mImage.setImageDrawable(null);
        }
        mTitle.setText(slide.title);
        mDescription.setText(slide.description);
        mNextButton.setText(mPosition < mSlides.size() - 1 ? "NEXT" : "FINISH");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_POSITION, mPosition);
    }
}
