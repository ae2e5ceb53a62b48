/*
 * At class load, builds an insertion-ordered set of TransitionKeys from CategoryKeys' six category
 * values, plus a separate default key. The LinkedHashSet keeps the FIRST to SIXTH order for
 * iteration and drops any key equal to one already added.
 */
package app.events;

import categories.CategoryKeys;
import app.dynamite.ColorListHelper;
import keys.TransitionKey;
import keys.TransitionKeyValue;

import java.util.Iterator;
import java.util.LinkedHashSet;

public final class EventCategories {
    public static final EventCategories INSTANCE = new EventCategories();
    public static final LinkedHashSet categories;
    public static final TransitionKey defaultCategory;

    static {
        Iterable keyValues = ColorListHelper.listOf(new TransitionKeyValue[]{CategoryKeys.FIRST_CATEGORY, CategoryKeys.SECOND_CATEGORY, CategoryKeys.THIRD_CATEGORY, CategoryKeys.FOURTH_CATEGORY, CategoryKeys.FIFTH_CATEGORY, CategoryKeys.SIXTH_CATEGORY});
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        Iterator it = keyValues.iterator();
        while (it.hasNext()) {
            linkedHashSet.add(TransitionKey.of((TransitionKeyValue) it.next()));
        }
        categories = linkedHashSet;
        defaultCategory = TransitionKey.of(CategoryKeys.DEFAULT_CATEGORY);
    }
}
