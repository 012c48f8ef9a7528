package com.valrelin.function.container;

import androidx.fragment.app.Fragment;

/**
 * Base of the page container fragments; each names its page.
 */
public abstract class BaseContainerFragment extends Fragment {

    public abstract String getPageName();
}
