/*
 * Wraps one reflective annotation instance so it can be passed where an AnnotationElement is
 * expected.
 */
package dorrovik;

import javastructure.AnnotationElement;

import java.lang.annotation.Annotation;

public final class AnnotationHolder implements AnnotationElement {
  public final Annotation annotation;

  public AnnotationHolder(Annotation annotation) {
    this.annotation = annotation;
  }
}
