// Stand-in for material-intro-screen (io.github.dreierf): a small working replacement, not the real library.
package io.github.dreierf.materialintroscreen;

/**
 * One slide's content, made by SlideFragmentBuilder. Colours and image are resource ids (0 = none).
 * MaterialIntroActivity shows it in its own views, so here it is no Fragment.
 */
public class SlideFragment {

    final int backgroundColor;
    final int buttonsColor;
    final int image;
    final String title;
    final String description;

    SlideFragment(SlideFragmentBuilder builder) {
        backgroundColor = builder.backgroundColor;
        buttonsColor = builder.buttonsColor;
        image = builder.image;
        title = builder.title;
        description = builder.description;
    }
}
