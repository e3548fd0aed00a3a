package com.galvedex.graph;

import androidx.fragment.app.Fragment;

/**
 * Base of GraphFragment. It declares nothing: GraphFragment keeps its own private helpers and its
 * ButterKnife binding covers only GraphFragment's fields.
 */
public abstract class BaseGraphFragment extends Fragment {
}
