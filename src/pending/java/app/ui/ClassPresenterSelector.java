package app.ui;

import a.e.a_2;
import a.n.i.b1;
import a.n.i.g2;
import a.n.i.t1;
import a.n.i.u1;
import a.n.i.x0;
import a.n.i.y0;

import java.util.ArrayList;

/**
 * Provides a mapping from item class to {@link t1} that controls how
 * each item is rendered for display to the user.
 */
public class ClassPresenterSelector extends u1 {
    private final a_2<Class<?>, t1> classPresenters = new a_2<>();
    private final a_2<Class<?>, a_2<Class<?>, t1>> subclassPresenters = new a_2<>();
    private final ArrayList<t1> presenters = new ArrayList<>();

    /**
     * Called to get the {@link t1} for an item.
     *
     * @param item The item for which a {@link t1} is needed.
     * @return A {@link t1} for the item.
     */
    @Override
    public t1 a(Object item) {
        // A null item throws here, and this map matches only the exact runtime class.
        final Class<?> itemClass = item.getClass();
        t1 presenter = classPresenters.get(itemClass);
        if (presenter != null) {
            return presenter;
        }

        // The nested-type map is consulted only when no exact class presenter exists.
        a_2<Class<?>, t1> subPresenter = subclassPresenters.get(itemClass);
        if (subPresenter != null) {
            // A single entry is returned without inspecting the item's nested type.
            if (subPresenter.size() == 1) {
                return subPresenter.s(0);
            } else if (subPresenter.size() > 1) {
                if (item instanceof x0) {
                    // Resolve the nested type from the row's adapter, then walk up its superclasses
                    b1 adapter = ((x0) item).h();
                    // Takes the class of adapter.c(item) when adapter.d() is a g2, otherwise of
                    // element 0 of adapter.d().b(). An empty array throws.
                    final Class<?> headerClass = ((adapter.d() instanceof g2) ? adapter.c(((x0) item)) : adapter.d().b()[0]).getClass();
                    Class<?> nestedType = headerClass;
                    // Stops at the first registered class up the chain, so the most specific match
                    // wins.
                    while (presenter == null && nestedType != null) {
                        presenter = subPresenter.get(nestedType);
                        nestedType = nestedType.getSuperclass();
                    }
                } else {
                    // Several entries, but only an x0 item can choose between them.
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
     * Returns all the {@link t1}s that can be returned from {@link
     * #a(Object)}.
     *
     * @return An array of the {@link t1}s that can be returned.
     */
    @Override
    public t1[] b() {
        return presenters.toArray(new t1[presenters.size()]);
    }

    /**
     * Adds a {@link t1} for a class. If a {@link t1} for the class exists prior
     * to addition, it is replaced.
     *
     * @param cls       The class for which the presenter is used.
     * @param presenter The presenter that should be used for the class.
     */
    public void addClassPresenter(Class<?> cls, t1 presenter) {
        classPresenters.put(cls, presenter);
        // The list holds each presenter once, even if several classes share it. A replaced
        // presenter stays in the list.
        if (!presenters.contains(presenter))
            presenters.add(presenter);
    }

    /**
     * Adds a {@link t1} for a class and one of its nested types. If a {@link t1} for the
     * pair exists prior to addition, it is replaced.
     *
     * @param cls          The class for which the presenter is used.
     * @param presenter    The presenter that should be used for the class.
     * @param nestClassCls The nested type that selects the presenter.
     */
    public void addSubclassPresenter(Class<?> cls, t1 presenter, Class<?> nestClassCls) {
        a_2<Class<?>, t1> subPresenter = subclassPresenters.get(cls);
        if (subPresenter == null) {
            subPresenter = new a_2<>();
        }
        subPresenter.put(nestClassCls, presenter);
        // Storing the map again covers the case where it was just created.
        subclassPresenters.put(cls, subPresenter);

        if (!presenters.contains(presenter))
            presenters.add(presenter);
    }

    public void configureRowPresenter(y0 mRowPresenter, boolean selectEffectEnabled) {
        mRowPresenter.I(selectEffectEnabled);
        mRowPresenter.p0(selectEffectEnabled);
        mRowPresenter.l0(selectEffectEnabled);
    }
}
