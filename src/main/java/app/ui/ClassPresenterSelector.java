package app.ui;

import androidx.collection.ArrayMap;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.SinglePresenterSelector;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;

import java.util.ArrayList;

/**
 * Provides a mapping from item class to {@link Presenter} that controls how
 * each item is rendered for display to the user.
 */
public class ClassPresenterSelector extends PresenterSelector {
    private final ArrayMap<Class<?>, Presenter> classPresenters = new ArrayMap<>();
    private final ArrayMap<Class<?>, ArrayMap<Class<?>, Presenter>> subclassPresenters = new ArrayMap<>();
    private final ArrayList<Presenter> presenters = new ArrayList<>();

    /**
     * Called to get the {@link Presenter} for an item.
     *
     * @param item The item for which a {@link Presenter} is needed.
     * @return A {@link Presenter} for the item.
     */
    @Override
    public Presenter getPresenter(Object item) {
        // A null item throws here, and this map matches only the exact runtime class.
        final Class<?> itemClass = item.getClass();
        Presenter presenter = classPresenters.get(itemClass);
        if (presenter != null) {
            return presenter;
        }

        // The nested-type map is consulted only when no exact class presenter exists.
        ArrayMap<Class<?>, Presenter> subPresenter = subclassPresenters.get(itemClass);
        if (subPresenter != null) {
            // A single entry is returned without inspecting the item's nested type.
            if (subPresenter.size() == 1) {
                return subPresenter.valueAt(0);
            } else if (subPresenter.size() > 1) {
                if (item instanceof ListRow) {
                    // Resolve the nested type from the row's adapter, then walk up its superclasses
                    ObjectAdapter adapter = ((ListRow) item).getAdapter();
                    // Takes the class of adapter.getPresenter(item) when the selector is a SinglePresenterSelector,
                    // otherwise of element 0 of its getPresenters(). An empty array throws.
                    final Class<?> headerClass = ((adapter.getPresenterSelector() instanceof SinglePresenterSelector) ? adapter.getPresenter(((ListRow) item)) : adapter.getPresenterSelector().getPresenters()[0]).getClass();
                    Class<?> nestedType = headerClass;
                    // Stops at the first registered class up the chain, so the most specific match
                    // wins.
                    while (presenter == null && nestedType != null) {
                        presenter = subPresenter.get(nestedType);
                        nestedType = nestedType.getSuperclass();
                    }
                } else {
                    // Several entries, but only a ListRow item can choose between them.
                    throw new NullPointerException("presenter == null, please add presenter to PresenterSelector");
                }
            }
        }
        // Also reached when the nested map is empty or no superclass matched.
        if (presenter == null) {
            throw new NullPointerException("presenter == null, please add presenter to PresenterSelector");
        }

        return presenter;
    }

    /**
     * Returns all the {@link Presenter}s that can be returned from {@link
     * #getPresenter(Object)}.
     *
     * @return An array of the {@link Presenter}s that can be returned.
     */
    @Override
    public Presenter[] getPresenters() {
        return presenters.toArray(new Presenter[presenters.size()]);
    }

    /**
     * Adds a {@link Presenter} for a class. If a {@link Presenter} for the class exists prior
     * to addition, it is replaced.
     *
     * @param cls       The class for which the presenter is used.
     * @param presenter The presenter that should be used for the class.
     */
    public void addClassPresenter(Class<?> cls, Presenter presenter) {
        classPresenters.put(cls, presenter);
        // The list holds each presenter once, even if several classes share it. A replaced
        // presenter stays in the list.
        if (!presenters.contains(presenter))
            presenters.add(presenter);
    }

    /**
     * Adds a {@link Presenter} for a class and one of its nested types. If a {@link Presenter} for the
     * pair exists prior to addition, it is replaced.
     *
     * @param cls          The class for which the presenter is used.
     * @param presenter    The presenter that should be used for the class.
     * @param nestClassCls The nested type that selects the presenter.
     */
    public void addSubclassPresenter(Class<?> cls, Presenter presenter, Class<?> nestClassCls) {
        ArrayMap<Class<?>, Presenter> subPresenter = subclassPresenters.get(cls);
        if (subPresenter == null) {
            subPresenter = new ArrayMap<>();
        }
        subPresenter.put(nestClassCls, presenter);
        // Storing the map again covers the case where it was just created.
        subclassPresenters.put(cls, subPresenter);

        if (!presenters.contains(presenter))
            presenters.add(presenter);
    }

    public void configureRowPresenter(ListRowPresenter rowPresenter, boolean enabled) {
        rowPresenter.setSelectEffectEnabled(enabled);
        rowPresenter.setShadowEnabled(enabled);
        rowPresenter.setKeepChildForeground(enabled);
    }
}
