/*
 * Supplies the children of a ClassNode for a traversal: the supertypes of its type constructor, so
 * a walk visits the supertype graph. Passing any other type throws ClassCastException.
 */
package app.builtins;

import common.PropertyRef;

import descriptors.ClassNode;

import traversal.ChildSource;

public final class ChildrenProvider implements ChildSource {
    public static final ChildrenProvider INSTANCE = new ChildrenProvider();

    @Override
    public final Iterable getChildren(Object obj) {
        ClassNode current = (ClassNode) obj;
        PropertyRef[] col = ConfirmedEmailViewModel.properties;
        return (Iterable) current.getConstructor().getSupertypes();
    }
}
