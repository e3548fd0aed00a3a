// Stand-in for material-intro-screen (io.github.dreierf): a small working replacement, not the real library.
package io.github.dreierf.materialintroscreen;

/**
 * Chained setters fill fields; build returns a plain object here, unlike the library's Fragment.
 */
public class SlideFragmentBuilder {

    int backgroundColor;
    int buttonsColor;
    int image;
    String title;
    String description;

    public SlideFragmentBuilder backgroundColor(int colorRes) {
        backgroundColor = colorRes;
        return this;
    }

    public SlideFragmentBuilder buttonsColor(int colorRes) {
        buttonsColor = colorRes;
        return this;
    }

    public SlideFragmentBuilder image(int drawableRes) {
        image = drawableRes;
        return this;
    }

    public SlideFragmentBuilder title(String title) {
        this.title = title;
        return this;
    }

    public SlideFragmentBuilder description(String description) {
        this.description = description;
        return this;
    }

    public SlideFragment build() {
        return new SlideFragment(this);
    }
}
