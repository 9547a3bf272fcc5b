/*
 * Defers data loading until the activity has been created and the fragment is resumed, and tracks
 * each condition in a public flag. onActivityCreated and onResume each set their flag and then try
 * to load, while onPause clears resumed.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Fragment that calls {@link #onLazyLoad()} once it has been created and resumed.
 */
public abstract class LazyFragment extends Fragment {

    public boolean visibleToUser;
    public boolean viewCreated;
    public boolean dataLoaded;
    public boolean resumed;

    private void refreshIfVisible() {
        // When visibleToUser is true, loading repeats on every ready callback even after
        // dataLoaded is set; otherwise it runs only once.
        loadIfReady(visibleToUser);
    }

    private void loadIfReady(boolean forceUpdate) {
        // For example, if onActivityCreated runs while resumed is false, nothing loads, and the
        // following onResume then loads.
        if (resumed && viewCreated && (!dataLoaded || forceUpdate)) {
            onLazyLoad();
            dataLoaded = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        refreshIfVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        refreshIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public abstract void onLazyLoad();

    /** Hooks that ContentFragment and InstalledFragment override; nothing calls them here. */
    public void onFragmentReady() {
    }

    public void onVisible() {
    }
}
