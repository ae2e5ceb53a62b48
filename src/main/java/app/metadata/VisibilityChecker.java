/*
 * Contract that decides whether a function applies to a class model.
 */
package app.metadata;

import descriptors.ClassModel;

import functions.FunctionModel;

public interface VisibilityChecker {
    boolean isApplicable(ClassModel classModel, FunctionModel function);
}
