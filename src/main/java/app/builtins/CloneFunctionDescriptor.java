/*
 * Scope that offers exactly one function, clone, on the containing class.
 */
package app.builtins;

import app.chat.ui.LockedStorage;
import app.dynamite.ColorListHelper;

import collections.NoElementsList;

import declarations.ClassDeclaration;
import declarations.FunctionDeclaration;

import descriptors.CallableKind;
import descriptors.InheritanceMode;
import descriptors.Source;
import descriptors.Sources;
import descriptors.Visibilities;

import java.util.List;

import syrobex.BuiltInsLookup;

import naming.Identifier;

import scopes.FixedFunctionsScope;

public final class CloneFunctionDescriptor extends FixedFunctionsScope {
    public static final Identifier CLONE_NAME = Identifier.of("clone");

    public CloneFunctionDescriptor(LockedStorage dispatchKey, ClassDeclaration containingClass) {
        super(dispatchKey, containingClass);
    }

    @Override
    public final List createCloneFunctions() {
        CallableKind kind = CallableKind.DECLARATION;
        Source returnType = Sources.NONE;
        // The declaration uses kind DECLARATION and source NONE. It is initialized with the
        // class's this-receiver, three NoElementsList arguments, the Any type found through
        // BuiltInsLookup for the class, OPEN inheritance and DEFAULT visibility, and it is
        // returned as a single-element list.
        FunctionDeclaration descriptor = FunctionDeclaration.create(this.containingClass, CLONE_NAME, kind, returnType);
        descriptor.initialize(null, this.containingClass.getThisReceiver(), NoElementsList.INSTANCE, NoElementsList.INSTANCE, NoElementsList.INSTANCE, BuiltInsLookup.forDeclaration(this.containingClass).getAnyType(), InheritanceMode.OPEN, Visibilities.DEFAULT);
        return ColorListHelper.listOf(descriptor);
    }
}
